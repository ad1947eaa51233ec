package com.melrevik.ui.home.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.ClassifyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of category names on the left of the classify page (a single-choice ListView).
 */
public class ClassifyListAdapter extends BaseAdapter {

    private final List<ClassifyItem> items = new ArrayList<>();

    public void setClassifyItems(List<ClassifyItem> classifyItems) {
        items.clear();
        if (classifyItems != null) {
            items.addAll(classifyItems);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_cate_title, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_cate_title);
        ClassifyItem item = items.get(position);
        title.setText(item == null ? "" : item.cateName);
        return convertView;
    }
}
