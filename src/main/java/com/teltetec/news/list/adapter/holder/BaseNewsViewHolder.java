/*
 * Base holder for news list rows. bind attaches a row click that reports to the ItemClickListener,
 * then hands the item to bindContent, which subclasses override or leave to fall through to
 * bindData. setupTitle reads the boldTitle flag copied from AppConfig when the holder is built.
 */
package com.teltetec.news.list.adapter.holder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.AppConfig;
import com.teltetec.news.list.adapter.holder.listener.ItemClickListener;
import com.teltetec.utils.ResourceUtils;

public abstract class BaseNewsViewHolder<T> extends RecyclerView.ViewHolder {
    protected boolean boldTitle = AppConfig.boldTitle;
    protected ItemClickListener<T> listener;

    public BaseNewsViewHolder(View itemView) {
        super(itemView);
    }

    public void setupTitle(TextView titleView){
        if(titleView == null)
            return;
        // Line spacing is applied to every title, but the bold face and dark color only when
        // boldTitle is set, and nothing here resets them otherwise.
        titleView.setLineSpacing(0, 1.1f);
        if(boldTitle){
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
        }
    }

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void bind(final T item, final int position) {
        // The listener field is read when the click happens, so a listener set after binding still
        // receives it; with none set, the click is dropped.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemView, item, position);
                }
            }
        });
        bindContent(item, position);
    }

    public abstract void setNightMode(boolean nightMode);

    /**
     * Subclasses fill their views here or in bindData, which this passes the item on to.
     */
    public void bindContent(T item, int position) {
        bindData(item, position);
    }

    public void bindData(T item, int position) {
    }
}
