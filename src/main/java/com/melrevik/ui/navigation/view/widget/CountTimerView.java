/*
 * Text skip button that counts whole seconds down on a java.util.Timer and shows the count as "N
 * skip". Each tick is posted to the main thread and handed to the listener. The text changes only
 * when a caller passes the value back through notifyCountTimeChange. The last tick reports
 * countDownFinished and cancels the timer.
 */
package com.melrevik.ui.navigation.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.melrevik.R;
import com.app.cache.ThreadHelper;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimerView extends AppCompatTextView implements CountView {

    private Timer timer;
    /**
     * Decremented on the Timer thread and read later in the posted runnable, so the listener gets
     * whatever value is current when that runnable runs.
     */
    private int remainingSeconds;
    private String skipText;
    private OnCountTimeChangeListener countDownListener;
    private boolean canDisplay = false;

    public CountTimerView(Context context) {
        super(context);
        loadSkipText(context);
    }

    public CountTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadSkipText(context);
    }

    public CountTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadSkipText(context);
    }

    private void loadSkipText(Context context) {
        if (context == null) {
            return;
        }
        skipText = context.getString(R.string.skip);
    }

    @Override
    public void startCountDown(long duration) {
        if (timer != null) {
            return;
        }
        int seconds = toSeconds(duration);
        // Durations under 1000 ms, or zero and below, finish at once without starting a timer.
        if (seconds <= 1) {
            remainingSeconds = 0;
            canDisplay = false;
            setBackground(null);
            if (countDownListener != null) {
                countDownListener.countDownFinished();
            }
            return;
        }
        timer = new Timer();
        remainingSeconds = seconds;
        setTextWhenTimeChange(remainingSeconds);
        canDisplay = true;
        // Delay 0 makes the first tick run immediately. Example: 5000 ms gives 6, the first tick
        // reports 5, later ticks report 4 down to 1, and the tick at about 5000 ms finishes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingSeconds > 1) {
                    remainingSeconds--;
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countDownListener != null) {
                                countDownListener.onCountTimeChange(remainingSeconds);
                            }
                        }
                    });
                } else {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countDownListener != null) {
                                countDownListener.countDownFinished();
                            }
                            // cancel nulls the timer, which lets startCountDown run again.
                            CountTimerView.this.cancel();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void setTextWhenTimeChange(int remainingSeconds) {
        // A negative count hides the text instead of showing it.
        if (remainingSeconds < 0) {
            canDisplay = false;
            return;
        }
        setText(remainingSeconds + " " + skipText);
    }

    private int toSeconds(long milliseconds) {
        if (milliseconds > 0) {
            // Example: 5000 ms gives 6 and 4500 ms gives 5, one more than the whole seconds.
            return (int) (1 + milliseconds / 1000);
        } else {
            return 0;
        }
    }

    @Override
    public void setCountDownFinishListener(OnCountTimeChangeListener listener) {
        countDownListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipping super.onDraw hides the text entirely while the button is disabled.
        if (!canDisplay) {
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    public void setCanDisplay(boolean canDisplay) {
        this.canDisplay = canDisplay;
        if (!canDisplay) {
            // The background is toggled along with the flag, so a disabled button shows neither
            // text nor background.
            setBackground(null);
        } else {
            setBackgroundResource(R.drawable.bg_splash_skip_btn);
        }
    }

    @Override
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void canShow() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void addOnBtnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public void notifyCountTimeChange(int timeRemaining) {
        setTextWhenTimeChange(timeRemaining);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so no ticks are posted after the view leaves the window.
        cancel();
    }
}
