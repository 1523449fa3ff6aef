/*
 * Shows a game page made of a banner carousel and four fixed game cards, all filled from two
 * server requests started when the view is created. onCreateView binds the layout's views through
 * ButterKnife and then calls getBanner and getGamesList. Each callback parses the reply with Gson
 * and checks the result code. On success it fills the views; on the logout code it passes the
 * message to the host activity's resetLogin. Banner clicks open a web page and card clicks open
 * the game detail screen. Both callbacks touch views only while getView() is non-null, since
 * onDestroyView clears every bound view field.
 */
package com.mimedor.xxzx.fragment.subpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.webview.GameDetailActivity;
import com.mimedor.xxzx.activity.webview.WebviewActivity;
import com.mimedor.xxzx.bean.BannerBean;
import com.mimedor.xxzx.bean.GameBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.RecyclerViewBanner;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends Fragment {

    /**
     * ButterKnife sets this in onCreateView and unbinder nulls it in onDestroyView, as it does
     * every view field below; game1 to game4 are the clickable card containers that hold each
     * card's image, title and age text.
     */
    @BindView(R.id.rv_banner)
    RecyclerViewBanner rvBanner;
    @BindView(R.id.game1_img)
    ImageView game1Img;
    @BindView(R.id.game1_title)
    TextView game1Title;
    @BindView(R.id.game1_desc)
    TextView game1Desc;
    @BindView(R.id.game1)
    FrameLayout game1;
    @BindView(R.id.game2_img)
    ImageView game2Img;
    @BindView(R.id.game2_title)
    TextView game2Title;
    @BindView(R.id.game2_desc)
    TextView game2Desc;
    @BindView(R.id.game2)
    FrameLayout game2;
    @BindView(R.id.game3_img)
    ImageView game3Img;
    @BindView(R.id.game3_title)
    TextView game3Title;
    @BindView(R.id.game3_desc)
    TextView game3Desc;
    @BindView(R.id.game3)
    FrameLayout game3;
    @BindView(R.id.game4_img)
    ImageView game4Img;
    @BindView(R.id.game4_title)
    TextView game4Title;
    @BindView(R.id.game4_desc)
    TextView game4Desc;
    @BindView(R.id.game4)
    FrameLayout game4;
    /**
     * Captured in onCreateView and used by the request callbacks and click handlers for toasts,
     * image loading and starting activities.
     */
    private Context mContext;

    /**
     * Holds the binding made in onCreateView; it must be released exactly once, in onDestroyView,
     * because a second unbind throws.
     */
    Unbinder unbinder;
    /**
     * Creates the fragment with the given string stored in its arguments under the key "param".
     */
    public static GameFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        GameFragment fragment = new GameFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        mContext = getContext();
        // Views are bound before either request starts because both callbacks write to the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        getBanner();
        getGamesList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null; replies that arrive later are kept off those nulls
        // by the getView() checks in the callbacks.
        unbinder.unbind();
    }

    /*
    * 获取banner 数据
    * */
    public void getBanner() {
        // The string "2" is sent as given to selectBanner; on a success code the reply's "rows"
        // array becomes the BannerBean list handed to initBanner.
        CommonRequest.selectBanner("2", new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    // Replies without a code skip all view updates here but still reach the log
                    // line after this block.
                    if (response != null && response.getCode() != null) {
                        // The getView() check stops the banner from being filled after
                        // onDestroyView has set rvBanner to null.
                        if (response.getCode().equals(ErrorCodeRules.resultCode) && getView() != null) {
                            if (!result.equals("")) {
                                ArrayList<BannerBean> list = AppUtil.toBeanList(result, "rows", BannerBean.class);
                                initBanner(list);
                            } else {
                                ToastUtils.showToast(mContext, "未知错误，请联系相关人员");
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout) && getActivity() != null) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        }
                    }
                    // Logged for every non-null reply, whatever its code.
                    LogUtil.e("---游戏轮播成功---", "========" + result);
                } else {
                    LogUtil.e("---游戏轮播成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String error) {
                // Request failures are only logged; the banner is left as it was.
                LogUtil.e("---游戏轮播失败---", "========" + error);
            }
        });
    }

    /*
    * 将数据填充到banner中
    * @list  banner数据
    * */
    public void initBanner(List<BannerBean> list) {
        rvBanner.setRvBannerData(list);
        // The switch listener uses position directly as an index into list and loads that banner's
        // image URL into the supplied view, passing the default_icon mipmap for both fallback
        // image arguments.
        rvBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
            @Override
            public void switchBanner(int position, AppCompatImageView imageView) {
                //替换图片
                AppUtil.showDefaultImage(mContext, list.get(position).getImageUrl(), imageView, R.mipmap.default_icon, R.mipmap.default_icon);
            }
        });
        rvBanner.setRvBannerData(list);
        // A click is acted on only when AppUtil.isFastClick() returns true; it then opens
        // WebviewActivity with the banner's link as "URL" and its name as "title", or "详情" when
        // the name is null. Banners whose link is null or empty do nothing.
        rvBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
            @Override
            public void onClick(int position) {
                //处理切换点击事件
                if (AppUtil.isFastClick()) {
                    if (list.get(position).getOnclickHref() != null && !list.get(position).getOnclickHref().equals("")) {
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("URL", list.get(position).getOnclickHref());
                        intent.putExtra("title", list.get(position).getBannerName() != null ? list.get(position).getBannerName() : "详情");
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /*
     * 获取游戏列表
     * */
    public void getGamesList() {
        // On a success code the reply's "data" array is read into GameBean objects that fill the
        // four cards; failures and null replies are only logged.
        CommonRequest.getGamesList(new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response != null && response.getCode() != null) {
                        if (response.getCode().equals(ErrorCodeRules.resultCode) && getView() != null) {
                            if (!result.equals("")) {
                                ArrayList<GameBean> list = AppUtil.toBeanList(result, "data", GameBean.class);
                                // An empty or missing list leaves all four cards with their layout
                                // defaults and with no click handlers.
                                if (list != null && list.size() > 0) {
                                    // Entries map to cards out of numeric order: index 0 fills
                                    // game1, 1 fills game3, 2 fills game4 and 3 fills game2, and
                                    // entries past index 3 are ignored. For example, a reply of
                                    // three games leaves the game2 card untouched and not
                                    // clickable.
                                    for (int i = 0; i < list.size(); i++) {
                                        // Each iteration has its own bean local, so every card's
                                        // click handler opens the game that card was filled with.
                                        GameBean bean = list.get(i);
                                        if (i == 0) {
                                            game1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //跳转到游戏页面
                                                    goGame(bean);
                                                }
                                            });
                                            // A null title or age falls back to the card's
                                            // placeholder text; the card's own bundled drawable is
                                            // passed for both fallback image arguments of
                                            // loadIntoUseFitheight.
                                            game1Title.setText(bean.getGameTitle() != null ? bean.getGameTitle() : "游戏1");
                                            game1Desc.setText(bean.getSuitableAge() != null ? bean.getSuitableAge() : "游戏1");
                                            AppUtil.loadIntoUseFitheight(mContext, bean.getImgUrl(), game1Img, R.drawable.game1, R.drawable.game1);
                                        } else if (i == 1) {
                                            game3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //跳转到游戏页面
                                                    goGame(bean);
                                                }
                                            });
                                            game3Title.setText(bean.getGameTitle() != null ? bean.getGameTitle() : "游戏3");
                                            game3Desc.setText(bean.getSuitableAge() != null ? bean.getSuitableAge() : "游戏3");
                                            AppUtil.loadIntoUseFitheight(mContext, bean.getImgUrl(), game3Img, R.drawable.game3, R.drawable.game3);
                                        } else if (i == 2) {
                                            game4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //跳转到游戏页面
                                                    goGame(bean);
                                                }
                                            });
                                            game4Title.setText(bean.getGameTitle() != null ? bean.getGameTitle() : "游戏4");
                                            game4Desc.setText(bean.getSuitableAge() != null ? bean.getSuitableAge() : "游戏4");
                                            AppUtil.loadIntoUseFitheight(mContext, bean.getImgUrl(), game4Img, R.drawable.game4, R.drawable.game4);
                                        } else if (i == 3) {
                                            game2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //跳转到游戏页面
                                                    goGame(bean);
                                                }
                                            });
                                            game2Title.setText(bean.getGameTitle() != null ? bean.getGameTitle() : "游戏2");
                                            game2Desc.setText(bean.getSuitableAge() != null ? bean.getSuitableAge() : "游戏2");
                                            AppUtil.loadIntoUseFitheight(mContext, bean.getImgUrl(), game2Img, R.drawable.game2, R.drawable.game2);
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(mContext, "未知错误，请联系相关人员");
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout) && getActivity() != null) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        }
                    }

                    // Logged for every non-null reply, success or not.
                    LogUtil.e("---游戏数据成功---", "========" + result);
                } else {
                    LogUtil.e("---游戏数据成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String error) {
                // Failures are only logged; the cards keep their previous content.
                LogUtil.e("---游戏数据失败---", "========" + error);
            }
        });
    }

    /*
     * 跳转到游戏页面
     * */
    private void goGame(GameBean bean) {
        // Opens GameDetailActivity with three extras: the game's URL, or an empty string when it
        // is null; its id under "gameId"; and its title, or "游戏详情" when the title is null.
        Intent intent = new Intent(mContext, GameDetailActivity.class);
        intent.putExtra("URL", bean.getGameUrl() != null ? bean.getGameUrl() : "");
        intent.putExtra("gameId", bean.getGameId());
        intent.putExtra("title", bean.getGameTitle() != null ? bean.getGameTitle() : "游戏详情");
        mContext.startActivity(intent);
    }
}
