/*
 * Gives typed access to the weight layout: the ruler view is a public final field, and the weight
 * value is an int for the layout to use. Instances come only from the static inflate or bind
 * methods, which pass fragment_chooseweight to DataBindingUtil or ViewDataBinding and cast the
 * result. setWeight is abstract, so whatever implements it decides how the value reaches the
 * views, while getWeight only returns the stored field.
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

import yanzhikai.ruler.BooheeRuler;

/**
 * Base binding for R.layout.fragment_chooseweight, the guide's weight step on a ruler. weight is
 * in kg.
 */
public abstract class FragmentChooseweightBinding extends ViewDataBinding {
  /**
   * Fixed in the constructor from the view mapped for the ruler and never reassigned.
   */
  @NonNull
  public final BooheeRuler ruler;

  /**
   * A plain int with no range check here; reading it back gives the last value stored, not the
   * ruler's position.
   */
  @Bindable
  protected int mWeight;

  /**
   * The ruler is the only view passed up; any other views stay with the subclass.
   */
  protected FragmentChooseweightBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, BooheeRuler ruler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ruler = ruler;
  }

  /**
   * Storing the value and scheduling any view update are left entirely to the subclass.
   */
  public abstract void setWeight(int Weight);

  public int getWeight() {
    return mWeight;
  }

  /**
   * The shorter inflate forms fall back to the default DataBindingComponent.
   */
  @NonNull
  public static FragmentChooseweightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentChooseweightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on the binding built for fragment_chooseweight extending this class.
    return (FragmentChooseweightBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_chooseweight, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentChooseweightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so no parent layout params are applied and the caller must add the root
   * view itself.
   */
  @NonNull
  public static FragmentChooseweightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false returns a detached root with no parent layout params.
    return (FragmentChooseweightBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_chooseweight, null, false, bindingComponent);
  }

  /**
   * The view must be the root of an inflated fragment_chooseweight layout.
   */
  public static FragmentChooseweightBinding bind(@NonNull View view) {
    // Maps an existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChooseweightBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells ViewDataBinding which binding to build for the view.
    return (FragmentChooseweightBinding)bind(bindingComponent, view, R.layout.fragment_chooseweight);
  }
}
