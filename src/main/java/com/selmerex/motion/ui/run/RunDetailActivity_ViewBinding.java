/*
 * Binds RunDetailActivity's @BindView fields to views in its layout. The constructor finds each
 * required view by id and assigns it to its field, and unbind clears all the fields and allows
 * only one call.
 */
package com.selmerex.motion.ui.run;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selmerex.motion.R;

public class RunDetailActivity_ViewBinding implements Unbinder {
  private RunDetailActivity target;

  @UiThread
  public RunDetailActivity_ViewBinding(RunDetailActivity target) {
    // With no source view given, the activity window's decor view is searched, which covers the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunDetailActivity_ViewBinding(RunDetailActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type; the quoted field name identifies
    // the field if the lookup fails.
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_detail_back, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_type, "field 'mTitleTv'", TextView.class);
    target.imgDetialType = Utils.findRequiredViewAsType(source, R.id.img_detial_type, "field 'imgDetialType'", ImageView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.img_detail_total, "field 'mCountTv'", ImageView.class);
    target.mKimTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_kilometres, "field 'mKimTv'", TextView.class);
    target.mRunNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_number, "field 'mRunNumberTv'", TextView.class);
    target.mRunTypeLl = Utils.findRequiredViewAsType(source, R.id.ll_run_type, "field 'mRunTypeLl'", LinearLayout.class);
    target.mNorecordImg = Utils.findRequiredViewAsType(source, R.id.img_no_record, "field 'mNorecordImg'", ImageView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", TextView.class);
    target.mMonthDataRv = Utils.findRequiredViewAsType(source, R.id.rv_history_month, "field 'mMonthDataRv'", RecyclerView.class);
    // bg_view is assigned as a plain View, with no type check.
    target.mView = Utils.findRequiredView(source, R.id.bg_view, "field 'mView'");
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.sl_data, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the activity.
    this.target = null;

    target.mBackImg = null;
    target.mTitleTv = null;
    target.imgDetialType = null;
    target.mCountTv = null;
    target.mKimTv = null;
    target.mRunNumberTv = null;
    target.mRunTypeLl = null;
    target.mNorecordImg = null;
    target.mTipsTv = null;
    target.mMonthDataRv = null;
    target.mView = null;
    target.mRefresh = null;
  }
}
