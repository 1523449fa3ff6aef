/*
 * Immutable summary of one chat conversation: the peer's id, name and avatar, the last message
 * text and time, and the unread count. All values are set in the constructor and only read through
 * getters afterwards.
 */
package com.mimedor.xxzx.bean.chat;

/**
 * Conversation row of DmAdapter.
 */
public class BaseConversation {

    /**
     * The peer id is a String, unlike the int user ids of the other records, so it needs a
     * conversion before it can be compared with them.
     */
    private String userId;
    private String name;
    private String avatarUrl;
    private String lastMessageS;
    /**
     * Held as a long, so it can be compared directly when ordering conversations by their last
     * message.
     */
    private long lastMessageTime;
    /**
     * An int unread count; 0 means nothing is unread.
     */
    private int unreadMessageNumber;

    public BaseConversation(String userId, String name, String avatarUrl, String lastMessageS,
                            long lastMessageTime, int unreadMessageNumber) {
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.lastMessageS = lastMessageS;
        this.lastMessageTime = lastMessageTime;
        this.unreadMessageNumber = unreadMessageNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getLastMessageS() {
        return lastMessageS;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getUnreadMessageNumber() {
        return unreadMessageNumber;
    }
}
