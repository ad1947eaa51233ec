/*
 * Cycles a subtitle on the main thread, visible for five seconds and then hidden for three,
 * because each show or hide message schedules the opposite one; setSubtitleShown starts the cycle
 * or stops it.
 */
package com.melrevik.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SubtitleHandler extends Handler {

    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;

    private static final long HIDDEN_DURATION_MS = 3000L;
    private static final long VISIBLE_DURATION_MS = 5000L;

    private VisibilityCallback callback;

    public SubtitleHandler(VisibilityCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback == null)
            return;
        if (msg.what == MSG_SHOW) {
            callback.setSubtitleVisibility(true);
            super.sendMessageDelayed(obtainMessage(MSG_HIDE), VISIBLE_DURATION_MS);
        } else if (msg.what == MSG_HIDE) {
            callback.setSubtitleVisibility(false);
            sendMessageDelayed(obtainMessage(MSG_SHOW), HIDDEN_DURATION_MS);
        }
    }

    public void setSubtitleShown(boolean visible) {
        // Clearing the queue first means at most one show/hide chain is pending, so repeated calls
        // do not stack cycles.
        super.removeCallbacksAndMessages(null); // clear all callbacks & messages
        if (visible) {
            obtainMessage(MSG_SHOW).sendToTarget();
        } else {
            // Hiding is applied directly, and with the queue cleared no later message shows the
            // subtitle again.
            callback.setSubtitleVisibility(false);
        }
    }

    public interface VisibilityCallback {
        void setSubtitleVisibility(boolean visible);
    }

}
