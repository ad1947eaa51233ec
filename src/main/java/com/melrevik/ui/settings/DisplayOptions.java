/*
 * Holds the settings for one option entry: its type, its style, and the flags and resources used
 * to display it. The OPTION_ constants are plain ints intended for type, and several of them share
 * a value.
 */
package com.melrevik.ui.settings;

import android.support.annotation.StringRes;

public class DisplayOptions {

  public static final int OPTION_16 = 12;
  public static final int OPTION_17 = 13;
  public static final int OPTION_18 = 16;
  public static final int OPTION_19 = 15;
  public static final int OPTION_20 = 17;
  public static final int OPTION_21 = 18;
  public static final int OPTION_22 = 20;
  public static final int OPTION_23 = 19;
  public static final int OPTION_24 = 21;
  public static final int OPTION_25 = 22;
  public static final int OPTION_26 = 23;
  public static final int OPTION_27 = 24;
  public static final int OPTION_1     = 1;
  public static final int OPTION_2     = 2;
  public static final int OPTION_3     = 1;
  public static final int OPTION_4     = 3;
  public static final int OPTION_5     = 2;
  public static final int OPTION_6     = 3;
  public static final int OPTION_7     = 4;
  public static final int OPTION_8     = 5;
  public static final int OPTION_9     = 7;
  public static final int OPTION_10    = 6;
  public static final int OPTION_11    = 8;
  public static final int OPTION_12    = 9;
  public static final int OPTION_13    = 14;
  public static final int OPTION_14    = 11;
  public static final int OPTION_15    = 10;


  public int    type;
  /**
   * Defaults to 2 unless set, so a new instance is never left at 0.
   */
  public int    style = 2;
  @StringRes
  public  int      titleRes;
  public  boolean  checkable;
  /**
   * Visible, enabled and clickable start as true, while checkable and cancelable start as false.
   * Callers must clear or set them as needed.
   */
  public  boolean  visible = true;
  public  boolean  enabled = true;
  public  boolean  clickable = true;
  public  boolean  cancelable;
  /**
   * Holds display text directly as a CharSequence, unlike the resource IDs used by titleRes and
   * buttonRes.
   */
  public  CharSequence message;
  @StringRes
  public  int buttonRes;

}
