/*
 * Renders a mixed comment list through the multi-item quick adapter base class: type 1 is a
 * comment row, type 3 a "more" row and type 4 an empty placeholder, each with its own layout.
 * convert switches on the item's type and hands the holder to one binder per type. Taps on the
 * like area, row, reply area and "more" row are registered with the base adapter's child-click
 * mechanism instead of a listener of its own, so the screen handles them through that adapter's
 * item-child click listener. It also builds the reply text whose owner part is a TextClickSpans.
 */
package com.mimedor.xxzx.tiktok.commit;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.video.VideoCommitBean;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentDialogAdapter1 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each number pairs an item type with its layout; convert handles exactly these three.
     */
    public CommentDialogAdapter1(List data) {
        super(data);
        addItemType(1, R.layout.item_comment);
        addItemType(3, R.layout.item_comment_new_more);
        addItemType(4, R.layout.item_comment_empty);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        final int type = item.getItemType();
        switch (type) {
            case 1:
                // Items of type 1 must be VideoCommitBean instances, or this cast throws.
                bindCommentParent(helper,(VideoCommitBean) item);
                break;
            case 4:
                bindEmpty(helper, item);
                break;
            case 3:
                bindCommonMore(helper, item);
                break;
        }
    }


    private void bindCommentParent(BaseViewHolder helper, VideoCommitBean item) {
        LinearLayout ll_like=helper.getView(R.id.ll_like);
        RelativeLayout rl_group=helper.getView(R.id.rl_group);
        CircleImageView iv_header=helper.getView(R.id.iv_header);
        ImageView iv_like=helper.getView(R.id.iv_like);
        TextView tv_like_count=helper.getView(R.id.tv_like_count);
        TextView tv_content=helper.getView(R.id.tv_content);
        TextView tv_moreCount=helper.getView(R.id.tv_moreCount);
        LinearLayout commit_child=helper.getView(R.id.commit_child);


        ll_like.setOnClickListener(null);
        ll_like.setTag(item.getItemType());
        // addOnClickListener makes the view report taps to the base adapter's child-click
        // listener, which sets its own click listener on the view.
        helper.addOnClickListener(R.id.ll_like);


        rl_group.setTag(item.getItemType());
        helper.addOnClickListener(R.id.rl_group);

        iv_like.setImageResource(item.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tv_like_count.setText(item.getLikes() + "");
        tv_like_count.setVisibility(item.getLikes() > 0 ? View.VISIBLE : View.GONE);
        // Only the number of replies is shown here, with no suffix.
        tv_moreCount.setText(item.getChildrenNum() + "");
        commit_child.setVisibility(item.getChildrenNum() > 0 ? View.VISIBLE : View.GONE);

        commit_child.setOnClickListener(null);
        commit_child.setTag(item.getItemType());
        helper.addOnClickListener(R.id.commit_child);

        helper.setText(R.id.tv_time, TimeUtils.getRecentTimeSpanByNow(item.getCreateTime()));
        helper.setText(R.id.tv_user_name, TextUtils.isEmpty(item.getUserName()) ? " " : item.getUserName());
        String content = TextUtils.isEmpty(item.getContent()) ? " " : item.getContent();
        tv_content.setText(content);

        // The avatar is loaded on every bind, with R.mipmap.video_user passed for both fallback
        // images.
        AppUtil.showImage(mContext, item.getAvatar(), iv_header, R.mipmap.video_user, R.mipmap.video_user);
    }

    private void bindCommonMore(BaseViewHolder helper, MultiItemEntity item) {
        LinearLayout ll_group=helper.getView(R.id.ll_group);
        ll_group.setTag(item.getItemType());
        helper.addOnClickListener(R.id.ll_group);
    }
    /**
     * The empty row's layout is static, so nothing is bound.
     */
    private void bindEmpty(BaseViewHolder helper, MultiItemEntity item) {
    }

    /**
     * 生成 "回复 owner : content" 文本，owner 部分可点击
     */
    public SpannableString makeReplyCommentSpan(final String owner, final String user_id, final String content) {
        String spanTemp = "回复 %s : %s";
        String formatSpan = String.format(spanTemp, owner, content);
        SpannableString spannableString = new SpannableString(formatSpan);
        // Example: owner "Ann" and content "hi" give "回复 Ann : hi"; start is 2 and end is 3 + 1 +
        // 2 = 6, so the span covers indexes 2 to 5, the space before the name plus the name. An
        // empty owner leaves the text unclickable.
        if (!TextUtils.isEmpty(owner)) {
            int start = 2;
            int end = owner.length() + 1 + start;
            spannableString.setSpan(new TextClickSpans() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The tap only shows a toast with the owner and user id.
                    Toast.makeText(mContext, owner + " id: " + user_id, Toast.LENGTH_LONG).show();

                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
