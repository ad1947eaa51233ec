/*
 * Validates an ad unit, reads a broadcast identifier from the local extras and then hands off to
 * the subclass's startLoading. Any failure is reported to the listener as an information-lost
 * error. Receiver registration reads the stored broadcastId, so loadAdUnit should run before
 * registerReceiver for the receiver to get the loaded identifier.
 */
package com.selmetix.sdk.base.common;

import android.content.Context;

import com.selmetix.logger.SigmobLog;
import com.selmetix.sdk.base.models.BaseAdUnit;
import com.selmetix.sdk.common.models.SigmobError;

import java.util.Map;

public abstract class BroadcastAdLoader extends BaseAdLoader {


    protected BaseAdUnit adUnit;


    protected String unitId;

    private EventForwardingBroadcastReceiver receiver;

    /**
     * Holds 0 until loadAdUnit reads it from the extras.
     */
    protected long broadcastId;

    protected AdLoadListener listener = null;

    protected BroadcastAdLoader(AdLoadListener listener) {
        this.listener = listener;
    }

    public String getUnitId() {
        return unitId;
    }


    protected abstract void startLoading(Context context, AdLoadListener listener);

    /**
     * Each call replaces the stored receiver, so unregisterReceiver only reaches the most recent
     * one.
     */
    public void registerReceiver(Context context, BaseAdUnit adUnit, Map<String, Object> localExtras) {
        this.receiver = new EventForwardingBroadcastReceiver(adUnit, listener, broadcastId);
        this.receiver.register(this.receiver, context);
    }

    public void loadAdUnit(Context context, Map<String, Object> localExtras, BaseAdUnit adUnit) {
        if (isValidAdUnit(adUnit)) {
            this.adUnit = adUnit;
            SigmobLog.d("baseAdUnitValid success");
            try {
                // The unboxing cast means a missing key, or a non-Long value, fails here; both
                // cases are caught and reported.
                broadcastId = (Long) localExtras.get("broadcastIdentifier");
            } catch (ClassCastException | NullPointerException e) {
                SigmobLog.e("LocalExtras contained an incorrect type.");
                listener.onLoadFailed(adUnit, SigmobError.ERROR_SIGMOB_INFORMATION_LOSE.toString());
                // Returning here keeps startLoading from running without a broadcast identifier.
                return;
            }
            startLoading(context, listener);
        } else {
            // A failed check gives the same error as a bad identifier.
            listener.onLoadFailed(adUnit, SigmobError.ERROR_SIGMOB_INFORMATION_LOSE.toString());
        }

    }


    protected abstract boolean isValidAdUnit(BaseAdUnit adUnit);

    /*
     *设置广告单元ID
     * */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void unregisterReceiver() {
        // Keeps a call made before any registerReceiver from failing.
        if (receiver != null) {
            receiver.unregister(receiver);
        }
    }

}
