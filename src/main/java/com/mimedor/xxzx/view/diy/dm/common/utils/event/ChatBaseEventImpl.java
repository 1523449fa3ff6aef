/*
 * Receives connection-level callbacks from the IM SDK (login or reconnect result, link close,
 * kickout), logs each one and passes a status code to one optional Observer. The observer always
 * gets update(null, code): the login code, where 0 means success; the link-close error code; or
 * the fixed value -111 on kickout. The observer is set through setLoginOkForLaunchObserver and may
 * be null, in which case events are only logged.
 */
package com.mimedor.xxzx.view.diy.dm.common.utils.event;

import android.util.Log;

import com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event.ChatBaseEvent;

import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

public class ChatBaseEventImpl implements ChatBaseEvent {
	private static final String TAG = "ChatBaseEventImpl";
	// 用于首次启动时的登录观察者与 被踢通知观察者
	private Observer loginOkForLaunchObserver = null;



	@Override
	public void onLoginResponse(int code) {
		if(code == 0) {
			Log.i(TAG, "【DEBUG_UI】IM服务器登录/重连成功！");
		}
		else {
			Log.e(TAG, "【DEBUG_UI】IM服务器登录/连接失败，错误代码："+code);
		}

		// The same code is forwarded for success and failure, so the observer must check for 0
		// itself.
		if(loginOkForLaunchObserver != null)
			loginOkForLaunchObserver.update(null, code);

	}

	@Override
	public void onLinkClose(int code)
	{
		Log.e(TAG, "【DEBUG_UI】与IM服务器的网络连接出错关闭了，error："+code);

		if(loginOkForLaunchObserver != null)
			loginOkForLaunchObserver.update(null, code);
	}

	@Override
	public void onKickout(PKickoutInfo kickoutInfo)
	{
		Log.e(TAG, "【DEBUG_UI】已收到服务端的\"被踢\"指令，kickoutInfo.code："+kickoutInfo.getCode());
		String kickoutMessage = null;
		if(kickoutInfo.getCode() != 1 && kickoutInfo.getCode() != 2){
			kickoutMessage = "你已被踢出聊天，当前会话已断开（kickoutReason="+kickoutInfo.getReason()+"）！";
		}

		// 被踢时以固定错误码 -111 通知观察者
		if(loginOkForLaunchObserver != null)
			loginOkForLaunchObserver.update(null, -111);
	}

	/**
	 * Replaces any earlier observer, so only one listener is ever notified; passing null stops
	 * notifications.
	 */
	public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver)
	{
		this.loginOkForLaunchObserver = loginOkForLaunchObserver;
	}
}
