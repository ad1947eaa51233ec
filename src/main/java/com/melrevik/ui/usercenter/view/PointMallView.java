/*
 * Declares the point mall screen, extending LoadDataView with showing and hiding a web page,
 * reloading it, going home, and loading a URL.
 */
package com.melrevik.ui.usercenter.view;

import com.melrevik.ui.xingqiu.view.LoadDataView;

/**
 * "积分商城"的view
 */
public interface PointMallView extends LoadDataView{
    void showWebViewPage();
    void hideWebViewPage();
    void reloadCurrentPage();
    void forceToHomePage();
    void loadUrl(String url);
}
