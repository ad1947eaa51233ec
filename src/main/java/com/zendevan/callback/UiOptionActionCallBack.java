/*
 * Lets the UI layer be told to hide loading or advance.
 */
package com.zendevan.callback;

public interface UiOptionActionCallBack {

    /**
     * 隐藏UI层的Login加载视图
     */
    void hideLoadingDlg();

    /**
     * 进入下一个页面
     */
    void enterNextPage();

}
