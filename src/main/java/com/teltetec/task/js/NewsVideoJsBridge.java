/*
 * Passes video playback events from a detail page's web content to native code under the script
 * name YlJsBridge. Start, pause and finish messages carry a JSON object whose videoid goes to
 * TaskDispatcher as a task start, expiry or completion. This happens only while the owning
 * fragment is the detail page being shown. The bridge records when the current play segment
 * started, gives it out through getmVideoStartTime, and clears it on pause after asking the
 * fragment to update its play time. Recommendation messages open a new page fragment for a valid
 * h5_url, or else report why they failed.
 */
package com.teltetec.task.js;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.google.gson.internal.LinkedTreeMap;
import com.teltetec.news.detailpage.DetailStackManager;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.task.manager.TaskDispatcher;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GsonUtils2;
import com.teltetec.utils.INoProGuard;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NewsVideoJsBridge implements INoProGuard {
    public static final String BRIDGE_NAME = "YlJsBridge";
    /**
     * Weak so the bridge does not keep the fragment alive; each use checks for null.
     */
    private WeakReference<BaseNewsDetailFragment> starNewsDetailFragmentWeakReference;
    private long mVideoStartTime;

    public NewsVideoJsBridge(BaseNewsDetailFragment newsDetailJSFragment) {
        this.starNewsDetailFragmentWeakReference = new WeakReference(newsDetailJSFragment);
    }

    // 只有当前正在显示的详情页fragment才算有效
    private BaseNewsDetailFragment getShowedFragment() {
        BaseNewsDetailFragment baseNewsDetailFragment = this.starNewsDetailFragmentWeakReference != null ? (BaseNewsDetailFragment) this.starNewsDetailFragmentWeakReference.get() : null;
        if (baseNewsDetailFragment != null) {
            Activity activity = baseNewsDetailFragment.getActivity();
            // The fragment counts as shown only when DetailStackManager.currentFragmentTag equals
            // its toString(), so bridges of other detail pages in the stack ignore events.
            if (activity == null || activity.isFinishing() || !baseNewsDetailFragment.isAdded() || DetailStackManager.currentFragmentTag == null || !DetailStackManager.currentFragmentTag.equals(baseNewsDetailFragment.toString())) {
                return null;
            }
            return baseNewsDetailFragment;
        }
        return null;
    }

    /**
     * Example: {"videoid":"v1"} gives "v1". Empty input, malformed JSON or a missing videoid key
     * all give "", which the callers treat as no event.
     */
    private String getVideoIdForJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr).getString("videoid");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    private boolean isValidFragment() {
        return getShowedFragment() != null;
    }

    public long getmVideoStartTime() {
        return this.mVideoStartTime;
    }

    /**
     * Called by page script through the JavaScript interface, which runs on a background thread
     * rather than the UI thread.
     */
    @JavascriptInterface
    public void onVideoStart(String videoId) {
        if (isValidFragment()) {
            String mVideoIdForJson = getVideoIdForJson(videoId);
            if (!TextUtils.isEmpty(mVideoIdForJson)) {
                TaskDispatcher.getInstance().notifyTaskStatus(mVideoIdForJson);
                // elapsedRealtime is monotonic and does not change with the wall clock, so
                // durations measured from it stay correct.
                this.mVideoStartTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @JavascriptInterface
    public void onVideoPause(String videoId) {
        BaseNewsDetailFragment baseNewsDetailFragment;
        if (isValidFragment()) {
            String mVideoIdForJson = getVideoIdForJson(videoId);
            if (!TextUtils.isEmpty(mVideoIdForJson)) {
                TaskDispatcher.getInstance().onTaskExpired(mVideoIdForJson);
                if (this.starNewsDetailFragmentWeakReference != null) {
                    baseNewsDetailFragment = (BaseNewsDetailFragment) this.starNewsDetailFragmentWeakReference.get();
                } else {
                    baseNewsDetailFragment = null;
                }
                if (baseNewsDetailFragment != null) {
                    // Called before the start time is reset to 0, so during this call
                    // getmVideoStartTime still returns the start of the segment just paused.
                    baseNewsDetailFragment.updateVideoPlayTime();
                }
                this.mVideoStartTime = 0;
            }
        }
    }

    @JavascriptInterface
    public void onVideoFinish(String videoId) {
        if (isValidFragment()) {
            String mVideoIdForJson = getVideoIdForJson(videoId);
            if (!TextUtils.isEmpty(mVideoIdForJson)) {
                // Finish does not clear mVideoStartTime; only pause resets it.
                TaskDispatcher.getInstance().onTaskCompleted(mVideoIdForJson);
            }
        }
    }

    @JavascriptInterface
    public void onRecommendVideoInfo(String msg) {
        String extra = "";
        String url = "";
        BaseNewsDetailFragment baseNewsDetailFragment;
        // Unlike the playback methods, this does not check that the fragment is the one being
        // shown, only that it is still referenced. Example: {"h5_url": 5} fails the String check
        // and reports deve_msg_format_error.
        LinkedTreeMap jsonMap = (LinkedTreeMap) GsonUtils2.getInstance().fromJsonMap(msg);

        if (jsonMap == null || !jsonMap.containsKey("h5_url") || !(jsonMap.get("h5_url") instanceof String)) {
            extra = "deve_msg_format_error";
        } else {
            url = (String) jsonMap.get("h5_url");
            if (URLUtil.isValidUrl(url)) {
                if (starNewsDetailFragmentWeakReference != null) {
                    baseNewsDetailFragment = (BaseNewsDetailFragment) starNewsDetailFragmentWeakReference.get();
                } else {
                    baseNewsDetailFragment = null;
                }
                if (baseNewsDetailFragment != null) {
                    baseNewsDetailFragment.createNewsPageFragment(url);
                    return;
                }
                extra = "deve_fragment_is_null";
            } else {
                extra = "deve_url_check_error";
            }
        }
        // Every failure path ends here with its reason tag; the success path returns before this
        // line.
        EventTracker.trackEvent(new String[]{"news2345_detail_video_recommend_error", extra});
    }
}
