/*
 * Abstract data binding for the activity_user_info layout. It holds the included top bar binding,
 * six row containers (photo, name, sex, age, height, weight) and the view that shows each row's
 * value, with a circular image view for the photo. It also declares five nullable bindable String
 * variables, name, sex, age, height and weight, whose setters a subclass supplies while the
 * getters return the stored fields. Every static inflate and bind overload ends in DataBindingUtil
 * or ViewDataBinding.bind with R.layout.activity_user_info and casts the result to this type.
 * Overloads without a component argument use DataBindingUtil's default component.
 */
package com.selmerex.motion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.R;
import com.selmerex.motion.view.CircleImageView;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final ItemCommonTopBinding ilTop;

  @NonNull
  public final LinearLayout llInfoAge;

  @NonNull
  public final LinearLayout llInfoHeight;

  @NonNull
  public final LinearLayout llInfoName;

  @NonNull
  public final LinearLayout llInfoPhoto;

  @NonNull
  public final LinearLayout llInfoSex;

  @NonNull
  public final LinearLayout llInfoWeight;

  @NonNull
  public final TextView tvInfoAge;

  @NonNull
  public final TextView tvInfoHeight;

  @NonNull
  public final TextView tvInfoMale;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final CircleImageView tvInfoPhoto;

  @NonNull
  public final TextView tvInfoWeight;

  @Bindable
  protected String mName;

  @Bindable
  protected String mSex;

  @Bindable
  protected String mAge;

  @Bindable
  protected String mHeight;

  @Bindable
  protected String mWeight;

  /**
   * The views arrive in this exact parameter order and are stored as final fields, so any subclass
   * must pass them in the same order.
   */
  protected ActivityUserInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ItemCommonTopBinding ilTop, LinearLayout llInfoAge,
      LinearLayout llInfoHeight, LinearLayout llInfoName, LinearLayout llInfoPhoto,
      LinearLayout llInfoSex, LinearLayout llInfoWeight, TextView tvInfoAge,
      TextView tvInfoHeight, TextView tvInfoMale, TextView tvInfoName, CircleImageView tvInfoPhoto,
      TextView tvInfoWeight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ilTop = ilTop;
    // Registers ilTop as a child binding of this one.
    setContainedBinding(this.ilTop);
    this.llInfoAge = llInfoAge;
    this.llInfoHeight = llInfoHeight;
    this.llInfoName = llInfoName;
    this.llInfoPhoto = llInfoPhoto;
    this.llInfoSex = llInfoSex;
    this.llInfoWeight = llInfoWeight;
    this.tvInfoAge = tvInfoAge;
    this.tvInfoHeight = tvInfoHeight;
    this.tvInfoMale = tvInfoMale;
    this.tvInfoName = tvInfoName;
    this.tvInfoPhoto = tvInfoPhoto;
    this.tvInfoWeight = tvInfoWeight;
  }

  /**
   * Each getter in this group returns null until a subclass setter stores a value.
   */
  public abstract void setName(@Nullable String Name);

  @Nullable
  public String getName() {
    return mName;
  }

  public abstract void setSex(@Nullable String Sex);

  @Nullable
  public String getSex() {
    return mSex;
  }

  public abstract void setAge(@Nullable String Age);

  @Nullable
  public String getAge() {
    return mAge;
  }

  public abstract void setHeight(@Nullable String Height);

  @Nullable
  public String getHeight() {
    return mHeight;
  }

  public abstract void setWeight(@Nullable String Weight);

  @Nullable
  public String getWeight() {
    return mWeight;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Passing a root with attachToRoot true adds the inflated views to that parent.
    return (ActivityUserInfoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_user_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller places the root view itself.
    return (ActivityUserInfoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_user_info, null, false, bindingComponent);
  }

  public static ActivityUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUserInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Casts whatever binding is found for the view to this type.
    return (ActivityUserInfoBinding)bind(bindingComponent, view, R.layout.activity_user_info);
  }
}
