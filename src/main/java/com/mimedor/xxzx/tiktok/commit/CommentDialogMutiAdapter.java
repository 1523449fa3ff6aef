/*
 * Only type 1 is registered, mapped to item_comment; each such row shows like state and count,
 * relative time, name, text, reply count, a verified badge and the avatar, then wires four child
 * views for click handling.
 */
package com.mimedor.xxzx.tiktok.commit;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.video.VideoCommitBean;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

/**
 * 视频评论弹窗的列表：类型 1 为一条评论（VideoCommitBean）。
 * 点击 rl_group（回复）、ll_like（点赞）、commit_child（全部回复）、iv_header（主页）经 OnItemChildClickListener 回调，
 * 这些 View 的 tag 为条目类型。
 */
public class CommentDialogMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CommentDialogMutiAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_comment);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        // Other types have no layout here, so they are skipped rather than cast.
        if (item.getItemType() != 1) return;
        // Every type-1 item must be a VideoCommitBean, or this cast throws ClassCastException.
        VideoCommitBean bean = (VideoCommitBean) item;
        ImageView ivLike = helper.getView(R.id.iv_like);
        ivLike.setImageResource(bean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        helper.setText(R.id.tv_like_count, bean.getLikes() + "");
        // Zero likes hides the count, so "0" never shows.
        helper.getView(R.id.tv_like_count).setVisibility(bean.getLikes() > 0 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_time, TimeUtils.getRecentTimeSpanByNow(bean.getCreateTime()));
        // A null or empty name or content is shown as a single space.
        helper.setText(R.id.tv_user_name, TextUtils.isEmpty(bean.getUserName()) ? " " : bean.getUserName());
        helper.setText(R.id.tv_content, TextUtils.isEmpty(bean.getContent()) ? " " : bean.getContent());
        // E.g. 3 children gives "3条回复"; the whole reply row is hidden when the count is 0.
        helper.setText(R.id.tv_moreCount, bean.getChildrenNum() + "条回复");
        helper.getView(R.id.commit_child).setVisibility(bean.getChildrenNum() > 0 ? View.VISIBLE : View.GONE);
        // The verified badge shows for any non-null authType other than "00"; null hides it.
        helper.getView(R.id.renzhen).setVisibility(bean.getAuthType() != null && !bean.getAuthType().equals("00") ? View.VISIBLE : View.GONE);
        AppUtil.showImage(mContext, bean.getAvatar(), helper.getView(R.id.iv_header), R.mipmap.video_user, R.mipmap.video_user);
        for (int id : new int[]{R.id.rl_group, R.id.ll_like, R.id.commit_child, R.id.iv_header}) {
            // The tag holds the bean's type, here always 1, so a listener can read it from the
            // tapped view.
            helper.getView(id).setTag(bean.getItemType());
            // Routes taps on this view to the adapter's OnItemChildClickListener.
            helper.addOnClickListener(id);
        }
    }
}
