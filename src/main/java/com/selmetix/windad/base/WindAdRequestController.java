/*
 * Runs the load-and-show cycle for one ad placement by spreading each load across third-party
 * adapters chosen from a server-sent strategy list. loadAd applies throttling filters, then either
 * fetches a fresh strategy list through requestStrategies or reuses the last one, and
 * loadConcurrently starts the first maxConcurrent strategies, with loadNextStrategy starting one
 * backup strategy per failure. Adapters report back through the bridge listener methods, which
 * update the shared adStatus, readyList, failedErrors and backupIndex state and post results to
 * the load and show listeners on a main-looper Handler. That Handler also carries the whole-load
 * timeout and a per-strategy timeout. showAd later picks the first strategy whose adapter is ready
 * and presents it, and every tracking event is tagged with the current loadId.
 */
package com.selmetix.windad.base;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowInsets;

import com.selmetix.logger.SigmobLog;
import com.selmetix.sdk.base.services.AdEventService;
import com.selmetix.sdk.common.ClientInfo;
import com.selmetix.sdk.common.SdkConfig;
import com.selmetix.sdk.common.utils.JsonUtils;
import com.selmetix.sdk.common.request.StrategyConfig;
import com.selmetix.sdk.common.request.StrategyRequest;
import com.selmetix.sdk.common.models.ADStrategy;
import com.selmetix.sdk.common.models.AdStatus;
import com.selmetix.sdk.common.mta.PointEntityCommon;
import com.selmetix.sdk.common.mta.PointEntityWind;
import com.selmetix.sdk.common.mta.PointEntityWindError;
import com.selmetix.windad.WindAdAdapterError;
import com.selmetix.windad.WindAdError;
import com.selmetix.windad.WindAdLifecycleManager;
import com.selmetix.windad.WindAdRequest;
import com.selmetix.windad.WindAds;
import com.selmetix.windad.common.PointEntityWindUtils;
import com.selmetix.windad.rewardedVideo.WindRewardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements both bridge listener interfaces so that each adapter created here reports load, play,
 * click and close events straight back to this controller. Adapter instances are cached by class
 * name in adapters and shared by every strategy that maps to the same class.
 */
public class WindAdRequestController implements WindVideoAdBridge.WindVideoAdBridgeLoadListener, WindVideoAdBridge.WindVideoAdBridgeShowListener {

    /**
     * Failure keys passed to onFindReadyAdapterLister.onFailed; showAd maps each key to a play
     * error, and any other string falls to the not-found-adapter error.
     */
    static final String STRATEGY_EMPTY_KEY = "STRATEGY_EMPTY";
    static final String READY_EMPTY_KEY = "READY_EMPTY";
    static final String ADSTATUS_ERROR_KEY = "ADSTATUS_ERROR";
    static final String NOT_ADAPTER_KEY = "NOT_ADAPTER";
    /**
     * Handler message codes. A loadTimeoutWhat message covers the whole load, while each
     * strategyTimeoutWhat message carries its strategy in msg.obj, so
     * removeMessages(strategyTimeoutWhat, strategy) cancels the timer for one strategy and leaves
     * the others running.
     */
    private final int loadTimeoutWhat = 1000;
    private final int strategyTimeoutWhat = 2000;
    private final String placementId;
    WindAdRequest request;
    /**
     * Server-ordered strategy list. It is replaced on every successful strategy response and
     * cleared when a load asks for a fresh list.
     */
    List<ADStrategy> strategies;
    private Map<String, WindVideoAdAdapter> adapters;
    private WindVideoAdBridge.WindVideoAdBridgeInitListener initListener;
    private WindAdRequestLoadLister loadListener;
    private WindAdRequestShowLister showListener;
    /**
     * Load and show state: Loading while adapters are working, Ready after the first success,
     * Playing, Click or Close during display, and None after resetState.
     */
    public AdStatus adStatus = AdStatus.AdStatusNone;
    /**
     * Holds adapter class names from proxy.getAdapterClsName, not strategies, so one entry covers
     * every strategy served by that adapter class.
     */
    List<String> readyList;
    private Handler handler;
    private WindAdRequestProxy proxy;
    /**
     * Size of the first load wave. It is replaced by the server's maxConcurrent whenever that
     * value is non-zero, and loadConcurrently treats zero or less as "all strategies".
     */
    private int maxConcurrent = 4;// default is 4
    /**
     * Index of the next strategy for loadNextStrategy to start. Setting it to strategies.size()
     * after a success stops any further backup loads.
     */
    private int backupIndex = 0;
    /**
     * Per-strategy timeout in milliseconds, replaced by config.timeoutSeconds * 1000 when the
     * server sends a non-zero value. The whole-load timeout comes separately from
     * SdkConfig.loadAdTimeout.
     */
    private long loadTimeout = 15 * 1000;
    /**
     * Adapter failures for the current load, keyed "name-placementId". A load fails as a whole
     * once the key count equals strategies.size().
     */
    Map<String, WindAdAdapterError> failedErrors;
    /**
     * Counts of loadAd calls that a filter stopped. loadAd(boolean) reports them with the next
     * real request and then zeroes them.
     */
    private int loadCount = 0;
    private int loadingFilters;
    private int gdprFilters;
    private int playingFilters;
    private int intervalFilters;
    private int initFilters;
    /**
     * Scene value taken from the show options, attached to the "start" tracking event.
     */
    private String adScene;
    String loadId;
    /**
     * readyTime is set when a strategy list arrives and cleared on failure or close. lastLoadTime
     * is stamped at each real load. judgeWhetherExcuteLoadRequest compares both with the current
     * time.
     */
    long readyTime, lastLoadTime;

