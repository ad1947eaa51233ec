/*
 * Pairs an icon entity, null until assigned, with a visibility flag that the constructor sets.
 */
package com.melrevik.ui.home.common;

import com.melrevik.data.model.AllIconEntity;

public class IconEntry {
    public AllIconEntity iconEntity;
    public boolean visible = false;

    public IconEntry(boolean visibility) {
        visible = visibility;
    }
}
