/*
 * Holds the outcome of one send: the conversation target, the message fingerprint it belongs to
 * and whether sending succeeded; a new instance reads as failed, because success defaults to
 * false.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat.bean;

/**
 * Result of sending a chat message.
 */
public class SendMessageResponse {

    private String targetid;
    private String client_messageid;
    private boolean success;

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getClient_messageid() {
        return client_messageid;
    }

    public void setClient_messageid(String client_messageid) {
        this.client_messageid = client_messageid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
