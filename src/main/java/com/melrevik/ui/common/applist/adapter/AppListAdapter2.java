package com.melrevik.ui.common.applist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.melrevik.ui.widget.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the app lists: rows by registered binders, extra views above the rows and one footer,
 * and the next page asked for when the rows near the end are bound.
 */
public class AppListAdapter2 extends MultiTypeAdapter {

    /**
     * The paging source of a list (its presenter).
     */
    public interface LazyLoadListener {
        boolean isEnd();

        boolean isLoadOver();

        void lazyLoad();
    }

    /**
     * Told after each {@link #notifyAllChanged()}.
     */
    public interface OnDataSetChangedListener {
        void onNotifyDataSetChanged();
    }

    // the next page is asked for when the row this far from the end is bound
    private static final int PRELOAD_DISTANCE = 5;

    protected final Activity activity;
    private LazyLoadListener lazyLoadListener;
    private final List<OnDataSetChangedListener> dataSetChangedListeners = new ArrayList<>();

    public AppListAdapter2(Activity activity) {
        this.activity = activity;
    }

    public void setPresenter(LazyLoadListener listener) {
        this.lazyLoadListener = listener;
    }

    public void register(OnDataSetChangedListener listener) {
        if (listener != null && !dataSetChangedListeners.contains(listener)) {
            dataSetChangedListeners.add(listener);
        }
    }

    /**
     * Redraws every row and tells the listeners.
     */
    public void notifyAllChanged() {
        notifyDataSetChanged();
        for (OnDataSetChangedListener listener : dataSetChangedListeners) {
            listener.onNotifyDataSetChanged();
        }
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < getHeaderCount();
    }

    public boolean isFooter(int position) {
        return position >= getHeaderCount() + getDataSize() && position < getItemCount();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (lazyLoadListener != null
                && position >= getDataSize() - PRELOAD_DISTANCE
                && lazyLoadListener.isLoadOver()
                && !lazyLoadListener.isEnd()) {
            lazyLoadListener.lazyLoad();
        }
        super.onBindItemViewHolder(holder, position, payloads);
    }
}
