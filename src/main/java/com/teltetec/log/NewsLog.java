/*
 * Writes debug and error messages to the Android log only while StarNewsSdk.sIsDebug is set; the
 * one-argument forms use the fixed tag "News2345".
 */
package com.teltetec.log;

import android.util.Log;

import com.teltetec.api.StarNewsSdk;

public class NewsLog {
  public static void debug(String msg) {
    if (StarNewsSdk.sIsDebug) {
      Log.d("News2345", msg);
    }
  }

  public static void debug(String tag, String msg) {
    if (StarNewsSdk.sIsDebug)
      Log.d(tag, msg);
  }

  public static void error(String msg) {
    if (StarNewsSdk.sIsDebug)
      Log.e("News2345", msg);
  }

  public static void error(String tag, String msg) {
    if (StarNewsSdk.sIsDebug)
      Log.e(tag, msg);
  }
}
