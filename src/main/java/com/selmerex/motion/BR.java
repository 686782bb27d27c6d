/*
 * Integer ids that name the bindable variables; setVariable and notifyPropertyChanged compare
 * against them, and DataBinderMapperImpl maps them back to their names.
 */
package com.selmerex.motion;

/**
 * Ids of the bindable variables of the data-binding layouts, as the data-binding compiler would
 * generate them. position and title keep the ids 6 and 7 that ActivityGuideBindingImpl hard-codes.
 */
public class BR {
  /**
   * Id 0 stands for the whole object; onChangeIlTop only reacts to this id.
   */
  public static final int _all = 0;

  public static final int age = 1;

  public static final int day = 2;

  public static final int height = 3;

  public static final int month = 4;

  public static final int name = 5;

  public static final int position = 6;

  public static final int title = 7;

  public static final int sex = 8;

  public static final int weight = 9;
}
