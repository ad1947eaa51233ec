package com.melrevik.ui.xingqiu.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.xingqiu.dao.UsageInfo;
import com.melrevik.util.NetworkUtils2;

/**
 * Row of an app the user already uses for the use-app task: icon, name and days used; a click
 * opens the app unless the screen takes the click over.
 */
public class UsageItemHolder {
    public View rootView;
    private SimpleDraweeView iconView;
    private TextView nameView;
    private TextView daysView;
    private BaseAdapter adapter;
    private OnUseItemClickListener itemClickListener;
    private String packageName;

    UsageItemHolder(LayoutInflater inflater, ViewGroup parent, BaseAdapter adapter) {
        this.adapter = adapter;
        rootView = inflater.inflate(R.layout.list_item_usage_app, parent, false);
        iconView = (SimpleDraweeView) rootView.findViewById(R.id.iv_usage_icon);
        nameView = (TextView) rootView.findViewById(R.id.tv_usage_name);
        daysView = (TextView) rootView.findViewById(R.id.tv_usage_days);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && itemClickListener.interceptClick()) {
                    return;
                }
                if (!TextUtils.isEmpty(packageName)) {
                    NetworkUtils2.launchApp(v.getContext(), packageName);
                }
            }
        });
    }

    void setItemClickListener(OnUseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void bindItem(int position, Object item) {
        if (!(item instanceof UsageInfo)) {
            return;
        }
        UsageInfo info = (UsageInfo) item;
        packageName = info.packageName;
        nameView.setText(info.appName);
        daysView.setText(rootView.getContext().getString(R.string.xq_usage_days, info.usedDays));
        if (!TextUtils.isEmpty(info.iconUrl)) {
            iconView.setImageURI(Uri.parse(info.iconUrl));
        }
    }
}
