/*
 * Shows a paged, pull-to-refresh list of circle posts above a horizontal strip of the circles the
 * user has joined, and lets the user like, delete, follow, open and comment on posts. Comments
 * appear in two bottom-sheet dialogs built during initView: one holds the top-level comments of
 * the post in quanBean, the other holds the replies to the comment in commitBean. Both are loaded
 * by initCommitData, which uses its isLoadData flag to pick which paging state and list to use.
 * Each network callback reads the Response code first: the success code updates lists and
 * adapters, the logout code passes the message to the activity's resetLogin, and any other code is
 * shown as a toast. Click handlers set the shared fields quanBean, commitBean, commitChildBean and
 * topMap before the requests that read them, so the order of clicks decides what a request
 * targets.
 */
package com.mimedor.xxzx.fragment.subpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.quanzi.PushQzActivity;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.adapter.Main3ItemAdapter;
import com.mimedor.xxzx.adapter.quanzi.FxqzAdapter;
import com.mimedor.xxzx.adapter.quanzi.MyQuanziDetailAdapter;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.listener.OnMyListener;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.commit.utils.InputTextMsgDialog;
import com.mimedor.xxzx.tiktok.commit.utils.RecyclerViewUtil;
import com.mimedor.xxzx.tiktok.commit.utils.SoftKeyBoardListener;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.dialog.MoreDialog;
import com.mimedor.xxzx.view.inputDialog.CommentDialog;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose layout comes from getLayoutId and whose views are set up in initView. mContext is
 * assigned in initView but is not declared in this class, and every request callback uses it for
 * toasts and adapters.
 */
public class QuanZiFragment extends BaseFragment {

