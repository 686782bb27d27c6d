/*
 * Shows the company introduction in a WebView filled from a bundled HTML asset, under a title bar
 * whose back image closes the screen. initView sets the layout and binds the views. initData picks
 * the asset and sets the title, and initEvent attaches the back handler. Both use bound fields, so
 * they rely on initView having run first.
 */
package com.selmerex.motion.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.UIUtils;

public class MeCompanyActivity extends BaseActivity {

    @BindView(R.id.img_common_back)
    ImageView mBackImg;
    @BindView(R.id.wv_html)
    WebView mHtmlWv;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A true result loads the asset with the Chinese file name and false loads company.html;
        // both files are in assets/about.
        if (DateUtils.checkLanguage()) {
            mHtmlWv.loadUrl("file:///android_asset/about/公司简介.html");
        } else {
            mHtmlWv.loadUrl("file:///android_asset/about/company.html");
        }
        // The title comes from a string resource, so it follows the app's resource locale rather
        // than the asset choice above.
        mTitleTv.setText(UIUtils.getString(R.string.me_about_company_title));
    }

    @Override
    protected void initEvent() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
