/*
 * Mutable wrapper for one string, set at construction and reachable through the public text field.
 */
package com.melrevik.ui.dumpclean.tencent.model;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
