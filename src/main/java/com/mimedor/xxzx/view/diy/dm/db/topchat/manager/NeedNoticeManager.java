package com.mimedor.xxzx.view.diy.dm.db.topchat.manager;

import android.content.Intent;

import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.view.diy.dm.db.topchat.BlackBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ChatBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.DBReq;
import com.mimedor.xxzx.view.diy.dm.db.topchat.TalkBean;

import java.util.ArrayList;

/**
 * The signed-in user's conversations (talk), drafts and block list (black), kept in DBReq.
 * unread is true while any conversation has unread messages; each change is broadcast as
 * "user" tag 6 with boolean "dmAdd".
 */
public class NeedNoticeManager {
    public boolean unread;
    private final App app;

    public NeedNoticeManager(App app) {
        this.app = app;
        unread = hasUnread();
    }

    private DBReq db() {
        return DBReq.getInstence(app);
    }

    public ArrayList<BlackBean> getBlackList() {
        return db().getBlackList();
    }

    public boolean isBlack(String targetid, int type) {
        for (BlackBean b : getBlackList()) {
            if (b.getType() == type && b.getTargetid() != null && b.getTargetid().equals(targetid)) {
                return true;
            }
        }
        return false;
    }

    public void insertBlack(BlackBean blackBean) {
        if (!isBlack(blackBean.getTargetid(), blackBean.getType())) {
            db().insertBlackMessage(blackBean);
        }
    }

    public void removeBlack(String targetid, int type) {
        db().removeBlack(targetid, type);
    }

    /**
     * Clears the history of a conversation; the conversation itself stays.
     */
    public void removeChat(String targetid, int type) {
        db().clearChatTargetid(targetid, type);
        db().readTalkWithTargetid(targetid, type);
        refreshUnread();
    }

    private TalkBean findTalk(String targetid, int type) {
        for (TalkBean t : db().getTalkList()) {
            if (t.getType() == type && t.getTargetid() != null && t.getTargetid().equals(targetid)) {
                return t;
            }
        }
        return null;
    }

    public boolean contaninTalk(String targetid, int type) {
        return findTalk(targetid, type) != null;
    }

    /**
     * Adds a conversation (with a draft, or a placeholder text for a joined circle group).
     */
    public void draftAdd(TalkBean talkBean) {
        db().insertNewTalkMessage(talkBean);
    }

    public void draftOption(String draft, int type, String targetid, boolean isAdd) {
        if (isAdd) {
            db().insertDraft(draft, targetid, type);
        } else {
            db().updateDraft(draft, targetid, type);
        }
    }

    public void removeDraft(String targetid, int type) {
        db().removeDraft(targetid, type);
    }

    public void removeTalk(String targetid, int type) {
        db().clearTargetid(targetid, type);
        refreshUnread();
    }

    /**
     * Makes a message the last one of its conversation, creating the conversation when missing.
     * name and photo are the conversation's (the group, or for private chats the peer); null or
     * empty keeps what is stored. A received unread message raises the unread count.
     */
    public void insertNewChatList(ChatBean chat, String name, String photo) {
        TalkBean talk = findTalk(chat.getTargetid(), chat.getType());
        boolean isNew = talk == null;
        if (isNew) {
            talk = new TalkBean();
            talk.setDraft("");
            talk.setTargetid(chat.getTargetid());
            talk.setOther_name(chat.getOther_name());
            talk.setOther_photo(chat.getOther_photo());
        }
        if (name != null && !name.isEmpty()) talk.setOther_name(name);
        if (photo != null && !photo.isEmpty()) talk.setOther_photo(photo);
        talk.setOther_userid(chat.getOther_userid());
        talk.setContent(chat.getContent());
        talk.setCreate_time(chat.getCreate_time());
        talk.setShow_time(chat.getShow_time());
        talk.setState(chat.getState());
        talk.setType(chat.getType());
        talk.setSubtype(chat.getSubtype());
        talk.setFilename(chat.getFilename());
        talk.setExtend(chat.getExtend());
        if (chat.getIssender() == 0 && chat.getHadread() == 0) {
            talk.setUnread(talk.getUnread() + 1);
        }
        if (isNew) {
            db().insertNewTalkMessage(talk);
        } else {
            db().updateTalkUnreadList(talk);
            db().updateTalkHeadName(talk);
        }
        refreshUnread();
    }

    /**
     * New name and avatar of a user, in the private conversation and its messages.
     */
    public void updateHeadName(String userId, String avatar, String name) {
        db().updateHeadName(userId, 1, avatar, name);
    }

    void refreshUnread() {
        unread = hasUnread();
        Intent intent = new Intent("user");
        intent.putExtra("tag", 6);
        intent.putExtra("dmAdd", unread);
        BroadCastManager.getInstance().sendBroadCast(app, intent);
    }

    private boolean hasUnread() {
        for (TalkBean t : db().getTalkList()) {
            if (t.getUnread() > 0) {
                return true;
            }
        }
        return false;
    }
}
