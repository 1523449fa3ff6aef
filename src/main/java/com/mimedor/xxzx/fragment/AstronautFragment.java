/*
 * Shows a web page inside a WebView and keeps a loading overlay in front of it until the page
 * signals, through a JavaScript bridge named STAR, that it has finished. The page can ask the
 * bridge for the user id and token, which are returned only while the current page shares the
 * scheme and host of API.xyUrl. It can also open another URL in AstronautDetailActivity. The
 * WebView client records each page URL in pageUrl, and the bridge reads it on its own thread. The
 * loadFinish call and the chrome client's progress callback both post the same runnable, which
 * hides the overlay and shows the WebView.
 */
package com.mimedor.xxzx.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.webview.AstronautDetailActivity;
import com.mimedor.xxzx.common.net.API;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;

public class AstronautFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.webview)
    public WebView webview;
    @BindView(R.id.lin_loading)
    FrameLayout linLoading;
    private String TAG = "AstronautFragment";
    private Context mContext;
    /**
     * Created with the fragment, so posts run on the looper of the constructing thread; bridge
     * calls use it to move view changes off the WebView's bridge thread.
     */
    public Handler handler = new Handler();
    /**
     * Written by onPageStarted and read by getUserInfo on the bridge thread; volatile lets the
     * bridge see the latest URL.
     */
    private volatile String pageUrl;

    /**
     * Compares only scheme and host with API.xyUrl and ignores port, path and query. Host case is
     * ignored and scheme case is not. A null URL or a base URL without a host gives false.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(API.xyUrl);
        // For example, the base host in capitals against the same host in lower case passes, while
        // http against an https base fails on the scheme check.
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme());
    }

    /**
     * Stores the given string in the arguments under the key "param".
     */
    public static AstronautFragment newInstance(String param) {
        AstronautFragment fragment = new AstronautFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);//可通过此处传递参数
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_astronaut, container, false);
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        setView();
        // Sets the flag on the host activity's whole window, not only on this fragment's views.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,

                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return view;
    }

    private void setView() {

        webview.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        //允许js
        webSettings.setJavaScriptEnabled(true);
        //允许加载网络图片
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4版本
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a page loaded over HTTPS pull HTTP subresources, on versions where this setting
            // exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Registered before loadUrl because an added interface only becomes visible to pages
        // loaded after the call.
        webview.addJavascriptInterface(new com.mimedor.xxzx.fragment.AstronautFragment.JSInterface(), "STAR");
        webview.loadUrl(API.xyUrl);
        webview.setWebViewClient(new com.mimedor.xxzx.fragment.AstronautFragment.MyWebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress reaching 100 hides the overlay only once the page has already called
                // loadFinish, so a plain progress event never removes it.
                if (newProgress == 100 && isFinish == true) {
                    handler.postDelayed(runnable, 0);
                }

            }
        });
        initData();
    }

    @Override
    public void onDestroyView() {
        // Pending reveals are cancelled before the WebView is destroyed and the bound fields are
        // cleared.
        handler.removeCallbacks(runnable);
        if (webview != null) {
            webview.destroy();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * 方法执行 在 OnDestroyView() 之 后
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    private void initData() {

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Records the URL of every page that starts, so the bridge checks the page now showing
            // rather than the first one loaded.
            pageUrl = s;
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageCommitVisible(WebView webView, String s) {
            super.onPageCommitVisible(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning false leaves an empty URL to WebView's default handling.
            if (s == null || TextUtils.isEmpty(s)) {
                return false;
            }
            String newUrl = s;
            // Every non-empty URL is loaded into this same WebView, and returning true tells
            // WebView that the navigation has been handled here.
            webView.loadUrl(newUrl);

            return true;

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
        }

        /**
         * The superclass default cancels the load, so a page with a certificate error is not
         * shown.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            //证书无效时拒绝加载
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    private class JSInterface {

        @JavascriptInterface
        //获取用户信息
        public String getUserInfo() {
            // Pages outside the app's scheme and host get an empty string instead of credentials.
            if (!isAppPage(pageUrl)) {
                return "";
            }
            // Joined with a single comma, for example user id 42 and token abc give "42,abc".
            String result = App.USERID + "," + App.Token;

            LogUtil.e(TAG, "已调用:" + App.USERID);
            return result;
        }

        @JavascriptInterface
        //加载新页面
        public void loadUrl(String url, String title) {
            // Uses the context captured in onCreateView. The page's URL and title travel as the
            // extras "URL" and "title".
            Intent intent = new Intent(mContext, AstronautDetailActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("URL", url);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        //js加载完成，调用
        public void loadFinish() {
            // Set before posting, so later progress events reaching 100 reveal the page again
            // through onProgressChanged.
            isFinish = true;
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * Stays true once set, and only loadFinish sets it.
     */
    private boolean isFinish = false;

    /**
     * The null checks let it run without failing if it fires after unbind has cleared the bound
     * views.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (linLoading != null) {
                linLoading.setVisibility(View.GONE);
            }
            if (webview != null) {
                webview.setVisibility(View.VISIBLE);
            }
        }
    };
}
