package com.melrevik.ui.widget.multitype;

import android.support.annotation.NonNull;

/**
 * Picks, for an item of a class registered with several binders, the binder class that shows it.
 */
public interface ClassLinker<T> {
    @NonNull
    Class<? extends MultiTypeBinder<T, ?, ?>> index(@NonNull T item);
}
