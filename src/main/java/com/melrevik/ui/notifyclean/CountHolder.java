/*
 * Holds one public mutable int, count, starting at zero.
 */
package com.melrevik.ui.notifyclean;

public class CountHolder {
    public int count = 0;
}
