/*
 * Relays lifecycle callbacks from a video ad adapter to up to three listeners: one for
 * initialisation, one for loading and preloading, and one for playback and clicks. Each connector
 * method drops the adapter argument and forwards only the strategy, plus an error or the
 * completion flag where the callback has one. A listener that is null causes its callbacks to be
 * dropped silently. Any Throwable a listener throws is caught and logged, so it never propagates
 * back into the adapter that raised the callback.
 */
package com.selmetix.windad.base;

import com.selmetix.logger.SigmobLog;
import com.selmetix.sdk.common.models.ADStrategy;
import com.selmetix.windad.WindAdAdapterError;

import java.util.Map;

public class WindVideoAdBridge implements WindVideoAdConnector {
    /**
     * Returns a new bridge on every call rather than a shared instance, so listeners must be set
     * on the object that is handed to the adapter.
     */
    public static WindVideoAdBridge Bridge() {
        return new WindVideoAdBridge();
    }

    /**
     * Public, unlike the load and show listener interfaces, which are package-private, so code
     * outside this package can only name and implement this one.
     */
    public interface WindVideoAdBridgeInitListener<T extends ADStrategy> {
        void adapterDidInitSuccessVideoAdWithStrategy(T strategy);

        void adapterDidInitFailVideoAdWithStrategy(T strategy, WindAdAdapterError error);
    }

    interface WindVideoAdBridgeLoadListener<T extends ADStrategy> {
        void adapterDidLoadAdSuccessRewardVideoAd(T strategy);

        void adapterDidFailToLoadRewardVideoAdWithStrategy(T strategy, WindAdAdapterError error);

        /**
         * Receives the preload-success callback forwarded by adapterDidPreLoadSuccessVideoAd.
         */
        void adapterDidRreLoadSuccessRewardVideoAdWithStrategy(T strategy);

        void adapterDidRreLoadFailRewardVideoAdWithStrategy(T strategy);

    }

    interface WindVideoAdBridgeShowListener<T extends ADStrategy> {
        void adapterDidStartPlayingRewardVideoAdWithStrategy(T strategy);

        void adapterDidFailToPlayingRewardVideoAdWithStrategy(T strategy, WindAdAdapterError error);

        void adapterDidAdClickWithStrategy(T strategy);

        /**
         * rewarded carries the isComplete flag that the adapter passes to adapterDidCloseVideoAd.
         */
        void adapterDidCloseRewardVideoAdWithStrategy(T strategy, boolean rewarded);

        void adapterDidPlayEndRewardVideoAdWithStrategy(T strategy);

        void adapterDidPlayCompleteRewardVideoAdWithStrategy(T strategy);
    }

    /**
     * Raw-typed listener fields; each is null until its setter is called, and a null field
     * disables forwarding for that group of callbacks.
     */
    private WindVideoAdBridgeInitListener       initListener;
    private WindVideoAdBridgeLoadListener       loadListener;
    private WindVideoAdBridgeShowListener       showListener;
    /**
     * Holds the map reference given to setExtraParams as is; no method here reads or copies it.
     */
    private Map<String, Object>                 extraParams;

