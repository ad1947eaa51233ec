package com.melrevik.ui.videoclean.presenter;

import android.os.Handler;
import android.os.Looper;

import com.app.cache.ThreadHelper;
import com.app.cache.VideoCacheUtils;
import com.melrevik.ui.dumpclean.scan.VideoScan;
import com.melrevik.ui.videoclean.model.VideoCache;
import com.melrevik.ui.videoclean.model.VideoCacheChild;
import com.melrevik.ui.videoclean.model.VideoCacheGroup;
import com.melrevik.ui.videoclean.view.IVideoCleanView;
import com.melrevik.util.clearStrategy.ClearStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the apps' video caches (rules from the clean database), keeps what is selected and
 * deletes it. Scanning and deleting run on a worker thread; the view is called on the main thread.
 */
public class VideoCleanPresenter implements IVideoCleanPresenter {

    private IVideoCleanView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoScan videoScan = new VideoScan();
    private final List<VideoCacheGroup> groups = new ArrayList<>();
    private long totalSize;

    public VideoCleanPresenter(IVideoCleanView view) {
        this.view = view;
    }

    @Override
    public void onCreateView() {
        if (view != null) {
            view.onScanStart();
        }
        videoScan.setListener(new VideoScan.VideoScanListener() {
            @Override
            public void onGroupScanPrepare() {
            }

            @Override
            public void onGroupScanCompleted(VideoCacheGroup group) {
                final VideoCacheGroup scanned = VideoCacheUtils.scanGroup(group);
                if (scanned == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        groups.add(scanned);
                        totalSize += scanned.totalSize;
                        if (view != null) {
                            view.onTotalSizeChange(totalSize);
                        }
                    }
                });
            }
        });
        videoScan.setScanning(true);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                videoScan.setDatabase(new ClearStrategy().openDatabase());
                videoScan.scanVideoGroups();
                videoScan.setScanning(false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onScanOver(totalSize, groups);
                            view.onSelectedSizeChange(getSelectedSize());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        videoScan.setScanning(false);
        view = null;
    }

    @Override
    public void onCleanStart() {
        final List<VideoCacheGroup> toClean = new ArrayList<>(groups);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                long deleted = 0;
                for (VideoCacheGroup group : toClean) {
                    if (hasChildren(group)) {
                        for (VideoCache cache : videosOf(group)) {
                            if (cache.isSelected && new File(cache.path).delete()) {
                                deleted += cache.size;
                            }
                        }
                    } else if (group.isSelected) {
                        VideoCacheUtils.clearPaths(group.paths);
                        deleted += group.totalSize;
                    }
                }
                final long deletedSize = deleted;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onCleanOver(deletedSize);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onGroupExpandedClick(int groupPosition) {
        VideoCacheGroup group = getGroup(groupPosition);
        if (group == null || view == null) {
            return;
        }
        group.isExpanded = !group.isExpanded;
        view.onGroupExpandedChange(groupPosition);
    }

    @Override
    public void onGroupSelectedClick(int groupPosition) {
        VideoCacheGroup group = getGroup(groupPosition);
        if (group == null) {
            return;
        }
        group.isSelected = !group.isSelected;
        for (VideoCache cache : videosOf(group)) {
            cache.isSelected = group.isSelected;
        }
        notifySelectionChanged();
    }

    @Override
    public void onChildSelectedClick(int groupPosition, int childPosition, int groupChildPosition) {
        VideoCacheGroup group = getGroup(groupPosition);
        if (!hasChildren(group) || childPosition < 0 || childPosition >= group.videoCacheChildList.size()) {
            return;
        }
        VideoCacheChild child = group.videoCacheChildList.get(childPosition);
        VideoCache cache = groupChildPosition == 0 ? child.videoCache1
                : groupChildPosition == 1 ? child.videoCache2 : child.videoCache3;
        if (cache == null) {
            return;
        }
        cache.isSelected = !cache.isSelected;
        // The group counts as selected only while all its videos are.
        boolean allSelected = true;
        for (VideoCache video : videosOf(group)) {
            allSelected &= video.isSelected;
        }
        group.isSelected = allSelected;
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (view != null) {
            view.onDataChange(groups);
            view.onSelectedSizeChange(getSelectedSize());
        }
    }

    private long getSelectedSize() {
        long size = 0;
        for (VideoCacheGroup group : groups) {
            if (hasChildren(group)) {
                for (VideoCache cache : videosOf(group)) {
                    if (cache.isSelected) {
                        size += cache.size;
                    }
                }
            } else if (group.isSelected) {
                size += group.totalSize;
            }
        }
        return size;
    }

    private VideoCacheGroup getGroup(int position) {
        return position >= 0 && position < groups.size() ? groups.get(position) : null;
    }

    private static boolean hasChildren(VideoCacheGroup group) {
        return group != null && group.videoCacheChildList != null && !group.videoCacheChildList.isEmpty();
    }

    private static List<VideoCache> videosOf(VideoCacheGroup group) {
        List<VideoCache> list = new ArrayList<>();
        if (!hasChildren(group)) {
            return list;
        }
        for (VideoCacheChild child : group.videoCacheChildList) {
            if (child.videoCache1 != null) list.add(child.videoCache1);
            if (child.videoCache2 != null) list.add(child.videoCache2);
            if (child.videoCache3 != null) list.add(child.videoCache3);
        }
        return list;
    }
}
