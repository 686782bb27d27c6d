/*
 * Gives typed access to the name layout: the nickname EditText is a public final field, and the
 * name value is what the layout writes into it. The static inflate and bind methods pass
 * fragment_choosename to DataBindingUtil or ViewDataBinding and cast the result. setName is
 * abstract, so the subclass handles dirty marking and rebinding, while getName returns only the
 * stored value and not what the user has typed since.
 */
package com.selmerex.motion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.R;

/**
 * Base binding for R.layout.fragment_choosename, the guide's name step. The name variable
 * prefills the nickname field.
 */
public abstract class FragmentChoosenameBinding extends ViewDataBinding {
  /**
   * Fixed in the constructor from the view mapped by id; the subclass also writes the name into it
   * during binding.
   */
  @NonNull
  public final EditText etNickname;

  /**
   * Holds only the value last set through setName; edits typed into the field do not flow back
   * here.
   */
  @Bindable
  protected String mName;

  protected FragmentChoosenameBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText etNickname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNickname = etNickname;
  }

  /**
   * The subclass stores the value and requests a rebind, so the field's text changes on the next
   * pass.
   */
  public abstract void setName(@Nullable String Name);

  @Nullable
  public String getName() {
    return mName;
  }

  /**
   * The shorter inflate forms fall back to the default DataBindingComponent.
   */
  @NonNull
  public static FragmentChoosenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentChoosenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on the binding built for fragment_choosename extending this class, as
    // FragmentChoosenameBindingImpl does.
    return (FragmentChoosenameBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_choosename, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentChoosenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so no parent layout params are applied and the caller must add the root
   * view itself.
   */
  @NonNull
  public static FragmentChoosenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false returns a detached root with no parent layout params.
    return (FragmentChoosenameBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_choosename, null, false, bindingComponent);
  }

  /**
   * The view must be the root of an inflated fragment_choosename layout.
   */
  public static FragmentChoosenameBinding bind(@NonNull View view) {
    // Maps an existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChoosenameBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells ViewDataBinding which binding to build for the view.
    return (FragmentChoosenameBinding)bind(bindingComponent, view, R.layout.fragment_choosename);
  }
}
