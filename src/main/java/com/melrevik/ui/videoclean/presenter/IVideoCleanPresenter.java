package com.melrevik.ui.videoclean.presenter;

public interface IVideoCleanPresenter {

    void onCreateView();

    void onDestroy();

    void onCleanStart();

    void onGroupExpandedClick(int groupPosition);

    void onGroupSelectedClick(int groupPosition);

    /** groupChildPosition: which of the row's three videos (0-2). */
    void onChildSelectedClick(int groupPosition, int childPosition, int groupChildPosition);
}
