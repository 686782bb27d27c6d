/*
 * Binds the profile tab's photo, name, storage text and its five menu rows from a given root view
 * into MineFragment's fields, and unbinds them by nulling every one. Each lookup fails at once if
 * an id is missing or the view has the wrong type, so the layout must contain all eight ids.
 */
package com.selmerex.motion.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Only this two-argument form exists here, so a root view must always be supplied by the caller.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mUserPhotoImg = Utils.findRequiredViewAsType(source, R.id.img_user_photo, "field 'mUserPhotoImg'", ImageView.class);
    target.mClearLl = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'mClearLl'", LinearLayout.class);
    target.mAboutLl = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mAboutLl'", LinearLayout.class);
    target.mStorageTv = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'mStorageTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mAddDataLl = Utils.findRequiredViewAsType(source, R.id.ll_add_data, "field 'mAddDataLl'", LinearLayout.class);
    target.mClearDataLl = Utils.findRequiredViewAsType(source, R.id.ll_clear_data, "field 'mClearDataLl'", LinearLayout.class);
    target.mLanguageLl = Utils.findRequiredViewAsType(source, R.id.ll_change_language, "field 'mLanguageLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // After the first unbind the target is null, so calling again throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPhotoImg = null;
    target.mClearLl = null;
    target.mAboutLl = null;
    target.mStorageTv = null;
    target.mNameTv = null;
    target.mAddDataLl = null;
    target.mClearDataLl = null;
    target.mLanguageLl = null;
  }
}
