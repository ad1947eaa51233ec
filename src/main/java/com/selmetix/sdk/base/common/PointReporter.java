/*
 * Builds analytics records ("points") from package data, network responses and errors, touch
 * events, downloads, load requests and ad units, and submits each one by calling commit on it.
 * Most reporters follow one path: create a point entity, set an action type and category, let an
 * optional ResultCallback add or override fields, copy ad details in with fillAdFields, then
 * commit. The order of the callback and fillAdFields differs between methods, so it decides which
 * values survive. reportAppInfoAsync and reportInstallOptionsAsync build their record on a
 * ThreadPoolFactory worker rather than on the caller's thread. The only state read from outside is
 * the SdkConfig singleton's context and hashes.
 */
package com.selmetix.sdk.base.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;

import com.selmetix.logger.SigmobLog;
import com.selmetix.sdk.base.models.BaseAdUnit;
import com.selmetix.sdk.base.models.LoadAdRequest;
import com.selmetix.sdk.common.SdkConfig;
import com.selmetix.sdk.common.mta.PointEntityApp;
import com.selmetix.sdk.common.mta.PointEntityBase;
import com.selmetix.sdk.common.mta.PointEntityClick;
import com.selmetix.sdk.common.mta.PointEntityCommon;
import com.selmetix.sdk.common.mta.PointEntitySigmob;
import com.selmetix.sdk.common.mta.PointEntitySigmobError;
import com.selmetix.sdk.common.task.thread.ThreadPoolFactory;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class PointReporter {

    /**
     * Hook that receives the freshly built point before it is committed, so a caller can set extra
     * fields; the point arrives typed as Object, which is why every implementation here checks
     * instanceof before casting.
     */
    public interface ResultCallback {
        void onResult(Object o);
    }

    /**
     * Same data as reportAppInfo, but it uses the typed PointEntityApp setters and does the
     * package-manager lookup off the calling thread.
     */
    public static void reportAppInfoAsync(final Context context, final PackageInfo info) {
        ThreadPoolFactory.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PointEntityApp point = new PointEntityApp();
                point.setAc_type("10");
                // If the label lookup throws, app_name stays unset and the remaining fields are
                // still committed.
                try {
                    String name = context.getPackageManager().getApplicationLabel(info.applicationInfo).toString();
                    point.setApp_name(name);
                } catch (Throwable ignored) {
                }

                point.setPackage_name(info.packageName);
                point.setUpdate(String.valueOf(info.lastUpdateTime));
                point.setApp_version(info.versionName);
                point.commit();

            }
        });
    }

    /**
     * Runs on the caller's thread and puts the package fields into an options map rather than
     * typed setters, using SdkConfig's context instead of a passed one.
     */
    public static void reportAppInfo(PackageInfo info) {
        PointEntityBase point = new PointEntityBase();
        point.setAc_type("10");

        Map<String, String> options = new HashMap<>();

        try {
            String name = String.valueOf(SdkConfig.getInstance().getContext().getPackageManager().getApplicationLabel(info.applicationInfo));
            options.put("app_name", name);
        } catch (Throwable ignored) {
        }

        options.put("package_name", info.packageName);

        options.put("update", String.valueOf(info.lastUpdateTime));

        options.put("app_version", info.versionName);

        point.setOptions(options);

        point.commit();
    }

    /**
     * Response fields are copied only when both request and response are non-null; with a null
     * request, only the tag, callback values and ad fields are sent.
     */
    public static void reportNetworkResponse(TrackingRequest request, String tag, BaseAdUnit unit, NetworkResponse response, final ResultCallback callback) {
        PointEntitySigmob point = new PointEntitySigmob();
        point.setAc_type("13");
        point.setUrl(tag);
        if (request != null) {
            // The retry flag is "1" when the request carries a retry request and "0" otherwise.
            point.setRetry(request.getRetryRequest() != null ? "1" : "0");
            point.setCategory(request.getCategory());
            point.setRequest_id(request.getRequestId());
            // A zero timestamp means none was recorded, so the field is left unset rather than
            // sent as "0".
            if (request.getTimestamp() != 0) {
                point.setTimestamp(String.valueOf(request.getTimestamp()));
            }
            point.setSource(request.getSource());
            if (response != null) {
                point.setResponse(response.data != null ? Base64.encodeToString(response.data, Base64.NO_WRAP) : null);//避免response有换行
                point.setHttp_code(String.valueOf(response.statusCode));
                point.setTime_spend(String.valueOf(response.networkTimeMs));
                point.setContent_type(response.headers.get("Content-Type"));
                point.setContent_length(response.headers.get("Content-Length"));
            }
        }
        // The callback runs before fillAdFields, so any request_id or target fields it sets can
        // still be replaced by the ad unit's values.
        if (callback != null) {
            callback.onResult(point);
        }
        // When unit is non-null, this overwrites the request_id taken from the tracking request
        // with the unit's own request id.
        fillAdFields(unit, point);
        point.commit();
    }

    /**
     * When the error carries an HTTP response, it is reported like a normal response with no
     * callback. Otherwise the callback marks http_code as "-1" and takes the time from the error,
     * or "0" when the error itself is null.
     */
    public static void reportNetworkError(TrackingRequest request, String url, BaseAdUnit unit, final VolleyError error) {
        NetworkResponse response = null;
        if (error != null) {
            response = error.networkResponse;
        }
        reportNetworkResponse(request, url, unit, response, response == null ? new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (o instanceof PointEntitySigmob) {
                    PointEntitySigmob point = (PointEntitySigmob) o;
                    point.setHttp_code("-1");
                    point.setTime_spend(error != null ? String.valueOf(error.getNetworkTimeMs()) : "0");
                }
            }
        } : null);
    }

    /**
     * e must be non-null, since its times and coordinates are read with no check; unit may be null
     * and then only load_id is skipped.
     */
    public static void reportClick(BaseAdUnit unit, MotionEvent e, String category, boolean is_valid_click) {
        long downTime = e.getDownTime();
        long upTime = e.getEventTime();
        PointEntityClick point = new PointEntityClick();
        point.setAc_type("102");
        point.setCategory(category);
        // Raw screen coordinates use %f's six decimals, for example {x:12.500000,y:40.000000}.
        point.setLocation(String.format("{x:%f,y:%f}", e.getRawX(), e.getRawY()));
        // Both times are in milliseconds on the same clock: a down time of 1000 and an event time
        // of 1120 yield "120".
        point.setClick_duration(String.valueOf((upTime - downTime)));
        point.setPressure(String.valueOf(e.getPressure()));
        point.setTouchSize(String.valueOf(e.getSize()));
        // Only the first pointer's tool type (index 0) is recorded, even for multi-touch events.
        point.setTouchType(String.valueOf(e.getToolType(0)));
        point.setIs_valid_click(is_valid_click ? "1" : "0");
        if (unit != null) {
            point.setLoad_id(unit.getLoad_id());
        }

        point.commit();
    }

    /**
     * Copies the ad unit's identifiers, mode, price and source onto a point. Any exception, such
     * as from getAd() or getMaterial-backed getters, stops the remaining assignments, but fields
     * already set stay and the caller still commits the point.
     */
    private static void fillAdFields(BaseAdUnit unit, PointEntitySigmob point) {
        if (unit != null) {
            try {
                point.setAdtype(String.valueOf(unit.getAd_type()));
                point.setCampaign_id(unit.getCamp_id());
                point.setCreative_id(unit.getCrid());
                point.setRequest_id(unit.getRequest_id());
                point.setPlacement_id(unit.getadslot_id());
                point.setLoad_id(unit.getLoad_id());
                point.setPlay_mode(String.valueOf(unit.getPlayMode()));

                point.setCreative_type(String.valueOf(unit.getCreativeType()));

                point.setPrice(unit.getAd().settlement_price_enc);

                if (!TextUtils.isEmpty(unit.getAd().product_id)) {
                    point.setProduct_id(unit.getAd().product_id);
                }

                // A target_url already set by a callback, as in reportDeeplinkTracking, is kept;
                // the landing page fills it only when it is empty or null.
                if (TextUtils.isEmpty(point.getTarget_url())) {
                    point.setTarget_url(unit.getLanding_page());
                }
                point.setAd_source_channel(unit.getAd_source_channel());
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Sends a tracking point with category "target_url", no sub-category, and the resolved final
     * URL.
     */
    public static void reportFinalUrl(BaseAdUnit unit, final String finalUrl) {
        reportTrackingWithCallback("target_url", null, unit, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (o instanceof PointEntitySigmob) {
                    PointEntitySigmob point = (PointEntitySigmob) o;

                    point.setFinal_url(finalUrl);
                }
            }
        });
    }

    /**
     * The whole build, including the package-manager calls, runs on a pool thread; the options map
     * replaces any options the point already had.
     */
    public static void reportInstallOptionsAsync(final BaseAdUnit unit, final String category, final PackageInfo info, final String subCategory) {
        ThreadPoolFactory.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportTrackingWithCallback(category, subCategory, unit, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        Context context = SdkConfig.getInstance().getContext();
                        if (o instanceof PointEntitySigmob) {
                            PointEntitySigmob point = (PointEntitySigmob) o;

                            Map<String, String> options = new HashMap<>();
                            // canRequestPackageInstalls exists only from API 26 (Android O), so on
                            // older devices allow_install is omitted entirely.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    options.put("allow_install", context.getPackageManager().canRequestPackageInstalls() ? "1" : "0");
                                } catch (Throwable th) {
                                    SigmobLog.e(th.getMessage());
                                }
                            }

                            // A null info sends only allow_install, or an empty map on pre-O
                            // devices.
                            if (info != null) {
                                ApplicationInfo applicationInfo = info.applicationInfo;
                                try {
                                    String name = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
                                    options.put("app_name", name);
                                } catch (Throwable ignored) {
                                }

                                options.put("package_name", info.packageName);

                                options.put("update", String.valueOf(info.lastUpdateTime));

                                options.put("app_version", info.versionName);
                            }

                            point.setOptions(options);
                        }
                    }
                });
            }
        });
    }

    /**
     * result must be non-null with a non-null fileName. The file name is Base64-encoded without
     * line wrapping, from bytes in the platform default charset.
     */
    public static void reportDownloadResult(com.selmetix.volley.toolbox.DownloadItem result, BaseAdUnit unit, String msg, boolean isCached) {
        PointEntitySigmob point = new PointEntitySigmob();
        point.setAc_type("30");
        point.setIssuccess(String.valueOf(result.status));
        point.setIscached(isCached ? "1" : "0");

        point.setDuration(String.valueOf(result.duration));
        point.setFile_size(String.valueOf(result.size));
        point.setFile_name(Base64.encodeToString(result.fileName.getBytes(), Base64.NO_WRAP));
        point.setError_message(msg);
        fillAdFields(unit, point);
        point.commit();
    }

    /**
     * Minimal point with only an action type and category; no ad fields are attached.
     */
    public static void reportCommon(String category) {
        PointEntityCommon point = new PointEntityCommon();

        point.setAc_type("1");
        point.setCategory(category);
        point.commit();
    }

    public static void reportError(String category, int code, String errorMsg, BaseAdUnit unit) {
        reportErrorWithCallback(category, code, errorMsg, unit, null);
    }

    /**
     * The callback sees the error entity before ad fields are filled, so fillAdFields can
     * overwrite what it sets, except a non-empty target_url.
     */
    public static void reportErrorWithCallback(String category, int code, String errorMsg, BaseAdUnit unit, ResultCallback callback) {
        PointEntitySigmobError error = PointEntitySigmobError.SigmobError(category, code, errorMsg);
        if (callback != null) {
            callback.onResult(error);
        }
        fillAdFields(unit, error);

        error.commit();
    }

    /**
     * Here the callback runs after fillAdFields, so its values take precedence over the ad unit's.
     */
    public static void reportEvent(String ac_type, BaseAdUnit unit, ResultCallback callback) {
        PointEntitySigmob point = new PointEntitySigmob();
        point.setAc_type(ac_type);
        fillAdFields(unit, point);
        if (callback != null) {
            callback.onResult(point);
        }
        point.commit();
    }

    /**
     * No ad unit is involved; only the request's ad type and placement id are copied, and the
     * callback runs last, so it can change them.
     */
    public static void reportLoadRequest(String category, LoadAdRequest request, ResultCallback callback) {
        PointEntitySigmob point = new PointEntitySigmob();
        point.setAc_type("1");
        if (request != null) {
            point.setAdtype(String.valueOf(request.getAdType()));
            point.setPlacement_id(request.getPlacementId());
        }
        point.setCategory(category);
        if (callback != null) {
            callback.onResult(point);
        }
        point.commit();
    }

    public static void reportTracking(String category, String subCategory, BaseAdUnit unit) {
        reportTrackingWithCallback(category, subCategory, unit, null);
    }

    /**
     * Shared path for the tracking reporters below: a tracking entity from the category with null
     * extras, then the sub-category, callback and ad fields in that order.
     */
    public static void reportTrackingWithCallback(String category, String subCategory, BaseAdUnit unit, ResultCallback callback) {
        PointEntitySigmob point = PointEntitySigmob.SigmobTracking(category, null, null);
        point.setSub_category(subCategory);
        if (callback != null) {
            callback.onResult(point);
        }
        fillAdFields(unit, point);
        point.commit();
    }

    /**
     * Because the callback runs before fillAdFields, a null or empty targetUrl is replaced by the
     * unit's landing page.
     */
    public static void reportDeeplinkTracking(String category, String subCategory, BaseAdUnit unit, final String isDeeplink, final String targetUrl, final String coordinate) {
        reportTrackingWithCallback(category, subCategory, unit, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (o instanceof PointEntitySigmob) {
                    PointEntitySigmob point = (PointEntitySigmob) o;
                    point.setIs_deeplink(isDeeplink);
                    point.setTarget_url(targetUrl);
                    point.setCoordinate(coordinate);
                }
            }
        });
    }

    /**
     * A click on an ad whose creative type is the video end-card URL is dropped without any
     * report. When unit is non-null, subCategory must be non-null, since equals is called on it.
     */
    public static void reportVideoTracking(String category, String subCategory, BaseAdUnit unit, final String isDeeplink, final String targetUrl, final String coordinate, final int vtime) {
        if (unit != null) {
            if (unit.getMaterial().creative_type == CreativeType.CreativeTypeVideo_EndCardURL.getValue()
                    && subCategory.equals("click")) {
                return;
            }
        }
        reportTrackingWithCallback(category, subCategory, unit, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (o instanceof PointEntitySigmob) {
                    PointEntitySigmob point = (PointEntitySigmob) o;
                    point.setIs_deeplink(isDeeplink);
                    point.setTarget_url(targetUrl);
                    point.setCoordinate(coordinate);
                    // vtime is in milliseconds and is sent as seconds with two decimals: 1500
                    // becomes "1.50".
                    point.setVtime(String.format("%.2f", vtime / 1000.0f));
                }
            }
        });
    }

    /**
     * Like reportCommon, but it also attaches the SHA-1 and MD5 values that SdkConfig holds.
     */
    public static void reportCommonWithHashes(String category) {
        PointEntityCommon point = new PointEntityCommon();

        point.setAc_type("102");
        point.setCategory(category);
        point.setSha1(SdkConfig.getInstance().getSha1());
        point.setMd5(SdkConfig.getInstance().getMd5());
        point.commit();
    }

    /**
     * Goes through the shared tracking path, with the callback setting the sub-category on the
     * point before the ad fields are filled.
     */
    public static void reportSubCategory(String category, final String subCategory, BaseAdUnit unit) {
        reportTrackingWithCallback(category, subCategory, unit, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (o instanceof PointEntitySigmob) {
                    PointEntitySigmob point = (PointEntitySigmob) o;
                    point.setSub_category(subCategory);
                }
            }
        });
    }

}
