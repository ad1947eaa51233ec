package com.teltetec.dependencies.smartrefresh.layout.api;

/**
 * A load-more footer, named in the listener callbacks; the layout here has none.
 */
public interface RefreshFooter {
}
