/*
 * Gathers a one-off snapshot of device and network facts into a serializable object: telephony
 * identifiers, MAC address, Android ID, model, brand, SDK level, OS release, screen size and
 * network type. getInstance builds a new object on every call. The private constructor stores the
 * Context and runs initData, which fills the fields in a fixed sequence. Each telephony lookup
 * catches exceptions and leaves its field at the empty-string default, so a missing service or
 * permission gives blank values rather than a failure. The Context is transient, so a serialized
 * copy carries only the collected values.
 */
package com.melrevik.data.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.melrevik.library.util.NetworkUtil;
import com.melrevik.targetsdk.MacAddressUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 手机信息类
 */
public class PhoneData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so serialization skips the Context; it is only read during construction by
     * initData and its helpers.
     */
    private transient Context mContext;
    /**
     * IMEI
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String IMEI = "";

    /**
     * MAC
     */
    public String MAC = "";

    /**
     * IMSI
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String IMSI = "";

    /**
     * SimCard Serial Number
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String SIM = "";

    /**
     * 手机型号
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String phonemodel = Build.MODEL;

    /**
     * 手机品牌
     */
    public String manufacture = Build.BRAND;

    /**
     * 安卓设备唯一标识
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String AndroidID = "";

    /**
     * SDK版本
     */
    @SuppressWarnings("SpellCheckingInspection")
    public int SDKVERSION;

    @SuppressWarnings("SpellCheckingInspection")
    public String osVersion;

    /**
     * 分辨率
     */
    public String resolution;

    public String access;

    private PhoneData(Context context) {
        this.mContext = context;
        initData();
    }

    /**
     * Nothing is cached: each call queries the system again and returns a fresh snapshot.
     */
    public static PhoneData getInstance(Context context) {
        return new PhoneData(context);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initIMEI();
        initSIMs();
        initIMSI();
        initMAC();
        initAndroidID();
        SDKVERSION = Build.VERSION.SDK_INT;
        osVersion = Build.VERSION.RELEASE;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Width comes first, joined by an asterisk; for example, a 1080 by 2340 display gives
        // "1080*2340".
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        access = NetworkUtil.getNetworkType();
    }

    private void initIMEI() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId is called twice, once for the null check and once for the value; a null
            // result is stored as an empty string.
            IMEI = telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void initSIMs() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            SIM = telephonyManager.getSimSerialNumber() == null ? "" : telephonyManager.getSimSerialNumber();
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void initIMSI() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telephonyManager.getSubscriberId() == null ? "" : telephonyManager.getSubscriberId();
        } catch (Exception ignored) {
        }
    }

    private void initMAC() {
        try {
            // Catches Throwable, so a null return from getMacAddress (a NullPointerException at
            // trim) or any other error leaves MAC at its empty default.
            MAC = MacAddressUtil.getMacAddress(mContext).trim().toLowerCase(Locale.getDefault());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void initAndroidID() {
        String androidId = "";
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Only a non-empty lookup overwrites AndroidID, so a null result keeps the empty default.
        if (!TextUtils.isEmpty(androidId)) {
            AndroidID = androidId;
        }
    }

    @Override
    public String toString() {
        // Prints only the identifiers, model and brand; the SDK, OS, resolution and network fields
        // are left out.
        return "PhoneData [IMEI=" + IMEI + ", MAC=" + MAC + ", IMSI=" + IMSI
                + ", SIM=" + SIM + ", phonemodel=" + phonemodel
                + ", manufacture=" + manufacture + "]";
    }
}
