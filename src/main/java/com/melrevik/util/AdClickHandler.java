package com.melrevik.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.AllIconEntity;
import com.melrevik.data.model.BaseIconInfo;
import com.melrevik.data.model.IconAd;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.util.statistic.StatisticReporter;

import java.util.List;

/**
 * The entrance icons of the soft, game and recommend pages: fetched from the server once a day
 * ({@link #handle()}), kept as JSON, their images cached for {@link AdDrawableUtil}; and what a
 * click on one opens.
 */
public class AdClickHandler {
    private static final String KEY_ICONS = "entrance_icons";

    /**
     * Fetches the icon config and caches it with its images.
     */
    public static void handle() {
        TempApiProvider.getTempApi().getIconList().enqueue(new Callback<Response<AllIconEntity>>() {
            @Override
            public void onResponse(Call<Response<AllIconEntity>> call, Response<AllIconEntity> response) {
                if (HttpResponseUtil.isValid(response)) {
                    final AllIconEntity icons = response.getData();
                    AppUtil.setStringValue(KEY_ICONS, new Gson().toJson(icons));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            cacheImages(icons.softIcon);
                            cacheImages(icons.gameIcon);
                            cacheImages(icons.recomIcon);
                            cacheImages(icons.cateIcon);
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(Call<Response<AllIconEntity>> call, Throwable t) {
                // the cached icons stay
            }
        });
    }

    /**
     * The cached icons of a page (1 soft, 2 game, 3 recommend, 4 category), null when none are
     * cached.
     */
    public static List<BaseIconInfo> getIconList(int type) {
        String json = AppUtil.getStringValue(KEY_ICONS);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AllIconEntity icons;
        try {
            icons = new Gson().fromJson(json, AllIconEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (icons == null) {
            return null;
        }
        switch (type) {
            case 1:
                return icons.softIcon;
            case 2:
                return icons.gameIcon;
            case 3:
                return icons.recomIcon;
            case 4:
                return icons.cateIcon;
            default:
                return null;
        }
    }

    /**
     * An icon that can replace a built-in one: it has a title and an image.
     */
    public static boolean isValid(BaseIconInfo info) {
        return info != null && !TextUtils.isEmpty(info.imgName) && !TextUtils.isEmpty(info.src);
    }

    /**
     * An icon that can be shown as a tab: it has a title.
     */
    public static boolean isValidIcon(BaseIconInfo info) {
        return info != null && !TextUtils.isEmpty(info.imgName);
    }

    public static void handleClick(Activity activity, IconAd icon) {
        handleClick(activity, icon, icon != null ? icon.position : 0);
    }

    /**
     * Reports the click and opens the icon's target: its link (typeVal), else the app it names.
     */
    public static void handleClick(Activity activity, IconAd icon, int position) {
        if (activity == null || icon == null) {
            return;
        }
        if (icon.clickEvent != null) {
            StatisticReporter.reportPushEvent(icon.clickEvent);
        }
        if (!TextUtils.isEmpty(icon.typeVal) && NetworkUtils2.openLink(icon.typeVal)) {
            return;
        }
        if (!TextUtils.isEmpty(icon.packageName)) {
            NetworkUtils2.launchApp(activity, icon.packageName);
        }
    }

    private static void cacheImages(List<BaseIconInfo> icons) {
        if (icons == null) {
            return;
        }
        for (BaseIconInfo icon : icons) {
            if (icon != null && !TextUtils.isEmpty(icon.src)) {
                AdDrawableUtil.download(icon.src);
            }
        }
    }
}
