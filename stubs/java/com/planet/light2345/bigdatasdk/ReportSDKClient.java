// Stand-in for com.planet.light2345.bigdatasdk.ReportSDKClient (a big-data reporting SDK).
// Analytics is plain here: the channel is kept and nothing is reported.
package com.planet.light2345.bigdatasdk;

public class ReportSDKClient {

    private static String appChannel;

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }
}
