package com.melrevik.ui.dumpclean.mode.infostream;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class ClassifyTitleItem {
  /**
   * Both ids default to 0 until a caller assigns them.
   */
  @StringRes
  public int titleRes;
  @DrawableRes
  public int iconRes;
  /**
   * Kind of the section the title heads; 0 for the tool list.
   */
  public int type;
}
