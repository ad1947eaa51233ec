/*
 * Holds extra per-task settings: one string of deeplink package names and three click or
 * completion counters, with a toString for logging.
 */
package com.melrevik.ui.xingqiu.model;

/**
 * Function : 额外的配置
 */

public class ExtraConfig {

    /**
     * Stored as a single String, not a list, so its readers must split it themselves.
     */
    public String deeplinkWhitePackages;

    public int clickNums;

    public int maxTimes;

    public int finishTimes;

    @Override
    public String toString() {
        return "ExtraConfig{" +
                "deeplinkWhitePackages='" + deeplinkWhitePackages + '\'' +
                ", clickNums=" + clickNums +
                ", maxTimes=" + maxTimes +
                ", finishTimes=" + finishTimes +
                '}';
    }
}
