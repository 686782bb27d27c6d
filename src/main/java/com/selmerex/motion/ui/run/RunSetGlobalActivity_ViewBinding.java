/*
 * ButterKnife binding for RunSetGlobalActivity: the constructor fills each @BindView field with
 * the view of the same id, and unbind clears them again. The one-argument constructor searches the
 * activity's decor view, while the two-argument one searches any given root.
 */
package com.selmerex.motion.ui.run;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.R;
import com.selmerex.motion.view.WheelView;

public class RunSetGlobalActivity_ViewBinding implements Unbinder {
  private RunSetGlobalActivity target;

  @UiThread
  public RunSetGlobalActivity_ViewBinding(RunSetGlobalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunSetGlobalActivity_ViewBinding(RunSetGlobalActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the layout must contain all nine views.
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_common_back, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.img_common_right, "field 'mRightImg'", ImageView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_common_right, "field 'mRightTv'", TextView.class);
    target.mGlobalRg = Utils.findRequiredViewAsType(source, R.id.rg_run_global, "field 'mGlobalRg'", RadioGroup.class);
    target.mGlobalTv = Utils.findRequiredViewAsType(source, R.id.tv_run_global, "field 'mGlobalTv'", TextView.class);
    target.mGlobalWv = Utils.findRequiredViewAsType(source, R.id.wv_run_global, "field 'mGlobalWv'", WheelView.class);
    target.mGlobalKariWv = Utils.findRequiredViewAsType(source, R.id.wv_run_global_kari, "field 'mGlobalKariWv'", WheelView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.btn_global_save, "field 'mSaveBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunSetGlobalActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mBackImg = null;
    target.mTitleTv = null;
    target.mRightImg = null;
    target.mRightTv = null;
    target.mGlobalRg = null;
    target.mGlobalTv = null;
    target.mGlobalWv = null;
    target.mGlobalKariWv = null;
    target.mSaveBtn = null;
  }
}
