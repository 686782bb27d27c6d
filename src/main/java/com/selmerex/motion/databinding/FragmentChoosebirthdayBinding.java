/*
 * Gives typed access to the birthday layout: the three wheel views are public final fields, and
 * the title, month and day values are what the layout's text expressions read. Callers get an
 * instance only through the static inflate or bind methods. Each of those passes this layout's id
 * to DataBindingUtil or ViewDataBinding and casts the result to this type. The setters are
 * abstract, so storing a value, marking it dirty and scheduling a rebind happen in the subclass.
 * The getters here only return the stored fields.
 */
package com.selmerex.motion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.R;
import com.selmerex.motion.view.WheelView;

/**
 * Base binding for R.layout.fragment_choosebirthday, the guide's birthday step with a year, a month
 * and a day wheel. month and day are 1-based; 0 means not chosen yet.
 */
public abstract class FragmentChoosebirthdayBinding extends ViewDataBinding {
  /**
   * Fixed in the constructor from the view mapped for the day wheel and never reassigned, so
   * callers can hold it for the life of the binding.
   */
  @NonNull
  public final WheelView wheelviewday;

  @NonNull
  public final WheelView wheelviewmonth;

  @NonNull
  public final WheelView wheelviewyear;

  /**
   * Writing this field directly, without setTitle, marks nothing dirty, so the title view keeps
   * its old text.
   */
  @Bindable
  protected String mTitle;

  /**
   * No range check happens here: 0 leaves the month text empty, and any other value is formatted
   * into label_birthday_month as it stands.
   */
  @Bindable
  protected int mMonth;

  @Bindable
  protected int mDay;

  /**
   * The wheels arrive in day, month, year order and share one type, so a subclass that swaps two
   * of them still compiles but binds the wrong wheel.
   */
  protected FragmentChoosebirthdayBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, WheelView wheelviewday, WheelView wheelviewmonth,
      WheelView wheelviewyear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wheelviewday = wheelviewday;
    this.wheelviewmonth = wheelviewmonth;
    this.wheelviewyear = wheelviewyear;
  }

  /**
   * The subclass stores the value, flags it dirty and requests a rebind, so the text view changes
   * on the next binding pass rather than inside this call.
   */
  public abstract void setTitle(@Nullable String Title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setMonth(int Month);

  public int getMonth() {
    return mMonth;
  }

  public abstract void setDay(int Day);

  public int getDay() {
    return mDay;
  }

  /**
   * The shorter inflate forms fall back to the default DataBindingComponent.
   */
  @NonNull
  public static FragmentChoosebirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentChoosebirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id decides which binding DataBindingUtil builds; the cast relies on that binding
    // extending this class, as FragmentChoosebirthdayBindingImpl does.
    return (FragmentChoosebirthdayBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_choosebirthday, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentChoosebirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so no parent layout params are applied and the caller must add the root
   * view itself.
   */
  @NonNull
  public static FragmentChoosebirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false means the root view comes back detached, with no
    // parent layout params.
    return (FragmentChoosebirthdayBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_choosebirthday, null, false, bindingComponent);
  }

  /**
   * The view must be the root of an inflated fragment_choosebirthday layout.
   */
  public static FragmentChoosebirthdayBinding bind(@NonNull View view) {
    // Maps an existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChoosebirthdayBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells ViewDataBinding which binding to build for the view; the result is cast
    // to this type.
    return (FragmentChoosebirthdayBinding)bind(bindingComponent, view, R.layout.fragment_choosebirthday);
  }
}
