package com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event;

/**
 * Incoming messages of the IM client, on the main thread.
 */
public interface ChatMessageEvent {
    void onRecieveMessage(String fp, String userid, String toUserId, String message, int typeu);

    /** Messages kept for this user while offline. */
    void onUnReadMessage(String fp, String userid, String toUserId, String message, int typeu);

    void onErrorResponse(int errorCode, String errorMsg);
}
