package com.melrevik.os.datacenter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The event source the screens observe. Each change is handed to every registered
 * {@link MarketObserver} on the main thread, as a bare String key or a Pair of key and value.
 */
public class DataCenterEvent {
    private final List<MarketObserver> observers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addObserver(MarketObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(MarketObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void notifyObservers(final Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(data);
                }
            });
        } else {
            dispatch(data);
        }
    }

    private void dispatch(Object data) {
        MarketObserver[] copy;
        synchronized (observers) {
            copy = observers.toArray(new MarketObserver[observers.size()]);
        }
        for (MarketObserver observer : copy) {
            try {
                observer.update(this, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
