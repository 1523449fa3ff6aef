/*
 * Turns a list of chat messages into list rows, choosing a row layout from each message's type
 * string and its incoming flag. getItemViewType maps each message to one of ten type codes, so
 * recycled rows are only reused for messages of the same kind. bindView inflates a row through
 * createViewByType only when no recycled view is given, then fills the time header and, for text
 * messages, the content. The click and long-click handlers it attaches report the row position to
 * the OnClickMsgListener passed at construction.
 */
package com.mimedor.xxzx.view.diy.dm.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.diy.dm.db.ChatMsg;
import com.mimedor.xxzx.view.diy.mechine.utils.TimeStampUtils;

import java.util.List;

public class ChatAdapter extends BaseListAdapter<ChatMsg> {

    /**
     * Type codes 0 to 9 returned by getItemViewType; every code must stay below the count from
     * getViewTypeCount.
     */
    private final int TYPE_RECEIVER_TXT = 0;
    private final int TYPE_SEND_TXT = 1;
    private final int TYPE_SEND_IMAGE = 2;
    private final int TYPE_RECEIVER_IMAGE = 3;
    private final int TYPE_SEND_LOCATION = 4;
    private final int TYPE_RECEIVER_LOCATION = 5;
    private final int TYPE_SEND_VOICE = 6;
    private final int TYPE_RECEIVER_VOICE = 7;
    private final int TYPE_RECEIVER_MUSIC = 8;
    private final int TYPE_RECEIVER_LIST = 9;
    /**
     * Receives the position of a tapped or long-pressed text message.
     */
    OnClickMsgListener onClickMsgListener;

    public ChatAdapter(Context mContext, List<ChatMsg> list, OnClickMsgListener onClickMsgListener) {
        super(mContext, list);
        this.mContext = mContext;
        this.onClickMsgListener = onClickMsgListener;
    }

    /**
     * Rows themselves are never enabled, so taps reach the caller only through the handlers set on
     * the content view in bindView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Must equal the number of distinct type codes declared above.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // An isComing of 0 selects the receiver code and any other value the send code; music and
        // list messages always get a receiver code whatever their direction.
        ChatMsg chatItem = list.get(position);
        switch (chatItem.getType()) {
            case "msg_type_text":
                return chatItem.getIsComing() == 0 ? TYPE_RECEIVER_TXT
                        : TYPE_SEND_TXT;
            case "msg_type_img":
                return chatItem.getIsComing() == 0 ? TYPE_RECEIVER_IMAGE
                        : TYPE_SEND_IMAGE;
            case "msg_type_location":
                return chatItem.getIsComing() == 0 ? TYPE_RECEIVER_LOCATION
                        : TYPE_SEND_LOCATION;
            case "msg_type_voice":
                return chatItem.getIsComing() == 0 ? TYPE_RECEIVER_VOICE
                        : TYPE_SEND_VOICE;
            case "msg_type_music":
                return TYPE_RECEIVER_MUSIC;
            case "msg_type_list":
                return TYPE_RECEIVER_LIST;
            default:
                break;
        }
        return -1;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ChatMsg item = list.get(position);
        // The list only hands back a recycled view of the same view type, so it already has the
        // right layout and just needs its contents rebound.
        if (convertView == null) {
            convertView = createViewByType(item, position);
        }
        final ImageView headView = ViewHolder.get(convertView,
                R.id.viewHead);
        TextView chat_time = ViewHolder.get(convertView, R.id.chat_time);
        final TextView contentView = ViewHolder.get(convertView, R.id.content);
        String timeSend = item.getDate();
        // Takes the gap in milliseconds between this message and the previous one; a message sent
        // three minutes after its predecessor gives 180000. If either date cannot be converted,
        // the stack trace is printed and the gap stays 0.
        if (position != 0) {
            String date2 = list.get(position - 1).getDate();
            long date = 0;
            try {
                date = Long.valueOf(TimeStampUtils.Date2ms(timeSend))
                        - Long.valueOf(TimeStampUtils.Date2ms(date2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only show the timestamp when more than a minute passed since the previous message
            if (Integer.valueOf(TimeStampUtils
                    .stampToMinute(date))
                    > 1) {
                chat_time.setVisibility(View.VISIBLE);
                chat_time.setText(TimeStampUtils
                        .getOverMinuteTime(timeSend
                        ));
            } else {
                chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor to compare with, so its time is always shown.
            chat_time.setVisibility(View.VISIBLE);
            chat_time.setText(TimeStampUtils
                    .getOverMinuteTime(timeSend
                    ));
        }
        // Only text messages get their content set here; other types keep the text as inflated or
        // as last bound.
        switch (item.getType()) {
            case "msg_type_text":
                contentView.setText(item.getContent());
                // Turns web addresses, email addresses, phone numbers and map addresses in the
                // text into tappable links.
                Linkify.addLinks(contentView, Linkify.ALL);
                // New handlers are made on each bind so that a recycled row reports its current
                // position, not the one it was first created for.
                contentView.setOnClickListener(new onClick(position));
                contentView.setOnLongClickListener(new onLongCilck(position));
                break;
        }
        return convertView;
    }

    private View createViewByType(ChatMsg item, int position) {
        switch (item.getType()) {
            case "msg_type_location":
                break;
            case "msg_type_list":
                break;
            case "msg_type_text":
                // A receiver text code occurs only when isComing is 0, so this picks the same
                // layout as the fallback below.
                return createView(getItemViewType(position) == TYPE_RECEIVER_TXT ? R.layout.layout_msgfrom_item
                        : R.layout.layout_msgto_item);
            case "msg_type_img":
                break;
            case "msg_type_voice":
                break;
            default:
                break;
        }
        // Every type other than text falls back to the incoming or outgoing layout chosen by
        // isComing alone.
        return createView(item.getIsComing() == 0 ? R.layout.layout_msgfrom_item
                : R.layout.layout_msgto_item);
    }

    private View createView(int layoutId) {
        // Inflating without a parent means the layout parameters of the row's root element are not
        // applied.
        return mInflater.inflate(layoutId, null);
    }

    public interface OnClickMsgListener {
        void click(int position);

        void longClick(int position);
    }

    class onClick implements View.OnClickListener {

        int position;

        public onClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onClickMsgListener.click(position);
        }
    }

    class onLongCilck implements View.OnLongClickListener {

        int position;

        public onLongCilck(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            onClickMsgListener.longClick(position);
            // Returning true consumes the long press, so the plain click handler does not also
            // fire.
            return true;
        }
    }
}
