/*
 * Finds each view the run-summary activity uses in a layout tree and stores it in a field on that
 * activity, then clears those fields again on unbind. The one-argument constructor only supplies
 * the window's decor view as the search root. The two-argument constructor does every lookup, and
 * each one is required. Unbind keeps a single rule: it works once per binding, and a second call
 * throws because the target reference has already been dropped.
 */
package com.selmerex.motion.ui.run;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.selmerex.motion.R;

public class RunEndActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Unbind treats null as the sign that the
   * bindings were already cleared.
   */
  private RunEndActivity target;

  /**
   * Searches the activity's whole window. The activity's layout must already be attached to that
   * window, or the required lookups in the other constructor fail on the first missing id.
   */
  @UiThread
  public RunEndActivity_ViewBinding(RunEndActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunEndActivity_ViewBinding(RunEndActivity target, View source) {
    // The target is stored before any lookup, because unbind later reaches the activity only
    // through this field.
    this.target = target;

    // Each lookup is required, so a missing id makes the call throw instead of leaving the field
    // null. If the view is not a LinearLayout, the cast check also throws. The quoted text names
    // the field in that error message.
    target.mainBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mainBg'", LinearLayout.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mBackImg'", ImageView.class);
    target.mShareImg = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'mShareImg'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.img_user_photo, "field 'mIconImg'", ImageView.class);
    target.mRuntimeTv = Utils.findRequiredViewAsType(source, R.id.tv_run_time, "field 'mRuntimeTv'", TextView.class);
    target.mRunkimTv = Utils.findRequiredViewAsType(source, R.id.tv_run_kim, "field 'mRunkimTv'", TextView.class);
    target.mRunkariTv = Utils.findRequiredViewAsType(source, R.id.tv_run_kari, "field 'mRunkariTv'", TextView.class);
    target.mRunNameTv = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mRunNameTv'", TextView.class);
    target.mOneTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_one_title, "field 'mOneTitleTv'", TextView.class);
    target.mTwoTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_two_title, "field 'mTwoTitleTv'", TextView.class);
    target.mThreeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_three_title, "field 'mThreeTitleTv'", TextView.class);
    target.mOneValueTv = Utils.findRequiredViewAsType(source, R.id.tv_one_value, "field 'mOneValueTv'", TextView.class);
    target.mTwoValueTv = Utils.findRequiredViewAsType(source, R.id.tv_two_value, "field 'mTwoValueTv'", TextView.class);
    target.mThreeValueTv = Utils.findRequiredViewAsType(source, R.id.tv_three_value, "field 'mThreeValueTv'", TextView.class);
    target.mChartTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_chart_title, "field 'mChartTitleTv'", TextView.class);
    // The MPAndroidChart line chart is bound here like any other view, and its type is checked as
    // LineChart.
    target.mChartLine = Utils.findRequiredViewAsType(source, R.id.lc_run, "field 'mChartLine'", LineChart.class);
    // findRequiredView has no class argument, so the field gets a plain View with no cast check.
    // Only the presence of the id is enforced. The same holds for the other untyped lookups
    // further down.
    target.mLeftView = Utils.findRequiredView(source, R.id.ll_rate_chart, "field 'mLeftView'");
    target.mLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_rate_title, "field 'mLeftTitle'", TextView.class);
    target.mLeftValue = Utils.findRequiredViewAsType(source, R.id.tv_rate_value, "field 'mLeftValue'", TextView.class);
    target.mRightView = Utils.findRequiredView(source, R.id.ll_speed_chart, "field 'mRightView'");
    target.mRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_speed_title, "field 'mRightTitle'", TextView.class);
    target.mRightValue = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'mRightValue'", TextView.class);
    target.mRateMaxTv = Utils.findRequiredViewAsType(source, R.id.tv_rate_max, "field 'mRateMaxTv'", TextView.class);
    target.mRateMinTv = Utils.findRequiredViewAsType(source, R.id.tv_rate_min, "field 'mRateMinTv'", TextView.class);
    // The field and id names do not follow one pattern, so the id passed here decides which view
    // the field holds. The field name does not.
    target.mRateMaxLl = Utils.findRequiredViewAsType(source, R.id.ll_rate, "field 'mRateMaxLl'", LinearLayout.class);
    target.mRateMaxTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_rate_max_title, "field 'mRateMaxTitleTv'", TextView.class);
    target.mRateMinTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_rate_min_title, "field 'mRateMinTitleTv'", TextView.class);
    target.mRateMaxTitleLl = Utils.findRequiredViewAsType(source, R.id.ll_rate_title, "field 'mRateMaxTitleLl'", LinearLayout.class);
    // This is another untyped lookup, so any View subclass with this id is accepted.
    target.mLineVe = Utils.findRequiredView(source, R.id.ve_line, "field 'mLineVe'");
    target.mStepMaxTv = Utils.findRequiredViewAsType(source, R.id.tv_step_max, "field 'mStepMaxTv'", TextView.class);
    target.mStepMinTv = Utils.findRequiredViewAsType(source, R.id.tv_step_min, "field 'mStepMinTv'", TextView.class);
    target.mStepLl = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'mStepLl'", LinearLayout.class);
    target.mStepMaxTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_step_max_title, "field 'mStepMaxTitleTv'", TextView.class);
    target.mStepMinTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_step_min_title, "field 'mStepMinTitleTv'", TextView.class);
    target.mIconRateImg = Utils.findRequiredViewAsType(source, R.id.img_rate, "field 'mIconRateImg'", ImageView.class);
    target.mRunTypeimg = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'mRunTypeimg'", ImageView.class);
    // The scroll container must really be a ScrollView. A different scrolling widget under this id
    // fails the cast check.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.sv_more, "field 'mScroll'", ScrollView.class);
    target.moreDataLl = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'moreDataLl'", LinearLayout.class);
    target.mTopLl = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mTopLl'", LinearLayout.class);
    target.midView = Utils.findRequiredView(source, R.id.fl_mid, "field 'midView'");
    // This is the last lookup. A failure in any earlier line throws before the later fields are
    // assigned, which leaves the activity partly bound.
    target.mPlaceholder = Utils.findRequiredView(source, R.id.vw_view, "field 'mPlaceholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RunEndActivity target = this.target;
    // On the first call the target is non-null and everything is cleared. On a second call this
    // field is already null, so IllegalStateException is thrown and nothing else runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding gives up its hold on the activity
    // even if a later line misbehaves.
    this.target = null;

    // After this point, any use of these fields by the activity sees null. Code that runs after
    // unbind must not touch them.
    target.mainBg = null;
    target.mBackImg = null;
    target.mShareImg = null;
    target.mUserNameTv = null;
    target.mIconImg = null;
    target.mRuntimeTv = null;
    target.mRunkimTv = null;
    target.mRunkariTv = null;
    target.mRunNameTv = null;
    target.mOneTitleTv = null;
    target.mTwoTitleTv = null;
    target.mThreeTitleTv = null;
    target.mOneValueTv = null;
    target.mTwoValueTv = null;
    target.mThreeValueTv = null;
    target.mChartTitleTv = null;
    target.mChartLine = null;
    target.mLeftView = null;
    target.mLeftTitle = null;
    target.mLeftValue = null;
    target.mRightView = null;
    target.mRightTitle = null;
    target.mRightValue = null;
    target.mRateMaxTv = null;
    target.mRateMinTv = null;
    target.mRateMaxLl = null;
    target.mRateMaxTitleTv = null;
    target.mRateMinTitleTv = null;
    target.mRateMaxTitleLl = null;
    target.mLineVe = null;
    target.mStepMaxTv = null;
    target.mStepMinTv = null;
    target.mStepLl = null;
    target.mStepMaxTitleTv = null;
    target.mStepMinTitleTv = null;
    target.mIconRateImg = null;
    target.mRunTypeimg = null;
    target.mScroll = null;
    target.moreDataLl = null;
    target.mTopLl = null;
    target.midView = null;
    // Clearing covers every field bound in the constructor. A field added there needs a matching
    // line here, or it keeps its view after unbind.
    target.mPlaceholder = null;
  }
}
