package com.melrevik.os.download.view;

import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.os.download.DownloadItem;

import java.util.List;

/**
 * The download manager list as its presenter drives it.
 */
public interface DownloadListView {

    void showDownloadList(List<DownloadItem> downloadList);

    void toggleEmptyView();

    void notifyDataSetChange();

    void showGuessYouLikes(List<App> applist);

    void hideGuessYouLikes();

    void showRefinedList(List<ListAppEntity> list);

    void showDelDialog();

    void dismissDelDialog();

    void toggleAccessibilityView();
}
