/*
 * Runs the same post-clean sequence as ApkCleanOverPresenter, but with no information stream.
 * onCreate collects the selected APKs and their byte total from the shared model, and onCreateView
 * renders them. Repeated onCleanItem calls each delete one queued item, keeping the model's groups
 * and the header in step. When the queue is empty, onCleanItem starts the finish animation, resets
 * the model's delete counter and reports an APK-clean task event. The queue and both byte counters
 * are shared across calls, and without onCreate the first onCleanItem goes straight to the finish
 * branch.
 */
package com.melrevik.ui.manager.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.manager.model.ApkGroup;
import com.melrevik.ui.manager.model.ApkItem;
import com.melrevik.ui.manager.model.ApkModelProvider;
import com.melrevik.ui.manager.model.IApkModel;
import com.melrevik.ui.manager.view.IApkCleanView;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkCleanPresenter implements IApkCleanPresenter {

    private IApkCleanView view;
    private IApkModel model;
    /**
     * Seeded from the model's delete total in onCreate and raised by every deleted item's size.
     */
    private long deletedBytes;
    /**
     * Header value; drops by each deleted item's size.
     */
    private long selectedBytes;

    private List<Object> selectedItems = new ArrayList<>();

    public ApkCleanPresenter(@NonNull IApkCleanView view) {
        this.view = view;
        model = ApkModelProvider.getInstance();
    }

    @Override
    public void onCreate() {
        collectSelectedApks();
        StatisticReporter.reportEvent("cleanapp_finish_show");
    }

    private void collectSelectedApks() {
        List<ApkGroup> groupList = model.getApkList();
        // An empty model returns before anything is read, so both counters stay zero.
        if (groupList.isEmpty()) {
            return;
        }

        selectedBytes = 0;
        for (ApkGroup group : groupList) {
            if (group == null) {
                continue;
            }

            List<ApkItem> items = group.getItemList();
            // Whole selected groups add every item plus the group's totalBytes, not a per-item
            // sum.
            if (group.selected) {
                selectedItems.addAll(items);
                selectedBytes += group.totalBytes;
                continue;
            }

            for (ApkItem item : items) {
                if (item == null) {
                    continue;
                }
                // Unselected groups add only checked items that carry app info. Example: a checked
                // 5 MB item adds 5 MB to selectedBytes.
                if (item.appInfo != null && item.checked) {
                    selectedItems.add(item);
                    selectedBytes += item.appInfo.size;
                }
            }
        }

        deletedBytes = model.getDeleteBytes();

        // An empty queue makes the header show what was already deleted.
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
            // The task event is posted only when the application component exists; a null
            // component skips it.
            ApplicationComponent component = MarketApplicationLike.getInstance().getAppComponent();
            if (component != null) {
                component.taskManager().putTaskEvent(TaskType.TYPE_APK_CLEAN, null);
            }
        } else {
            // Each call handles just the head; a non-ApkItem head, or one without app info,
            // changes nothing.
            Object object = selectedItems.get(0);
            if (!(object instanceof ApkItem)) {
                return;
            }

            ApkItem item = (ApkItem)object;
            if (item.appInfo != null) {
                deleteFile(item.appInfo.filePath);
                // Example: a 40 MB pending total and an 8 MB item leave 32 MB in the header and
                // add 8 MB to deletedBytes, whether or not the file existed.
                selectedBytes -= item.appInfo.size;
                deletedBytes += item.appInfo.size;
                view.refreshHeader(selectedBytes);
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
        // Only starts the list animation; nothing is loaded here.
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
            // Stops at the first group of the matching type; an emptied group is removed through
            // the iterator so the loop stays valid.
            if (group != null && group.type == groupId) {
                group.removeItem(item);

                if (group.getItems().isEmpty()) {
                    iterator.remove();
                }

                break;
            }
        }
    }

    private void deleteFile(final String path) {
        // Empty paths and files already gone are skipped before any work is handed to
        // ThreadHelper.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }

        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                CleanFilter.deleteFileByPath(path);
            }
        });
    }
}
