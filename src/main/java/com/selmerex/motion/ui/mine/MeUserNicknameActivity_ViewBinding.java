/*
 * Wires the nickname screen's back icon, title, right-hand text and nickname input from the layout
 * into the activity's fields, and clears them again on unbind. Each lookup fails at once if the id
 * is missing or the view has the wrong type.
 */
package com.selmerex.motion.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.R;

public class MeUserNicknameActivity_ViewBinding implements Unbinder {
  private MeUserNicknameActivity target;

  @UiThread
  public MeUserNicknameActivity_ViewBinding(MeUserNicknameActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeUserNicknameActivity_ViewBinding(MeUserNicknameActivity target, View source) {
    this.target = target;

    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_common_back, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    target.mFinishTv = Utils.findRequiredViewAsType(source, R.id.tv_common_right, "field 'mFinishTv'", TextView.class);
    target.mNicknameEt = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mNicknameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeUserNicknameActivity target = this.target;
    // The target is dropped on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mTitleTv = null;
    target.mFinishTv = null;
    target.mNicknameEt = null;
  }
}
