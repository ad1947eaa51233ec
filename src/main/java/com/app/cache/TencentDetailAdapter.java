/*
 * Feeds an expandable list. Each group is a ListDataMode with a key, a total size and ListItem
 * children, and each child is one file row with name, size, type icon and check box. Selection is
 * not stored here: a tap on a group's status icon or on a child row goes to
 * TencentDetailPresenter, followed by notifyDataSetChanged. Views therefore always read selection
 * back from each item's selected flag. Expansion is copied into each mode so the group view can
 * pick its arrow. setData, from TencentDetailActivity.AdapterOp, swaps in a new group list.
 */
package com.app.cache;

import android.content.res.Resources;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.tencent.model.ListDataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;
import com.melrevik.ui.dumpclean.tencent.presenter.TencentDetailPresenter;
import com.melrevik.ui.dumpclean.tencent.qq.QQConstants;
import com.melrevik.ui.dumpclean.tencent.view.TencentDetailActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 描述：自定义微信，QQ清理adapter
 */

public class TencentDetailAdapter extends BaseExpandableListAdapter implements View.OnClickListener, TencentDetailActivity.AdapterOp {
    /**
     * Holds the list reference the constructor or setData was given, so later changes to that list
     * show up on the next redraw.
     */
    private List<ListDataMode> modes;
    private LayoutInflater inflater;
    private TencentDetailPresenter presenter;
    private Resources resources;
    /**
     * key:根据文件后缀生成的hashcode
     * value:icon的id
     */
    private SparseArrayCompat<Integer> iconMap;

    public TencentDetailAdapter(List<ListDataMode> modes, TencentDetailPresenter presenter) {
        this.modes = modes;
        this.presenter = presenter;
        // The inflater and resources come from the context of ActivityLifecycleManager, not from
        // the parent view.
        inflater = LayoutInflater.from(ActivityLifecycleManager.getContext());
        resources = ActivityLifecycleManager.getContext().getResources();
        initIconMap();
    }

