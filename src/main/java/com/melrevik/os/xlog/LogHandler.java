/*
 * Processes queued BaseLog messages on its looper: each entry is scheduled with this handler,
 * which may post delayed follow-ups, and is then sent through view if one is set; null entries are
 * skipped.
 */
package com.melrevik.os.xlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LogHandler extends Handler {
    public LogView view;

    public LogHandler(Looper looper) {
        super(looper);
    }

    public void setView(LogView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseLog log = (BaseLog) msg.obj;
        if (log == null) {
            return;
        }
        log.schedule(this);
        if (view != null) {
            log.send(view);
        }
    }
}
