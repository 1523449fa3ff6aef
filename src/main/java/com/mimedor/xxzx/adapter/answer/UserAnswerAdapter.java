/*
 * Shows the user's questions and answers, one row per UserAnswerBean, switching between a question
 * layout with a read count and an answer layout with comment and like counts. The adapter owns
 * edits to its list: refreshData, add, loadMore and delete change it and send the matching notify
 * calls, and refreshData and delete keep the per-position expand states in mPositionsAndStates
 * aligned. onBindViewHolder restores those states into each ExpandableTextView, which reports
 * changes back through onExpand and onShrink. Clicks go to OnItemClikListener, which should be set
 * before rows bind.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.search.QuesImgAdapter;
import com.mimedor.xxzx.bean.answer.UserAnswerBean;
import com.mimedor.xxzx.bean.search.ImagesBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ScreenUtil;
import com.mimedor.xxzx.view.ExpandableTextView;

import java.util.List;

/**
 * 我的问答列表
 */
public class UserAnswerAdapter extends RecyclerView.Adapter<UserAnswerAdapter.ItemViewHolder> implements ExpandableTextView.OnExpandListener {

    /**
     * This is the caller's list itself, not a copy, so refreshData, add, loadMore and delete also
     * change the list the caller passed in.
     */
    private List<UserAnswerBean> beanList;
    private Context context;
    /**
     * Keys are adapter positions and values are ExpandableTextView expand states. Appends leave
     * the keys valid, refreshData clears them, and delete shifts them.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    private int etvWidth;

    public UserAnswerAdapter(Context context, List<UserAnswerBean> goodsBeans) {
        this.beanList = goodsBeans;
        this.context = context;
    }


    /**
     * Empties the list and the saved states, announces the removal of every old row, then fills
     * from data and announces the new rows. With 10 old items and 4 new, rows 0 to 9 are removed
     * and rows 0 to 3 inserted. Clearing the states stops old expand states from being applied to
     * new items at the same positions.
     */
    public void refreshData(List<UserAnswerBean> data) {
        int count = beanList.size();
        beanList.clear();
        mPositionsAndStates.clear();
        this.notifyItemRangeRemoved(0, count);

        beanList.addAll(data);
        this.notifyItemRangeInserted(0, data.size());
    }

    /**
     * Finds the item by equals, so only the first equal element is rebound; nothing happens when
     * the item is absent.
     */
    public void refreshItem(UserAnswerBean bean) {
        if (beanList.contains(bean)) {
            int position = beanList.indexOf(bean);
            this.notifyItemChanged(position);
        }

    }


    /**
     * Appends one item and notifies its index, which is the size minus 1.
     */
    public void add(UserAnswerBean data) {
        beanList.add(data);
        this.notifyItemInserted(beanList.size() - 1);

    }


    /**
     * Appends a page; with 20 items and a page of 10, rows 20 to 29 are announced.
     */
    public void loadMore(List<UserAnswerBean> list) {

        int count = beanList.size();
        this.beanList.addAll(list);
        this.notifyItemRangeInserted(count, list.size());

    }

