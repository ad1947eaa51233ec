package com.zendevan.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the MVP pages: sets the page's layout, then lets it set up its views, bind its events
 * and ask for its data, in that order.
 */
public abstract class BaseActivity extends FragmentActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentView());
        onViewInitialized();
        bindEvent();
        performDataRequest();
    }

    protected abstract int provideContentView();

    protected void onViewInitialized() {
    }

    protected void bindEvent() {
    }

    protected void performDataRequest() {
    }

    protected void handlerPostDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
