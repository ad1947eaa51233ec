/*
 * Feeds an expandable list where each group is a set of cached videos and each child row shows up
 * to three video thumbnails side by side. setGroupList takes a private copy of the data and
 * refreshes the list, and getGroupView and getChildView then bind rows through view holders. While
 * binding, every clickable view is tagged with its positions or its video path. onClick reads
 * those tags back and either forwards them to the VideoSelectedCallback or opens the video in an
 * external player. The adapter never changes selection or expansion flags itself; it only reports
 * clicks, and the caller decides what to update.
 */
package com.melrevik.ui.videoclean.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.targetsdk.ShareFileUtils;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.videoclean.model.VideoCache;
import com.melrevik.ui.videoclean.model.VideoCacheChild;
import com.melrevik.ui.videoclean.model.VideoCacheGroup;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One shared listener instance serves every clickable view; onClick tells them apart by view id,
 * so each id bound here must have a matching case there.
 */
public class VideoCleanAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    /**
     * Cached view lookups for a group row, stored as the row's tag so recycled rows skip
     * findViewById.
     */
    private static class GroupViewHolder {
        private View layout;
        private TextView nameText;
        private ImageView expandIndicator;
        private TextView sizeText;
        private ImageView selectedIndicator;
    }

    /**
     * The three preview slots inflate the same inner ids, so each thumbnail, size label and
     * indicator is looked up inside its own preview container rather than in the whole row.
     */
    private static class ChildViewHolder {
        private LinearLayout layout;
        private View preview1;
        private ImageView thumb1;
        private TextView sizeText1;
        private ImageView selectedIndicator1;
        private View preview2;
        private ImageView thumb2;
        private TextView sizeText2;
        private ImageView selectedIndicator2;
        private View preview3;
        private ImageView thumb3;
        private TextView sizeText3;
        private ImageView selectedIndicator3;
    }

    /**
     * Every index passed to these methods is read back from view tags set at bind time; the third
     * child index is the slot number 0, 1 or 2 within the row.
     */
    public interface VideoSelectedCallback {
        /**
         * 群组展开点击回调
         *
         * @param groupPosition 组索引
         */
        void onGroupExpandedClick(int groupPosition);

        /**
         * 群组选择点击回调
         *
         * @param groupPosition 组索引
         */
        void onGroupSelectedClick(int groupPosition);

        /**
         * 子项选择回调
         *
         * @param groupPosition 组索引
         * @param childPosition 子索引
         * @param groupChildPosition 组内子索引
         */
        void onChildSelectedClick(int groupPosition, int childPosition, int groupChildPosition);
    }

    /**
     * Converted from dp once when the class loads; getChildView combines them so a group's first
     * row gets extra top space and its last row gets extra bottom space.
     */
    private static final int paddingSmall = DensityUtil2.dpToPx(5.0F);
    private static final int paddingMedium = DensityUtil2.dpToPx(10.0F);
    private static final int paddingLarge = DensityUtil2.dpToPx(20.0F);

    /**
     * The adapter's own copy of the data; null means no data, and every getter below treats null
     * as zero groups.
     */
    private List<VideoCacheGroup> groups;
    /**
     * Built lazily on the first thumbnail bind and then reused for every thumbnail.
     */
    private RequestOptions requestOptions;
    private VideoSelectedCallback callback;
    private Context context;

    VideoCleanAdapter(VideoSelectedCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Null, empty or uncopyable input all clear the list, and notifyDataSetChanged runs in every
     * case, so the list always redraws.
     */
    public void setGroupList(List<VideoCacheGroup> data) {
        if (data != null && data.size() > 0) {
            try {
                // Deep copy through JSON so later changes to the caller's list don't affect the adapter
                Gson gson = new Gson();
                String json = gson.toJson(data);
                // The anonymous TypeToken subclass keeps the generic element type, so Gson
                // rebuilds VideoCacheGroup objects rather than generic maps.
                Type listType = new TypeToken<List<VideoCacheGroup>>() {
                }.getType();
                groups = gson.fromJson(json, listType);
            } catch (Throwable e) {
                // Any failure during the copy, including an Error, is caught so the list shows
                // empty instead of crashing.
                groups = null;
            }
        } else {
            groups = null;
        }


        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        VideoCacheGroup group = getVideoGroup(groupPosition);
        return group != null && group.videoCacheChildList != null ? group.videoCacheChildList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getVideoGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getVideoChild(groupPosition, childPosition);
    }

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
        VideoCacheGroup group = getVideoGroup(groupPosition);
        // A position at or past the end of the data yields no view at all.
        if (group == null) {
            return null;
        }

        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // Inflation uses the application-wide context from ActivityLifecycleManager, not the
            // context field given to the constructor.
            convertView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.layout_video_clean_group, parent, false);
            holder.layout = convertView.findViewById(R.id.rl_group_layout);
            holder.nameText = convertView.findViewById(R.id.tv_app_name);
            holder.expandIndicator = convertView.findViewById(R.id.iv_expanded_indicator);
            holder.sizeText = convertView.findViewById(R.id.tv_group_size);
            holder.selectedIndicator = convertView.findViewById(R.id.iv_group_selected_indicator);

            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            // A recycled view carrying some other tag leaves holder null, and the method then
            // returns null.
            if (tag instanceof GroupViewHolder) {
                holder = (GroupViewHolder) tag;
            }
        }

        if (holder == null) {
            return null;
        }

        // The group position is stored under R.id.position on both the row and its checkbox, so
        // onClick can tell which group was hit.
        holder.layout.setTag(R.id.position, groupPosition);
        holder.layout.setOnClickListener(this);
        holder.nameText.setText(group.name);
        // Groups with no children hide the expand arrow; otherwise the selected state of the arrow
        // reflects isExpanded.
        if (group.videoCacheChildList != null && group.videoCacheChildList.size() > 0) {
            holder.expandIndicator.setVisibility(View.VISIBLE);
            holder.expandIndicator.setSelected(group.isExpanded);
        } else {
            holder.expandIndicator.setVisibility(View.GONE);
        }
        holder.sizeText.setText(FileSizeFormatter.formatSize(group.totalSize));

        holder.selectedIndicator.setSelected(group.isSelected);
        holder.selectedIndicator.setTag(R.id.position, groupPosition);
        holder.selectedIndicator.setOnClickListener(this);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        VideoCacheChild child = getVideoChild(groupPosition, childPosition);
        if (child == null) {
            return null;
        }

        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.layout_video_clean_child, parent, false);
            holder.layout = convertView.findViewById(R.id.ll_child_layout);
            holder.preview1 = convertView.findViewById(R.id.fl_video_preview1);
            holder.thumb1 = holder.preview1.findViewById(R.id.iv_video_preview);
            holder.sizeText1 = holder.preview1.findViewById(R.id.tv_video_size);
            holder.selectedIndicator1 = holder.preview1.findViewById(R.id.iv_video_selected_indicator);

            holder.preview2 = convertView.findViewById(R.id.fl_video_preview2);
            holder.thumb2 = holder.preview2.findViewById(R.id.iv_video_preview);
            holder.sizeText2 = holder.preview2.findViewById(R.id.tv_video_size);
            holder.selectedIndicator2 = holder.preview2.findViewById(R.id.iv_video_selected_indicator);

            holder.preview3 = convertView.findViewById(R.id.fl_video_preview3);
            holder.thumb3 = holder.preview3.findViewById(R.id.iv_video_preview);
            holder.sizeText3 = holder.preview3.findViewById(R.id.tv_video_size);
            holder.selectedIndicator3 = holder.preview3.findViewById(R.id.iv_video_selected_indicator);

            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof ChildViewHolder) {
                holder = (ChildViewHolder) tag;
            }
        }

        if (holder == null) {
            return null;
        }

        // For a group of three rows: row 0 gets 10dp top and 5dp bottom, row 1 gets 0 and 5dp, and
        // row 2 (last) gets 0 and 10dp. A single-row group matches the first branch, so its bottom
        // stays 5dp.
        if (childPosition == 0) {
            holder.layout.setPadding(paddingLarge, paddingMedium, paddingLarge, paddingSmall);
        } else if (isLastChild) {
            holder.layout.setPadding(paddingLarge, 0, paddingLarge, paddingMedium);
        } else {
            holder.layout.setPadding(paddingLarge, 0, paddingLarge, paddingSmall);
        }

        // The literal 0, 1 and 2 are the slot indexes that later arrive as the third argument of
        // onChildSelectedClick.
        bindPreview(child.videoCache1, groupPosition, childPosition, 0, holder.preview1, holder.thumb1, holder.sizeText1, holder.selectedIndicator1);

        bindPreview(child.videoCache2, groupPosition, childPosition, 1, holder.preview2, holder.thumb2, holder.sizeText2, holder.selectedIndicator2);

        bindPreview(child.videoCache3, groupPosition, childPosition, 2, holder.preview3, holder.thumb3, holder.sizeText3, holder.selectedIndicator3);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public VideoCacheGroup getVideoGroup(int groupPosition) {
        // Returns null when there is no data or the position is at or past the end.
        return (groups != null && groupPosition < groups.size()) ? groups.get(groupPosition) : null;
    }

    public VideoCacheChild getVideoChild(int groupPosition, int childPosition) {
        VideoCacheGroup group = getVideoGroup(groupPosition);
        return group != null && group.videoCacheChildList != null && childPosition < group.videoCacheChildList.size() ?
                group.videoCacheChildList.get(childPosition) : null;
    }

    @Override
    public void onClick(View v) {
        Object tag;
        switch (v.getId()) {
            case R.id.rl_group_layout:
                tag = v.getTag(R.id.position);
                if (callback != null && tag instanceof Integer) {
                    callback.onGroupExpandedClick((Integer) tag);
                }
                break;

            case R.id.iv_group_selected_indicator:
                tag = v.getTag(R.id.position);
                if (callback != null && tag instanceof Integer) {
                    callback.onGroupSelectedClick((Integer) tag);
                }
                break;

            case R.id.iv_video_selected_indicator:
                tag = v.getTag(R.id.position);
                if (callback != null && tag instanceof int[]) {
                    int[] tagArray = (int[]) tag;
                    if (tagArray.length == 3) {
                        callback.onChildSelectedClick(tagArray[0], tagArray[1], tagArray[2]);
                    }
                }
                break;

            case R.id.fl_video_preview1:
            case R.id.fl_video_preview2:
            case R.id.fl_video_preview3:
                // Preview containers use the default tag, not the R.id.position key, as set in
                // bindPreview.
                tag = v.getTag();
                if (tag instanceof String []) {
                    String []tagArray = (String[]) tag;
                    if (tagArray.length == 2) {
                        openVideo(tagArray[0]);
                        // The package name forms the event suffix; if the group was missing when
                        // bound, string concatenation gives "videoclean_click_null".
                        StatisticReporter.reportEvent("videoclean_click_" + tagArray[1]);
                    }
                }
                break;
        }
    }

    /**
     * Binds one of the three slots of a child row from one video entry, which is null when the row
     * has fewer than three videos.
     */
    private void bindPreview(VideoCache videoCache1, int groupPosition, int childPosition, int groupChildPosition, View preview, ImageView thumb, TextView sizeText, ImageView selectedIndicator) {
        if (preview == null || thumb == null || sizeText == null || selectedIndicator == null) {
            return;
        }

        if (videoCache1 != null) {
            if (context != null) {
                try {
                    // The thumbnail's layout width serves as both decode dimensions, so frames are
                    // center-cropped into squares of that size. The options are built once and
                    // shared, so every slot gets the first thumbnail's width.
                    if (requestOptions == null) {
                        int imageWidth = thumb.getLayoutParams().width;
                        // frameOf takes microseconds, so the thumbnail is the frame 100
                        // microseconds into the video; RGB_565 halves bitmap memory compared with
                        // ARGB_8888.
                        requestOptions = RequestOptions.frameOf(100L)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .override(imageWidth, imageWidth)
                                .centerCrop()
                                .placeholder(R.color.gray94)
                                .error(R.color.gray94);
                    }
                    Glide.with(context)
                            .load(Uri.fromFile(new File(videoCache1.path)))
                            .apply(requestOptions)
                            .into(thumb);
                } catch (Throwable ignored) {
                }
            }
            sizeText.setText(FileSizeFormatter.formatSize(videoCache1.size));
            selectedIndicator.setSelected(videoCache1.isSelected);
            // A fresh array is made on every bind because recycled views are rebound to other
            // positions.
            selectedIndicator.setTag(R.id.position, new int[]{groupPosition, childPosition, groupChildPosition});
            selectedIndicator.setOnClickListener(this);

            VideoCacheGroup group = getVideoGroup(groupPosition);
            // The path drives openVideo, and the owning group's package name drives the statistics
            // event in onClick.
            preview.setTag(new String[]{videoCache1.path, group != null ? group.packageName : null});
            preview.setOnClickListener(this);
            preview.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the slot's space, so the other thumbnails stay in their columns;
            // tags left from an earlier bind remain on the view, but a hidden view receives no
            // clicks.
            preview.setVisibility(View.INVISIBLE);
        }
    }

    private void openVideo(String path) {
        // Returns silently for an empty path, a missing context, or a path that is not an existing
        // regular file.
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        // The file URI comes from ShareFileUtils using the application context; the read-grant
        // flag below lets the chosen player open it.
        Uri videoUri = ShareFileUtils.getFileUri(ActivityLifecycleManager.getContext(), file);

        intent.setDataAndType(videoUri, "video/*");
        // NEW_TASK lets startActivity succeed even when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(intent);
    }
}
