package com.app.cache;

/**
 * Binds one row model to its view holder.
 */
public abstract class ItemBinder<VH, D> {
    protected final VH viewHolder;
    protected final D data;

    public ItemBinder(VH viewHolder, D data) {
        this.viewHolder = viewHolder;
        this.data = data;
    }

    public abstract void bind(VH viewHolder, D data);
}
