/*
 * Base RecyclerView adapter that keeps a list of T, uses its size as the item count and binds each
 * row by handing the item at that position to a BaseNewsHolder. Subclasses supply
 * onCreateViewHolder and must return BaseNewsHolder instances, since onBindViewHolder casts to
 * that type.
 */
package com.teltetec.news.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.teltetec.news.list.adapter.holder.BaseNewsHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    protected final String tag = getClass().getSimpleName();
    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final int size() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获取某个位置的列表项
     *
     * @param position int index
     * @return T
     */
    public T getItem(int position) {
        // Out-of-range positions yield null instead of throwing, and bindItem passes that null on
        // to the holder.
        if (position >= 0 && position < items.size())
            return items.get(position);
        return null;
    }

    public void bindItem(@NonNull BaseNewsHolder<T> holder, int position) {
        holder.bind(getItem(position));
    }

    public void appendItems(List<T> models) {
        insertItems(models, items.size());
    }

    /**
     * 在指定位置插入数据
     *
     * @param models   List of Model
     * @param position index
     */
    public void insertItems(List<T> models, int position) {
        // Position may equal the size, which appends; a null or empty list changes nothing and
        // sends no notification. Example: with 3 items, inserting 2 at position 3 fills indexes 3
        // and 4 and notifies range (3, 2).
        if (position >= 0 && position <= items.size()
                && models != null && models.size() > 0) {
            items.addAll(position, models);
            notifyItemRangeInserted(position, models.size());
        }
    }

    @Override
    public int getItemCount() {
        return size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseNewsHolder<T>) holder, position);
    }

    public void clear() {
        // Size is read before clearing so the removal notice covers every former row.
        int size = items.size();
        if (size > 0) {
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }
}
