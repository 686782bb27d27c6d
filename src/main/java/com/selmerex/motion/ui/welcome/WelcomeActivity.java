/*
 * Splash screen locked to portrait that waits 2000 ms and then opens either the setup guide or
 * MainActivity. The choice depends on a stored "first" flag and on whether the User singleton has
 * a name.
 */
package com.selmerex.motion.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.selmerex.motion.MainActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.utils.SPUtil;

/**
 * 启动界面
 */

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When another task already holds the app, this launch finishes at once instead of
        // stacking a second splash on top.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_welcome);
        initData();
    }

    private void initData() {
        ImmersionBar.with(this).init();
        // Read once before the delay; it defaults to true when never saved, as on a fresh install.
        final boolean first = SPUtil.getBoolean("first", true);
        //延迟2s显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guide also opens whenever no name is stored, even after the first launch;
                // the "first" flag is cleared only on this path.
                if (first || TextUtils.isEmpty(User.getInstance().getName())) {
                    //第一次启动
                    startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                    //改变启动值
                    SPUtil.commitBoolean("first", false);
                } else {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                }
                // Finishing the splash keeps Back from returning to it.
                finish();
            }
        }, 2000);
    }

}
