/*
 * Abstract data binding for the activity_guide layout. It exposes the next button, the view pager
 * and ilTop, the binding of the included top bar, and holds two bindable variables, title and
 * position, whose setters a subclass provides. Every static inflate and bind overload ends in
 * DataBindingUtil or ViewDataBinding.bind with R.layout.activity_guide and casts the result to
 * this type. The overloads without a component argument pass DataBindingUtil's default component.
 */
package com.selmerex.motion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.R;
import com.selmerex.motion.view.CustomViewPager;

public abstract class ActivityGuideBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final ItemCommonTopBinding ilTop;

  @NonNull
  public final CustomViewPager viewpager;

  @Bindable
  protected String mTitle;

  @Bindable
  protected int mPosition;

  protected ActivityGuideBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, ItemCommonTopBinding ilTop,
      CustomViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ilTop = ilTop;
    // Registers ilTop as a child binding of this one.
    setContainedBinding(this.ilTop);
    this.viewpager = viewpager;
  }

  /**
   * Subclasses define what setting the title does; the getter only returns the stored field, which
   * is null until a setter stores a value.
   */
  public abstract void setTitle(@Nullable String Title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setPosition(int Position);

  public int getPosition() {
    return mPosition;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Passing a root with attachToRoot true adds the inflated views to that parent.
    return (ActivityGuideBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_guide, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller places the root view itself.
    return (ActivityGuideBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_guide, null, false, bindingComponent);
  }

  public static ActivityGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGuideBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Casts whatever binding is found for the view to this type.
    return (ActivityGuideBinding)bind(bindingComponent, view, R.layout.activity_guide);
  }
}
