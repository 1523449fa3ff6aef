/*
 * Binds a list of circle group users into RecyclerView rows, each showing name, avatar, a
 * follow-state icon, a verification badge and a role icon. The adapter reads the list passed to
 * the constructor directly, so the caller must follow any change to it with a notify call;
 * refreshItem does this for one element. Taps on the follow icon and on the whole row both go to
 * the single listener from setItemClikListener. Rows only get tap handlers if that listener was
 * set before they were bound.
 */
package com.mimedor.xxzx.adapter.fxqz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.fxqz.CircleGroupUser;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.utils.AppUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//圈子用户列表适配器
public class QzUserAdapter extends RecyclerView.Adapter<QzUserAdapter.ItemViewHolder> {

    private Context context;
    private List<CircleGroupUser> beanList;

    private OnItemClikListener mOnItemClikListener;

    /**
     * The row is found through the list's equals lookup, and a bean not in the list redraws
     * nothing. indexOf returns the first match, so with equal duplicates only the first of them is
     * redrawn.
     */
    public void refreshItem(CircleGroupUser bean) {
        if (beanList.contains(bean)) {
            notifyItemChanged(beanList.indexOf(bean));
        }
    }

    public QzUserAdapter(Context context, List<CircleGroupUser> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qzuser, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CircleGroupUser bean = beanList.get(position);
        holder.tv_user_name.setText(bean.getUserName() != null ? bean.getUserName() : "");
        // The avatar loads through AppUtil with video_user as both placeholder and error image; a
        // null avatar is passed on as is.
        AppUtil.showDefaultImage(context, bean.getAvatar(), holder.iv_header, R.mipmap.video_user, R.mipmap.video_user);

        // Both branches set the icon because holders are recycled; without one of them a row could
        // show the previous user's follow state.
        if (bean.isFollowed()) {//已关注
            holder.gz.setImageResource(R.mipmap.organ_qzyg);
        } else {
            holder.gz.setImageResource(R.mipmap.organ_qzgz);
        }
        // Visibility is reset in both branches so that a holder recycled from the current user's
        // own row shows the button again for other users.
        if (bean.getUserId() == App.USERID) {//自己
            holder.gz.setVisibility(View.GONE);
        } else {
            holder.gz.setVisibility(View.VISIBLE);
        }

        // The badge and its label show for any non-null authType other than "00". A null authType
        // or "00" hides both, and a null authName then gives empty text.
        if (bean.getAuthType() != null && !bean.getAuthType().equals("00")) {
            holder.renzhen.setVisibility(View.VISIBLE);
            holder.tv_renzhen.setVisibility(View.VISIBLE);
            holder.tv_renzhen.setText(bean.getAuthName() != null ? bean.getAuthName() : "");
        } else {
            holder.renzhen.setVisibility(View.GONE);
            holder.tv_renzhen.setVisibility(View.GONE);
        }

        // The icon is cleared first so that a null role name, or one matching none of the six
        // cases, leaves no icon from an earlier row.
        holder.tv_role.setImageDrawable(null);
        if (bean.getRoleName() != null) {
            //按角色名显示角色图标
            switch (bean.getRoleName()) {
                case "家有星宝":
                    holder.tv_role.setImageResource(R.mipmap.organ_qzjyxb);
                    break;
                case "公益人士":
                    holder.tv_role.setImageResource(R.mipmap.organ_qzgyrs);
                    break;
                case "康复机构":
                    holder.tv_role.setImageResource(R.mipmap.organ_qzkfjg);
                    break;
                case "超级管理员":
                    holder.tv_role.setImageResource(R.mipmap.organ_qzcjgly);
                    break;
                case "老师":
                    holder.tv_role.setImageResource(R.mipmap.organ_qzls);
                    break;
                case "其他":
                    holder.tv_role.setImageResource(R.mipmap.organ_qzqt);
                    break;
            }
        }

        // The click handlers below do not read this stored position; they ask for
        // getLayoutPosition when tapped.
        holder.mPosition = position;
        if (mOnItemClikListener != null) {
            // Both handlers pass the view that was tapped, so the listener tells a follow tap (gz)
            // from a row tap (itemView) by comparing the view it receives.
            holder.gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not captured at bind, so it reflects the
                    // row's current place even if items moved without a rebind.
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.gz, position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Read only during binding, so it affects rows bound afterwards; rows already on screen keep
     * what they were given.
     */
    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

    //声明成接口
    public interface OnItemClikListener {
        /**
         * Receives either the follow icon or the row root, together with that row's layout
         * position.
         */
        void onItemClik(View view, int postion);
    }

    /**
     * Looks up the row's child views once when the holder is created, so each bind reuses them
     * without searching the layout again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_header;
        public TextView tv_user_name, tv_renzhen;
        public ImageView gz, renzhen, tv_role;
        public int mPosition;

        public ItemViewHolder(View itemView) {
            super(itemView);
            renzhen = itemView.findViewById(R.id.renzhen);
            tv_role = itemView.findViewById(R.id.tv_role);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_renzhen = itemView.findViewById(R.id.tv_renzhen);
            gz = itemView.findViewById(R.id.gz);
        }
    }
}
