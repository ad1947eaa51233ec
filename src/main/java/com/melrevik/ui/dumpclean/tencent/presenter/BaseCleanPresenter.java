/*
 * Runs one scan-and-clean screen by passing scan, content and size queries to dataManager and
 * pushing refreshes to cleanView. getContent strips hidden entries and, while a scan is running
 * and the data is ready, also refreshes the view. showLoadingAndDelete deletes every file of one
 * category on a background thread. It updates the remaining size and the view after each file,
 * keeps the loading indicator up for at least two seconds, and moves the group's state from 1 to
 * 2. onScanFinished records the scan time, detaches this presenter's listener and reports a
 * statistic event chosen by the view's action.
 */
package com.melrevik.ui.dumpclean.tencent.presenter;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.tencent.interfaces.TencentDataManager;
import com.melrevik.ui.dumpclean.tencent.listener.DataUpdateListener;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.FileScanTarget;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;
import com.melrevik.ui.dumpclean.tencent.model.TencentContent;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanView;
import com.app.cache.ThreadHelper;

import java.util.Iterator;

public abstract class BaseCleanPresenter implements CleanPresenter {


    /**
     * Most methods call it without a null check, so it must be assigned before any of them runs.
     */
    protected TencentDataManager dataManager;
    /**
     * Most methods check it for null, but onScanFinished and the deletion worker call it directly,
     * so it must be set when those run.
     */
    protected TencentCleanView cleanView;
    /**
     * Compared by identity in onScanFinished to decide whether the manager's listener belongs to
     * this presenter.
     */
    protected DataUpdateListener dataListener;




    /**
     * 开始扫描（已在扫描时不重复开始）
     */
    public void startScan() {
        dataManager.startScan();
    }


    /**
     * 扫描或清理中数据变化时刷新界面
     */
    public void updateView(boolean isClean) {
        if (cleanView != null) {
            cleanView.updateData(isClean);
        }
    }


    /**
     * 获取当前content类
     */
    public TencentContent getCurrentContent(){
        return dataManager.getCurrentContent();
    }


    /**
     * 获取当前的数据
     */
    public TencentContent getContent() {
        TencentContent result = dataManager.getContent();
        // Changes the content object in place before returning it, so callers never see hidden
        // entries.
        result.removeHidden();
        // Both conditions must hold, so asking for content during a scan with ready data also
        // triggers a full view refresh.
        if (dataManager.isScanning()) {
            if (dataManager.isDataReady()) {
                refreshDataAndView();
            }
        }
        return result;
    }



    public void initView(boolean update) {
        if (cleanView != null) {
            cleanView.updateData(update);
        }
    }


    /**
     * 刷新数据
     */
    public void refreshDataAndView() {
        // The cast selects the FilterListener overload of removeFiltered and passes no listener,
        // so filtering runs without callbacks.
        dataManager.getCurrentContent().removeFiltered((TencentContent.FilterListener) null);
        if (cleanView != null) {
            cleanView.changeDivider();
            cleanView.updateData(false);
            cleanView.stopAnim();
        }

    }


    /**
     * 获取总文件大小
     */
    public long getTotalSize() {
        return dataManager.getTotalSize();
    }


    /**
     * 当结束扫描时需调用改该方法告知统计
     */
    public void onScanFinished() {
        dataManager.setLastScanTime(System.currentTimeMillis());
        // Clears the manager's listener only when it is still this presenter's own, so a listener
        // installed by other code stays attached.
        if (dataListener == dataManager.getDataListener()) {
            dataManager.setDataListener(null);
        }

        // The event name depends on isScanning: true reports the "afterscan" event and false the
        // "scanning" event; any action other than the QQ or WeChat one reports nothing.
        if (isScanning()) {
            if ("clean_qq".equals(cleanView.getAction())) {
                StatisticReporter.reportEvent("qqclean_afterscan_back");
            } else if ("clean_wechat".equals(cleanView.getAction())) {
                StatisticReporter.reportEvent("cleanwechat_afterscan_back");
            }
        } else {
            if ("clean_qq".equals(cleanView.getAction())) {
                StatisticReporter.reportEvent("qqclean_scanning_back");
            } else if ("clean_wechat".equals(cleanView.getAction())) {
                StatisticReporter.reportEvent("cleanwechat_scanning_back");
            }
        }
    }

    public void showLoadingAndDelete(int position) {
        if (cleanView != null) {
            cleanView.showLoading();
            // Deletion only starts when a view exists, because deleteGroupAt hides the loading
            // indicator on it on every path.
            deleteGroupAt(position);
        }
    }

    /**
     * 删除一级分类下的所有子文件
     */
    private void deleteGroupAt(int position) {
        final DataMode group = dataManager.getItem(position);
        // Only a FileScanTarget exposes a file list, so null, empty or other groups just dismiss
        // the loading indicator.
        if (group == null || group.isEmpty() || !(group instanceof FileScanTarget)) {
            cleanView.hideLoading();
            return;
        }
        group.getSize();
        // State 1 is set on the calling thread before the worker starts, and the worker sets state
        // 2 when it ends.
        group.setState(1);
        ThreadHelper.runAsync(new Runnable() {
            // Minimum time the loading indicator stays visible, even when deletion is quicker.
            private static final long MIN_LOADING_MS = 2000L;
            private long              lastStart      = 0L;
            public void run() {
                lastStart = System.currentTimeMillis();
                Iterator<ListItem> iterator = ((FileScanTarget) group).getFiles().iterator();
                while (iterator.hasNext()) {
                  ListItem listItem = iterator.next();
                  CleanFilter.deleteFileByPath(listItem.path);
                  // Removing through the iterator shrinks the group's own list while it is walked.
                  // Each step lowers the size by that file, for example 500 minus 200 leaves 300.
                  iterator.remove();
                  group.updateTotalSize(group.getSize() - listItem.size);
                  cleanView.updateData(true);
                }
                // Forces the total to zero after the loop, whatever the per-file subtraction left.
                group.updateTotalSize(0L);
                long currentTime = System.currentTimeMillis();
                long costMS = currentTime - lastStart;
                // For example, if deleting took 600 ms the worker sleeps about 1400 ms more. The
                // sleep uses a fresh time reading, so it also counts the time spent since costMS
                // was taken.
                if (costMS < MIN_LOADING_MS) {
                    try {
                        Thread.sleep(MIN_LOADING_MS - (System.currentTimeMillis() - lastStart));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // State 2 and hiding the loading indicator both run on the worker thread after the
                // wait.
                group.setState(2);
                cleanView.hideLoading();
            }
        });
    }

    /**
     * 根据索引获取扫描到的分类对象
     */
    public DataMode getGroup(int position) {
        return dataManager.getItem(position);
    }


    /**
     * 判断是否正在扫描
     */
    public boolean isScanning() {
        return dataManager.isScanning();
    }


}
