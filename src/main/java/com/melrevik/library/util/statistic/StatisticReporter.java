/*
 * Sends statistics to the WlbStatistic client in four forms: plain event names, PushEvent objects
 * whose type chooses between the event name and the message text, raw JSON objects, and
 * StatisticEvent property events. Name-based paths end in reportEvent(String, Context). That
 * method drops empty names, looks up the app's default client and, in debug mode, shows the name
 * in a toast on the main thread. reportEventWithClient instead builds a dedicated client on each
 * call, unless the channel asks for local reporting. Null input or a missing client makes each
 * method return without reporting.
 */
package com.melrevik.library.util.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.cache.ChannelHelper;
import com.app.cache.GlobalFlags;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbPropEvent;
import com.pelvivia.WlbStatistic;

import org.json.JSONObject;

/**
 * 统计上报工具
 */
public final class StatisticReporter {

    /**
     * These are compile-time constants, so reading them from StatisticEventBuilder does not run
     * the static initializer below.
     */
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_MESSAGE = 2;

    private static final String PROJECT_NAME = "zhushou_pro";
    private static final String APP_KEY = "YOUR_APP_KEY";

    static {
        // Runs once when the class is first initialized and puts the app's version code and name
        // on the default client; if no client exists at that moment, this is skipped and never
        // retried.
        IWlbClient mClient = WlbStatistic.getAppClient(ChannelHelper.getContext());
        if (mClient != null) {
            mClient.setVersionCode(ChannelHelper.getVersionCode());
            mClient.setVersionName(ChannelHelper.getVersionName());
        }
    }

    private StatisticReporter() {
    }

    /**
     * 通过应用默认的client上报事件，调试模式下会弹出 Toast 显示事件名
     */
    public static void reportEvent(final String event, Context context) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        IWlbClient mClient = WlbStatistic.getAppClient(context);
        if (mClient == null) {
            return;
        }
        mClient.onEvent(event);
        // The toast is posted to the main looper, so reporting may be called from any thread, and
        // it uses the application context rather than the one passed in.
        if (GlobalFlags.debugMode) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ChannelHelper.getContext(), event, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 新构建一个client后上报事件；若 shouldReportLocally 为真，则改用默认client上报
     */
    public static void reportEventWithClient(final String event, Context context) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        final IWlbClient mClient;
        // With local reporting the event goes to the default client through reportEvent; otherwise
        // a new client is built on every call with this project's name, key, version and channel.
        if (ChannelHelper.shouldReportLocally()) {
            reportEvent(event, context);
        } else {
            mClient = WlbStatistic.newClientBuilder(context)
                    .projectName(PROJECT_NAME)
                    .appKey(APP_KEY)
                    .versionName(ChannelHelper.getVersionName())
                    .versionCode(ChannelHelper.getVersionCode())
                    .channel(ChannelHelper.getChannel())
                    .build();
            if (mClient == null) {
                return;
            }
            mClient.onEvent(event);
            if (GlobalFlags.debugMode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChannelHelper.getContext(), event, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }

    /**
     * 使用应用 Context 通过默认client上报事件
     */
    public static void reportEvent(final String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Uses ChannelHelper's context, so callers with no Context at hand can still report.
        reportEvent(event, ChannelHelper.getContext());
    }

    /**
     * 使用应用 Context 新构建client后上报事件
     */
    public static void reportEventWithClient(final String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        reportEventWithClient(event, ChannelHelper.getContext());
    }

    /**
     * 仅当类型为 TYPE_EVENT 时上报其事件名
     */
    public static void reportPushEvent(PushEvent event) {
        if (event == null) {
            return;
        }
        // A message built by createMessage is skipped here; the event name must still pass the
        // empty check in reportEvent.
        if (TYPE_EVENT == event.getType()) {
            reportEvent(event.getPostEvent());
        }
    }

    public static void reportPush(Object o) {
        if (o == null) {
            return;
        }
        // Dispatches on runtime type; anything other than a PushEvent or a String is dropped
        // without a report.
        if (o instanceof PushEvent) {
            reportPushEvent((PushEvent) o);
        } else if (o instanceof String) {
            reportEvent((String) o);
        }

    }

    /**
     * 仅当类型为 TYPE_MESSAGE 时上报其消息内容
     */
    public static void reportPushMessage(PushEvent event) {
        if (event == null) {
            return;
        }
        // Reports getPostMessage(), the text that createMessage sets; an empty message is dropped
        // by the empty check.
        if (TYPE_MESSAGE == event.getType()) {
            reportEvent(event.getPostMessage());
        }
    }

    public static void reportJsonEvent(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The JSON object goes to the default client as it is, with no check on its contents.
        IWlbClient mClient = WlbStatistic.getAppClient(ChannelHelper.getContext());
        if (mClient == null) {
            return;
        }
        mClient.onSelfDefinedEvent(jsonObject);
    }

    /**
     * A push event given where a property event is expected is reported as a push event.
     */
    public static void reportStatisticEvent(PushEvent event) {
        reportPushEvent(event);
    }

    public static void reportEvent(StatisticEvent event) {
        // Resolves to the StatisticEvent overload below, because the package's StatisticEvent does
        // not implement PushEvent.
        reportStatisticEvent(event);
    }

    public static void reportStatisticEvent(StatisticEvent event) {
        if (event == null) {
            return;
        }
        IWlbClient mClient = WlbStatistic.getAppClient(ChannelHelper.getContext());
        if (mClient == null) {
            return;
        }
        // actionId names the property event. Every other field is passed to its matching client
        // setter whether or not it is null, and extend is passed even when no entry was ever
        // added.
        WlbPropEvent mPropEvent = mClient.newPropEvent(event.actionId)
                .pageName(event.pageName)
                .position(event.position)
                .type(event.type)
                .adsource(event.adSource)
                .clickRelativeCoordinate(event.left, event.top)
                .presentLink(event.presentLink)
                .lastLink(event.lastLink)
                .picId(event.picId)
                .requestType(event.requestType)
                .htmlVersion(event.htmlVersion)
                .taskid(event.taskId)
                .column1(event.column1)
                .column2(event.column2)
                .column3(event.column3)
                .column4(event.column4)
                .column5(event.column5)
                .addExtendProps(event.extend);
        // sendNow is true only after Builder.setSendNow; otherwise the event goes through send.
        if (event.sendNow) {
            mPropEvent.sendNow();
        } else {
            mPropEvent.send();
        }
    }
}
