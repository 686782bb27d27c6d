/*
 * Fills MeAboutActivity's view fields by looking up each id under a root view and casting it to
 * the field's type, and clears them again in unbind. The one-argument constructor uses the
 * activity window's decor view as that root, so it has to run after the content view is set. Each
 * lookup is required: a missing id or a wrong type fails during construction, and the quoted field
 * text names the field in that error.
 */
package com.selmerex.motion.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.R;

public class MeAboutActivity_ViewBinding implements Unbinder {
  private MeAboutActivity target;

  @UiThread
  public MeAboutActivity_ViewBinding(MeAboutActivity target) {
    // The decor view is the top of the window's hierarchy, so every id from the set layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeAboutActivity_ViewBinding(MeAboutActivity target, View source) {
    this.target = target;

    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mVersionTv'", TextView.class);
    target.mVersionCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_app_check, "field 'mVersionCheckTv'", TextView.class);
    target.mCompanyTv = Utils.findRequiredViewAsType(source, R.id.tv_app_company, "field 'mCompanyTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_common_back, "field 'mBackImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeAboutActivity target = this.target;
    // Unbind works only once, because the first call nulls target and a second call then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeat call throws before it touches the activity.
    this.target = null;

    target.mVersionTv = null;
    target.mVersionCheckTv = null;
    target.mCompanyTv = null;
    target.mTitleTv = null;
    target.mBackImg = null;
  }
}
