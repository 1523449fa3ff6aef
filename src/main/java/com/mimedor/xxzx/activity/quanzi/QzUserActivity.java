/*
 * Shows the members of one circle group in a paged, pull-to-refresh list. The first member of each
 * refreshed first page is shown separately in a header as the group owner. onCreate binds the
 * views and calls initViews, which reads the group id from the intent, wires refresh and load-more
 * to getData and starts the first load. getData fetches a page, appends it to beanList and records
 * the server total, then hands off to qzUserAdapter, which creates or updates the adapter and
 * decides whether another page exists. lookOption sends a follow or unfollow request for the
 * header owner or the last tapped member, and flips that user's local follow flag only after the
 * server reports success.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.fxqz.QzUserAdapter;
import com.mimedor.xxzx.bean.fxqz.CircleGroupUser;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QzUserActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.renzhen)
    ImageView renzhen;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.gz)
    ImageView gz;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_role)
    ImageView tvRole;
    @BindView(R.id.lin_usermeg)
    LinearLayout linUsermeg;
    @BindView(R.id.qzhu_sex)
    ImageView qzhuSex;
    @BindView(R.id.renzhen_name)
    TextView renzhenName;
    @BindView(R.id.lin_center)
    LinearLayout linCenter;
    @BindView(R.id.rel_main)
    RelativeLayout relMain;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Context mContext;
    /**
     * Group whose members are listed. It is -1 when the intent carries no groupId, and in that
     * case getData does nothing.
     */
    private int groupId;

    private QzUserAdapter qzUserAdapter;
    /**
     * Members shown in the list, never including the owner taken from a refreshed first page. It
     * is cleared on refresh and extended by each loaded page.
     */
    private List<CircleGroupUser> beanList = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Row count the server reports in its total field. It is reset to 0 on refresh and compared
     * with the loaded count to decide whether paging ends.
     */
    private long totalCount = 0;
    /**
     * 1-based page requested next. It is set to 1 on refresh and advanced only after a load that
     * still leaves rows on the server.
     */
    private int page;
    /**
     * Header user taken from the first row of a refreshed page. It starts as an empty object
     * rather than null.
     */
    CircleGroupUser qunzhu = new CircleGroupUser();
    /**
     * Last tapped list member. lookOption reads it when the follow request is for a list row.
     */
    private CircleGroupUser chooseCircleUser;

    /**
     * List sizes around the last append, used for the partial adapter update. With 9 rows loaded
     * and a page of 10 appended, old is 9, new is 19 and add is 10, so rows 9 to 18 are announced.
     */
    private int newListSize, oldListSize, addListSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qz_user);
        ButterKnife.bind(this);
        mContext = this;

        initViews();
        setListener();

        setStatusBar(false, Color.WHITE);

    }


    public void initViews() {
        groupId = getIntent().getIntExtra("groupId", -1);

        //标题栏
        titleView.initTitlebar(true,"圈子简介",this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });

        // The initial load is a refresh, so it also fills the owner header.
        getData(true);
    }

    private void getData(boolean isRefresh){
        if(groupId == -1){return;}
        // A refresh restarts at page 1 and empties the list at once. It notifies the adapter so
        // the list does not keep drawing rows that are gone while the request runs.
        if (isRefresh) {
            page = 1;
            totalCount = 0;
            beanList.clear();
            if (qzUserAdapter != null) {
                qzUserAdapter.notifyDataSetChanged();
            }
        }
        CommonRequest.circleGroupUsers(groupId, page, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---圈子成员获取成功---", "========" + result);
                if (result != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(result, Response.class);
                    // Only the success code reaches the list update. The logout code sends the
                    // user to log in again, and any other code shows the server's message.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            List<CircleGroupUser> tempBeanList = AppUtil.toBeanList(result, "rows", CircleGroupUser.class);
                            // Removing the owner means a refreshed first page of 10 rows yields 9
                            // list rows. Later pages keep all their rows.
                            if (isRefresh && tempBeanList.size() > 0) {//如果是刷新群主信息由下标为0的信息提供
                                qunzhu = tempBeanList.get(0);
                                tempBeanList.remove(0);
                                setQzMessage();
                            }
                            oldListSize = beanList.size();
                            beanList.addAll(tempBeanList);
                            newListSize = beanList.size();
                            addListSize = newListSize - oldListSize;

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // If total is missing or unreadable, the exception is only printed
                                // and totalCount keeps its earlier value, which is 0 after a
                                // refresh.
                                totalCount = jsonObject.getLong("total");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            qzUserAdapter(isRefresh);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                // Any failure stops the matching refresh or load-more animation. Only a timeout is
                // shown to the user.
                if (result.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子成员获取失败---", "========" + result);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    private void setQzMessage(){
        // Guards against a null first row taken from the response.
        if(qunzhu == null){return ;}
        AppUtil.showDefaultImage(mContext,
                qunzhu.getAvatar(), ivHeader, R.mipmap.video_user, R.mipmap.video_user);
        tvUserName.setText(qunzhu.getUserName()!= null ? qunzhu.getUserName(): "");

        // A null or "00" auth type hides the badge and its name. Any other value shows the badge
        // and sets the auth name.
        if (qunzhu.getAuthType() != null && !qunzhu.getAuthType().equals("00")) {
            renzhen.setVisibility(View.VISIBLE);
            renzhenName.setText(qunzhu.getAuthName() != null ? qunzhu.getAuthName() : "");
        }else {
            renzhen.setVisibility(View.GONE);
            renzhenName.setVisibility(View.GONE);
        }

        // Sex "0" selects nan_icon. Any other value, including null, selects nv_icon.
        qzhuSex.setImageResource(qunzhu.getSex() != null && qunzhu.getSex().equals("0") ? R.mipmap.nan_icon : R.mipmap.nv_icon);
        if (qunzhu.getRoleName() != null) {
            // A role name not listed here leaves tvRole's previous image in place.
            switch (qunzhu.getRoleName()) {
                case "老师":
                    tvRole.setImageResource(R.mipmap.organ_qzls);
                    break;
                case "家有星宝":
                    tvRole.setImageResource(R.mipmap.organ_qzjyxb);
                    break;
                case "公益人士":
                    tvRole.setImageResource(R.mipmap.organ_qzgyrs);
                    break;
                case "康复机构":
                    tvRole.setImageResource(R.mipmap.organ_qzkfjg);
                    break;
                case "超级管理员":
                    tvRole.setImageResource(R.mipmap.organ_qzcjgly);
                    break;
                case "其他":
                    tvRole.setImageResource(R.mipmap.organ_qzqt);
                    break;
            }
        }
        if (qunzhu.isFollowed())
            gz.setImageResource(R.mipmap.organ_qzyg);
        else
            gz.setImageResource(R.mipmap.organ_qzgz);
        // Clicking the header follow icon toggles follow for the owner, not for a list row.
        gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookOption(0,true);
            }
        });
        // The follow icon is hidden when the owner's user id equals App.USERID.
        if (qunzhu.getUserId() == App.USERID) {
            gz.setVisibility(View.GONE);
        }else {
            gz.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called after every successful page load. The first call installs the layout manager,
     * animator, adapter and click handler. Later calls notify the existing adapter: fully on
     * refresh and by range on load-more. Both paths then either end paging or advance page.
     */
    private void qzUserAdapter(boolean isRefresh){
        if (qzUserAdapter == null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setItemAnimator(new DefaultItemAnimator());
            qzUserAdapter = new QzUserAdapter(mContext, beanList);
            recycleView.setAdapter(qzUserAdapter);
            // The first load started by initViews is a refresh, so the refresh animation is ended
            // here.
            refreshLayout.finishRefresh();
            qzUserAdapter.setItemClikListener(new QzUserAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    //点击圈子列表
                    if (beanList == null || beanList.size() == 0 || position >= beanList.size()) return;
                    chooseCircleUser = beanList.get(position);
                    LogUtil.e("---跳转个人主页---",
                            "========" + chooseCircleUser.toString());

                    // The adapter reports which child was tapped. The follow icon id toggles
                    // follow, and any other view opens that user's page through App.toTikTok.
                    if(view.getId() == R.id.gz){//关注
                        lookOption(position,false);
                    }else {//跳转个人主页
                        App.toTikTok(mContext,chooseCircleUser.getUserId());
                    }

                }
            });

            // beanList lacks the owner, so size + 1 is the number of rows received. With total 15,
            // the first page leaves 9 rows and 15 <= 10 fails, so page becomes 2. The second page
            // adds 5, and 15 <= 15 ends paging.
            if (totalCount <= beanList.size()+1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
            }
        } else {
            if (isRefresh) {
                qzUserAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                // Re-enables load-more after an earlier page reported no more data.
                refreshLayout.resetNoMoreData();
            } else {
                //此处使用局部刷新
                qzUserAdapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                // The start index newListSize - addListSize equals the size before the append, so
                // only the new rows are inserted and rebound.
                qzUserAdapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <= beanList.size()+1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
        // The empty view follows totalCount, not the list size, and is updated only on refresh.
        if (isRefresh) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
            }

        }
    }


    private void lookOption(int position,boolean isQunz){
       // Kept in a final local so the reply updates the user tapped when the request was sent,
       // even if another row is tapped before it returns.
       final CircleGroupUser target = chooseCircleUser;
       // The action is the opposite of the user's current follow state.
       String s = isQunz ?
               ( qunzhu.isFollowed() ? "unfollow" : "follow"):
               ( chooseCircleUser.isFollowed() ? "unfollow" : "follow");
        CommonRequest.lookOption(this,s,
                isQunz ? qunzhu.getUserId() : chooseCircleUser.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注操作获取成功---", "========" + result);
                if (result != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            // The follow flag is flipped locally only after the server confirms.
                            // The icon or row is then redrawn from the new value.
                            if(isQunz){
                                qunzhu.setFollowed(!qunzhu.isFollowed());
                                if(qunzhu.isFollowed()){
                                    gz.setImageResource(R.mipmap.organ_qzyg);
                                }else {
                                    gz.setImageResource(R.mipmap.organ_qzgz);
                                }
                            }else {
                                target.setFollowed(!target.isFollowed());
                                int index = beanList.indexOf(target);
                                if (index >= 0) {
                                    beanList.set(index,target);
                                }
                                qzUserAdapter.refreshItem(target);
                            }
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                // On failure the follow state and icons stay as they were. Only a timeout is
                // reported.
                if (result.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + result);
            }
        });
    }


    private void setListener(){
    }

}
