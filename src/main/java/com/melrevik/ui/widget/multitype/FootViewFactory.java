package com.melrevik.ui.widget.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates an extra (header or footer) view of a {@link MultiTypeAdapter}; it may return the same
 * view every time.
 */
public abstract class FootViewFactory {
    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);
}
