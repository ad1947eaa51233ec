/*
 * Drives a web-page view. Attaching a view shows loading, URLs are loaded into the view, and the
 * view switches between page, retry and loading states when a page finishes. Once destroy clears
 * the view, every view update is skipped until a view is attached again.
 */
package com.app.cache;

import com.melrevik.ui.usercenter.view.PointMallView;
import com.melrevik.ui.xingqiu.presenter.Presenter;

/*
* 积分商城 presenter
* */
public class PointMallPresenter implements Presenter {
    private static final String TAG = "PointMallPresenter";

    private PointMallView view;

    /**
     * Attaching immediately shows the loading state, so loading is visible before any URL is
     * requested.
     */
    public void attachView(PointMallView view){
        this.view = view;
        if(this.view != null){
            view.showLoading();
        }
    }

    @Override
    public void resume() {
        if(view == null){
            return;
        }
        view.reloadCurrentPage();
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void destroy() {
        this.view = null;
    }

    /**
     * Hides the current page before loading, so old content is not shown while the new URL loads.
     * showUrl loads without hiding.
     */
    public void loadPage(String url){
        if(view == null){
            return;
        }

        view.hideWebViewPage();
        view.loadUrl(url);
    }

    public void showUrl(String url){
        if(view == null){
            return;
        }
        view.loadUrl(url);
    }

    /**
     * Only the success branch hides the loading view and the retry control.
     */
    public void onPageFinished(boolean loadHasError){
        HookLogger.log(TAG, (Object) "onPageFinished");
        if(view == null){
            return;
        }
        if(loadHasError){
            view.hideWebViewPage();
            view.showRetry();
        }else{
            view.showWebViewPage();
            view.hideRetry();
            view.hideLoading();
        }
    }

    public void forceHomePage(){
        if(view != null){
            view.forceToHomePage();
        }
    }
}
