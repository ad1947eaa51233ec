package com.melrevik.ui.xingqiu.adapter;

/**
 * Implemented by the use-app task screen; it may take a row click over before the row acts on it.
 */
public interface OnUseItemClickListener {

    /**
     * @return true when the click is handled by the listener and the row must do nothing
     */
    boolean interceptClick();
}