    void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }


    /**
     * Catches Throwable rather than Exception, so errors thrown by the listener are also
     * contained. The log text is the method name joined directly to the message, so a null message
     * logs as "adapterDidAdClicknull".
     */
    @Override
    public void adapterDidAdClick(WindVideoAdAdapter adapter, ADStrategy strategy) {
        try {
            if (showListener != null) {
                showListener.adapterDidAdClickWithStrategy(strategy);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidAdClick" + t.getMessage());
        }
    }

    /**
     * The adapter's isComplete flag is passed on unchanged as the rewarded argument of the show
     * listener.
     */
    @Override
    public void adapterDidCloseVideoAd(WindVideoAdAdapter adapter, boolean isComplete, ADStrategy strategy) {
        try {
            if (showListener != null) {
                showListener.adapterDidCloseRewardVideoAdWithStrategy(strategy, isComplete);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidCloseVideoAd" + t.getMessage());
        }
    }

    /**
     * Load failures go to the load listener, and playback failures go to the show listener.
     */
    @Override
    public void adapterDidFailToLoadVideoAd(WindVideoAdAdapter adapter, WindAdAdapterError error, ADStrategy strategy) {
        try {
            if (loadListener != null) {
                loadListener.adapterDidFailToLoadRewardVideoAdWithStrategy(strategy, error);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidFailToLoadVideoAd" + t.getMessage());
        }
    }

    @Override
    public void adapterDidFailToPlayingVideoAd(WindVideoAdAdapter adapter, WindAdAdapterError error, ADStrategy strategy) {
        try {
            if (showListener != null) {
                showListener.adapterDidFailToPlayingRewardVideoAdWithStrategy(strategy, error);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidFailToPlayingVideoAd" + t.getMessage());
        }
    }

    /**
     * Both init callbacks reach the init listener only; nothing is forwarded to the load or show
     * listeners here.
     */
    @Override
    public void adapterDidInitFail(WindVideoAdAdapter adapter, WindAdAdapterError error, ADStrategy strategy) {
        try {
            if (initListener != null) {
                initListener.adapterDidInitFailVideoAdWithStrategy(strategy, error);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidInitFail" + t.getMessage());
        }
    }

    @Override
    public void adapterDidInitSuccess(WindVideoAdAdapter adapter, ADStrategy strategy) {
        try {
            if (initListener != null) {
                initListener.adapterDidInitSuccessVideoAdWithStrategy(strategy);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidInitSuccess" + t.getMessage());
        }
    }

    @Override
    public void adapterDidLoadAdSuccessVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy) {
        try {
            if (loadListener != null) {
                loadListener.adapterDidLoadAdSuccessRewardVideoAd(strategy);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidLoadAdSuccessVideoAd" + t.getMessage());
        }
    }

    @Override
    public void adapterDidPlayCompleteVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy) {
        try {
            if (showListener != null) {
                showListener.adapterDidPlayCompleteRewardVideoAdWithStrategy(strategy);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidPlayCompleteVideoAd" + t.getMessage());
        }
    }


    @Override
    public void adapterDidPlayEndVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy) {
        try {
            if (showListener != null) {
                showListener.adapterDidPlayEndRewardVideoAdWithStrategy(strategy);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidPlayEndVideoAd" + t.getMessage());
        }
    }

    /**
     * Preload failure carries no error object, so the load listener receives only the strategy.
     */
    @Override
    public void adapterDidPreLoadFailVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy) {
        try {
            if (loadListener != null) {
                loadListener.adapterDidRreLoadFailRewardVideoAdWithStrategy(strategy);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidPreLoadFailVideoAd" + t.getMessage());
        }
    }

    @Override
    public void adapterDidPreLoadSuccessVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy) {
        try {
            if (loadListener != null) {
                loadListener.adapterDidRreLoadSuccessRewardVideoAdWithStrategy(strategy);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidPreLoadSuccessVideoAd" + t.getMessage());
        }
    }

    @Override
    public void adapterDidStartPlayingVideoAd(WindVideoAdAdapter adapter, ADStrategy strategy) {
        try {
            if (showListener != null) {
                showListener.adapterDidStartPlayingRewardVideoAdWithStrategy(strategy);
            }
        } catch (Throwable t) {
            SigmobLog.e("adapterDidStartPlayingVideoAd" + t.getMessage());
        }
    }

    /**
     * Each setter replaces any earlier listener, and passing null turns that group's callbacks
     * off; only one listener per group is held.
     */
    public void setAdBridgeInitListener(WindVideoAdBridgeInitListener listener) {
        this.initListener = listener;
    }

    public void setAdBridgeLoadListener(WindVideoAdBridgeLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdBridgeShowListener(WindVideoAdBridgeShowListener listener) {
        this.showListener = listener;
    }


}
