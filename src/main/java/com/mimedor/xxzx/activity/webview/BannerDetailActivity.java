package com.mimedor.xxzx.activity.webview;

/**
 * 首页轮播图的详情页（"URL"、"title"）
 */
public class BannerDetailActivity extends WebviewActivity {
}
