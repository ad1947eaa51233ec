package com.galdetix.magician.api;

import com.galdetix.magician.listener.StatisticListener;

/**
 * Entry of the host app into the patch framework's settings.
 */
public class MagicianAPI {
    private static final MagicianAPI INSTANCE = new MagicianAPI();

    private volatile StatisticListener statisticListener;

    public static MagicianAPI getInstance() {
        return INSTANCE;
    }

    public void setStatisticListener(StatisticListener listener) {
        statisticListener = listener;
    }

    public StatisticListener getStatisticListener() {
        return statisticListener;
    }
}
