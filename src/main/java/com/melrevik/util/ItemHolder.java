package com.melrevik.util;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A list row's view holder: the row view keeps it as its tag and it caches the views found by
 * id. get() reuses the holder of a convert view made from the same layout.
 */
public class ItemHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;
    private int position;

    private ItemHolder(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ItemHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ItemHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ItemHolder) {
            holder = (ItemHolder) convertView.getTag();
            if (holder.layoutId != layoutId) {
                holder = null;
            }
        }
        if (holder == null) {
            holder = new ItemHolder(context, parent, layoutId);
        }
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ItemHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ItemHolder setImage(int viewId, Uri uri) {
        ((ImageView) getView(viewId)).setImageURI(uri);
        return this;
    }

    public ItemHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ItemHolder setTag(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
        return this;
    }

    /** Returns the view itself, so callers can tag it (e.g. with the row position). */
    public View setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return view;
    }
}
