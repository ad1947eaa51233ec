/*
 * Fetches the list of ad sources (strategies) for one ad slot and hands them to a
 * StrategyListener. requestStrategy checks that the queue exists and the host can be reached, then
 * enqueues a request. The queue calls getBody, which fills new builders through initBuilders and
 * encodes a protobuf BidRequest. parseNetworkResponse decodes a StrategyResponse and records its
 * uid. deliverResponse turns each Strategy into an ADStrategy plus one StrategyConfig. Failures go
 * to onErrorResponse with 600100 for setup, transport and parse errors, 600103 for an empty or
 * unusable response, or the server's own code.
 */
package com.selmetix.sdk.common.request;

import android.text.TextUtils;

import com.selmetix.logger.SigmobLog;
import com.selmetix.sdk.common.SdkConfig;
import com.selmetix.sdk.common.utils.ArgumentChecks;
import com.selmetix.sdk.common.models.ADStrategy;
import com.selmetix.sdk.common.models.ModelBuilderCreator;
import com.selmetix.sdk.common.models.sigdsp.pb.AdSlot;
import com.selmetix.sdk.common.models.sigdsp.pb.App;
import com.selmetix.sdk.common.models.sigdsp.pb.BidRequest;
import com.selmetix.sdk.common.models.sigdsp.pb.Device;
import com.selmetix.sdk.common.models.sigdsp.pb.DeviceId;
import com.selmetix.sdk.common.models.sigdsp.pb.Geo;
import com.selmetix.sdk.common.models.sigdsp.pb.Network;
import com.selmetix.sdk.common.models.ssp.pb.Strategy;
import com.selmetix.sdk.common.models.ssp.pb.StrategyResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyRequest extends ApiRequest<StrategyResponse> {

    static final String AD_RESPONSES_DIR = "ad-responses";
    private static final String HEADERS_KEY = "headers";
    private static final String BODY_KEY = "body";
    private static final String ADM_KEY = "adm";
    /**
     * May be null or empty; it is sent as the slot id only when non-empty, and it is passed back
     * as the requestId of onSuccess.
     */
    private final String adSlotId;
    private final StrategyListener listener;
    private final String userId;
    private final int adslotType;
    private Network.Builder networkBuilder;
    private AdSlot.Builder adSlotBuilder;
    private Device.Builder deviceBuilder;
    private App.Builder appBuilder;
    private Geo.Builder geoBuilder;

    public StrategyRequest(String url, int adslotType, String customAdSlotId, String userId, StrategyListener listener) {
        // The error listener is null because deliverError is overridden to report to the
        // StrategyListener.
        super(url, Request.Method.POST, null);
        // The delivery methods call the listener without null checks, so a null listener is
        // rejected here.
        ArgumentChecks.Checks.checkNotNull(listener);
        this.adSlotId = customAdSlotId;
        this.listener = listener;
        this.adslotType = adslotType;
        this.userId = userId;
        // Replaces the base policy: one attempt with a 3000 ms timeout and no retries.
        setRetryPolicy(new DefaultRetryPolicy(3000, 0, 0.0f));
        setShouldCache(false);

    }

    /**
     * Every early exit reports through the listener only when it is non-null.
     */
    public static void requestStrategy(String url, int adslotType, String customAdSlotId, String userId, StrategyListener listener) {
        if (RequestManager.getRequestQueue() == null) {
            if (listener != null) {
                listener.onErrorResponse(customAdSlotId, adslotType, 600100, "RequestQueue is null");
            }
            return;
        }
        try {
            // A malformed URL throws here, and the catch below reports it with code 600100.
            URL urlCls = new URL(url);
            String host = urlCls.getHost();
            // Checking the host before enqueueing means an unreachable server is reported at once,
            // without a network attempt.
            if (!RequestUtils.isHostAvailable(host)) {
                if (listener != null) {
                    listener.onErrorResponse(customAdSlotId, adslotType, 600100, "can't connection server");
                }
                return;
            }

            StrategyRequest strategyRequest = new StrategyRequest(url, adslotType, customAdSlotId, userId, listener);
            RequestManager.getRequestQueue().add(strategyRequest);

        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            if (listener != null) {
                listener.onErrorResponse(customAdSlotId, adslotType, 600100, e.getMessage());
            }
        }

    }

    /**
     * Runs on every getBody call, so each body is built from new builders. The slot carries
     * exactly one adslot_type, and user_id and adslot_id are set only when non-empty.
     */
    private void initBuilders() {
        appBuilder = ModelBuilderCreator.createApp();
        deviceBuilder = ModelBuilderCreator.createDevice();
        DeviceId.Builder deviceId = ModelBuilderCreator.createDeviceId();
        if (!TextUtils.isEmpty(userId)) {
            deviceId.user_id(userId);
        }
        deviceBuilder.did(deviceId.build());

        networkBuilder = ModelBuilderCreator.createNetwork();

        adSlotBuilder = ModelBuilderCreator.createAdSlot();
        adSlotBuilder.adslot_type.add(adslotType);
        if (!TextUtils.isEmpty(adSlotId)) {
            adSlotBuilder.adslot_id(adSlotId);
        }

    }

    @Override
    protected Response<StrategyResponse> parseNetworkResponse(NetworkResponse response) {

        try {
            // A decode failure becomes a ParseError, which reaches deliverError and is reported as
            // 600100.
            StrategyResponse strategyResponse = StrategyResponse.ADAPTER.decode(response.data);
            // The uid is stored in SdkConfig here, before delivery, even if delivery later reports
            // an error.
            SdkConfig.getInstance().setUid(strategyResponse.uid);
            return Response.success(strategyResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable throwable) {
            return Response.error(new ParseError(throwable));
        }
    }

    @Override
    protected void deliverResponse(StrategyResponse response) {
        SigmobLog.d("strategy response: " + response);
        List<ADStrategy> adStrategies = null;
        StrategyConfig strategyConfig;
        try {
            // An empty strategy list is always an error. Code 0 means no server error was given,
            // so 600103 is used. Otherwise the server's code and message are passed on.
            if (response.strategy == null || response.strategy.size() <= 0) {
                if (response.code == 0) {
                    listener.onErrorResponse(adSlotId, adslotType, 600103, "strategyResponse code 0");
                } else {
                    listener.onErrorResponse(adSlotId, adslotType, response.code, response.error_message);
                    SigmobLog.e(adSlotId + " ERROR_SIGMOB_STRATEGY " + response.code);
                }
                return;
            } else {
                int size = response.strategy.size();
                adStrategies = new ArrayList<>(response.strategy.size());
                for (int i = 0; i < size; i++) {
                    Strategy strategy = response.strategy.get(i);

                    Map<String, Object> options = new HashMap<>();
                    // Copies the options into a new map, which is also handed to ADStrategy.
                    if (strategy.options.size() > 0) {
                        options.putAll(strategy.options);
                    }

                    // For appId the "appId" option wins. Failing that, a strategy named "sigmob"
                    // in any case, such as "Sigmob", uses the SDK's configured appId, and anything
                    // else gets "". A non-String option value throws ClassCastException, which the
                    // catch below reports.
                    String appId = "";
                    if (options.get("appId") != null) {
                        appId = (String) options.get("appId");
                    } else if (strategy.name.equalsIgnoreCase("sigmob")) {
                        appId = SdkConfig.getInstance().getAppId();
                    }
                    String channelId = "";
                    if (!TextUtils.isEmpty(strategy.channel_id)) {
                        channelId = strategy.channel_id;
                    }

                    String apiKey = "";
                    if (options.get("apiKey") != null) {
                        apiKey = (String) options.get("apiKey");
                    }
                    // Same order as appId, except that a "sigmob" strategy without the option
                    // falls back to adSlotId.
                    String placementId = "";
                    if (options.get("placementId") != null) {
                        placementId = (String) options.get("placementId");
                    } else if (strategy.name.equalsIgnoreCase("sigmob")) {
                        placementId = adSlotId;
                    }

                    ADStrategy adStrategy = new ADStrategy(strategy.adapter,
                            strategy.name,
                            options,
                            channelId,
                            appId,
                            apiKey,
                            adslotType,
                            placementId, adSlotId, strategy.ad_expire_time
                    );

                    adStrategy.setExtraCloseCallBack(strategy.enable_extra_close_callback);
                    adStrategies.add(adStrategy);
                }
            }

        } catch (Throwable e) {
            SigmobLog.e("strategy exception ", e);
            listener.onErrorResponse(adSlotId, adslotType, 600103, e.getMessage());
            return;
        }
        try {
            strategyConfig = new StrategyConfig();
            // The concurrency limit and the per-channel timeout are copied straight from the
            // response.
            strategyConfig.maxConcurrent = response.max_concurrent_operation_count;
            strategyConfig.timeoutSeconds = response.single_channel_timeout;
        } catch (Throwable throwable) {
            SigmobLog.e("strategy exception ", throwable);
            listener.onErrorResponse(adSlotId, adslotType, 600103, throwable.getMessage());
            return;
        }
        // An exception thrown by onSuccess itself is reported as 600103, so a listener can get
        // onErrorResponse after onSuccess has already started.
        try {
            listener.onSuccess(adStrategies, strategyConfig, adSlotId);
        } catch (Throwable e) {
            SigmobLog.e("strategy exception ", e);
            listener.onErrorResponse(adSlotId, adslotType, 600103, e.getMessage());
        }

    }

    @Override
    public void deliverError(VolleyError error) {
        // Timeouts, connection errors and parse errors all end here with code 600100 and Volley's
        // message.
        listener.onErrorResponse(adSlotId, adslotType, 600100, error.getMessage());
    }

    @Override
    public String getBodyContentType() {
        // The body is raw protobuf bytes, not form or JSON data.
        return "application/octet-stream";
    }

    @Override
    public byte[] getBody() {
        initBuilders();
        BidRequest request = null;
        try {
            BidRequest.Builder requestBuilder = ModelBuilderCreator.createBidRequest();
            requestBuilder.app(appBuilder.build());
            requestBuilder.slots.add(adSlotBuilder.build());
            requestBuilder.device(deviceBuilder.build());
            requestBuilder.network(networkBuilder.build());

            // The options map is created when absent, so the GDPR entry always has a map to go
            // into.
            if (requestBuilder.options == null) {
                requestBuilder.options = new HashMap<>();
            }
            requestBuilder.options.put("gdpr_consent_status", SdkConfig.getInstance().getGdprConsentStatus());

            request = requestBuilder.build();
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
        }

        // When building failed the body is null, and the failure is logged.
        if (request == null) {
            SigmobLog.e("builder Ads Post entry fail ");
            return null;
        }
        SigmobLog.d(this.getUrl() + " send strategy request: " + request.toString());

        // Protobuf wire encoding of the BidRequest.
        return request.encode();
    }

    public StrategyListener getListener() {
        return listener;
    }

    /**
     * Receives the outcome of one strategy request: the converted list with its config, or an
     * error code and message.
     */
    public interface StrategyListener {

        void onSuccess(List<ADStrategy> adStrategyList, StrategyConfig strategyConfig, String requestId);

        void onErrorResponse(String adslotId, int adslotType, int code, String msg);
    }
}
