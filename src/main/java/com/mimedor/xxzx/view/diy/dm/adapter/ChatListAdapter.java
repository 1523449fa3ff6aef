/*
 * Renders a chat message list in which each row is a received or sent bubble for text, image or
 * tip messages, chosen from the message's subtype and sender flag. getItemViewType turns each
 * ChatBean into one of eleven view type values, and bindView uses that value to inflate or reuse a
 * layout, cache its child views in a holder stored as the view's tag, and fill it through the
 * display helpers. Rows themselves are never enabled. Taps instead go through listeners attached
 * to child views: one interface receives row positions, and the other receives the image bubble
 * view, whose tag holds the position. Avatars come from the message for received rows and from
 * App.userBean for sent rows.
 */
package com.mimedor.xxzx.view.diy.dm.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ChatBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ValueUtil;
import com.mimedor.xxzx.view.diy.dm.db.topchat.view.BubbleImage;
import com.mimedor.xxzx.view.diy.mechine.utils.TimeStampUtils;

import java.util.List;

public  class ChatListAdapter extends BaseListAdapter<ChatBean> {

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

    private static final int MESSAGE_TYPE_RECV_TXT = 0;

    private static final int MESSAGE_TYPE_SENT_TXT = 1;

    private static final int MESSAGE_TYPE_FISH_TIPS = 2;

    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;

    private static final int MESSAGE_TYPE_SENT_IMAGE = 4;
    private static final int MESSAGE_TYPE_RECV_CALL = 5;
    private static final int MESSAGE_TYPE_SENT_CALL = 6;
    private static final int MESSAGE_TYPE_RECV_AUDIO = 7;
    private static final int MESSAGE_TYPE_SENT_AUDIO = 8;
    private static final int MESSAGE_TYPE_RECV_GIFT = 9;
    private static final int MESSAGE_TYPE_SENT_GIFT = 10;

    public void setOnChatActionListener(ChatActionListener onChatActionListener) {
        this.onChatActionListener = onChatActionListener;
    }

    private ChatActionListener onChatActionListener;

    /**
     * Starting value only: the constructor overwrites it with 130 dp converted to pixels. It is
     * then passed as the fit width when a received image is loaded.
     */
    int IMAGE_MAX_SIZE = 150;

    /**
     * Date pattern passed to TimeStampUtils when the time header above a text bubble is formatted.
     */
    String sdf = "yyyy-MM-dd HH:mm:ss";

    /**
     * Together with isEnabled returning false, this makes the list treat no row as selectable or
     * clickable. Every interaction therefore comes from the listeners set on child views during
     * binding.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    OnClickMsgListener onClickMsgListener;

    /**
     * The listener may be null. pushClick calls check for null, but the text click and long-click
     * handlers call it directly.
     */
    public ChatListAdapter(Context mContext, List<ChatBean> list,OnClickMsgListener onClickMsgListener) {
        super(mContext, list);


        this.mContext = mContext;
        // Converted against this context's display, so the image fit size follows screen density
        // rather than being a fixed 150.
        IMAGE_MAX_SIZE = ValueUtil.dip2px(mContext, 130);
        this.onClickMsgListener = onClickMsgListener;
    }

    /**
     * The returned value both picks the layout in bindView and, because it is the view type,
     * decides which recycled views may be passed back in. A sender flag of 0 means received and
     * any other value means sent. Example: subtype 3 with issender 1 gives MESSAGE_TYPE_SENT_AUDIO
     * (8), which bindView draws as a sent text bubble. Unlisted subtypes, such as 1, fall through
     * to plain text.
     */
    @Override
    public int getItemViewType(int position) {
        ChatBean msg = list.get(position);
        // subtype: 2 image, 3 audio, 4 gift, 5 tips, 10/11 call
        switch (msg.getSubtype()) {
            case 2:
                return msg.getIssender() == 0 ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
            case 3:
                return msg.getIssender() == 0 ? MESSAGE_TYPE_RECV_AUDIO : MESSAGE_TYPE_SENT_AUDIO;
            case 4:
                return msg.getIssender() == 0 ? MESSAGE_TYPE_RECV_GIFT : MESSAGE_TYPE_SENT_GIFT;
            case 5:
                return MESSAGE_TYPE_FISH_TIPS;

            case 10:
            case 11:
                return msg.getIssender() == 0 ? MESSAGE_TYPE_RECV_CALL : MESSAGE_TYPE_SENT_CALL;
            default:
                return msg.getIssender() == 0 ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;

        }

    }


