package com.melrevik.ui.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.account.gift.LazyLoadListener;
import com.melrevik.ui.manager.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the reading history. Pages are appended by setData; binding the last row asks the
 * callback for the next page.
 */
public class HistoryAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final LayoutInflater inflater;
    private final List<HistoryItem> data = new ArrayList<>();
    private LazyLoadListener callback;
    private OnItemClickListener onItemClickListener;

    public HistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCallback(LazyLoadListener callback) {
        this.callback = callback;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<HistoryItem> getData() {
        return data;
    }

    /** Appends one loaded page; clear() empties the list before a refresh. */
    public void setData(List<HistoryItem> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (callback != null && position == getCount() - 1
                && callback.isLoadOver() && !callback.isEnd()) {
            callback.lazyload();
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reading_history, parent, false);
        }
        HistoryItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.history_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.history_time)).setText(item.time);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.history_image);
        if (item.img != null) {
            image.setImageURI(item.img);
        } else {
            image.setImageURI((String) null);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
