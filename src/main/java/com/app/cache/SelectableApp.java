package com.app.cache;

import com.melrevik.data.model.App;

/**
 * An app in a pick list (essential or refined apps) with whether the user selected it.
 */
public class SelectableApp {
    private final App app;
    private boolean selected;

    public SelectableApp(App app, boolean selected) {
        this.app = app;
        this.selected = selected;
    }

    public App getApp() {
        return app;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