    private String TAG = "QuanZiFragment";

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.linPush)
    LinearLayout linPush;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.fxqz)
    RecyclerView fxqz;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;

    /**
     * Server-reported size of the post list, read from the "total" field of each page. Paging
     * stops once beanList holds at least this many posts.
     */
    private long totalCount = 0;
    /**
     * pageNum is the next page to request. It starts at 1, goes back to 1 on refresh, and advances
     * only after a page arrives while more posts remain.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Backing list of posts. It is passed to Main3ItemAdapter when the adapter is created, and
     * click positions from that adapter are looked up here.
     */
    private List<QuanBean> beanList = new ArrayList<>();
    private Main3ItemAdapter adapter;
    /**
     * newListSize, addListSize and oldListSize record beanList's size after and before a page is
     * appended. Load-more uses them to notify only the inserted range. For example, 10 old posts
     * plus a page of 10 gives old 10, new 20 and added 10, so notifications start at index 10.
     */
    private int newListSize;
    private int addListSize;
    private int oldListSize;
    /**
     * Post that was last clicked in the main list. Comment fetching, comment posting and
     * updateCommit all read it, so it must be set before the comment sheet opens.
     */
    private QuanBean quanBean = new QuanBean();

    private List<CircleGroupMenu> fxBeanList = new ArrayList<>();
    private FxqzAdapter fxqzAdapter;
    private MoreDialog moreDialogView;
    private CommentDialog commentDialog;
    /**
     * Top of the anchor view used to scroll the main list when the input dialog opens. Its
     * negation scrolls the list back when the dialog is dismissed.
     */
    private int offsetY;

    /**
     * Default hint for the top-level comment input dialog.
     */
    private String hintText = "评论已就绪，开始吧";
    /**
     * pageCommitSize is the page size for both top-level comments and replies. pageCommitNum is
     * the next top-level page.
     */
    private int pageCommitSize = 10, pageCommitNum = 1;
    private long totalCommitCount = 0;
    /**
     * Shared request body. It is cleared and refilled by both initCommitData and addComment, so
     * each request carries only the keys of the call that built it most recently.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    private SmartRefreshLayout refreshCommitLayout;
    private RecyclerView rv_commit;
    private TextView tv_commitCount;

    /**
     * Copy of commitList taken just before a page is appended. Its size is where the inserted
     * range starts.
     */
    private List<QuanBean.CommentListBean> commitOldList = new ArrayList<>();
    private List<QuanBean.CommentListBean> commitList = new ArrayList<>();
    private MyQuanziDetailAdapter commentDialogAdapter;
    /**
     * Latest slide offset reported by the top-level sheet. Values below zero mean the sheet has
     * been dragged below its collapsed height.
     */
    private float slideOffset = 0f;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Top-level comment that was last clicked or long-pressed. Reply fetching, reply posting, the
     * reply-sheet header, likes and deletes all act on it.
     */
    private QuanBean.CommentListBean commitBean = new QuanBean.CommentListBean();
    /**
     * Sort order for top-level comments (commitOrderByHot) and for replies (commitOrderByHot1).
     * true sends "likes" as the order field and false sends "createTime".
     */
    private boolean commitOrderByHot = true, commitOrderByHot1 = true;
    private InputTextMsgDialog inputTextMsgDialog;
    private View emptyView;

    private float slideChildOffset = 0f;

    /**
     * Next reply page. It uses the same page size as top-level comments.
     */
    private int pageChildNum = 1;
    private MoreDialog moreChildDialogView;
    /**
     * Reply that was last clicked or long-pressed in the reply sheet. likeOption and deleteComment
     * read it when isParent or isDel is false.
     */
    private QuanBean.CommentListBean commitChildBean = new QuanBean.CommentListBean();
    private List<QuanBean.CommentListBean> commitChildOldList = new ArrayList<>();
    private List<QuanBean.CommentListBean> commitChildList = new ArrayList<>();
    private long totalChildCount = 0;
    private MyQuanziDetailAdapter commentChildAdapter;
    private BottomSheetDialog bottomSheetChildDialog;
    private SmartRefreshLayout refreshLayoutChild;
    private RecyclerView rv_commitChild;
    private ImageView iv_header;
    private ImageView renzhen;
    private ImageView iv_like;
    private LinearLayout ll_like;
    private TextView tv_like_count;
    private TextView tv_time;
    private TextView tv_user_name;
    private TextView tv_content;
    private TextView tv_commitChildCount;
    /**
     * Broadcast receiver that is registered in initView and unregistered in onDestroyView.
     */
    private LocalReceiver localReceiver;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qz;
    }

    @Override
    public void fetchData() {

    }

    @Override
    protected void initView(View view) {
        mContext=getContext();
        // Binding must come first, because every later step in this method touches bound views.
        unbinder = ButterKnife.bind(this, view);

        emptyText.setText("暂无相关圈子");
        // If initView runs again while the adapters already exist, they are reattached to the
        // newly bound RecyclerViews, so the loaded posts and circles appear without another
        // request.
        if (adapter != null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
        }
        if (fxqzAdapter != null) {
            fxqz.setLayoutManager(new MyLinearLayoutManager(mContext,MyLinearLayoutManager.HORIZONTAL,false));
            fxqz.setAdapter(fxqzAdapter);
        }

        // Registration errors are only printed. In that case the fragment still works, but pushes
        // no longer trigger a refresh.
        try {
            //接收
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("pushSuccess");
            localReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }


        initClick();

        // Pull-to-refresh restarts the list from page 1. Load-more appends the page held in
        // pageNum.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            //首次刷新加载
            searchData(true);
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            searchData(false);
        });

        // Initial load of the first page of posts.
        searchData(true);

        getFxData();

        // Created before the dialogs are built. getListener and initChildListener attach a scroll
        // listener only when these are non-null.
        mRecyclerViewUtil = new RecyclerViewUtil();
        mRecyclerViewChildUtil = new RecyclerViewUtil();

        // Builds the top-level sheet without showing it. initCommit shows it later.
        showSheetDialog();

        // On this first call, showChildDialog builds the reply sheet and starts a reply fetch for
        // the default, empty commitBean, but does not show the sheet. Later calls reset, refetch
        // and show it.
        showChildDialog();
    }

    private void initClick() {
        // Opens PushQzActivity to write a new post. After a successful push, this fragment
        // refreshes only through the "pushSuccess" broadcast.
        linPush.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PushQzActivity.class);
            startActivity(intent);
        });
    }

    /**
     * 获取我加入的圈子
     */
    private void getFxData(){
        // Requests one page of up to 100 joined circles. This strip has no paging.
        CommonRequest.circleGroupMyGroup(1, 100, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---我加入圈子获取成功---","========" + result);
                if (result != null) {
                    Response bean1 = new Gson().fromJson(result, Response.class);
                    if (bean1.getCode() != null &&
                            bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                        // An empty success body is reported as an unknown error rather than
                        // parsed.
                        if (!result.equals("")) {
                            fxBeanList.clear();
                            // Reads the "data" array. The old entries are cleared first, so the
                            // list holds only this response.
                            ArrayList<CircleGroupMenu> mContentList=AppUtil.toBeanList(result,"data",CircleGroupMenu.class);
                            //手动加一个推荐的item
                            mContentList.add(0,new CircleGroupMenu("发现啦啦啦"));
                            fxBeanList.addAll(mContentList);
                            setfxAdapter();
                        }else {
                            ToastUtils.showToast(mContext,"未知错误，请联系相关人员");
                        }
                    } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                        //退出登录
                        ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only timeouts are shown to the user. Other failures are just logged.
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---我加入圈子获取失败---","========" + error);
            }
        });
    }

    /**
     * fxzrecycleview的加载
     */
    private void setfxAdapter() {
        // The adapter is created once over fxBeanList. Later loads replace that list's contents in
        // place, so a notify is enough.
        if (fxqzAdapter == null){
            fxqzAdapter = new FxqzAdapter(mContext, fxBeanList);
            fxqz.setLayoutManager(new MyLinearLayoutManager(mContext,MyLinearLayoutManager.HORIZONTAL,false));
            fxqz.setAdapter(fxqzAdapter);
        }else {
            fxqzAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 获取圈子列表
     * @param refresh
     */
    public void searchData(boolean refresh) {
        // A refresh empties the list and resets to page 1 before the request, so old posts
        // disappear while the first page loads.
        if (refresh) {
            beanList.clear();
            pageNum = 1;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // pageNum is read when the call is made. It is advanced by searchAdapter only after a
        // successful page arrives.
        CommonRequest.circleList("select", pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---圈子列表获取成功---","========" + result);
                if (result != null) {
                    Response bean1 = new Gson().fromJson(result, Response.class);
                    if (bean1.getCode() != null &&
                            bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                        // Only success responses reach getBean. The refresh flag decides whether
                        // the adapter replaces its data or appends.
                        getBean(refresh, result);
                    } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                        //退出登录
                        ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                    } else {
                        //操作失败
                        ToastUtils.showToast(mContext, bean1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---圈子列表获取失败---","========" + error);
            }
        });
    }

    /**
     * Parses the "rows" array, appends it to beanList, records the sizes around the append and
     * updates totalCount before handing the page to searchAdapter.
     */
    private void getBean(boolean refresh, String result) {
        if (!result.equals("")){
            ArrayList<QuanBean> mContentList=AppUtil.toBeanList(result,"rows",QuanBean.class);

            oldListSize = beanList.size();
            beanList.addAll(mContentList);
            newListSize = beanList.size();
            addListSize = newListSize - oldListSize;

            try {
                JSONObject jsonObject = new JSONObject(result);
                // If "total" is missing or not a number, totalCount keeps its previous value and
                // paging uses that old value.
                totalCount = jsonObject.getLong("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            searchAdapter(refresh, mContentList);
        }else {
            Toast.makeText(mContext,"未知错误，请联系相关人员",Toast.LENGTH_SHORT).show();
        }

    }

    private void searchAdapter(boolean refresh, ArrayList<QuanBean> mContentList) {
        // When the bound list views are null, no rows are drawn. The refresh layout is still
        // finished and the page counter still advances.
        if (linEmpty == null || recycleView == null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // For example, with totalCount 23: after page 2 beanList holds 20, so pageNum becomes
            // 3. After page 3 it holds 23, so load-more is marked as having no more data.
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
            }
            return;
        }
        // The empty placeholder is shown only while beanList has no posts.
        if (beanList == null || beanList.size() <= 0) {
            linEmpty.setVisibility(View.VISIBLE);
        } else {
            linEmpty.setVisibility(View.GONE);
        }

        // The first page that arrives with the views bound creates the adapter and its click
        // listener. Later pages only notify.
        if (adapter == null) {
            adapter = new Main3ItemAdapter(mContext, beanList,true);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);

            adapter.setItemClikListener(new Main3ItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    // The clicked post becomes quanBean before any action, so comment and detail
                    // actions work on that post.
                    quanBean = beanList.get(position);
                    if (view.getId() == R.id.likedetail){
                        likeCircle(position,quanBean);
                    }else if (view.getId() == R.id.lin_delete){
                        removeCircle(quanBean);
                    }else if (view.getId() == R.id.gz){
                        followUser(quanBean);
                    }else if(view.getId() == R.id.rel_commit){
                        //打开底部评论弹窗
                        initCommitData(0, true);

                        initCommit(position);
                        initInputTextMsgDialog(null, true, hintText);
                    }else {
                        // Any other click opens the post's detail screen, with the post passed
                        // under "bean" and type 0.
                        Intent intent = new Intent(mContext, myqzDetailActivity.class);
                        intent.putExtra("bean", quanBean);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }

                }
            });

            refreshLayout.finishRefresh();
        } else {
            if (refresh) {
                // On refresh, the adapter receives the freshly fetched page through refreshData.
                adapter.refreshData(mContentList);

                refreshLayout.finishRefresh();
            } else {
                // On load-more, only the range appended in getBean is inserted and redrawn, using
                // the sizes recorded there.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
        }


        // Runs after both the first-page and later branches, so the load-more spinner always stops
        // and the no-more flag is worked out again from totalCount.
        refreshLayout.finishLoadMore();
        refreshLayout.resetNoMoreData();
        if (totalCount <= beanList.size()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNum++;
        }
    }

    private void likeCircle(int position,QuanBean bean){
        // The action follows the post's current state: "unlike" when it is liked, "like"
        // otherwise.
        CommonRequest.likeCircle(bean.isLiked()?"unlike":"like", bean.getContentId(), bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---圈子赞操作成功---","========" + result);
                if (result != null) {
                    Response bean1 = new Gson().fromJson(result, Response.class);
                    if (bean1.getCode() != null &&
                            bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                        // The local state is flipped only after the server confirms. The count
                        // moves with the new state: for example, a post not liked with 4 likes
                        // becomes liked with 5.
                        bean.setLiked(!bean.isLiked());
                        bean.setLikeCounts(bean.isLiked()?bean.getLikeCounts()+1:bean.getLikeCounts()-1);
                        beanList.set(position,bean);
                        adapter.refreshItem(bean);
                    } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                        //退出登录
                        ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---圈子赞操作失败---","========" + error);
            }
        });
    }

    /**
     * 关注 / 取消关注动态作者，该作者的动态一起更新
     */
    private void followUser(QuanBean bean) {
        // The action follows the current follow state of the clicked post's author.
        CommonRequest.lookOption(mContext, bean.isFollowed() ? "unfollow" : "follow", bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注操作成功---","========" + result);
                Response bean1 = new Gson().fromJson(result, Response.class);
                if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                    // Every post in beanList whose author id matches gets the new follow state,
                    // and the whole list is redrawn so all of that author's posts agree.
                    boolean followed = !bean.isFollowed();
                    for (QuanBean b : beanList) {
                        if (b.getUserId() == bean.getUserId()) b.setFollowed(followed);
                    }
                    adapter.notifyDataSetChanged();
                } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                    ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                } else {
                    ToastUtils.showToast(mContext, bean1.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                // Failures are only logged, and the follow state stays as it was.
                LogUtil.e("---关注操作失败---","========" + error);
            }
        });
    }

    private void removeCircle(QuanBean bean){
        // Sends a "remove" request for the post's content id. The post is taken out of the list
        // through the adapter only after a success response.
        CommonRequest.removeCircle("remove", bean.getContentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("--圈子删除操作成功---","========" + result);
                if (result != null) {
                    Response bean1 = new Gson().fromJson(result, Response.class);
                    if (bean1.getCode() != null &&
                            bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                        adapter.delete(bean);
                    } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                        //退出登录
                        ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---圈子删除操作失败---","========" + error);
            }
        });
    }

    /**
     * 动态评论
     */
    private void initCommit(int position) {
        // Clears any negative offset left from a previous drag, so the sheet is not dismissed on
        // its first settle.
        slideOffset = 0f;
        bottomSheetDialog.show();
    }

    /**
     * @param type 0 刷新，其他为追加
     * @param isLoadData true 一级评论，false 子评论
     */
    public void initCommitData(int type, boolean isLoadData) {
        // The map is cleared first because addComment reuses it with different keys.
        topMap.clear();

        // A top-level fetch uses the post's content id and parent 0. A reply fetch uses the
        // selected comment's content id, with that comment's id as the parent.
        topMap.put("contentId", isLoadData ? quanBean.getContentId() : commitBean.getContentIdX());
        topMap.put("parentId", isLoadData ? 0 : commitBean.getCommentId());

        // Type 0 resets the paging state of the chosen level and empties its list. Any other type
        // appends to that list.
        if (type == 0) {
            if (isLoadData) {
                pageCommitNum = 1;
                totalCommitCount = 0;
                commitList.clear();
            } else {
                pageChildNum = 1;
                totalChildCount = 0;
                commitChildList.clear();
            }
        }

        // The sort field and page number come from the chosen level. The page size is shared by
        // both levels.
        CommonRequest.myCircleCommit("comment", "select", isLoadData ? (commitOrderByHot ? "likes" : "createTime") : (commitOrderByHot1 ? "likes" : "createTime"), isLoadData ? pageCommitNum : pageChildNum, pageCommitSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---圈子评论获取成功---","========" + result);
                if (result != null) {
                    Response bean1 = new Gson().fromJson(result, Response.class);
                    if (bean1.getCode() != null &&
                            bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")){
                            ArrayList<QuanBean.CommentListBean> mContentList=AppUtil.toBeanList(result,"rows",QuanBean.CommentListBean.class);
                            // The current list is copied to the old list before the new page is
                            // appended, so the adapters can compute the inserted range.
                            if (isLoadData){
                                commitOldList.clear();
                                commitOldList.addAll(commitList);
                                commitList.addAll(mContentList);

                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The header count shows the server total, not the number of
                                    // comments loaded.
                                    totalCommitCount = jsonObject.getLong("total");
                                    tv_commitCount.setText("评论区 " + totalCommitCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commitAdapter(type, mContentList);
                            }else {
                                commitChildOldList.clear();
                                commitChildOldList.addAll(commitChildList);
                                commitChildList.addAll(mContentList);

                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The reply header shows the server's reply total for this
                                    // parent comment.
                                    totalChildCount = jsonObject.getLong("total");
                                    tv_commitChildCount.setText("全部回复 " + totalChildCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commitChildAdapter(type, mContentList);
                            }
                        }else {
                            Toast.makeText(mContext,"未知错误，请联系相关人员",Toast.LENGTH_SHORT).show();
                        }

                    } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                        //退出登录
                        ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---圈子评论获取失败---","========" + error);
            }
        });
    }

    /**
     * Updates the top-level comment list after a page is added. The first time, it creates the
     * adapter over commitList and attaches the click and scroll listeners through getListener.
     */
    private void commitAdapter(int type, List<QuanBean.CommentListBean> mContentList) {
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new MyQuanziDetailAdapter(mContext, commitList,true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            getListener();
            refreshCommitLayout.finishRefresh();
            refreshCommitLayout.resetNoMoreData();
            // When more remain, the page counter advances unless type is 2. Type 2 marks a locally
            // inserted comment, not a fetched page.
            if (totalCommitCount <= commitList.size()) {
                refreshCommitLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2) {
                    pageCommitNum++;
                }

            }

            // The empty view depends on the server total, not on the size of commitList.
            if (totalCommitCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (type == 0) {
                // On a reset (type 0), the adapter receives the new first page through
                // refreshData.
                commentDialogAdapter.refreshData(mContentList);
                refreshCommitLayout.finishRefresh();
                refreshCommitLayout.resetNoMoreData();
            } else {
                // For example, 10 comments before and 20 after a load-more inserts and redraws 10
                // rows starting at index 10.
                commentDialogAdapter.notifyItemRangeInserted(commitOldList.size(), commitList.size() - commitOldList.size());
                commentDialogAdapter.notifyItemRangeChanged(commitOldList.size(), commitList.size() - commitOldList.size());
            }

            // Unlike the first-time branch, this one also turns load-more back on and stops its
            // spinner when more pages remain.
            if (totalCommitCount <= commitList.size()) {
                refreshCommitLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageCommitNum++;
                refreshCommitLayout.setEnableLoadMore(true);
                refreshCommitLayout.finishLoadMore();
            }

            if (totalCommitCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the top-level adapter after addComment has put a new comment at index 0 and set the
     * adapter to null. It does nothing while an adapter exists, and type 2 keeps the page counter
     * unchanged.
     */
    private void commitNewAdapter(int type) {
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new MyQuanziDetailAdapter(mContext, commitList,true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            getListener();
            refreshCommitLayout.finishRefresh();
            refreshCommitLayout.resetNoMoreData();
            if (totalCommitCount <= commitList.size()) {
                refreshCommitLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2) {
                    pageCommitNum++;
                }

            }

            if (totalCommitCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles a reply page in the same way as commitAdapter, but works on the reply list and its
     * refresh layout and has no empty view.
     */
    private void commitChildAdapter(int type, List<QuanBean.CommentListBean> mContentList) {
        if (commentChildAdapter == null) {
            commentChildAdapter = new MyQuanziDetailAdapter(mContext, commitChildList,false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2) {
                    pageChildNum++;
                }

            }

        } else {
            if (type == 0) {
                commentChildAdapter.refreshData(mContentList);
                refreshLayoutChild.finishRefresh();
                refreshLayoutChild.resetNoMoreData();
            } else {
                commentChildAdapter.notifyItemRangeInserted(commitChildOldList.size(), commitChildList.size() - commitChildOldList.size());
                commentChildAdapter.notifyItemRangeChanged(commitChildOldList.size(), commitChildList.size() - commitChildOldList.size());
            }


            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                pageChildNum++;
                refreshLayoutChild.setEnableLoadMore(true);
                refreshLayoutChild.finishLoadMore();
            }


        }

    }

    /**
     * Rebuilds the reply adapter after addComment has set it to null and inserted a reply. Type 2
     * leaves pageChildNum unchanged.
     */
    private void commitChildNewAdapter(int type) {
        if (commentChildAdapter == null) {
            commentChildAdapter = new MyQuanziDetailAdapter(mContext, commitChildList,false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2) {
                    pageChildNum++;
                }

            }

        }
    }

    /**
     * 评论列表 Dialog
     *
     */
    private void showSheetDialog() {

        // The sheet is built only once. Later openings go through initCommit, which just shows it.
        if (bottomSheetDialog != null) {
            return;
        }

        View view = View.inflate(mContext, R.layout.dialog_bottom_commit, null);

        ImageView dialogCloseIv = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        // The close icon only dismisses the dialog. The loaded comments and paging state stay as
        // they were.
        dialogCloseIv.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        RelativeLayout rlComment = view.findViewById(R.id.rl_comment);
        // Tapping the input bar opens a top-level comment input with no anchor, so the text is
        // posted as a new top-level comment.
        rlComment.setOnClickListener(v -> {
            initInputTextMsgDialog(null, true, hintText);
        });

        TextView tvHot = view.findViewById(R.id.tv_hot);
        TextView tvTime = view.findViewById(R.id.tv_time);
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request is made only when the order actually changes. The colors mark the
                // active order.
                if (!commitOrderByHot) {
                    commitOrderByHot = true;

                    tvTime.setTextColor(getResources().getColor(R.color.history_text));
                    tvHot.setTextColor(getResources().getColor(R.color.text_default1));

                    initCommitData(0, true);
                }

            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitOrderByHot) {
                    commitOrderByHot = false;

                    tvTime.setTextColor(getResources().getColor(R.color.text_default1));
                    tvHot.setTextColor(getResources().getColor(R.color.history_text));

                    initCommitData(0, true);
                }
            }
        });

        tv_commitCount = view.findViewById(R.id.tv_commitCount);
        refreshCommitLayout = view.findViewById(R.id.refreshLayout);
        rv_commit = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        rv_commit.setLayoutManager(new MyLinearLayoutManager(mContext));
        emptyView = view.findViewById(R.id.emptyView);

        // Setting the adapter to null makes commitAdapter build a new one and re-attach listeners
        // when the fresh first page arrives.
        refreshCommitLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                commentDialogAdapter=null;
                slideOffset = 0;
                initCommitData(0, true);
            }
        });

        refreshCommitLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is refused only when more comments are held than the server total.
                // Otherwise the next page is appended with type 1.
                if (commitList.size() > totalCommitCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }

                initCommitData(1, true);
            }
        });


        // R.style.BottomSheetDialog背景及外部可点击
        bottomSheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);

        // The content view must be set before BottomSheetBehavior.from, because the view's parent
        // exists only after it is attached to the dialog.
        bottomSheetDialog.setContentView(view);
        //设置点击外部能够取消dialog显示
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Making the peek height the full window height means the collapsed state already shows
        // the sheet at full height.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden state is turned back into collapsed, so the sheet never stays hidden
                // while the dialog is still showing.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    // When the sheet starts to settle after being dragged down to -0.28 or lower,
                    // the whole dialog is dismissed instead of springing back.
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                QuanZiFragment.this.slideOffset = slideOffset;
            }
        });

    }

    private RecyclerViewUtil mRecyclerViewUtil;
    private RecyclerViewUtil mRecyclerViewChildUtil;
    private SoftKeyBoardListener mKeyBoardListener;

    /**
     * Wires the top-level comment list. It runs each time commentDialogAdapter is recreated,
     * because each new adapter needs its own listener.
     */
    private void getListener() {
        commentDialogAdapter.setItemClikListener(new MyQuanziDetailAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---","========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                // Sets commitBean and the reply-sheet header before dispatching, so a reply input,
                // like or opened reply sheet always targets the tapped comment.
                commitBean = commitList.get(position);
                setChildTopMessage();
                if (view.getId() == R.id.rl_group) {
                    //打开输入框
                    initInputTextMsgDialog((View) view.getParent(), false, "回复：" + (commitBean.getUserNameX() != null ? commitBean.getUserNameX() : ""));

                } else if (view.getId() == R.id.ll_like) {
                    // The requested like state is the opposite of the comment's current state.
                    // position is passed so only the list row is updated.
                    likeOption(!commitBean.isLikedX(), position, true);
                } else if (view.getId() == R.id.commit_child) {
                    // The sheet already exists by now, so this resets the reply list, fetches
                    // replies for commitBean and shows the sheet.
                    showChildDialog();
                } else if (view.getId() == R.id.iv_header) {
                    App.toTikTok(mContext, commitBean.getUserIdX());
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---","========" + position);
                commitBean = commitList.get(position);
                String content = commitBean.getContentX();
                boolean isDelete = false;
                // The delete option is offered only when the comment's author id equals the
                // current user's id.
                if (commitBean.getUserIdX() == App.USERID) {
                    isDelete = true;
                }

                // The menu dialog is created once and reused. On reuse, delete and content are set
                // before show; on first creation, they are set after it.
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                    moreDialogView.show();
                } else {
                    moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            // Confirming delete removes whatever commitBean is at that moment,
                            // which is the comment last long-pressed.
                            deleteComment(true);

                        }

                        @Override
                        public void onMyOK(String ok) {
                            // The copy action places the given text on the clipboard through
                            // AppUtil.
                            LogUtil.e("---content---","========" + ok);
                            //复制
                            AppUtil.copy(ok, mContext);
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    });
                    moreDialogView.show();
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                }
            }
        });

        if (mRecyclerViewUtil != null) {
            // The scroll helper is attached again to the same list each time a new adapter is
            // wired.
            mRecyclerViewUtil.initScrollListener(rv_commit);
        }

        // The keyboard listener is made once, on the first run. Hiding the keyboard closes
        // inputTextMsgDialog.
        if (mKeyBoardListener == null) {
            mKeyBoardListener = new SoftKeyBoardListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {

                }

                @Override
                public void keyBoardHide(int height) {
                    dismissInputDialog();
                }

            });
        }
    }

    /**
     * 评论详情
     */
    private void showChildDialog() {
        // On later calls the existing sheet is reused: setting the adapter to null makes
        // commitChildAdapter build a new one for the new parent, and the first page is fetched
        // before showing.
        if (bottomSheetChildDialog != null) {
            commentChildAdapter = null;
            slideChildOffset = 0f;
            initCommitData(0, false);
            bottomSheetChildDialog.show();
            return;
        }

        // The first call inflates the reply layout, binds the header views and wires all controls.
        View view = View.inflate(mContext, R.layout.item_comment_child, null);
        ImageView dialog_close = view.findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(v -> {
            bottomSheetChildDialog.dismiss();
        });

        RelativeLayout rlComment = view.findViewById(R.id.rl_comment);
        rlComment.setOnClickListener(v -> {
            // The hint names the author of commitBean. The input is opened with no anchor view and
            // false, so the text is posted as a reply with type 0.
            initInputTextMsgDialog(null, false, "回复：" + (commitBean.getUserNameX() != null ? commitBean.getUserNameX() : ""));

        });

        TextView tvHot = view.findViewById(R.id.tv_hot);
        TextView tvTime = view.findViewById(R.id.tv_Childtime);
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the top-level sort buttons, these reload on every tap, even when the
                // order does not change.
                commitOrderByHot1 = true;

                tvTime.setTextColor(getResources().getColor(R.color.history_text));
                tvHot.setTextColor(getResources().getColor(R.color.text_default1));

                initCommitData(0, false);

            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitOrderByHot1 = false;
                tvTime.setTextColor(getResources().getColor(R.color.text_default1));
                tvHot.setTextColor(getResources().getColor(R.color.history_text));

                initCommitData(0, false);
            }
        });

        iv_header = view.findViewById(R.id.iv_header);
        renzhen = view.findViewById(R.id.renzhen);
        iv_like = view.findViewById(R.id.iv_like);
        ll_like = view.findViewById(R.id.ll_like);
        tv_like_count = view.findViewById(R.id.tv_like_count);
        tv_time = view.findViewById(R.id.tv_time);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_content = view.findViewById(R.id.tv_content);
        tv_commitChildCount = view.findViewById(R.id.tv_commitChildCount);
        refreshLayoutChild = view.findViewById(R.id.refreshLayoutChild);
        rv_commitChild = view.findViewById(R.id.recycleViewChild);
        rv_commitChild.setLayoutManager(new MyLinearLayoutManager(mContext));
        // An adapter is attached right away, so the list is ready before the first reply fetch.
        // commitChildAdapter then finds it non-null and only refreshes or notifies it.
        commentChildAdapter = new MyQuanziDetailAdapter(mContext, commitChildList,false);
        rv_commitChild.setNestedScrollingEnabled(false);
        rv_commitChild.setAdapter(commentChildAdapter);

        refreshLayoutChild.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh sets the adapter to null, so commitChildAdapter builds a new one and
                // attaches initChildListener when the first page returns.
                commentChildAdapter = null;
                slideChildOffset = 0f;
                initCommitData(0, false);
            }
        });

        refreshLayoutChild.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A toast and the no-more state are given only when more replies are held than the
                // server total.
                if (commitChildList.size() > totalChildCount) {
                    ToastUtils.showToast(mContext, "暂无更多的数据啦");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }

                initCommitData(1, false);
            }
        });

        // Initial fetch for the current commitBean, made before the dialog object exists. At first
        // that is the default bean.
        initCommitData(0, false);

        // R.style.BottomSheetDialog背景及外部可点击
        bottomSheetChildDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);

        bottomSheetChildDialog.setContentView(view);
        //设置点击外部能够取消dialog显示
        bottomSheetChildDialog.setCanceledOnTouchOutside(true);

        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // As with the top-level sheet, the peek height is the full window height.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A drag to -0.28 or lower dismisses this sheet when it settles. Unlike the
                // top-level sheet, this one has no handling for the hidden state.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideChildOffset <= -0.28) {
                        bottomSheetChildDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                slideChildOffset = slideOffset;
            }

        });
    }

    /**
     * Fills the reply-sheet header from commitBean. Its like button passes position -1, so
     * likeOption updates both this header and the comment's row in the top-level list.
     */
    private void setChildTopMessage() {
        iv_like.setImageResource(commitBean.isLikedX() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tv_like_count.setText(commitBean.getLikes() + "");
        // The like count is hidden when it is zero or less.
        tv_like_count.setVisibility(commitBean.getLikes() <= 0 ? View.GONE : View.VISIBLE);
        ll_like.setOnClickListener(v -> {
            likeOption(!commitBean.isLikedX(), -1, true);
        });

        // The creation time is shown relative to now, using TimeUtils.
        String time = TimeUtils.getRecentTimeSpanByNow(commitBean.getCreateTimeX());
        tv_time.setText(time);
        tv_user_name.setText(TextUtils.isEmpty(commitBean.getUserNameX()) ? " " : commitBean.getUserNameX());
        String content = TextUtils.isEmpty(commitBean.getContentX()) ? " " : commitBean.getContentX();
        tv_content.setText(content);
        tv_commitChildCount.setText("全部回复 " + commitBean.getChildrenNum());

        AppUtil.showImage(mContext,commitBean.getAvatarX(), iv_header, R.mipmap.video_user, R.mipmap.video_user);

        // The badge is shown only when an auth type is present and differs from "00".
        if (commitBean.getAuthType() != null && !commitBean.getAuthType().equals("00")) {
            renzhen.setVisibility(View.VISIBLE);
        } else {
            renzhen.setVisibility(View.GONE);
        }

        iv_header.setOnClickListener(v -> {
            App.toTikTok(mContext, commitBean.getUserIdX());
        });
    }

    /**
     * Wires clicks in the reply list to likes and profile opening, and long-presses to the copy
     * and delete menu. It runs when a new reply adapter is built.
     */
    private void initChildListener() {
        commentChildAdapter.setItemClikListener(new MyQuanziDetailAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---","========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                commitChildBean = commitChildList.get(position);
                // Clicks count only when the view's tag is 1 and it is not the row group, so
                // replies cannot be replied to from here. The tag is set elsewhere and is cast to
                // int.
                if ((int) view.getTag() == 1 && view.getId() != R.id.rl_group) {
                    if (view.getId() == R.id.ll_like) {
                        likeOption(!commitChildBean.isLikedX(), position, false);
                    } else if (view.getId() != R.id.commit_child && view.getId() == R.id.iv_header) {
                        App.toTikTok(mContext, commitChildBean.getUserIdX());
                    }
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---","========" + position);
                commitChildBean = commitChildList.get(position);
                String content = commitChildBean.getContentX();
                boolean isDelete = false;
                if (commitChildBean.getUserIdX() == App.USERID) {
                    isDelete = true;
                }

                // Same reuse pattern as the top-level menu, but a confirmed delete removes
                // commitChildBean.
                if (moreChildDialogView != null) {
                    moreChildDialogView.setDelete(isDelete);
                    moreChildDialogView.setContent(content);
                    moreChildDialogView.show();
                } else {
                    moreChildDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            deleteComment(false);
                        }

                        @Override
                        public void onMyOK(String ok) {
                            LogUtil.e("---content1---","========" + ok);
                            //复制
                            AppUtil.copy(ok, mContext);
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    });
                    moreChildDialogView.show();
                    moreChildDialogView.setDelete(isDelete);
                    moreChildDialogView.setContent(content);
                }
            }
        });

        if (mRecyclerViewChildUtil != null) {
            mRecyclerViewChildUtil.initScrollListener(rv_commitChild);
        }
    }

    /**
     * Opens the shared comment input dialog. A non-null anchor scrolls the main post list by the
     * anchor's top, and a null anchor records no offset.
     */
    private void initInputTextMsgDialog(View view, boolean isParent, String hint) {

        if (view != null) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        } else {
            offsetY = 0;
        }

        // The dialog is created once. Later calls update the hint and replace the send listener,
        // so the captured isParent and anchor always come from the current call.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(mContext, hint, -1);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    //提交文本
                    if (isParent || view == null) {
                        addComment(isParent, msg, 0);
                    } else {
                        addComment(isParent, msg, 1);
                    }
                }

                @Override
                public void dismiss() {
                    // Scrolls the main list back by the same distance it moved when the dialog
                    // opened.
                    scrollLocation(-offsetY);
                }
            });
            commentDialog.show();
        } else {
            commentDialog.setHint(hint);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    //提交文本
                    if (isParent || view == null) {
                        addComment(isParent, msg, 0);
                    } else {
                        addComment(isParent, msg, 1);
                    }
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
            commentDialog.show();
        }

    }

    /**
     * Dismisses the input dialog if it is showing, cancels it and drops the reference, so a later
     * call starts fresh.
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * Posts a comment. parentId 0 with the post's content id makes a top-level comment, and
     * commitBean's id with its content id makes a reply.
     */
    private void addComment(boolean isParent, String msg, int type) {
        topMap.clear();
        topMap.put("content", msg);
        topMap.put("parentId", isParent ? 0 : commitBean.getCommentId());
        topMap.put("userId", App.USERID);
        topMap.put("contentId", isParent ? quanBean.getContentId() : commitBean.getContentIdX());

        CommonRequest.circleCommitAdd("comment", "add", topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---添加圈子评论成功---","========" + result);
                if (result != null) {
                    Response bean1 = new Gson().fromJson(result, Response.class);
                    if (bean1.getCode() != null &&
                            bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject obj = jsonObject.getJSONObject("data");
                            // The returned "data" object is parsed with a Gson instance that has
                            // DateDeserializer registered for Date fields.
                            Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(Date.class, new DateDeserializer()).
                                    setDateFormat(DateFormat.LONG).create();
                            QuanBean.CommentListBean bean = gson.fromJson(obj.toString(), QuanBean.CommentListBean.class);
                            if (isParent || type == 1) {
                                // Type 1, a reply started from a row in the top-level list, only
                                // increases that comment's reply count and redraws its row.
                                if (type == 1) {
                                    commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                    commentDialogAdapter.refreshItem(commitBean);
                                } else {
                                    // A new top-level comment goes to index 0, the total and
                                    // header increase, and the adapter is rebuilt through
                                    // commitNewAdapter(2) without moving the page counter.
                                    // updateCommit then increases the post's comment count.
                                    commitList.add(0, bean);
                                    totalCommitCount++;
                                    commentDialogAdapter = null;
                                    slideOffset = 0;
                                    commitNewAdapter(2);
                                    tv_commitCount.setText("评论区 " + totalCommitCount);
                                    updateCommit(true);
                                }

                            } else {
                                // A reply from the reply sheet increases the parent's reply count
                                // in the top-level list, goes to index 0 of the reply list, and
                                // rebuilds the reply adapter with its header total increased.
                                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                commentDialogAdapter.refreshItem(commitBean);

                                commitChildList.add(0, bean);
                                commentChildAdapter = null;
                                slideChildOffset = 0;
                                totalChildCount++;
                                commitChildNewAdapter(2);
                                tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            }
                        } catch (Exception ex) {
                            // A parse failure is only printed. The lists and counters stay as they
                            // were.
                            ex.printStackTrace();
                        }
                    } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                        //退出登录
                        ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---添加圈子评论失败---","========" + error);
            }
        });
    }

    private void likeOption(boolean isLike, int position, boolean isParent) {


        // The comment id comes from commitBean for top-level likes and from commitChildBean for
        // replies.
        CommonRequest.circleLikeCommit("comment", isLike ? "like" : "unlike", (isParent ? commitBean.getCommentId() : commitChildBean.getCommentId()), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---圈子评论赞操作成功---","========" + result);
                if (result != null) {
                    Response bean1 = new Gson().fromJson(result, Response.class);
                    if (bean1.getCode() != null &&
                            bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (isParent) {
                            // The count moves by one in the requested direction and the liked flag
                            // is set, only after the server confirms.
                            commitBean.setLikes(commitBean.getLikes() + (isLike ? 1 : -1));
                            commitBean.setLikedX(isLike);
                        } else {
                            commitChildBean.setLikes(commitChildBean.getLikes() + (isLike ? 1 : -1));
                            commitChildBean.setLikedX(isLike);
                        }

                        // Position -1 means the reply-sheet header was tapped. Both the parent's
                        // row and the header views are updated.
                        if (position == -1) {
                            commentDialogAdapter.refreshItem(commitBean);

                            iv_like.setImageResource(isLike ? R.mipmap.zan_check : R.mipmap.zan_defalut);
                            tv_like_count.setText("" + commitBean.getLikes());
                            tv_like_count.setVisibility(commitBean.getLikes() <= 0 ? View.GONE : View.VISIBLE);
                        } else {
                            if (isParent) {
                                commentDialogAdapter.refreshItem(commitBean);
                            } else {
                                commentChildAdapter.refreshItem(commitChildBean);
                            }
                        }
                    } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                        //退出登录
                        ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---圈子评论赞操作失败---","========" + error);
            }
        });
    }

    private void deleteComment(boolean isDel) {
        // isDel true removes the selected top-level comment. false removes the selected reply.
        CommonRequest.circleCcommitDelete("comment", "remove", (isDel ? commitBean : commitChildBean).getCommentId(),  new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---删除圈子评论成功---","========" + result);
                if (result != null) {
                    Response bean1 = new Gson().fromJson(result, Response.class);
                    if (bean1.getCode() != null &&
                            bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (isDel) {
                            // A removed top-level comment lowers the header total and, through
                            // updateCommit, the post's comment count.
                            commentDialogAdapter.delete(commitBean);
                            totalCommitCount--;
                            tv_commitCount.setText("评论区 " + totalCommitCount);

                            slideOffset = 0;
                            updateCommit(false);
                        } else {
                            // A removed reply lowers its parent's reply count in the top-level
                            // list and the reply sheet's total.
                            commitBean.setChildrenNum(commitBean.getChildrenNum() - 1);
                            commentDialogAdapter.refreshItem(commitBean);

                            commentChildAdapter.delete(commitChildBean);
                            totalChildCount--;
                            tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            slideChildOffset = 0;
                        }

                    } else if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.logout)) {
                        //退出登录
                        ((BaseActivity)getActivity()).resetLogin(bean1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---删除圈子评论失败---","========" + error);
            }
        });
    }

    /**
     * Moves the clicked post's comment count by one and redraws its row in the main list.
     */
    private void updateCommit(boolean isAdd){
        quanBean.setCommentCounts(isAdd ?quanBean.getCommentCounts()+1:quanBean.getCommentCounts()-1);
        adapter.refreshItem(quanBean);
    }

    /**
     * Full display height in pixels. Both sheets use it as their peek height.
     */
    private int getWindowHeight() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Smooth-scrolls the main post list vertically by dy. Any exception, such as the list no
     * longer being bound, is only printed.
     */
    public void scrollLocation(int dy) {
        // RecyclerView控制滚动
        try {
            recycleView.smoothScrollBy(0, dy);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver that initView registered, so broadcasts no longer reach this
        // view's callbacks.
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
    }

    /**
     * Handles the "pushSuccess" broadcast by its integer "tag" extra.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // A missing tag reads as 0, which falls to the default case and does nothing.
            int value=paramIntent.getIntExtra("tag",0);//默认为0的 别设置
            switch (value){
                case 1:if (refreshLayout != null) {
                           // autoRefresh fires the refresh listener set in initView, which calls
                           // searchData(true).
                           refreshLayout.autoRefresh();
                       }
                    break;
                //fxzBar的刷新
                case 2:getFxData();

                    break;


                default:
                    break;
            }
        }
    }
}