    /**
     * Must be one more than the largest value getItemViewType can return, which is
     * MESSAGE_TYPE_SENT_GIFT (10). A new message type constant would need this count raised as
     * well.
     */
    @Override
    public int getViewTypeCount() {
        return 11;
    }


    /**
     * Each view type maps to exactly one layout and one holder class. That lets the getTag casts
     * on reuse succeed without checking. The default branch is never reached for values produced
     * by getItemViewType, since all eleven are handled.
     */
    @Override
    public View bindView(int position,  View convertView, ViewGroup parent) {


        final ChatBean msg = list.get(position);


        int viewType = getItemViewType(position);
        switch (viewType) {
            case MESSAGE_TYPE_RECV_TXT:
            case MESSAGE_TYPE_SENT_TXT:
            // audio, gift and call messages have no layout of their own: shown as text
            case MESSAGE_TYPE_RECV_CALL:
            case MESSAGE_TYPE_SENT_CALL:
            case MESSAGE_TYPE_RECV_AUDIO:
            case MESSAGE_TYPE_SENT_AUDIO:
            case MESSAGE_TYPE_RECV_GIFT:
            case MESSAGE_TYPE_SENT_GIFT:
                // The sender side is decided only at inflation. Reuse is safe because received and
                // sent text messages have distinct view types, so a from-layout view is not handed
                // back for a sent message.
                BaseTextViewHolder baseTextViewHolder;
                if (convertView == null) {
                    baseTextViewHolder = new BaseTextViewHolder();

                    if (msg.getIssender() == 0) {
                        convertView = mInflater.inflate(R.layout.layout_msgfrom_item, null);
                    } else {
                        convertView = mInflater.inflate(R.layout.layout_msgto_item, null);
                    }
                    baseTextViewHolder.viewHead = convertView.findViewById(R.id.viewHead);
                    baseTextViewHolder.chat_time = convertView.findViewById(R.id.chat_time);
                    baseTextViewHolder.content = convertView.findViewById(R.id.content);
                    baseTextViewHolder.chatlin = convertView.findViewById(R.id.chatlin);
                    baseTextViewHolder.imgError = convertView.findViewById(R.id.imgError);
                    baseTextViewHolder.progressBar = convertView.findViewById(R.id.progress_bar);
                    baseTextViewHolder.otherName = convertView.findViewById(R.id.otherName);

                    convertView.setTag(baseTextViewHolder);
                } else {
                    baseTextViewHolder = (BaseTextViewHolder) convertView.getTag();
                }

                displayBaseTextBubbleView(position, baseTextViewHolder, msg);
                // Only sent messages have a delivery state to show. Received text layouts are not
                // given progress or error views to update.
                if (msg.getIssender() != 0) {
                    displayStatusView(baseTextViewHolder, msg);
                }
                break;


            // Received images need no status handling, so this holder leaves imgError and
            // progressBar unset and displayStatusView is never called on it.
            case MESSAGE_TYPE_RECV_IMAGE:
                BaseImageViewHolder imageViewHolder;
                if (convertView == null) {
                    imageViewHolder = new BaseImageViewHolder();

                    convertView = mInflater.inflate(R.layout.chatitem_received_image, null);

                    imageViewHolder.viewHead = convertView.findViewById(R.id.viewHead);
                    imageViewHolder.bubble_iv = convertView.findViewById(R.id.bubble_iv);
                    imageViewHolder.chatlin = convertView.findViewById(R.id.chatlin);
                    imageViewHolder.img = convertView.findViewById(R.id.img);
                    imageViewHolder.otherName = convertView.findViewById(R.id.otherName);


                    // Called on both fresh and reused views so the avatar click opens the profile
                    // of the message now being shown, not the one first bound to the view.
                    baseConvertViewListener(imageViewHolder, msg);
                    convertView.setTag(imageViewHolder);
                } else {
                    imageViewHolder = (BaseImageViewHolder) convertView.getTag();
                    baseConvertViewListener(imageViewHolder, msg);
                }

                // Clears any progress overlay or shadow this bubble view may have carried from an
                // earlier state.
                imageViewHolder.bubble_iv.setProgressVisible(false);
                imageViewHolder.bubble_iv.showShadow(false);

                // Runs before displayBaseImageBubbleView reads the thumbnail width and height,
                // which that method uses to size the bubble.
                msg.processModelForItem(mContext); // pre processing the items for display

                AppUtil.showDefaultImage(mContext, msg.getFilename(), imageViewHolder.img, R.mipmap.default_icon, R.mipmap.default_icon);
                // Loads the same file again into the bubble, scaled to fit IMAGE_MAX_SIZE. The
                // small img view above gets the unscaled default-image load.
                AppUtil.loadIntoUseFitWidth(mContext, msg.getFilename(), imageViewHolder.bubble_iv, R.mipmap.default_icon, R.mipmap.default_icon, IMAGE_MAX_SIZE);

                displayBaseImageBubbleView(position, imageViewHolder, msg);
                break;

            case MESSAGE_TYPE_SENT_IMAGE:
                BaseImageViewHolder sendImageViewHolder;

                if (convertView == null) {
                    sendImageViewHolder = new BaseImageViewHolder();

                    convertView = mInflater.inflate(R.layout.chatitem_send_image, null);

                    sendImageViewHolder.viewHead = convertView.findViewById(R.id.viewHead);
                    sendImageViewHolder.bubble_iv = convertView.findViewById(R.id.bubble_iv);
                    sendImageViewHolder.imgError = convertView.findViewById(R.id.imgError);
                    sendImageViewHolder.chatlin = convertView.findViewById(R.id.chatlin);
                    sendImageViewHolder.progressBar = convertView.findViewById(R.id.progress_bar);
                    sendImageViewHolder.otherName = convertView.findViewById(R.id.otherName);

                    baseConvertViewListener(sendImageViewHolder, msg);
                    convertView.setTag(sendImageViewHolder);
                } else {
                    sendImageViewHolder = (BaseImageViewHolder) convertView.getTag();
                    baseConvertViewListener(sendImageViewHolder, msg);
                }

                // state: 0 sending, 1 sent, 2 failed
                switch (msg.getState()) {
                    case 0:
                        sendImageViewHolder.bubble_iv.setProgressVisible(true);
                        sendImageViewHolder.bubble_iv.setPercent(msg.getFileUploadProgress());
                        sendImageViewHolder.bubble_iv.showShadow(true);

                        break;
                    case 1:
                        sendImageViewHolder.bubble_iv.setProgressVisible(false);
                        sendImageViewHolder.bubble_iv.showShadow(false);

                        break;
                    case 2:
                        sendImageViewHolder.bubble_iv.setProgressVisible(false);
                        sendImageViewHolder.bubble_iv.showShadow(false);

                        break;
                }

                msg.processModelForItem(mContext); //  pre processing the items for display
                // The sent image is loaded from the local path that ValueUtil resolves from the
                // file name, not from the file name directly as in the received case.
                AppUtil.showDefaultImage(mContext, ValueUtil.findVoiceLocalPathWithFileName(mContext, msg.getFilename()), sendImageViewHolder.bubble_iv, R.mipmap.default_icon, R.mipmap.default_icon);

                displayBaseImageBubbleView(position, sendImageViewHolder, msg);
                // Runs last, so its state handling has the final say over the progress bar and
                // error icon for this row.
                displayStatusView(sendImageViewHolder, msg);
                break;

            // Tip rows show only the static content of their layout. The holder carries no views
            // and nothing from the message is bound.
            case MESSAGE_TYPE_FISH_TIPS:
                if (convertView == null) {
                    BaseViewHolder tipsViewHolder = new BaseViewHolder();
                    convertView = mInflater.inflate(R.layout.layout_tips_item, null);
                    convertView.setTag(tipsViewHolder);
                } else {
                    BaseViewHolder tipsViewHolder = (BaseViewHolder) convertView.getTag();
                }
                break;


            default:
                break;
        }
        return convertView;
    }



