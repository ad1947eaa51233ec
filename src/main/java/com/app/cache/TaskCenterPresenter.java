/*
 * Loads the task list through the injected TaskManager and turns it into what the task view shows:
 * the visible tasks, an optional "more points" entry, a point-wall topic and a done/total count.
 * refresh hides the content and shows loading before fetching, while resume fetches quietly. Both
 * pass a fresh TaskListSubscriber to the manager, and its callbacks reach the view only through
 * helpers that check for null. The user's points are fetched separately by loadUserPoint, which
 * stores them on the account before asking the view to show them.
 */
package com.app.cache;

import android.support.annotation.NonNull;

import com.melrevik.R;
import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.model.UserInfo;
import com.melrevik.ui.usercenter.manager.TaskManager;
import com.melrevik.ui.usercenter.model.TaskModel;
import com.melrevik.ui.usercenter.view.TaskCenterView;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.melrevik.util.di.PerActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Task center presenter
 */
@PerActivity
public class TaskCenterPresenter implements Presenter {

    private final TaskManager taskManager;
    private TaskCenterView view;

    @Inject
    public TaskCenterPresenter(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * Until this is called, every helper returns early and results are not shown.
     */
    public void attachView(@NonNull TaskCenterView view) {
        this.view = view;
    }

    public TaskCenterView getView() {
        return view;
    }

    public void refresh(boolean isLogin) {
        refreshTaskList(isLogin);
    }

    public void handleTaskClick(TaskModel task) {
        if (view == null) {
            return;
        }
        view.onTaskClicked(task);
    }

    /**
     * Fetches with isLogin false and does not show loading or hide content, unlike refresh.
     */
    @Override
    public void resume() {
        fetchTasks(false);
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        this.view = null;
    }

    /**
     * Hiding content and showing loading come first, so the old list is not visible while the
     * request runs. The subscriber hides loading again on completion or error.
     */
    private void refreshTaskList(boolean isLogin) {
        hideContent();
        showLoading();
        fetchTasks(isLogin);
    }

    private void hideContent() {
        if (view == null) {
            return;
        }
        view.hideContentView();
    }

    private void fetchTasks(boolean isLogin) {
        taskManager.getTaskList(isLogin, new TaskListSubscriber());
    }

    private void showLoading() {
        if (view == null) {
            return;
        }
        view.showLoadingView();
    }

    private void hideLoadingView() {
        if (view == null) {
            return;
        }
        view.hideLoadingView();
    }

    private void showRetryView() {
        if (view == null) {
            return;
        }
        view.showRetryView();
    }

    private void showPointWallTask(TopicItem pointWallTask) {
        if (view == null) {
            return;
        }
        view.showPointWallTask(pointWallTask);
    }

    private void showTaskList(@NonNull List<TaskModel> tasks) {
        if (view == null) {
            return;
        }
        view.showTaskList(tasks);
    }

    private void showUserPoint() {
        if (view == null) {
            return;
        }
        view.showUserPoint();
    }

    private void updateTaskStatus(int finishedTaskCount, int taskCount) {
        if (view == null) {
            return;
        }
        view.updateTaskDoneStatus(finishedTaskCount, taskCount);
    }

    private int countFinished(List<TaskModel> tasks) {
        int count = 0;
        for (TaskModel task : tasks) {
            if (task.finished) {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads the current user's points.
     */
    public void loadUserPoint() {
        // Nothing is requested when no local account is logged in.
        if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
            Observable.create(new Observable.OnSubscribe<UserInfo>() {
                @Override
                public void call(final Subscriber<? super UserInfo> subscriber) {
                    // Runs when subscribed, on the io scheduler chosen by subscribeOn. The
                    // callback-style request is bridged into the Observable by forwarding its
                    // outcome to the subscriber.
                    String userName = Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext());
                    String senum = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
                    TempApiProvider.getTempApi().getUserPoint(userName, senum).enqueue(new Callback<Response<UserInfo>>() {
                        @Override
                        public void onResponse(Call<Response<UserInfo>> call, Response<UserInfo> response) {
                            // Invalid responses become WebServiceConnectionException, while
                            // transport failures pass their own throwable through.
                            if (HttpResponseUtil.isValid(response)) {
                                subscriber.onNext(response.getData());
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new WebServiceConnectionException());
                            }
                        }

                        @Override
                        public void onFailure(Call<Response<UserInfo>> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                }
            }).observeOn(SchedulerProvider.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<UserInfo>() {
                        @Override
                        public void onNext(UserInfo info) {
                            // A null payload leaves the stored points unchanged and does not
                            // refresh the view.
                            if (info == null) {
                                return;
                            }
                            // The points are stored on the account before the view is told to
                            // refresh its point display.
                            Account.getExistedInstance().updateLocalAccountPoint(info.jifen);
                            showUserPoint();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Connects TaskManager results to the view. Completion and error both hide loading, error also
     * shows retry, and each delivered list goes to handleTasks.
     */
    private final class TaskListSubscriber extends BaseSubscriber<List<TaskModel>> {

        @Override
        public void onCompleted() {
            hideLoadingView();
        }

        @Override
        public void onNext(List<TaskModel> tasks) {
            handleTasks(tasks);
        }

        @Override
        public void onError(Throwable e) {
            hideLoadingView();
            showRetryView();
        }

        /**
         * Keeps tasks with canShow set, in their original order. A hidden task of type 3 instead
         * shows its topic as the point-wall task and yields a "more points" entry with id 10014
         * and that task's point value. If there are several such tasks, each one shows its topic
         * and the last one supplies the entry. A null list gives an empty list and a 0/0 status.
         */
        public void handleTasks(List<TaskModel> taskList) {
            List<TaskModel> displayTasks = new ArrayList<>();
            TaskModel endlessTask = null;
            if (taskList != null) {
                for (TaskModel task : taskList) {
                    if (task.canShow) {
                        displayTasks.add(task);
                    } else {
                        // a hidden task of type 3 is replaced by a "more points" entry
                        if (task.type == 3) {
                            showPointWallTask(task.topicInfo);
                            endlessTask = new TaskModel();
                            endlessTask.title = ActivityLifecycleManager.getContext().getString(R.string.more_points_task_title);
                            endlessTask.desc = ActivityLifecycleManager.getContext().getString(R.string.more_points_task_desc);
                            endlessTask.id = 10014;
                            endlessTask.pointValue = task.pointValue;
                        }
                    }
                }
            }

            // The total is taken before the extra entry is appended, so it leaves that entry out,
            // while the finished count below runs over the full list. Example: five visible tasks
            // with two finished, plus one hidden type-3 task, give a six-row list. The status is
            // then countFinished over those six rows against a total of 5.
            int taskCount = displayTasks.size();
            if (endlessTask != null) {
                displayTasks.add(endlessTask);
            }

            showTaskList(displayTasks);
            updateTaskStatus(countFinished(displayTasks), taskCount);
        }
    }
}
