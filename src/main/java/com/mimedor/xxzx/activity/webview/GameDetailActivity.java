package com.mimedor.xxzx.activity.webview;

/**
 * 游戏详情页（"URL"、"title"）
 */
public class GameDetailActivity extends WebviewActivity {
}
