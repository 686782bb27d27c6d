/*
 * Connects HistoryFragment's view fields to views in its layout. The constructor looks up each id
 * in the given root and assigns the view, and unbind clears every field and the link to the
 * target. HistoryFragment gets an instance through ButterKnife.bind and calls unbind in
 * onDestroyView.
 */
package com.selmerex.motion.ui.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, and the quoted field name goes into that message. A layout change that drops
    // one of these ids therefore fails at bind time.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_type, "field 'mTitleTv'", TextView.class);
    target.imgDetialType = Utils.findRequiredViewAsType(source, R.id.img_detial_type, "field 'imgDetialType'", ImageView.class);
    target.mRunTypeLl = Utils.findRequiredViewAsType(source, R.id.ll_run_type, "field 'mRunTypeLl'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.rg_history_run, "field 'magicIndicator'", RadioGroup.class);
    // mDateLl and mView are typed as plain View, so no cast is checked for them.
    target.mDateLl = Utils.findRequiredView(source, R.id.ll_date, "field 'mDateLl'");
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
    target.mPreDateImg = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'mPreDateImg'", ImageView.class);
    target.mNextDateImg = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'mNextDateImg'", ImageView.class);
    target.mShareImg = Utils.findRequiredViewAsType(source, R.id.img_run_share, "field 'mShareImg'", ImageView.class);
    target.mView = Utils.findRequiredView(source, R.id.bg_view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.imgDetialType = null;
    target.mRunTypeLl = null;
    target.magicIndicator = null;
    target.mDateLl = null;
    target.mDateTv = null;
    target.mPreDateImg = null;
    target.mNextDateImg = null;
    target.mShareImg = null;
    target.mView = null;
  }
}
