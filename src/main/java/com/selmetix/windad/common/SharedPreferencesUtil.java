package com.selmetix.windad.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmetix.sdk.common.utils.ArgumentChecks;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public final class SharedPreferencesUtil {
  public static final String DEFAULT_PREFERENCE_NAME = "WindAdSettings";

  private SharedPreferencesUtil() {    
  }
  
  /**
   * Gets the default {@link SharedPreferences} of the SDK.
   * 
   * @param context The current {@link Context}.
   * @return A {@link SharedPreferences} instance.
   */
  public static SharedPreferences getSharedPreferences(Context context) {
    ArgumentChecks.Lenient.checkNotNull(context);
    // All SDK settings share the one file named by DEFAULT_PREFERENCE_NAME, and MODE_PRIVATE keeps
    // it private to this app.
    return context.getSharedPreferences(DEFAULT_PREFERENCE_NAME,
        Context.MODE_PRIVATE);
  }
  
  /**
   * Gets a {@link SharedPreferences} using a different preference name.
   *
   * @param context The current {@link Context}.
   * @param preferenceName The name of the preference file.
   * @return A {@link SharedPreferences} instance.
   */
  public static SharedPreferences getSharedPreferences(Context context, String preferenceName) {
    ArgumentChecks.Lenient.checkNotNull(context);
    ArgumentChecks.Lenient.checkNotNull((Object) preferenceName);
    return context.getSharedPreferences(preferenceName,
        Context.MODE_PRIVATE);
  }
  
}
