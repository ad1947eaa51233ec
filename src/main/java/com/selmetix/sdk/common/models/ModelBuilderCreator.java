package com.selmetix.sdk.common.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.selmetix.sdk.common.SdkConfig;
import com.selmetix.sdk.common.models.sigdsp.pb.AdSlot;
import com.selmetix.sdk.common.models.sigdsp.pb.App;
import com.selmetix.sdk.common.models.sigdsp.pb.BidRequest;
import com.selmetix.sdk.common.models.sigdsp.pb.Device;
import com.selmetix.sdk.common.models.sigdsp.pb.DeviceId;
import com.selmetix.sdk.common.models.sigdsp.pb.Network;

/**
 * Builders of the request models, filled with what is known of the app and the device.
 */
public class ModelBuilderCreator {

    public static App.Builder createApp() {
        App.Builder builder = new App.Builder();
        Context context = SdkConfig.getInstance().getContext();
        if (SdkConfig.getInstance().getAppId() != null) {
            builder.app_id(SdkConfig.getInstance().getAppId());
        }
        if (context != null) {
            builder.app_package(context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    builder.app_version(info.versionName);
                }
            } catch (Exception e) {
                // the version stays empty
            }
        }
        return builder;
    }

    public static Device.Builder createDevice() {
        return new Device.Builder()
                .os_version(Build.VERSION.RELEASE)
                .vendor(Build.MANUFACTURER)
                .model(Build.MODEL);
    }

    public static DeviceId.Builder createDeviceId() {
        DeviceId.Builder builder = new DeviceId.Builder();
        Context context = SdkConfig.getInstance().getContext();
        if (context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                builder.android_id(androidId);
            }
        }
        return builder;
    }

    public static Network.Builder createNetwork() {
        int type = 0;
        Context context = SdkConfig.getInstance().getContext();
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
            }
        }
        return new Network.Builder().connection_type(type);
    }

    public static AdSlot.Builder createAdSlot() {
        return new AdSlot.Builder();
    }

    public static BidRequest.Builder createBidRequest() {
        return new BidRequest.Builder();
    }
}
