/*
 * Host callback fired when a news item is clicked.
 */
package com.teltetec.api;

public interface INewsDetailClickListener {
    void onNewsItemClick();
}
