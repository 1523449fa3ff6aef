/*
 * Routes incoming chat messages from the SDK to the app-wide chat manager reached through
 * App.getInstances(). Live messages go to handleNowPush with sender, recipient, text and type,
 * while unread messages go to handlePush with only the text. Server error responses are just
 * logged.
 */
package com.mimedor.xxzx.view.diy.dm.common.utils.event;

import android.util.Log;

import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event.ChatMessageEvent;

public class ChatMessageEventImpl implements ChatMessageEvent {
	private static final String TAG = "ChatMessageEventImpl";


	@Override
	public void onRecieveMessage(String fp, String userid, String toUserId,String message, int typeu) {

		Log.d(TAG, "【onRecieveMessage】[type="+typeu+"]收到来自用户"+userid + "  toUserId"+toUserId+"的消息:"+message);
		// The fp argument is not passed on, only logged nowhere.
		App.getInstances().getChatManager().handleNowPush(userid,toUserId,message,typeu);
	}


	@Override
	public void onUnReadMessage(String fp, String userid,String toUserId, String message, int typeu)
	{
		Log.d(TAG, "【onUnReadMessage】[type="+typeu+"]收到来自用户"+userid + "  toUserId"+toUserId+"的消息:"+message);
		// Only the message text reaches the manager; the fp, user ids and typeu shown in the log
		// are dropped here.
		App.getInstances().getChatManager().handlePush(message);
	}


	@Override
	public void onErrorResponse(int errorCode, String errorMsg)
	{
		Log.d(TAG, "【DEBUG_UI】收到服务端错误消息，errorCode="+errorCode+", errorMsg="+errorMsg);
	}

}
