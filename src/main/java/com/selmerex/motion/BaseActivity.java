/*
 * Gives plain activities a fixed startup sequence and one reusable progress dialog. Each activity
 * registers with the application, then builds its views, loads its data and sets its listeners.
 * The dialog is shared by showDialog and closeDialog through one field.
 */
package com.selmerex.motion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Base of the plain (non-AppCompat) screens. onCreate runs initView, initData and initEvent in
 * that order, so initData may use the views bound in initView and initEvent the data set up in
 * initData.
 */
public abstract class BaseActivity extends Activity {

    private ProgressDialog mProgressDialog;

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
     * Loads the screen's data after initView has run. The bundle is null on first creation and
     * holds the saved state when the activity is recreated.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Sets the listeners. Empty by default.
     */
    protected void initEvent() {
    }

    /**
     * Shows a progress dialog with the given text, or changes the text of the one already shown.
     */
    public void showDialog(String tips) {
        // The dialog is created on first use and then reused, so repeated calls only change its
        // message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(tips);
        // Not shown while the activity is finishing, because its window may no longer accept a
        // dialog. Not shown again while it is already visible.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Closes the progress dialog opened by showDialog, if it is showing.
     */
    public void closeDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
