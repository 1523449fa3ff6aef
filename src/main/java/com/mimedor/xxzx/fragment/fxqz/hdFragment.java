/*
 * Shows a paginated feed of posts for the group held in the hosting FxqzDetailActivity, plus two
 * bottom sheets: one for the top-level comments on a tapped post and one for the replies under a
 * tapped comment. initView binds the views, registers a broadcast receiver, wires pull-to-refresh
 * and load-more to searchData, requests page 1 and builds both sheets ahead of time. Each
 * CommonRequest callback parses a Response envelope first. A success code passes the raw JSON to a
 * helper that appends rows and advances the page counter while the server total exceeds what is
 * loaded. A logout code goes to resetLogin, and any other code becomes a toast. The fields
 * quanBean, commitBean and commitChildBean hold the post, comment and reply last tapped, and later
 * like, reply and delete calls act on whichever is current, so a tap must set them before those
 * calls run.
 */
package com.mimedor.xxzx.fragment.fxqz;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.activity.quanzi.PushQzActivity;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.adapter.Main3ItemAdapter;
import com.mimedor.xxzx.adapter.quanzi.MyQuanziDetailAdapter;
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
 * Suppresses the lint check that asks fragments for a no-argument constructor; the only
 * constructor declared here takes a ViewPager.
 */
@SuppressLint("ValidFragment")
public class hdFragment extends BaseFragment {

    /**
     * Feed list and the views below are bound by ButterKnife in initView, so they are null until
     * that call and are checked for null in searchAdapter.
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private String TAG = "hdFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Binding handle returned by ButterKnife.bind in initView.
     */
    Unbinder unbinder;
    /**
     * Registered in initView and unregistered in onDestroyView through the same BroadCastManager.
     */
    private LocalReceiver localReceiver;
    /**
     * Server-reported total number of posts, read from the "total" field of each page; load-more
     * stops once beanList.size() reaches it.
     */
    private long totalCount = 0;
    /**
     * Page number sent with the next feed request: reset to 1 on refresh and advanced only after a
     * page arrives while more posts remain.
     */
    private int pageNum = 1;
    /**
     * Page size shared by the feed, comment and reply requests.
     */
    private int pageSize = 10;
    /**
     * Backing list of the feed adapter, which is built over this same list; pages are appended to
     * it in getBean.
     */
    private List<QuanBean> beanList = new ArrayList<>();
    private Main3ItemAdapter adapter;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    /**
     * Post last tapped in the feed; the comment sheet loads its comments, new top-level comments
     * are posted to it, and updateCommit changes its comment count.
     */
    private QuanBean quanBean = new QuanBean();
    /**
     * Default hint for the top-level comment input; reply inputs build their own hint from the
     * comment author's name.
     */
    private String hintText = "评论已就绪，开始吧";
    private View emptyView;
    /**
     * Next page of top-level comments, with its server total below; both are reset when
     * initCommitData is called with type 0 for the parent list.
     */
    private int pageCommitNum = 1;
    private long totalCommitCount = 0;
    /**
     * Raw parameter map reused by initCommitData and addComment; each clears it before filling it,
     * so keys from one request do not carry into the next.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    /**
     * Copy of commitList taken just before a page is appended; its size is the start index of the
     * inserted range in commitAdapter.
     */
    private List<QuanBean.CommentListBean> commitOldList = new ArrayList<>();
    private List<QuanBean.CommentListBean> commitList = new ArrayList<>();

    /**
     * Pager handed in through the constructor.
     */
    private ViewPager viewPager;
    /**
     * Sheet for top-level comments, built once by showSheetDialog; the second sheet below shows
     * replies and is built by showChildDialog.
     */
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetDialog bottomSheetChildDialog;
    /**
     * List, refresh layout and scroll helper inside the comment sheet; they are looked up in
     * showSheetDialog, so adapter code that touches them must run after it.
     */
    private RecyclerView rv_commit;
    private SmartRefreshLayout refreshCommitLayout;
    private RecyclerViewUtil mRecyclerViewUtil;
    private MyQuanziDetailAdapter commentDialogAdapter;
    /**
     * Last drag offset reported by onSlide for the comment sheet; the settle check dismisses the
     * sheet once it is -0.28 or lower, and several paths reset it to 0.
     */
    private float slideOffset = 0;
    private MyQuanziDetailAdapter commentChildAdapter;
    /**
     * Top-level comment last tapped or long-pressed; it supplies the parent id for replies, the
     * reply sheet header and the target of header likes and parent deletes.
     */
    private QuanBean.CommentListBean commitBean = new QuanBean.CommentListBean();
    private SoftKeyBoardListener mKeyBoardListener;
    private CommentDialog commentDialog;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Top of the row tapped for a reply; the feed scrolls by this amount when an input opens and
     * by its negative when the input reports dismiss.
     */
    private int offsetY;
    private MoreDialog moreDialogView;
    @BindView(R.id.linPush)
    LinearLayout linPush;
    /**
     * Sort order for top-level comments: true sends "likes" and false sends "createTime"; the next
     * field does the same for replies.
     */
    private boolean commitOrderByHot = true;
    private boolean commitOrderByHot1 = true;
    /**
     * List, refresh layout and paging state of the reply sheet, mirroring the top-level fields
     * above.
     */
    private RecyclerView rv_commitChild;
    private SmartRefreshLayout refreshLayoutChild;
    private float slideChildOffset = 0;
    private RecyclerViewUtil mRecyclerViewChildUtil;
    private int pageChildNum = 1;
    /**
     * Reply last tapped or long-pressed in the reply sheet; likeOption and deleteComment use it
     * when called with isParent false.
     */
    private QuanBean.CommentListBean commitChildBean = new QuanBean.CommentListBean();
    private MoreDialog moreChildDialogView;
    private List<QuanBean.CommentListBean> commitChildOldList = new ArrayList<>();
    private List<QuanBean.CommentListBean> commitChildList = new ArrayList<>();
    private long totalChildCount = 0;
    //二级评论头部信息
    private ImageView iv_header;
    /**
     * Header views of the reply sheet, found in showChildDialog and filled from commitBean by
     * setChildTopMessage.
     */
    private ImageView renzhen;
    private ImageView iv_like;
    private LinearLayout ll_like;
    private TextView tv_like_count;
    private TextView tv_time;
    private TextView tv_user_name;
    private TextView tv_content;
    private TextView tv_commitChildCount;