    public WindAdRequestController(WindAdRequest request, WindAdRequestProxy proxy, WindVideoAdBridge.WindVideoAdBridgeInitListener initListener, WindAdRequestLoadLister loadListener, WindAdRequestShowLister showListener) {
        this.loadListener = loadListener;
        this.showListener = showListener;
        this.initListener = initListener;
        strategies = new ArrayList<>();
        readyList = new ArrayList<>();
        adapters = new HashMap<String, WindVideoAdAdapter>(1);
        this.proxy = proxy;
        strategyNames = "";
        failedErrors = new HashMap<String, WindAdAdapterError>();
        this.request = request;
        this.placementId = this.request.getPlacementId();
        // A new id is generated again on every real load, so events from different loads can be
        // told apart.
        loadId = UUID.randomUUID().toString();
        readyTime = 0;
        lastLoadTime = 0;

        // The Handler is bound to the main looper, so the timeouts and every posted listener call
        // run on the main thread whatever thread the adapters call back on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case loadTimeoutWhat:
                        // A whole-load timeout that fires after the load already succeeded or
                        // failed is ignored; only a load still in progress is failed.
                        if (adStatus != AdStatus.AdStatusLoading) {
                            break;
                        }
                        SigmobLog.e("loadAd Timeout load id " + loadId);
                        readyTime = 0;
                        reportError("timeout", null, WindAdError.ERROR_SIGMOB_AD_TIME_OUT.getErrorCode(), WindAdError.ERROR_SIGMOB_AD_TIME_OUT.getMessage());
                        // State is reset before the listener is told, so a listener that starts a
                        // new load sees AdStatusNone rather than Loading, which would be filtered
                        // as WindFilterLoadingBreak.
                        resetState();
                        if (WindAdRequestController.this.loadListener != null) {
                            WindAdRequestController.this.loadListener.onVideoAdLoadFail(WindAdError.ERROR_SIGMOB_AD_TIME_OUT, placementId);
                        }
                        break;

                    case strategyTimeoutWhat:
                        try {


                            // The per-strategy timeout is routed through the ordinary
                            // adapter-failure path, so it counts toward failedErrors and also
                            // starts the next backup strategy.
                            Object obj = msg.obj;
                            if (obj instanceof ADStrategy) {
                                ADStrategy strategy = (ADStrategy) obj;


                                SigmobLog.e(String.format("loadAd strategy name %s, placementId %s Timeout load id %s", strategy.getName(), strategy.getPlacement_id(), loadId));
                                String er = String.format("loadAd strategy name %s, placementId %s Timeout", strategy.getName(), strategy.getPlacement_id());
                                final WindAdAdapterError adapterError = new WindAdAdapterError(WindAdError.ERROR_SIGMOB_AD_TIME_OUT.getErrorCode(), er);
                                adapterDidFailToLoadRewardVideoAdWithStrategy(strategy, adapterError);
                            }
                        } catch (Throwable e) {
                            SigmobLog.e("loadAd strategy name" + e.getMessage());
                        }

                        break;
                }
            }
        };
    }

    /**
     * Clearing readyTime stops the next loadAd from treating the old strategy list as still
     * reusable, and removing the load timeout prevents a second failure callback for the same
     * load.
     */
    private void notifyLoadFailed(final WindAdError error) {
        readyTime = 0;
        handler.removeMessages(loadTimeoutWhat);
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (loadListener != null) {
                    loadListener.onVideoAdLoadFail(error, placementId);
                }
            }
        });
    }

    private void notifyVideoClosed(final WindRewardInfo rewardInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onVideoAdClosed(rewardInfo, placementId);
                }
            }

        });
    }

    /**
     * Sends an error event enriched with the current loadId and the grouped strategy-name string;
     * strategy may be null for errors that belong to no strategy.
     */
    private void reportError(String event, final ADStrategy strategy, int code, String msg) {
        PointEntityWindUtils.WindError(event, request, strategy, code, msg, new PointEntityWindUtils.OnPointEntityExtraInfo() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWindError) {
                    PointEntityWindError error = (PointEntityWindError) object;
                    error.setLoad_id(loadId);
                    error.setVlist(getStrategyNames());
                }
            }
        });
    }

    private void notifyPlayError(final WindAdError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onVideoAdPlayError(error, placementId);
                }
            }
        });
    }

    /**
     * Cached result of updateStrategyNames, rebuilt on each strategy response and lazily whenever
     * it is empty.
     */
    private String strategyNames = "";

    /**
     * Returns null, not an empty group string, while no strategies are loaded.
     */
    protected String getStrategyNames() {
        if (strategies.size() == 0) {
            return null;
        }
        if (TextUtils.isEmpty(strategyNames)) {
            updateStrategyNames();
        }

        return strategyNames;
    }

    /**
     * Groups strategy names by load wave. The first maxConcurrent names share one bracket and each
     * backup gets its own. With strategies A, B, C, D and maxConcurrent 2 the result is
     * "[[A,B],[C],[D]]"; with maxConcurrent 0 or 4 it is "[[A,B,C,D]]".
     */
    private void updateStrategyNames() {
        final StringBuilder strategy = new StringBuilder();

        List<ADStrategy> reorderedStrategies;
        if (maxConcurrent == 0 || maxConcurrent >= strategies.size()) {
            reorderedStrategies = strategies;
        } else {
            int offset = 0;
            List<ADStrategy> front = strategies.subList(offset, maxConcurrent);
            reorderedStrategies = front;
        }


        strategy.append("[");
        strategy.append("[");
        for (Iterator<ADStrategy> iterator = reorderedStrategies.iterator(); iterator.hasNext(); ) {
            ADStrategy l = iterator.next();
            strategy.append(l.getName());
            if (iterator.hasNext()) {
                strategy.append(",");
            }
        }
        strategy.append("]");
        // Appends the strategies past the first wave one by one; this runs only when the first
        // wave was cut short by maxConcurrent.
        if (reorderedStrategies.size() < strategies.size()) {
            for (Iterator<ADStrategy> iterator = strategies.subList(reorderedStrategies.size(), strategies.size()).iterator(); iterator.hasNext(); ) {
                ADStrategy l = iterator.next();
                strategy.append(",");
                strategy.append("[");
                strategy.append(l.getName());
                strategy.append("]");
            }
        }
        strategy.append("]");
        strategyNames = strategy.toString();
    }

    /**
     * Logs the request event, then asks the strategy server for this placement's list. Success
     * continues into loadConcurrently, while an error ends the load with a mapped error.
     */
    private void requestStrategies() {
        PointEntityWindUtils.WindInit("request", request, new PointEntityWindUtils.OnPointEntityExtraInfo() {

            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind start = (PointEntityWind) object;
                    start.setLoad_id(loadId);
                }

            }
        });

        StrategyRequest.requestStrategy(SdkConfig.getInstance().getStrategyUrl(), request.getAdType(), placementId, request.getUserId(), new StrategyRequest.StrategyListener() {
            @Override
            public void onErrorResponse(String requestId, int statusCode, int code, String msg) {

                // The strategy request failed. Code and message are mapped to a known WindAdError,
                // and an unknown code falls back to ERROR_SIGMOB_STRATEGY_EMPTY with the raw code
                // and message set as its text.
                resetState();
                SigmobLog.e("error_code  " + code + " msg: " + msg);
                readyTime = 0;
                reportError("request", null, code, msg);
                WindAdError windAdError = WindAdError.getWindAdError(code);
                if (windAdError == null) {
                    windAdError = WindAdError.ERROR_SIGMOB_STRATEGY_EMPTY;
                    windAdError.setMessage("error_code  " + code + " msg: " + msg);
                }


                PointEntityWindUtils.WindInit("respond", request, new PointEntityWindUtils.OnPointEntityExtraInfo() {
                    @Override
                    public void onAddExtra(Object object) {
                        if (object instanceof PointEntityCommon) {
                            PointEntityWind common = (PointEntityWind) object;
                            // Sub-category "0" marks a failed respond event, against "1" in the
                            // success branch below.
                            common.setSub_category("0");
                            common.setLoad_id(loadId);
                        }
                    }
                });

                notifyLoadFailed(windAdError);

            }

            @Override
            public void onSuccess(List<ADStrategy> strats, StrategyConfig config, String requestId) {
                strategies = strats;
                // readyTime starts counting from the arrival of the strategy list, not from an ad
                // becoming ready; judgeWhetherExcuteLoadRequest uses it to reuse this list within
                // the load-expired window.
                readyTime = System.currentTimeMillis();
                if (config.maxConcurrent != 0) {
                    WindAdRequestController.this.maxConcurrent = config.maxConcurrent;
                }

                // Names are rebuilt after maxConcurrent may have changed, so the grouping matches
                // the wave loadConcurrently is about to start.
                updateStrategyNames();


                if (config.timeoutSeconds != 0) {
                    WindAdRequestController.this.loadTimeout = config.timeoutSeconds * 1000;
                }

                loadConcurrently();

                // The no-argument getReadyAdapter lists cached adapter instances for the
                // strategies, so an empty list here means loadConcurrently could create no adapter
                // for any strategy, and the load fails at once.
                if (getReadyAdapter().isEmpty() == true) {
                    resetState();
                    notifyLoadFailed(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER);
                }

                PointEntityWindUtils.WindInit("respond", request, new PointEntityWindUtils.OnPointEntityExtraInfo() {
                    @Override
                    public void onAddExtra(Object object) {
                        if (object instanceof PointEntityWind) {
                            PointEntityWind common = (PointEntityWind) object;
                            common.setSub_category("1");
                            common.setVlist(getStrategyNames());
                            common.setLoad_id(loadId);
                        }
                    }
                });
            }
        });

    }


    @Override
    public void adapterDidAdClickWithStrategy(final ADStrategy strategy) {
        AdEventService.getInstance().record("click", loadId);
        adStatus = AdStatus.AdStatusClick;
        PointEntityWindUtils.WindTracking("click", request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind common = (PointEntityWind) object;
                    common.setLoad_id(loadId);
                    common.setVlist(getStrategyNames());


                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    // The click is reported with the strategy's sig placement id, not this
                    // controller's placementId.
                    showListener.onVideoAdClicked(strategy.getSig_placement_id());
                }
            }

        });
        SigmobLog.i("adapterDidAdClickWithStrategy() called with: strategy = [" + strategy + "]");
    }

    @Override
    public void adapterDidCloseRewardVideoAdWithStrategy(final ADStrategy strategy, boolean didCompleteVideo) {
        AdEventService.getInstance().record("close", loadId);
        lastLoadTime = 0;
        adStatus = AdStatus.AdStatusClose;
        readyTime = 0;
        // A reward event is tracked only when the adapter reports the video as completed; the
        // close event is tracked in both cases.
        if (didCompleteVideo) {
            PointEntityWindUtils.WindTracking("reward", request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
                @Override
                public void onAddExtra(Object object) {
                    if (object instanceof PointEntityWind) {
                        PointEntityWind common = (PointEntityWind) object;
                        common.setLoad_id(loadId);
                        common.setVlist(getStrategyNames());


                    }
                }
            });
        }
        PointEntityWindUtils.WindTracking("close", request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind common = (PointEntityWind) object;
                    common.setLoad_id(loadId);
                    common.setVlist(getStrategyNames());

                }
            }
        });
        resetState();
        notifyVideoClosed(new WindRewardInfo(request.getAdType(), strategy.getSig_placement_id(), didCompleteVideo));
    }

    @Override
    public void adapterDidFailToLoadRewardVideoAdWithStrategy(ADStrategy str, final WindAdAdapterError adapterError) {

        final ADStrategy strategy = getStrategy(str);
        SigmobLog.e("adapterDidFailToLoadRewardVideoAdWithStrategy() called with: strategy = [" + strategy.getName() + "], error = [" + adapterError + "]");
        reportError("load", strategy, adapterError.getErrorCode(), adapterError.getMessage());
        handler.removeMessages(strategyTimeoutWhat, strategy);
        failedErrors.put(strategy.getName() + "-" + strategy.getPlacement_id(), adapterError);
        loadNextStrategy();

        if (strategy == null || failedErrors.keySet().size() == strategies.size()) {
            // A late failure after the load already became ready or was reset by a timeout changes
            // nothing that the listener sees.
            if (adStatus != AdStatus.AdStatusLoading) {
                return;
            }
            readyTime = 0;
            reportError("notready", strategy, adapterError.getErrorCode(), adapterError.getMessage());
            resetState();
            handler.removeMessages(strategyTimeoutWhat);
            handler.removeMessages(loadTimeoutWhat);
            WindAdError windAdError = null;
            // Only a lone "sigmob" strategy passes its own adapter error code through; any other
            // mix reports the generic request error. A code with no matching WindAdError falls
            // back to RTB_SIG_DSP_NO_ADS_ERROR.
            if ((strategy.getName().equals("sigmob")) && (strategies.size() == 1)) {
                windAdError = WindAdError.getWindAdError(adapterError.getErrorCode());
            } else {
                windAdError = WindAdError.ERROR_SIGMOB_REQUEST;
            }
            if (windAdError == null) {
                windAdError = WindAdError.RTB_SIG_DSP_NO_ADS_ERROR;
            }

            // The message lists every recorded failure, so it is built before failedErrors is
            // cleared.
            windAdError.setMessage(buildFailureMessage());
            failedErrors.clear();
            notifyLoadFailed(windAdError);


        }


    }

    /**
     * Builds a JSON array with one single-entry map per failure key, for example [{"A-p1":
     * errorA}, {"B-p2": errorB}], serialized by JsonUtils. Order follows HashMap iteration, not
     * load order.
     */
    private String buildFailureMessage() {
        List<Object> report = new ArrayList();
        for (String name : failedErrors.keySet()) {
            Map<String, Object> o = new HashMap<String, Object>();
            o.put(name, failedErrors.get(name));
            report.add(o);
        }
        return JsonUtils.toJson(report);
    }

    @Override
    public void adapterDidFailToPlayingRewardVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError adapterError) {

        try {
            resetState();
            WindAdError windAdError = WindAdError.ERROR_SIGMOB_AD_PLAY;

            Map<String, Object> o = new HashMap<String, Object>();
            o.put(strategy.getName(), adapterError);
            String ct = JsonUtils.toJson(o);
            windAdError.setMessage(ct);

            reportError("start", strategy, adapterError.getErrorCode(), adapterError.getMessage());
            notifyPlayError(windAdError);
            return;
        } catch (Exception e) {
            WindAdError windAdError = WindAdError.ERROR_SIGMOB_AD_PLAY;
            windAdError.setMessage(e.getMessage());
            notifyPlayError(windAdError);
            e.printStackTrace();
        }


    }

    /**
     * Starts at most one backup strategy per call.
     */
    private void loadNextStrategy() {


        if (backupIndex < strategies.size()) {

            ADStrategy strategy = strategies.get(backupIndex);


            SigmobLog.d(" internalLoadAd backupIndex " + backupIndex + " name " + strategy.getName());


            // The index moves forward before adapterLoad runs, because adapterLoad can fail
            // synchronously and re-enter this method through
            // adapterDidFailToLoadRewardVideoAdWithStrategy; the nested call then moves on to the
            // next strategy instead of retrying the same one.
            backupIndex++;
            adapterLoad(strategy);

        }


    }

    @Override
    public void adapterDidLoadAdSuccessRewardVideoAd(ADStrategy mStrategy) {
        final ADStrategy strategy = getStrategy(mStrategy);

        handler.removeMessages(strategyTimeoutWhat, strategy);

        PointEntityWindUtils.WindTracking("ready",
                request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
                    @Override
                    public void onAddExtra(Object object) {
                        if (object instanceof PointEntityWind) {
                            PointEntityWind common = (PointEntityWind) object;
                            common.setLoad_id(loadId);
                            common.setVlist(getStrategyNames());


                        }
                    }
                });
        strategy.setReady();

        String clsName = proxy.getAdapterClsName(strategy);


        backupIndex = strategies.size();

        if (readyList.contains(clsName) == false) {
            readyList.add(clsName);
        }
        SigmobLog.d("adapterDidLoadAdSuccessRewardVideoAd() called with: strategy = [" + strategy + "]");
        if (adStatus == AdStatus.AdStatusReady) {
            SigmobLog.d("has send notify videoAd load success, don't do again");

        } else if (adStatus == AdStatus.AdStatusLoading) {
            adStatus = AdStatus.AdStatusReady;
            handler.removeMessages(strategyTimeoutWhat);
            handler.removeMessages(loadTimeoutWhat);
            notifyLoadSuccess();

        } else {
            SigmobLog.d("not do videoAd load ad");
        }
    }

    private void notifyLoadSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onVideoAdLoadSuccess(placementId);
                }
            }
        });
        SigmobLog.i("notify VideoAd Load Success");
    }


    @Override
    public void adapterDidPlayCompleteRewardVideoAdWithStrategy(ADStrategy strategy) {
    }

    @Override
    public void adapterDidPlayEndRewardVideoAdWithStrategy(ADStrategy strategy) {
        notifyPlayEnd();
    }

    private void notifyPlayEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onVideoAdPlayEnd(placementId);
                }
            }
        });
    }

    @Override
    public void adapterDidRreLoadFailRewardVideoAdWithStrategy(final ADStrategy strategy) {


        if (adStatus != AdStatus.AdStatusLoading) {
            SigmobLog.d("not do videoAd load ad");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadListener != null) {
                        loadListener.onVideoAdPreLoadFail(strategy.getSig_placement_id());
                    }
                } catch (Throwable e) {
                    SigmobLog.e(e.getMessage());
                }
            }
        });

    }

    @Override
    public void adapterDidRreLoadSuccessRewardVideoAdWithStrategy(final ADStrategy strategy) {


        if (adStatus != AdStatus.AdStatusLoading) {
            SigmobLog.d("not do videoAd load ad");
            return;

        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadListener != null) {
                        loadListener.onVideoAdPreLoadSuccess(strategy.getSig_placement_id());
                    }
                } catch (Throwable e) {
                    SigmobLog.e(e.getMessage());
                }
            }
        });

    }

    @Override
    public void adapterDidStartPlayingRewardVideoAdWithStrategy(ADStrategy strategyClickID) {
        ADStrategy strategy = getStrategy(strategyClickID);
        AdEventService.getInstance().record("start", loadId);
        strategy.resetReady();
        final int position = strategies.indexOf(strategy) + 1;
        PointEntityWindUtils.WindTracking("start", request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind common = (PointEntityWind) object;

                    common.setLoad_id(loadId);
                    common.setVlist(getStrategyNames());
                    common.setAd_scene(adScene);
                    common.setSub_category(String.valueOf(position));

                }
            }
        });
        SigmobLog.d("adapterDidStartPlayingRewardVideoAdWithStrategy() called with: strategy = [" + strategy + "] " + position);
        notifyPlayStart();
    }

    private void notifyPlayStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onVideoAdPlayStart(placementId);
                }
            }
        });
    }

    /**
     * Returns true only when the strategy already holds a loaded, unexpired ad that its adapter
     * confirms; that also stops backups and makes loadConcurrently end its wave. In every other
     * case it returns false after starting a load, queueing the strategy with the proxy until its
     * adapter finishes initializing, or reporting a failure.
     */
    public boolean adapterLoad(final ADStrategy strategy) {
        final WindVideoAdAdapter adapter = getAdapterWithADStrategy(strategy);
        if (adapter != null) {
            if (strategy.getReadyTime() != 0 && !strategy.isExpired() && adapter.isReady(strategy)) {
                backupIndex = strategies.size();
                SigmobLog.d(strategy.getName() + " cls: " + strategy.getAdapterClass() + " ready");
                return true;
            } else {
                // Any earlier timeout for this strategy is replaced, so a reload restarts its full
                // loadTimeout window.
                handler.removeMessages(strategyTimeoutWhat, strategy);
                Message msg = new Message();
                msg.what = strategyTimeoutWhat;
                msg.obj = strategy;
                handler.sendMessageDelayed(msg, loadTimeout);
                try {
                    if (adapter.isInit() == true) {
                        PointEntityWindUtils.WindTracking("load", request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
                            @Override
                            public void onAddExtra(Object object) {
                                if (object instanceof PointEntityWind) {
                                    PointEntityWind common = (PointEntityWind) object;
                                    common.setLoad_id(loadId);
                                    common.setVlist(getStrategyNames());

                                }
                            }
                        });
                        // The load id is stamped on the shared request before the adapter's load,
                        // which then runs 100 ms later on the main-looper handler rather than
                        // inside this call.
                        request.setLoadId(loadId);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.loadAd(request, strategy);
                            }
                        }, 100);

                        return false;
                    } else {
                        proxy.addLoadAdQueueWaitAdapterInitComplete(strategy, this);
                        SigmobLog.e(strategy.getName() + " cls: " + strategy.getAdapterClass() + "is not have init success!");
                        return false;
                    }
                } catch (Throwable throwable) {
                    // A throw from the adapter is turned into a code-0 load failure, which counts
                    // toward failedErrors and starts a backup.
                    adapterDidFailToLoadRewardVideoAdWithStrategy(strategy, new WindAdAdapterError(0, throwable.getMessage()));
                    return false;
                }
            }

        } else {
            // When no adapter could be created, the strategy is handed to the proxy queue with no
            // per-strategy timeout set; the whole-load timeout still applies.
            proxy.addLoadAdQueueWaitAdapterInitComplete(strategy, this);
            SigmobLog.e(strategy.getName() + " cls: " + strategy.getAdapterClass() + " can't find adapter !");
            return false;
        }
    }

    /**
     * Runs only in the Ready state. It restarts the first wave, where strategies that are still
     * loaded return true at once and end the loop.
     */
    public void autoload() {
        if (adStatus == AdStatus.AdStatusReady) {
            loadConcurrently();
        }
    }


    /**
     * Clears the ready marks on both the controller and every strategy. It is called before a new
     * load, before a show, and before any failure or close is reported.
     */
    protected void resetState() {
        adStatus = AdStatus.AdStatusNone;
        readyList.clear();
        for (ADStrategy strategy : strategies) {
            strategy.resetReady();
        }
    }

    /**
     * Starts the first wave. Example: with 6 strategies and maxConcurrent 4, indexes 0 to 3 load
     * and backupIndex becomes 4, so the first failure starts index 4.
     */
    protected void loadConcurrently() {
        int length;
        if (maxConcurrent <= 0) {
            length = strategies.size();
        } else {
            length = Math.min(strategies.size(), maxConcurrent);
        }

        SigmobLog.d(String.format(" internalLoadAd  length %d, size %d, mMaxConcurrent %d", length, strategies.size(), maxConcurrent));
        backupIndex = length;

        for (int i = 0; i < length; i++) {
            final ADStrategy strategy = strategies.get(i);

            SigmobLog.d(" internalLoadAd index " + i + " name " + strategy.getName());
            // Makes sure the adapter instance exists and is cached before adapterLoad looks it up
            // again.
            getAdapterWithADStrategy(strategy);

            if (adapterLoad(strategy)) {
                break;
            }

        }
    }

    /**
     * Drops all pending timeouts and posted listener calls, then releases the listeners, proxy and
     * adapter map. Methods that reach the proxy or adapters dereference them, so the controller is
     * not usable afterwards.
     */
    public void destory() {
        handler.removeCallbacksAndMessages(null);
        adapters.clear();
        loadListener = null;
        proxy = null;
        showListener = null;
        initListener = null;
        adapters = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        SigmobLog.w("lid " + request.getLoadId() + " pid " + request.getPlacementId() + "finalize");
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }

    /**
     * Returns null when the proxy gives no class name. Otherwise it returns the cached instance,
     * or creates and caches one through initializeChannelAdapter.
     */
    public WindVideoAdAdapter getAdapterWithADStrategy(ADStrategy strategy) {

        String clsName = proxy.getAdapterClsName(strategy);
        WindVideoAdAdapter adapter = null;
        if (!TextUtils.isEmpty(clsName)) {
            adapter = getAdapterWithClsName(clsName);
            if (adapter == null) {
                adapter = initializeChannelAdapter(strategy);
            }
        }

        return adapter;
    }

    public WindVideoAdAdapter getAdapterWithClsName(String clsName) {
        return adapters.get(clsName);
    }

    /**
     * Despite the name, this returns every cached adapter instance, one entry per strategy,
     * without asking whether it is ready. Strategies that share an adapter class therefore add the
     * same instance more than once.
     */
    public List<WindVideoAdAdapter> getReadyAdapter() {
        List<WindVideoAdAdapter> adapters = new ArrayList<WindVideoAdAdapter>();
        for (ADStrategy strategy : strategies) {
            String clsName = proxy.getAdapterClsName(strategy);
            WindVideoAdAdapter adapter = getAdapterWithClsName(clsName);
            if (adapter != null) {
                adapters.add(adapter);
            }
        }

        return adapters;
    }

    /**
     * Preconditions are checked in order: Ready state, then a non-empty strategy list, then a
     * non-empty readyList. The list is then walked in server order, and the first strategy whose
     * class is in readyList, is not expired and whose adapter reports ready is handed to the
     * lister.
     */
    public void getReadyAdapter(onFindReadyAdapterLister lister) {
        if (adStatus != AdStatus.AdStatusReady) {
            SigmobLog.e("adStatus not ready  is " + adStatus);
            if (lister != null) {
                lister.onFailed(READY_EMPTY_KEY);
            }
            return;
        }
        if (strategies.isEmpty()) {
            SigmobLog.e("strategies is empty");
            if (lister != null) {
                lister.onFailed(STRATEGY_EMPTY_KEY);
            }
            return;
        }
        if (readyList.isEmpty()) {
            SigmobLog.e("readyList is empty");
            if (lister != null) {
                lister.onFailed(READY_EMPTY_KEY);
            }
            return;
        }

        // the found adapter carries over to later strategies when no lister takes it
        WindVideoAdAdapter adapter = null;
        for (ADStrategy strategy : strategies) {
            String clsName = proxy.getAdapterClsName(strategy);
            if (!TextUtils.isEmpty(clsName) && !strategy.isExpired() && readyList.contains(clsName)) {
                adapter = getAdapterWithClsName(clsName);
                if (adapter != null && adapter.isReady(strategy)) {
                    SigmobLog.i("getReadyAdapter isReady true " + strategy.getAdapterClass() + "load Id " + loadId);
                } else {
                    SigmobLog.i("getReadyAdapter isReady false " + strategy.getAdapterClass() + "load Id " + loadId);
                    adapter = null;
                }
            }
            final boolean expired = strategy.isExpired();
            final WindVideoAdAdapter foundAdapter = adapter;
            // An askad event is tracked for each strategy visited up to and including the chosen
            // one. Example: if A's class is not ready and B's is, askad goes out for A with "0"
            // and for B with "1", followed by sdkopen for B.
            PointEntityWindUtils.WindTracking("askad", request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
                @Override
                public void onAddExtra(Object object) {
                    if (object instanceof PointEntityWind) {
                        PointEntityWind common = (PointEntityWind) object;
                        common.setLoad_id(loadId);
                        common.setSub_category(foundAdapter != null ? "1" : "0");
                        HashMap<String, String> options = new HashMap<>();
                        options.put("expired", expired ? "1" : "0");
                        common.setOptions(options);
                        common.setVlist(getStrategyNames());
                    }
                }
            });
            if (adapter != null && lister != null) {
                PointEntityWindUtils.WindTracking("sdkopen", request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
                    @Override
                    public void onAddExtra(Object object) {
                        if (object instanceof PointEntityWind) {
                            PointEntityWind common = (PointEntityWind) object;
                            common.setLoad_id(loadId);
                            common.setVlist(getStrategyNames());
                        }
                    }
                });
                lister.onSuccess(adapter, strategy);
                return;
            }
        }
        if (lister != null) {
            lister.onFailed(READY_EMPTY_KEY);
        }
    }

    public List<String> getReadyList() {
        return readyList;
    }

    public List<ADStrategy> getStrategies() {
        return strategies;
    }

    /**
     * Matches on placement id while ignoring case and returns the first match, or the argument
     * itself when no listed strategy matches.
     */
    public ADStrategy getStrategy(ADStrategy clickID) {
        ADStrategy realStrategy = clickID;
        for (ADStrategy tmp : strategies) {
            if (tmp.getPlacement_id().equalsIgnoreCase(realStrategy.getPlacement_id())) {
                realStrategy = tmp;
                break;
            }
        }
        return realStrategy;
    }


    /**
     * A cached adapter is reset and reused. Otherwise the class is loaded by name and accepted
     * only if its direct superclass is WindVideoAdAdapter, so deeper subclasses yield null. It is
     * then wired to a bridge whose listeners point at this controller, initialized with the app
     * context, registered for lifecycle events and cached. Failures are logged, and the result is
     * null when no adapter was created.
     */
    public WindVideoAdAdapter initializeChannelAdapter(ADStrategy strategy) {
        String clsName = proxy.getAdapterClsName(strategy);
        WindVideoAdAdapter adapter = getAdapterWithClsName(clsName);
        if (adapter != null) {
            adapter.reset();
            SigmobLog.d("find already initialize Adapter: " + strategy.getName());
            return adapter;
        }


        try {
            Class adapterCls;
            adapterCls = Class.forName(clsName);
            Class superCls = adapterCls.getSuperclass();
            if (superCls == WindVideoAdAdapter.class) {
                PointEntityWindUtils.WindTracking("init", request, strategy, new PointEntityWindUtils.OnPointEntityExtraInfo() {
                    @Override
                    public void onAddExtra(Object object) {
                        if (object instanceof PointEntityWind) {
                            PointEntityWind common = (PointEntityWind) object;
                            common.setLoad_id(loadId);
                            common.setVlist(getStrategyNames());

                        }
                    }
                });
                WindVideoAdBridge bridge = WindVideoAdBridge.Bridge();
                bridge.setAdBridgeInitListener(initListener);
                bridge.setExtraParams(strategy.getOptions());
                bridge.setAdBridgeLoadListener(WindAdRequestController.this);
                bridge.setAdBridgeShowListener(WindAdRequestController.this);

                Object obj = adapterCls.newInstance();
                adapter = (WindVideoAdAdapter) obj;
                SigmobLog.e("initializeChannelAdapter " + adapter + " id " + placementId);
                adapter.initWithWADVideoAdConnector(bridge);

                adapter.initializeSdk(WindAds.sharedAds().getContext(), strategy);
                if (WindAdLifecycleManager.getInstance() != null) {
                    WindAdLifecycleManager.getInstance().addLifecycleListener(adapter);
                }
                adapters.put(clsName, adapter);
                SigmobLog.i("initializeSdk: " + strategy.getName() + " cls: " + clsName + "success");

            }
        } catch (Throwable t) {
            SigmobLog.e("can't init adapter", t);
        }
        return adapter;
    }

    /**
     * True when any strategy's adapter class is in readyList and that adapter reports ready for
     * the strategy. Unlike getReadyAdapter with a lister, it checks neither adStatus nor expiry,
     * and any exception makes it return false.
     */
    public boolean isReady() {
        try {

            for (ADStrategy strategy : strategies) {
                String clazz = proxy.getAdapterClsName(strategy);
                if (readyList == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(clazz) && readyList.contains(clazz)) {
                    WindVideoAdAdapter adapter = getAdapterWithADStrategy(strategy);
                    if (adapter != null && adapter.isReady(strategy)) {
                        SigmobLog.i("isReady true " + strategy.getAdapterClass() + "load Id " + loadId);
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Checks run in this order, and the first match wins. First, a load within getLoadPeriodTime
     * of the last one is throttled: with a period of 5000 ms and a last load 2000 ms ago, the call
     * gets WindFilterLoadInterval. Next come the display states and an ongoing load. Finally, a
     * strategy list that arrived within getLoadExpired is reused rather than fetched again.
     */
    public WindFilter judgeWhetherExcuteLoadRequest() {
        if (SdkConfig.getInstance().getLoadPeriodTime() + lastLoadTime > System.currentTimeMillis()) {
            SigmobLog.e("load interval Time error");

            return WindFilter.WindFilterLoadInterval;

        } else if (adStatus == AdStatus.AdStatusClick || adStatus == AdStatus.AdStatusClose || adStatus == AdStatus.AdStatusPlaying) {

            return WindFilter.WindFilterPlayBreak;

        } else if (adStatus == AdStatus.AdStatusLoading) {
            return WindFilter.WindFilterLoadingBreak;
        } else if (SdkConfig.getInstance().getLoadExpired() + readyTime > System.currentTimeMillis()) {

            SigmobLog.e("Ad is Ready,you can play it directly. ");

            return WindFilter.WindFilterReadyLoadInterval;

        } else {
            return WindFilter.WindFilterKeepGoing;
        }
    }

    public enum WindFilter {
        WindFilterKeepGoing, WindFilterLoadingBreak, WindFilterPlayBreak, WindFilterLoadInterval, WindFilterReadyLoadInterval
    }

    /**
     * Calls stopped here are only counted, not retried. The counters ride along with the next
     * request event, so the server sees how many calls were skipped and why.
     */
    public void loadAd() {
        if (!WindAds.isInited) {
            SigmobLog.e("WindAds not initialize");
            initFilters++;
            loadingFilters++;
            // This error event is built directly with ad type "1" rather than from the request,
            // and this branch does not raise loadCount.
            final PointEntityWindError entity = PointEntityWindError.WindError("load",
                    WindAdError.ERROR_SIGMOB_NOT_INIT.getErrorCode(), "WindVideoAdRequest can't is null");
            entity.setAdtype(String.valueOf(1));
            entity.commit();
            notifyLoadFailed(WindAdError.ERROR_SIGMOB_NOT_INIT);
            return;
        } else if (ClientInfo.isGdprAllowed() == false) {
            SigmobLog.e(WindAdError.ERROR_SIGMOB_GDPR_DENIED.toString());
            PointEntityWindUtils.WindError("load", request, null, WindAdError.ERROR_SIGMOB_GDPR_DENIED.getErrorCode(), WindAdError.ERROR_SIGMOB_GDPR_DENIED.getMessage(), null);
            notifyLoadFailed(WindAdError.ERROR_SIGMOB_GDPR_DENIED);
            gdprFilters++;
            loadCount++;
            return;
        }

        WindFilter filter = judgeWhetherExcuteLoadRequest();

        switch (filter) {
            case WindFilterLoadInterval:
                loadCount++;
                intervalFilters++;
                SigmobLog.e("WindFilterLoadInterval " + request.getPlacementId());
                break;
            case WindFilterReadyLoadInterval:
                SigmobLog.i("WindFilterReadyLoadInterval");
                // The strategy list is recent enough, so the existing list is reused without a new
                // server request.
                loadAd(true);
                break;
            case WindFilterKeepGoing:
                SigmobLog.i("WindFilterKeepGoing");

                loadAd(false);
                break;
            case WindFilterPlayBreak:
                loadCount++;
                playingFilters++;
                SigmobLog.e("WindFilterPlayBreak " + request.getPlacementId());
                break;

            case WindFilterLoadingBreak:
                loadCount++;
                loadingFilters++;
                SigmobLog.e("WindFilterLoadingBreak " + request.getPlacementId());
                break;


        }


    }

    /**
     * The order matters: the state is reset and a new loadId is made before the Loading state and
     * the whole-load timeout are set. onVideoAdLoadStart is called directly on the caller's
     * thread, not posted. The request event reports load_count as skipped calls plus one, and
     * afterwards all filter counters are zeroed.
     */
    public void loadAd(boolean useLastStrategy) {
        resetState();
        failedErrors.clear();
        lastLoadTime = System.currentTimeMillis();
        loadId = UUID.randomUUID().toString();
        AdEventService.getInstance().record("load", loadId);
        adStatus = AdStatus.AdStatusLoading;
        long loadAdTimeout = SdkConfig.getInstance().loadAdTimeout();

        Message msg = new Message();
        msg.what = loadTimeoutWhat;

        handler.sendMessageDelayed(msg, loadAdTimeout);


        loadListener.onVideoAdLoadStart(placementId);

        final PointEntityWind pointEntityWind = PointEntityWind.WindTracking("request", request.getPlacementId(), String.valueOf(request.getAdType()));
        pointEntityWind.setLoad_count(String.valueOf(loadCount + 1));
        pointEntityWind.setLoading_filters(String.valueOf(loadingFilters));
        pointEntityWind.setGdpr_filters(String.valueOf(gdprFilters));
        pointEntityWind.setPlaying_filters(String.valueOf(playingFilters));
        pointEntityWind.setInterval_filters(String.valueOf(intervalFilters));
        pointEntityWind.setLoad_id(loadId);
        pointEntityWind.setInit_filters(String.valueOf(initFilters));
        pointEntityWind.commit();
        loadCount = 0;
        loadingFilters = 0;
        gdprFilters = 0;
        playingFilters = 0;
        intervalFilters = 0;
        initFilters = 0;

        if (!useLastStrategy) {


            SigmobLog.i("load ad not use lastStrargy loadId " + loadId);


            // A fresh load discards the old list and readyTime, so the filter cannot reuse it
            // while the strategy request is in progress.
            strategies.clear();
            readyTime = 0;
            requestStrategies();
            return;

        } else {


            SigmobLog.i("load ad use lastStrargy loadId " + loadId);
            loadConcurrently();

        }


    }


    /**
     * With an Activity, every cached adapter is registered for lifecycle events, and on API 23 and
     * above the root window insets are handed to ClientInfo. On success the state is reset, which
     * empties readyList so isReady turns false, and then set to Playing. The load id and show
     * options are attached to the strategy before the adapter presents the ad.
     */
    public void showAd(Activity activity, HashMap<String, String> options) {

        if (activity != null) {
            for (String key : adapters.keySet()) {

                WindVideoAdAdapter adapter = adapters.get(key);
                WindAdLifecycleManager.getInstance().addLifecycleListener(adapter);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    ClientInfo.getInstance().setWindowInsets(rootWindowInsets);
                }

            }

        }
        final WindAdRequestController requestController = this;
        getReadyAdapter(new onFindReadyAdapterLister() {
            @Override
            public void onSuccess(WindVideoAdAdapter adapter, ADStrategy strategy) {


                if (adapter != null) {
                    resetState();
                    adStatus = AdStatus.AdStatusPlaying;
                    request.setLoadId(loadId);
                    strategy.setSig_load_id(loadId);


                    if (options != null) {
                        // The ad_scene option is kept for the "start" tracking event, and all
                        // options are merged into the strategy for the adapter.
                        adScene = options.get("ad_scene");
                        strategy.addOptions(options);
                    } else {
                        adScene = null;
                    }

                    WindVideoAdBridge bridge = WindVideoAdBridge.Bridge();
                    bridge.setAdBridgeInitListener(initListener);
                    bridge.setAdBridgeLoadListener(requestController);
                    bridge.setAdBridgeShowListener(requestController);

                    adapter.presentVideoAd(activity, strategy);
                    return;
                }

                reportError("play", null, WindAdError.ERROR_REQUEST_APP_NOT_SET_STRATEGY.getErrorCode(), WindAdError.ERROR_REQUEST_APP_NOT_SET_STRATEGY.getMessage());
                notifyPlayError(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER);

            }

            @Override
            public void onFailed(String err) {
                // Turns a getReadyAdapter failure key into the play error for the listener; any
                // unknown key is reported with its own text.
                switch (err) {
                    case STRATEGY_EMPTY_KEY:
                        notifyPlayError(WindAdError.ERROR_REQUEST_APP_NOT_SET_STRATEGY);
                        reportError("play", null, WindAdError.ERROR_REQUEST_APP_NOT_SET_STRATEGY.getErrorCode(), WindAdError.ERROR_REQUEST_APP_NOT_SET_STRATEGY.getMessage());
                        break;
                    case READY_EMPTY_KEY:
                        notifyPlayError(WindAdError.ERROR_SIGMOB_NOT_READY);
                        reportError("play", null, WindAdError.ERROR_SIGMOB_NOT_READY.getErrorCode(), WindAdError.ERROR_SIGMOB_NOT_READY.getMessage());
                        break;
                    default:
                        notifyPlayError(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER);
                        reportError("play", null, WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER.getErrorCode(), err);
                        break;
                }


            }
        });

    }

    /**
     * Supplied by the owner. It maps a strategy to its adapter class name and queues strategies
     * whose adapter has not finished initializing.
     */
    public interface WindAdRequestProxy {
        String getAdapterClsName(ADStrategy strategy);

        int getLoadReadyCount();

        void addLoadAdQueueWaitAdapterInitComplete(ADStrategy strategy, WindAdRequestController controller);
    }

    /**
     * Load callbacks. Most arrive posted on the main thread; onVideoAdLoadStart is called on the
     * thread that called loadAd.
     */
    public interface WindAdRequestLoadLister {
        void onVideoAdLoadSuccess(String placementId);

        void onVideoAdLoadStart(String placementId);


        void onVideoAdPreLoadSuccess(String placementId);

        void onVideoAdPreLoadFail(String placementId);


        void onVideoAdLoadFail(WindAdError error, String placementId);


    }

    /**
     * Show callbacks, posted on the main thread. onVideoAdClicked receives the strategy's sig
     * placement id rather than the controller's placementId.
     */
    public interface WindAdRequestShowLister {

        void onVideoAdClosed(WindRewardInfo rewardInfo, String placementId);

        void onVideoAdPlayError(WindAdError error, String placementId);

        void onVideoAdPlayStart(String placementId);

        void onVideoAdPlayEnd(String placementId);

        void onVideoAdClicked(String sigPlacementId);

        void onVideoAdPlayComplete(String sigPlacementId);
    }


    /**
     * Result of getReadyAdapter: onSuccess gets the chosen adapter and strategy, and onFailed gets
     * one of the failure key constants.
     */
    interface onFindReadyAdapterLister {
        void onSuccess(WindVideoAdAdapter adapter, ADStrategy strategy);

        void onFailed(String err);
    }
}
