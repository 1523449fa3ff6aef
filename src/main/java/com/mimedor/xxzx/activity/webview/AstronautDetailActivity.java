package com.mimedor.xxzx.activity.webview;

/**
 * 星球页里打开的网页（"URL"、"title"）
 */
public class AstronautDetailActivity extends WebviewActivity {
}
