/*
 * Gives AppCompat screens the same startup as BaseActivity: register with the application, then
 * initView, initData and initEvent. It has no progress dialog.
 */
package com.selmerex.motion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the AppCompat screens (those that host support fragments). onCreate runs initView,
 * initData and initEvent in that order.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in the application's list so MyApplication.finishAll can close every screen.
        MyApplication.getInstance().addActivity(this);
        initView();
        initData(savedInstanceState);
        initEvent();
    }

    /**
     * Sets the content view and binds the views.
     */
    protected abstract void initView();

    /**
     * Runs after initView. The bundle is null on first creation and holds the saved state on
     * recreation.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Sets the listeners. Empty by default.
     */
    protected void initEvent() {
    }
}
