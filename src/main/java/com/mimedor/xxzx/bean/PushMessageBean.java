/*
 * Holds the extra fields of a push notification: message type, ids, content, count, force flag,
 * text and version. Every field is a String. Because it is Serializable, the object can be passed
 * inside a broadcast Intent.
 */
package com.mimedor.xxzx.bean;

import java.io.Serializable;

/**
 * JPush notification extras. Sent in the "version" broadcast, hence Serializable.
 */
public class PushMessageBean implements Serializable {

    private String msgType;
    private String id;
    private String sourceId;
    private String content;
    /**
     * Even numeric-looking values such as this count are Strings, so they need parsing before any
     * arithmetic.
     */
    private String count;
    private String isForce;
    private String retext;
    private String version;

    public String getMsgType() {
        return msgType;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getContent() {
        return content;
    }

    public String getCount() {
        return count;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getRetext() {
        return retext;
    }

    public String getVersion() {
        return version;
    }
}
