package com.selmetix.windad.base;

import com.selmetix.sdk.common.models.ADStrategy;
import com.selmetix.windad.WindAdAdapterError;

/**
 * Told by the ad network adapters how their video ads go.
 */
public interface WindVideoAdConnector {

    void adapterDidAdClick(WindVideoAdAdapter adapter, ADStrategy strategy);

    void adapterDidCloseVideoAd(WindVideoAdAdapter adapter, boolean isComplete, ADStrategy strategy);

    void adapterDidFailToLoadVideoAd(WindVideoAdAdapter adapter, WindAdAdapterError error, ADStrategy strategy);

    void adapterDidFailToPlayingVideoAd(WindVideoAdAdapter adapter, WindAdAdapterError error, ADStrategy strategy);

    void adapterDidInitFail(WindVideoAdAdapter adapter, WindAdAdapterError error, ADStrategy strategy);

    void adapterDidInitSuccess(WindVideoAdAdapter adapter, ADStrategy strategy);

    void adapterDidLoadAdSuccessVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy);

    void adapterDidPlayCompleteVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy);

    void adapterDidPlayEndVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy);

    void adapterDidPreLoadFailVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy);

    void adapterDidPreLoadSuccessVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy);

    void adapterDidStartPlayingVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy);
}
