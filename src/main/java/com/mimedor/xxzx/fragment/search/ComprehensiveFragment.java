/*
 * Shows combined search results for one key in five RecyclerViews, fed by the "video", "ins",
 * "user", "article" and "faqs" result groups. setKey stores the key and calls searchData, which
 * posts it through CommonRequest.engineSearchAll. On a success code, the "data" array becomes
 * CompreBean groups, setData sorts their rows by type into five field lists, and searchAdapter
 * builds each adapter on first use or refreshes it on later searches. The lists and adapters are
 * fields that outlive the view, and initView re-attaches the adapters when they already exist. Row
 * taps open detail screens, follow or unfollow a user through lookOption, or record an article
 * read through readNew; the last two update only the tapped row.
 */
package com.mimedor.xxzx.fragment.search;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.SearchActivity;
import com.mimedor.xxzx.activity.answer.AnswerDetailActivity;
import com.mimedor.xxzx.adapter.Fragment2Adapter;
import com.mimedor.xxzx.adapter.PingceAdapter;
import com.mimedor.xxzx.adapter.search.AnswerAdapter;
import com.mimedor.xxzx.adapter.search.UserAdapter;
import com.mimedor.xxzx.adapter.search.VideoAdapter;
import com.mimedor.xxzx.bean.NewsBean;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.bean.search.AnswerBean;
import com.mimedor.xxzx.bean.search.CompreBean;
import com.mimedor.xxzx.bean.search.UserBean;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.tiktok.activity.TiktokMainActivity;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComprehensiveFragment extends BaseFragment {
    /**
     * Reset to the top after every new result set.
     */
    @BindView(R.id.scoll)
    NestedScrollView scoll;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rel1)
    RelativeLayout rel1;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.rel2)
    RelativeLayout rel2;
    @BindView(R.id.rv3)
    RecyclerView rv3;
    @BindView(R.id.rel3)
    RelativeLayout rel3;
    @BindView(R.id.rv4)
    RecyclerView rv4;
    @BindView(R.id.rel4)
    RelativeLayout rel4;

    @BindView(R.id.rel5)
    RelativeLayout rel5;
    @BindView(R.id.rv5)
    RecyclerView rv5;

    Unbinder unbinder;
    private String TAG = "ComprehensiveFragment";
    private VideoAdapter videoAdapter;
    private Fragment2Adapter insAdapter;
    private UserAdapter userAdapter;
    private PingceAdapter newsAdapter;
    private AnswerAdapter answerAdapter;
    /**
     * Row last tapped in the user list, set before either opening that user's screen or calling
     * lookOption.
     */
    private UserBean userBean;
    /**
     * Sent as-is by searchData, so it stays empty until setKey is called.
     */
    private String searchKey = "";

    /**
     * Rows shown by the video adapter. searchAdapter hands this list object to VideoAdapter, so
     * setData refills it in place instead of replacing it.
     */
    private List<VideoMainBean> videoBeanList = new ArrayList<>();
    /**
     * List sent to VideoDetailActivity on a video tap. setData reassigns it on every search that
     * has video rows.
     */
    private List<VideoMainBean> videoMainList = new ArrayList<>();
    /**
     * These lists are each handed once to an adapter constructor and afterwards only cleared and
     * refilled, so notifyDataSetChanged works on the same objects.
     */
    private List<InsBean> insBeanList = new ArrayList<>();
    private List<UserBean> userBeanList = new ArrayList<>();
    private List<NewsBean> newsBeanList = new ArrayList<>();
    private List<AnswerBean> answerBeanList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comprehensive;
    }

    @Override
    protected void initView(View rootView) {
        // mContext is used later by the network callbacks for toasts and intents.
        mContext = getContext();
        unbinder = ButterKnife.bind(this, rootView);
        // The adapters survive when the fragment's view is rebuilt, so a new view re-attaches them
        // here. The first searchAdapter call creates all five together, so checking videoAdapter
        // alone tells whether any exist. Before the first search nothing is attached, and
        // searchAdapter does it instead.
        if (videoAdapter != null) {
            rv1.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv1.setAdapter(videoAdapter);
            rv2.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv2.setAdapter(insAdapter);
            rv3.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv3.setAdapter(userAdapter);
            rv4.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv4.setAdapter(newsAdapter);
            rv5.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv5.setAdapter(answerAdapter);
        }

    }

    /**
     * Nothing is loaded here; results arrive only through setKey and searchData.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each header passes a number to SearchActivity.checkSearch, and the numbers are not in
        // layout order: rel1 passes 1, rel4 passes 2, rel3 passes 3 and rel5 passes 4. The cast
        // requires the host activity to be a SearchActivity.
        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) getActivity()).checkSearch(1);
            }
        });
        rel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) getActivity()).checkSearch(2);
            }
        });
        rel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) getActivity()).checkSearch(3);
            }
        });
        rel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) getActivity()).checkSearch(4);
            }
        });
    }

    /**
     * Every call starts a new request, even for an unchanged key. The views must already be bound,
     * because the result handler scrolls and fills them.
     */
    public void setKey(String key) {
        searchKey = key;

        searchData();
    }

    public void searchData() {
        CommonRequest.engineSearchAll(searchKey, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---综合列表获取成功---", "========" + result);

                if (result != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(result, Response.class);
                    if (response == null) {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Any code other than resultCode is an error. The logout code sends the user
                    // to log in again with the server message; a missing or other code shows that
                    // message as a toast.
                    if (response.getCode() == null || !response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    } else {
                        if (!result.equals("")) {

                            // Only the "data" array is mapped, giving one CompreBean per result
                            // group.
                            ArrayList<CompreBean> bean = AppUtil.toBeanList(result, "data", CompreBean.class);

                            searchAdapter(bean);

                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only an error text containing SocketTimeoutException gets a toast. Other
                // failures are just logged, and the previous results stay on screen.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));

                }
                LogUtil.e("---综合列表获取失败---", "========" + error);
            }
        });
    }

    private void searchAdapter(ArrayList<CompreBean> bean) {
        // setData runs first so the lists hold the new rows before any adapter is created or
        // notified. The scroll is then reset so the new results start from the first section.
        setData(bean);
        scoll.scrollTo(0, 0);
        // The first call builds each adapter with its list and listener. Later calls only refresh,
        // because each adapter was built on the very list object that setData refills.
        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(mContext, videoBeanList);
            rv1.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv1.setAdapter(videoAdapter);
            videoAdapter.setItemClikListener(new VideoAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int pos) {

                    // videoMainList is read at tap time, so it is the list from the latest search,
                    // and pos is the tapped index.
                    Intent jump = new Intent(mContext, VideoDetailActivity.class);
                    jump.putExtra("list", (Serializable) videoMainList);
                    jump.putExtra("position", pos);
                    jump.putExtra("isWork", false);
                    startActivityForResult(jump, 20);

                }

                @Override
                public void onItemLongClik(View v, int pos) {

                }
            });
        } else {

            videoAdapter.notifyDataSetChanged();
        }

        if (insAdapter == null) {
            insAdapter = new Fragment2Adapter(mContext, insBeanList);
            rv2.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv2.setAdapter(insAdapter);

        } else {

            insAdapter.notifyDataSetChanged();
        }
        if (userAdapter == null) {
            userAdapter = new UserAdapter(mContext, userBeanList);
            rv3.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv3.setAdapter(userAdapter);
            userAdapter.setItemClikListener(new UserAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int pos) {
                    LogUtil.e("---关注子布局点击--", "========" + pos);
                    // pos indexes userBeanList, the list this adapter was built on.
                    userBean = userBeanList.get(pos);

                    // A tap on btn_add follows or unfollows. Any other view in the row opens
                    // TiktokMainActivity for that user and passes along the current follow state.
                    if (view.getId() != R.id.btn_add) {
                        Intent intent = new Intent(mContext, TiktokMainActivity.class);
                        intent.putExtra("userId", userBean.getUserId());
                        intent.putExtra("isLook", userBean.isFollowed());
                        intent.putExtra("type", 1);
                        intent.putExtra("backFollow", true);
                        startActivity(intent);
                    } else {
                        lookOption(userBean);
                    }

                }


            });
        } else {
            userAdapter.notifyDataSetChanged();
        }
        if (newsAdapter == null) {
            newsAdapter = new PingceAdapter(mContext, newsBeanList);
            rv4.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv4.setAdapter(newsAdapter);
            newsAdapter.setItemClikListener(new PingceAdapter.OnItemClickListener() {
                @Override
                public void read(int pos) {

                    // Passes the row and its index so readNew can update just that row once the
                    // server counts the read.
                    readNew(newsBeanList.get(pos), pos);
                }
            });
        } else {

            newsAdapter.notifyDataSetChanged();
        }

        if (answerAdapter == null) {
            answerAdapter = new AnswerAdapter(mContext, answerBeanList);
            rv5.setLayoutManager(new MyLinearLayoutManager(mContext));
            rv5.setAdapter(answerAdapter);
            answerAdapter.setItemClikListener(new AnswerAdapter.OnItemClickListener() {
                @Override
                public void jump(int pos) {
                    Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                    // The detail screen gets only the questionId of the tapped row.
                    intent.putExtra("questionId", answerBeanList.get(pos).getQuestionId());
                    startActivity(intent);

                }
            });
        } else {

            answerAdapter.notifyDataSetChanged();
        }


    }

    private void setData(ArrayList<CompreBean> bean) {
        // All six lists are emptied first, so a group missing from the response leaves its section
        // empty instead of showing old rows.
        videoBeanList.clear();
        videoMainList.clear();
        insBeanList.clear();
        newsBeanList.clear();
        userBeanList.clear();
        answerBeanList.clear();
        for (CompreBean rtb : bean) {
            // Groups with no type or no rows are skipped. A type other than the five cases matches
            // no branch and adds nothing.
            if (rtb.getType() != null && rtb.getRows() != null) {
                String data;
                Gson gson = new Gson();
                switch (rtb.getType()) {
                    case "video":
                        // The rows are written back to JSON and read again with a TypeToken so
                        // that each group turns into typed beans of its own class.
                        data = gson.toJson(rtb.getRows());
                        List<VideoMainBean> list = gson.fromJson(data, new TypeToken<List<VideoMainBean>>() {
                        }.getType());
                        videoBeanList.addAll(list);
                        LogUtil.e("---videoList---", ":" + videoBeanList.size());
                        // videoMainList is reassigned, not refilled: it becomes what
                        // AppUtil.depCopy returns for videoBeanList, and then each user name and
                        // description passes through AppUtil.getHtmlContent. If several groups
                        // have type "video", each one rebuilds it from all video rows collected so
                        // far.
                        videoMainList = AppUtil.depCopy(videoBeanList);
                        for (VideoMainBean vv : videoMainList) {
                            if (vv.getUserName() != null) {
                                vv.setUserName(AppUtil.getHtmlContent(vv.getUserName()));
                            }
                            if (vv.getVideoDesc() != null) {
                                vv.setVideoDesc(AppUtil.getHtmlContent(vv.getVideoDesc()));
                            }
                        }
                        break;
                    case "ins":
                        data = gson.toJson(rtb.getRows());
                        List<InsBean> list1 = gson.fromJson(data, new TypeToken<List<InsBean>>() {
                        }.getType());
                        insBeanList.addAll(list1);
                        LogUtil.e("---insList---", ":" + list1.size());
                        break;
                    case "user":
                        data = gson.toJson(rtb.getRows());
                        List<UserBean> list2 = gson.fromJson(data, new TypeToken<List<UserBean>>() {
                        }.getType());
                        userBeanList.addAll(list2);
                        LogUtil.e("---userList---", ":" + userBeanList.size());
                        break;
                    case "article":
                        data = gson.toJson(rtb.getRows());
                        List<NewsBean> list3 = gson.fromJson(data, new TypeToken<List<NewsBean>>() {
                        }.getType());
                        newsBeanList.addAll(list3);
                        LogUtil.e("---newsBeanList---", ":" + newsBeanList.size());
                        break;
                    case "faqs":
                        data = gson.toJson(rtb.getRows());
                        List<AnswerBean> list4 = gson.fromJson(data, new TypeToken<List<AnswerBean>>() {
                        }.getType());
                        answerBeanList.addAll(list4);
                        LogUtil.e("---answerBeanList---", ":" + answerBeanList.size());
                        break;


                }
            }
        }
    }

    public void readNew(NewsBean bean, int pos) {
        // The article is identified by its articleId, and pos is kept for the row update on
        // success.
        CommonRequest.readArticle(bean.getArticleId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(result, Response.class);

                    // Failure codes show nothing here. Only the logout code reacts, by starting
                    // the login again.
                    if (response.getCode() == null || !response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        }
                    } else {
                        // On success the count is raised locally by one (41 becomes 42) and only
                        // that row is redrawn, without reloading the search.
                        bean.setReadCounts(bean.getReadCounts() + 1);
                        newsBeanList.set(pos, bean);
                        newsAdapter.notifyItemChanged(pos);
                    }
                    LogUtil.e("---阅读文章成功---", "========" + result);
                } else {
                    LogUtil.e("---阅读文章成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e("---阅读文章失败---", "========" + error);
            }
        });
    }

    /**
     * 关注 / 取消关注，成功后翻转该行的关注状态
     */
    private void lookOption(UserBean bean) {
        // The action follows the current flag: a followed user gets "unfollow", any other user
        // gets "follow".
        CommonRequest.lookOption(mContext, bean.isFollowed() ? "unfollow" : "follow", bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                Response response = new Gson().fromJson(result, Response.class);
                if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                    // The flag flips only after a success code, so a failed call leaves the row as
                    // it was; refreshItem then redraws the row for this bean.
                    bean.setFollowed(!bean.isFollowed());
                    userAdapter.refreshItem(bean);
                } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                    ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                } else {
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                // A failure is only logged, and the follow state is unchanged.
                LogUtil.e("---关注操作失败---", "========" + error);
            }
        });
    }

}
