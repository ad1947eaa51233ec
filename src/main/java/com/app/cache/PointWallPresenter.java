/*
 * Fetches the point-wall task list from its repository on the io scheduler and delivers it on the
 * scheduler from SchedulerProvider.mainThread(). The result is then split across the view as a
 * banner, an upper limit and an app list. Every view call goes through a helper that returns early
 * when the view is null, so results arriving after destroy never touch the view.
 */
package com.app.cache;

import android.text.TextUtils;

import com.melrevik.ui.usercenter.model.TaskItem;
import com.melrevik.ui.usercenter.model.TaskListData;
import com.melrevik.ui.usercenter.repository.PointWallRepositoryImpl;
import com.melrevik.ui.usercenter.view.PointWallView;
import com.melrevik.ui.xingqiu.presenter.Presenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/*
* 积分墙 presenter
* */
public class PointWallPresenter implements Presenter {

    private PointWallView view;
    private PointWallRepositoryImpl repository;

    /**
     * The view is fixed at construction and the repository is created here. Only destroy clears
     * the view.
     */
    public PointWallPresenter(PointWallView view){
        this.view = view;
        repository = new PointWallRepositoryImpl();
    }

    public void loadPointWall(){
        Observable<TaskListData> observable = repository.getPointWallSoftList();

        observable.subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<TaskListData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows retry and leaves the loading view as it is.
                        showRetry();
                    }

                    @Override
                    public void onNext(TaskListData taskListData) {
                        showWallData(taskListData);
                    }
                });
    }

    /**
     * A null result is handled like a failed request. Otherwise each part is shown on its own: an
     * empty title or an empty app list is skipped, but loading is still hidden. A result with no
     * apps therefore ends with no list and no loading view.
     */
    private void showWallData(TaskListData taskListData){
        if(taskListData == null){
            showRetry();
        }else{
            showBanner(taskListData.title);
            showUpperLimit(taskListData.count);
            showAppList(taskListData.items);

            hideLoading();
        }
    }

    private void showBanner(String bannerTitle){
        if(view == null || TextUtils.isEmpty(bannerTitle)){
            return;
        }
        view.showBanner(bannerTitle);
    }

    private void showUpperLimit(int upperLimit){
        if(view == null){
            return;
        }
        view.showUpperLimit(upperLimit);
    }

    private void showAppList(List<TaskItem> appList){
        if(view == null || appList == null || appList.isEmpty()){
            return;
        }
        view.showAppList(appList);
    }

    private void hideLoading(){
        if(view == null){
            return;
        }
        view.hideLoadingView();
    }

    private void showRetry(){
        if(view == null){
            return;
        }
        view.showRetryView();
    }

    @Override
    public void destroy() {
        this.view = null;
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void resume() {
        
    }
}
