/*
 * Contract for the detail screen of one scanned category: counting its items, tracking single and
 * bulk selection, deleting or exporting the selected files after limit and storage checks, and
 * releasing resources on destroy.
 */
package com.melrevik.ui.dumpclean.tencent.presenter;

import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;

import java.util.List;

public interface TencentDetailPresenter<T extends DataMode> {

  /**
   * 获取所有item的数量
   */
  int getCount();

  /**
   * Remove selected files
   */
  void remove();

  /**
   * Export selected files
   */
  void export(int groupIndex);

  /**
   * 根据item的状态记录内容选中与否
   */
  void changeSingle(ListItem item);

  void changeList(List<ListItem> list, boolean selected);

  String checkExportFileLimit();

  boolean checkStorage();

  void setChosenPosition(final int position);

  void onDeleteBtnClick();

  void onExportBtnClick();

  void onDestroy();

}
