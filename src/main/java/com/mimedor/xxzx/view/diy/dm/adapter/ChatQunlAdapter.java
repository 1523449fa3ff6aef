/*
 * Shows chat messages from a list of ChatBean items in a RecyclerView and picks each row's layout
 * from the item's subtype and sender flag. getItemViewType maps an item to a view-type constant.
 * getViewHolderByViewType turns that constant into a text, image or tip holder. onBindViewHolder
 * then fills the holder through displayBaseTextBubbleView, displayBaseImageBubbleView,
 * displayStatusView and baseConvertViewListener. Text taps, long presses and retry taps go out by
 * adapter position to the OnClickMsgListener given at construction. Image bubble taps go out by
 * view to the optional ChatActionListener.
 */
package com.mimedor.xxzx.view.diy.dm.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ChatBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ValueUtil;
import com.mimedor.xxzx.view.diy.dm.db.topchat.view.BubbleImage;
import com.mimedor.xxzx.view.diy.mechine.utils.TimeStampUtils;

import java.util.List;

public class ChatQunlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy. delete changes it, and every position lookup
     * reads it, so a caller that changes it must also notify the adapter.
     */
    private List<ChatBean> beanList;
    /**
     * View-type ids returned by getItemViewType and read by getViewHolderByViewType. Every id
     * getItemViewType can return has a case in that switch.
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_FISH_TIPS = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 4;
    private static final int MESSAGE_TYPE_RECV_AUDIO = 7;
    private static final int MESSAGE_TYPE_SENT_AUDIO = 8;
    private static final int MESSAGE_TYPE_RECV_CALL = 5;
    private static final int MESSAGE_TYPE_RECV_GIFT = 9;
    private static final int MESSAGE_TYPE_SENT_CALL = 6;
    private static final int MESSAGE_TYPE_SENT_GIFT = 10;
    private OnItemClickListener onItemClickListener;
    /**
     * Maximum size in pixels passed to loadIntoUseFitWidth for received images. The constructor
     * replaces the 150 default with 130 dp converted to pixels for the device.
     */
    int IMAGE_MAX_SIZE = 150;
    private ChatActionListener onChatActionListener;
    private Context context;
    /**
     * Date pattern handed to getOverMinuteTimeSdf whenever a time header is shown.
     */
    String sdf = "yyyy-MM-dd HH:mm:ss";

    /**
     * The text bubble's tap handlers call onClickMsgListener without checking it, so it must be
     * non-null before any text item is tapped.
     */
    public ChatQunlAdapter(Context context, List<ChatBean> beanList, OnClickMsgListener onClickMsgListener) {
        this.beanList = beanList;
        this.context = context;
        this.IMAGE_MAX_SIZE = ValueUtil.dip2px(context, 130f);

        this.onClickMsgListener = onClickMsgListener;
    }

    /**
     * Finds the index before removing, so notifyItemRemoved gets the position the item had. A bean
     * not in the list does nothing. Both indexOf and remove match by equals and act on the first
     * match, so with duplicates the first copy goes.
     */
    public void delete(ChatBean bean) {
        if (beanList.contains(bean)) {
            int index = beanList.indexOf(bean);
            beanList.remove(bean);
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolderByViewType(parent, viewType);
    }

    /**
     * Only the type is read here, never the item. Received variants get the msgfrom or
     * received-image layout, and sent variants get the msgto or send-image layout.
     */
    private RecyclerView.ViewHolder getViewHolderByViewType(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each call inflates all five layouts and keeps only the one the view type selects.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tips_item, parent, false);
        View viewsend = LayoutInflater.from(context).inflate(R.layout.layout_msgfrom_item, parent, false);
        View viewsend1 = LayoutInflater.from(context).inflate(R.layout.layout_msgto_item, parent, false);
        View viewImageSend = LayoutInflater.from(context).inflate(R.layout.chatitem_received_image, parent, false);
        View viewImage = LayoutInflater.from(context).inflate(R.layout.chatitem_send_image, parent, false);
        switch (viewType) {
            case MESSAGE_TYPE_RECV_TXT:// 接受文本
            case MESSAGE_TYPE_SENT_TXT: // 发送文本
            // audio, gift and call messages have no layout of their own: shown as text
            case MESSAGE_TYPE_RECV_CALL:
            case MESSAGE_TYPE_SENT_CALL:
            case MESSAGE_TYPE_RECV_AUDIO:
            case MESSAGE_TYPE_SENT_AUDIO:
            case MESSAGE_TYPE_RECV_GIFT:
            case MESSAGE_TYPE_SENT_GIFT:
                // Example: type 10 (sent gift) fails every test here, so it gets a text holder on
                // the msgto layout.
                if (viewType == MESSAGE_TYPE_RECV_TXT || viewType == MESSAGE_TYPE_RECV_CALL
                        || viewType == MESSAGE_TYPE_RECV_AUDIO || viewType == MESSAGE_TYPE_RECV_GIFT) {
                    holder = new BaseTextViewHolder(viewsend);
                } else {
                    holder = new BaseTextViewHolder(viewsend1);
                }
                break;
            case MESSAGE_TYPE_FISH_TIPS: // 欢迎鱼的欢迎
                holder = new BaseViewHolder(view);
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
                holder = new BaseImageViewHolder(viewImageSend);
                break;
            case MESSAGE_TYPE_SENT_IMAGE: // 发送图片
                holder = new BaseImageViewHolder(viewImage);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        ChatBean bean = beanList.get(position);
        // Subtype picks the kind: 2 image, 3 audio, 4 gift, 5 tip, 10 and 11 call, anything else
        // text. Issender 0 means received. Example: subtype 3 with issender 1 gives 8, a sent
        // audio item. Tips ignore the sender.
        switch (bean.getSubtype()) {
            case 2:
                return bean.getIssender() == 0 ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
            case 3:
                return bean.getIssender() == 0 ? MESSAGE_TYPE_RECV_AUDIO : MESSAGE_TYPE_SENT_AUDIO;
            case 4:
                return bean.getIssender() == 0 ? MESSAGE_TYPE_RECV_GIFT : MESSAGE_TYPE_SENT_GIFT;
            case 5:
                return MESSAGE_TYPE_FISH_TIPS;
            case 10:
            case 11:
                return bean.getIssender() == 0 ? MESSAGE_TYPE_RECV_CALL : MESSAGE_TYPE_SENT_CALL;
            default:
                return bean.getIssender() == 0 ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ChatBean bean = beanList.get(position);
        if (holder1 instanceof BaseTextViewHolder) {// 文本
            BaseTextViewHolder holder = (BaseTextViewHolder) holder1;
            displayBaseTextBubbleView(position, holder, bean);
            // Only sent items show the upload spinner and error icon, so received text skips the
            // status update.
            if (bean.getIssender() != 0) {// 发送
                displayStatusView(holder, bean);
            }
        } else if (holder1 instanceof BaseImageViewHolder) {// 图片
            final BaseImageViewHolder holder = (BaseImageViewHolder) holder1;
            if (bean.getIssender() != 0) {// 发送方
                // State 0 shows the upload overlay with the bean's current upload percent, and 1
                // and 2 hide it. Any other state leaves the overlay as the recycled holder last
                // had it.
                switch (bean.getState()) {
                    case 0:
                        holder.bubble_iv.setProgressVisible(true);
                        holder.bubble_iv.setPercent(bean.getFileUploadProgress());
                        holder.bubble_iv.showShadow(true);
                        break;
                    case 1:
                        holder.bubble_iv.setProgressVisible(false);
                        holder.bubble_iv.showShadow(false);
                        break;
                    case 2:
                        holder.bubble_iv.setProgressVisible(false);
                        holder.bubble_iv.showShadow(false);
                        break;
                }
                bean.processModelForItem(context);
                // Sent images load from a local path looked up by the bean's filename, with
                // default_icon as the placeholder and as the error image.
                AppUtil.showDefaultImage(context, ValueUtil.findVoiceLocalPathWithFileName(context, bean.getFilename()),
                        holder.bubble_iv, R.mipmap.default_icon, R.mipmap.default_icon);
                //加载来自本地的图片
                displayBaseImageBubbleView(position, holder, bean);
                displayStatusView(holder, bean);
            } else {
                holder.bubble_iv.setProgressVisible(false);
                holder.bubble_iv.showShadow(false);
                bean.processModelForItem(context);
                //加载网络图片
                AppUtil.showDefaultImage(context, bean.getFilename(), holder.img, R.mipmap.default_icon, R.mipmap.default_icon);
                AppUtil.loadIntoUseFitWidth(context, bean.getFilename(), holder.bubble_iv,R.mipmap.default_icon, R.mipmap.default_icon, IMAGE_MAX_SIZE);
                displayBaseImageBubbleView(position, holder, bean);
            }
            // The listeners are re-attached on every bind so that they close over this bind's
            // bean, not one from an earlier use of the recycled holder.
            this.baseConvertViewListener((BaseViewHolder) holder, bean);
        }
        // Stores the holder as the row view's tag, so code that has only the view can get back its
        // holder.
        holder1.itemView.setTag(holder1);
    }

    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void choose(int position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * 根据item展示状态 回执等
     *
     * @param holder
     * @param bean
     */
    public void displayStatusView(BaseViewHolder holder, ChatBean bean) {
        // State 0 and any unknown state show the spinner. State 1 hides both the spinner and the
        // error icon. State 2 shows only the error icon.
        switch (bean.getState()) {
            case 0: //加载
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imgError.setVisibility(View.GONE);
                break;
            case 1:
                holder.progressBar.setVisibility(View.GONE);
                holder.imgError.setVisibility(View.GONE);
                // Only subtype 2 items can arrive here with an image holder, because
                // getItemViewType maps subtype 2 to the image types. Any other subtype skips the
                // cast.
                if (bean.getSubtype() == 2) {
                    BaseImageViewHolder holder1 = (BaseImageViewHolder) holder;
                    holder1.bubble_iv.setProgressVisible(false);
                    holder1.bubble_iv.showShadow(false);
                }
                break;
            case 2:
                holder.progressBar.setVisibility(View.GONE);
                holder.imgError.setVisibility(View.VISIBLE);
                break;
            default:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imgError.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 基础文本展示方式
     *
     * @param holder
     * @param bean
     */
    public void displayBaseTextBubbleView(int position, BaseTextViewHolder holder, ChatBean bean) {
        // The time header shows on the first row, and later only when the gap to the previous
        // row's time is long enough.
        String show_time = bean.getShow_time();
        String last_showtime = "";

        //是否显示时间
        if (position != 0) {
            // The previous item is read whatever its kind, so a tip or image just before this
            // bubble still sets the gap.
            ChatBean lastBean = beanList.get(position - 1);
            last_showtime = lastBean.getShow_time();
            long disTime = 0;
            // If either time fails to convert, the exception is printed and disTime stays 0.
            try {
                disTime = Long.valueOf(TimeStampUtils.Date2ms(show_time)) - Long.valueOf(TimeStampUtils.Date2ms(last_showtime));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a minute value of 2 or more shows the header; a value of 1 still hides it.
            // Example: a value of 3 shows this row's time formatted with sdf.
            if (Integer.valueOf(TimeStampUtils.stampToMinute(disTime)) > 1) {//超过一分钟
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(TimeStampUtils.getOverMinuteTimeSdf(show_time, sdf));
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(TimeStampUtils.getOverMinuteTimeSdf(show_time, sdf));
        }
        holder.content.setText(bean.getContent());
        // Runs after setText so that web addresses, emails, phone numbers and map addresses in the
        // message become tappable links.
        Linkify.addLinks(holder.content, Linkify.ALL);
        // The listeners read the holder's current position when tapped.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onClickMsgListener.click(pos);
                }
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onClickMsgListener.longClick(pos);
                }
                return true;
            }
        });
        holder.otherName.setText(bean.getOther_name());

        // The sender's name is hidden for type 1 and for sent messages. This code only ever hides
        // it, never shows it.
        if (bean.getType() == 1 || bean.getIssender() != 0) {// 对方
            holder.otherName.setVisibility(View.GONE);
        }
        if (bean.getIssender() != 0) {
            // A failed send (state 2) shows the error icon and makes the whole row call pushClick.
            // Other states clear the row listener, so a recycled holder does not keep a retry tap
            // from an earlier item.
            switch (bean.getState()) {
                case 2:
                    holder.imgError.setVisibility(View.VISIBLE);
                    holder.chatlin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickMsgListener!=null){
                                onClickMsgListener.pushClick(holder.getAdapterPosition());
                            }
                        }
                    });
                    break;
                default:
                    holder.chatlin.setOnClickListener(null);
                    break;
            }
            // Sent bubbles show the logged-in user's avatar, and an empty path when there is none,
            // so the user_icon fallback is shown.
            AppUtil.showDefaultImage(context, App.userBean != null && App.userBean.getAvatar() != null ? App.userBean.getAvatar() : "",
                    holder.viewHead, R.mipmap.user_icon, R.mipmap.user_icon);
        } else {
            AppUtil.showDefaultImage(context, bean.getOther_photo() != null ? bean.getOther_photo() : "", holder.viewHead, R.mipmap.user_icon, R.mipmap.user_icon);
            holder.viewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The head tap does nothing when the other user's id is null or empty.
                    // Otherwise the id is parsed as an int and passed to toTikTok.
                    if (bean.getOther_userid() != null && !bean.getOther_userid().equals("")) {
                        App.getInstances().toTikTok(context, Integer.parseInt(bean.getOther_userid()));
                    }
                }
            });
        }
    }

    /**
     * 基础图片
     *
     * @param holder
     * @param bean
     */
    public void displayBaseImageBubbleView(int position, BaseImageViewHolder holder, ChatBean bean) {

        // The thumbnail size is applied only when both sides are non-zero. Otherwise the layout
        // params are left unchanged.
        if (bean.getThumbnailImageWidth() != 0 && bean.getThumbnailImageHeight() != 0) {
            //设置缩略图尺寸
            holder.bubble_iv.getLayoutParams().width = bean.getThumbnailImageWidth();
            holder.bubble_iv.getLayoutParams().height = bean.getThumbnailImageHeight();
        }
        holder.otherName.setText(bean.getOther_name());
        if (bean.getType() == 1 || bean.getIssender() != 0) {// 对方
            holder.otherName.setVisibility(View.GONE);
        }
        AppUtil.showDefaultImage(context, bean.getIssender() == 0 ? (bean.getOther_photo() != null ? bean.getOther_photo() : "")
                : (App.userBean != null && App.userBean.getAvatar() != null ? App.userBean.getAvatar() : ""),
                holder.viewHead, R.mipmap.user_icon, R.mipmap.user_icon);
        // Tags the bubble with the position at bind time, which can be out of date after later
        // inserts or removals.
        holder.bubble_iv.setTag(position);
        // Same retry wiring as text bubbles: state 2 makes the row call pushClick, and other
        // states clear any listener left by an earlier bind.
        switch (bean.getState()) {
            case 2:
                holder.chatlin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMsgListener!=null){
                            onClickMsgListener.pushClick(holder.getAdapterPosition());
                        }
                    }
                });
                break;
            default:
                if (holder.chatlin != null) {
                    holder.chatlin.setOnClickListener(null);
                }
                break;
        }
    }

    public static class BaseImageViewHolder extends BaseViewHolder {
        public BubbleImage bubble_iv;
        public ImageView img;
        LinearLayout chatlin;

        public BaseImageViewHolder(@NonNull View itemView) {
            super(itemView);
            bubble_iv = itemView.findViewById(R.id.bubble_iv);
            chatlin = itemView.findViewById(R.id.chatlin);
            img = itemView.findViewById(R.id.img);
        }
    }

    public static class BaseTextViewHolder extends BaseViewHolder {
        TextView chat_time, content;
        LinearLayout chatlin;

        public BaseTextViewHolder(@NonNull View itemView) {
            super(itemView);
            chat_time = itemView.findViewById(R.id.chat_time);
            content = itemView.findViewById(R.id.content);
            chatlin = itemView.findViewById(R.id.chatlin);

        }
    }

    public void setOnChatActionListener(ChatActionListener onChatActionListener) {
        this.onChatActionListener = onChatActionListener;
    }

    public interface ChatActionListener {
        void onBubbleClick(View v);

        boolean onBubbleLongClick(View v);
    }

    /**
     * Wires only image holders: the head opens the other user's page, and bubble taps go to
     * onChatActionListener when one is set. Text holders get their listeners in
     * displayBaseTextBubbleView.
     */
    private void baseConvertViewListener(final BaseViewHolder holder1, final ChatBean message) {
        if (holder1 instanceof BaseImageViewHolder) {
            final BaseImageViewHolder holder = (BaseImageViewHolder) holder1;
            holder.viewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getOther_userid() != null && !message.getOther_userid().equals("")) {
                        App.getInstances().toTikTok(context, Integer.parseInt(message.getOther_userid()));
                    }
                }
            });
            holder.bubble_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onChatActionListener != null) {
                        onChatActionListener.onBubbleClick(v);
                    }
                }
            });
            holder.bubble_iv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (onChatActionListener != null) {
                        return onChatActionListener.onBubbleLongClick(v);
                    }
                    // With no listener set, false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Set once by the constructor. It receives positions for text taps, long presses and retry
     * taps on failed items.
     */
    OnClickMsgListener onClickMsgListener;

    public interface OnClickMsgListener {
        void click(int position);

        void longClick(int position);

        void pushClick(int position);
    }

    /**
     * Looks up the views shared across layouts. findViewById gives null for any id a layout lacks,
     * so a field may be null depending on which layout built the holder.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView viewHead, imgError;
        public ProgressBar progressBar;
        public TextView otherName;//二级昵称

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHead = itemView.findViewById(R.id.viewHead);
            imgError = itemView.findViewById(R.id.imgError);
            progressBar = itemView.findViewById(R.id.progress_bar);
            otherName = itemView.findViewById(R.id.otherName);
        }
    }

    /**
     * Reports the position fixed at creation, unlike the bound listeners above, which read
     * getAdapterPosition at tap time.
     */
    class onLongCilck implements View.OnLongClickListener {
        int position;

        public onLongCilck(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            onClickMsgListener.longClick(position);
            return true;
        }
    }

    /**
     * Same as onLongCilck but for a single tap: it reports the position passed to its constructor.
     */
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
}
