/*
 * Lists one user's videos page by page, fetched from "select" when chooseIndex is 0 and from
 * "selectLikes" otherwise, with pull-to-refresh and load-more through SmartRefreshLayout.
 * setUserId, setType and setRefresh have to be called before the view is created, because initView
 * calls setData, which requests the first page at once. Each successful response is appended to
 * videoList, and initAdapter then sets the empty view, notifies the adapter and moves pageNum on
 * until totalCount rows are held. A local broadcast receiver, registered in initView and
 * unregistered in onDestroyView, updates single rows for share, detail, follow and like events.
 */
package com.mimedor.xxzx.fragment.subpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.search.VideoAdapter;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkUserFragment extends BaseFragment {

    private Context mContext;

    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    Unbinder unbinder;
    private VideoAdapter workItemAdapter;
    private List<VideoMainBean> videoList = new ArrayList<>();
    /**
     * Total row count from the server's "total" field. It is compared with videoList.size() to
     * decide whether another page exists.
     */
    private long totalCount = 0;
    private int pageSize = 12;
    /**
     * One-based page index. It is reset to 1 on refresh and increased only after a page leaves
     * rows still to load.
     */
    private int pageNum = 1;
    /**
     * -1 means no user has been set, and getData then requests nothing.
     */
    private int userId = -1;
    private int oldListSize;//适配器刷新前的列表大小
    private int newListSize;//适配器刷新后的列表大小
    private int addListSize;//适配器新增列表大小
    /**
     * 0 loads the user's works and any other value loads liked videos. It is also sent to the
     * detail screen as "isWork".
     */
    private int chooseIndex = 0;
    private LocalReceiver localReceiver;
    /**
     * Only enables or disables the pull-to-refresh gesture. It is separate from the refresh
     * argument of getData and initAdapter.
     */
    private boolean refresh = false;

    /**
     * Empty because loading starts from initView through setData.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initView(View view) {
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        emptyText.setText("暂无相关圈子内容");
        // The adapter is a fragment field, so it outlives a destroyed view. When one exists, it is
        // attached to the new RecyclerView with a fresh layout manager.
        if (workItemAdapter != null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(workItemAdapter);
        }
        // Load-more is not affected here; only the pull gesture follows the flag.
        refreshLayout.setEnableRefresh(refresh);
        setData();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update");
            localReceiver = new LocalReceiver();
            //绑定广播接收器
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.chooseIndex = type;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * 获取视频详情
     *
     * @param id
     */
    private void getDetail(int id) {

        CommonRequest.getDetail("detail", id, new CallBackInterface() {
            @Override
            public void onSuccess(String success) {
                LogUtil.e("---视频详情获取成功---", "========" + success);
                if (success != null) {

                    Gson gson = new Gson();
                    // The envelope is parsed first to read code and msg, then the raw text is
                    // parsed again as JSON to take out the "data" object.
                    Response response = gson.fromJson(success, Response.class);
                    // The inner tests choose between the detail, a logout and an error message.
                    if (response != null) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject object = new JSONObject(success);
                                JSONObject data = object.getJSONObject("data");

                                //Gson 当Json解析到Java对象时， 一旦Java对象的某个字段的值为null, 则该字段就不会参与序列化,通过 gsonBuilder.serializeNulls() 解决
                                GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
                                gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                                Gson gson1 = gsonBuilder.create();
                                VideoMainBean videoMainBean = gson1.fromJson(data.toString(), VideoMainBean.class);

                                if (videoMainBean != null) {
                                    // 刷新当前item
                                    workItemAdapter.refreshItem(videoMainBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }

                }
            }

            @Override
            public void onFail(String fail) {

                // Only a timeout shows a toast; every failure is logged.
                if (fail.contains("SocketTimeoutException"))
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                LogUtil.e("---视频详情获取失败---", "========" + fail);
            }
        });
    }

    /**
     * Installs the listeners before loading. Pull-to-refresh reloads from page 1, and load-more
     * requests the next page.
     */
    private void setData() {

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

        getData(true);
    }

    /**
     * With refresh true, the list, page and total are reset before the asynchronous request, so
     * the response becomes the first page. With false, the response is appended to the rows
     * already held.
     */
    private void getData(boolean refresh) {

        // Returns without finishing any spinner, so a pull on a fragment with no user is never
        // closed here.
        if (userId == -1) {

            return;
        }

        if (refresh) {

            videoList.clear();
            if (workItemAdapter != null) {
                workItemAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }
        String url = chooseIndex == 0 ? "select" : "selectLikes";
        CommonRequest.selectLikes(url, userId, pageNum, pageSize, null, new CallBackInterface() {
            @Override
            public void onSuccess(String success) {
                LogUtil.e("---点赞或作品获取成功---", chooseIndex + "========" + success);
                if (success != null) {

                    Gson gson = new Gson();
                    Response response = gson.fromJson(success, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {

                        if (!success.equals("")) {

                            // Page rows are read from the "rows" array. Example: 12 rows held and
                            // 12 returned give oldListSize 12, newListSize 24 and addListSize 12,
                            // and initAdapter uses these for range notifications.
                            ArrayList<VideoMainBean> temp = AppUtil.toBeanList(success, "rows", VideoMainBean.class);
                            oldListSize = videoList.size();//刷新前列表大小
                            videoList.addAll(temp);
                            newListSize = videoList.size();//刷新后列表大小
                            addListSize = newListSize - oldListSize;//新增列表大小
                            try {
                                JSONObject object = new JSONObject(success);
                                // If "total" is missing, totalCount keeps its earlier value, which
                                // is 0 right after a refresh.
                                totalCount = object.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            initAdapter(refresh, temp);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // Error paths stop both spinners here, while the success path stops them
                        // inside initAdapter.
                        finishLoading();
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        finishLoading();
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String fail) {

                if (fail.contains("SocketTimeoutException"))
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                LogUtil.e("---点赞或作品获取失败---", "========" + fail);
                finishLoading();
            }
        });
    }

    /**
     * refreshLayout is null once unbind has cleared the bindings, so the check keeps late
     * callbacks from touching it.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Sets the empty view, builds the adapter on first use or notifies it of new rows, and decides
     * whether more pages remain. Expects videoList to already hold the new page.
     */
    private void initAdapter(boolean refresh, ArrayList<VideoMainBean> temp) {

        // Leaves pageNum and the spinners untouched when the views are gone.
        if (linEmpty == null || recycleView == null) {

            return;
        }

        if (refresh) {

            // The empty state depends on the server total, not on the page size, and is set only
            // on refresh.
            if (totalCount > 0) {

                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {

                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }

        // The adapter is built over videoList after the rows were added, so no insert notification
        // is needed on this path.
        if (workItemAdapter == null) {

            workItemAdapter = new VideoAdapter(mContext, videoList);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(workItemAdapter);
            workItemAdapter.setItemClikListener(new VideoAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View v, int position) {

                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    // The whole list goes to the detail screen, together with the tapped position.
                    intent.putExtra("list", (Serializable) videoList);
                    intent.putExtra("position", position);
                    intent.putExtra("isWork", chooseIndex == 0);
                    // Request code 20; onActivityResult only forwards to super, so the result is
                    // not used here.
                    startActivityForResult(intent, 20);
                }

                @Override
                public void onItemLongClik(View v, int position) {

                }
            });
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // Example: with a total of 30 and 12 rows held, pageNum becomes 2. With a total of 5
            // and 5 rows held, load-more is closed with no more data.
            if (totalCount <= videoList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum += 1;
            }
        } else {

            if (refresh) {

                // Only the new page is passed, since videoList was cleared and refilled before
                // this call.
                workItemAdapter.refreshData(temp);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // New rows start at the old size. Example: 12 rows added to 12 notifies positions
                // 12 to 23.
                workItemAdapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                workItemAdapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }

            // Example: with a total of 30, a second page leaves 24 rows, so pageNum becomes 3. A
            // third page reaches 30 and closes load-more.
            if (totalCount <= videoList.size()) {

                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {

                pageNum += 1;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pairs with the registration in initView, so each recreated view registers its own receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
    }

    /**
     * The int extra "tag" selects the update. A missing tag reads as 0, which matches no case and
     * is ignored.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("tag", 0)) {

                // Adds one share to the first row with that id only, then stops searching.
                case 4:
                    //分享数加一
                    int videoId = intent.getIntExtra("videoId", 0);
                    for (int i = 0; i < videoList.size(); i++) {

                        if (videoList.get(i).getVideoId() == videoId) {
                            VideoMainBean videoMainBean = videoList.get(i);
                            long shareCounts = videoMainBean.getShareCounts();
                            shareCounts += 1;
                            videoMainBean.setShareCounts(shareCounts);
                            // 刷新当前item
                            workItemAdapter.refreshItem(videoMainBean);
                            break;
                        }
                    }
                    break;
                // Fetches the detail only when the video is in this list; getDetail then replaces
                // the row.
                case 3:
                    //获取视频详情
                    videoId = intent.getIntExtra("videoId", 0);
                    for (int i = 0; i < videoList.size(); i++) {

                        if (videoList.get(i).getVideoId() == videoId) {
                            getDetail(videoId);
                            break;
                        }
                    }
                    break;
                // The loop has no break, because one user can own many rows here. Every matching
                // row has its followed flag flipped, not set.
                case 2:
                    //关注或取消关注
                    int userId = intent.getIntExtra("userId", 0);
                    for (int i = 0; i < videoList.size(); i++) {

                        if (videoList.get(i).getUserId() == userId) {
                            VideoMainBean videoMainBean = videoList.get(i);
                            videoMainBean.setFollowed(!videoMainBean.isFollowed());
                            // 刷新当前item
                            workItemAdapter.refreshItem(videoMainBean);
                        }
                    }
                    break;
                // The liked flag is always flipped, while the "liked" extra decides the count.
                // Example: 5 likes with liked true gives 6, and with false gives 4.
                case 1:
                    //点赞或取消点赞
                    boolean liked = intent.getBooleanExtra("liked", false);
                    videoId = intent.getIntExtra("videoId", 0);
                    for (int i = 0; i < videoList.size(); i++) {

                        if (videoList.get(i).getVideoId() == videoId) {
                            VideoMainBean videoMainBean = videoList.get(i);
                            videoMainBean.setLiked(!videoMainBean.isLiked());
                            long likeCounts = videoMainBean.getLikeCounts();
                            if (liked) {
                                likeCounts += 1;
                            } else {
                                likeCounts -= 1;
                            }
                            videoMainBean.setLikeCounts(likeCounts);
                            // 刷新当前item
                            workItemAdapter.refreshItem(videoMainBean);
                            break;
                        }
                    }
                    break;
            }

        }
    }
}
