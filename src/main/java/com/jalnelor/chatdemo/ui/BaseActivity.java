/*
 * Applies the primary-dark status bar color to every screen extending it, right after the
 * superclass has created the activity.
 */
package com.jalnelor.chatdemo.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelor.chatdemo.R;
import com.pridavo.oa.utils.StatusBarUtils;

/**
 * 聊天模块界面的基类：统一状态栏颜色
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimaryDark);
    }
}
