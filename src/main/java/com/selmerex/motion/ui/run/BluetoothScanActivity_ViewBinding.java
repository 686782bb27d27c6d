/*
 * Fills the eight view fields of the scan screen from its layout by resource id, and sets them
 * back to null on unbind. ButterKnife.bind(this) in initView creates it using the window's decor
 * view as the root. Each lookup is required, so an id missing from the layout fails at bind time
 * with an exception that names the field.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selmerex.motion.R;

public class BluetoothScanActivity_ViewBinding implements Unbinder {
  private BluetoothScanActivity target;

  @UiThread
  public BluetoothScanActivity_ViewBinding(BluetoothScanActivity target) {
    // Uses the decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothScanActivity_ViewBinding(BluetoothScanActivity target, View source) {
    this.target = target;

    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_common_back, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    target.mParedTv = Utils.findRequiredViewAsType(source, R.id.tv_pared_head, "field 'mParedTv'", TextView.class);
    target.mParedDevicesRv = Utils.findRequiredViewAsType(source, R.id.rv_pared_devices, "field 'mParedDevicesRv'", RecyclerView.class);
    target.mUnParedTv = Utils.findRequiredViewAsType(source, R.id.tv_unpared_head, "field 'mUnParedTv'", TextView.class);
    target.mUnparedDevicesRv = Utils.findRequiredViewAsType(source, R.id.rv_unpared_devices, "field 'mUnparedDevicesRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.sl_data, "field 'mRefresh'", SmartRefreshLayout.class);
    // This field is a plain View, so it is looked up without a type check.
    target.mNoDevicesLl = Utils.findRequiredView(source, R.id.ll_device_no, "field 'mNoDevicesLl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothScanActivity target = this.target;
    // target is set to null right after this check, so a second unbind call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the views from being reached through the activity after unbind.
    target.mBackImg = null;
    target.mTitleTv = null;
    target.mParedTv = null;
    target.mParedDevicesRv = null;
    target.mUnParedTv = null;
    target.mUnparedDevicesRv = null;
    target.mRefresh = null;
    target.mNoDevicesLl = null;
  }
}
