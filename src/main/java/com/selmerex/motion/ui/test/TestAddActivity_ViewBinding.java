/*
 * Connects views of the TestAddActivity layout to that activity's fields and later detaches them.
 * The constructor looks up each view by its resource id under a root view and assigns it to the
 * matching field, so the fields are usable once it returns. unbind nulls every one of those fields
 * and the stored activity, and may run only once per binding. The lookups use ButterKnife's Utils
 * helpers, which fail with an exception naming the field when a required view is absent or is of
 * another type.
 */
package com.selmerex.motion.ui.test;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.R;

public class TestAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private TestAddActivity target;

  @UiThread
  public TestAddActivity_ViewBinding(TestAddActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id, or a view whose class is not the given type, ends
   * construction with an exception; fields bound before it stay assigned and those after it stay
   * untouched.
   */
  @UiThread
  public TestAddActivity_ViewBinding(TestAddActivity target, View source) {
    this.target = target;

    target.mTypeSp = Utils.findRequiredViewAsType(source, R.id.sp_run_type, "field 'mTypeSp'", Spinner.class);
    target.mStartTimeTp = Utils.findRequiredViewAsType(source, R.id.tp_start, "field 'mStartTimeTp'", TimePicker.class);
    target.mStartTimeDp = Utils.findRequiredViewAsType(source, R.id.dp_start, "field 'mStartTimeDp'", DatePicker.class);
    target.mEmdTimeTp = Utils.findRequiredViewAsType(source, R.id.tp_end, "field 'mEmdTimeTp'", TimePicker.class);
    target.mEndTimeDp = Utils.findRequiredViewAsType(source, R.id.dp_end, "field 'mEndTimeDp'", DatePicker.class);
    target.mHasDeviceCb = Utils.findRequiredViewAsType(source, R.id.ck_device, "field 'mHasDeviceCb'", CheckBox.class);
    // The declared type, not the id's prefix, decides the check: tv_rate and the other ids cast to
    // EditText here must be EditText views in the layout.
    target.mRateRangEt = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mRateRangEt'", EditText.class);
    target.mKimRangEt = Utils.findRequiredViewAsType(source, R.id.tv_kim, "field 'mKimRangEt'", EditText.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mValueTv'", EditText.class);
    target.mAltTv = Utils.findRequiredViewAsType(source, R.id.tv_alt, "field 'mAltTv'", EditText.class);
    // mListTv and the two title views are checked only as plain TextView.
    target.mListTv = Utils.findRequiredViewAsType(source, R.id.tv_record_list, "field 'mListTv'", TextView.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_common_back, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    target.mAvgRateEt = Utils.findRequiredViewAsType(source, R.id.tv_avg_rate, "field 'mAvgRateEt'", EditText.class);
    target.mHRateEt = Utils.findRequiredViewAsType(source, R.id.tv_high_rate, "field 'mHRateEt'", EditText.class);
    target.mLRateEt = Utils.findRequiredViewAsType(source, R.id.tv_low_rate, "field 'mLRateEt'", EditText.class);
    target.mHSpeedEt = Utils.findRequiredViewAsType(source, R.id.tv_high_speed, "field 'mHSpeedEt'", EditText.class);
    target.mLSpeedEt = Utils.findRequiredViewAsType(source, R.id.tv_low_speed, "field 'mLSpeedEt'", EditText.class);
    target.highTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_high_title, "field 'highTitleTv'", TextView.class);
    target.lowTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_low_title, "field 'lowTitleTv'", TextView.class);
    target.mRecordRateSaveBtn = Utils.findRequiredViewAsType(source, R.id.btn_record_rate, "field 'mRecordRateSaveBtn'", Button.class);
    target.mRecordSaveBtn = Utils.findRequiredViewAsType(source, R.id.btn_record_save, "field 'mRecordSaveBtn'", Button.class);
    target.mRecordClearBtn = Utils.findRequiredViewAsType(source, R.id.btn_record_clear, "field 'mRecordClearBtn'", Button.class);
    target.totalAlt = Utils.findRequiredViewAsType(source, R.id.tv_total_alt, "field 'totalAlt'", EditText.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'totalTime'", EditText.class);
    target.totalKim = Utils.findRequiredViewAsType(source, R.id.tv_total_kim, "field 'totalKim'", EditText.class);
    target.totalStep = Utils.findRequiredViewAsType(source, R.id.tv_total_step, "field 'totalStep'", EditText.class);
  }

  /**
   * Must be called at most once; after the first call target is null and the check below throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    TestAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked released before the fields are cleared; the local copy is still used
    // to null them.
    this.target = null;

    // Nulling drops the activity's references to the view tree, so activity code that reads these
    // fields after unbind gets null.
    target.mTypeSp = null;
    target.mStartTimeTp = null;
    target.mStartTimeDp = null;
    target.mEmdTimeTp = null;
    target.mEndTimeDp = null;
    target.mHasDeviceCb = null;
    target.mRateRangEt = null;
    target.mKimRangEt = null;
    target.mValueTv = null;
    target.mAltTv = null;
    target.mListTv = null;
    target.mBackImg = null;
    target.mTitleTv = null;
    target.mAvgRateEt = null;
    target.mHRateEt = null;
    target.mLRateEt = null;
    target.mHSpeedEt = null;
    target.mLSpeedEt = null;
    target.highTitleTv = null;
    target.lowTitleTv = null;
    target.mRecordRateSaveBtn = null;
    target.mRecordSaveBtn = null;
    target.mRecordClearBtn = null;
    target.totalAlt = null;
    target.totalTime = null;
    target.totalKim = null;
    target.totalStep = null;
  }
}
