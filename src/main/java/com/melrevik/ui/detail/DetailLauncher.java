/*
 * Opens an app's detail screen. openDetail forwards with topic id -1, and openDetailWithFrom
 * chooses the H5 page or the native page. The Intent carries the app, the source code, the topic
 * id and the optional event names. Both pages start from ActivityLifecycleManager's context with
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when that context is not an Activity.
 */
package com.melrevik.ui.detail;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.melrevik.data.model.App;
import com.melrevik.os.ActivityLifecycleManager;

public class DetailLauncher {

    public static void openDetail(App app, int fromWhere, String clickToEvent, String midClickEvent) {
        openDetailWithFrom(app, -1, fromWhere, clickToEvent, midClickEvent);
    }

    public static void openDetailWithFrom(App app, int topicId, int frowWhere, String clickToEvent,
            String midClickEvent) {

        // A null app starts nothing.
        if (app == null) {
            return;
        }

        if (!TextUtils.isEmpty(app.detailH5Url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//小于6.0版本直接走原生详情页面
            startH5Detail(app, topicId, frowWhere, clickToEvent, midClickEvent);
        } else {
            startNativeDetail(app, topicId, frowWhere, clickToEvent, midClickEvent);
        }

    }

    private static void startNativeDetail(App app, int topicId, int frowWhere, String clickToEvent,
            String midClickEvent) {
        Intent intent = new Intent(ActivityLifecycleManager.getContext(), DetailActivity.class);
        if (app != null) {
            // With a download url, the whole App goes in under its simple class name; otherwise
            // only sid, sourceFrom and the package name are passed for the detail screen to work
            // from.
            if (!TextUtils.isEmpty(app.url)) {
                intent.putExtra(App.class.getSimpleName(), app);
            } else {
                intent.putExtra("sid", app.sid);
                intent.putExtra("sourceFrom", app.sourceFrom);
                intent.putExtra("app_packagename", app.packageName);
            }
        }
        intent.putExtra("from_where", frowWhere);
        // Event extras are added only when non-empty, so the receiver finds them absent rather
        // than empty.
        if (!TextUtils.isEmpty(clickToEvent)) {
            intent.putExtra("clicktoevent", clickToEvent);
        }
        if (!TextUtils.isEmpty(midClickEvent)) {
            intent.putExtra("mid_clicktodetail_event", midClickEvent);
        }

        intent.putExtra("topicId", topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLifecycleManager.getContext().startActivity(intent);
    }

    private static void startH5Detail(App app, int topicId, int frowWhere, String clickToEvent,
            String midClickEvent) {
        Intent i = new Intent(ActivityLifecycleManager.getContext(), DetailH5Activity.class);
        // The H5 page always receives both the page url and the full App.
        i.putExtra("url", app.detailH5Url);
        i.putExtra(App.class.getSimpleName(), app);
        i.putExtra("from_where", frowWhere);
        if (!TextUtils.isEmpty(clickToEvent)) {
            i.putExtra("clicktoevent", clickToEvent);
        }

        if (!TextUtils.isEmpty(midClickEvent)) {
            i.putExtra("mid_clicktodetail_event", midClickEvent);
        }

        i.putExtra("topicId", topicId);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLifecycleManager.getContext().startActivity(i);
    }
}
