package com.melrevik.ui.shortcut;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.melrevik.R;

/**
 * Opened by the desktop "one-key speed-up" shortcut (action com.melrevik.clean): ends the other
 * apps' background processes, tells how much memory that freed and closes; it shows no screen.
 */
public class ShortcutActivity extends Activity {

    /**
     * Tag value (R.id.download_from_shortcut) of a download started from a desktop shortcut.
     */
    public static final String DOWNLOAD_FROM_SHORTCUT = "download_from_shortcut";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MemoryInfo memoryInfo = new MemoryInfo(this);
        final int before = memoryInfo.getMemoryPercent();
        memoryInfo.measure(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MemoryInfo.MSG_MEASURED) {
                    int after = PercentCalculator.calculatePercent(before, memoryInfo.getMemoryPercent());
                    String size = msg.getData().getString("process_size");
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.shortcut_speed_up_result, size, after), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }
}
