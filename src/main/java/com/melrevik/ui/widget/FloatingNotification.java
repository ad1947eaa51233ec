package com.melrevik.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.app.cache.DraweeImageLoader;

/**
 * A banner shown for a few seconds at the top of the screen over other apps (a push or task
 * reminder); a tap starts its click intent. Nothing is shown without the overlay permission.
 */
public class FloatingNotification {

    private static final long SHOW_DURATION = 5000;

    private final Context context;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private CharSequence title;
    private CharSequence message;
    private CharSequence time;
    private String icon;
    private Intent clickIntent;
    private int pushId;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private FloatingNotification(Context context) {
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static class Builder {
        private final FloatingNotification notification;

        public Builder(Context context) {
            notification = new FloatingNotification(context);
        }

        public Builder setIcon(String icon) {
            notification.icon = icon;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            notification.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            notification.message = message;
            return this;
        }

        public Builder setTime(CharSequence time) {
            notification.time = time;
            return this;
        }

        public Builder setClickIntent(Intent intent) {
            notification.clickIntent = intent;
            return this;
        }

        public Builder setPushId(int pushId) {
            notification.pushId = pushId;
            return this;
        }

        public FloatingNotification build() {
            return notification;
        }
    }

    /**
     * Builds and shows the banner of a push.
     */
    public static FloatingNotification create(Context context, int pushId, String url, CharSequence description,
                                              CharSequence msg, CharSequence time, int appId,
                                              Intent clickIntent, Intent deleteIntent) {
        FloatingNotification notification = new Builder(context)
                .setPushId(pushId)
                .setIcon(url)
                .setTitle(description)
                .setMessage(msg)
                .setTime(time)
                .setClickIntent(clickIntent)
                .build();
        notification.show();
        return notification;
    }

    public void show() {
        if (view != null || windowManager == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
            return;
        }
        view = LayoutInflater.from(context).inflate(R.layout.floating_notification, null);
        SimpleDraweeView iconView = (SimpleDraweeView) view.findViewById(R.id.floating_icon);
        TextView titleView = (TextView) view.findViewById(R.id.floating_title);
        TextView messageView = (TextView) view.findViewById(R.id.floating_message);
        TextView timeView = (TextView) view.findViewById(R.id.floating_time);
        if (!TextUtils.isEmpty(icon)) {
            DraweeImageLoader.displayImage(iconView, icon);
        }
        titleView.setText(title);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        timeView.setText(time);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickIntent != null) {
                    try {
                        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(clickIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        try {
            windowManager.addView(view, lp);
            handler.postDelayed(dismissTask, SHOW_DURATION);
        } catch (Exception e) {
            view = null;
            e.printStackTrace();
        }
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (view != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view = null;
        }
    }
}
