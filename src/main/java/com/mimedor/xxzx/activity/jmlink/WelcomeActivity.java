package com.mimedor.xxzx.activity.jmlink;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.component.BaseActivity;

/**
 * The landing screen of JMLink links. It hands the link on to MainActivity, whose JMLink handler
 * routes it.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