    /**
     * Set by reset after its first call, so later calls do not reload the feed.
     */
    boolean isRest = false;
    /**
     * Feed sizes before and after the latest append, and their difference; searchAdapter uses them
     * for range notifications, e.g. 10 before and 20 after give an insert at 10 of 10 items.
     */
    private int newListSize;
    private int oldListSize;
    private int addListSize;
    /**
     * Top-level comment count label in the comment sheet, updated from the server total and on add
     * or delete.
     */
    private TextView tv_commitCount;

    /**
     * Keeps the pager passed in; newInstance is the shown caller.
     */
    @SuppressLint("ValidFragment")
    public hdFragment(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Creates the fragment for a pager and puts an "item" argument naming this class into its
     * arguments bundle.
     */
    public static hdFragment newInstance(ViewPager viewPager) {

        Bundle args = new Bundle();
        args.putString("item", "hdFragment");
        hdFragment fragment = new hdFragment(viewPager);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Layout inflated for this fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hd;
    }

    /**
     * Order matters here. mContext and the ButterKnife bindings must exist before the empty text,
     * listeners and first load use them, and both sheets are built last. Their inner views
     * (tv_commitCount, rv_commit, iv_like and others) are therefore ready before any comment
     * callback or tap reaches them.
     */
    @Override
    protected void initView(View view) {
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        emptyText.setText("暂无相关动态显示");
        // Receiver registration is wrapped so that an exception there is only printed and the rest
        // of the setup still runs.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("pushSuccess");
            localReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initClick();
        // Pull-down reloads from page 1; pull-up asks for pageNum, which searchAdapter has already
        // advanced.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                searchData(false);
            }
        });
        // First feed load; it does nothing if the host activity has no chooseHome yet.
        searchData(true);
        mRecyclerViewUtil = new RecyclerViewUtil();
        // On this first call showChildDialog only builds the reply sheet and starts a reply load
        // for the current commitBean; later calls take its early branch that reloads and shows the
        // sheet.
        showSheetDialog();
        showChildDialog();
    }

    /**
     * The publish button works only when the host activity has a chooseHome. A joined group is
     * marked for pushing and sent to PushQzActivity as a one-item list under "chooseBeanList"; an
     * unjoined group only gets a toast. The casts assume the host is FxqzDetailActivity.
     */
    private void initClick() {
        linPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((FxqzDetailActivity) getActivity()).chooseHome != null) {
                    // setChoosePush changes the activity's own chooseHome object, the same object
                    // then put into the list.
                    if (((FxqzDetailActivity) getActivity()).chooseHome.isJoinFlag()) {
                        ((FxqzDetailActivity) getActivity()).chooseHome.setChoosePush(true);
                        ArrayList chooseBeanList = new ArrayList<>();
                        chooseBeanList.add(((FxqzDetailActivity) getActivity()).chooseHome);
                        Intent intent = new Intent(mContext, PushQzActivity.class);
                        Bundle bundle = new Bundle();
                        // The list always holds one item at this point, so the bundle always gets
                        // it.
                        if (chooseBeanList.size() > 0)
                            bundle.putSerializable("chooseBeanList", chooseBeanList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(mContext, "请加入该圈子再点击发布~");
                    }
                }
            }
        });
    }

    /**
     * Loads page 1 only on the first call; the flag is set right after the request is started, not
     * when it completes.
     */
    public void reset() {
        if (isRest)
            return;
        searchData(true);
        isRest = true;
    }

    /**
     * isUp true restarts at page 1 with an empty list and zero total before requesting; false
     * requests the already advanced pageNum and appends. Without a chooseHome in the host activity
     * no request is made.
     */
    public void searchData(boolean isUp) {
        if (((FxqzDetailActivity) getActivity()).chooseHome == null)
            return;
        if (isUp) {
            // Cleared before the request so the response lands in an empty list and pageNum 1 is
            // what gets sent.
            beanList.clear();
            pageNum = 1;
            totalCount = 0;
        }
        CommonRequest.circleGroupList("select", ((FxqzDetailActivity) getActivity()).chooseHome.getGroupId(), pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String res) {
                LogUtil.e("---圈子列表获取成功---", "========" + res);
                if (res != null) {
                    // Only the envelope is parsed here to check the code; getBean parses the rows
                    // from the same raw string.
                    Response response = new Gson().fromJson(res, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) { //请求数据成功
                        getBean(isUp, res);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String res) {
                // Only a timeout gets a toast; every other failure is just logged.
                if (res.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子列表获取失败---", "========" + res);
            }
        });
    }

    /**
     * An empty body gives a toast and changes nothing. Otherwise the "rows" array is appended to
     * beanList and "total" replaces totalCount. If "total" is missing, the exception is printed
     * and totalCount keeps its previous value (0 right after a refresh). Example with total 23 and
     * page size 10: pages bring the list to 10, 20 and 23, so pageNum becomes 2, then 3, and
     * load-more then stops.
     */
    private void getBean(boolean isUp, String res) {
        if (!res.equals("")) {
            ArrayList<QuanBean> data = AppUtil.toBeanList(res, "rows", QuanBean.class);
            // Sizes are taken around the append so searchAdapter can tell where the new rows
            // start.
            oldListSize = beanList.size();
            beanList.addAll(data);
            newListSize = beanList.size();
            addListSize = newListSize - oldListSize;
            try {
                JSONObject jsonObject = new JSONObject(res);
                totalCount = jsonObject.getLong("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter(isUp, data);
        } else {
            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates the feed view for a page that has arrived. When the bound views are gone, only the
     * refresh state and page counter are updated. Otherwise the empty view follows the list size,
     * the adapter is built on the first page or told about new rows, and the page counter moves on
     * only while totalCount exceeds the loaded count.
     */
    private void searchAdapter(boolean isUp, ArrayList<QuanBean> data) {
        if (linEmpty == null || recycleView == null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
            }
            return;
        }
        if (beanList != null && beanList.size() > 0) {
            linEmpty.setVisibility(View.GONE);
        } else {
            linEmpty.setVisibility(View.VISIBLE);
        }
        // First page: the adapter wraps beanList itself, so later appends to beanList are exactly
        // what the range notifications describe.
        if (adapter == null) {
            adapter = new Main3ItemAdapter(mContext, beanList, false);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            adapter.setItemClikListener(new Main3ItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View v, int position) {
                    // Set before dispatching so the comment load, the new comment and updateCommit
                    // all target this post.
                    quanBean = beanList.get(position);
                    if (v.getId() == R.id.likedetail) {
                        //点赞
                        likeCircle(position, quanBean);
                    } else if (v.getId() == R.id.lin_delete) {
                        //删除
                        removeCircle(quanBean);
                    } else if (v.getId() == R.id.gz) {
                        // Tapped follow control; every post in the feed by the same author is
                        // updated on success.
                        followUser(quanBean);
                    } else if (v.getId() == R.id.rel_commit) {
                        // Loads page 1 of this post's comments from quanBean, shows the sheet,
                        // then opens the comment input straight away with the default hint.
                        initCommitData(0, true);
                        initCommit(position);
                        initInputTextMsgDialog(null, true, hintText);
                    } else {
                        // Any other tap opens the post detail screen with the post and a type of
                        // 0.
                        Intent intent = new Intent(mContext, myqzDetailActivity.class);
                        intent.putExtra("bean", quanBean);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                }
            });
            refreshLayout.finishRefresh();
        } else {
            // On refresh only the new page's rows go to refreshData; on load-more the range starts
            // at the old size, e.g. list 20 after adding 10 gives start 10, count 10.
            if (isUp) {
                adapter.refreshData(data);
                refreshLayout.finishRefresh();
            } else {
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
        }
        // The no-more state is cleared before being set again, so a refresh after the list was
        // exhausted makes loading possible again.
        refreshLayout.finishLoadMore();
        refreshLayout.resetNoMoreData();
        if (totalCount <= beanList.size()) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            pageNum++;
        }
    }

    /**
     * Sends "unlike" when the post is liked, otherwise "like". Local state changes only after the
     * server reports success: the flag flips and the count moves with the new flag, e.g. not liked
     * with 4 likes becomes liked with 5.
     */
    private void likeCircle(int position, QuanBean bean) {
        CommonRequest.likeCircle(bean.isLiked() ? "unlike" : "like", bean.getContentId(), bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String res) {
                LogUtil.e("---圈子赞操作成功---", "========" + res);
                if (res != null) {
                    Response response = new Gson().fromJson(res, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) { //请求数据成功
                        bean.setLiked(!bean.isLiked());
                        bean.setLikeCounts(bean.isLiked() ? bean.getLikeCounts() + 1 : bean.getLikeCounts() - 1);
                        // The bean is written back at its position and its row redrawn through the
                        // adapter.
                        beanList.set(position, bean);
                        adapter.refreshItem(bean);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String res) {
                if (res.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子赞操作失败---", "========" + res);
            }
        });
    }

    /**
     * 关注 / 取消关注动态作者，该作者的动态一起更新
     */
    private void followUser(QuanBean bean) {
        // Sends "unfollow" or "follow" depending on the tapped post's current state. On success
        // every post in the feed by the same author takes the new state and the whole list is
        // redrawn. A failure is only logged.
        CommonRequest.lookOption(mContext, bean.isFollowed() ? "unfollow" : "follow", bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注操作成功---","========" + result);
                Response bean1 = new Gson().fromJson(result, Response.class);
                if (bean1.getCode() != null && bean1.getCode().equals(ErrorCodeRules.resultCode)) {
                    // Computed before the loop because the tapped bean came from beanList and is
                    // itself changed inside it.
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
                LogUtil.e("---关注操作失败---","========" + error);
            }
        });
    }

    private void removeCircle(QuanBean bean) {
        // Removes the post on the server; only after a success code is it removed from the feed
        // through the adapter.
        CommonRequest.removeCircle("remove", bean.getContentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String res) {
                LogUtil.e("--圈子删除操作成功---", "========" + res);
                if (res != null) {
                    Response response = new Gson().fromJson(res, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) { //请求数据成功
                        adapter.delete(bean);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String res) {
                if (res.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子删除操作失败---", "========" + res);
            }
        });
    }

    /**
     * Clears the stored drag offset before showing, so a value left from an earlier drag cannot
     * trip the dismiss check in the sheet's settle callback.
     */
    private void initCommit(int position) {
        slideOffset = 0;
        bottomSheetDialog.show();
    }

    /**
     * Loads comments: isParent true asks for top-level comments of quanBean (parentId 0), false
     * asks for replies under commitBean. type 0 restarts that list at page 1 and empties it before
     * the request; any other type asks for the next page. The sort field comes from the matching
     * order flag of each sheet.
     */
    public void initCommitData(int type, boolean isParent) {
        // Cleared because addComment fills the same map with content and userId keys.
        topMap.clear();
        topMap.put("contentId", isParent ? quanBean.getContentId() : commitBean.getContentIdX());
        topMap.put("parentId", isParent ? 0 : commitBean.getCommentId());
        if (type == 0) {
            if (isParent) {
                pageCommitNum = 1;
                totalCommitCount = 0;
                commitList.clear();
            } else {
                pageChildNum = 1;
                totalChildCount = 0;
                commitChildList.clear();
            }
        }
        CommonRequest.myCircleCommit("comment", "select", isParent ? (commitOrderByHot ? "likes" : "createTime") : (commitOrderByHot1 ? "likes" : "createTime"), isParent ? pageCommitNum : pageChildNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String res) {
                LogUtil.e("---圈子评论获取成功---", "========" + res);
                if (res != null) {
                    Response response = new Gson().fromJson(res, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) { //请求数据成功
                        if (!res.equals("")) {
                            ArrayList<QuanBean.CommentListBean> data = AppUtil.toBeanList(res, "rows", QuanBean.CommentListBean.class);
                            if (isParent) {
                                // Snapshot taken before the append so the adapter step can find
                                // the inserted range, e.g. 10 old and 10 new items give an insert
                                // at 10 of 10.
                                commitOldList.clear();
                                commitOldList.addAll(commitList);
                                commitList.addAll(data);
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    totalCommitCount = jsonObject.getLong("total");
                                    // The label shows the server total, not the number loaded so
                                    // far.
                                    tv_commitCount.setText("评论区 " + totalCommitCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commitAdapter(type, data);
                            } else {
                                // Same steps for replies, using the reply list, total and label.
                                commitChildOldList.clear();
                                commitChildOldList.addAll(commitChildList);
                                commitChildList.addAll(data);
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    totalChildCount = jsonObject.getLong("total");
                                    tv_commitChildCount.setText("全部回复 " + totalChildCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commitChildAdapter(type, data);
                            }
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String res) {
                if (res.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子评论获取失败---", "========" + res);
            }
        });
    }

    /**
     * Updates the comment sheet for a page that has arrived. When the adapter is null (first load,
     * or after a refresh or add cleared it), a new one is built over commitList and getListener
     * attaches its listeners. Otherwise rows are replaced on type 0 or announced as inserted. The
     * page counter and load-more state follow totalCommitCount against commitList.size().
     */
    private void commitAdapter(int type, List<QuanBean.CommentListBean> data) {
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new MyQuanziDetailAdapter(mContext, commitList, true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            getListener();
            refreshCommitLayout.finishRefresh();
            refreshCommitLayout.resetNoMoreData();
            if (totalCommitCount <= commitList.size()) {
                refreshCommitLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                // The page counter stays put for type 2, the value used after adding a comment,
                // since no page was fetched.
                if (type != 2) {
                    pageCommitNum++;
                }
            }
            // The empty view follows the server total, not the number of loaded rows.
            if (totalCommitCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // type 0 passes only this page's rows to refreshData; other types announce the rows
            // appended after commitOldList.
            if (type == 0) {
                commentDialogAdapter.refreshData(data);
                refreshCommitLayout.finishRefresh();
                refreshCommitLayout.resetNoMoreData();
            } else {
                commentDialogAdapter.notifyItemRangeInserted(commitOldList.size(), commitList.size() - commitOldList.size());
                commentDialogAdapter.notifyItemRangeChanged(commitOldList.size(), commitList.size() - commitOldList.size());
            }
            if (totalCommitCount <= commitList.size()) {
                refreshCommitLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                // More comments remain: the page counter advances, load-more is switched on and
                // the current load-more spinner is finished.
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
     * Rebuilds the comment adapter after addComment has cleared it and put the new comment first.
     * It does nothing when an adapter exists. Called with 2, so the page counter does not move:
     * e.g. 10 loaded out of 12, one added gives 11 out of 13, still more to load, same page.
     */
    private void commitNewAdapter(int type) {
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new MyQuanziDetailAdapter(mContext, commitList, true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            getListener();
            refreshCommitLayout.finishRefresh();
            refreshCommitLayout.resetNoMoreData();
            if (totalCommitCount <= commitList.size()) {
                refreshCommitLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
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

    //二级回复adapter
    private void commitChildAdapter(int type, List<QuanBean.CommentListBean> data) {
        // Reply-list counterpart of commitAdapter, working on commitChildList, totalChildCount and
        // pageChildNum; it has no empty view to toggle.
        if (commentChildAdapter == null) {
            commentChildAdapter = new MyQuanziDetailAdapter(mContext, commitChildList, false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                if (type != 2) {
                    pageChildNum++;
                }
            }
        } else {
            if (type == 0) {
                commentChildAdapter.refreshData(data);
                refreshLayoutChild.finishRefresh();
                refreshLayoutChild.resetNoMoreData();
            } else {
                commentChildAdapter.notifyItemRangeInserted(commitChildOldList.size(), commitChildList.size() - commitChildOldList.size());
                commentChildAdapter.notifyItemRangeChanged(commitChildOldList.size(), commitChildList.size() - commitChildOldList.size());
            }
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                pageChildNum++;
                refreshLayoutChild.setEnableLoadMore(true);
                refreshLayoutChild.finishLoadMore();
            }
        }
    }

    private void commitChildNewAdapter(int type) {
        // Reply-list counterpart of commitNewAdapter, used after a reply typed in the reply sheet
        // was put first in the list.
        if (commentChildAdapter == null) {
            commentChildAdapter = new MyQuanziDetailAdapter(mContext, commitChildList, false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                if (type != 2) {
                    pageChildNum++;
                }
            }
        }
    }

    private void showSheetDialog() {
        // The sheet is built only once; later shows reuse it and the views found below.
        if (bottomSheetDialog != null) return;
        final View view = View.inflate(mContext, R.layout.dialog_bottom_commit, null);
        ImageView dialog_bottomsheet_iv_close = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        dialog_bottomsheet_iv_close.setOnClickListener((View v) -> bottomSheetDialog.dismiss());
        RelativeLayout rl_comment = view.findViewById(R.id.rl_comment);
        // The comment bar opens the input for a new top-level comment with the default hint.
        rl_comment.setOnClickListener(view1 -> {
            initInputTextMsgDialog(null, true, hintText);
        });
        TextView tvHot = view.findViewById(R.id.tv_hot);
        TextView tvTime = view.findViewById(R.id.tv_time);
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads only when the order actually changes, so tapping the active tab does
                // nothing; the reply sheet's tabs reload on every tap.
                if (!commitOrderByHot) {
                    commitOrderByHot = true;
                    tvTime.setTextColor(getResources().getColor(R.color.history_text));
                    tvHot.setTextColor(getResources().getColor(R.color.text_default1));
                    initCommitData(0, true);
                    //排序改变更新数据
                }
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commitOrderByHot) {
                    commitOrderByHot = false;
                    tvTime.setTextColor(getResources().getColor(R.color.text_default1));
                    tvHot.setTextColor(getResources().getColor(R.color.history_text));
                    initCommitData(0, true);
                    //排序改变更新数据
                }
            }
        });
        tv_commitCount = view.findViewById(R.id.tv_commitCount);
        // These views belong to the sheet layout, which is why comment code must not run before
        // this method.
        refreshCommitLayout = view.findViewById(R.id.refreshLayout);
        rv_commit = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        rv_commit.setLayoutManager(new MyLinearLayoutManager(mContext));
        emptyView = view.findViewById(R.id.emptyView);

        refreshCommitLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the adapter makes commitAdapter build a fresh one and attach listeners
                // again on this reload.
                commentDialogAdapter = null;
                slideOffset = 0;
                initCommitData(0, true);
            }
        });
        refreshCommitLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads the next page unless the list has grown past the server total.
                if (commitList.size() > totalCommitCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    initCommitData(1, true);
                }
            }
        });
        bottomSheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // BottomSheetBehavior.from needs the container that setContentView placed the view into,
        // so this must come after setContentView and use the view's parent.
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height is the full display height in pixels from getWindowHeight.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Dismissing by drag works through the settle check below.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//做了强制修改,来决定可以再次弹出
                } else if (newState == BottomSheetBehavior.STATE_SETTLING && slideOffset <= -0.28) {
                    // Offsets below 0 mean the sheet was dragged under its collapsed position.
                    // When it starts settling at -0.28 or lower the dialog is closed: released at
                    // -0.35 it closes, released at -0.1 it settles back.
                    bottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset1) {
                // Stored so onStateChanged can read the last drag position.
                slideOffset = slideOffset1;
            }
        });
    }

    /**
     * Attaches tap and long-press handling to the current comment adapter, the scroll helper and a
     * keyboard listener. It runs each time commitAdapter or commitNewAdapter builds a new adapter,
     * so every new adapter gets these listeners and a new keyboard listener is created each time.
     */
    private void getListener() {
        commentDialogAdapter.setItemClikListener(new MyQuanziDetailAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View v, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + v.getId() + "========" + (v.getId() == R.id.rl_group));
                // commitBean is set and the reply sheet header filled before branching, so the
                // reply input, like and reply sheet all refer to this comment.
                commitBean = commitList.get(position);
                setChildTopMessage();
                // A reply from a row passes the row's parent view. With v not null and isParent
                // false, the sent text goes to addComment with isReply 1.
                if (v.getId() == R.id.rl_group) {
                    //回复
                    initInputTextMsgDialog((View) v.getParent(), false, "回复：" + (commitBean.getUserNameX() != null ? commitBean.getUserNameX() : ""));
                } else if (v.getId() == R.id.ll_like) {
                    //赞
                    likeOption(!commitBean.isLikedX(), position, true);
                } else if (v.getId() == R.id.commit_child) {
                    // The sheet already exists after initView, so this reloads page 1 of the
                    // replies for commitBean and shows it.
                    showChildDialog();
                } else if (v.getId() == R.id.iv_header) {
                    // Avatar tap opens the author's page with the comment's user id.
                    App.toTikTok(mContext, commitBean.getUserIdX());
                }
            }

            @Override
            public void onItemLongClik(View v, int position) {
                LogUtil.e("---长按---", "========" + position);
                commitBean = commitList.get(position);
                String content = commitBean.getContentX();
                boolean isOwner = false;
                // Only the author of the comment gets the delete option in the long-press dialog.
                if (commitBean.getUserIdX() == App.USERID) {
                    isOwner = true;
                }
                // The dialog is built once and reused, with delete and content refreshed for each
                // comment; the first time they are set right after show.
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isOwner);
                    moreDialogView.setContent(content);
                    moreDialogView.show();
                } else {
                    moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            // Confirming delete removes the comment held in commitBean; the string
                            // variant copies the text to the clipboard.
                            deleteComment(true);
                        }

                        @Override
                        public void onMyOK(String content) {
                            LogUtil.e("---content---", "========" + content);
                            AppUtil.copy(content, mContext);
                        }

                        @Override
                        public void onMyCancel() {
                        }
                    });
                    moreDialogView.show();
                    moreDialogView.setDelete(isOwner);
                    moreDialogView.setContent(content);
                }
            }
        });
        // The scroll helper is created in initView, so it is attached here whenever the adapter is
        // rebuilt.
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rv_commit);
        }
        //监听键盘弹出收起
        mKeyBoardListener = new SoftKeyBoardListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // Keyboard hide closes only the InputTextMsgDialog variant.
                dismissInputDialog();
            }

            @Override
            public void keyBoardShow(int height) {
            }
        });
    }

    private void showChildDialog() {
        // Once built, each call resets the adapter and drag offset, reloads page 1 of replies for
        // commitBean and shows the sheet.
        if (bottomSheetChildDialog != null) {
            commentChildAdapter = null;
            slideChildOffset = 0;
            initCommitData(0, false);
            bottomSheetChildDialog.show();
            return;
        }
        View view = View.inflate(mContext, R.layout.item_comment_child, null);
        ImageView dialog_close = view.findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener((View v) -> bottomSheetChildDialog.dismiss());
        RelativeLayout rl_comment = view.findViewById(R.id.rl_comment);
        rl_comment.setOnClickListener(view1 -> {
            // The reply sheet's bar posts with isParent false and no row view, so addComment gets
            // isReply 0 and adds the reply to this sheet's list.
            initInputTextMsgDialog(null, false, "回复：" + (commitBean.getUserNameX() != null ? commitBean.getUserNameX() : ""));
        });
        TextView tvHot = view.findViewById(R.id.tv_hot);
        TextView tvTime = view.findViewById(R.id.tv_Childtime);
        // Unlike the comment sheet, both tabs reload on every tap even when the order is
        // unchanged.
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitOrderByHot1 = true;
                tvTime.setTextColor(getResources().getColor(R.color.history_text));
                tvHot.setTextColor(getResources().getColor(R.color.text_default1));
                initCommitData(0, false);
                //排序改变更新数据
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitOrderByHot1 = false;
                tvTime.setTextColor(getResources().getColor(R.color.text_default1));
                tvHot.setTextColor(getResources().getColor(R.color.history_text));
                initCommitData(0, false);
                //排序改变更新数据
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
        // An adapter is set up front here, so the first reply load takes the update branch of
        // commitChildAdapter and initChildListener runs only after a later showChildDialog or
        // refresh clears the adapter.
        commentChildAdapter = new MyQuanziDetailAdapter(mContext, commitChildList, false);
        rv_commitChild.setNestedScrollingEnabled(false);
        rv_commitChild.setAdapter(commentChildAdapter);
        refreshLayoutChild.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                commentChildAdapter = null;
                slideChildOffset = 0;
                initCommitData(0, false);
            }
        });
        refreshLayoutChild.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A toast is shown only in this branch, before load-more is closed.
                if (commitChildList.size() > totalChildCount) {
                    ToastUtils.showToast(mContext, "暂无更多的数据啦");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    initCommitData(1, false);
                }
            }
        });
        // The first build also starts a reply load, using whatever commitBean holds at that
        // moment.
        initCommitData(0, false);
        bottomSheetChildDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        bottomSheetChildDialog.setContentView(view);
        bottomSheetChildDialog.setCanceledOnTouchOutside(true);
        // Same container lookup and full-height peek as the comment sheet; no forced collapse is
        // done here for the hidden state.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(getWindowHeight());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Same -0.28 settle threshold as the comment sheet, read from the reply sheet's
                // own offset.
                if (newState == BottomSheetBehavior.STATE_SETTLING && slideChildOffset <= -0.28) {
                    bottomSheetChildDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset1) {//BottomSheet 被拖拽滑动时执行
                slideChildOffset = slideOffset1;
            }
        });
    }

    /**
     * Fills the reply sheet header from commitBean. The like count is hidden at 0 or below. An
     * empty name or text becomes a single space. The reply count comes from childrenNum, and the
     * avatar falls back to a placeholder image. The badge shows when authType is set and differs
     * from "00".
     */
    private void setChildTopMessage() {
        iv_like.setImageResource(commitBean.isLikedX() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tv_like_count.setText("" + commitBean.getLikes());
        tv_like_count.setVisibility(commitBean.getLikes() <= 0 ? View.GONE : View.VISIBLE);
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position -1 tells likeOption the tap came from this header, so the header views
                // are updated along with the list row.
                likeOption(!commitBean.isLikedX(), -1, true);
            }
        });
        String time = TimeUtils.getRecentTimeSpanByNow(commitBean.getCreateTimeX());
        tv_time.setText(time);
        String name = TextUtils.isEmpty(commitBean.getUserNameX()) ? " " : commitBean.getUserNameX();
        tv_user_name.setText(name);
        String contentText = TextUtils.isEmpty(commitBean.getContentX()) ? " " : commitBean.getContentX();
        tv_content.setText(contentText);
        tv_commitChildCount.setText("全部回复 " + commitBean.getChildrenNum());
        String url = commitBean.getAvatarX();
        AppUtil.showImage(mContext, url, iv_header, R.mipmap.video_user, R.mipmap.video_user);
        if (commitBean.getAuthType() != null && !commitBean.getAuthType().equals("00")) {
            renzhen.setVisibility(View.VISIBLE);
        } else {
            renzhen.setVisibility(View.GONE);
        }
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.toTikTok(mContext, commitBean.getUserIdX());
            }
        });
    }

    /**
     * Attaches tap and long-press handling to the reply adapter, plus the reply scroll helper when
     * one exists.
     */
    private void initChildListener() {
        commentChildAdapter.setItemClikListener(new MyQuanziDetailAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View v, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + v.getId() + "========" + (v.getId() == R.id.rl_group));
                commitChildBean = commitChildList.get(position);
                // Taps are handled only when the tapped view's tag is 1; the reply and
                // more-replies branches do nothing.
                if ((int) v.getTag() == 1) {
                    if (v.getId() == R.id.rl_group) {
                    } else if (v.getId() == R.id.ll_like) {
                        likeOption(!commitChildBean.isLikedX(), position, false);
                    } else if (v.getId() == R.id.commit_child) {
                    } else if (v.getId() == R.id.iv_header) {
                        App.toTikTok(mContext, commitChildBean.getUserIdX());
                    }
                }
            }

            @Override
            public void onItemLongClik(View v, int position) {
                LogUtil.e("---长按---", "========" + position);
                commitChildBean = commitChildList.get(position);
                String content = commitChildBean.getContentX();
                boolean isOwner = false;
                // Only the reply's author gets the delete option; confirming deletes
                // commitChildBean.
                if (commitChildBean.getUserIdX() == App.USERID) {
                    isOwner = true;
                }
                if (moreChildDialogView != null) {
                    moreChildDialogView.setDelete(isOwner);
                    moreChildDialogView.setContent(content);
                    moreChildDialogView.show();
                } else {
                    moreChildDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            deleteComment(false);
                        }

                        @Override
                        public void onMyOK(String content) {
                            LogUtil.e("---content1---", "========" + content);
                            AppUtil.copy(content, mContext);
                        }

                        @Override
                        public void onMyCancel() {
                        }
                    });
                    moreChildDialogView.show();
                    moreChildDialogView.setDelete(isOwner);
                    moreChildDialogView.setContent(content);
                }
            }
        });
        if (mRecyclerViewChildUtil != null) {
            mRecyclerViewChildUtil.initScrollListener(rv_commitChild);
        }
    }

    //隐藏下拉键盘，同时文本框延缓距离
    private void initInputTextMsgDialog1(View v, boolean isParent, String hintText) {
        // Closes and drops any existing InputTextMsgDialog first, so the null check below always
        // builds a fresh dialog whose hint and listener match this call.
        dismissInputDialog();
        if (v != null) {
            offsetY = v.getTop();
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog);
            inputTextMsgDialog.setHint(hintText);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Text goes out as a top-level comment or a reply from the reply bar (isReply
                    // 0) unless a row view was given for a reply (isReply 1).
                    if (isParent || v == null) {
                        //发送评论
                        addComment(isParent, msg, 0);
                    } else {
                        //发送回复
                        addComment(isParent, msg, 1);
                    }
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    //无下拉键盘
    private void initInputTextMsgDialog(View v, boolean isParent, String hintText) {
        // With a row view, the feed scrolls by that row's top; the dialog's dismiss scrolls back
        // by the stored offset.
        if (v != null) {
            offsetY = v.getTop();
            scrollLocation(offsetY);
        }
        if (commentDialog == null) {
            // The first call builds a CommentDialog with this hint and shows it; later calls reuse
            // it.
            commentDialog = new CommentDialog(mContext, hintText, -1);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (isParent || v == null) {
                        //发送评论
                        addComment(isParent, msg, 0);
                    } else {
                        //发送回复
                        addComment(isParent, msg, 1);
                    }
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
            commentDialog.show();
        } else {
            // On reuse the hint and listener are replaced, because the listener captures this
            // call's isParent and v.
            commentDialog.setHint(hintText);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (isParent || v == null) {
                        //发送评论
                        addComment(isParent, msg, 0);
                    } else {
                        //发送回复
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
     * Dismisses if showing, cancels and drops the reference, so the next initInputTextMsgDialog1
     * builds a new dialog.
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

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * Display height in pixels, used as the peek height of both sheets.
     */
    private int getWindowHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    /**
     * Callers pass isLike as the opposite of the current flag. The comment id comes from
     * commitBean when isParent is true, otherwise from commitChildBean. On success the like count
     * moves by one in that direction and the flag is stored, e.g. 3 likes, not liked, becomes 4,
     * liked.
     */
    private void likeOption(boolean isLike, int position, boolean isParent) {
        CommonRequest.circleLikeCommit("comment", isLike ? "like" : "unlike", isParent ? commitBean.getCommentId() : commitChildBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String res) {
                LogUtil.e("---圈子评论赞操作成功---", "========" + res);
                if (res != null) {
                    Response response = new Gson().fromJson(res, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) { //请求数据成功
                        if (isParent) {
                            commitBean.setLikes(commitBean.getLikes() + (isLike ? 1 : -1));
                            commitBean.setLikedX(isLike);
                        } else {
                            commitChildBean.setLikes(commitChildBean.getLikes() + (isLike ? 1 : -1));
                            commitChildBean.setLikedX(isLike);
                        }
                        // Position -1 means the reply sheet header: the comment row is redrawn and
                        // the header icon and count are updated, with the count hidden at 0 or
                        // below.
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
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String res) {
                if (res.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子评论赞操作失败---", "========" + res);
            }
        });
    }

    /**
     * Posts a comment: isParent true targets quanBean with parentId 0; false targets commitBean as
     * parent. The returned "data" object becomes the new item. A reply from the reply bar (isReply
     * 0) is put first in the reply list. A reply from a row (isReply 1) only raises the parent's
     * reply count. A top-level comment is put first in the comment list and raises the post's
     * comment count.
     */
    private void addComment(boolean isParent, String content, int isReply) {
        topMap.clear();
        topMap.put("content", content);
        topMap.put("parentId", isParent ? 0 : commitBean.getCommentId());
        topMap.put("userId", App.USERID);
        topMap.put("contentId", isParent ? quanBean.getContentId() : commitBean.getContentIdX());
        CommonRequest.circleCommitAdd("comment", "add", topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String res) {
                LogUtil.e("---添加圈子评论成功---", "========" + res);
                if (res != null) {
                    Response response = new Gson().fromJson(res, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) { //请求数据成功
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // This Gson instance keeps nulls and uses DateDeserializer for Date
                            // fields when reading the returned comment.
                            GsonBuilder gsonBuilder = new GsonBuilder()
                                    .serializeNulls();
                            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                            Gson gson = gsonBuilder.create();
                            QuanBean.CommentListBean userBean = gson.fromJson(data.toString(), QuanBean.CommentListBean.class);
                            // Reply from the reply sheet's bar: the parent comment's count and row
                            // are updated, and the reply is shown first in the reply list.
                            if (!isParent && isReply != 1) {
                                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                commentDialogAdapter.refreshItem(commitBean);
                                //更新评论列表
                                commitChildList.add(0, userBean);
                                // Clearing the adapter lets commitChildNewAdapter build a new one
                                // over the list that now starts with the new reply.
                                commentChildAdapter = null;
                                slideChildOffset = 0;
                                totalChildCount++;
                                commitChildNewAdapter(2);
                                tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            } else if (isReply == 1) {
                                // A reply sent from a row in the comment sheet only raises the
                                // parent's reply count; the reply list is not changed.
                                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                commentDialogAdapter.refreshItem(commitBean);
                            } else {
                                // A top-level comment goes first in the list, raises the total,
                                // rebuilds the adapter and adds one to the post's count in the
                                // feed.
                                commitList.add(0, userBean);
                                totalCommitCount++;
                                commentDialogAdapter = null;
                                slideOffset = 0;
                                commitNewAdapter(2);
                                tv_commitCount.setText("评论区 " + totalCommitCount);
                                updateCommit(true);
                            }
                        } catch (Exception e) {
                            // Any parse error here is only printed, and the lists stay as they
                            // were.
                            e.printStackTrace();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String res) {
                if (res.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---添加圈子评论失败---", "========" + res);
            }
        });
    }

    /**
     * Deletes commitBean when isParent is true, otherwise commitChildBean. For a top-level comment
     * the row goes, the total and label drop by one and the post's count in the feed drops by one.
     * For a reply, the parent's reply count drops, its row is redrawn, the reply is removed and
     * the reply total drops.
     */
    private void deleteComment(boolean isParent) {
        CommonRequest.circleCcommitDelete("comment", "remove", (isParent ? commitBean : commitChildBean).getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String res) {
                LogUtil.e("---删除圈子评论成功---", "========" + res);
                if (res != null) {
                    Response response = new Gson().fromJson(res, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) { //请求数据成功
                        if (isParent) {
                            commentDialogAdapter.delete(commitBean);
                            totalCommitCount--;
                            tv_commitCount.setText("评论区 " + totalCommitCount);
                            slideOffset = 0;
                            updateCommit(false);
                        } else {
                            commitBean.setChildrenNum(commitBean.getChildrenNum() - 1);
                            commentDialogAdapter.refreshItem(commitBean);
                            commentChildAdapter.delete(commitChildBean);
                            totalChildCount--;
                            tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            slideChildOffset = 0;
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String res) {
                if (res.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---删除圈子评论失败---", "========" + res);
            }
        });
    }

    /**
     * Moves the tapped post's comment count by one and redraws its feed row, e.g. 7 becomes 8
     * after an add.
     */
    private void updateCommit(boolean isAdd) {
        quanBean.setCommentCounts(isAdd ? quanBean.getCommentCounts() + 1 : quanBean.getCommentCounts() - 1);
        adapter.refreshItem(quanBean);
    }


    /**
     * Does nothing; loading is started by initView and reset.
     */
    @Override
    public void fetchData() {

    }


    /**
     * Unregisters the receiver registered in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
    }

    /**
     * Listens for the action registered in initView and refreshes the feed for one tag value.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The int extra "tag" defaults to 0 and is turned into text. Only a value of 1 starts
            // autoRefresh, which goes through onRefresh to searchData(true); the null check covers
            // a view that is no longer bound.
            String action = intent.getIntExtra("tag", 0) + "";
            if (action.equals("1")) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    /**
     * Smoothly scrolls the feed vertically by the given pixels; negative values scroll back. Any
     * exception, such as a missing list view, is only printed.
     */
    public void scrollLocation(int distance) {
        try {
            recycleView.smoothScrollBy(0, distance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
