/*
 * Lets the user pick at most three circles from a paged list of circles they have joined, then
 * returns the picks to the caller. getData requests a page and appends the parsed items to
 * beanList. qzChooseMoreAdapter then copies choice flags from chooseBeanList onto the rows, builds
 * the list adapter on the first call, and updates the paging and empty state. Tapping a row adds
 * it to or removes it from chooseBeanList, and chooseEdAdapter shows that selection as a
 * horizontal strip whose remove callback unchecks the matching row. The title bar's commit button
 * sends chooseBeanList back through setResult, and chooseSize is kept equal to the selection size
 * by hand at every add and remove.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.fxqz.ChooseEdQzAdapter;
import com.mimedor.xxzx.adapter.fxqz.QzChooseMoreAdapter;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView1;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseQzMoreActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TitlebarView1 titleView;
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
    @BindView(R.id.fxqz)
    RecyclerView fxqz;


    private Context mContext;
    private List<CircleGroupMenu> beanList = new ArrayList<>();
    private int page;
    private int pageSize=10;
    private long totalCount = 0;
    private QzChooseMoreAdapter qzChooseMoreAdapter;
    private ChooseEdQzAdapter chooseEdQzAdapter;
    private int oldListSize;
    private int newListSize;
    private int addListSize;
    private int chooseSize=0;//默认已选个数为 0
    private List<CircleGroupMenu> chooseBeanList = new ArrayList<>();//已选列表,默认为空

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseqz_more);
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false,-1);
    }

    public void initViews() {
        // Callers must start this screen with an extras Bundle. If the "chooseBeanList" entry is
        // missing, the selection simply starts empty.
        chooseBeanList = (List<CircleGroupMenu>) getIntent().getExtras().getSerializable("chooseBeanList");//获取已经选中的列表
        if (chooseBeanList == null) {
            chooseBeanList = new ArrayList<>();
        }
        // chooseSize starts at the size of the incoming selection, so circles chosen before this
        // screen opened count toward the three-item cap.
        chooseSize = chooseBeanList.size();
        titleView.initTitlebar(true, "选择圈子", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Only a click on the view with id commit returns the selection. Other
                    // title-bar clicks routed to this listener do nothing.
                    case R.id.commit:
                        toNext();
                        break;
                }
            }
        }, this);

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
        // The strip is built right away, so circles chosen earlier are visible before the first
        // page arrives.
        chooseEdAdapter();
    }

    private void toNext() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chooseBeanList", (Serializable) chooseBeanList);
        intent.putExtras(bundle);
        // The result code is CodeRules.updateChooseQz rather than RESULT_OK, and the caller must
        // test for that value to read the list.
        setResult(CodeRules.updateChooseQz, intent);
        ChooseQzMoreActivity.this.finish();
    }

    //获取后台返回数据
    private void getData(final boolean isRefresh) {
        // A refresh restarts at page 1 and clears beanList. The adapter is notified at once so the
        // RecyclerView never binds positions that no longer exist.
        if (isRefresh) {   // 如果是刷新，完全清空后再重新添加
            page = 1;
            totalCount = 0;
            beanList.clear();
            if (qzChooseMoreAdapter != null) {
                qzChooseMoreAdapter.notifyDataSetChanged();
            }
        }
        CommonRequest.circleGroupMyGroup(page, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---我加入圈子获取成功---", "========" + json);
                // A null or empty body is ignored without a message. In that case, and in the
                // logout and error-code branches below, neither the refresh nor the load-more
                // indicator is finished.
                if (json != null && !json.equals("")) {
                    Response data = new Gson().fromJson(json, Response.class);
                    if ((data.getCode() != null) && (data.getCode().equals(ErrorCodeRules.resultCode))) {
                        if (!json.equals("")) {

                            // Only the "data" array of the response becomes rows, and it is
                            // appended after the rows already loaded.
                            List<CircleGroupMenu> adds = AppUtil.toBeanList(json, "data", CircleGroupMenu.class);
                            oldListSize = beanList.size();  //previous data size
                            beanList.addAll(adds);  //add new data
                            newListSize = beanList.size();  //new data size
                            // Example: 10 rows before and 10 parsed gives oldListSize 10,
                            // newListSize 20 and addListSize 10, which load-more later uses as the
                            // inserted range.
                            addListSize = newListSize - oldListSize;

                            try {
                                // totalCount is set to the number of rows loaded so far, not to a
                                // total from the server.
                                totalCount = beanList.size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            qzChooseMoreAdapter(isRefresh);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if ((data.getCode() != null) && (data.getCode().equals(ErrorCodeRules.logout))) {
                        resetLogin(data.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, data.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String error) {
                // A timeout is recognised only by this substring in the error text. Other failures
                // are just logged before the indicator that matches the request type is finished.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---我加入圈子获取失败---", "========" + error);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Freshly parsed rows are new objects, so their choice flags are restored by matching groupId
     * against the current selection and copying isChoosePush from the match.
     */
    private void qzChooseMoreAdapter(final boolean isRefresh) {
        //当重新获取圈子数据，对比已经选中过的圈子列表。如果有相同的圈子，则仍保持为选中状态
        if(chooseBeanList !=null &&chooseBeanList.size()>0){
            for (CircleGroupMenu choose : beanList) {
                for (CircleGroupMenu notChoose : chooseBeanList) {
                    if(choose.getGroupId() == notChoose.getGroupId()){
                        choose.setChoosePush(notChoose.isChoosePush());
                        break;
                    }
                }
            }

        }

        // The adapter is created only on the first successful load. It holds beanList itself, so
        // beanList must be changed in place and never reassigned.
        if (qzChooseMoreAdapter == null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setItemAnimator(new DefaultItemAnimator());
            qzChooseMoreAdapter = new QzChooseMoreAdapter(mContext, beanList);
            recycleView.setAdapter(qzChooseMoreAdapter);
            refreshLayout.finishRefresh();

            // 选择圈子时调用的方法
            qzChooseMoreAdapter.setItemClikListener(new QzChooseMoreAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    LogUtil.e("---选择发布的圈子---", "========" + beanList.get(position).toString());
                    // Tapping a row toggles it. The selection is searched by groupId, a match is
                    // removed, and a new pick is added only while fewer than three are chosen.
                    boolean isContain = false;  //是否已经选择过
                    CircleGroupMenu chooseItem = beanList.get(position);//获取list中position位置的数据

                    //判断已选列表
                    int chooseIndex = 0;
                    if (chooseBeanList != null && chooseBeanList.size() > 0) {
                        for (CircleGroupMenu anotherChooseItem : chooseBeanList) {
                            if (anotherChooseItem.getGroupId() == chooseItem.getGroupId()) { //是同一个对象,通过groupId判断
                                isContain = true;
                                break;
                            }
                            // chooseIndex advances only past entries that do not match, so after
                            // the break it points at the match. Example: with selection [A, B, C],
                            // tapping B removes index 1.
                            chooseIndex++;
                        }
                        if (isContain) {//如果已经存在列表中，把该item从已选列表变成未选状态，并剔除该对象
                            chooseBeanList.remove(chooseIndex);
                            chooseSize--;
                            chooseItem.setChoosePush(false);
                            qzChooseMoreAdapter.notifyItemChanged(position);
                            chooseEdAdapter();  //notify代表上方圈子，更新
                        } else {    //不包含在原有的列表中,添加进去
                            // Example: with three circles already chosen, a fourth tap only shows
                            // a toast and changes nothing. Removing a circle is never blocked by
                            // this cap.
                            if (chooseSize >= 3) {
                                ToastUtils.showToast(mContext, "最多只能选择三个圈子哦~");
                            } else {
                                // An item is added only when AppUtil.isFastClick() returns true.
                                // Removal is not gated by this check.
                                if (AppUtil.isFastClick()) {
                                    chooseBeanList.add(chooseItem);
                                    chooseSize++;
                                    chooseItem.setChoosePush(true);
                                    qzChooseMoreAdapter.notifyItemChanged(position);
                                    chooseEdAdapter();
                                }
                            }
                        }
                        //已选列表为空的情况
                    } else if (chooseBeanList != null) {
                        if (AppUtil.isFastClick()) {
                            chooseBeanList.add(chooseItem);
                            chooseSize++;
                            chooseItem.setChoosePush(true);
                            qzChooseMoreAdapter.notifyItemChanged(position);
                            chooseEdAdapter();
                        }

                    }
                }
            });

            // When this runs from getData, totalCount equals beanList.size(), so this branch marks
            // the list as having no more data.
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                page += 1;
            }

        } else {
            // A refresh rebinds every row and calls resetNoMoreData, so load-more can fire again
            // after an earlier end-of-data state.
            if (isRefresh) {   //刷新
                qzChooseMoreAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();


            } else {  //加载更多
                // The range starts at newListSize - addListSize, which is the old size. Example:
                // old 10, added 10 notifies positions 10 to 19.
                qzChooseMoreAdapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                qzChooseMoreAdapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();

            } else {
                page += 1;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
        // The empty view changes only after a refresh. Load-more results never show or hide it.
        if (isRefresh) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    //已选圈子列表
    private void chooseEdAdapter() {
        // The strip adapter is built once and shares chooseBeanList. Later calls only rebind it
        // after the list has been changed in place.
        if (chooseEdQzAdapter == null) {
            fxqz.setLayoutManager(new MyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            chooseEdQzAdapter = new ChooseEdQzAdapter(mContext, chooseBeanList);
            fxqz.setAdapter(chooseEdQzAdapter);

            chooseEdQzAdapter.setItemClikListener(new ChooseEdQzAdapter.OnItemClickListener() {
                @Override
                public void remove(int position) {
                    CircleGroupMenu chooseItemIndex = chooseBeanList.get(position);
                    // The row is found with indexOf, which uses CircleGroupMenu.equals rather than
                    // the groupId match used elsewhere. When nothing matches (-1), only the
                    // selection is changed.
                    int beanIndex = beanList.indexOf(chooseItemIndex);
                    if (beanIndex >= 0) {
                        beanList.get(beanIndex).setChoosePush(false);
                        // beanIndex >= 0 means beanList is non-empty, which happens only after
                        // qzChooseMoreAdapter has run and created the list adapter, so it is not
                        // null here.
                        qzChooseMoreAdapter.notifyItemChanged(beanIndex);
                    }
                    chooseSize--;
                    chooseBeanList.remove(position);
                    chooseEdQzAdapter.notifyItemRemoved(position);
                    // The rows after the removed one are rebound so the positions they report stay
                    // current. Example: removing index 0 from three leaves size 2 and rebinds
                    // range (0, 2).
                    chooseEdQzAdapter.notifyItemRangeChanged(position, chooseBeanList.size() - position);
                }
            });
        } else {
            chooseEdQzAdapter.notifyDataSetChanged();
            LogUtil.e("---选择发布的圈子---", "====已选长度====" + chooseBeanList.size());
        }
    }

    private void setListener() {
    }

}
