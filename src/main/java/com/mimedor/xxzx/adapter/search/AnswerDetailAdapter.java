/*
 * Binds AnswerDetailBean entries to item_answer_detail rows: like icon and count, author name and
 * avatar, answer text, comment count, an author badge and the answer's images. The isFirstBest
 * flag and total decide which header section a row shows. Images appear either as one sized
 * picture or as a three-column grid backed by QuesImgAdapter. Taps on the like area, the
 * expandable text, the child-comment view and the row, plus a long press on the row, go to one
 * OnItemClikListener with the row's current layout position; an avatar tap goes straight to
 * App.toTikTok.
 */
package com.mimedor.xxzx.adapter.search;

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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.search.AnswerDetailBean;
import com.mimedor.xxzx.bean.search.ImagesBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ScreenUtil;
import com.mimedor.xxzx.view.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AnswerDetailAdapter extends RecyclerView.Adapter<AnswerDetailAdapter.ItemViewHolder> {
    private Context context;
    private List<AnswerDetailBean> beanList;
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    private OnItemClikListener mOnItemClikListener;
	/**
	 * When false, commit_child is hidden on every bind; nothing in this class shows it again.
	 */
	private boolean isParent;
	private boolean isFirstBest;
	/**
	 * Appended to the header text of the row that carries the more-answers section.
	 */
	private long total;

	/**
	 * Neither setter notifies the adapter, so rows already on screen keep their headers and count
	 * until they are rebound.
	 */
	public void setTotal(long total) {
		this.total = total;
	}

	public void setFirstBest(boolean isFirstBest) {
		this.isFirstBest = isFirstBest;
	}

	private int etvWidth;
	private int type;
	public AnswerDetailAdapter(Context context, List<AnswerDetailBean> beanList, boolean isParent, boolean isFirstBest,long total) {
        this.beanList = beanList;
        this.context = context;
        this.isParent = isParent;
        this.isFirstBest = isFirstBest;
		this.total = total;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int mPosition) {
        final AnswerDetailBean commitInfo = beanList.get(mPosition);
		// Both sections are reset first because holders are recycled; without this a header shown
		// at row 0 would reappear on whatever row reuses that holder.
		holder.relBest.setVisibility(View.GONE);
		holder.relMore.setVisibility(View.GONE);
		// With isFirstBest true, row 0 gets the best section and row 1 the more-answers section;
		// with it false, row 0 gets the more-answers section. Every other row shows neither.
		if (isFirstBest) {
			if (mPosition == 0) {
				holder.relBest.setVisibility(View.VISIBLE);
			} else if (mPosition == 1) {
				holder.relMore.setVisibility(View.VISIBLE);
				holder.tvCommitCount.setText("更多回答  " + total);
			}
		} else {
			if (mPosition == 0) {
				holder.relMore.setVisibility(View.VISIBLE);
				holder.tvCommitCount.setText("更多回答  " + total);
			}
		}
		holder.iv_like.setImageResource(commitInfo.isLiked()?R.mipmap.organ_zan:R.mipmap.organ_unzan);
        // A like count of zero or less shows a fixed label instead of a number, while 12 shows
        // "12"; the text colour follows the liked flag.
        holder.tv_like_count.setText(commitInfo.getLikes()<=0?"赞":commitInfo.getLikes()+"");
        if(commitInfo.isLiked()){
			holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
		}else {
			holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.commit_text));
		}
        String time = TimeUtils.getRecentTimeSpanByNow(commitInfo.getCreateTime());
        holder.tv_time.setText(time);
        // TextUtils.isEmpty is true for both null and empty, so either becomes a single space; the
        // same answer text fills both the plain and the expandable view.
        holder.tv_user_name.setText(TextUtils.isEmpty(commitInfo.getUserName())?" ":commitInfo.getUserName());
        String answer = TextUtils.isEmpty(commitInfo.getAnswer())?" ":commitInfo.getAnswer();
        holder.tv_content.setText(answer);
        holder.expandableTextView.setText(answer);

		// A null or empty image list hides both image views; two or more images use the grid;
		// exactly one uses imgOne.
		if (commitInfo.getImages() != null && commitInfo.getImages().size() > 0) {
			if (commitInfo.getImages().size() > 1) {
				holder.rvImg.setVisibility(View.VISIBLE);
				holder.imgOne.setVisibility(View.GONE);
				// A new adapter and GridLayoutManager are built on each bind of a multi-image row.
				QuesImgAdapter quesImgAdapter = new QuesImgAdapter(context, commitInfo.getImages());
				holder.rvImg.setItemAnimator(new DefaultItemAnimator());
				holder.rvImg.setAdapter(quesImgAdapter);
				holder.rvImg.setLayoutManager(new GridLayoutManager(context, 3));
			} else {
				holder.rvImg.setVisibility(View.GONE);
				holder.imgOne.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = holder.imgOne.getLayoutParams();
				// Half the screen width, for example 540 on a 1080-wide screen. It becomes the
				// height only when the ratio is below 1; otherwise the layout's height is used.
				int screenWidth = ScreenUtil.getScreenWidth(context) / 2;
				ImagesBean answerImageBean = commitInfo.getImages().get(0);
				// A ratio below 1 gets the half-width height; otherwise imgOneHeight, the height
				// read from the inflated layout, is put back, so a holder that last showed a
				// low-ratio image does not keep its changed height.
				if (answerImageBean.getRatio() < 1) {
					layoutParams.height = screenWidth;
				} else {
					layoutParams.height = holder.imgOneHeight;
				}
				holder.imgOne.setLayoutParams(layoutParams);
				AppUtil.showDefaultImage(context, answerImageBean.getPicThumb(), holder
						.imgOne, R.mipmap.img_defalut1, R.mipmap.img_defalut1);
				// Tapping the single image opens the photo wall at index 0 with the full image
				// list.
				holder.linImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtil.skipPhotoWall(context, commitInfo.getImages(), 0);
					}
				});
			}
		} else {
			holder.rvImg.setVisibility(View.GONE);
			holder.imgOne.setVisibility(View.GONE);
		}

		holder.tv_moreCount.setText(commitInfo.getCommentCounts()+"");
        if (!isParent) {
			holder.commit_child.setVisibility(View.GONE);
        }
		AppUtil.showImage(context, commitInfo.getAvatar(), holder.iv_header,
				R.mipmap.video_user, R.mipmap.video_user);
        holder.mPosition = mPosition;
        // Each handler reads getLayoutPosition when the tap happens rather than using mPosition,
        // so the position reported matches the row's place at click time.
        if (mOnItemClikListener != null) {
            holder.ll_like.setOnClickListener(null);
            holder.ll_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = holder.getLayoutPosition();
					mOnItemClikListener.onItemClik(holder.ll_like, position);
				}
			});
			holder.expandableTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = holder.getLayoutPosition();
					mOnItemClikListener.onItemClik(holder.expandableTextView, position);
				}
			});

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
			// The long press is consumed, so the click on rl_group does not fire after it.
			holder.rl_group.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int position = holder.getLayoutPosition();
					mOnItemClikListener.onItemLongClik(holder.rl_group, position);
					return true;
				}
			});
        }
		// A null auth type or the value "00" hides the badge; any other value shows it.
		if (commitInfo.getAuthType() == null || commitInfo.getAuthType().equals("00")) {
			//是否认证
			holder.renzhen.setVisibility(View.GONE);
		}else{
			holder.renzhen.setVisibility(View.VISIBLE);
		}
		// The avatar tap is set whether or not an item listener exists.
		holder.iv_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.toTikTok(context,commitInfo.getUserId());
			}
		});
    }

	public void setItemClikListener(OnItemClikListener itemClikListener) {
        this.mOnItemClikListener = itemClikListener;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public interface OnItemClikListener {
        /**
         * The tapped view is passed so one callback can tell the like area, text, child-comment
         * view and row apart.
         */
        void onItemClik(View view, int position);
        void onItemLongClik(View v, int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        LinearLayout ll_like;
        LinearLayout lin_more;
        RelativeLayout rl_group;
        CircleImageView iv_header;
        ImageView iv_like;
        TextView tv_like_count;
        TextView tv_time;
        ExpandableTextView expandableTextView;
        TextView tv_user_name;
        TextView tv_moreCount;
        RecyclerView rvImg;
		TextView tv_content;
        View commit_child;
        RelativeLayout relBest;
        RelativeLayout relMore;
        TextView tvCommitCount;
        LinearLayout linImg;
        ImageView imgOne;
        int imgOneHeight;
		ImageView renzhen;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_like = itemView.findViewById(R.id.ll_like);
            lin_more = itemView.findViewById(R.id.lin_more);
            rl_group = itemView.findViewById(R.id.rl_group);
            iv_header = itemView.findViewById(R.id.iv_header);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_like_count = itemView.findViewById(R.id.tv_like_count);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_moreCount = itemView.findViewById(R.id.tv_moreCount);
            commit_child = itemView.findViewById(R.id.commit_child);
            expandableTextView = itemView.findViewById(R.id.etvContent);
            rvImg = itemView.findViewById(R.id.rv_img);
            relBest = itemView.findViewById(R.id.rel_best);
            relMore = itemView.findViewById(R.id.rel_more);
            tvCommitCount = itemView.findViewById(R.id.tv_commitCount);
            imgOne = itemView.findViewById(R.id.imgOne);
            // Read at construction, before any bind changes the params, so it keeps the layout's
            // own height for restoring later.
            imgOneHeight = imgOne.getLayoutParams().height;
            linImg = itemView.findViewById(R.id.linImg);
			renzhen = itemView.findViewById(R.id.renzhen);
        }

    }
}
