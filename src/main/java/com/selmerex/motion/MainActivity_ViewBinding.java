/*
 * ButterKnife binding for MainActivity: the constructor finds the pager and bottom bar in the
 * given view, by default the window's decor view, and assigns them to the activity's fields,
 * failing if either is missing or of the wrong type. unbind clears both fields and the target.
 */
package com.selmerex.motion;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.view.BottomBar;
import com.selmerex.motion.view.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mPagerVp = Utils.findRequiredViewAsType(source, R.id.cp_content, "field 'mPagerVp'", CustomViewPager.class);
    target.menuBb = Utils.findRequiredViewAsType(source, R.id.bb_tab, "field 'menuBb'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerVp = null;
    target.menuBb = null;
  }
}
