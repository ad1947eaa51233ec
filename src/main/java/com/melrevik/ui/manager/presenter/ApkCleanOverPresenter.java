/*
 * Drives the post-clean screen for APK files and then an information stream beneath it. onCreate
 * gathers the chosen APKs from the shared model into a queue and a byte total, and onCreateView
 * hands both to the view. Each onCleanItem call deletes the head item, updates the counters and
 * the model's groups, and re-renders. Once the queue is empty, onCleanItem starts the finish
 * animation and resets the model's delete counter, and readyToShowResult and readyToShowInfoStream
 * then show the total and load the stream. Without onCreate the queue stays empty and the first
 * onCleanItem takes the finish branch.
 */
package com.melrevik.ui.manager.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.view.CleanOverView;
import com.melrevik.ui.manager.model.ApkGroup;
import com.melrevik.ui.manager.model.ApkItem;
import com.melrevik.ui.manager.model.ApkModel;
import com.melrevik.ui.manager.model.ApkModelProvider;
import com.melrevik.ui.manager.model.IApkModel;
import com.melrevik.ui.manager.view.IApkCleanView;
import com.app.cache.InfoStreamPresenter;
import com.app.cache.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Function: APK清理完成之后的信息流展示
 */

public class ApkCleanOverPresenter extends InfoStreamPresenter implements IApkCleanPresenter {

    private IApkCleanView view;
    private IApkModel model;
    /**
     * Bytes removed so far: seeded from the model's running total, then increased by each item's
     * size in onCleanItem.
     */
    private long deletedBytes;
    /**
     * Bytes still shown as pending in the header; lowered as each queued item is deleted.
     */
    private long selectedBytes;
    /**
     * Queue of items still to delete, consumed from its head; typed Object, though only ApkItem
     * entries are acted on.
     */
    private List<Object> selectedItems = new ArrayList<>();

    public ApkCleanOverPresenter(@NonNull IApkCleanView view) {
        super((CleanOverView)view);
        this.view = view;
        // Assigns a field inherited from InfoStreamPresenter, since this class declares no
        // apkModel of its own.
        apkModel = new ApkModel();
        model = ApkModelProvider.getInstance();
    }

    @Override
    public void onCreate() {
        collectSelectedApks();
        StatisticReporter.reportEvent("cleanapp_finish_show");
    }

    private void collectSelectedApks() {
        List<ApkGroup> groupList = model.getApkList();
        // An empty model leaves both counters at zero and the queue empty, and deletedBytes is not
        // read from the model.
        if (groupList.isEmpty()) {
            return;
        }

        selectedBytes = 0;
        for (ApkGroup group : groupList) {
            if (group == null) {
                continue;
            }

            List<ApkItem> items = group.getItemList();
            // A selected group contributes all of its items and its precomputed totalBytes rather
            // than a sum of item sizes.
            if (group.selected) {
                selectedItems.addAll(items);
                selectedBytes += group.totalBytes;
                continue;
            }

            for (ApkItem item : items) {
                if (item == null) {
                    continue;
                }
                // In unselected groups only checked items with app info count. Example: a selected
                // group of 30 MB plus one checked 5 MB item elsewhere gives selectedBytes of 35
                // MB.
                if (item.appInfo != null && item.checked) {
                    selectedItems.add(item);
                    selectedBytes += item.appInfo.size;
                }
            }
        }

        deletedBytes = model.getDeleteBytes();

        // With nothing queued, the header shows the already deleted total instead of zero.
        if (selectedItems.isEmpty()) {
            selectedBytes = deletedBytes;
        }
    }

    @Override
    public void onCreateView() {
        view.renderAnimData(selectedItems, selectedBytes);
    }

    @Override
    public void onCleanItem() {
        if (selectedItems.isEmpty()) {
            view.startCleanOverAnim();

            model.resetDeleteBytes();
        } else {
            // Only the head is handled per call; a head that is not an ApkItem, or one without app
            // info, leaves all state unchanged.
            Object object = selectedItems.get(0);
            if (!(object instanceof ApkItem)) {
                return;
            }

            ApkItem item = (ApkItem)object;
            if (item.appInfo != null) {
                deleteFile(item.appInfo.filePath);
                // The counters move even when deleteFile skipped a missing file. Example:
                // selectedBytes of 35 MB and a 10 MB item give a header of 25 MB and add 10 MB to
                // deletedBytes.
                selectedBytes -= item.appInfo.size;
                deletedBytes += item.appInfo.size;
                view.refreshHeader(selectedBytes);
                // The model's group is updated before the local queue, so the shared list no
                // longer holds this item.
                removeItemFromGroup(item);
                selectedItems.remove(item);
                view.renderNewData(selectedItems);

                view.startNextCleanAnim();
            }
        }
    }

    @Override
    public void readyToShowResult() {
        view.startResultAnim(deletedBytes);
    }

    @Override
    public void readyToShowInfoStream() {
        loadInfoStream();
        view.startListAnim();
    }

    private void removeItemFromGroup(ApkItem item) {
        if (item == null) {
            return;
        }
        int groupId = item.groupId;

        List<ApkGroup> groupList = model.getApkList();
        Iterator<ApkGroup> iterator = groupList.iterator();
        while (iterator.hasNext()) {
            ApkGroup group = iterator.next();
            // Only the first group whose type matches the item's groupId is touched, hence the
            // break.
            if (group != null && group.type == groupId) {
                group.removeItem(item);

                if (group.getItems().isEmpty()) {
                    // Removing through the iterator drops emptied groups from the model's list
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }

                break;
            }
        }
    }

    private void deleteFile(final String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }

        // The deletion is handed to ThreadHelper rather than run inline, so the counters and view
        // update without waiting for it.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                CleanFilter.deleteFileByPath(path);
            }
        });
    }

    @Override
    protected int getTitleResId() {
        return 88;
    }

    @Override
    protected int getContentResId() {
        return 89;
    }
}
