package com.we.interfaces;

/**
 * An action asked for by an interactive ad page, such as "action_login".
 */
public interface OnMInteractiveListener {

    void onInteractive(String action);
}
