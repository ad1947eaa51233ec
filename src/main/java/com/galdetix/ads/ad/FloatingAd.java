package com.galdetix.ads.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.we.interfaces.AdViewListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A floating ad in the given container. This build has no ad server: the load fails and the
 * listener is told so, on the main thread.
 */
public class FloatingAd {

    public FloatingAd(Activity activity, ViewGroup container, final AdViewListener listener, final String positionId,
                      int width, int height, int timeoutMillis) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("positionId", positionId);
                    json.put("msg", "no ad");
                } catch (JSONException e) {
                    // the bare object still tells the failure
                }
                listener.onAdFailed(json);
            }
        });
    }
}
