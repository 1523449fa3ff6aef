package com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

/**
 * Delivery receipts of sent messages, on the main thread. Receipts carry the message's
 * fingerprint in getFrom().
 */
public interface MessageQoSEvent {
    void messagesLost(ArrayList<Protocal> lostMessages);

    void messagesBeReceived(Protocal theProtocal);

    /** The recipient has blocked the sender; nothing was delivered. */
    void messagesBlacked(Protocal theProtocal);
}
