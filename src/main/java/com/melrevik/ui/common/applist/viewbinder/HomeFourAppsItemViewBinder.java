/*
 * Home-screen version of the four-app row. Each cell's download callback counts download clicks
 * per topic. It also animates the app icon toward downloads when the binder's activity is
 * HomeTabActivity.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.home.HomeTabActivity;

public class HomeFourAppsItemViewBinder extends FourAppsItemViewBinder {
    @Override
    protected DownloadCallback createDownloadCallback(ImageView appIcon, App app) {
        return new DownloadCallback() {
            @Override
            public void clickCallback(View v, int position, String secondReason) {
                if (v == null || TextUtils.isEmpty(secondReason)) {
                    return;
                }
                // Counting happens only for this one fixed reason string. The count uses the topic
                // id that FourAppsItemViewBinder stores on each button under the button's own id;
                // a missing or non-Integer tag is skipped.
                if ("\u4e0b\u8f7d".equals(secondReason)) {
                    Object tag = v.getTag(v.getId());
                    if (tag == null || !(tag instanceof Integer)) {
                        return;
                    }

                    //点击下载 计数
                    StatisticReporter.reportEvent("zhuanti_applist_download_" + ((Integer) tag).intValue());
                }
            }

            @Override
            public void downloadCallback() {
                // activity is read from the binder when the callback fires, while appIcon and app
                // come from the bind that created it.
                if (activity instanceof HomeTabActivity) {
                    if (app != null) {
                        ((HomeTabActivity) activity).animateAppIconToDownload(appIcon, app.icon);
                    }
                }

            }
        };
    }
}
