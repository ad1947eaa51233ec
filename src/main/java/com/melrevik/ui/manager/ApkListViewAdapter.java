/*
 * Turns a list of ApkGroup objects, each holding ApkItem rows, into an expandable list with one
 * header per group and one row per item. Header and row views are inflated once and then reused
 * through holder objects kept as the view tag. Each clickable sub-view carries two tags: the
 * target it acts on (a group, an item, a package name or a file path) as its plain tag, and its
 * owning group under R.id.view_id. The single onClick reads both tags to decide what to toggle or
 * which callback to invoke. Toggles change the model objects in place and then rebind the whole
 * list.
 */
package com.melrevik.ui.manager;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.manager.model.ApkGroup;
import com.melrevik.ui.manager.model.ApkItem;
import com.melrevik.util.NetworkUtils2;

import java.io.File;
import java.util.List;

class ApkListViewAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * May be null. Every accessor below treats null as zero groups, so the adapter can be attached
     * before any data arrives.
     */
    public List<ApkGroup> groups;
    /**
     * Receives group-check, item-check and delete events. It is set only by the constructor.
     */
    private ListActionCallback callback;
    /**
     * Copied from the checkable flag of the most recently bound group. A click replaces it with the
     * flag of the group that owns the clicked row.
     */
    private boolean editMode;

    ApkListViewAdapter(@NonNull ListActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that same list
     * appear on the next rebind.
     */
    void setGroups(List<ApkGroup> groups) {
        this.groups = groups;
        super.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * Gives 0 both for a position with no group and for a group whose item list is null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        ApkGroup group = getGroupItem(groupPosition);
        if (group != null) {
            List<ApkItem> items = group.getItemList();
            if (items != null) {
                return items.size();
            }
        }
        return 0;
    }

    /**
     * Returns null when groups is null or when the position is at or past the end of the list.
     */
    public ApkGroup getGroupItem(int groupPosition) {
        return groups != null && groupPosition < groups.size() ? groups.get(groupPosition) : null;
    }

    /**
     * Returns null when the group is missing, its item list is null, or childPosition is at or
     * past the list size.
     */
    public ApkItem getChildItem(int groupPosition, int childPosition) {
        ApkGroup group = getGroupItem(groupPosition);
        if (group != null) {
            List<ApkItem> items = group.getItemList();
            if (items != null && childPosition < items.size()) {
                return items.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Ids are plain positions. Children in different groups therefore share ids, and hasStableIds
     * returning false tells the list not to rely on them across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ApkGroup group = getGroupItem(groupPosition);
        // No header is built for a position that has no group.
        if (group == null) {
            return null;
        }

        View view;
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            view = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.apk_manage_group_item, parent, false);
            groupViewHolder.interval = view.findViewById(R.id.interval);
            groupViewHolder.suggestion = (TextView) view.findViewById(R.id.tv_suggestion);
            groupViewHolder.summary = (TextView) view.findViewById(R.id.tv_summary);
            groupViewHolder.progress = (ImageView) view.findViewById(R.id.iv_progress);
            groupViewHolder.progressContainer = view.findViewById(R.id.progress_container);
            view.setTag(groupViewHolder);
            // The second tag stores a resource id rather than a model object. Group headers are
            // bound to their group again at 156 on every bind.
            view.setTag(R.id.view_id, R.id.interval);

            int padding = DensityUtil2.dip2px(8f);
            // The padding is computed once at inflation and kept on the interval view's tag, so a
            // reused header still carries it.
            groupViewHolder.interval.setTag(padding);
        } else {
            view = convertView;
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Clicks are ignored while this is false. Each click reads the flag again from the group
        // that owns the clicked row.
        editMode = group.checkable;

        // Only checkable groups swap the progress image for the checkbox drawable and reflect the
        // group's selected flag.
        if (group.checkable) {
            ViewUtils.setBackground(groupViewHolder.progress, null);
            groupViewHolder.progress.setImageResource(R.drawable.checkbox_bg);
            groupViewHolder.progress.setSelected(group.selected);
        }

        // A type of 0 picks the delete suggestion text. Any other value picks the reserve text.
        if (group.type == 0) {
            groupViewHolder.suggestion.setText(ActivityLifecycleManager.getContext().getString(R.string.delete_suggestion));
        } else {
            groupViewHolder.suggestion.setText(ActivityLifecycleManager.getContext().getString(R.string.reserve_suggestion));
        }

        // For example, 3 items totalling 1048576 bytes fill the summary format with 3 and the
        // formatted size. With no items the summary is made INVISIBLE, so it still keeps its space
        // in the layout.
        int childSize = getChildrenCount(groupPosition);
        if (childSize > 0) {
            groupViewHolder.summary.setVisibility(View.VISIBLE);
            groupViewHolder.summary.setText(
                    ActivityLifecycleManager.getContext().getString(R.string.summary_info, childSize,
                            FileSizeFormatter.formatSize(group.totalBytes)));
        } else {
            groupViewHolder.summary.setVisibility(View.INVISIBLE);
        }
        // The plain tag sends a click to the group-toggle branch of onClick. The view_id tag lets
        // onClick refresh editMode from this group.
        groupViewHolder.progressContainer.setTag(group);
        groupViewHolder.progressContainer.setTag(R.id.view_id, group);
        groupViewHolder.progressContainer.setOnClickListener(this);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ApkItem item = getChildItem(groupPosition, childPosition);
        // Returns an empty placeholder. It has no ChildViewHolder tag, so the instanceof check
        // below inflates a real row instead of reusing it.
        if (item == null || item.appInfo == null) {
            return new View(parent.getContext());
        }

        ChildViewHolder holder;
        View view;
        // A recycled view is reused only when its tag is a ChildViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ChildViewHolder)) {
            holder = new ChildViewHolder();
            view = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.apk_manage_item, parent, false);
            holder.icon = (SimpleDraweeView) view.findViewById(R.id.iv_app_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_app_name);
            holder.size = (TextView) view.findViewById(R.id.tv_apk_size);
            holder.versionName = (TextView) view.findViewById(R.id.tv_version_name);
            holder.versionInfo = (TextView) view.findViewById(R.id.tv_version_info);
            holder.checkBox = (ImageView) view.findViewById(R.id.iv_check);
            holder.checkContainer = view.findViewById(R.id.check_container);
            holder.infoContainer = view.findViewById(R.id.info_container);
            holder.expandablePart = view.findViewById(R.id.expandable_part);
            holder.installContainer = view.findViewById(R.id.install_container);
            holder.launchContainer = view.findViewById(R.id.launch_container);
            holder.deleteContainer = view.findViewById(R.id.delete_container);
            holder.interval = view.findViewById(R.id.interval);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }

        boolean itemDisabled;
        ApkGroup group = getGroupItem(groupPosition);
        // A null group leaves the row enabled. Only an existing, non-checkable group dims the
        // checkbox.
        itemDisabled = null != group && !group.checkable;

        holder.icon.setImageURI(item.appInfo.iconUri);
        holder.name.setText(item.appInfo.appName);
        // An empty size or version name removes that view with GONE. An empty description at 212
        // uses INVISIBLE and keeps its space.
        if (TextUtils.isEmpty(item.appInfo.sizeText)) {
            holder.size.setVisibility(View.GONE);
        } else {
            holder.size.setVisibility(View.VISIBLE);
            holder.size.setText(item.appInfo.sizeText);
        }
        if (TextUtils.isEmpty(item.appInfo.versionName)) {
            holder.versionName.setVisibility(View.GONE);
        } else {
            holder.versionName.setVisibility(View.VISIBLE);
            holder.versionName.setText(item.appInfo.versionName);
        }
        if (TextUtils.isEmpty(item.appInfo.description)) {
            holder.versionInfo.setVisibility(View.INVISIBLE);
        } else {
            holder.versionInfo.setVisibility(View.VISIBLE);
            // Any status other than 0 colours the description blue.
            if (item.status != 0) {
                holder.versionInfo.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.main_blue));
            } else {
                holder.versionInfo.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.color_text4));
            }
            holder.versionInfo.setText(item.appInfo.description);
        }
        holder.checkBox.setSelected(item.checked);
        holder.checkBox.setAlpha(itemDisabled ? 0.5f : 1f);

        // Delete is visible in every case. Status 0 adds install, status 2 shows delete alone, and
        // any other value adds launch.
        if (item.status == 0) {
            holder.launchContainer.setVisibility(View.GONE);
            holder.installContainer.setVisibility(View.VISIBLE);
            holder.deleteContainer.setVisibility(View.VISIBLE);
        } else if (item.status == 2) {
            holder.launchContainer.setVisibility(View.GONE);
            holder.installContainer.setVisibility(View.GONE);
            holder.deleteContainer.setVisibility(View.VISIBLE);
        } else {
            holder.launchContainer.setVisibility(View.VISIBLE);
            holder.installContainer.setVisibility(View.GONE);
            holder.deleteContainer.setVisibility(View.VISIBLE);
        }

        // The flag is written back into the item, not just the view. It therefore stays false
        // until a tap on the row's info area sets it again.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            item.showInterval = false;
        }

        if (item.showInterval) {
            holder.interval.setVisibility(View.VISIBLE);
        } else {
            holder.interval.setVisibility(View.GONE);
        }

        if (item.collapsed) {
            holder.expandablePart.setVisibility(View.GONE);
        } else {
            holder.expandablePart.setVisibility(View.VISIBLE);
        }

        // The info, check and delete areas carry the item as their plain tag. Launch carries the
        // package name and install carries the file path. All of them carry the owning group under
        // view_id, so onClick can read the group's checkable flag.
        holder.infoContainer.setTag(item);
        holder.infoContainer.setTag(R.id.view_id, group);
        holder.infoContainer.setOnClickListener(this);

        holder.checkContainer.setTag(item);
        holder.checkContainer.setTag(R.id.view_id, group);
        holder.checkContainer.setOnClickListener(this);
        holder.deleteContainer.setTag(item);
        holder.deleteContainer.setTag(R.id.view_id, group);
        holder.deleteContainer.setOnClickListener(this);
        holder.launchContainer.setTag(item.appInfo.packageName);
        holder.launchContainer.setTag(R.id.view_id, group);
        holder.launchContainer.setOnClickListener(this);
        holder.installContainer.setTag(item.appInfo.filePath);
        holder.installContainer.setTag(R.id.view_id, group);
        holder.installContainer.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    void refreshData() {
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped while the group of the clicked row is not checkable, and that
        // includes install and launch.
        Object owner = v.getTag(R.id.view_id);
        if (owner instanceof ApkGroup) {
            editMode = ((ApkGroup) owner).checkable;
        }
        if (!editMode) {
            return;
        }
        // The type of the plain tag picks the branch: ApkGroup for a header, ApkItem for the info,
        // check and delete areas, or String for install and launch.
        Object tag = v.getTag();
        int id = v.getId();
        if (id == R.id.progress_container && tag instanceof ApkGroup) {
            ApkGroup apkGroup = (ApkGroup) tag;
            // The group is toggled before the callback runs, and the callback is passed the
            // group's type field.
            apkGroup.selected = !apkGroup.selected;
            if (callback != null) {
                callback.onGroupChecked(apkGroup.type);
            }
            super.notifyDataSetChanged();
            return;
        }

        if (tag instanceof ApkItem) {
            ApkItem apkItem = (ApkItem) tag;
            if (id == R.id.info_container) {
                // Expanding a row also turns on its spacer. For example, collapsed true becomes
                // false and showInterval becomes true. Collapsing it again turns both back.
                apkItem.collapsed = !apkItem.collapsed;
                apkItem.showInterval = !apkItem.collapsed;
            } else if (id == R.id.check_container) {
                // The item is toggled before the callback runs, so the callback sees the new
                // checked value.
                apkItem.checked = !apkItem.checked;
                if (callback != null) {
                    callback.onItemChecked(apkItem);
                }
            } else if (id == R.id.delete_container) {
                // The delete branch only notifies the callback. It does not remove the item from
                // its group here.
                if (callback != null) {
                    callback.onItemDeleted(apkItem);
                }
            }
            // The list is rebound after every ApkItem tap, including one whose view id matches
            // none of the branches.
            super.notifyDataSetChanged();
        } else if (tag instanceof String) {
            // Install wraps the tagged path in a File, and launch passes the tagged package name.
            // Neither branch rebinds the list.
            if (id == R.id.install_container) {
                NetworkUtils2.installApk(ActivityLifecycleManager.getContext(), new File((String) tag), null);
            } else if (id == R.id.launch_container) {
                NetworkUtils2.launchApp(ActivityLifecycleManager.getContext(), (String) tag);
            }
        }

    }

    interface ListActionCallback {

        /**
         * The adapter passes the group's type field here.
         */
        void onGroupChecked(int status);

        void onItemChecked(@NonNull ApkItem item);

        void onItemDeleted(@NonNull ApkItem item);
    }

    /**
     * Caches the header's looked-up child views so a reused header needs no findViewById calls.
     */
    private static class GroupViewHolder {
        TextView suggestion;
        TextView summary;
        ImageView progress;
        View progressContainer;
        View interval;
    }

    /**
     * Caches the row's looked-up child views so a reused row needs no findViewById calls.
     */
    private static class ChildViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView size;
        TextView versionName;
        TextView versionInfo;
        ImageView checkBox;
        View checkContainer;
        View infoContainer;
        View expandablePart;
        View installContainer;
        View launchContainer;
        View deleteContainer;
        View interval;
    }
}
