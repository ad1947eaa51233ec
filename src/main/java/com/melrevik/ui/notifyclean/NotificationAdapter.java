/*
 * Backs a list of captured notifications. setData, removeItem and clear change a private list and
 * call notifyDataSetChanged. getView inflates a row or reuses one and hands it to a ViewHolder,
 * which fills in the icon, title, text and time. Tapping a row looks the notification up again by
 * its stored position and calls send() on its intent. If that succeeds it records the notification
 * as the current info, and it then asks NotificationCleanManager to update retention.
 */
package com.melrevik.ui.notifyclean;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.util.DateUtil;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The adapter owns this list. setData copies elements into it rather than keeping the caller's
     * list, so later changes to that list only show after another setData call.
     */
    private ArrayList<NotificationInfo> items;

    private View firstItemView;
    private NotificationInfo currentInfo;

    public NotificationAdapter(Context context) {
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is ignored and keeps the current rows, while an empty list clears them.
     */
    public void setData(ArrayList<NotificationInfo> infos) {
        if (infos != null) {
            items.clear();
            items.addAll(infos);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions, for example 5 on a four-item list, are ignored and trigger no
     * notify.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getNotificationInfo(position);
    }

    /**
     * Returns null for positions outside 0..size-1. The click handler relies on this when a row's
     * stored position no longer exists.
     */
    public NotificationInfo getNotificationInfo(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Records the convertView passed in for row 0 before any inflation, so it is null whenever
        // row 0 gets a freshly inflated view.
        if (position == 0) {
            firstItemView = convertView;
        }

        ViewHolder holder = null;
        if (convertView != null) {
            // The holder is stored under the R.id.iv_clean key because bind puts the row position
            // in the plain tag. A recycled view with no ViewHolder under that key leaves holder
            // null, and that row is not rebound.
            Object tag = convertView.getTag(R.id.iv_clean);
            if (tag instanceof ViewHolder) {
                holder = (ViewHolder) tag;
            }
        } else {
            convertView = inflater.inflate(R.layout.list_item_clean_notification, parent, false);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(R.id.iv_clean, holder);
        }

        if (holder != null) {
            holder.bind(position, getNotificationInfo(position));
        }

        return convertView;
    }

    /**
     * Holds the last notification whose intent was sent from a row click, and stays null until one
     * succeeds.
     */
    public void setCurrentInfo(NotificationInfo info) {
        this.currentInfo = info;
    }

    public NotificationInfo getCurrentInfo() {
        return currentInfo;
    }

    public static class ViewHolder {
        public Context context;
        public NotificationAdapter adapter;

        public View itemView;
        public SimpleDraweeView iconView;
        public TextView titleView;
        public TextView descView;
        public TextView timeView;

        public ViewHolder(NotificationAdapter adapter, View itemView) {
            this.context = itemView.getContext();
            this.adapter = adapter;
            this.itemView = itemView;
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.ivIcon);
            titleView = (TextView) itemView.findViewById(R.id.tvNotificationTitle);
            descView = (TextView) itemView.findViewById(R.id.tvNotificationDesc);
            timeView = (TextView) itemView.findViewById(R.id.tvNotificationTime);
        }

        /**
         * A null info returns before touching any view, so a reused row keeps the previous item's
         * content.
         */
        public void bind(int position, NotificationInfo info) {

            if (info == null) {
                return;
            }

            titleView.setText(info.title);

            // Null or empty content hides the description line with GONE instead of leaving a
            // blank gap.
            if (!TextUtils.isEmpty(info.content)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(info.content);
            } else {
                descView.setVisibility(View.GONE);
            }

            if (info.icon != null) {
                iconView.setImageBitmap(info.icon);
            } else {
                iconView.setImageResource(R.drawable.nc_notication_default_icon_shape);
            }

            // Zero or negative times show an empty label. Positive values are formatted as hours
            // and minutes, for example 14:05.
            if (info.time > 0) {
                timeView.setText(DateUtil.formatTime(info.time, "HH:mm"));
            } else {
                timeView.setText("");
            }

            // The position is saved in the tag and read back on click, so the handler uses the
            // item at that index at click time, not the info bound here.
            itemView.setTag(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof Integer) {
                        int index = (Integer) v.getTag();
                        NotificationInfo info = adapter.getNotificationInfo(index);
                        if (info != null && info.intent != null) {
                            try {
                                // currentInfo is set only if send() returns without throwing. Any
                                // Throwable is printed and swallowed.
                                info.intent.send();
                                adapter.setCurrentInfo(info);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                        // Runs for every click with an Integer tag, whether or not an intent was
                        // found or sent.
                        NotificationCleanManager.getInstance().updateRetention();
                    }
                }
            });
        }
    }
}
