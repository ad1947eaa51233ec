package com.app.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.navigation.Constants;
import com.melrevik.ui.navigation.NavigationContract;
import com.melrevik.ui.navigation.data.Jump;
import com.melrevik.ui.navigation.data.SplashConfig;

import org.json.JSONObject;

/**
 * The launch page of a push: shows the push's picture (from the "receivedone" preference) for its
 * display time, with a skip button when the push asks for one, and opens the push's target when
 * the picture is tapped.
 */
public class NavigationPresenterImpl implements NavigationContract.Presenter {

    private final Activity activity;
    private NavigationContract.View view;
    private SplashConfig config;

    public NavigationPresenterImpl(Activity activity, NavigationContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Makes the push stored under "receiveprepare" the next launch page ("receivedone"), after
     * fetching its picture into the disk cache so it shows at once.
     */
    public static void prepareNavigation() {
        Context context = ActivityLifecycleManager.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString(Constants.KEY_PREPARE, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            String imgUrl = new JSONObject(json).optString("imgUrlNew");
            if (!TextUtils.isEmpty(imgUrl) && Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(imgUrl)), null);
            }
        } catch (Exception e) {
            Logger3.w("NavigationPresenterImpl", "bad prepared push: " + e);
        }
        sp.edit().putString(Constants.KEY_DONE, json).remove(Constants.KEY_PREPARE).apply();
    }

    /**
     * Shows the stored push, or closes the page when there is none to show.
     */
    @Override
    public void loadData() {
        if (view == null) {
            return;
        }
        config = SplashConfig.load();
        if (!config.isActive() || TextUtils.isEmpty(config.getImgUrl())) {
            view.closePage();
            return;
        }
        view.showNavigationView(config.getImgUrl(), config.isHasLeaveButton(), config.getPushId());
        int showTime = config.getShowTime() > 0 ? config.getShowTime() : config.getDefaultShowTime();
        view.closePageDelay(showTime);
    }

    @Override
    public void skipClick() {
        if (view != null) {
            view.closePage();
        }
    }

    /**
     * Opens the push's target when the picture may be tapped; key is the page the launch came from.
     */
    @Override
    public void imageClick(int key) {
        if (view == null || config == null || !config.isCanClick()) {
            return;
        }
        Jump jump = config.getJump();
        Intent intent = jump != null ? jump.createIntent(activity) : null;
        if (intent != null) {
            intent.putExtra("navigation_key", key);
            view.openIntentActivity(intent);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        view = null;
    }
}
