/*
 * Immutable snapshot of app and device details, assembled through the nested Builder. Channel,
 * uuid and uid come only from the caller. Every other field takes the caller's value when one is
 * given and otherwise falls back to RomUtils, WlbInfoUtils or android.os.Build. These fallbacks
 * run inside the private constructor, so calling build performs the lookups. The WlbInfoUtils
 * lookups receive GameZoneSdk.getApplication(), which is null before GameZoneSdk.init runs. getOs
 * and getPlatform both return the fixed string Android.
 */
package com.galdetix.gamezonesdk.bean;

import android.os.Build;
import android.text.TextUtils;

import com.app.cache.Preconditions;
import com.app.cache.RomUtils;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.pelvivia.WlbInfoUtils;

public class DeviceInfo {
    private String channel;

    private String uuid;

    private String uid;

    private String appName;

    private int appCode;

    private String appVersion;

    /**
     * The Build defaults here are applied when the object is created. The constructor then
     * replaces brand, model, oem and osv only when the builder holds a non-empty value for them.
     */
    private String brand = Build.BRAND;

    private String deviceId;

    private String imei;

    private String mac;

    private String model = Build.MODEL;

    private String oem = Build.MANUFACTURER;

    private String osv = Build.VERSION.RELEASE;

    private String packageName;

    private String romOsVersion;

    private String romOsName;

    /**
     * Text fields are tested with TextUtils.isEmpty, so an empty string counts as unset in the
     * same way as null. For appCode, the value 0 counts as unset.
     */
    private DeviceInfo(Builder builder) {
        this.channel = builder.channel;
        this.uuid = builder.uuid;
        this.uid = builder.uid;

        if (TextUtils.isEmpty(builder.appName)) {
            this.appName = RomUtils.getAppName();
        }
        else {
            this.appName = builder.appName;
        }

        // Example: with no setAppCode call, or setAppCode(0), the code comes from
        // RomUtils.getAppVersionCode(); setAppCode(5) keeps 5. An explicit version code of 0 can
        // never be kept.
        if (builder.appCode == 0) {
            this.appCode = RomUtils.getAppVersionCode();
        }
        else {
            this.appCode = builder.appCode;
        }

        if (TextUtils.isEmpty(builder.appVersion)) {
            this.appVersion = RomUtils.getAppVersionName();
        }
        else {
            this.appVersion = builder.appVersion;
        }

        if (!TextUtils.isEmpty(builder.brand)) {
            this.brand = builder.brand;
        }

        // This lookup and the IMEI and MAC lookups below all get the Application from GameZoneSdk,
        // and each passes an empty string as its last argument.
        if (TextUtils.isEmpty(builder.deviceId)) {
            this.deviceId = WlbInfoUtils.getAndroidID(GameZoneSdk.getApplication(), "");
        }
        else {
            this.deviceId = builder.deviceId;
        }

        if (TextUtils.isEmpty(builder.imei)) {
            this.imei = WlbInfoUtils.getIMEI(GameZoneSdk.getApplication(), "");
        }
        else {
            this.imei = builder.imei;
        }

        if (TextUtils.isEmpty(builder.mac)) {
            this.mac = WlbInfoUtils.getMAC(GameZoneSdk.getApplication(), "");
        }
        else {
            this.mac = builder.mac;
        }

        if (!TextUtils.isEmpty(builder.model)) {
            this.model = builder.model;
        }

        if (!TextUtils.isEmpty(builder.oem)) {
            this.oem = builder.oem;
        }

        if (!TextUtils.isEmpty(builder.osv)) {
            this.osv = builder.osv;
        }

        if (TextUtils.isEmpty(builder.packageName)) {
            this.packageName = RomUtils.getPackageName();
        }
        else {
            this.packageName = builder.packageName;
        }

        // Same fallback rule as the fields above, written with the test negated: a non-empty
        // builder value wins, otherwise RomUtils supplies the value.
        if (!TextUtils.isEmpty(builder.romOsName)) {
            this.romOsName = builder.romOsName;
        }
        else {
            this.romOsName = RomUtils.getRomName();
        }

        if (!TextUtils.isEmpty(builder.romOsVersion)) {
            this.romOsVersion = builder.romOsVersion;
        }
        else {
            this.romOsVersion = RomUtils.getRomVersion();
        }
    }

    public String getAppName() {
        return appName;
    }

    public int getAppCode() {
        return appCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getOem() {
        return oem;
    }

    public String getOsv() {
        return osv;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRomOsName() {
        return romOsName;
    }

    public String getRomOsVersion() {
        return romOsVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Fixed value. Neither the builder nor the constructor can change it.
     */
    public String getOs() {
        return "Android";
    }

    public String getPlatform() {
        return "Android";
    }

    /**
     * Setters store values without checks and return this, so calls can be chained. All checking
     * and defaulting happens in build and in the DeviceInfo constructor.
     */
    public static class Builder {
        private String channel;

        private String uuid;

        private String uid;

        private String appName;

        /**
         * An int, so it starts at 0, which the constructor reads as not set and replaces with the
         * RomUtils value.
         */
        private int appCode;

        private String appVersion;

        private String brand;

        private String deviceId;

        private String imei;

        private String mac;

        private String model;

        private String oem;

        private String osv;

        private String packageName;

        private String romOsVersion;

        private String romOsName;

        public Builder() {
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUUID(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setUID(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setAppCode(int appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setIMEI(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setMAC(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setOEM(String oem) {
            this.oem = oem;
            return this;
        }

        public Builder setOSV(String osv) {
            this.osv = osv;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setRomOSVersion(String romOsVersion) {
            this.romOsVersion = romOsVersion;
            return this;
        }

        public Builder setRomOSName(String romOsName) {
            this.romOsName = romOsName;
            return this;
        }

        /**
         * Only channel, uuid and uid are checked here. Every other field may be left unset,
         * because the constructor supplies a fallback for it.
         */
        public DeviceInfo build() {
            Preconditions.checkNotNull("channel must not empty", channel);
            Preconditions.checkNotNull("uuid must not empty", uuid);
            Preconditions.checkNotNull("uid must not empty", uid);
            return new DeviceInfo(this);
        }
    }
}
