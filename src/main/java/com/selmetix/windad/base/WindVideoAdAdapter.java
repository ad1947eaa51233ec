package com.selmetix.windad.base;

import android.app.Activity;
import android.content.Context;

import com.selmetix.sdk.common.models.ADStrategy;
import com.selmetix.windad.WindAdRequest;

/**
 * Base of the adapters of the ad networks a rewarded video can come from; each network subclasses
 * it directly and reports through the connector.
 */
public abstract class WindVideoAdAdapter {
    private WindVideoAdConnector connector;

    public void initWithWADVideoAdConnector(WindVideoAdConnector connector) {
        this.connector = connector;
    }

    protected WindVideoAdConnector getConnector() {
        return connector;
    }

    public abstract void initializeSdk(Context context, ADStrategy strategy);

    public abstract boolean isInit();

    public abstract boolean isReady(ADStrategy strategy);

    public abstract void loadAd(WindAdRequest request, ADStrategy strategy);

    public abstract void presentVideoAd(Activity activity, ADStrategy strategy);

    /** Forgets the loaded ads. */
    public abstract void reset();
}
