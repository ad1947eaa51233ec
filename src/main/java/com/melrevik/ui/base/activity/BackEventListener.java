package com.melrevik.ui.base.activity;

/**
 * Implemented by a fragment that may consume the host activity's back press.
 */
public interface BackEventListener {
    /**
     * @return true when the back press was handled and the host must not go back itself
     */
    boolean interceptBackEvent();
}
