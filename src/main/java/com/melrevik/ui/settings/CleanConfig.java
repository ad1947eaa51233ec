/*
 * Carries the directory list and completion message for one cleanup run.
 */
package com.melrevik.ui.settings;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class CleanConfig {

  public Handler handler;
  public int      what;
  public List<String> paths = new ArrayList<>();
}
