/*
 * Base class with null-to-zero unboxing helpers, two empty overridable hooks, and a main-looper
 * handler that shows a toast for each message's what value.
 */
package com.melrevik.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;

import com.melrevik.util.ToastUtil;

public abstract class BaseMessageActivity {
    private MainThreadHandler mainHandler;

    /**
     * Null maps to 0; any other value is returned unchanged.
     */
    public static Integer unboxInteger(Integer x) {
        return x == null ? 0 : x;
    }

    public static Long unboxLong(Long x) {
        return x == null ? 0L : x;
    }

    public void showMessageRes(@StringRes int resId) {
    }

    public void onHandleStop() {
    }

    private static class MainThreadHandler extends Handler {
        MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            ToastUtil.show(msg.what);
        }
    }
}
