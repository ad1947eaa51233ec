package com.pelvivia;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.pelvivia.internal.client.WlbClient;

/**
 * Entry of the statistics SDK: the app's own client and clients of modules.
 */
public class WlbStatistic {
    private static volatile WlbClient appClient;

    /** Creates the app's client from its package and the configured channel, and reports the launch. */
    public static void init(Application application) {
        getAppClient(application).onSdkLaunch();
    }

    public static IWlbClient getAppClient(Context context) {
        if (appClient == null && context != null) {
            synchronized (WlbStatistic.class) {
                if (appClient == null) {
                    String versionName = "";
                    int versionCode = 0;
                    try {
                        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        versionName = info.versionName;
                        versionCode = info.versionCode;
                    } catch (Exception e) {
                        // keeps the empty version
                    }
                    appClient = new WlbClient(context, context.getPackageName(), "", versionName, versionCode,
                            WlbConfigure.getMainChannel());
                }
            }
        }
        return appClient;
    }

    public static Builder newClientBuilder(Context context) {
        return new Builder(context);
    }

    /** Settings of a module's own client. */
    public static class Builder {
        private final Context context;
        private String projectName;
        private String appKey;
        private String versionName;
        private int versionCode;
        private String channel;

        Builder(Context context) {
            this.context = context;
        }

        public Builder projectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        /** Null without a context. */
        public IWlbClient build() {
            if (context == null) {
                return null;
            }
            return new WlbClient(context, projectName, appKey, versionName, versionCode, channel);
        }
    }
}
