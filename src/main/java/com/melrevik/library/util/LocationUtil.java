/*
 * Gets a one-shot location fix through the AMap location client and stores coordinates, province,
 * city and district in the "location_util" private preferences. The getters read those stored
 * values and return "" until a fix has been saved. requestLocation is asynchronous: it returns
 * right after starting the client, and the listener later saves the result, passes latitude and
 * longitude to the WlbStatistic app client, stops the client and notifies the caller.
 * getAddressJson bundles the stored address parts as JSON.
 */
package com.melrevik.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.melrevik.library.util.interfaces.TaskFinishListener;
import com.app.cache.ChannelHelper;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import java.util.HashMap;
import java.util.Map;

public class LocationUtil {
    private static final String PREFS_NAME = "location_util";
    private static final String KEY_COORDINATES = "user_coordinates";
    private static final String KEY_CITY = "user_city";
    private static final String KEY_PROVINCE = "user_province";
    private static final String KEY_DISTRICT = "user_district";
    private static Gson gson = new Gson();

    private static AMapLocationClientOption createClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Battery-saving mode with a single fix and address lookup enabled.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setInterval(30000L);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        // setLocationProtocol is static, so it sets the protocol for the whole process, not just
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }

    public static void requestLocation(final TaskFinishListener listener) {
        // A new client is created per request and stopped in its own callback, so each call runs
        // an independent fix.
        final AMapLocationClient client = new AMapLocationClient(ChannelHelper.getContext());
        client.setLocationOption(createClientOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location skips saving but still stops the client and notifies the
                // listener, so onFinish runs whenever the callback fires.
                if (aMapLocation != null) {
                    // Stored as "longitude,latitude", for example "120.15,30.28"; setLocation
                    // below takes latitude first.
                    saveCoordinates(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                    // No error code is checked, so whatever this location object carries replaces
                    // the stored values; each field is saved with its own apply().
                    saveProvince(aMapLocation.getProvince());
                    saveCity(aMapLocation.getCity());
                    saveDistrict(aMapLocation.getDistrict());

                    IWlbClient wlbClient = WlbStatistic.getAppClient(ChannelHelper.getContext());
                    if (wlbClient != null) {
                        wlbClient.setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                }
                // Unregistering and stopping inside the callback ends the one-shot request.
                client.unRegisterLocationListener(this);
                client.stopLocation();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        client.startLocation();
    }

    public static String getCoordinates() {
        return getPrefs().getString(KEY_COORDINATES, "");
    }

    public static String getAddressJson() {
        try {
            // Produces keys province, city and area, for example
            // {"province":"P","city":"C","area":"D"}; HashMap gives no order guarantee, so key
            // order may vary, and any Throwable yields "".
            Map<String, String> map = new HashMap<>();
            map.put("province", getProvince());
            map.put("city", getCity());
            map.put("area", getDistrict());
            return gson.toJson(map);
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    public static String getProvince() {
        return getPrefs().getString(KEY_PROVINCE, "");
    }

    public static String getCity() {
        return getPrefs().getString(KEY_CITY, "");
    }

    public static String getDistrict() {
        return getPrefs().getString(KEY_DISTRICT, "");
    }

    private static void saveCoordinates(String value) {
        getPrefs().edit().putString(KEY_COORDINATES, value).apply();
    }

    private static void saveProvince(String value) {
        getPrefs().edit().putString(KEY_PROVINCE, value).apply();
    }

    private static void saveCity(String value) {
        getPrefs().edit().putString(KEY_CITY, value).apply();
    }

    private static void saveDistrict(String value) {
        getPrefs().edit().putString(KEY_DISTRICT, value).apply();
    }

    private static SharedPreferences getPrefs() {
        // One private preferences file holds all four values written by the save methods.
        return ChannelHelper.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