    /**
     * Removes the first equal item and rebuilds the state map so states follow their items: the
     * removed position's entry is dropped and higher keys move down by one. With states at 2, 5
     * and 7, deleting position 5 leaves states at 2 and 6. The map is replaced before
     * notifyItemRemoved so any rebind after the removal reads the shifted keys.
     */
    public void delete(UserAnswerBean bean) {
        if (beanList.contains(bean)) {
            int position = beanList.indexOf(bean);
            beanList.remove(bean);
            SparseArray<Integer> shifted = new SparseArray<>();
            for (int i = 0; i < mPositionsAndStates.size(); i++) {
                int key = mPositionsAndStates.keyAt(i);
                if (key != position) {
                    shifted.put(key > position ? key - 1 : key, mPositionsAndStates.valueAt(i));
                }
            }
            mPositionsAndStates = shifted;
            this.notifyItemRemoved(position);
        }
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_answeruser, parent, false);
        ItemViewHolder pvh = new ItemViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {

        UserAnswerBean item = beanList.get(position);

        String time = TimeUtils.getRecentTimeSpanByNow(item.getCreateTime());
        holder.tv_time.setText(time);
        holder.tv_user_name.setText(TextUtils.isEmpty(item.getUserName()) ? " " : item.getUserName());
        holder.tv_userdesc.setText(TextUtils.isEmpty(item.getRemark()) ? " " : item.getRemark());


        AppUtil.showImage(context, item.getAvatar(),
                holder.iv_header,R.mipmap.video_user,R.mipmap.video_user);


        String content = " ";
        // A questionOrAnswer of 0 selects the question layout; any other value selects the answer
        // layout.
        if (item.getQuestionOrAnswer() == 0) {//问题
            content = TextUtils.isEmpty(item.getQuestion()) ? " " : item.getQuestion();
            holder.lintw.setVisibility(View.VISIBLE);
            holder.linhd.setVisibility(View.GONE);
            holder.hdCount.setVisibility(View.GONE);
            holder.ydCount.setText("阅读：" + AppUtil.formatNum(item.getRead(),true));
        } else {//回答
            holder.linhd.setVisibility(View.VISIBLE);
            holder.lintw.setVisibility(View.GONE);
            content = TextUtils.isEmpty(item.getAnswer()) ? " " : item.getAnswer();

            holder.pl_countNum.setText(item.getCommentCounts()+"");//评论数

            /**点赞*/
            if (item.isLiked()) {  //点赞
                holder.likeImg.setImageResource(R.mipmap.organ_zan);
            } else {  //未点赞
                holder.likeImg.setImageResource(R.mipmap.organ_unzan);
            }

            // Unlike the reply adapter, this adapter shows the like count as a number even when it
            // is 0.
            holder.likeCount.setText(item.getLikes()+"");
            if (item.isLiked()) { //点赞
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.qz_zan));
            } else {
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.text_gray));
            }

        }


        holder.tv_content.setText(content);

        // The width is read after layout in a posted Runnable; rows bound before that Runnable
        // runs pass 0 to updateForRecyclerView.
        if (etvWidth == 0) {
            holder.etvContent.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = holder.etvContent.getWidth();
                }
            });
        }
        // The bind position tag lets onExpand and onShrink store this row's state under the same
        // key that delete and refreshData maintain.
        holder.etvContent.setTag(position);
        holder.etvContent.setExpandListener(this);
        Integer integer = mPositionsAndStates.get(position);
        holder.etvContent.updateForRecyclerView(content, etvWidth, integer == null ? 0 : integer);

        // Both image views are hidden first because a recycled holder may still show the previous
        // item's images; an item with no images leaves both hidden.
        holder.rvImg.setVisibility(View.GONE);
        holder.imgOne.setVisibility(View.GONE);
        if (item.getImages() != null && item.getImages().size() > 0) {

            // More than one image fills a 3-column grid, with a new QuesImgAdapter on every bind;
            // exactly one image uses the single ImageView instead.
            if (item.getImages().size() > 1) {
                holder.rvImg.setVisibility(View.VISIBLE);
                holder.imgOne.setVisibility(View.GONE);
                QuesImgAdapter quesImgAdapter = new QuesImgAdapter(context, item.getImages());
                holder.rvImg.setItemAnimator(new DefaultItemAnimator());
                holder.rvImg.setAdapter(quesImgAdapter);
                holder.rvImg.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                holder.rvImg.setVisibility(View.GONE);
                holder.imgOne.setVisibility(View.VISIBLE);


                ViewGroup.LayoutParams layoutParams = holder.imgOne.getLayoutParams();
                // Portrait images (ratio below 1) get a height of half the screen width. For
                // example, a 1080 px screen gives 540 px. Other ratios get the layout's height.
                int halfWidth = ScreenUtil.getScreenWidth(context) / 2;
                int minHeight = halfWidth;
                ImagesBean bean = item.getImages().get(0);
                if (bean.getRatio() < 1) {
                    layoutParams.height = minHeight;
                } else {
                    // imgOneHeight is the layout height saved before any bind changed it, so a
                    // recycled row that was set to half the screen width gets its layout height
                    // back.
                    layoutParams.height = holder.imgOneHeight;
                }
                holder.imgOne.setLayoutParams(layoutParams);

                AppUtil.showDefaultImage(context,bean.getPicThumb(),
                        holder.imgOne,R.mipmap.img_defalut1,R.mipmap.img_defalut1);

                // Tapping the single image opens the photo wall with the item's images, starting
                // at index 0.
                holder.linImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.skipPhotoWall(context, item.getImages(),0);
                    }
                });

            }
        }


        // Each listener reports the clicked view and the holder's layout position at click time,
        // so the caller tells row, like, answer and delete clicks apart by view identity. Nothing
        // is attached while the listener is still null at bind time.
        if (mOnItemClikListener != null) {

            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, position);
                }
            });

            holder.likedetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.likedetail, position);
                }
            });

            holder.toAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.toAnswer, position);
                }
            });

            holder.lin_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.lin_delete, position);
                }
            });


        }

        // Delete shows on one's own questions and answers only.
        holder.lin_delete.setVisibility(item.getUserId() == App.USERID ? View.VISIBLE : View.GONE);
        // renzhen is shown only for a non-null authType other than "00".
        if (item.getAuthType()!=null&&!item.getAuthType().equals("00")){
            holder.renzhen.setVisibility(View.VISIBLE);
        }else {
            holder.renzhen.setVisibility(View.GONE);
        }

        // Attached on every bind, independent of the item listener, and passes the item's user id
        // to App.toTikTok.
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toTikTok(context,item.getUserId());
            }
        });
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // Stores the state under the Integer tag set at bind time; any other tag is ignored.
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            mPositionsAndStates.put((Integer) object, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        // Stores the collapsed state in the same way, overwriting any expanded state saved for
        // that position.
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            mPositionsAndStates.put((Integer) object, view.getExpandState());
        }
    }

    /**
     * Finds each child view once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        ImageView iv_header;
        TextView tv_user_name;
        TextView tv_time;
        TextView tv_content;
        ImageView likeImg;
        TextView likeCount;
        LinearLayout likedetail;
        LinearLayout pldetail;
        TextView pl_countNum;
        LinearLayout lin_delete;
        RecyclerView rvImg;
        TextView tv_userdesc;
        LinearLayout linhd;
        LinearLayout lintw;
        TextView hdCount;
        TextView ydCount;
        TextView toAnswer;
        ExpandableTextView etvContent;
        ImageView imgOne;
        int imgOneHeight;
        LinearLayout linImg;
        ImageView renzhen;//是否认证

        public ItemViewHolder(View view) {
            super(view);
            iv_header = view.findViewById(R.id.iv_header);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_content = view.findViewById(R.id.tv_content);
            likeImg = view.findViewById(R.id.likeImg);
            likeCount = view.findViewById(R.id.likeCount);
            likedetail = view.findViewById(R.id.likedetail);
            pldetail = view.findViewById(R.id.pldetail);
            pl_countNum = view.findViewById(R.id.pl_countNum);
            lin_delete = view.findViewById(R.id.lin_delete);
            rvImg = view.findViewById(R.id.rv_img);
            tv_userdesc = view.findViewById(R.id.tv_userdesc);
            linhd = view.findViewById(R.id.linhd);
            lintw = view.findViewById(R.id.lintw);
            hdCount = view.findViewById(R.id.hdCount);
            ydCount = view.findViewById(R.id.ydCount);
            toAnswer = view.findViewById(R.id.toAnswer);
            etvContent = view.findViewById(R.id.etvContent);
            imgOne = view.findViewById(R.id.imgOne);
            // Read here, before any bind resizes imgOne, so it keeps the height defined in the
            // layout for later binds of this holder.
            imgOneHeight = imgOne.getLayoutParams().height;
            linImg = view.findViewById(R.id.linImg);
            renzhen=view.findViewById(R.id.renzhen);

        }
    }

    private OnItemClikListener mOnItemClikListener;


    public void setItemClikListener(OnItemClikListener onItemClikListener) {

        this.mOnItemClikListener = onItemClikListener;

    }


    /**
     * Only onItemClik exists here; unlike the reply adapter, this interface has no long-click
     * callback.
     */
    public interface OnItemClikListener {

        void onItemClik(View v, int position);
    }


    @Override
    public int getItemCount() {

        return beanList.size();
    }


}