    /**
     * Keys are suffix hash codes. A later put overwrites an earlier one, so a suffix listed in two
     * QQConstants arrays ends up with the icon from the later loop.
     */
    private void initIconMap() {
        iconMap = new SparseArrayCompat<>();
        // Keys include the leading dot, matching the substring that iconFor takes from the last
        // '.' onward.
        iconMap.put(".wps".hashCode(), R.drawable.file_management_word_type_wps);
        iconMap.put(".txt".hashCode(), R.drawable.file_management_word_type_txt);
        iconMap.put(".pdf".hashCode(), R.drawable.file_management_word_type_pdf);
        iconMap.put(".html".hashCode(), R.drawable.file_management_word_type_html);
        iconMap.put(".ebk3".hashCode(), R.drawable.file_management_word_type_ebk3);
        iconMap.put(".csv".hashCode(), R.drawable.received_csv);
        iconMap.put(".apk".hashCode(), R.drawable.received_apk);
        iconMap.put(".exe".hashCode(), R.drawable.received_exe);
        for (String suffix : QQConstants.WINDOWS_DOC) {
            iconMap.put(suffix.hashCode(), R.drawable.file_management_word_type_doc);
        }
        for (String suffix : QQConstants.WINDOWS_SHEET) {
            iconMap.put(suffix.hashCode(), R.drawable.file_management_word_type_xls);
        }
        for (String suffix : QQConstants.WINDOWS_PPT) {
            iconMap.put(suffix.hashCode(), R.drawable.file_management_word_type_ppt);
        }
        for (String suffix : QQConstants.PIC_SUFFIXES) {
            iconMap.put(suffix.hashCode(), R.drawable.received_pic);
        }
        for (String suffix : QQConstants.MUSIC_SUFFIXES) {
            iconMap.put(suffix.hashCode(), R.drawable.received_music);
        }
        for (String suffix : QQConstants.VIDEO_SUFFIXES) {
            iconMap.put(suffix.hashCode(), R.drawable.received_video);
        }
        for (String suffix : QQConstants.ARCHIVE_SUFFIXES) {
            iconMap.put(suffix.hashCode(), R.drawable.file_management_compress);
        }
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as no groups.
        if (modes == null) {
            return 0;
        }

        return modes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position past the end gives zero children instead of throwing.
        if (groupPosition >= modes.size()) {
            return 0;
        }

        List<ListItem> items = modes.get(groupPosition).getItems();

        return items != null ? items.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getMode(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns null for a position at or past the end, and the callers in this adapter check for
     * that null.
     */
    public ListDataMode getMode(int groupPosition) {
        ListDataMode dataMode = null;
        if (groupPosition < modes.size()) {
            dataMode = modes.get(groupPosition);
        }

        return dataMode;
    }

    /**
     * Returns null when the group is missing, the group has no item list, or the child index is
     * past the list's end.
     */
    public ListItem getChildItem(int groupPosition, int childPosition) {
        ListDataMode mode = getMode(groupPosition);
        if (mode != null) {
            List<ListItem> items = mode.getItems();
            if (items != null) {
                if (childPosition < items.size()) {
                    return items.get(childPosition);
                }
            }
        }

        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        final ListDataMode mode = getMode(groupPosition);
        // The row's views are looked up once when inflated and kept in the view tag, so recycled
        // rows skip findViewById.
        if (view == null) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.wechat_group_view, parent, false);

            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.sizeText = (TextView) view.findViewById(R.id.tv_size);
            holder.statusIcon = (ImageView) view.findViewById(R.id.cb_status);

            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // With no mode at this position, the view is returned without being rebound.
        if (mode != null) {
            holder.timeText.setText(mode.getKey());
            holder.sizeText.setText(FileSizeFormatter.formatSize(mode.getSize()));
            // The arrow follows the flag that onGroupExpanded and onGroupCollapsed store on the
            // mode.
            if (mode.isExpanded()) {
                holder.timeText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.junk_group_arrow_down), null, null, null);
            } else {
                holder.timeText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.junk_group_arrow_up), null, null, null);
            }

            // The icon is selected only when every non-null child is selected. A null or empty
            // item list shows it unselected.
            final boolean selected = allSelected(mode.getItems());
            if (selected) {
                holder.statusIcon.setSelected(true);
            } else {
                holder.statusIcon.setSelected(false);
            }

            // selected is captured at bind time, so a tap asks the presenter to set the opposite
            // state for all items. Three of three selected sends false; two of three sends true.
            // notifyDataSetChanged then rebinds from the updated items.
            holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.changeList(mode.getItems(), !selected);
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Stores the expanded flag on the mode so the next getGroupView draws the matching arrow.
        super.onGroupExpanded(groupPosition);
        ListDataMode mode = getMode(groupPosition);
        if (mode != null) {
            mode.setExpanded(true);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        ListDataMode mode = getMode(groupPosition);
        if (mode != null) {
            mode.setExpanded(false);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ChildViewHolder();
            view = inflater.inflate(R.layout.qq_received_file_item, parent, false);

            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_checked);
            holder.icon = (ImageView) view.findViewById(R.id.iv_pic);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.sizeText = (TextView) view.findViewById(R.id.tv_size);

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        ListDataMode mode = getMode(groupPosition);
        if (mode != null) {
            List<ListItem> items = mode.getItems();
            if (items != null) {
                if (childPosition < items.size()) {
                    ListItem item = items.get(childPosition);
                    holder.sizeText.setText(FileSizeFormatter.formatSize(item.size));
                    String name;
                    // Shows only the part after the last separator, so "/sdcard/a/b.jpg" shows
                    // "b.jpg". A path with no separator, or one ending in a separator, is shown
                    // whole.
                    int index = item.path.lastIndexOf(File.separator);
                    if (index != -1 && index != item.path.length() - 1) {
                        name = item.path.substring(index + 1);
                    } else {
                        name = item.path;
                    }
                    holder.nameText.setText(name);
                    holder.icon.setImageResource(iconFor(item.path));
                    // The item is stored on the view under R.id.item_index so onClick can recover
                    // it without positions. The adapter itself is the click listener for every
                    // bound child row.
                    view.setTag(R.id.item_index, item);
                    view.setOnClickListener(this);

                    // The check box only mirrors item.selected; no listener is attached to it
                    // here.
                    boolean checked = item.selected;
                    holder.checkBox.setChecked(checked);
                }
            }
        }

        return view;
    }

    /**
     * Takes the text from the last '.', lowercases it and looks up its hash code, so "Report.PDF"
     * finds the ".pdf" icon. An empty path, no dot, a trailing dot or an unmapped suffix all give
     * received_unknown.
     */
    private int iconFor(String path) {
        if (TextUtils.isEmpty(path)) {
            return R.drawable.received_unknown;
        }
        int index = path.lastIndexOf(".");
        if (index != -1 && index != path.length() - 1) {
            String suffix = path.substring(index).toLowerCase(Locale.CHINA);
            Integer iconId = iconMap.get(suffix.hashCode());
            if (iconId == null) {
                return R.drawable.received_unknown;
            }
            return iconId;
        }

        return R.drawable.received_unknown;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list itself; taps are handled by the listener
        // set on each child view in getChildView.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            Object tag = v.getTag(R.id.item_index);
            if (tag != null && tag instanceof ListItem) {
                // Ignores views without a ListItem tag. The item goes to changeSingle, and the
                // full redraw refreshes both the child's check box and its group's icon.
                presenter.changeSingle((ListItem) tag);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Null entries are skipped, so a list holding only nulls counts as all selected. A null or
     * empty list counts as not selected.
     */
    private boolean allSelected(List<ListItem> items) {
        if (items == null || items.size() == 0) {
            return false;
        }
        for (ListItem item : items) {
            if (item == null) {
                continue;
            }
            if (!item.selected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setData(List<ListDataMode> modes) {
        // A null list is ignored and the current groups stay on screen.
        if (modes == null) {
            return;
        }
        this.modes = modes;
        super.notifyDataSetChanged();
    }

    private static class GroupViewHolder {
        public TextView timeText;
        public TextView sizeText;
        ImageView statusIcon;
    }

    private static class ChildViewHolder {
        CheckBox checkBox;
        ImageView icon;
        public TextView nameText;
        public TextView sizeText;
    }
}
