/*
 * Assigns MeCompanyActivity's back image, title text and WebView fields by looking up their ids
 * under a root view and casting each to the field's type. Unbind nulls the same three fields. The
 * single-argument constructor takes the root from the activity's window, so it must run after
 * setContentView. Any missing or mistyped view fails construction with the quoted field name.
 */
package com.selmerex.motion.ui.mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.R;

public class MeCompanyActivity_ViewBinding implements Unbinder {
  private MeCompanyActivity target;

  @UiThread
  public MeCompanyActivity_ViewBinding(MeCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeCompanyActivity_ViewBinding(MeCompanyActivity target, View source) {
    this.target = target;

    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_common_back, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    target.mHtmlWv = Utils.findRequiredViewAsType(source, R.id.wv_html, "field 'mHtmlWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeCompanyActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mTitleTv = null;
    target.mHtmlWv = null;
  }
}
