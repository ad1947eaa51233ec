package com.melrevik.ui.widget.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter whose rows are shown by the binder registered for the item's class (or,
 * for a class with several binders, the one its {@link ClassLinker} picks). Extra views go above
 * the rows (headers) and one footer (e.g. "loading more") below them.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view types of the extra views; binder view types are their index in the binder list
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER = 200000;

    private List<?> items = Collections.emptyList();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<MultiTypeBinder<?, ?, ?>> binders = new ArrayList<>();
    private final List<ClassLinker<?>> linkers = new ArrayList<>();
    private final List<FootViewFactory> headerFactories = new ArrayList<>();
    private FootViewFactory footerFactory;

    /**
     * Second step of registering one class with several binders.
     */
    public class OneToManyFlow<T> {
        private final Class<T> clazz;

        OneToManyFlow(Class<T> clazz) {
            this.clazz = clazz;
        }

        @SafeVarargs
        public final OneToManyEndpoint<T> to(MultiTypeBinder<T, ?, ?>... itemBinders) {
            return new OneToManyEndpoint<>(clazz, itemBinders);
        }
    }

    /**
     * Last step: the linker that picks one of the binders for each item.
     */
    public class OneToManyEndpoint<T> {
        private final Class<T> clazz;
        private final MultiTypeBinder<T, ?, ?>[] itemBinders;

        OneToManyEndpoint(Class<T> clazz, MultiTypeBinder<T, ?, ?>[] itemBinders) {
            this.clazz = clazz;
            this.itemBinders = itemBinders;
        }

        public void withClassLinker(ClassLinker<T> linker) {
            for (MultiTypeBinder<T, ?, ?> binder : itemBinders) {
                add(clazz, binder, linker);
            }
        }
    }

    public void setItems(List<?> items) {
        this.items = items == null ? Collections.emptyList() : items;
    }

    public List<?> getItems() {
        return items;
    }

    /**
     * Number of item rows (headers and footer not counted).
     */
    public int getDataSize() {
        return items.size();
    }

    public <T> void register(Class<? extends T> clazz, MultiTypeBinder<T, ?, ?> binder) {
        add(clazz, binder, null);
    }

    public <T> OneToManyFlow<T> register(Class<T> clazz) {
        return new OneToManyFlow<>(clazz);
    }

    private void add(Class<?> clazz, MultiTypeBinder<?, ?, ?> binder, ClassLinker<?> linker) {
        // registering a class again with a single binder replaces the old one
        if (linker == null) {
            for (int i = classes.size() - 1; i >= 0; i--) {
                if (classes.get(i) == clazz) {
                    classes.remove(i);
                    binders.remove(i);
                    linkers.remove(i);
                }
            }
        }
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
    }

    /**
     * Adds a view above the item rows.
     */
    public void addHeaderView(FootViewFactory factory) {
        if (factory != null) {
            headerFactories.add(factory);
            notifyDataSetChanged();
        }
    }

    public void addViewFactory(FootViewFactory factory) {
        addHeaderView(factory);
    }

    public void addFootViewFactory(FootViewFactory factory) {
        addHeaderView(factory);
    }

    /**
     * Makes this the only view above the item rows; null leaves none.
     */
    public void setHeaderFactory(FootViewFactory factory) {
        headerFactories.clear();
        notifyDataSetChanged();
        addHeaderView(factory);
    }

    /**
     * Sets the view below the item rows.
     */
    public void setFooterFactory(FootViewFactory factory) {
        footerFactory = factory;
        notifyDataSetChanged();
    }

    public void setFootViewFactory(FootViewFactory factory) {
        setFooterFactory(factory);
    }

    public int getHeaderCount() {
        return headerFactories.size();
    }

    @Override
    public int getItemCount() {
        return headerFactories.size() + items.size() + (footerFactory != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerFactories.size()) {
            return TYPE_HEADER_BASE + position;
        }
        int dataPosition = position - headerFactories.size();
        if (dataPosition >= items.size()) {
            return TYPE_FOOTER;
        }
        return indexOf(items.get(dataPosition));
    }

    private int indexOf(Object item) {
        Class<?> clazz = item.getClass();
        int first = -1;
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i) == clazz) {
                first = i;
                break;
            }
        }
        if (first < 0) {
            // a subclass of a registered class
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(clazz)) {
                    first = i;
                    break;
                }
            }
        }
        if (first < 0) {
            throw new IllegalStateException("No binder registered for " + clazz.getName());
        }
        ClassLinker<Object> linker = (ClassLinker<Object>) linkers.get(first);
        if (linker == null) {
            return first;
        }
        Class<?> binderClass = linker.index(item);
        for (int i = first; i < classes.size(); i++) {
            if (classes.get(i) == classes.get(first) && binders.get(i).getClass() == binderClass) {
                return i;
            }
        }
        throw new IllegalStateException("No binder " + binderClass.getName() + " registered for " + clazz.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new ExtraViewHolder(extraView(footerFactory.createView(inflater, parent)));
        }
        if (viewType >= TYPE_HEADER_BASE) {
            return new ExtraViewHolder(extraView(headerFactories.get(viewType - TYPE_HEADER_BASE).createView(inflater, parent)));
        }
        return binders.get(viewType).onCreateViewHolder(inflater, parent);
    }

    private static View extraView(View view) {
        // the factories may hand back the same view; it can have only one parent
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof ExtraViewHolder) {
            return;
        }
        onBindItemViewHolder(holder, position - headerFactories.size(), payloads);
    }

    /**
     * Binds the item row at the given item position (headers not counted).
     */
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Object item = items.get(position);
        MultiTypeBinder<Object, RecyclerView.ViewHolder, RecyclerView.ViewHolder> binder =
                (MultiTypeBinder<Object, RecyclerView.ViewHolder, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, position, item);
    }

    private static class ExtraViewHolder extends RecyclerView.ViewHolder {
        ExtraViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
