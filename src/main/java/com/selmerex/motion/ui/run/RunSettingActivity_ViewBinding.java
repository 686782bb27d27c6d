/*
 * Butter Knife view binding for RunSettingActivity: the constructor looks up six views by id in
 * the source view and assigns each, cast to its type, to the activity field, and unbind clears
 * them. findRequiredViewAsType throws when an id is missing or has another type, naming the field
 * in its message.
 */
package com.selmerex.motion.ui.run;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.jaygoo.widget.RangeSeekBar;
import com.selmerex.motion.R;

public class RunSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the binding as cleared.
   */
  private RunSettingActivity target;

  @UiThread
  public RunSettingActivity_ViewBinding(RunSettingActivity target) {
    // The decor view holds the whole window, so the lookups see the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunSettingActivity_ViewBinding(RunSettingActivity target, View source) {
    this.target = target;

    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_common_back, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    target.mSpeechSv = Utils.findRequiredViewAsType(source, R.id.sv_speech, "field 'mSpeechSv'", SwitchView.class);
    target.mRateSv = Utils.findRequiredViewAsType(source, R.id.sv_rate, "field 'mRateSv'", SwitchView.class);
    target.mRateTb = Utils.findRequiredViewAsType(source, R.id.tb_rate, "field 'mRateTb'", RangeSeekBar.class);
    target.mRateTipsRv = Utils.findRequiredViewAsType(source, R.id.rv_rate_tips, "field 'mRateTipsRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunSettingActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mTitleTv = null;
    target.mSpeechSv = null;
    target.mRateSv = null;
    target.mRateTb = null;
    target.mRateTipsRv = null;
  }
}
