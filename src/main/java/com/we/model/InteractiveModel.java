package com.we.model;

import com.we.interfaces.OnMInteractiveListener;

/**
 * Link between interactive ad pages and the host: pages ask for actions, the host answers.
 */
public class InteractiveModel {
    private static volatile OnMInteractiveListener listener;
    private static volatile InteractiveParams lastInfo;

    public static void registerInteractiveListener(OnMInteractiveListener interactiveListener) {
        listener = interactiveListener;
    }

    /** The host's answer, kept for the page that asked. */
    public static void setInteractiveInfo(InteractiveParams params) {
        lastInfo = params;
    }
}
