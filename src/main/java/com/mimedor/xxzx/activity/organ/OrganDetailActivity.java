/*
 * Shows one organisation, taken from the intent extra "bean", as a zoomable header with an image
 * banner above four tabs switched by a radio group: a profile filled from the bean, a teacher
 * list, a course list and a comment list. The last three tabs fetch their data through
 * CommonRequest the first time they are selected, and then again through pull-to-refresh and
 * load-more. Each paged list keeps its next page number, the server's "total" and the sizes before
 * and after the last append in fields. The matching set...Adapter method reads those fields to
 * choose between a full refresh and a range insert, and to decide whether more pages remain. A
 * bottom sheet built once during setup lists the replies to the comment stored in insCommentBean,
 * so that field must be set before the sheet is shown. Long-pressing a comment or a reply opens a
 * dialog that copies it or, for the user's own entries, deletes it on the server and in the local
 * lists.
 */
package com.mimedor.xxzx.activity.organ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.organ.SzllAdapter;
import com.mimedor.xxzx.adapter.organ.kcAboutAdapter;
import com.mimedor.xxzx.adapter.organ.kcAdapter;
import com.mimedor.xxzx.adapter.organ.kcTimeAdapter;
import com.mimedor.xxzx.adapter.organ.pjAdapter;
import com.mimedor.xxzx.bean.organ.CourseBean;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.bean.organ.TeacherBean;
import com.mimedor.xxzx.bean.quanzi.InsCommentBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.listener.OnMyListener;
import com.mimedor.xxzx.tiktok.commit.utils.RecyclerViewUtil;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.transScorllview.PullZoomView;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.SpacesItemDecoration;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.RecyclerViewBanner;
import com.mimedor.xxzx.view.StarBar;
import com.mimedor.xxzx.view.dialog.MoreDialog;
import com.mimedor.xxzx.view.dialog.MyDialog;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;
import com.yc.video.tool.PlayerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganDetailActivity extends BaseActivity {
    @BindView(R.id.mStatusBarHolder)
    View mStatusBarHolder;
    @BindView(R.id.mPullZoomView)
    PullZoomView mPullZoomView;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    /**
     * The activity itself, used as the context for adapters, dialogs, toasts and requests.
     */
    private Context mContext;
    /**
     * Read from the "bean" extra. setMessage runs only when this is non-null, and every request
     * reads the organisation id from it.
     */
    private InsBean insBean;
    private LinearLayout back;
    /**
     * Tab indicators: the selected tab's indicator is VISIBLE and the others are INVISIBLE, so
     * they keep their space.
     */
    private RelativeLayout view, view1, view2, view3;
    /**
     * lin1..lin4 hold the four tab contents. Unselected ones are GONE, so only the selected tab
     * takes up height.
     */
    private LinearLayout lin1, lin2, lin3, lin4, linTel, lin, linEmptyBanner;
    private RadioButton rd, rd1, rd2, rd3;
    private RadioGroup radioGroup;
    private RecyclerViewBanner rvBanner;
    TextView establishDate, insWebsite, enrollAge;
    TextView tvName, tvAddress, insNature, insArea;
    WebView insDetail;
    private SzllAdapter szllAdapter;

    RecyclerView rvKc, rvPj, rvKcTime, rvAboutkc, rvSzll;
    private kcAdapter kcAdapter;
    private kcAboutAdapter kcAboutAdapter;
    private kcTimeAdapter kcTimeAdapter;
    SmartRefreshLayout refreshLayoutkc, refreshLayoutpj;
    private pjAdapter pjAdapter;
    private BottomSheetDialog bottomSheetChildDialog;
    /**
     * Rebuilt by setMessage from comma-separated strings in the bean. The two grids of related
     * courses and course times are built over these lists.
     */
    List<String> courseDirList = new ArrayList<>();
    List<String> courseTimeList = new ArrayList<>();
    /**
     * The teacher list is requested as a single page of up to 100 rows. Nothing advances
     * pagejsNum, so every teacher request asks for page 1.
     */
    private int pagejsNum = 1;
    private int pagejsSize = 100;
    private List<TeacherBean> teacherList = new ArrayList<>();
    /**
     * Server-reported course count from the response's "total". It is compared with
     * courseList.size() to stop load-more.
     */
    private long totalkcCount = 0;
    /**
     * Next course page to request. It is reset to 1 on refresh and advanced only after a page
     * arrives while more rows remain.
     */
    private int pagekcNum = 1;
    /**
     * Page size shared by the course, comment and reply requests.
     */
    private int pageSize = 10;
    /**
     * Size of courseList after the last append. Minus the old size it gives the number of new
     * rows, and those two values locate the range to notify.
     */
    private int newkcListSize;
    private int oldkcListSize;
    private int addkcListSize;
    private List<CourseBean> courseList = new ArrayList<>();
    /**
     * Filter map reused by every comment request: it is cleared and refilled with insId and
     * parentId each time.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    /**
     * Top-level comments, requested with parentId 0.
     */
    private List<InsCommentBean> pjList = new ArrayList<>();
    private long totalPjCount = 0;
    private int pagePjNum = 1;
    private int newPjListSize;
    private int oldPjListSize;
    private int addPjListSize;
    private String hintText = "\u8bc4\u8bba\u5df2\u5c31\u7eea\uff0c\u5f00\u59cb\u5427";
    /**
     * Long-press dialog for top-level comments. It is created on the first long press and reused
     * afterwards with updated content.
     */
    private MoreDialog moreDialogView;


    private LinearLayout ll_like;
    private ImageView iv_like, iv_header;
    private TextView tv_like_count, tv_time, tv_user_name, tv_content, tv_commitChildCount;
    private LinearLayout linDelete;
    private StarBar starBarChild;
    /**
     * Same bookkeeping as the comment sizes, but for the reply list in the bottom sheet.
     */
    private int newPjChildListSize;
    private int oldPjChildListSize;
    private int addPjChildListSize;
    /**
     * Last slide offset reported by the reply sheet, which is negative while the sheet is dragged
     * below its peek position. It is reset to 0 before each reopen or refresh so a stale value
     * cannot dismiss the sheet.
     */
    private float slideChildOffset = 0f;
    /**
     * Next reply page. It is reset to 1 whenever the replies are refreshed for a newly selected
     * comment.
     */
    private int pagePjChildNum = 1;
    /**
     * Created in initViews so it exists by the time initChildListener attaches a scroll listener
     * to the reply list.
     */
    private RecyclerViewUtil mRecyclerViewChildUtil;
    private List<InsCommentBean> pjChildList = new ArrayList<>();
    private long totalPjChildCount = 0;
    /**
     * Long-press dialog for replies, kept separate from moreDialogView so each one routes deletion
     * to its own list.
     */
    private MoreDialog moreChildDialogView;
    private pjAdapter pjChildAdapter;
    private RecyclerView rvPjChild;
    private InsCommentBean insChildCommentBean;//selected reply
    private InsCommentBean insCommentBean;//selected comment
    private SmartRefreshLayout refreshLayoutChild;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_detail);
        ButterKnife.bind(this);
        setStatusBar(true, 0);
        mContext = this;
        // initViews uses the views bound by ButterKnife, and setListener uses the views that
        // initViews looks up, so these calls must stay in this order.
        initViews();
        setListener();
    }

    public void initViews() {
        insBean = (InsBean) getIntent().getSerializableExtra("bean");
        // The header and content layouts must be added before setView, which searches inside
        // mLayoutTransSV and mLayoutContent for their children.
        mPullZoomView.setHeaderView(R.layout.layout_organdetail_head);
        mPullZoomView.addNormalView(R.layout.layout_organdetail_content);
        //damping of the zoomable header
        mPullZoomView.setDamping(0.2f, 0);
        //extend the placeholder by the status bar height
        ViewGroup.LayoutParams layoutParams = mStatusBarHolder.getLayoutParams();
        // Adds the status bar height to the placeholder's own layout height, so the overlaid
        // toolbar starts below the status bar.
        layoutParams.height += PlayerUtils.getStatusBarHeight(OrganDetailActivity.this);
        mStatusBarHolder.setLayoutParams(layoutParams);
        //toolbar turns opaque while scrolling
        toolbarTitle.setVisibility(View.GONE);
        toolbarBack.setVisibility(View.GONE);
        mPullZoomView.attachTransView(toolbar, getResources().getColor(R.color.colorPrimary), Color.WHITE, Color.WHITE);
        // The title and toolbar back button stay hidden until the reported alpha passes 48. Until
        // then only the back button inside the header is visible.
        mPullZoomView.setTranslucentChangedListener(alpha -> {
            toolbarTitle.setVisibility(alpha > 48 ? View.VISIBLE : View.GONE);
            toolbarBack.setVisibility(alpha > 48 ? View.VISIBLE : View.GONE);
        });
        mPullZoomView.mLayoutTransSV.setVerticalScrollBarEnabled(false);
        // setView must run before any layout manager or adapter is set, because the RecyclerView
        // fields are null until it has looked them up.
        setView();
        // Related courses use a two-column grid and course times a four-column grid.
        rvAboutkc.setLayoutManager(new GridLayoutManager(this, 2));
        rvKcTime.setLayoutManager(new GridLayoutManager(this, 4));
        rvKc.setLayoutManager(new MyLinearLayoutManager(mContext));
        rvSzll.setLayoutManager(new MyLinearLayoutManager(mContext));
        rvPj.setLayoutManager(new MyLinearLayoutManager(mContext));
        // Only the profile tab is filled here. The other tabs load when they are first selected.
        if (insBean != null) setMessage();

        //courses: refresh || load more
        refreshLayoutkc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads courses from page 1, because initData clears courseList and
                // resets the page and total when isRefresh is true.
                initData(true, 1);
            }
        });
        refreshLayoutkc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Requests pagekcNum, which setKcAdapter has already advanced past the last page
                // received.
                initData(false, 1);
            }
        });
        //comments: refresh || load more
        refreshLayoutpj.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true, true refreshes the top-level comments. Load-more below passes false, true
                // to append the next page.
                initPjData(true, true);
            }
        });
        refreshLayoutpj.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                initPjData(false, true);
            }
        });
        mRecyclerViewChildUtil = new RecyclerViewUtil();
        // bottomSheetChildDialog is still null here, so this call only builds the sheet and its
        // listeners. It neither shows the sheet nor loads replies, since no comment is selected
        // yet.
        showChildDialog();
        // The initial visibility matches the first tab (rd), as in the rd branch of the radio
        // listener.
        view.setVisibility(View.VISIBLE);
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        lin1.setVisibility(View.VISIBLE);
        lin2.setVisibility(View.GONE);
        lin3.setVisibility(View.GONE);
        lin4.setVisibility(View.GONE);
    }

    /**
     * Header views such as the banner and the back button live in mLayoutTransSV. Tab views, lists
     * and refresh layouts live in mLayoutContent.
     */
    private void setView() {
        rvBanner = mPullZoomView.mLayoutTransSV.findViewById(R.id.rv_banner);
        linEmptyBanner = mPullZoomView.mLayoutTransSV.findViewById(R.id.lin_emptyBanner);
        back = mPullZoomView.mLayoutTransSV.findViewById(R.id.back);
        view = mPullZoomView.mLayoutContent.findViewById(R.id.view);
        view1 = mPullZoomView.mLayoutContent.findViewById(R.id.view1);
        view2 = mPullZoomView.mLayoutContent.findViewById(R.id.view2);
        view3 = mPullZoomView.mLayoutContent.findViewById(R.id.view3);
        rd = mPullZoomView.mLayoutContent.findViewById(R.id.rd);
        rd1 = mPullZoomView.mLayoutContent.findViewById(R.id.rd1);
        rd2 = mPullZoomView.mLayoutContent.findViewById(R.id.rd2);
        rd3 = mPullZoomView.mLayoutContent.findViewById(R.id.rd3);
        radioGroup = mPullZoomView.mLayoutContent.findViewById(R.id.radio_group);
        linTel = mPullZoomView.mLayoutContent.findViewById(R.id.lin_tel);
        lin = mPullZoomView.mLayoutContent.findViewById(R.id.lin);
        lin1 = mPullZoomView.mLayoutContent.findViewById(R.id.lin1);
        lin2 = mPullZoomView.mLayoutContent.findViewById(R.id.lin2);
        lin3 = mPullZoomView.mLayoutContent.findViewById(R.id.lin3);
        lin4 = mPullZoomView.mLayoutContent.findViewById(R.id.lin4);
        tvName = mPullZoomView.mLayoutContent.findViewById(R.id.tv_name);
        tvAddress = mPullZoomView.mLayoutContent.findViewById(R.id.tv_address);
        insNature = mPullZoomView.mLayoutContent.findViewById(R.id.insNature);
        establishDate = mPullZoomView.mLayoutContent.findViewById(R.id.establishDate);
        insArea = mPullZoomView.mLayoutContent.findViewById(R.id.insArea);
        insWebsite = mPullZoomView.mLayoutContent.findViewById(R.id.insWebsite);
        enrollAge = mPullZoomView.mLayoutContent.findViewById(R.id.enrollAge);
        insDetail = mPullZoomView.mLayoutContent.findViewById(R.id.insDetail);
        rvSzll = mPullZoomView.mLayoutContent.findViewById(R.id.rv_szll);
        rvKc = mPullZoomView.mLayoutContent.findViewById(R.id.rv_kc);
        rvPj = mPullZoomView.mLayoutContent.findViewById(R.id.rv_pj);
        rvAboutkc = mPullZoomView.mLayoutContent.findViewById(R.id.rv_aboutkc);
        rvKcTime = mPullZoomView.mLayoutContent.findViewById(R.id.rv_kcTime);
        refreshLayoutkc = mPullZoomView.mLayoutContent.findViewById(R.id.refreshLayoutkc);
        refreshLayoutpj = mPullZoomView.mLayoutContent.findViewById(R.id.refreshLayoutpj);
    }

    private void setMessage() {
        // A non-empty image list fills the banner and hides the empty placeholder. Otherwise the
        // placeholder is shown.
        if (insBean.getImages() != null && insBean.getImages().size() > 0) {
            initBanner(insBean.getImages());
            linEmptyBanner.setVisibility(View.GONE);
        } else {
            linEmptyBanner.setVisibility(View.VISIBLE);
        }
        tvName.setText(AppUtil.getHtml(insBean.getInsName()));
        // Null text fields fall back to empty strings, so no "null" text appears.
        tvAddress.setText(insBean.getInsAddress() != null ? insBean.getInsAddress() : "");
        insNature.setText(insBean.getInsNature() != null ? insBean.getInsNature() : "");
        establishDate.setText(insBean.getEstablishDate() != null ? insBean.getEstablishDate() : "");
        insArea.setText(insBean.getInsArea() + "\u5e73\u7c73");
        insWebsite.setText(insBean.getInsWebsite() != null ? insBean.getInsWebsite() : "");
        // The HTML detail is loaded only when it is non-empty, with a null base URL and UTF-8
        // encoding.
        if (insBean.getInsDetail() != null && !insBean.getInsDetail().equals("")) {
            String insDetail = insBean.getInsDetail();
            this.insDetail.loadDataWithBaseURL(null, insDetail, "text/html", "UTF-8", null);
        }
        // A present age is wrapped in a fixed prefix and suffix. When the age is null, only the
        // prefix is shown.
        enrollAge.setText(insBean.getEnrollAge() != null ? "\u62db\u751f\u5bf9\u8c61\uff1a" + insBean.getEnrollAge() + "\u5c81" : "\u62db\u751f\u5bf9\u8c61");
        //related courses
        courseDirList.clear();
        if (insBean.getCourseDir() != null) {
            // Splits on commas, so "Art,Music" gives two entries, while an empty string gives one
            // empty entry.
            String[] split = insBean.getCourseDir().split(",");
            for (int i = 0; i < split.length; i++) courseDirList.add(split[i]);
        }
        // The adapter is created on the first call. Later calls refill the same list and notify
        // the existing adapter.
        if (kcAboutAdapter != null) {
            kcAboutAdapter.notifyDataSetChanged();
        } else {
            kcAboutAdapter = new kcAboutAdapter(mContext, courseDirList);
            rvAboutkc.setAdapter(kcAboutAdapter);
        }
        //course times
        courseTimeList.clear();
        if (insBean.getCourseTime() != null) {
            String[] split = insBean.getCourseTime().split(",");
            for (int i = 0; i < split.length; i++) courseTimeList.add(split[i]);
        }
        if (kcTimeAdapter != null) {
            kcTimeAdapter.notifyDataSetChanged();
        } else {
            kcTimeAdapter = new kcTimeAdapter(mContext, courseTimeList);
            // The spacing decoration is added only when the adapter is created, because each
            // addItemDecoration call adds another decoration.
            rvKcTime.addItemDecoration(new SpacesItemDecoration(5));
            rvKcTime.setAdapter(kcTimeAdapter);
        }
    }

    private void setListener() {
        //call the organisation
        linTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing when there is no organisation or no phone number.
                if (insBean == null || insBean.getInsPhone() == null) {
                    return;
                }
                // Asks for confirmation first. Only the OK button passes the number to
                // AppUtil.callPhone.
                MyDialog dialog = new MyDialog(mContext, new MyDialog.OnMyListener() {
                    @Override
                    public void onMyOK() {
                        AppUtil.callPhone(mContext, insBean.getInsPhone());
                    }

                    @Override
                    public void onMyCancel() { }
                }, "\u63d0\u793a", "\u662f\u5426\u62e8\u6253\u8be5\u673a\u6784\u7684\u8054\u7cfb\u7535\u8bdd:" + insBean.getInsPhone(), "\u62e8\u6253", "\u53d6\u6d88");
                dialog.show();
            }
        });

        //tab switching
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rd) {
                    view.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    lin1.setVisibility(View.VISIBLE);
                    lin2.setVisibility(View.GONE);
                    lin3.setVisibility(View.GONE);
                    lin4.setVisibility(View.GONE);
                } else if (i == R.id.rd1) {
                    view1.setVisibility(View.VISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    lin1.setVisibility(View.GONE);
                    lin2.setVisibility(View.VISIBLE);
                    lin3.setVisibility(View.GONE);
                    lin4.setVisibility(View.GONE);
                    // The teacher list is fetched while szllAdapter is null. The adapter is
                    // created only in the success callback, so after a failed request the next
                    // selection of this tab tries again.
                    if (szllAdapter == null) initData(true, 0); //loaded only once
                } else if (i == R.id.rd2) {
                    view2.setVisibility(View.VISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    view1.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    lin1.setVisibility(View.GONE);
                    lin2.setVisibility(View.GONE);
                    lin3.setVisibility(View.VISIBLE);
                    lin4.setVisibility(View.GONE);
                    // The same lazy first load for courses, keyed on kcAdapter, which setKcAdapter
                    // creates once a page arrives.
                    if (kcAdapter == null) initData(true, 1); //loaded only once
                } else if (i == R.id.rd3) {
                    view3.setVisibility(View.VISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    lin1.setVisibility(View.GONE);
                    lin2.setVisibility(View.GONE);
                    lin3.setVisibility(View.GONE);
                    lin4.setVisibility(View.VISIBLE);
                    // The same lazy first load for comments, keyed on pjAdapter.
                    if (pjAdapter == null) initPjData(true, true); //loaded only once
                }
            }
        });
        // Both the header back button and the toolbar back button close the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public void initBanner(List<String> banners) {
        // The banner is given the list, and its switch listener loads the image at the given
        // position, with default_icon as placeholder and error image.
        rvBanner.setRvBannerData(banners);
        rvBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
            @Override
            public void switchBanner(int position, AppCompatImageView view) {
                AppUtil.showDefaultImage(mContext, banners.get(position), view, R.mipmap.default_icon,
                        R.mipmap.default_icon);
            }
        });
        rvBanner.setRvBannerData(banners);
    }


    private void showChildDialog() {

        // Reopen path: the sheet already exists, so the replies for insCommentBean are reloaded
        // from page 1 before the sheet is shown. Callers must set insCommentBean first.
        if (bottomSheetChildDialog != null) {
            slideChildOffset = 0f;
            //reload the replies
            initPjData(true, false);
            bottomSheetChildDialog.show();
        } else {

            View contentView = View.inflate(mContext, R.layout.dialog_organ_pjchild, null);
            ((ImageView) contentView.findViewById(R.id.dialog_close)).setOnClickListener(view1 -> bottomSheetChildDialog.dismiss());
            // An empty click listener makes the comment header consume its taps.
            contentView.findViewById(R.id.rl_comment).setOnClickListener(view -> { });


            iv_header = contentView.findViewById(R.id.iv_header);
            linDelete = contentView.findViewById(R.id.lin_delete);
            starBarChild = contentView.findViewById(R.id.starBarChild);

            iv_like = contentView.findViewById(R.id.iv_like);
            ll_like = contentView.findViewById(R.id.ll_like);
            tv_like_count = contentView.findViewById(R.id.tv_like_count);

            tv_time = contentView.findViewById(R.id.tv_time);
            tv_user_name = contentView.findViewById(R.id.tv_user_name);
            tv_content = contentView.findViewById(R.id.tv_content);
            tv_commitChildCount = contentView.findViewById(R.id.tv_commitChildCount);
            refreshLayoutChild = contentView.findViewById(R.id.refreshLayoutChild);
            rvPjChild = contentView.findViewById(R.id.recycleViewChild);

            // The reply list uses the same linear layout manager as the other lists, with nested
            // scrolling turned off.
            rvPjChild.setLayoutManager(new MyLinearLayoutManager(mContext));
            rvPjChild.setNestedScrollingEnabled(false);

            refreshLayoutChild.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    slideChildOffset = 0f;
                    // A pull-to-refresh in the sheet resets the offset and reloads page 1 of
                    // replies for the same selected comment.
                    initPjData(true, false);
                }
            });
            refreshLayoutChild.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // Load-more stops here only when the local list already holds more replies
                    // than the server total. Otherwise the next page is requested, and
                    // setPjChildAdapter disables load-more once the total is reached.
                    if (pjChildList.size() > totalPjChildCount) {
                        ToastUtils.showToast(mContext, "\u6682\u65e0\u66f4\u591a\u7684\u6570\u636e\u5566");
                        refreshlayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    initPjData(false, false);
                }
            });

            bottomSheetChildDialog = new BottomSheetDialog(mContext, R.style.dialog);
            bottomSheetChildDialog.setContentView(contentView);
            // Tapping outside the sheet cancels it.
            bottomSheetChildDialog.setCanceledOnTouchOutside(true);
            // BottomSheetBehavior is attached to the sheet container that BottomSheetDialog wraps
            // around the content view, which is the content's parent.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            // Peek height equals the screen height, so even the collapsed state opens the sheet at
            // full height.
            bottomSheetBehavior.setPeekHeight(getWindowHeight());

            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                    } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                        //dragged down far enough: close
                        if (slideChildOffset <= -0.28) {
                            bottomSheetChildDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // Records the latest offset so onStateChanged can judge how far the sheet was
                    // dragged.
                    slideChildOffset = slideOffset;
                }
            });

        }


    }

    private int getWindowHeight() {
        // Full display height in pixels, used as the sheet's peek height.
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Fills the reply sheet's header from insCommentBean, which the caller must set before calling
     * this method.
     */
    private void setChildTopMessage() {
        iv_like.setImageResource(insCommentBean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tv_like_count.setText(insCommentBean.getLikes() + "");
        // The like count is hidden when it is zero or negative.
        tv_like_count.setVisibility(insCommentBean.getLikes() <= 0 ? View.GONE : View.VISIBLE);


        // Tapping the like area in the header has no effect.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The creation time is shown as a span relative to now, as produced by TimeUtils.
        String timeSpanDay = TimeUtils.getRecentTimeSpanByNow(insCommentBean.getCreateTime());
        tv_time.setText(timeSpanDay);
        // Empty names and contents are replaced by a single space.
        tv_user_name.setText(TextUtils.isEmpty(insCommentBean.getUserName()) ? " " : insCommentBean.getUserName());
        String conment = TextUtils.isEmpty(insCommentBean.getContent()) ? " " : insCommentBean.getContent();
        tv_content.setText(conment);
        // Shows the comment's own childrenNum at first. Once a page of replies arrives, initPjData
        // overwrites it with the server total.
        tv_commitChildCount.setText("\u5168\u90e8\u56de\u590d " + insCommentBean.getChildrenNum());
        if (starBarChild != null) {
            // Stars are hidden for a score of 0 and are read-only when shown.
            starBarChild.setVisibility(insCommentBean.getInsScore() == 0 ? View.GONE : View.VISIBLE);
            starBarChild.setClickAble(false);
            starBarChild.setStarMark((float) insCommentBean.getInsScore());
        }
        AppUtil.showImage(mContext, insCommentBean.getAvatar(), iv_header, R.mipmap.video_user, R.mipmap.video_user);

    }


    //course list (type 1) or teacher list (type 0) of the organisation
    private void initData(boolean isRefresh, int type) {
        // A refresh clears the chosen list. For courses it also resets the page to 1 and the total
        // to 0. Teachers have no paging state to reset.
        if (isRefresh) {
            if (type == 0) {
                teacherList.clear();
            } else {
                courseList.clear();
                pagekcNum = 1;
                totalkcCount = 0;
            }
        }
        // type 0 requests "selectTeachers" with the fixed teacher page and size. Any other type
        // requests "selectCourses" with the current course page and pageSize.
        CommonRequest.insKcTeaList(type == 0 ? "selectTeachers" : "selectCourses", type == 0 ? pagejsNum : pagekcNum, type == 0 ? pagejsSize : pageSize, insBean.getInsId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---\u8bfe\u7a0b/\u6559\u5e08\u5217\u8868\u83b7\u53d6\u6210\u529f---", "========" + result);
                if (result != null) {
                    Gson gson = new Gson();
                    // The reply is read twice: as a Response envelope for code and msg, and again
                    // by AppUtil.toBeanList for the "rows" array.
                    Response response = gson.fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            if (type == 0) {
                                List<TeacherBean> infoList = AppUtil.toBeanList(result, "rows", TeacherBean.class);
                                // Teachers are appended and shown with a full notify, since they
                                // come as a single page.
                                teacherList.addAll(infoList);
                                if (szllAdapter == null) {
                                    szllAdapter = new SzllAdapter(mContext, teacherList);
                                    rvSzll.setAdapter(szllAdapter);
                                } else {
                                    szllAdapter.notifyDataSetChanged();
                                }

                            } else {
                                List<CourseBean> infoList = AppUtil.toBeanList(result, "rows", CourseBean.class);
                                // The list sizes are recorded around the append. For example, with
                                // 10 rows held and 10 received, old = 10, new = 20 and added = 10.
                                oldkcListSize = courseList.size();
                                courseList.addAll(infoList);
                                newkcListSize = courseList.size();
                                addkcListSize = newkcListSize - oldkcListSize;
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // If "total" cannot be read, the total keeps its previous
                                    // value, which is 0 after a refresh. setKcAdapter then marks
                                    // the list as having no more data.
                                    totalkcCount = jsonObject.getLong("total");
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                setKcAdapter(isRefresh);
                            }

                        } else {
                            ToastUtils.showToast(mContext, "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u76f8\u5173\u4eba\u5458");
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // The logout code hands the server message to resetLogin. Any other code
                        // only shows the message in a toast.
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(final String ex) {
                // Only timeouts produce a toast. Every failure is logged.
                if (ex.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---\u8bfe\u7a0b/\u6559\u5e08\u5217\u8868\u83b7\u53d6\u5931\u8d25---", "========" + ex);
            }
        });
    }

    private void setKcAdapter(boolean isRefresh) {
        // First page path: creates the adapter and its click handler. The refresh state is then
        // reset, and the next page is enabled only if rows remain.
        if (kcAdapter == null) {
            kcAdapter = new kcAdapter(mContext, courseList);
            rvKc.setLayoutManager(new MyLinearLayoutManager(mContext));
            rvKc.setAdapter(kcAdapter);
            //open the booking page for a course
            kcAdapter.setItemClikListener(new kcAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    Intent intent = new Intent(mContext, OrganBookActivity.class);
                    // The tapped course goes to OrganBookActivity as the "bean" extra. position
                    // indexes courseList directly.
                    intent.putExtra("bean", (Serializable) courseList.get(position));
                    startActivity(intent);
                }
            });
            refreshLayoutkc.finishRefresh();
            refreshLayoutkc.resetNoMoreData();
            // With a total of 25 and pageSize 10, pages arrive as 10, 20 and 25 rows. pagekcNum
            // moves to 2 and then 3, and at 25 load-more is marked finished.
            if (totalkcCount <= courseList.size()) {
                refreshLayoutkc.finishLoadMoreWithNoMoreData();
            } else {
                pagekcNum++;
            }
        } else {
            if (isRefresh) {
                kcAdapter.notifyDataSetChanged();
                refreshLayoutkc.finishRefresh();
                refreshLayoutkc.resetNoMoreData();
            } else {
                // Notifies only the appended rows. For example, after growing from 10 to 20 rows,
                // the range starts at 10 and covers 10 items.
                kcAdapter.notifyItemRangeInserted(newkcListSize - addkcListSize, addkcListSize);
                kcAdapter.notifyItemRangeChanged(newkcListSize - addkcListSize, addkcListSize);
            }

            if (totalkcCount <= courseList.size()) {
                refreshLayoutkc.finishLoadMoreWithNoMoreData();
            } else {
                pagekcNum++;
                // Load-more is re-enabled because a no-more-data state may remain from earlier,
                // and the loading indicator is then finished.
                refreshLayoutkc.setEnableLoadMore(true);
                refreshLayoutkc.finishLoadMore();
            }
        }
    }

    //comments of the organisation (isParent) or replies to the selected comment
    private void initPjData(boolean isRefresh, boolean isParent) {

        // A refresh clears only the list being loaded, with its page and total, so the top-level
        // comments and the replies page independently.
        if (isRefresh) {
            if (isParent) {
                pjList.clear();
                pagePjNum = 1;
                totalPjCount = 0;
            } else {
                pjChildList.clear();
                pagePjChildNum = 1;
                totalPjChildCount = 0;
            }
        }
        topMap.clear();
        topMap.put("insId", insBean.getInsId());
        // Top-level comments use parentId 0. Replies use the selected comment's id, so
        // insCommentBean must be set before any reply request.
        topMap.put("parentId", isParent ? 0 : insCommentBean.getCommentId());
        // The page number depends on the list being loaded, while both lists share pageSize.
        CommonRequest.selectInsCommit(isParent ? pagePjNum : pagePjChildNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---\u8bc4\u4ef7\u83b7\u53d6\u6210\u529f---", "========" + result);
                if (result != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            // Rows are parsed once and then appended to the comment list or the
                            // reply list, depending on isParent.
                            List<InsCommentBean> infoList = AppUtil.toBeanList(result, "rows", InsCommentBean.class);
                            if (isParent) {
                                oldPjListSize = pjList.size();
                                pjList.addAll(infoList);
                                newPjListSize = pjList.size();
                                addPjListSize = newPjListSize - oldPjListSize;
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    totalPjCount = jsonObject.getLong("total");
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                setPjAdapter(isRefresh);
                            } else {
                                oldPjChildListSize = pjChildList.size();
                                pjChildList.addAll(infoList);
                                newPjChildListSize = pjChildList.size();
                                addPjChildListSize = newPjChildListSize - oldPjChildListSize;
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    totalPjChildCount = jsonObject.getLong("total");
                                    // The header count is replaced with the server's reply total.
                                    tv_commitChildCount.setText("\u5168\u90e8\u56de\u590d " + totalPjChildCount);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                setPjChildAdapter(isRefresh);
                            }

                        } else {
                            ToastUtils.showToast(mContext, "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u76f8\u5173\u4eba\u5458");
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(final String ex) {
                if (ex.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---\u8bc4\u4ef7\u5217\u8868\u83b7\u53d6\u5931\u8d25---", "========" + ex);
            }
        });
    }

    private void setPjAdapter(boolean isRefresh) {
        if (pjAdapter == null) {
            // The third argument is true for top-level comments and false for the reply adapter.
            pjAdapter = new pjAdapter(mContext, pjList, true);
            rvPj.setAdapter(pjAdapter);
            pjAdapter.setItemClikListener(new pjAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    // The tapped comment is stored first, because showChildDialog,
                    // setChildTopMessage and deleteComment all read insCommentBean.
                    insCommentBean = pjList.get(position);

                    // Taps on pl_likedetail have no effect.
                    if (view.getId() == R.id.pl_likedetail) {

                    } else if (view.getId() == R.id.commit_child) { //show all replies
                        // Showing the sheet starts the asynchronous reply reload for the stored
                        // comment. The header is then filled from the same comment.
                        showChildDialog();
                        setChildTopMessage();

                    }
                }

                @Override
                public void onItemLongClik(View view, int position) {
                    LogUtil.e("---\u957f\u6309---", "========" + position);
                    insCommentBean = pjList.get(position);
                    String content = insCommentBean.getContent();
                    boolean delete=false;
                    // Delete is offered only when the comment's userId equals App.USERID.
                    if (insCommentBean.getUserId() == App.USERID)delete = true;
                    // The dialog is built once. Later long presses reuse it with the new delete
                    // flag and content.
                    if (moreDialogView != null) {
                        moreDialogView.setDelete(delete);
                        moreDialogView.setContent(content);
                        moreDialogView.show();
                    } else {
                        moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                            @Override
                            public void onMyOK() {
                                // The argument-less OK callback deletes the selected top-level
                                // comment. The String variant copies the given content to the
                                // clipboard through AppUtil.copy.
                                deleteComment(true);
                            }

                            @Override
                            public void onMyOK(String content) {
                               LogUtil.e("---content1---", "========"+content);
                                AppUtil.copy(content,mContext);
                            }

                            @Override
                            public void onMyCancel() {

                            }
                        });
                        moreDialogView.show();
                        moreDialogView.setDelete(delete);
                        moreDialogView.setContent(content);
                    }

                }
            });
            // Same paging rules as setKcAdapter, applied to pjList, totalPjCount and pagePjNum.
            refreshLayoutpj.finishRefresh();
            refreshLayoutpj.resetNoMoreData();
            if (totalPjCount <= pjList.size()) {
                refreshLayoutpj.finishLoadMoreWithNoMoreData();
            } else {
                pagePjNum++;
            }
        } else {
            if (isRefresh) {
                pjAdapter.notifyDataSetChanged();
                refreshLayoutpj.finishRefresh();
                refreshLayoutpj.resetNoMoreData();
            } else {
                // Only the newly appended comments are notified. The range is located by
                // newPjListSize and addPjListSize.
                pjAdapter.notifyItemRangeInserted(newPjListSize - addPjListSize, addPjListSize);
                pjAdapter.notifyItemRangeChanged(newPjListSize - addPjListSize, addPjListSize);
            }

            if (totalPjCount <= pjList.size()) {
                refreshLayoutpj.finishLoadMoreWithNoMoreData();
            } else {
                pagePjNum++;
                refreshLayoutpj.setEnableLoadMore(true);
                refreshLayoutpj.finishLoadMore();
            }
        }
    }

    private void setPjChildAdapter(boolean isRefresh) {
        if (pjChildAdapter == null) {
            // The reply adapter is created over pjChildList when the first page of replies
            // arrives. initChildListener then attaches its handlers.
            pjChildAdapter = new pjAdapter(mContext, pjChildList, false);
            rvPjChild.setAdapter(pjChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            // Same paging rules as the other lists, applied to pjChildList, totalPjChildCount and
            // pagePjChildNum.
            if (totalPjChildCount <= pjChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                pagePjChildNum++;
            }
        } else {
            if (isRefresh) {
                pjChildAdapter.notifyDataSetChanged();
                refreshLayoutChild.finishRefresh();
                refreshLayoutChild.resetNoMoreData();
            } else {
                // Only the replies just appended are notified.
                pjChildAdapter.notifyItemRangeInserted(newPjChildListSize - addPjChildListSize, addPjChildListSize);
                pjChildAdapter.notifyItemRangeChanged(newPjChildListSize - addPjChildListSize, addPjChildListSize);
            }

            if (totalPjChildCount <= pjChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                pagePjChildNum++;
                refreshLayoutChild.setEnableLoadMore(true);
                refreshLayoutChild.finishLoadMore();
            }
        }

    }

    //callbacks for the reply list
    private void initChildListener() {
        pjChildAdapter.setItemClikListener(new pjAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---\u70b9\u51fb---", "========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                if (view.getId() == R.id.rl_group) {

                } else if (view.getId() == R.id.ll_like) {

                }


            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---\u957f\u6309---", "========" + position);
                // The long-pressed reply is stored for deleteComment(false).
                insChildCommentBean = pjChildList.get(position);
                String content = insChildCommentBean.getContent();
                boolean delete=false;
                // Delete is offered only when the reply's userId equals App.USERID.
                if (insChildCommentBean.getUserId() == App.USERID)delete = true;
                if (moreChildDialogView != null) {
                    moreChildDialogView.setDelete(delete);
                    moreChildDialogView.setContent(content);
                    moreChildDialogView.show();
                } else {
                    moreChildDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            // Deletes the selected reply rather than the parent comment.
                            deleteComment(false);
                        }

                        @Override
                        public void onMyOK(String content) {
                            LogUtil.e("---content1---", "========"+content);
                            AppUtil.copy(content,mContext);
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    });
                    moreChildDialogView.show();
                    moreChildDialogView.setDelete(delete);
                    moreChildDialogView.setContent(content);
                }


            }
        });
        if(mRecyclerViewChildUtil!=null){
            // The scroll listener is attached once the reply adapter exists, if the helper was
            // created.
            mRecyclerViewChildUtil.initScrollListener(rvPjChild);
        }
    }

    //delete the selected comment (isParent) or reply
    private  void deleteComment(boolean isParent){
        // Sends "comment", "remove" and the id of either the selected top-level comment or the
        // selected reply.
        CommonRequest.InsCommitDelete("comment", "remove",isParent?insCommentBean.getCommentId():insChildCommentBean.getCommentId(), new CallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("---\u5220\u9664\u673a\u6784\u8be6\u60c5\u8bc4\u8bba\u6210\u529f---", "========" + result);
                    if (result != null) {
                        Gson gson = new Gson();
                        Response response = gson.fromJson(result, Response.class);
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            if (isParent) {
                                // Removes the deleted comment object from the local list and
                                // lowers the total, so the load-more comparison still matches the
                                // server.
                                pjList.remove(insCommentBean);
                                totalPjCount--;
                                pjAdapter.notifyDataSetChanged();
                            }else {
                                pjChildList.remove(insChildCommentBean);
                                // The parent comment's childrenNum is lowered and the comment list
                                // is redrawn, so its reply count drops without a reload.
                                insCommentBean.setChildrenNum(insCommentBean.getChildrenNum()-1);
                                pjAdapter.notifyDataSetChanged();

                                // Resets the stored slide offset so a stale negative value cannot
                                // close the sheet on its next settle.
                                slideChildOffset = 0f;

                                totalPjChildCount--;
                                // The sheet header shows the lowered reply total before the reply
                                // list is redrawn.
                                tv_commitChildCount.setText("\u5168\u90e8\u56de\u590d " + totalPjChildCount);
                                pjChildAdapter.notifyDataSetChanged();
                            }



                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }


                }

                @Override
                public void onFail(final String ex) {
                    // As in the other requests, only timeouts produce a toast, and every failure
                    // is logged.
                    if (ex.contains("SocketTimeoutException")) {
                        ToastUtils.showToast(mContext, getString(R.string.timeout));
                    }
                    LogUtil.e("---\u5220\u9664\u673a\u6784\u8be6\u60c5\u8bc4\u8bba\u5931\u8d25---", "========" + ex);
                }
            });

    }


}
