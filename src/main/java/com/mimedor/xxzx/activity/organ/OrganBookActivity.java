/*
 * Shows the enrollment slots of one course for a chosen day and lets the user enroll in one.
 * initViews builds the CourseBean, fills dateList from AppUtil.getDateList, takes the first date
 * and calls getData. Tapping a date in the seven-column grid moves the check mark, updates
 * chooseDate and calls getData again. getData sends courseId, insId and time through the shared
 * topMap. It drops replies whose date no longer matches chooseDate, refills beanList, and then
 * shareAdapter shows the list or the empty panel based on "total". Tapping a row calls toBook,
 * which enrolls by enrollId and shows a dialog whose OK button closes the activity.
 */
package com.mimedor.xxzx.activity.organ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.organ.ChooseTimeAdapter;
import com.mimedor.xxzx.adapter.organ.OrganBookAdapter;
import com.mimedor.xxzx.bean.organ.ChooseDateBean;
import com.mimedor.xxzx.bean.organ.CourseBean;
import com.mimedor.xxzx.bean.organ.OrganBookBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.dialog.SuccesDialog;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程报名
 */
public class OrganBookActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.rv_kcpb)
    RecyclerView rvKcpb;
    @BindView(R.id.rv_kc)
    RecyclerView rvKc;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private static final String TAG = "OrganBookActivity";

    private Context mContext;
    private CourseBean courseBean;

    private OrganBookAdapter organBookAdapter;
    /**
     * Holds the rows of the current date; OrganBookAdapter is given this same list instance, so
     * clear and addAll followed by notifyDataSetChanged is how the list view is updated.
     */
    private List<OrganBookBean> beanList = new ArrayList<>();
    /**
     * page is only read in this class, so each request asks for page 1 with up to 100 rows.
     */
    private int page = 1, pageSize = 100;
    /**
     * Set from the response's "total" field; shareAdapter uses it, not beanList.size(), to decide
     * whether the empty panel shows.
     */
    private long totalShareCount = 0;

    /**
     * Reused for every request: getData clears it and writes courseId, insId and time before each
     * call.
     */
    private LinkedHashMap topMap = new LinkedHashMap();

    private ChooseTimeAdapter chooseTimeAdapter;
    /**
     * Shared with ChooseTimeAdapter; the click handler sets the check flags on these beans in
     * place.
     */
    private List<ChooseDateBean> dateList = new ArrayList<>();
    /**
     * Stays "" when getDateList returns no dates, and in that case no request is sent.
     */
    private String chooseDate = "";

    private SuccesDialog succesDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_book);
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();

        setStatusBar(false, Color.WHITE);
    }

    public void initViews() {
        Intent intent = getIntent();

        // For the push path, both extras must hold decimal integers, because Integer.parseInt
        // throws NumberFormatException on null or non-numeric text. Only the two ids are set, so
        // the name and description come from the first response.
        boolean isPush = intent.getBooleanExtra("isPush", false);
        if (isPush) {
            String insid = intent.getStringExtra("Insid");
            String courseid = intent.getStringExtra("Courseid");
            courseBean = new CourseBean();
            courseBean.setInsId(Integer.parseInt(insid));
            courseBean.setCourseId(Integer.parseInt(courseid));
        } else {
            // This may be null when the extra is missing; getData then returns at once and the
            // labels keep their layout text.
            courseBean = (CourseBean) intent.getSerializableExtra("bean");
        }

        titleView.initTitlebar(true, "课程报名", this);

        emptyText.setText("暂无相关课程信息");

        // The request from getData is asynchronous, so it may be started here before either list's
        // adapter exists; the reply reaches shareAdapter later on the callback.
        dateList.addAll(AppUtil.getDateList());
        if (dateList != null && dateList.size() > 0) {
            //默认选第一个
            chooseDate = dateList.get(0).getDate();
            //获取数据
            getData();
        }

        if (courseBean != null) {
            tvName.setText(courseBean.getCourseName() != null ? courseBean.getCourseName() : "课程");
            tvDesc.setText(courseBean.getCourseDesc() != null ? courseBean.getCourseDesc() : "");
        }

        // Lays the date cells out in seven columns per row.
        rvKcpb.setLayoutManager(new GridLayoutManager(mContext, 7));
        rvKcpb.setItemAnimator(new DefaultItemAnimator());

        dateSet();
    }

    /**
     * Builds the date adapter and its click listener only on the first call; later calls just
     * refresh the existing adapter.
     */
    private void dateSet() {
        if (chooseTimeAdapter != null) {
            chooseTimeAdapter.notifyDataSetChanged();
        } else {
            chooseTimeAdapter = new ChooseTimeAdapter(mContext, dateList);
            rvKcpb.setAdapter(chooseTimeAdapter);

            chooseTimeAdapter.setItemClikListener(new ChooseTimeAdapter.OnItemClickListener() {
                @Override
                public void replace(int pos) {
                    // Clears every flag before setting the tapped one, so exactly one date shows
                    // as checked.
                    for (ChooseDateBean bean : dateList) {
                        bean.setCheck(false);
                    }
                    dateList.get(pos).setCheck(true);
                    chooseDate = dateList.get(pos).getDate();
                    chooseTimeAdapter.notifyDataSetChanged();

                    getData();

                }
            });
        }
    }

    /**
     * Returns early without a course. Otherwise it empties the visible list before the request so
     * rows of the previous date disappear while the new ones load.
     */
    private void getData() {
        if (courseBean == null) {
            return;
        }
        beanList.clear();
        if (organBookAdapter != null) {
            organBookAdapter.notifyDataSetChanged();
        }
        // Captures the date this request is for. Example: the user taps day A and then day B. When
        // A's reply comes back, chooseDate is B, the check below fails, and A's rows are
        // discarded.
        final String requestDate = chooseDate;

        topMap.clear();
        topMap.put("courseId", courseBean.getCourseId());
        topMap.put("insId", courseBean.getInsId());
        topMap.put("time", chooseDate);

        CommonRequest.selectEnroll(topMap, page, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String jsonStr) {
                LogUtil.e("---报名列表获取成功---", "========" + jsonStr);

                if (!requestDate.equals(chooseDate)) {
                    return;
                }
                if (jsonStr != null) {
                    // Parsed only for code and msg; the rows are read separately from the same
                    // text.
                    Response response = new Gson().fromJson(jsonStr, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!jsonStr.equals("")) {
                            // Reads the "rows" array as OrganBookBean objects, then replaces
                            // beanList's contents.
                            List<OrganBookBean> tempList = AppUtil.toBeanList(jsonStr, "rows", OrganBookBean.class);
                            beanList.clear();
                            beanList.addAll(tempList);
                            // getLong and getString throw JSONException when a key is absent. In
                            // that case the remaining steps in the block are skipped, so a missing
                            // "total" leaves the previous count and the previous name and
                            // description in place.
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                totalShareCount = jsonObject.getLong("total");


                                String coursename = new JSONObject(jsonStr).getString("courseName");
                                String coursedesc = new JSONObject(jsonStr).getString("courseDesc");

                                tvName.setText(coursename != null ? coursename : "课程");
                                tvDesc.setText(coursedesc != null ? coursedesc : "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs even after a JSONException, so the parsed rows still show.
                            shareAdapter();
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // A logout code hands the server message to resetLogin from BaseActivity.
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String jsonStr) {
                // Only timeouts are shown to the user; other failures are just logged. jsonStr
                // must be non-null here, because contains is called on it.
                if (jsonStr.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---报名列表获取失败---", "========" + jsonStr);
            }
        });

    }

    /**
     * The first call sets up the list view, the adapter and the row click handler; later calls
     * only refresh. Example of the empty panel: total 0 shows it, and total 3 hides it, whatever
     * beanList holds.
     */
    private void shareAdapter() {
        if (organBookAdapter == null) {
            rvKc.setLayoutManager(new MyLinearLayoutManager(mContext));
            rvKc.setItemAnimator(new DefaultItemAnimator());
            organBookAdapter = new OrganBookAdapter(mContext, beanList);
            rvKc.setAdapter(organBookAdapter);

            organBookAdapter.setItemClikListener(new OrganBookAdapter.OnItemClickListener() {
                @Override
                public void click(int pos) {
                    // pos indexes beanList, which is the same list the adapter draws from.
                    toBook(beanList.get(pos));
                }
            });
        } else {
            organBookAdapter.notifyDataSetChanged();
        }

        if (totalShareCount > 0) {
            linEmpty.setVisibility(View.GONE);
        } else {
            linEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one enrollment request for the row's enrollId and ignores null rows.
     */
    private void toBook(OrganBookBean bookBean) {
        if (bookBean == null) {
            return;
        }

        CommonRequest.enroll(bookBean.getEnrollId(), new CallBackInterface() {
            @Override
            public void onSuccess(String jsonStr) {
                LogUtil.e("---报名成功---", "========" + jsonStr);

                if (jsonStr != null) {
                    Response response = new Gson().fromJson(jsonStr, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        // The dialog is created once and reused; its OK callback finishes the
                        // activity in either case.
                        if (succesDialog == null) {
                            succesDialog = new SuccesDialog(mContext, new SuccesDialog.OnMyListener() {
                                @Override
                                public void onMyOK() {
                                    finish();
                                }
                            });
                            succesDialog.show();
                        } else {
                            succesDialog.show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String jsonStr) {
                if (jsonStr.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---报名失败---", "========" + jsonStr);
            }
        });

    }

    private void setListener() {
    }
}