    /**
     * Holds the position captured at bind time and consumes the long press by returning true, so
     * no click follows it.
     */
    class onLongCilck implements View.OnLongClickListener {

        int position;

        public onLongCilck(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            onClickMsgListener.longClick(position);
            return true;
        }
    }

    /**
     * Forwards a tap on the text content with the position it was bound with. A reused view gets a
     * new instance on every bind.
     */
    class onClick implements View.OnClickListener {

        int position;

        public onClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            onClickMsgListener.click(position);
        }
    }

    /**
     * Decides whether a time header appears above the bubble. The first row always shows one.
     * Later rows show it only when TimeStampUtils reports more than one minute between this
     * message's show time and that of the row directly above, whatever that row's type. If either
     * time fails to parse, the exception is printed and the gap stays at 0.
     */
    public void displayBaseTextBubbleView(final int position, BaseTextViewHolder baseTextViewHolder, final ChatBean msg) {

        String c_time = msg.getShow_time();

        if (position != 0) {
            ChatBean chatBean = list.get(position - 1);
            String c_time_last = chatBean.getShow_time();

            long delay = 0;
            try {
                delay = Long.valueOf(TimeStampUtils.Date2ms(c_time)) - Long.valueOf(TimeStampUtils.Date2ms(c_time_last));
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (Integer.valueOf(TimeStampUtils.stampToMinute(delay)) > 1) {
                baseTextViewHolder.chat_time.setVisibility(View.VISIBLE);
                baseTextViewHolder.chat_time.setText(TimeStampUtils.getOverMinuteTimeSdf(c_time, sdf));
            } else {
                baseTextViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            baseTextViewHolder.chat_time.setVisibility(View.VISIBLE);
            baseTextViewHolder.chat_time.setText(TimeStampUtils.getOverMinuteTimeSdf(c_time, sdf));
        }


        baseTextViewHolder.content.setText(msg.getContent());
        // Linkify makes URLs, emails, phone numbers and addresses inside the text tappable, in
        // addition to the click and long-click listeners set next.
        Linkify.addLinks(baseTextViewHolder.content, Linkify.ALL);

        baseTextViewHolder.content.setOnClickListener(new onClick(position));
        baseTextViewHolder.content.setOnLongClickListener(new onLongCilck(position));

        baseTextViewHolder.otherName.setText(msg.getOther_name());
        // Type 1 hides the sender name. Nothing here makes it visible again for other types.
        if (msg.getType() == 1) {
            baseTextViewHolder.otherName.setVisibility(View.GONE);
        }

        if (msg.getIssender() == 0) {
            AppUtil.showDefaultImage(mContext, (msg.getOther_photo() != null)
                            ? msg.getOther_photo() : "", baseTextViewHolder.viewHead,
                    R.mipmap.user_icon, R.mipmap.user_icon);
            baseTextViewHolder.viewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty user id does nothing. Any other value must parse as an int,
                    // or parseInt throws from inside the click.
                    if (msg.getOther_userid() != null && !msg.getOther_userid().equals("")) {
                        App.getInstances();
                        App.toTikTok(mContext, Integer.parseInt(msg.getOther_userid()));
                    }
                }
            });
        } else {
            // A failed sent message shows the error icon and makes the whole bubble a retry target
            // through pushClick. Any other state removes the handler, so a reused view does not
            // keep a retry action from a previous message.
            if (msg.getState() == 2) {
                baseTextViewHolder.imgError.setVisibility(View.VISIBLE);
                baseTextViewHolder.chatlin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMsgListener != null)
                            onClickMsgListener.pushClick(position);
                    }
                });
            } else {
                baseTextViewHolder.chatlin.setOnClickListener(null);
            }
            // A missing user or avatar falls back to an empty path, so the user_icon default is
            // used.
            AppUtil.showDefaultImage(mContext, App.userBean != null && App.userBean.getAvatar() != null ? App.userBean.getAvatar() : "", baseTextViewHolder.viewHead, R.mipmap.user_icon, R.mipmap.user_icon);
        }

    }

    /**
     * Applies thumbnail dimensions only when both are non-zero. Otherwise the bubble keeps
     * whatever layout size it already had. Example: a thumbnail of 200 by 0 leaves the size
     * unchanged.
     */
    public void displayBaseImageBubbleView(int position, BaseImageViewHolder baseImageViewHolder, ChatBean msg) {
        if (msg.getThumbnailImageWidth() != 0 &&
                msg.getThumbnailImageHeight() != 0) {
            baseImageViewHolder.bubble_iv.getLayoutParams().width = msg.getThumbnailImageWidth();
            baseImageViewHolder.bubble_iv.getLayoutParams().height = msg.getThumbnailImageHeight();
        }

        baseImageViewHolder.otherName.setText(msg.getOther_name());
        if (msg.getType() == 1) {
            baseImageViewHolder.otherName.setVisibility(View.GONE);
        }

        AppUtil.showDefaultImage(mContext, msg.getIssender() == 0 ? (msg.getOther_photo() != null ?
                msg.getOther_photo() : "") : (App.userBean != null && App.userBean.getAvatar() != null ?
                App.userBean.getAvatar() : ""), baseImageViewHolder.viewHead, R.mipmap.user_icon, R.mipmap.user_icon);
        // The position is stored on the bubble because ChatActionListener receives only the view.
        // The listener can read the row back from this tag.
        baseImageViewHolder.bubble_iv.setTag(position);
        // Same retry rule as text bubbles: only state 2 gets a pushClick handler, and other states
        // clear it for reused views.
        if (msg.getState() == 2) {
            baseImageViewHolder.chatlin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickMsgListener != null)
                        onClickMsgListener.pushClick(position);
                }
            });
        } else {
            baseImageViewHolder.chatlin.setOnClickListener(null);
        }
    }

    /**
     * Only image holders get listeners here. They are set when the view is inflated and set again
     * on reuse, so they act on the message currently bound.
     */
    private void baseConvertViewListener(BaseViewHolder baseViewHolder, final ChatBean msg) {
        if (baseViewHolder instanceof BaseImageViewHolder) {

            baseViewHolder.viewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msg.getOther_userid() != null && !msg.getOther_userid().equals("")) {
                        App.getInstances();
                        App.toTikTok(mContext, Integer.parseInt(msg.getOther_userid()));
                    }
                }
            });

            BaseImageViewHolder imageViewHolder = (BaseImageViewHolder) baseViewHolder;
            imageViewHolder.bubble_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatActionListener.onBubbleClick(v);

                }
            });

            imageViewHolder.bubble_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener the long press is not consumed, so it returns false and
                    // normal click handling goes on.
                    if (onChatActionListener != null) {
                        return onChatActionListener.onBubbleLongClick(v);
                    }

                    return false;
                }
            });
        }


    }


    /**
     * Maps delivery state to the progress bar and error icon. Unknown states look like sending.
     * The holder must have both views, which rules out received image holders.
     */
    public void displayStatusView(BaseViewHolder viewHolder, ChatBean msg) {
        // state: 0 sending, 1 sent, 2 failed
        switch (msg.getState()) {
            case 0:
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.imgError.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.imgError.setVisibility(View.GONE);
                // Subtype 2 messages are always bound with an image holder, so this cast holds.
                // Text holders are used only for other subtypes.
                if (msg.getSubtype() == 2) {
                    BaseImageViewHolder bIHolder = (BaseImageViewHolder) viewHolder;
                    bIHolder.bubble_iv.setProgressVisible(false);
                    bIHolder.bubble_iv.showShadow(false);
                }
                break;
            case 2:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.imgError.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.imgError.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Receives the image bubble view itself. Its tag carries the adapter position set in
     * displayBaseImageBubbleView.
     */
    public interface ChatActionListener {

        public boolean onBubbleLongClick(View view);

        public void onBubbleClick(View view);

    }

    /**
     * Fields shared by all holders. Any that a given layout does not contain stay null.
     */
    public static class BaseViewHolder {
        public ImageView viewHead;
        public ImageView imgError;
        public ProgressBar progressBar;
        public TextView otherName;
    }

    /**
     * Caches the time header, message text and the bubble container that takes retry taps.
     */
    public static class BaseTextViewHolder extends BaseViewHolder {
        LinearLayout chatlin;
        TextView chat_time, content;
    }

    /**
     * The img field is set only for received image layouts, and imgError and progressBar only for
     * sent ones.
     */
    public static class BaseImageViewHolder extends BaseViewHolder {
        LinearLayout chatlin;
        public ImageView img;
        public BubbleImage bubble_iv;
    }


    public static class ViewHolderSendText extends BaseTextViewHolder {

    }


    public static class ViewHolderRevText extends BaseTextViewHolder {


    }



    /**
     * pushClick reports a tap on a failed sent bubble, meant for retry. click and longClick report
     * taps on text content. All three pass the adapter position that was bound.
     */
    public interface OnClickMsgListener {
        void pushClick(int position);

        void click(int position);

        void longClick(int position);
    }


}
