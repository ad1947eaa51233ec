/*
 * Activity with no UI that, in onCreate, starts the launcher intent only when the current process
 * is not the main process, then finishes itself at once so it never stays on the back stack.
 */
package com.galdetix.magician;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.loader.shareutil.ShareTinkerInternals;
import com.galdetix.magician.util.LaunchUtils;

public class ThinkPatchActivity extends Activity {

  private void launchLauncher() {
      if (ShareTinkerInternals.isInMainProcess(this)) {
          return;
      }
      
    MagicianLog.i("Magician.ThinkPatchActivity", "Ready to start launcher");

    LaunchUtils.startLauncherIntent(this);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    launchLauncher();
    finish();
  }
}
