/*
 * Adapter for a row of NewsItem cards in which every row, whatever its view type, is a
 * NewsItemViewHolder inflated from news2345_item_model_horizontal. setItems and setShowDivider
 * change state and then redraw all rows with notifyDataSetChanged, and bindItem passes the click
 * listener, the showDivider flag (through setNightMode) and the item with its position to each
 * holder.
 */
package com.teltetec.news.list.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltetec.R;
import com.teltetec.news.list.adapter.holder.BaseNewsViewHolder;
import com.teltetec.news.list.adapter.holder.NewsItemViewHolder;
import com.teltetec.news.list.adapter.holder.listener.ItemClickListener;
import com.teltetec.news.list.data.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class HorizontalModelAdapter extends RecyclerView.Adapter{

    private List<NewsItem> models;
    private ItemClickListener<NewsItem> clickListener;
    private boolean showDivider;

    @NonNull
    public BaseNewsViewHolder<NewsItem> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.news2345_item_model_horizontal, parent, false);
        return new NewsItemViewHolder(view);
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void bindItem(@NonNull BaseNewsViewHolder<NewsItem> holder, int position) {
        // The listener is set before the null checks, so a holder gets it even when nothing is
        // bound.
        holder.setListener(clickListener);
        if (models == null) {
            return;
        }
        holder.setNightMode(showDivider);
        NewsItem item = models.get(position);
        // A null entry returns before bind, so the holder receives no data for that position.
        if (item == null) {
            return;
        }
        holder.bind(item, position);
    }

    public void setItems(List<? extends NewsItem> value) {
        // The list is created on first use and then reused; the given items are copied into it, so
        // later changes to the caller's list don't reach the adapter. Value must not be null, as
        // addAll would throw.
        if (models == null) {
            models = new ArrayList<>();
        }
        models.clear();
        models.addAll(value);
        notifyDataSetChanged();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (models != null) {
            return models.size();
        } else {
            return 0;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseNewsViewHolder<NewsItem>) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return createItemHolder(parent, viewType);
    }
}
