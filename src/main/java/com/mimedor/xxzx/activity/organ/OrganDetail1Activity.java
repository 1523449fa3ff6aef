/*
 * Shows the detail page of one institution passed in the launching Intent under "bean", with four
 * radio tabs: basic info, teachers, courses and comments. Basic info is filled once from the bean.
 * Teachers, courses and comments are fetched through CommonRequest the first time their tab is
 * picked, and the JSON is read for its "rows" array and "total" count. Courses, comments and
 * replies are paged, and the list sizes recorded before and after each append tell the set*Adapter
 * methods which range to notify and whether to end load-more. Replies to a comment appear in a
 * bottom-sheet dialog that is built once in initViews and reused, and insCommentBean must hold the
 * opened comment before replies load.
 */
package com.mimedor.xxzx.activity.organ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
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
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.SpacesItemDecoration;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.RecyclerViewBanner;
import com.mimedor.xxzx.view.StarBar;
import com.mimedor.xxzx.view.dialog.MoreDialog;
import com.mimedor.xxzx.view.dialog.MyDialog;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every bound view, paging counter and dialog for a single institution. Each data list is
 * one instance that is mutated in place, so the adapters created on it stay in step with it.
 */
public class OrganDetail1Activity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.img_tel)
    ImageView imgTel;
    @BindView(R.id.lin_tel)
    LinearLayout linTel;
    /**
     * Adapters for the course-time and course-direction grids, created on the first setMessage
     * call and reused after that.
     */
    private kcTimeAdapter kcTimeAdapter;
    private kcAboutAdapter kcAboutAdapter;
    @BindView(R.id.lin_emptyBanner)
    LinearLayout linEmptyBanner;
    @BindView(R.id.rv_banner)
    RecyclerViewBanner rvBanner;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.lin1)
    LinearLayout lin1;
    @BindView(R.id.lin1_img1)
    ImageView lin1Img1;
    @BindView(R.id.lin1_tv1)
    TextView lin1Tv1;
    @BindView(R.id.lin1_img2)
    ImageView lin1Img2;
    @BindView(R.id.lin1_tv3)
    TextView lin1Tv3;
    @BindView(R.id.lin1_img3)
    ImageView lin1Img3;
    @BindView(R.id.lin1_tv5)
    TextView lin1Tv5;
    @BindView(R.id.lin1_img4)
    ImageView lin1Img4;
    @BindView(R.id.lin1_tv7)
    TextView lin1Tv7;
    @BindView(R.id.lin2)
    LinearLayout lin2;
    @BindView(R.id.rv_szll)
    RecyclerView rvSzll;
    @BindView(R.id.lin2_tv1)
    TextView lin2Tv1;
    @BindView(R.id.insNature)
    TextView insNature;
    @BindView(R.id.establishDate)
    TextView establishDate;
    @BindView(R.id.insArea)
    TextView insArea;
    @BindView(R.id.insWebsite)
    TextView insWebsite;
    @BindView(R.id.insDetail)
    WebView insDetail;
    @BindView(R.id.enrollAge)
    TextView enrollAge;
    @BindView(R.id.rv_aboutkc)
    RecyclerView rvAboutkc;
    @BindView(R.id.rv_kcTime)
    RecyclerView rvKcTime;
    @BindView(R.id.lin3)
    LinearLayout lin3;
    @BindView(R.id.rv_kc)
    RecyclerView rvKc;
    @BindView(R.id.lin4)
    LinearLayout lin4;
    @BindView(R.id.lin)
    LinearLayout lin;
    @BindView(R.id.rv_pj)
    RecyclerView rvPj;
    @BindView(R.id.view)
    RelativeLayout view;
    @BindView(R.id.view1)
    RelativeLayout view1;
    @BindView(R.id.view2)
    RelativeLayout view2;
    @BindView(R.id.view3)
    RelativeLayout view3;
    @BindView(R.id.rd)
    RadioButton rd;
    @BindView(R.id.rd1)
    RadioButton rd1;
    @BindView(R.id.rd2)
    RadioButton rd2;
    @BindView(R.id.rd3)
    RadioButton rd3;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    @BindView(R.id.rel_radio)
    RelativeLayout relRadio;
    @BindView(R.id.refreshLayoutkc)
    SmartRefreshLayout refreshLayoutkc;
    @BindView(R.id.refreshLayoutpj)
    SmartRefreshLayout refreshLayoutpj;

    /**
     * Comma-split course directions and times from the bean. These lists are cleared and refilled
     * rather than replaced, because the grid adapters hold these exact list objects.
     */
    List<String> courseDirList = new ArrayList<>();
    List<String> courseTimeList = new ArrayList<>();
    private InsBean insBean;

    private Context mContext;
    private pjAdapter pjAdapter;
    private SzllAdapter szllAdapter;
    /**
     * Teacher request parameters: page 1 with up to 100 rows, used only for type 0 in initData.
     * Nothing in this class changes either value.
     */
    private int pagejsNum = 1, pagejsSize = 100;
    private List<TeacherBean> teacherList = new ArrayList<>();
    /**
     * Course total read from the server's "total" field. setKcAdapter compares it with
     * courseList's size to decide whether another page exists.
     */
    private long totalkcCount = 0;
    private kcAdapter kcAdapter;
    /**
     * pagekcNum is the next course page to request. pageSize 10 is also the page size for comments
     * and replies.
     */
    private int pagekcNum = 1, pageSize = 10;
    private List<CourseBean> courseList = new ArrayList<>();
    /**
     * The top-level comment that was last tapped or long-pressed. Reply loading, the reply-sheet
     * header and deleteComment(true) all read it.
     */
    private InsCommentBean insCommentBean;
    /**
     * Request parameters for selectInsCommit. The map is shared across calls and cleared before
     * each one.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    private List<InsCommentBean> pjList = new ArrayList<>();
    private long totalPjCount = 0;
    private int pagePjNum = 1;
    /**
     * Size of pjList before and after a page is appended. Their difference, addPjListSize, gives
     * the range to notify.
     */
    private int oldPjListSize, newPjListSize;

    private String hintText = "评论已就绪，开始吧";
    private BottomSheetDialog bottomSheetChildDialog;
    /**
     * Last slide offset reported by the reply sheet, read when the sheet settles to decide whether
     * to dismiss it. It is reset to 0 on every reopen and refresh, so a stale drag value cannot
     * close the sheet.
     */
    private float slideChildOffset = 0;
    /**
     * The reply that was last long-pressed, used as the target of deleteComment(false).
     */
    private InsCommentBean insChildCommentBean;
    private long totalPjChildCount = 0;
    private int pagePjChildNum = 1;
    private List<InsCommentBean> pjChildList = new ArrayList<>();
    /**
     * Views inside the reply sheet, looked up once in showChildDialog. They stay null until that
     * method first runs.
     */
    private StarBar starBarChild;
    private ImageView iv_header, iv_like;
    private TextView tv_user_name, tv_content, tv_commitChildCount, tv_like_count, tv_time;
    private LinearLayout ll_like, linDelete;
    private SmartRefreshLayout refreshLayoutChild;
    private RecyclerView rvPjChild;
    private pjAdapter pjChildAdapter;
    private RecyclerViewUtil mRecyclerViewChildUtil;
    private MoreDialog moreDialogView, moreChildDialogView;

    /**
     * The same before, after and added bookkeeping, here for the course list and the reply list.
     */
    private int oldkcListSize, newkcListSize, addkcListSize;
    private int oldPjChildListSize, newPjChildListSize, addPjChildListSize;
    private int addPjListSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_detail2);
        // Binding must come before initViews, because initViews reads the bound views right away.
        ButterKnife.bind(this);
        setStatusBar(true, 0);
        // mContext is set before initViews because the layout managers and adapters created there
        // receive it.
        mContext = this;
        initViews();
        setListener();
    }

    public void initViews() {
        // When the extra is absent the bean is null and setMessage is skipped.
        insBean = (InsBean) getIntent().getSerializableExtra("bean");
        // Grid widths: two columns for course directions and four for course times.
        rvAboutkc.setLayoutManager(new GridLayoutManager(this, 2));
        rvKcTime.setLayoutManager(new GridLayoutManager(this, 4));
        rvKc.setLayoutManager(new MyLinearLayoutManager(mContext));
        rvSzll.setLayoutManager(new MyLinearLayoutManager(mContext));
        rvPj.setLayoutManager(new MyLinearLayoutManager(mContext));

        if (insBean != null) {
            setMessage();
        }
        // Type 1 means courses. Pull-to-refresh restarts from page 1, and load-more appends the
        // page that pagekcNum points to.
        refreshLayoutkc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(true, 1);
            }
        });
        refreshLayoutkc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(false, 1);
            }
        });

        // main=true selects the top-level comment list. Refresh clears it and restarts at page 1,
        // while load-more appends the next page.
        refreshLayoutpj.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initPjData(true, true);
            }
        });
        refreshLayoutpj.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initPjData(false, true);
            }
        });

        // Fades the toolbar background in as the app bar collapses. Once it is fully opaque, the
        // floating back icon is swapped for the toolbar's back button and title.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible display frame is used as the status bar height.
                int statusBarHeight = frame.top;

                // Collapse distance over which alpha ramps from 0 to 255. For example, 600 − 150 −
                // 100 − 50 gives 300 pixels.
                int alphaHeightMax = appBarLayout.getHeight() - toolbar.getHeight() - relRadio.getHeight() - statusBarHeight;
                int verticalOffsetAbs = Math.abs(verticalOffset);
                int temp = 0;
                // temp is 0, so this branch runs only when the app bar is fully expanded with an
                // offset of exactly 0.
                if (verticalOffsetAbs <= temp) {//初始状态，完全展开
                    toolbar.getBackground().setAlpha(0);
                    toolbarTitle.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    toolbarBack.setVisibility(View.VISIBLE);
                } else if (verticalOffsetAbs > temp && verticalOffsetAbs < alphaHeightMax) {
                    // Linear ramp. With alphaHeightMax 300 and offset −150, alpha = round(150 /
                    // 300 × 255) = 128.
                    int alpha = Math.round(((verticalOffsetAbs - temp) / (float) alphaHeightMax) * 255);
                    toolbar.getBackground().setAlpha(alpha);
                    toolbarTitle.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    toolbarBack.setVisibility(View.VISIBLE);
                } else {//只要超过半透明，就完全显示
                    if (verticalOffsetAbs >= alphaHeightMax) {
                        toolbar.getBackground().setAlpha(255);
                        back.setVisibility(View.VISIBLE);
                        toolbarBack.setVisibility(View.GONE);
                        toolbarTitle.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Must exist before any reply sheet opens, because initChildListener attaches its scroll
        // listener to the reply list.
        mRecyclerViewChildUtil = new RecyclerViewUtil();
        // bottomSheetChildDialog is still null here, so this call only inflates and configures the
        // sheet without loading or showing it. That leaves the sheet's views ready before any
        // reply data arrives.
        showChildDialog();

    }

    private void setMessage() {
        // The banner is shown when there is at least one image URL; otherwise the empty-banner
        // placeholder is shown.
        if (insBean.getImages() != null && insBean.getImages().size() > 0) {
            initBanner(insBean.getImages());
            linEmptyBanner.setVisibility(View.GONE);
        } else {
            linEmptyBanner.setVisibility(View.VISIBLE);
        }

        tvName.setText(insBean.getInsName() != null ? insBean.getInsName() : "");
        tvAddress.setText(insBean.getInsAddress() != null ? insBean.getInsAddress() : "");

        insNature.setText(insBean.getInsNature() != null ? insBean.getInsNature() : "");
        establishDate.setText(insBean.getEstablishDate() != null ? insBean.getEstablishDate() : "");
        insArea.setText(insBean.getInsArea() + "平米");
        insWebsite.setText(insBean.getInsWebsite() != null ? insBean.getInsWebsite() : "");
        // The HTML detail is rendered from the string with a null base URL, and only when it is
        // non-null and non-empty.
        if ((insBean.getInsDetail() != null) && (!insBean.getInsDetail().equals(""))) {
            String content = insBean.getInsDetail();
            insDetail.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

        // When no age is given, only the label is shown, without the age range.
        enrollAge.setText(insBean.getEnrollAge() != null ? "招生对象：" + insBean.getEnrollAge() + "岁" : "招生对象");

        courseDirList.clear();
        if (insBean.getCourseDir() != null) {
            // Each comma-separated value becomes one grid cell. For example, "a,b,c" gives three
            // cells.
            String[] courseDir = insBean.getCourseDir().split(",");
            for (int i = 0; i < courseDir.length; i++) {
                courseDirList.add(courseDir[i]);
            }
        }
        // On the first call the adapter is created. On later calls the refilled list only needs a
        // notify.
        if (kcAboutAdapter != null) {
            kcAboutAdapter.notifyDataSetChanged();
        } else {
            kcAboutAdapter = new kcAboutAdapter(mContext, courseDirList);
            rvAboutkc.setAdapter(kcAboutAdapter);//九宫格
        }

        courseTimeList.clear();
        if (insBean.getCourseTime() != null) {
            String[] courseTime = insBean.getCourseTime().split(",");
            for (int i = 0; i < courseTime.length; i++) {
                courseTimeList.add(courseTime[i]);
            }
        }
        if (kcTimeAdapter != null) {
            kcTimeAdapter.notifyDataSetChanged();
        } else {
            kcTimeAdapter = new kcTimeAdapter(mContext, courseTimeList);
            // The spacing decoration is added only when the adapter is created, so repeated calls
            // do not stack spacing.
            rvKcTime.addItemDecoration(new SpacesItemDecoration(5));
            rvKcTime.setAdapter(kcTimeAdapter);
        }

    }

    private void setListener() {
        // Asks for confirmation before dialing the institution's phone. Nothing happens when the
        // bean or its phone is null.
        linTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((insBean != null) && (insBean.getInsPhone() != null)) {
                    MyDialog dialog = new MyDialog(mContext, new MyDialog.OnMyListener() {
                        @Override
                        public void onMyOK() {
                            AppUtil.callPhone(mContext, insBean.getInsPhone());
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    }, "提示", "是否拨打该机构的联系电话:" + insBean.getInsPhone(), "拨打", "取消");
                    dialog.show();
                }
            }
        });
        // Each tab shows its own indicator and section and hides the other three. Teachers,
        // courses and comments load only while their adapter is still null, which means until the
        // first successful response. Later switches keep the lists already loaded.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The basic info section was already filled from the bean by setMessage, so no
                // request is made.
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
                    if (szllAdapter == null) {
                        // Type 0 fetches the teacher list as a single page.
                        initData(true, 0);
                    }
                } else if (i == R.id.rd2) {
                    view2.setVisibility(View.VISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    view1.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    lin1.setVisibility(View.GONE);
                    lin2.setVisibility(View.GONE);
                    lin3.setVisibility(View.VISIBLE);
                    lin4.setVisibility(View.GONE);
                    if (kcAdapter == null) {
                        initData(true, 1);
                    }
                } else if (i == R.id.rd3) {
                    view3.setVisibility(View.VISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    lin1.setVisibility(View.GONE);
                    lin2.setVisibility(View.GONE);
                    lin3.setVisibility(View.GONE);
                    lin4.setVisibility(View.VISIBLE);
                    if (pjAdapter == null) {
                        initPjData(true, true);
                    }
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hands the URL list to the banner. The switch callback loads the image at the shown position,
     * passing the default icon to both placeholder arguments of showDefaultImage.
     */
    public void initBanner(List<String> banners) {
        rvBanner.setRvBannerData(banners);
        rvBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
            @Override
            public void switchBanner(int position, AppCompatImageView imageView) {
                AppUtil.showDefaultImage(mContext, banners.get(position), imageView, R.mipmap.default_icon, R.mipmap.default_icon);
            }
        });
        rvBanner.setRvBannerData(banners);
    }

    /**
     * Works in two modes. The first call, from initViews, builds the sheet without showing it.
     * Later calls reset the slide offset, reload the replies of insCommentBean from page 1, and
     * show the sheet.
     */
    private void showChildDialog() {
        if (bottomSheetChildDialog != null) {
            slideChildOffset = 0;
            initPjData(true, false);
            bottomSheetChildDialog.show();
            return;
        }
        View view = View.inflate(mContext, R.layout.dialog_organ_pjchild, null);
        // The lambda reads the field only when clicked, and by then the dialog has been assigned
        // below.
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> bottomSheetChildDialog.dismiss());
        view.findViewById(R.id.rl_comment).setOnClickListener(v -> {//主贴
        });

        iv_header = view.findViewById(R.id.iv_header);
        linDelete = view.findViewById(R.id.lin_delete);
        starBarChild = view.findViewById(R.id.starBarChild);
        iv_like = view.findViewById(R.id.iv_like);
        ll_like = view.findViewById(R.id.ll_like);
        tv_like_count = view.findViewById(R.id.tv_like_count);
        tv_time = view.findViewById(R.id.tv_time);
        tv_user_name = view.findViewById(R.id.tv_user_name);//评价人姓名
        tv_content = view.findViewById(R.id.tv_content);//评价人家长描述
        tv_commitChildCount = view.findViewById(R.id.tv_commitChildCount);//回复数量
        refreshLayoutChild = view.findViewById(R.id.refreshLayoutChild);
        rvPjChild = view.findViewById(R.id.recycleViewChild);//回复列表

        rvPjChild.setLayoutManager(new MyLinearLayoutManager(mContext));
        rvPjChild.setNestedScrollingEnabled(false);

        // Refresh resets the slide offset and reloads replies from page 1, with main=false
        // selecting the reply list.
        refreshLayoutChild.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                slideChildOffset = 0;
                initPjData(true, false);
            }
        });
        refreshLayoutChild.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Shows the no-more-data toast and stops when the loaded replies exceed
                // totalPjChildCount. Otherwise it requests the page that pagePjChildNum points to.
                if (pjChildList.size() > totalPjChildCount) {
                    ToastUtils.showToast(mContext, "暂无更多的数据啦");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                initPjData(false, false);
            }
        });

        // setContentView must come before BottomSheetBehavior.from. The behavior is looked up on
        // the content view's parent container, which exists only after the view is set.
        bottomSheetChildDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomSheetChildDialog.setContentView(view);
        bottomSheetChildDialog.setCanceledOnTouchOutside(true);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // The peek height is set to the full screen height, so the sheet opens at full height.
        behavior.setPeekHeight(getWindowHeight());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                } else if (i == BottomSheetBehavior.STATE_SETTLING) {
                    // BottomSheetBehavior reports offsets from −1 (hidden) through 0 (collapsed)
                    // to 1 (expanded). When a drag settles at −0.28 or lower, the sheet is
                    // dismissed.
                    if (slideChildOffset <= -0.28) {
                        bottomSheetChildDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                slideChildOffset = v;
            }
        });
    }

    /**
     * Returns the screen height in pixels from the current display metrics. It is used only as the
     * sheet's peek height.
     */
    private int getWindowHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Fills the reply sheet's header from insCommentBean. It must run after showChildDialog has
     * looked up these views.
     */
    private void setChildTopMessage() {
        iv_like.setImageResource(insCommentBean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tv_like_count.setText("" + insCommentBean.getLikes());
        // The like count is hidden when it is zero.
        tv_like_count.setVisibility(insCommentBean.getLikes() > 0 ? View.VISIBLE : View.GONE);
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Shows the creation time as a span relative to now.
        String shortTime = TimeUtils.getRecentTimeSpanByNow(insCommentBean.getCreateTime());
        tv_time.setText(shortTime);
        // An empty name or empty content is replaced with a single space.
        tv_user_name.setText(TextUtils.isEmpty(insCommentBean.getUserName()) ? " " : insCommentBean.getUserName());
        String content = insCommentBean.getContent();
        tv_content.setText(TextUtils.isEmpty(content) ? " " : content);


        // Starts with the bean's own reply count. initPjData overwrites it with the server's total
        // once replies arrive.
        tv_commitChildCount.setText("全部回复 " + insCommentBean.getChildrenNum());
        if (starBarChild != null) {
            // The star bar is hidden when the score is 0. It is set read-only and given the score
            // as a float.
            if (insCommentBean.getInsScore() == 0) {
                starBarChild.setVisibility(View.GONE);
            }
            starBarChild.setClickAble(false);
            starBarChild.setStarMark((float) insCommentBean.getInsScore());
        }

        AppUtil.showImage(mContext, insCommentBean.getAvatar(), iv_header, R.mipmap.video_user, R.mipmap.video_user);
    }

    /**
     * clear=true empties the target list before fetching. Type 0 requests "selectTeachers" and
     * type 1 requests "selectCourses". For courses, a clear also resets the page to 1 and the
     * total to 0.
     */
    private void initData(final boolean clear, int type) {
        if (clear) {//下拉刷新
            if ((type == 0)) {
                teacherList.clear();
            } else {
                courseList.clear();
                pagekcNum = 1;
                totalkcCount = 0;
            }
        }
        CommonRequest.insKcTeaList((type == 0) ? "selectTeachers" : "selectCourses",
                (type == 0) ? pagejsNum : pagekcNum, (type == 0) ? pagejsSize : pageSize,
                insBean.getInsId(), new CallBackInterface() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.e("---课程/教师列表获取成功---", "========" + data);
                        // The body is parsed into Response, and its code decides between success,
                        // forced re-login or showing the server's message. A null body is ignored.
                        if (data != null) {
                            Response response = new Gson().fromJson(data, Response.class);
                            if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                                if (!data.equals("")) {
                                    if ((type == 0)) {
                                        // The "rows" array is mapped into beans and appended. The
                                        // teacher adapter is created on the first success and only
                                        // notified after that.
                                        ArrayList<TeacherBean> list = AppUtil.toBeanList(data, "rows", TeacherBean.class);
                                        teacherList.addAll(list);
                                        if (szllAdapter != null) {
                                            szllAdapter.notifyDataSetChanged();
                                        } else {
                                            szllAdapter = new SzllAdapter(mContext, teacherList);
                                            rvSzll.setAdapter(szllAdapter);
                                        }
                                    } else {
                                        ArrayList<CourseBean> list = AppUtil.toBeanList(data, "rows", CourseBean.class);
                                        // Records sizes around the append so setKcAdapter can
                                        // notify exactly the inserted range.
                                        oldkcListSize = courseList.size();
                                        courseList.addAll(list);
                                        newkcListSize = courseList.size();
                                        addkcListSize = newkcListSize - oldkcListSize;
                                        try {
                                            JSONObject jsonObject = new JSONObject(data);
                                            // If "total" is missing, getLong throws and
                                            // totalkcCount keeps its old value. After a refresh
                                            // that value is 0, so setKcAdapter ends load-more.
                                            totalkcCount = jsonObject.getLong("total");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        setKcAdapter(clear);
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, "未知错误，请联系相关人员");
                                }
                            } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                                resetLogin(response.getMsg());
                            } else {
                                ToastUtils.showToast(mContext, response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Only timeouts show a toast. Every other failure is only logged.
                        if (error.contains("SocketTimeoutException")) {
                            ToastUtils.showToast(mContext, getString(R.string.timeout));
                        }
                        LogUtil.e("---课程/教师列表获取失败---", "========" + error);
                    }
                });
    }

    /**
     * The first result creates the adapter and its click handler, which opens OrganBookActivity
     * with the tapped course. The page counter advances only while more rows remain. With a total
     * of 25: after page 1 the list holds 10, so the next page is 2; after page 2 it holds 20, so
     * the next is 3; after page 3 it holds 25, so no more data.
     */
    private void setKcAdapter(boolean clear) {
        if (kcAdapter == null) {//第一加载
            kcAdapter = new kcAdapter(mContext, courseList);
            rvKc.setLayoutManager(new MyLinearLayoutManager(mContext));
            rvKc.setAdapter(kcAdapter);
            kcAdapter.setItemClikListener(new kcAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View v, int pos) {
                    Intent intent = new Intent(mContext, OrganBookActivity.class);
                    intent.putExtra("bean", (Serializable) courseList.get(pos));
                    startActivity(intent);
                }
            });

            refreshLayoutkc.finishRefresh();
            // Re-enables load-more in case an earlier load had marked the end.
            refreshLayoutkc.resetNoMoreData();
            if (totalkcCount <= courseList.size()) {
                refreshLayoutkc.finishLoadMoreWithNoMoreData();
            } else {
                pagekcNum++;
            }
        } else {
            if (clear) {//下拉刷新
                kcAdapter.notifyDataSetChanged();
                refreshLayoutkc.finishRefresh();
                refreshLayoutkc.resetNoMoreData();
            } else {//上拉刷新
                // Notifies the appended range. For example, with old size 10 and 10 added, it
                // reports 10 items inserted at position 10.
                kcAdapter.notifyItemRangeInserted(newkcListSize - addkcListSize, addkcListSize);//刷新加载中间数据
                kcAdapter.notifyItemRangeChanged(newkcListSize - addkcListSize, addkcListSize);
            }
            if (totalkcCount <= courseList.size()) {
                refreshLayoutkc.finishLoadMoreWithNoMoreData();
            } else {
                pagekcNum++;
                refreshLayoutkc.setEnableLoadMore(true);
                refreshLayoutkc.finishLoadMore();
            }
        }
    }

    /**
     * Serves both the top-level comment list and the reply list. main selects which list, page
     * counter and total are reset and filled.
     */
    private void initPjData(final boolean clear, boolean main) {
        if (clear) {//下拉刷新
            if (main) {
                pjList.clear();
                pagePjNum = 1;
                totalPjCount = 0;
            } else {
                pjChildList.clear();
                pagePjChildNum = 1;
                totalPjChildCount = 0;
            }
        }
        // The shared map is cleared so no key from an earlier call is sent.
        topMap.clear();
        topMap.put("insId", insBean.getInsId());
        // parentId 0 requests top-level comments. Otherwise it is the id of the comment whose
        // replies are open, so insCommentBean must already be set.
        topMap.put("parentId", (main) ? 0 : insCommentBean.getCommentId());
        // Both levels use pageSize, which is 10 rows.
        CommonRequest.selectInsCommit((main) ? pagePjNum : pagePjChildNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("---评价获取成功---", "========" + data);
                if (data != null) {
                    Response response = new Gson().fromJson(data, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!data.equals("")) {
                            ArrayList<InsCommentBean> list = AppUtil.toBeanList(data, "rows", InsCommentBean.class);
                            if (main) {//第一层
                                oldPjListSize = pjList.size();
                                pjList.addAll(list);
                                newPjListSize = pjList.size();
                                addPjListSize = newPjListSize - oldPjListSize;
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    totalPjCount = jsonObject.getLong("total");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                setPjAdapter(clear);
                            } else {//第二层
                                // Same size bookkeeping as above, kept in separate fields so the
                                // two lists never mix.
                                oldPjChildListSize = pjChildList.size();
                                pjChildList.addAll(list);
                                newPjChildListSize = pjChildList.size();
                                addPjChildListSize = newPjChildListSize - oldPjChildListSize;
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    totalPjChildCount = jsonObject.getLong("total");
                                    // The header now shows the server's reply total instead of the
                                    // bean's own count.
                                    tv_commitChildCount.setText("全部回复 " + totalPjChildCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                setPjChildAdapter(clear);
                            }
                        } else {
                            ToastUtils.showToast(mContext, "未知错误，请联系相关人员");
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---评价列表获取失败---", "========" + error);
            }
        });
    }

    /**
     * Follows the same paging rules as setKcAdapter, applied to the comment list. Creating the
     * adapter also registers the tap and long-press handlers for comments.
     */
    private void setPjAdapter(boolean clear) {
        if (pjAdapter == null) {//第一加载
            pjAdapter = new pjAdapter(mContext, pjList, true);
            rvPj.setAdapter(pjAdapter);
            pjAdapter.setItemClikListener(new pjAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View v, int pos) {
                    // The tapped comment is stored first, because showChildDialog reloads the
                    // replies of insCommentBean.
                    insCommentBean = pjList.get(pos);
                    if (v.getId() == R.id.pl_likedetail) {


                    } else if (v.getId() == R.id.commit_child) {//回复查看
                        // Opening the sheet starts the reply fetch, and setChildTopMessage then
                        // fills the header from the same comment.
                        showChildDialog();
                        setChildTopMessage();
                    }
                }

                @Override
                public void onItemLongClik(View v, int pos) {
                    LogUtil.e("---长按---", "========" + pos);
                    insCommentBean = pjList.get(pos);
                    String content = insCommentBean.getContent();
                    // The delete option is offered only when the comment's author id equals
                    // App.USERID.
                    boolean delete = insCommentBean.getUserId() == App.USERID;
                    // The dialog is reused. The first time it is created, shown and then
                    // configured; later it is configured and then shown.
                    if (moreDialogView != null) {
                        moreDialogView.setDelete(delete);
                        moreDialogView.setContent(content);
                        moreDialogView.show();
                    } else {
                        moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                            @Override
                            public void onMyOK() {
                                // The no-argument confirm deletes the comment, and the String
                                // variant copies the given content to the clipboard.
                                deleteComment(true);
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
                        moreDialogView.show();
                        moreDialogView.setDelete(delete);
                        moreDialogView.setContent(content);
                    }
                }

            });

            refreshLayoutpj.finishRefresh();
            refreshLayoutpj.resetNoMoreData();
            if (totalPjCount <= pjList.size()) {
                refreshLayoutpj.finishLoadMoreWithNoMoreData();
            } else {
                pagePjNum++;
            }
        } else {
            if (clear) {//下拉刷新
                pjAdapter.notifyDataSetChanged();
                refreshLayoutpj.finishRefresh();
                refreshLayoutpj.resetNoMoreData();
            } else {//上拉刷新
                pjAdapter.notifyItemRangeInserted(newPjListSize - addPjListSize, addPjListSize);//刷新加载中间数据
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

    /**
     * Follows the same paging rules as setKcAdapter, applied to the reply list. Creating the
     * adapter also attaches the reply listeners through initChildListener.
     */
    private void setPjChildAdapter(boolean clear) {
        if (pjChildAdapter == null) {//第一加载
            pjChildAdapter = new pjAdapter(mContext, pjChildList, false);
            rvPjChild.setAdapter(pjChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            if (totalPjChildCount <= pjChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                pagePjChildNum++;
            }
        } else {
            if (clear) {//下拉刷新
                pjChildAdapter.notifyDataSetChanged();
                refreshLayoutChild.finishRefresh();
                refreshLayoutChild.resetNoMoreData();
            } else {//上拉刷新
                pjChildAdapter.notifyItemRangeInserted(newPjChildListSize - addPjChildListSize, addPjChildListSize);//刷新加载中间数据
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

    /**
     * Taps on a reply's row, like button or like detail do nothing. A long press opens a separate
     * MoreDialog, so its delete targets insChildCommentBean rather than the top-level comment.
     */
    private void initChildListener() {
        pjChildAdapter.setItemClikListener(new pjAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View v, int pos) {
                LogUtil.e("---点击---", "========" + pos + "========" + v.getId() + "========" + (v.getId() == R.id.rl_group));
                if ((v.getId() == R.id.rl_group) || (v.getId() == R.id.ll_like)) {

                } else if (v.getId() == R.id.pl_likedetail) {

                }
            }

            @Override
            public void onItemLongClik(View v, int pos) {
                LogUtil.e("---长按---", "========" + pos);
                insChildCommentBean = pjChildList.get(pos);
                String content = insChildCommentBean.getContent();
                // Delete is allowed only when the reply's author id matches App.USERID.
                boolean delete = insChildCommentBean.getUserId() == App.USERID;
                if (moreChildDialogView != null) {
                    moreChildDialogView.setDelete(delete);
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
                    moreChildDialogView.setDelete(delete);
                    moreChildDialogView.setContent(content);
                }
            }

        });
        // Attaches RecyclerViewUtil's scroll listener to the reply list. This happens only when
        // the reply adapter is first created.
        if (mRecyclerViewChildUtil != null) {
            mRecyclerViewChildUtil.initScrollListener(rvPjChild);
        }
    }

    /**
     * Asks the server to remove either insCommentBean (main) or insChildCommentBean. On success
     * the local lists and counts are adjusted in place rather than fetched again.
     */
    private void deleteComment(boolean main) {
        CommonRequest.InsCommitDelete("comment", "remove",
                (main) ? insCommentBean.getCommentId() : insChildCommentBean.getCommentId(), new CallBackInterface() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.e("---删除机构详情评论成功---", "========" + data);
                        if (data != null) {
                            Response response = new Gson().fromJson(data, Response.class);
                            if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                                if (main) {
                                    // Removal is by object, and the total drops with it so later
                                    // page checks still compare like with like.
                                    pjList.remove(insCommentBean);
                                    totalPjCount--;
                                    pjAdapter.notifyDataSetChanged();
                                } else {
                                    pjChildList.remove(insChildCommentBean);
                                    // The parent comment's reply count drops and the main list is
                                    // redrawn, so its row shows the new count. The sheet header
                                    // and the reply list then update as well.
                                    insCommentBean.setChildrenNum(insCommentBean.getChildrenNum() - 1);
                                    pjAdapter.notifyDataSetChanged();
                                    slideChildOffset = 0;
                                    totalPjChildCount--;
                                    tv_commitChildCount.setText("全部回复 " + totalPjChildCount);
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
                    public void onFail(String error) {
                        if (error.contains("SocketTimeoutException")) {
                            ToastUtils.showToast(mContext, getString(R.string.timeout));
                        }
                        LogUtil.e("---删除机构详情评论失败---", "========" + error);
                    }
                });
    }
}
