package com.app.cache;

import android.support.v4.app.Fragment;

/**
 * One tab of a tab bar or pager: its title, its position in the FragmentList and the fragment it
 * shows.
 */
public abstract class BaseTabItem {
    private int index;
    private String title;
    /** No caller sets a badge, so tabs show none unless a subclass changes this. */
    protected boolean badge;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isBadge() {
        return badge;
    }

    /**
     * Builds a new fragment for this tab on every call.
     */
    public abstract Fragment createFragment();
}
