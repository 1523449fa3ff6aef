package com.mimedor.xxzx.view.diy.dm.db.topchat.manager;

import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ChatBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.DBReq;
import com.mimedor.xxzx.view.diy.dm.db.topchat.bean.SendMessageResponse;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends chat messages through the IM client and keeps sent and received ones in DBReq's chat
 * table and their conversations through NeedNoticeManager. The IM content is a JSON object:
 * subtype, content, filename (an image's URL), extend, from, to, type (1 private, 2 circle group,
 * also the IM typeu), name and photo (the sender), and for groups title and cover of the group.
 */
public class ChatManager {

    public interface NewChatBeanGetListener {
        void onNewChatBeanGet(List<ChatBean> chatBeans);
    }

    public interface SendMessageListener {
        void onSendMessageComplete(SendMessageResponse response);

        void chatMySucess(String fp);

        void chatSucess(String fp);

        void chatBlack(String fp);

        void onSendMessageInserted(ChatBean chatBean);

        default void onChatMessageFileDownloadComplete(int index, int progress) {
        }
    }

    private final App app;
    private final EaseNotifier notifier;
    private NewChatBeanGetListener newChatListener;
    private final List<SendMessageListener> sendListeners = new ArrayList<>();
    // sent messages waiting for their receipt, by fingerprint (client_messageid)
    private final Map<String, ChatBean> sending = new HashMap<>();

    public ChatManager(App app) {
        this.app = app;
        notifier = new EaseNotifier(app);
    }

    public void setOnNewChatGetListener(NewChatBeanGetListener listener) {
        newChatListener = listener;
    }

    /**
     * Screens remove themselves with removeOnSendMessageListener when they are destroyed.
     */
    public void addOnSendMessageListener(SendMessageListener listener) {
        if (!sendListeners.contains(listener)) {
            sendListeners.add(listener);
        }
    }

    public void removeOnSendMessageListener(SendMessageListener listener) {
        sendListeners.remove(listener);
    }

    public void sendChatMessage(ChatBean chatBean) {
        sendChatMessage(chatBean, null, null);
    }

    /**
     * name and photo: the circle group's, for group messages.
     */
    public void sendChatMessage(ChatBean chatBean, String name, String photo) {
        send(chatBean, "", name, photo);
    }

    public void sendChatImgMessage(ChatBean chatBean, String url) {
        sendChatImgMessage(chatBean, url, null, null);
    }

    public void sendChatImgMessage(ChatBean chatBean, String url, String name, String photo) {
        if (url == null) {
            sendNotification(new SendMessageResponse(), chatBean);
            return;
        }
        send(chatBean, url, name, photo);
    }

    private void send(ChatBean bean, String filename, String name, String photo) {
        String fp = bean.getClient_messageid();
        boolean group = bean.getType() == 2;
        JSONObject o = new JSONObject();
        try {
            o.put("subtype", bean.getSubtype());
            o.put("content", bean.getContent());
            o.put("filename", filename);
            o.put("extend", bean.getExtend());
            o.put("from", App.USERID + "");
            o.put("to", bean.getTargetid());
            o.put("type", bean.getType());
            o.put("name", App.userBean == null ? "" : App.userBean.getUserName());
            o.put("photo", App.userBean == null ? "" : App.userBean.getAvatar());
            if (group) {
                o.put("title", name);
                o.put("cover", photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sending.put(fp, bean);
        int code = ClientCoreSDK.getInstance().sendMessage(bean.getTargetid(), o.toString(), bean.getType(), fp,
                group ? bean.getTargetid() : null);
        if (code != 0) {
            sending.remove(fp);
            sendNotification(new SendMessageResponse(), bean);
        }
    }

    /**
     * Ends a send: success from the response, stored as state 1 (sent) or 2 (failed) and reported to
     * the send listeners.
     */
    public void sendNotification(SendMessageResponse response, ChatBean chatBean) {
        response.setTargetid(chatBean.getTargetid());
        response.setClient_messageid(chatBean.getClient_messageid());
        chatBean.setState(response.isSuccess() ? 1 : 2);
        DBReq.getInstence(app).updateChatMessageState(chatBean.getClient_messageid(), chatBean.getState());
        for (SendMessageListener l : new ArrayList<>(sendListeners)) {
            l.onSendMessageComplete(response);
        }
    }

    /**
     * The server's receipt for the message with this fingerprint.
     */
    public void handlerMySendBack(String fp) {
        complete(fp, true);
        for (SendMessageListener l : new ArrayList<>(sendListeners)) {
            l.chatMySucess(fp);
        }
    }

    /**
     * The recipient has blocked us: the message with this fingerprint was not delivered.
     */
    public void handleNowBlack(String fp) {
        complete(fp, false);
        for (SendMessageListener l : new ArrayList<>(sendListeners)) {
            l.chatBlack(fp);
        }
    }

    private void complete(String fp, boolean ok) {
        ChatBean bean = sending.remove(fp);
        if (bean != null) {
            SendMessageResponse response = new SendMessageResponse();
            response.setSuccess(ok);
            sendNotification(response, bean);
        } else {
            DBReq.getInstence(app).updateChatMessageState(fp, ok ? 1 : 2);
        }
    }

    /**
     * A message kept for us while offline; its content names the sender.
     */
    public void handlePush(String message) {
        try {
            JSONObject o = new JSONObject(message);
            handleNowPush(o.optString("from", null), o.optString("to"), message, o.optInt("type", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A message from user `from`; typeu 2 is a circle group message to group `to`. Messages of a
     * blocked conversation are dropped. Content that is not JSON is taken as plain text.
     */
    public void handleNowPush(String from, String to, String message, int typeu) {
        String targetid = typeu == 2 ? to : from;
        NeedNoticeManager need = app.getNeedManager();
        if (from == null || from.equals(App.USERID + "") || need.isBlack(targetid, typeu)) {
            return;
        }
        JSONObject o;
        try {
            o = new JSONObject(message);
        } catch (Exception e) {
            o = new JSONObject();
            try {
                o.put("content", message);
            } catch (Exception ignored) {
            }
        }
        ChatBean bean = new ChatBean();
        bean.setSubtype(o.optInt("subtype", 1));
        bean.setContent(o.optString("content"));
        bean.setFilename(o.optString("filename"));
        bean.setExtend(o.optString("extend"));
        bean.setOther_userid(from);
        bean.setOther_name(o.optString("name"));
        bean.setOther_photo(o.optString("photo"));
        bean.setTargetid(targetid);
        bean.setType(typeu);
        bean.setState(1);
        bean.setIssender(0);
        bean.setHadread(0);
        DBReq.getInstence(app).insertNewChatMessage(bean);
        String title = typeu == 2 ? o.optString("title", null) : bean.getOther_name();
        need.insertNewChatList(bean, title, typeu == 2 ? o.optString("cover", null) : bean.getOther_photo());
        bean.processModelForItem(app);
        if (newChatListener != null) {
            newChatListener.onNewChatBeanGet(new ArrayList<>(Collections.singletonList(bean)));
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("body", bean.getContent());
        notifier.ringViberate(map);
    }

    /**
     * The conversation is open: its messages and its unread count are read.
     */
    public void AllMessageHadRead(int type, String targetid) {
        DBReq.getInstence(app).readChatWithTargetid(targetid, type);
        DBReq.getInstence(app).readTalkWithTargetid(targetid, type);
        app.getNeedManager().refreshUnread();
    }
}
