/*
 * Binds the run screen fragment's views, found under a given root view, into the fragment's
 * fields, and clears them on unbind. Only one constructor exists, so the caller must pass the root
 * that holds every id, such as the fragment's inflated layout. Every lookup is required. Unbind
 * may run only once per binding.
 */
package com.selmerex.motion.ui.run;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.selmerex.motion.R;

public class RunFragment_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and dropped by unbind. Null here means the binding is already
   * released.
   */
  private RunFragment target;

  /**
   * Every id below must exist under the given root, or construction throws at the first missing
   * one. Views outside that root are not searched.
   */
  @UiThread
  public RunFragment_ViewBinding(RunFragment target, View source) {
    // Kept so unbind can find the fragment whose fields it must clear.
    this.target = target;

    target.mKilometresTv = Utils.findRequiredViewAsType(source, R.id.tv_kilometres, "field 'mKilometresTv'", TextView.class);
    target.mKimLl = Utils.findRequiredViewAsType(source, R.id.ll_kim, "field 'mKimLl'", LinearLayout.class);
    target.mKimTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_kim_title, "field 'mKimTitleTv'", TextView.class);
    // This is an untyped lookup, so the weather container may be any View. Only the id must be
    // present.
    target.mWeatherLl = Utils.findRequiredView(source, R.id.ll_weather, "field 'mWeatherLl'");
    target.mWeatherImg = Utils.findRequiredViewAsType(source, R.id.img_weather, "field 'mWeatherImg'", ImageView.class);
    target.mWeatherTv = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mWeatherTv'", TextView.class);
    target.mRunSettingImg = Utils.findRequiredViewAsType(source, R.id.img_run_setting, "field 'mRunSettingImg'", ImageView.class);
    // The map view is bound only by reference here. Nothing in this binding drives its lifecycle.
    target.mapRunMv = Utils.findRequiredViewAsType(source, R.id.mp_run, "field 'mapRunMv'", MapView.class);
    target.mGlobalLl = Utils.findRequiredViewAsType(source, R.id.ll_global, "field 'mGlobalLl'", LinearLayout.class);
    target.mConnetctImg = Utils.findRequiredViewAsType(source, R.id.img_connect, "field 'mConnetctImg'", ImageView.class);
    target.mUnconnectedTv = Utils.findRequiredViewAsType(source, R.id.unconnected, "field 'mUnconnectedTv'", TextView.class);
    target.mConnectLl = Utils.findRequiredViewAsType(source, R.id.ll_connect, "field 'mConnectLl'", LinearLayout.class);
    target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'mStartBtn'", Button.class);
    target.mRunTypeRg = Utils.findRequiredViewAsType(source, R.id.rg_run, "field 'mRunTypeRg'", RadioGroup.class);
    target.mRunTypeLl = Utils.findRequiredViewAsType(source, R.id.ll_run_type, "field 'mRunTypeLl'", LinearLayout.class);
    target.mRunTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_run_type, "field 'mRunTypeTv'", TextView.class);
    target.mRunTypeImg = Utils.findRequiredViewAsType(source, R.id.img_run_type, "field 'mRunTypeImg'", ImageView.class);
    target.mRuninsideImg = Utils.findRequiredViewAsType(source, R.id.img_run_inside, "field 'mRuninsideImg'", ImageView.class);
    target.mRunGlobalTv = Utils.findRequiredViewAsType(source, R.id.tv_run_global, "field 'mRunGlobalTv'", TextView.class);
    // This is also untyped. The global value container only has to exist, and its class is not
    // checked.
    target.mGlobalValueLl = Utils.findRequiredView(source, R.id.ll_global_value, "field 'mGlobalValueLl'");
    target.mGlobal = Utils.findRequiredViewAsType(source, R.id.tv_global, "field 'mGlobal'", TextView.class);
    target.mGlobalTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_global_title, "field 'mGlobalTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so any repeat call fails the null check above.
    this.target = null;

    // From here on, the fragment's view fields are null. Code that runs after unbind, such as late
    // callbacks, must not use them.
    target.mKilometresTv = null;
    target.mKimLl = null;
    target.mKimTitleTv = null;
    target.mWeatherLl = null;
    target.mWeatherImg = null;
    target.mWeatherTv = null;
    target.mRunSettingImg = null;
    target.mapRunMv = null;
    target.mGlobalLl = null;
    target.mConnetctImg = null;
    target.mUnconnectedTv = null;
    target.mConnectLl = null;
    target.mStartBtn = null;
    target.mRunTypeRg = null;
    target.mRunTypeLl = null;
    target.mRunTypeTv = null;
    target.mRunTypeImg = null;
    target.mRuninsideImg = null;
    target.mRunGlobalTv = null;
    target.mGlobalValueLl = null;
    target.mGlobal = null;
    target.mGlobalTitleTv = null;
  }
}
