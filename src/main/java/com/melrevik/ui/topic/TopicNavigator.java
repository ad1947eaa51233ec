package com.melrevik.ui.topic;

import android.app.Activity;

import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.redirector.IntentRedirector;

/**
 * Opens a topic or an activity item from anywhere in the app. position names the place it was
 * tapped ("floatact", "fullad", "video" ...) and is reported with the topic id.
 */
public class TopicNavigator {

    public static void open(Activity activity, TopicItem item, String position) {
        if (activity == null || item == null) {
            return;
        }
        StatisticReporter.reportEvent("topic_open_" + position + "_" + item.topicId);
        new IntentRedirector(activity).redirect(item);
    }

    public static void openTopic(Activity activity, TopicItem item, String position) {
        open(activity, item, position);
    }

    public static void openActItem(Activity activity, ActItem item, String position) {
        open(activity, item, position);
    }

    public static void navigate(Activity activity, ActItem item, String position) {
        open(activity, item, position);
    }
}
