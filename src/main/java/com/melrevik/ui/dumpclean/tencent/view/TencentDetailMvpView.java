package com.melrevik.ui.dumpclean.tencent.view;

import com.melrevik.ui.dumpclean.tencent.model.ExportResult;
import com.melrevik.ui.dumpclean.tencent.model.ListDataMode;

import java.util.List;

/**
 * The category detail screen as TencentDetailPresenterImpl sees it.
 */
public interface TencentDetailMvpView {

    String getAction();

    void initData(List<ListDataMode> groups, int titleRes, String titleText, boolean empty);

    void setData(List<ListDataMode> groups);

    void refreshList();

    /**
     * Delete button text and the number of selected files.
     */
    void setText(String title, int count);

    void showLoading();

    void hideLoading();

    void changeGroupCount();

    void changeExportProgress(int progress);

    void showExportDialog(boolean show, int count);

    void showExportComplete(ExportResult result);

    void showError();

    void showDialogConfirmDelete(int count);

    void showDialogConfirmExport(int count);
}
