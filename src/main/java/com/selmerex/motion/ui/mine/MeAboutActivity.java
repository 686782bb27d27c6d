/*
 * Shows an about screen: the views are bound from the layout, the title is set to the me_about
 * string, and a click on the back image closes the activity. initEvent and initData use fields
 * that binding fills, so they rely on initView having run first.
 */
package com.selmerex.motion.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.R;

/**
 * 关于APP
 */
public class MeAboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_app_version)
    TextView mVersionTv;
    @BindView(R.id.tv_app_check)
    TextView mVersionCheckTv;
    @BindView(R.id.tv_app_company)
    TextView mCompanyTv;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(R.id.img_common_back)
    ImageView mBackImg;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_app);
        // Binding must follow setContentView because it looks the views up in the window; with no
        // layout set, the required lookups would fail.
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
        // Keeps the base class's event setup before adding the back handler.
        super.initEvent();
        mBackImg.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleTv.setText(getResources().getString(R.string.me_about));
    }

    @Override
    public void onClick(View view) {
        // This listener is only registered on the back image, so any other id does nothing.
        if (view.getId() == R.id.img_common_back) {
            finish();
        }
    }
}
