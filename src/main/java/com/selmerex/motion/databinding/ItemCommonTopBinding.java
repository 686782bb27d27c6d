/*
 * Exposes the four views of the item_common_top bar as final fields and offers static inflate and
 * bind factories for that layout. Each factory ends in DataBindingUtil or ViewDataBinding's bind
 * helper with R.layout.item_common_top, which builds the implementation class and maps the views
 * into the protected constructor. The cast to this type relies on that layout id.
 */
package com.selmerex.motion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.R;

/**
 * Base binding for R.layout.item_common_top, the top bar that activity_guide and
 * activity_user_info include as ilTop. It has no variables.
 */
public abstract class ItemCommonTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCommonBack;

  @NonNull
  public final ImageView imgCommonRight;

  @NonNull
  public final TextView tvCommonRight;

  @NonNull
  public final TextView tvCommonTitle;

  /**
   * Called by the implementation with the views it found in the layout; _localFieldCount is how
   * many observable fields it watches.
   */
  protected ItemCommonTopBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView imgCommonBack, ImageView imgCommonRight,
      TextView tvCommonRight, TextView tvCommonTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCommonBack = imgCommonBack;
    this.imgCommonRight = imgCommonRight;
    this.tvCommonRight = tvCommonRight;
    this.tvCommonTitle = tvCommonTitle;
  }

  /**
   * The shorter inflate forms fall back to the default DataBindingComponent.
   */
  @NonNull
  public static ItemCommonTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCommonTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated bar is added to root; with false, root only supplies
    // layout params.
    return (ItemCommonTopBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_common_top, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemCommonTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form below: no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so no parent layout params are applied and the caller must add the root
   * view itself.
   */
  @NonNull
  public static ItemCommonTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemCommonTopBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_common_top, null, false, bindingComponent);
  }

  /**
   * The view must be the root of an inflated item_common_top layout.
   */
  public static ItemCommonTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCommonTopBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Maps the existing views of an already inflated bar instead of inflating a new one.
    return (ItemCommonTopBinding)bind(bindingComponent, view, R.layout.item_common_top);
  }
}
