package com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

/**
 * Link events of the IM client, on the main thread.
 */
public interface ChatBaseEvent {
    /** 0 signed in, anything else failed. */
    void onLoginResponse(int code);

    void onLinkClose(int code);

    void onKickout(PKickoutInfo kickoutInfo);
}
