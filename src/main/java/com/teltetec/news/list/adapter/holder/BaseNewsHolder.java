/*
 * Base RecyclerView holder that makes each subclass fill its item view from one value of type T.
 */
package com.teltetec.news.list.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseNewsHolder<T> extends RecyclerView.ViewHolder {
    public BaseNewsHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
