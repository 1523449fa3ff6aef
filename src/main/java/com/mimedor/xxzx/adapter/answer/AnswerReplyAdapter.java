/*
 * Binds a list of CommentBean items into comment or reply rows, each showing avatar, name,
 * relative time, like state and count, and text. The constructor flag decides whether a row may
 * show its reply-count entry. Text expansion is kept per position: onBindViewHolder tags each
 * ExpandableTextView with its position and restores the recorded state, while onExpand and
 * onShrink write new states back into the same SparseArray. Row clicks reach the caller through
 * OnItemClikListener, which should be set before rows bind, because listeners are attached only
 * when it is non-null at bind time.
 */
package com.mimedor.xxzx.adapter.answer;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.answer.CommentBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 回复内容
 */
public class AnswerReplyAdapter extends RecyclerView.Adapter<AnswerReplyAdapter.ItemViewHolder> implements ExpandableTextView.OnExpandListener {

    /**
     * Held by reference rather than copied, so the adapter reads whatever the caller later puts in
     * this list; the caller must send its own notify calls after changing it.
     */
    private List<CommentBean> beanList;
    private Context context;
    /**
     * When false, the reply-count entry stays hidden even if the item has children.
     */
    private boolean isParent;//是否为评论，false　回复

    /**
     * Maps an adapter position to the expand state last reported by that row's ExpandableTextView;
     * positions with no entry bind with state 0. The state lives here rather than in the view
     * because recycled views are reused for other positions.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    /**
     * Width of the expandable text view; it is 0 until the first bound row has been laid out and
     * measured.
     */
    private int etvWidth;

    public AnswerReplyAdapter(Context context, List<CommentBean> goodsBeans, boolean isParent) {
        this.beanList = goodsBeans;
        this.context = context;
        this.isParent = isParent;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer_comment, parent, false);
        ItemViewHolder pvh = new ItemViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int i) {
        final int mPosition = i;
        CommentBean item = beanList.get(mPosition);

        if (item.isLiked()) {  //点赞
            holder.iv_like.setImageResource(R.mipmap.organ_zan);
        } else {  //未点赞
            holder.iv_like.setImageResource(R.mipmap.organ_unzan);
        }
        // Shows the word 赞 instead of a number while the like count is 0 or below; 12 likes shows
        // 12.
        String thumbUps = "赞";
        if (item.getLikes() > 0) {
            thumbUps = "" + item.getLikes();
        }
        holder.tv_like_count.setText(thumbUps);

        if (item.isLiked()) { //点赞
            holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.commit_text));
        }

        String time = TimeUtils.getRecentTimeSpanByNow(item.getCreateTime());
        holder.tv_time.setText(time);
        holder.tv_user_name.setText(TextUtils.isEmpty(item.getUserName()) ? " " : item.getUserName());

        String question = " ";
        if (!TextUtils.isEmpty(item.getContent())) {
            question = item.getContent();
        }
        final String content = question;


        holder.tv_content.setText(content);

        // The width is only known after layout, so it is read in a posted Runnable; rows bound
        // before that Runnable runs pass a width of 0 to updateForRecyclerView.
        if (etvWidth == 0) {
            holder.expandableTextView.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = holder.expandableTextView.getWidth();
                }
            });
        }
        // The tag carries the bind position so onExpand and onShrink know which key to update.
        holder.expandableTextView.setTag(mPosition);
        holder.expandableTextView.setExpandListener(AnswerReplyAdapter.this);
        Integer integer = mPositionsAndStates.get(mPosition);
        holder.expandableTextView.updateForRecyclerView(content, etvWidth, integer == null ? 0 : integer);

        // The reply-count entry reads, for example, 5条回复 and is visible only when the count is
        // above 0 and the adapter was built with isParent true.
        holder.tv_moreCount.setText(item.getChildrenNum() + "条回复");
        holder.commit_child.setVisibility(item.getChildrenNum() > 0 ? View.VISIBLE : View.GONE);
        if (!isParent) {//回复不显示更多按钮
            holder.commit_child.setVisibility(View.GONE);
        }

        AppUtil.showImage(context, item.getAvatar(),
                holder.iv_header, R.mipmap.video_user, R.mipmap.video_user);

        holder.mPosition = mPosition;
        // Each click reports the clicked child view and getLayoutPosition at click time, not the
        // bind-time index, so the caller tells like, reply-count and row clicks apart by view
        // identity.
        if (mOnItemClikListener != null) {
            holder.ll_like.setOnClickListener(null);
            holder.ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.ll_like, position);
                }
            });

            holder.commit_child.setOnClickListener(null);
            holder.commit_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.commit_child, position);
                }
            });

            holder.rl_group.setOnClickListener(null);
            holder.rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.rl_group, position);
                }
            });

            holder.rl_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.rl_group, position);

                    // Consumed, so the rl_group click does not also fire when the finger lifts.
                    return true;
                }
            });
        }

        // renzhen shows only for a non-null authType other than "00"; a null authType hides it
        // like "00".
        if (item.getAuthType()!=null&&!item.getAuthType().equals("00")){
            holder.renzhen.setVisibility(View.VISIBLE);
        }else {
            holder.renzhen.setVisibility(View.GONE);
        }

        // Set on every bind regardless of the item listener, passing the bound item's user id to
        // App.toTikTok.
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toTikTok(context,item.getUserId());
            }
        });
    }


    @Override
    public void onExpand(ExpandableTextView view) {
        // Records the state only when the tag is an Integer, which onBindViewHolder sets on every
        // bind.
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            mPositionsAndStates.put((Integer) object, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        // Records the state in the same way as onExpand, so collapsing a row overwrites its
        // expanded state at that position.
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            mPositionsAndStates.put((Integer) object, view.getExpandState());
        }
    }

    /**
     * Looks up each child view once per inflated row so later binds reuse the references.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        CircleImageView iv_header;
        LinearLayout ll_like;
        LinearLayout lin_more;
        RelativeLayout rl_group;
        ImageView iv_like;
        TextView tv_content;
        TextView tv_user_name;
        TextView tv_time;
        TextView tv_like_count;
        TextView tv_moreCount;
        View commit_child;
        ExpandableTextView expandableTextView;
        ImageView renzhen;

        public ItemViewHolder(View view) {
            super(view);
            ll_like = view.findViewById(R.id.ll_like);
            lin_more = view.findViewById(R.id.lin_more);
            rl_group = view.findViewById(R.id.rl_group);
            iv_header = view.findViewById(R.id.iv_header);
            iv_like = view.findViewById(R.id.iv_like);
            tv_like_count = view.findViewById(R.id.tv_like_count);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_moreCount = view.findViewById(R.id.tv_moreCount);
            commit_child = view.findViewById(R.id.commit_child);
            expandableTextView = view.findViewById(R.id.etvContent);
            renzhen=view.findViewById(R.id.renzhen);
        }
    }

    private OnItemClikListener mOnItemClikListener;


    public void setItemClikListener(OnItemClikListener onItemClikListener) {

        this.mOnItemClikListener = onItemClikListener;

    }

    /**
     * Long clicks on the row go to onItemLongClik; every other callback goes to onItemClik with
     * the clicked view.
     */
    public interface OnItemClikListener {

        void onItemClik(View v, int position);

        void onItemLongClik(View v, int position);
    }


    @Override
    public int getItemCount() {

        return beanList.size();
    }


}
