package com.melrevik.ui.topic.manager;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Topic manager of game activity pages. A time-limited activity page is opened with a POST body
 * that names the activity and the signed-in user.
 */
public class GameTopicHandler extends TopicYybWebBridge {

    private int timeLimitActivityId;
    private boolean fromXqTaskPage;

    public GameTopicHandler(FragmentActivity activity, WebView webView, int sourceType) {
        super(activity, webView, sourceType);
    }

    public void configure(int timeLimitActivityId, boolean fromXqTaskPage) {
        this.timeLimitActivityId = timeLimitActivityId;
        this.fromXqTaskPage = fromXqTaskPage;
    }

    /**
     * The form body for the activity page, or null when there is no activity or no signed-in user
     * (the page is then loaded with a plain GET).
     */
    public byte[] getPostData(int activityId) {
        return buildPostData(activityId, fromXqTaskPage);
    }

    static byte[] buildPostData(int activityId, boolean fromXqTaskPage) {
        if (activityId <= 0) {
            return null;
        }
        Account account = Account.getExistedInstance();
        String uid = account.getUserInfo(2, ActivityLifecycleManager.getContext());
        String passId = account.getUserInfo(5, ActivityLifecycleManager.getContext());
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(passId)) {
            return null;
        }
        try {
            String body = "activityId=" + activityId
                    + "&uid=" + URLEncoder.encode(uid, "UTF-8")
                    + "&passId=" + URLEncoder.encode(passId, "UTF-8")
                    + "&fromTask=" + (fromXqTaskPage ? 1 : 0);
            return body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
