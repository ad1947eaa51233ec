package com.melrevik.ui.mustappdialog;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.app.cache.SelectableApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of must-have apps to pick from. Each cell (the item layout the screen sets) shows the
 * app's icon (iv_app_icon), title (tv_title), size (tv_size) and whether it is picked
 * (install_check, selected when picked).
 */
public class MustAppAdapter extends BaseAdapter {

    /**
     * Gives the cell height once the screen has measured it; -1 (or less) keeps the layout's own.
     */
    public interface ItemHeightCallback {
        int getItemViewHeight();
    }

    private final LayoutInflater inflater;
    private final List<SelectableApp> items = new ArrayList<>();
    private int itemLayout = R.layout.item_refined_app;
    private ItemHeightCallback itemHeightCallback;

    public MustAppAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItemLayout(@LayoutRes int layout) {
        this.itemLayout = layout;
    }

    public void setItemLayoutRes(@LayoutRes int layout) {
        setItemLayout(layout);
    }

    public void setLayoutId(@LayoutRes int layout) {
        setItemLayout(layout);
    }

    public void setItemHeightCallback(ItemHeightCallback callback) {
        this.itemHeightCallback = callback;
    }

    public void setData(List<SelectableApp> apps) {
        items.clear();
        if (apps != null) {
            items.addAll(apps);
        }
    }

    /**
     * Empties the grid.
     */
    public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SelectableApp getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, parent, false);
        }
        if (itemHeightCallback != null && itemHeightCallback.getItemViewHeight() > 0) {
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            if (params != null) {
                params.height = itemHeightCallback.getItemViewHeight();
                convertView.setLayoutParams(params);
            }
        }
        SelectableApp item = getItem(position);
        App app = item == null ? null : item.getApp();
        if (app != null) {
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            if (icon instanceof SimpleDraweeView) {
                ((SimpleDraweeView) icon).setImageURI(UriUtil.parseUriOrNull(app.icon));
            }
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            if (title != null) {
                title.setText(app.title);
            }
            TextView size = (TextView) convertView.findViewById(R.id.tv_size);
            if (size != null) {
                size.setText(app.fileLength);
            }
        }
        View check = convertView.findViewById(R.id.install_check);
        if (check != null) {
            check.setSelected(item != null && item.isSelected());
        }
        return convertView;
    }
}
