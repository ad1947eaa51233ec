/*
 * Describes one function card: display text, icon, tracking tags, and the screen and extras to
 * open. fillFromInfo copies only the title and description from a FunctionInfo and leaves the rest
 * to the caller; a null info changes nothing.
 */
package com.melrevik.ui.dumpclean.mode.infostream;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.melrevik.data.model.FunctionInfo;

public class FunctionEntry {
  public static final int TYPE_FUNCTION = 6;
  public static final int TYPE_AD_FUNCTION = 7;

  public Class<?> targetClass;
  public Bundle extras;

  public int position = -1;
  public int sortOrder = 86;
  public String pageTag, eventTag, eventName;

  public Uri iconUri;
  public Drawable icon;
  public CharSequence title;
  public CharSequence desc;

  public FunctionEntry fillFromInfo(@NonNull FunctionInfo info) {
    if (info != null) {
      this.title = info.title;
      this.desc = info.desc;
    }
    return this;
  }
}
