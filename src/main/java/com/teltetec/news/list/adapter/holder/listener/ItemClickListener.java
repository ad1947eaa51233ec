package com.teltetec.news.list.adapter.holder.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.List;

/**
 * Click and exposure callbacks of the news list rows; T is the row's item type.
 */
public interface ItemClickListener<T> {

    void onExposureView(LinearLayoutManager layoutManager, List<T> items);

    void onItemClick(View view, T item, int position);

    void onItemHorizontalClick(View view, T item, int position);

    void onModuleMoreClick(View view, T item, int position);

    void onUnLikeClick(View view, T item, int position);
}
