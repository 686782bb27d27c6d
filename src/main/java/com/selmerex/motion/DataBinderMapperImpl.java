/*
 * Resolves which binding class to build for an inflated layout. getDataBinder turns a resource
 * layout id into a local index through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, and
 * constructs the matching Impl. getLayoutId goes the other way, from tag string to resource id,
 * and convertBrIdToString turns BR ids into variable names. All tables are filled in static
 * initializers, so they are complete before any lookup.
 */
package com.selmerex.motion;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.databinding.ActivityGuideBindingImpl;
import com.selmerex.motion.databinding.ActivityUserInfoBindingImpl;
import com.selmerex.motion.databinding.FragmentChoosebirthdayBindingImpl;
import com.selmerex.motion.databinding.FragmentChooseheightBindingImpl;
import com.selmerex.motion.databinding.FragmentChoosenameBindingImpl;
import com.selmerex.motion.databinding.FragmentChoosesexBindingImpl;
import com.selmerex.motion.databinding.FragmentChooseweightBindingImpl;
import com.selmerex.motion.databinding.ItemCommonTopBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's data-binding mapper, as the data-binding compiler would generate it: it maps each
 * binding layout (by layout id, checked against the root's layout/<name>_0 tag) to its Impl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean that the layout is not a binding layout.
   */
  private static final int LAYOUT_ACTIVITYGUIDE = 1;

  private static final int LAYOUT_ACTIVITYUSERINFO = 2;

  private static final int LAYOUT_FRAGMENTCHOOSEBIRTHDAY = 3;

  private static final int LAYOUT_FRAGMENTCHOOSEHEIGHT = 4;

  private static final int LAYOUT_FRAGMENTCHOOSENAME = 5;

  private static final int LAYOUT_FRAGMENTCHOOSESEX = 6;

  private static final int LAYOUT_FRAGMENTCHOOSEWEIGHT = 7;

  private static final int LAYOUT_ITEMCOMMONTOP = 8;

  /**
   * Maps the R.layout resource ids to the local indexes 1 to 8 used by the switch in
   * getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choosebirthday, LAYOUT_FRAGMENTCHOOSEBIRTHDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chooseheight, LAYOUT_FRAGMENTCHOOSEHEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choosename, LAYOUT_FRAGMENTCHOOSENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choosesex, LAYOUT_FRAGMENTCHOOSESEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chooseweight, LAYOUT_FRAGMENTCHOOSEWEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_top, LAYOUT_ITEMCOMMONTOP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table yields 0, so ordinary layouts skip the switch and get
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A binding layout always has a tag on its root, so a null tag is treated as an error rather
      // than answered with null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYGUIDE: {
          // Only the exact tag is accepted. A root of this layout tagged, for example,
          // "layout/activity_guide_1" throws instead of being bound.
          if ("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYUSERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCHOOSEBIRTHDAY: {
          if ("layout/fragment_choosebirthday_0".equals(tag)) {
            return new FragmentChoosebirthdayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choosebirthday is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCHOOSEHEIGHT: {
          if ("layout/fragment_chooseheight_0".equals(tag)) {
            return new FragmentChooseheightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chooseheight is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCHOOSENAME: {
          if ("layout/fragment_choosename_0".equals(tag)) {
            return new FragmentChoosenameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choosename is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCHOOSESEX: {
          if ("layout/fragment_choosesex_0".equals(tag)) {
            return new FragmentChoosesexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choosesex is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCHOOSEWEIGHT: {
          if ("layout/fragment_chooseweight_0".equals(tag)) {
            return new FragmentChooseweightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chooseweight is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMCOMMONTOP: {
          if ("layout/item_common_top_0".equals(tag)) {
            return new ItemCommonTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_top is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids missing from the lookup table; null tells the caller this mapper has
    // no binding for that layout.
    return null;
  }

  /**
   * Only layouts with a <merge> root bind several views; none of the app's layouts has one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "no layout" value that getDataBinder
    // uses.
    if (tag == null) {
      return 0;
    }
    // The first use of the nested holder class builds its table, so the map is created only when a
    // tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 9, because the SparseArray has no entry for it.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * No binding library with its own mapper (such as the binding adapters) is in use.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  /**
   * Reverse of BR: the key is the variable id and the value is its name. It sits in a nested class
   * so the table is built on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.age, "age");
      sKeys.put(BR.day, "day");
      sKeys.put(BR.height, "height");
      sKeys.put(BR.month, "month");
      sKeys.put(BR.name, "name");
      sKeys.put(BR.position, "position");
      sKeys.put(BR.title, "title");
      sKeys.put(BR.sex, "sex");
      sKeys.put(BR.weight, "weight");
    }
  }

  /**
   * Maps each root tag string to its resource layout id, covering the same eight layouts that
   * getDataBinder checks.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_guide_0", R.layout.activity_guide);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/fragment_choosebirthday_0", R.layout.fragment_choosebirthday);
      sKeys.put("layout/fragment_chooseheight_0", R.layout.fragment_chooseheight);
      sKeys.put("layout/fragment_choosename_0", R.layout.fragment_choosename);
      sKeys.put("layout/fragment_choosesex_0", R.layout.fragment_choosesex);
      sKeys.put("layout/fragment_chooseweight_0", R.layout.fragment_chooseweight);
      sKeys.put("layout/item_common_top_0", R.layout.item_common_top);
    }
  }
}
