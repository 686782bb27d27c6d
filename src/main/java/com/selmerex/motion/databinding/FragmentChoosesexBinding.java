/*
 * Gives typed access to the sex layout: the two images and their captions are public final fields,
 * and the sex value is a label that the layout shows in a separate text view. The static inflate
 * and bind methods pass fragment_choosesex to DataBindingUtil or ViewDataBinding and cast the
 * result. setSex is abstract, so the subclass handles dirty marking and rebinding. getSex returns
 * only the stored label; nothing here reads which image was tapped.
 */
package com.selmerex.motion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.R;

/**
 * Base binding for R.layout.fragment_choosesex, the guide's sex step: the two images and their
 * captions (textView10 for man, textView11 for woman). The sex variable is the chosen sex's label.
 */
public abstract class FragmentChoosesexBinding extends ViewDataBinding {
  /**
   * Fixed in the constructor from views mapped by id; the binding never writes to these four
   * views, so their state belongs to the caller.
   */
  @NonNull
  public final ImageView imgFemale;

  @NonNull
  public final ImageView imgMale;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  /**
   * The label as last set through setSex, shown as it stands.
   */
  @Bindable
  protected String mSex;

  /**
   * The views arrive in woman image, man image, man caption, woman caption order, so a subclass
   * must pass each slot to its matching parameter.
   */
  protected FragmentChoosesexBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView imgFemale, ImageView imgMale, TextView textView10,
      TextView textView11) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFemale = imgFemale;
    this.imgMale = imgMale;
    this.textView10 = textView10;
    this.textView11 = textView11;
  }

  /**
   * The subclass stores the label and requests a rebind, so the shown text changes on the next
   * pass.
   */
  public abstract void setSex(@Nullable String Sex);

  @Nullable
  public String getSex() {
    return mSex;
  }

  /**
   * The shorter inflate forms fall back to the default DataBindingComponent.
   */
  @NonNull
  public static FragmentChoosesexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentChoosesexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on the binding built for fragment_choosesex extending this class, as
    // FragmentChoosesexBindingImpl does.
    return (FragmentChoosesexBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_choosesex, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentChoosesexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so no parent layout params are applied and the caller must add the root
   * view itself.
   */
  @NonNull
  public static FragmentChoosesexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false returns a detached root with no parent layout params.
    return (FragmentChoosesexBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_choosesex, null, false, bindingComponent);
  }

  /**
   * The view must be the root of an inflated fragment_choosesex layout.
   */
  public static FragmentChoosesexBinding bind(@NonNull View view) {
    // Maps an existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChoosesexBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells ViewDataBinding which binding to build for the view.
    return (FragmentChoosesexBinding)bind(bindingComponent, view, R.layout.fragment_choosesex);
  }
}
