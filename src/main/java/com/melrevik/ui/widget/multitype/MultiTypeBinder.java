package com.melrevik.ui.widget.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one item class in a {@link MultiTypeAdapter}.
 * A binder overrides one of the create methods (onCreateViewHolder or createViewHolder) and one of
 * the bind methods (onBindViewHolder, bindViewHolder or bindItem); each calls the next by default.
 *
 * @param <T>   the item class
 * @param <VH>  the holder type the binder creates
 * @param <AVH> the holder type the binder binds
 */
public abstract class MultiTypeBinder<T, VH extends RecyclerView.ViewHolder, AVH extends VH> {

    @NonNull
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    protected void onBindViewHolder(@NonNull AVH holder, int position, @NonNull T item) {
        bindViewHolder(holder, position, item);
    }

    protected void bindViewHolder(@NonNull AVH holder, int position, @NonNull T item) {
        bindItem(holder, position, item);
    }

    protected void bindItem(@NonNull AVH holder, int position, @NonNull T item) {
    }
}
