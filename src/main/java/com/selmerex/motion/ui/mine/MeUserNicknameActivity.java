/*
 * Edits the nickname held in the shared User singleton. The field starts with the current name,
 * and the finish button is enabled only while the trimmed text passes a length and character rule.
 * Finishing writes the name to User and closes the screen; the info screen saves it when it
 * resumes.
 */
package com.selmerex.motion.ui.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.utils.UIUtils;

/**
 * 修改昵称
 */
public class MeUserNicknameActivity extends BaseActivity {

    @BindView(R.id.img_common_back)
    ImageView mBackImg;

    @BindView(R.id.tv_common_title)
    TextView mTitleTv;

    @BindView(R.id.tv_common_right)
    TextView mFinishTv;

    @BindView(R.id.et_nickname)
    EditText mNicknameEt;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info_nickname);
        ButterKnife.bind(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mFinishTv.setText(UIUtils.getString(R.string.me_info_name_finish));
        mTitleTv.setText(UIUtils.getString(R.string.me_info_name_update));
        mFinishTv.setVisibility(View.VISIBLE);
        // Finish starts disabled, and only the text watcher turns it on.
        mFinishTv.setEnabled(false);

        // Prefills the current nickname for editing.
        mNicknameEt.setText(User.getInstance().getName());
    }

    @Override
    protected void initEvent() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the untrimmed text, but the trimmed text is what gets
                // stored. Only the in-memory User changes; the info screen saves and shows it in
                // onResume.
                if (!TextUtils.isEmpty(mNicknameEt.getText().toString())) {
                    String result = mNicknameEt.getText().toString().trim();
                    User.getInstance().setName(result);
                    finish();
                }
            }
        });

        mNicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String result = s.toString().trim();
                if (result.length() > 1 && result.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5\\s]+$")) {
                    mFinishTv.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
                    mFinishTv.setEnabled(true);
                } else {
                    // Text that fails the rule turns the button to the tips color and disables it.
                    mFinishTv.setTextColor(UIUtils.getColor(R.color.guide_nickname_tips));
                    mFinishTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
