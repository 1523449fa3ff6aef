package com.mimedor.xxzx.activity.jmlink;

import com.mimedor.xxzx.component.BaseActivity;

/**
 * Declares nothing of its own, so all behaviour comes from BaseActivity.
 */
public class WelcomeActivity extends BaseActivity {
}
