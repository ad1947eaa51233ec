/*
 * Gives device, network and system details, caching most of them in static fields that are filled
 * on the first call and reused for the rest of the process. Identifiers come from WlbInfoUtils,
 * WlbDeviceUtils and WlbOAIDUtils using the context returned by ChannelHelper.getContext().
 * Caching rules differ: the IMEI and IMSI are fetched again while empty, other lookups keep any
 * non-null result including "", and some return "" instead of null. Many public methods are
 * aliases that delegate to one of these getters. Screen size and network type are read fresh on
 * every call.
 */
package com.melrevik.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.app.cache.ChannelHelper;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbOAIDUtils;

import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceInfo2 {

    private static final String systemPropertiesClass = "android.os.SystemProperties";
    private static final String yunosVersionKey = "ro.yunos.version";
    private static final String vmNameKey = "java.vm.name";

    /**
     * Per-process caches; null means not fetched yet.
     */
    private static String imei, mac, imsi, androidId, iccid, resolution, brand, model,
            channel, wlbUuid, wlbUid, oaid;

    /**
     * -1 means not read yet; it stays -1 if reading the application info throws, so the next call
     * tries again.
     */
    private static int targetSdk = -1;

    /**
     * yunosChecked ensures isYunos probes only once; yunosResult keeps its answer.
     */
    private static boolean yunosChecked;
    private static boolean yunosResult;

    public static String getImei() {

        // The isEmpty check, rather than a null check, means an empty IMEI is not cached and is
        // looked up again on every call.
        if (TextUtils.isEmpty(imei)) {
            imei = WlbInfoUtils.getIMEI(ChannelHelper.getContext(), "");
        }
        return imei;
    }

    public static String getMac() {
        // Only null triggers a lookup, so an empty string returned once stays cached for the
        // process.
        if (mac == null) {
            mac = WlbInfoUtils.getMAC(ChannelHelper.getContext(), "");
        }
        return mac;
    }

    public static String getImsi() {
        // Same rule as the IMEI: an empty result is fetched again on the next call.
        if (TextUtils.isEmpty(imsi)) {
            imsi = WlbInfoUtils.getIMSI(ChannelHelper.getContext(), "");
        }
        return imsi;
    }

    public static String getAndroidId() {
        if (androidId == null) {
            androidId = WlbInfoUtils.getAndroidID(ChannelHelper.getContext(), "");
        }
        return androidId;
    }

    public static String getResolution() {
        if (resolution == null) {
            resolution = WlbDeviceUtils.getResolution(ChannelHelper.getContext());
        }
        return resolution;
    }

    public static String getBrand() {
        if (brand == null) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String getBrandName() {
        // Shares the brand cache with getBrand.
        if (brand == null) {
            brand = Build.BRAND;
        }
        // Lowercasing lets any capitalisation of a known brand match its case; two keys map to the
        // same display name, and an unknown brand is returned unchanged.
        switch (brand.toLowerCase()) {
            case "xiaomi":
                return "小米";
            case "huawei":
                return "华为";
            case "honor":
                return "荣耀";
            case "oppo":
                return "OPPO";
            case "vivo":
                return "VIVO";
            case "samsung":
                return "三星";
            case "meizu":
                return "魅族";
            case "coolpad":
                return "酷派";
            case "leeco":
            case "letv":
                return "乐视";
            case "gionee":
                return "金立";
            case "nubia":
                return "努比亚";
            case "lenovo":
                return "联想";
            default:
                return brand;
        }
    }

    public static String getModel() {
        if (model == null) {
            model = Build.MODEL;
        }
        return model;
    }

    public static String generateUuid() {
        // A random 32-character hex string: the 36-character UUID text with its four hyphens
        // removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String getWlbUuid() {
        if (wlbUuid == null) {
            // Passes null as the default; a null result is not cached, so the next call retries,
            // and callers get "" meanwhile.
            wlbUuid = WlbInfoUtils.getWlbUUid(ChannelHelper.getContext(), null);
        }
        return wlbUuid == null ? "" : wlbUuid;
    }

    public static String getWlbUid() {
        if (wlbUid == null) {
            wlbUid = WlbInfoUtils.getWlbUid(ChannelHelper.getContext(), null);
        }
        return wlbUid == null ? "" : wlbUid;
    }

    public static String getUuid() {
        return getWlbUuid();
    }

    public static String getUid() {
        return getWlbUid();
    }

    /**
     * The device's id: the IMEI, else the Android id, else the wlb uuid ("" when none is known).
     */
    public static String getDeviceId() {
        // For example, if getImei returns "" and getAndroidId returns a non-empty id, that id is
        // returned and getWlbUuid is never called.
        String id = getImei();
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId();
        }
        if (TextUtils.isEmpty(id)) {
            id = getWlbUuid();
        }
        return id == null ? "" : id;
    }

    public static String getUdid() {
        return getDeviceId();
    }

    public static String getMacAddress() {
        return getMac();
    }

    public static String getPhoneBrand() {
        return getBrand();
    }

    public static String getPhoneModel() {
        return getModel();
    }

    /**
     * The device's IPv4 address on the current network.
     */
    public static String getLocalIp() {
        return NetworkUtil.getIpAddress(true);
    }

    /**
     * Keeps the push service's registration id of this device.
     */
    public static void saveRegistrationId(String registrationId) {
        // Stored under "registration_id" in the "device_info" preferences; apply() updates memory
        // at once and writes to disk asynchronously.
        ChannelHelper.getContext().getSharedPreferences("device_info", Context.MODE_PRIVATE)
                .edit().putString("registration_id", registrationId).apply();
    }

    public static String getOaid() {
        if (oaid == null) {
            // Needs no context; like the wlb ids, a null result is retried on the next call and ""
            // is returned until then.
            oaid = WlbOAIDUtils.getOaid();
        }
        return oaid == null ? "" : oaid;
    }

    public static String getIccid() {
        if (iccid == null) {
            iccid = WlbInfoUtils.getICCID(ChannelHelper.getContext(), "");
        }
        return iccid;
    }

    public static void setChannel(String channel) {
        // getChannel returns "" until this has been called.
        DeviceInfo2.channel = channel;
    }

    public static String getChannel() {
        return channel == null ? "" : channel;
    }

    public static int getScreenWidth() {
        // Not cached, so the values follow configuration changes such as rotation.
        return ChannelHelper.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ChannelHelper.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getTargetSdkVersion() {
        if (targetSdk == -1) {
            try {
                // On failure targetSdk stays -1, which is returned to the caller.
                targetSdk = ChannelHelper.getContext().getApplicationInfo().targetSdkVersion;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetSdk;
    }


    @Nullable
    public static String getNetworkType() {
        // Returns null when no network is connected, or when the type is neither Wi-Fi nor mobile
        // (for example ethernet), because the outer switch has no default and control reaches the
        // final return.
        ConnectivityManager cm = (ConnectivityManager) ChannelHelper.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    return "WiFi";
                case ConnectivityManager.TYPE_MOBILE:
                    int subtype = networkInfo.getSubtype();
                    // Maps the mobile radio subtype to a generation label; any subtype not listed,
                    // such as a newer radio type, gives "UNKNOWN".
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            return "3G";
                        default:
                            return "UNKNOWN";
                    }
            }
        }
        return null;
    }

    public static boolean isYunos() {
        if (yunosChecked) {
            return yunosResult;
        }
        // Set before probing, so a failed reflection is never retried; the result then uses
        // whatever values were read before the exception.
        yunosChecked = true;
        // 通过反射调用获取yunos系统版本和VM名称信息；非yunos时应该为null
        String version = null;
        String vmName = null;
        try {
            // android.os.SystemProperties is not in the public SDK, so its static get(String) is
            // called by reflection, passing a null receiver to invoke.
            Class<?> systemPropertiesCls = Class.forName(systemPropertiesClass);
            Method getMethod = systemPropertiesCls.getMethod("get", String.class);
            version = (String) getMethod.invoke(null, yunosVersionKey);
            vmName = (String) getMethod.invoke(null, vmNameKey);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // && binds tighter than ||, so this means: the VM name contains "lemur", or the version
        // property is non-blank; for example vmName "Dalvik" with version " " gives false.
        yunosResult = vmName != null && vmName.toLowerCase().contains("lemur") || version != null && version.trim().length() > 0;
        return yunosResult;
    }
}
