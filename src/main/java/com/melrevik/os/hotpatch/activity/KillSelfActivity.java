/*
 * Starting this activity finishes it at once and asks LaunchUtils to restart the main process. The
 * static start method launches it from any context, and a failed launch is only printed.
 */
package com.melrevik.os.hotpatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdetix.magician.util.LaunchUtils;

public class KillSelfActivity extends Activity {
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Finishing comes before the restart call, so the activity is already closing when the
        // process is torn down.
        super.finish();
        LaunchUtils.restartMainProcess(super.getApplicationContext());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, KillSelfActivity.class);
        intent.addFlags(335577088);
        try {
            context.startActivity(intent);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
