package com.mimedor.xxzx.activity.my;

import com.mimedor.xxzx.activity.webview.WebviewActivity;

/**
 * 每日签到页（"URL" = API.signUrl），标题取网页标题
 */
public class SignDetailActivity extends WebviewActivity {
}
