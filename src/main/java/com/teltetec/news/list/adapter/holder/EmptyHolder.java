/*
 * Blank row that shows its layout as it is: binding and night mode change nothing, and bindData
 * only casts its data to NewsItem before calling an empty bind.
 */
package com.teltetec.news.list.adapter.holder;

import android.view.View;

import com.teltetec.news.list.data.NewsItem;

/**
 * <pre>
 *  Description:空布局
 * </pre>
 */
public class EmptyHolder extends BaseNewsViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    public void bind(NewsItem newsItem, int position) {

    }

    @Override
    public void setNightMode(boolean nightMode) {

    }

    @Override
    public void bindData(Object data, int position) {
        bind((NewsItem) data, position);
    }
}
