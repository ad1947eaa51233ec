package com.melrevik.ui.xingqiu.presenter;

/**
 * Loads the task centre for its view.
 */
public interface IXQTaskPresenter {

    void loadTaskData(boolean silent);

    boolean IsNewUser();

    void onDestroyView();

    void onDestroy();
}
