/*
 * Drives the detail list of one scanned QQ or WeChat category. setChosenPosition picks the manager
 * from the view's action, loads the CategorizedTarget at the given index, clears the selection and
 * indexes its items by path. Selection lives in one ItemSelector, which is also the lock. Each
 * toggle mirrors the flag onto the item stored under the same path and refreshes a title made of
 * the delete label, total size and count. remove and export snapshot the selected paths, do the
 * file work on a background thread and report back through ClearHandler. Its messages drive
 * per-item export state, progress and the delete and export completion steps.
 */
package com.melrevik.ui.dumpclean.tencent.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.library.util.CommonConstants;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.tencent.interfaces.TencentDataManager;
import com.melrevik.ui.dumpclean.tencent.model.CategorizedTarget;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.ExportResult;
import com.melrevik.ui.dumpclean.tencent.model.ItemSelector;
import com.melrevik.ui.dumpclean.tencent.model.ListDataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;
import com.melrevik.ui.dumpclean.tencent.view.TencentDetailMvpView;
import com.melrevik.ui.filebrowser.FileOperator;
import com.melrevik.util.ToastUtil;
import com.app.cache.Logger3;
import com.app.cache.ThreadHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TencentDetailPresenterImpl implements TencentDetailPresenter<CategorizedTarget> {

  private TencentDetailMvpView view;

  /**
   * Set only by setChosenPosition; remove and export touch it without a check, so a category must
   * be chosen first.
   */
  private CategorizedTarget currentGroup;
  /**
   * Remaining groups last handed to the view. Replaced after each delete, and cleared of selection
   * when an export finishes.
   */
  private List<ListDataMode> groupList;
  /**
   * Final, and used as the lock for every access to the selection across the UI and handler code.
   */
  private final ItemSelector selection;
  /**
   * Set to null in onDestroy. remove's worker checks it before posting, so no completion arrives
   * after destroy.
   */
  private ClearHandler handler;
  /**
   * Base of the title text; updateTitle appends the formatted selected size when it is non-zero.
   */
  private String deleteLabel;

  //当前分类下按文件路径索引的条目
  private Map<String, ListItem> itemsByPath;

  public TencentDetailPresenterImpl(TencentDetailMvpView view) {
    this.view = view;
    this.deleteLabel = ActivityLifecycleManager.getContext().getString(R.string.file_delete);
    this.selection = new ItemSelector();
    // The selector is new here, so the title starts with a count of 0.
    setTitleText(deleteLabel, getSelectedCount());
    handler = new ClearHandler(this);
    this.groupList = new ArrayList<>();

  }


  /**
   * 获取标题展示的选中数量
   */

  private int getSelectedCount() {
    synchronized (selection) {
      if (selection.isEmpty()) {
        return 0;
      }
      return selection.getFileList().size();
    }
  }


  @Override
  public int getCount() {
    if (currentGroup == null) {
      return 0;
    }
    List<ListDataMode> groups = currentGroup.getGroups();
    if (groups == null || groups.isEmpty()) {
      return 0;
    }
    // Sums the items of every group, for example groups of 3 and 5 items give 8; a null or empty
    // group list gives 0.
    int count = 0;
    for (ListDataMode model : groups) {
      count += model.getItems().size();
    }
    return count;
  }


  /**
   * 批量删除文件
   */
  @Override
  public void remove() {
    // With nothing selected it returns before showing loading or changing the group's state.
    if (getSelectedCount() == 0) {
      return;
    }
    showLoadingView();
    currentGroup.setState(1);
    // Paths are copied under the lock so the worker iterates a fixed snapshot while the UI keeps
    // changing the live selection.
    final ArrayList<String> paths = new ArrayList<>();
    synchronized (selection) {
      paths.addAll(selection.getKeys());
    }

    ThreadHelper.runAsync(new Runnable() {
      @Override
      public void run() {
        for (String path : paths) {
          CleanFilter.deleteFileByPath(path);
        }
        if (handler != null) {
          Message message = handler.obtainMessage(ClearHandler.MSG_DELETE_DONE);
          handler.sendMessage(message);
        }
      }
    });
  }


  /**
   * 删除全部完成
   */
  private void onDeleteFinished() {
    // markDeleted flags the items and clears the selection before groups are pruned and the view
    // receives the remaining groups. The group-count notice is sent only when removeEmptyGroups
    // reports a removal.
    markDeleted();
    boolean groupRemoved = removeEmptyGroups();
    refreshGroups();
    if (groupRemoved) {
      notifyGroupCountChanged();
    }
    hideLoadingView();
    ToastUtil.show("删除成功");
    setTitleText(deleteLabel, getSelectedCount());
  }


  /**
   * 刷新分类数据
   */

  private void refreshGroups() {
    groupList = currentGroup.getRemainingGroups();
    if (view != null) {
      view.setData(groupList);
    }
  }


  private void markDeleted() {
    synchronized (selection) {
      //用标签标记已删除的数据
      for (ListItem item : selection.getFileList()) {
        // Flags both the selected entry and the entry indexed under the same path, since they may
        // be separate objects.
        item.deleted = true;
        if (itemsByPath != null) {
          ListItem search = itemsByPath.get(item.path);
          if (search != null) {
            search.deleted = true;
          }
        }
      }
      selection.clear();
    }
    updateTitle();
  }

  /**
   * 移除已删除的分组，返回是否有分组被移除
   */
  private boolean removeEmptyGroups() {
    if (currentGroup == null) {
      return false;
    }
    List<ListDataMode> groups = currentGroup.getGroups();
    if (groups == null || groups.isEmpty()) {
      return false;
    }
    boolean groupRemoved = false;
    Iterator<ListDataMode> iterator = groups.iterator();
    while (iterator.hasNext()) {
      ListDataMode model = iterator.next();
      // Each group, including those about to be dropped, gets a listener that lowers
      // currentGroup's total by a reported size, for example 900 minus 300 gives 600.
      model.setSyncListener(new ListDataMode.SyncListener() {
        @Override
        public void removeSize(long size) {
          long totalSize = currentGroup.getSize();
          currentGroup.updateTotalSize(totalSize - size);
        }
      });
      if (model.isDeleted()) {
        iterator.remove();
        groupRemoved = true;
      }
    }
    // If no items remain, the group gets state 2 and the method returns false, so no count notice
    // is sent even though groups were dropped. Otherwise the state is 0 and the result says
    // whether any group was removed.
    if (getCount() == 0) {
      currentGroup.setState(2);
      groupRemoved = false;
    } else {
      currentGroup.setSize(currentGroup.getSize());
      currentGroup.setState(0);
    }
    return groupRemoved;
  }


  /**
   * 导出文件
   */
  @Override
  public void export(int groupIndex) {
    synchronized (selection) {
      if (selection.isEmpty()) {
        return;
      }
    }
    // Without a storage root, export quits silently before any dialog is shown.
    if (TextUtils.isEmpty(CommonConstants.SDCard)) {
      return;
    }
    //微信和qq的文件导出路径不一样
    if ("clean_qq".equals(getAction())) {
      exportDir = "/QQfile_export";
    } else {
      exportDir = "/DCIM/wxexport";
    }

    showExportDialog(true, getSelectedCount());
    // The directory is ensured before copying; if that fails a toast is shown and no worker
    // starts.
    if (ensureExportDir()) {
      copyFilesToExport();
    } else {
      hideLoadingView();
      ToastUtil.show("目标文件夹创建失败");
    }
  }


  /**
   * 在后台线程中复制选中的文件，状态为1的文件已导出，直接跳过
   */
  private void copyFilesToExport() {
    Map<String, ListItem> items;
    synchronized (selection) {
      items = selection.getFileMap();
    }
    // Snapshots each selected item's state on the calling thread, so the worker reads a fixed map
    // instead of live items.
    final Map<String, Integer> states = new HashMap<>();
    for (String s : items.keySet()) {
      ListItem item = items.get(s);
      states.put(s, item.getState());
    }

    ThreadHelper.runAsync(new Runnable() {
      @Override
      public void run() {
        ExportResult result = new ExportResult();
        try {
          Set<String> paths = states.keySet();
          int seq = 0;
          for (String path : paths) {
            int state = states.get(path);
            File src = new File(path);
            // seq grows for every path, skipped ones included, and progress is sent before the
            // skip checks, so the third path reports 3 whatever happens to it.
            seq++;

            Message progress = handler.obtainMessage(ClearHandler.MSG_PROGRESS);
            progress.obj = seq;
            handler.sendMessage(progress);
            // Counted as skipped with no per-item message, so the item's state stays as it was.
            if (1 == state) {
              result.skipped++;
              continue;
            }

            // The target uses only the source file name, so two sources with the same name in
            // different folders map to one target, and the second is treated as already existing.
            File target = new File(CommonConstants.SDCard + exportDir, src.getName());
            // An existing target still sends ITEM_OK, so the item's state becomes 1, but the
            // result counts it as skipped.
            if (target.exists()) {//如果文件已经存在默认忽略
              Message message = handler.obtainMessage(ClearHandler.MSG_ITEM_OK);
              message.obj = path;
              handler.sendMessage(message);
              result.skipped++;
              continue;
            }

            boolean copied = CleanFilter.copyFile(src, target);
            if (copied) {
              result.success++;
            } else {
              result.failed++;
            }
            // updateItemState turns ITEM_OK into state 1 and ITEM_FAILED into state 2 on both
            // copies of the item.
            Message message = handler.obtainMessage(copied ? ClearHandler.MSG_ITEM_OK : ClearHandler.MSG_ITEM_FAILED);
            message.obj = path;
            handler.sendMessage(message);
          }

          Message message = handler.obtainMessage(ClearHandler.MSG_EXPORT_DONE);
          message.obj = result;
          handler.sendMessage(message);
        } catch (Exception e) {
          Logger3.logError("Ex", e);
        }
      }
    });
  }

  /**
   * 完成文件导出.
   */
  private void onExportFinished(ExportResult result) {
    // Clears every selection flag in groupList first, so the dialog closes with a count of 0
    // before the result is shown.
    resetSelection(groupList);
    showExportDialog(false, getSelectedCount());
    showExportComplete(result);
  }

  private boolean ensureExportDir() {
    File dir = new File(CommonConstants.SDCard, exportDir);
    if (dir.exists()) {
      // An existing directory passes. An existing non-directory gets a mkdir attempt, and a
      // missing path uses mkdirs so absent parents are created.
      return dir.isDirectory() || dir.mkdir();
    } else {
      return dir.mkdirs();
    }
  }

  /**
   * item单个选中状态发生改变时调用
   */
  @Override
  public void changeSingle(ListItem item) {
    // The path is the key in both maps, so items without one are ignored.
    if (item == null || TextUtils.isEmpty(item.path)) {
      return;
    }
    if (itemsByPath != null) {
      ListItem hostItem = itemsByPath.get(item.path);
      if (hostItem != null) {
        // The indexed entry is toggled on its own rather than set to the item's new value, so both
        // stay in step only if they started equal.
        hostItem.selected = !hostItem.selected;
      }
    }
    item.selected = !item.selected;
    synchronized (selection) {
      if (item.selected) {
        selection.put(item);
      } else {
        selection.remove(item);
      }
      updateTitle();
    }
  }


  @Override
  public void changeList(List<ListItem> list, boolean select) {
    if (list == null || list.isEmpty()) {
      return;
    }
    synchronized (selection) {
      for (ListItem child : list) {
        // Only items whose flag differs are added or removed, so items already in the requested
        // state leave the selection as it is. The indexed entry is set to select rather than
        // toggled.
        if (select != child.selected) {
          child.selected = select;
          if (select) {
            selection.put(child);
          } else {
            selection.remove(child);
          }
        }
        if (itemsByPath != null) {
          ListItem hostItem = itemsByPath.get(child.path);
          if (hostItem != null && select != hostItem.selected) {
            hostItem.selected = select;
          }
        }
      }
      updateTitle();
    }
  }

  /**
   * 文件导出到系统目录时条件判断
   */
  @Override
  public String checkExportFileLimit() {
    int count = getSelectedCount();
    // The count is checked first: more than 100 files returns the count message, and otherwise a
    // total above 1,073,741,824 bytes returns the size message. null means the selection is within
    // both limits.
    if (count > 100) {
      String text = ActivityLifecycleManager.getContext().getString(R.string.wechat_export_limit_count, count);
      return text;
    }
    synchronized (selection) {
      long totalSize = selection.getTotalSize();
      if (totalSize > 1024 * 1024 * 1024) {
        String size = FileSizeFormatter.formatSize(totalSize);
        String text = ActivityLifecycleManager.getContext().getString(R.string.wechat_export_limit_size, size);
        return text;
      }
    }


    return null;
  }

  /***
   * 文件导出到系统目录时存储空间判断
   * @return true 存储空间充足
   */
  @Override
  public boolean checkStorage() {
    FileOperator.StorageInfo info = FileOperator.getStorageInfo();
    synchronized (selection) {
      // Free space must exceed 1.5 times the selected size, for example 200 MB selected needs more
      // than 300 MB; missing storage info gives false.
      return info != null && selection.getTotalSize() * 1.5 < info.availableBytes;
    }
  }


  @Override
  public void setChosenPosition(int chosenPosition) {
    try {
      if (chosenPosition < 0) {
        chosenPosition = 0;
      }
      TencentDataManager manager;
      //通过action的值判断获取哪个manager管理类的内容
      if ("clean_qq".equals(getAction())) {
        manager = TencentDataManager.getQqManager();
      } else {
        manager = TencentDataManager.getWechatManager();
      }
      DataMode data = manager.getItem(chosenPosition);
      if (data != null) {
        // An entry that is not a CategorizedTarget is ignored and the previous currentGroup stays.
        if (data instanceof CategorizedTarget) {
          currentGroup = (CategorizedTarget) data;
          List<ListDataMode> groups = currentGroup.getGroups();
          resetSelection(groups);
          applyGroupFlag(groups);
          // When groups is null, groupList and itemsByPath keep their previous contents.
          if (groups != null) {
            groupList = currentGroup.getRemainingGroups();
            buildFileMap(groups);
          }
          initView(groupList
                  , currentGroup.getTitleRes()
                  , currentGroup.getTitle()
                  , currentGroup.isEmpty());
        }
      }
    } catch (Exception e) {
      // Any exception while loading shows the error view instead of the list.
      showErrorView();
    }

  }

  private void buildFileMap(List<ListDataMode> groups) {
    // Rebuilt from scratch on each call; when two items share a path, the later one wins.
    itemsByPath = new HashMap<>();
    for (ListDataMode model : groups) {
      List<ListItem> items = model.getItems();
      for (ListItem item : items) {
        if (item != null && !TextUtils.isEmpty(item.path)) {
          itemsByPath.put(item.path, item);
        }
      }
    }
  }

  private void resetSelection(List<ListDataMode> groups) {
    if (groups == null) {
      return;
    }
    for (ListDataMode model : groups) {
      List<ListItem> items = model.getItems();
      for (ListItem item : items) {
        item.selected = false;
      }
    }
    // The selector is cleared entirely, even for entries outside the groups passed in.
    selection.clear();
    updateTitle();
  }


  @Override
  public void onDeleteBtnClick() {
    showConfirmDeleteDialog(getSelectedCount());
  }


  @Override
  public void onExportBtnClick() {
    showConfirmExportDialog(getSelectedCount());
  }


  @Override
  public void onDestroy() {
    if (handler != null) {
      // Drops pending progress, item and completion messages so none reach the presenter after
      // destroy.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    if (itemsByPath != null) {
      itemsByPath.clear();
    }
  }


  private void updateTitle() {
    long totalSize = selection.getTotalSize();
    // A zero total shows the bare label; otherwise the formatted size is appended. The count is
    // always passed separately, and the list is redrawn afterwards.
    if (totalSize == 0L) {
      setTitleText(deleteLabel, getSelectedCount());
    } else {
      setTitleText(deleteLabel + FileSizeFormatter.formatSize(totalSize), getSelectedCount());
    }
    refreshList();
  }


  private void refreshList() {
    if (view != null) {
      view.refreshList();
    }
  }

  /**
   * 初始化选中状态
   */
  private void applyGroupFlag(List<ListDataMode> groups) {
    if (groups == null) {
      return;
    }
    for (ListDataMode model : groups) {
      if (model != null) {
        model.setSelectedFlag(false);
      }
    }
  }

  /**
   * Runs on the handler's thread; it updates the selected entry and the indexed entry under the
   * same path, then redraws the list.
   */
  private void updateItemState(String path, int state) {
    Map<String, ListItem> items;
    synchronized (selection) {
      items = selection.getFileMap();
    }
    if (items != null) {
      ListItem item = items.get(path);
      if (item != null) {
        item.setState(state);
      }
    }

    //数据同步
    if (itemsByPath != null) {
      ListItem parentItem = itemsByPath.get(path);
      if (parentItem != null) {
        parentItem.setState(state);
      }
    }

    refreshList();
  }


  /***
   * 设置标题文字展示
   */
  private void setTitleText(String title, int totalCount) {
    if (view == null) {
      return;
    }
    view.setText(title, totalCount);
  }

  private void showLoadingView() {
    if (view == null) {
      return;
    }
    view.showLoading();
  }

  private void hideLoadingView() {
    if (view == null) {
      return;
    }
    view.hideLoading();
  }

  private void notifyGroupCountChanged() {
    if (view == null) {
      return;
    }
    view.changeGroupCount();
  }

  private void showExportProgress(int progress) {
    if (view == null) {
      return;
    }
    view.changeExportProgress(progress);
  }

  private void showExportDialog(boolean show, int count) {
    if (view == null) {
      return;
    }
    view.showExportDialog(show, count);
  }

  private void showExportComplete(ExportResult result) {
    if (view == null) {
      return;
    }
    view.showExportComplete(result);
  }

  private void initView(List<ListDataMode> groupList, int titleRes, String titleText, boolean empty) {
    if (view == null) {
      return;
    }
    view.initData(groupList, titleRes, titleText, empty);
  }

  private void showErrorView() {
    if (view == null) {
      return;
    }
    view.showError();
  }

  private void showConfirmDeleteDialog(int selectedCount) {
    if (view == null) {
      return;
    }
    view.showDialogConfirmDelete(selectedCount);
  }

  private void showConfirmExportDialog(int selectedCount) {
    if (view == null) {
      return;
    }
    view.showDialogConfirmExport(selectedCount);
  }

  private String getAction() {
    if (view == null) {
      // The empty string matches no action check, so callers fall back to the WeChat branch.
      return "";
    }
    return view.getAction();
  }

  /**
   * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
   * presenter and handles messages there. The presenter is held weakly, so queued messages do not
   * keep it alive, and once it is collected they go to the default handling.
   */
  private static class ClearHandler extends android.os.Handler {

    private static final int MSG_ITEM_OK     = 1;
    private static final int MSG_ITEM_FAILED = 2;
    private static final int MSG_PROGRESS    = 3;
    private static final int MSG_EXPORT_DONE = 4;
    private static final int MSG_DELETE_DONE = 5;

    private WeakReference<TencentDetailPresenterImpl> presenterRef;


    private ClearHandler(TencentDetailPresenterImpl presenter) {
      presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
      TencentDetailPresenterImpl presenter = presenterRef.get();
      if (presenter == null) {
        super.handleMessage(msg);
        return;
      }
      // Each message kind also checks the type of its payload, so a mismatched obj falls through
      // to the default handling.
      if (msg.what == MSG_PROGRESS && msg.obj != null && msg.obj instanceof Integer) {
        presenter.showExportProgress((Integer) msg.obj);
      } else if ((msg.what == MSG_ITEM_OK || msg.what == MSG_ITEM_FAILED) && msg.obj != null && msg.obj instanceof String) {
        presenter.updateItemState((String) msg.obj, msg.what == MSG_ITEM_OK ? 1 : 2);
      } else if (msg.what == MSG_EXPORT_DONE && msg.obj != null && msg.obj instanceof ExportResult) {
        presenter.onExportFinished((ExportResult) msg.obj);
      } else if (msg.what == MSG_DELETE_DONE) {
        presenter.onDeleteFinished();
      } else {
        super.handleMessage(msg);
      }
    }
  }

  /**
   * Path relative to CommonConstants.SDCard, set by export and read by ensureExportDir and the
   * copy worker, so it must be assigned before both.
   */
  private String exportDir;

}
