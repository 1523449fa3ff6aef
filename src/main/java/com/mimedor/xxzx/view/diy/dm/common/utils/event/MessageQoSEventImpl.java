/*
 * Handles the QoS outcomes of sent messages. Messages the QoS mechanism gave up on are only logged
 * with their count. A delivery receipt or a blacklist notice passes the protocol's from value to
 * the chat manager, to handlerMySendBack or handleNowBlack. An optional DmListActivity can be
 * attached through a chainable setter but is not read in this class.
 */
package com.mimedor.xxzx.view.diy.dm.common.utils.event;

import android.util.Log;

import com.mimedor.xxzx.activity.chat.DmListActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event.MessageQoSEvent;

import java.util.ArrayList;

import net.x52im.mobileimsdk.server.protocal.Protocal;

public class MessageQoSEventImpl implements MessageQoSEvent {
	private static final String TAG = "MessageQoSEventImpl";

	public DmListActivity dmList = null;

	@Override
	public void messagesLost(ArrayList<Protocal> lostMessages) {
		Log.d(TAG, "【DEBUG_UI】收到系统的未实时送达事件通知，当前共有"+lostMessages.size()
				+ "个包QoS保证机制结束，判定为【无法实时送达】！");
	}

	@Override
	public void messagesBeReceived(Protocal theProtocal)
	{
		Log.d(TAG, "【DEBUG_UI】收到对方已收到消息事件的通知，fp="+theProtocal.getFrom()+"  type="+theProtocal.getType()+"  typeu="+theProtocal.getTypeu());

		// A null from value is skipped, so the manager is called only with a non-null key.
		if(theProtocal.getFrom() != null)
		{
			App.getInstances().getChatManager().handlerMySendBack(theProtocal.getFrom());
		}
	}

	@Override
	public void messagesBlacked(Protocal theProtocal)
	{
		Log.d(TAG, "【DEBUG_UI】收到对方已收到消息事件的通知  被拉黑拉黑拉黑了，fp="+theProtocal.getFrom()+"  type="+theProtocal.getType()+"  typeu="+theProtocal.getTypeu());

		if(theProtocal.getFrom() != null)
		{
			App.getInstances().getChatManager().handleNowBlack(theProtocal.getFrom());
		}
	}

	/**
	 * Returns this so the setter can be chained right after construction.
	 */
	public MessageQoSEventImpl setDmList(DmListActivity dmList) {
		this.dmList = dmList;
		return this;
	}
}
