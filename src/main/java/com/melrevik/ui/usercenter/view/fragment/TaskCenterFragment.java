/*
 * Shows the user's tasks in a RecyclerViewPlus under a header with the point-wall entry, the
 * point-mall entry, the done count and the current points. initialize injects a TaskManager and a
 * TaskCenterPresenter, registers a status observer, attaches this fragment as the presenter's view
 * and loads according to the login state. Row clicks go to presenter.handleTaskClick.
 * onTaskClicked, part of the view interface, queues check-in or phone-binding events through a
 * weakly held observer, marks those rows as processing and notifies the hosting activity. The
 * observer later clears the processing mark and updates the sign-in flag or the points shown.
 */
package com.melrevik.ui.usercenter.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrevik.R;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.ui.fragment.LoadingFragment;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.slidemenu.ClassifyActivity;
import com.melrevik.ui.usercenter.adapter.TasksAdapter;
import com.melrevik.ui.usercenter.internal.di.components.UserComponent;
import com.melrevik.ui.usercenter.manager.TaskEventStatusObserver;
import com.melrevik.ui.usercenter.manager.TaskManager;
import com.melrevik.ui.usercenter.manager.TaskStatusObserver;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.ui.usercenter.model.TaskModel;
import com.melrevik.ui.usercenter.view.TaskCenterView;
import com.melrevik.ui.usercenter.view.activity.PointMallActivity;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.app.cache.TaskCenterPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

public class TaskCenterFragment extends LoadingFragment implements TaskCenterView {
    private static final String TAG = "TaskCenterFragment";

    @Bind(R.id.rv_tasks)
    RecyclerViewPlus rv_tasks;

    @Inject
    TaskManager taskManager;
    @Inject
    TaskCenterPresenter presenter;
    TasksAdapter tasksAdapter;

    View headerView;
    View footerView;

    /**
     * The last topic passed to showPointWallTask. It stays null until one arrives.
     */
    public TopicItem pointWallTopic;

    private LinearLayout pointWallContent;

    private RelativeLayout pointWallLayout;

    private RelativeLayout pointMallLayout;

    private TextView doneTaskView;

    private TextView pointView;

    private TextView pointWallTitleView;

    /**
     * Set only when the host activity implements TaskListListener, and cleared in onDetach.
     */
    private TaskListListener listener;

    /**
     * Holds the fragment weakly, so events queued in the task manager do not keep it alive. Their
     * callbacks are simply dropped once it is gone.
     */
    private TaskEventStatusObserver eventObserver = new WeakTaskEventObserver(this);

    //从积分商城返回时需要重新加载积分
    private boolean pendingRefresh = false;

    public TaskCenterFragment() {
        // The instance is retained across configuration changes, so fields such as the adapter and
        // observers survive, and onDestroy runs only when the fragment is really removed.
        setRetainInstance(true);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TaskListListener) {
            listener = (TaskListListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_center, container, false);
        initLoadingView(view);
        // Binding must come before initViews, which reads rv_tasks at once.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initialize(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // taskManager and presenter are set only by this injection, and the lines below use both.
        UserComponent userComponent = getComponent(UserComponent.class);
        if (userComponent != null) {
            userComponent.inject(this);
        }
        taskManager.registerTaskChangeObserver(statusObserver);
        presenter.attachView(this);
        setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginState();
            }
        });
        // Loads right away. Retry repeats the same login-dependent refresh.
        updateLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        // After a return from the point mall, the points are reloaded once through the presenter.
        // Otherwise the value stored on the account is shown.
        if (pendingRefresh) {
            presenter.loadUserPoint();
            pendingRefresh = false;
        } else {
            showUserPoint();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Both task-manager observers are removed, so no callbacks arrive after destruction.
        taskManager.unregisterTaskChangeObserver(statusObserver);
        taskManager.unregisterTaskEventObserver(eventObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void initViews() {
        // tasks
        rv_tasks.setLayoutManager(new LinearLayoutManager(ActivityLifecycleManager.getContext()));
        tasksAdapter = new TasksAdapter(getActivity());
        tasksAdapter.setOnItemClickListener(itemClickListener);
        // The header and footer are inflated once per view, and each factory returns that same
        // instance.
        headerView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout
                .layout_taskcenter_header, rv_tasks, false);
        pointWallContent = (LinearLayout) headerView.findViewById(R.id.layout_pointwall_content);
        pointWallLayout = (RelativeLayout) headerView.findViewById(R.id.layout_pointwall);
        doneTaskView = (TextView) headerView.findViewById(R.id.tv_done_task);
        pointWallTitleView = (TextView) headerView.findViewById(R.id.tv_pointwall);
        pointMallLayout = (RelativeLayout) headerView.findViewById(R.id.layout_pointmall);
        pointView = (TextView) headerView.findViewById(R.id.tv_point);
        footerView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.padding_bottom_task_list, rv_tasks, false);

        pointWallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClassifyActivity.class).setAction("show_point_mall");
                startActivity(intent);
                StatisticReporter.reportEvent("usercenter_zhuanjifen_jifenqiang");
            }
        });

        pointMallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving, so onResume reloads the points on return.
                pendingRefresh = true;
                startActivity(PointMallActivity.createCreditMallIntent());
                StatisticReporter.reportEvent("usercenter_zhuanjifen_jifenduihuan");
            }
        });

        tasksAdapter.addHeader(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
            @Override
            protected View createView(ViewGroup parent) {
                return headerView;
            }
        });

        tasksAdapter.addFooter(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
            @Override
            protected View createView(ViewGroup parent) {
                return footerView;
            }
        });
        // The adapter is attached only after its header and footer are added.
        rv_tasks.setAdapter(tasksAdapter);
    }

    @Override
    public void showUserPoint() {
        if (!isAdded() || pointView == null) {
            return;
        }
        // Account info key 10 is read as text, and an empty or missing value is shown as "0".
        String point = Account.getExistedInstance().getUserInfo(10,
                ActivityLifecycleManager.getContext());

        point = TextUtils.isEmpty(point) ? "0" : point;
        String pointStr = getResources().getString(R.string.title_user_point, point);
        pointView.setText(Html.fromHtml(pointStr));
    }

    @Override
    public void showError(String msg) {

    }


    @Override
    public void showTaskList(List<TaskModel> taskList) {
        if (rv_tasks == null || taskList == null) {
            return;
        }
        // The adapter's tasks are replaced. The list is shown again if hideContentView made it
        // invisible, and INVISIBLE keeps its layout space meanwhile.
        tasksAdapter.setTasks(taskList);
        if (!rv_tasks.isShown()) {
            rv_tasks.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideContentView() {
        if (rv_tasks != null) {
            rv_tasks.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void updateTaskDoneStatus(int doneCount, int totalCount) {
        if (!isAdded() || doneTaskView == null) {
            return;
        }
        String str = getString(R.string.value_done_status, doneCount, totalCount);
        doneTaskView.setText(str);
    }

    @Override
    public void onTaskClicked(TaskModel taskModel) {
        if (taskModel == null) {
            return;
        }

        // Only ids 10000 and 10001 queue an event here: 10000 only when the account has a phone,
        // and 10001 only when logged in. The row is marked as processing by the TaskType value.
        // The listener is told about every non-null model, including these two.
        switch (taskModel.id) {
            case 10000:
                boolean hasPhone = Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext());
                if (hasPhone) {
                    taskManager.putTaskEvent(TaskType.TYPE_BIND_PHONE, eventObserver);
                    tasksAdapter.setTaskProcessing(TaskType.TYPE_BIND_PHONE.value(), true);
                }
                break;

            case 10001:
                boolean isLogin = Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
                if (isLogin) {
                    taskManager.putTaskEvent(TaskType.TYPE_CHECKIN, eventObserver);
                    tasksAdapter.setTaskProcessing(TaskType.TYPE_CHECKIN.value(), true);
                }
                break;
        }

        if (listener != null) {
            listener.onTaskClicked(taskModel);
        }

    }

    @Override
    public void showPointWallTask(TopicItem topicItem) {
        if (!isAdded() || topicItem == null) {
            return;
        }
        // The content is made visible and nothing here hides it again. The title comes from the
        // topic.
        pointWallTopic = topicItem;
        pointWallTitleView.setText(topicItem.title);
        pointWallContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        if (isAdded()) {
            showLoading();
        }

    }

    @Override
    public void hideLoadingView() {
        if (isAdded()) {
            hideLoading();
        }
    }

    @Override
    public void showRetryView() {
        if (isAdded()) {
            showRetry();
        }
    }


    private void updateLoginState() {
        if (presenter == null) {
            return;
        }
        // A refresh runs in either case, and the flag passed is the current login state.
        boolean isLogin = Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
        if (isLogin) {
            presenter.refresh(true);
        } else {
            presenter.refresh(false);
        }
    }

    /**
     * Registered in initialize and removed in onDestroy. It forwards each changed model to the
     * adapter.
     */
    private TaskStatusObserver statusObserver = new TaskStatusObserver() {

        @Override
        public void onTaskStatusChanaged(TaskModel taskModel) {
            tasksAdapter.updateTask(taskModel);
        }
    };

    /**
     * Empty models are dropped, and the presenter decides what a click does.
     */
    private TasksAdapter.OnItemClickListener itemClickListener = new TasksAdapter
            .OnItemClickListener() {

        @Override
        public void onTaskItemClicked(TaskModel taskModel) {
            if (presenter == null) {
                return;
            }
            if (taskModel != null) {
                presenter.handleTaskClick(taskModel);
            }
        }
    };

    public static final class WeakTaskEventObserver implements TaskEventStatusObserver {
        private WeakReference<TaskCenterFragment> fragmentRef;

        public WeakTaskEventObserver(TaskCenterFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTaskEventDone(int taskId) {
            // Nothing happens once the fragment is collected or detached.
            TaskCenterFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // A completed event for id 10001 marks the local account as signed.
            if (taskId == 10001) {
                Account.getExistedInstance().setLocalAccountSignFinish(ActivityLifecycleManager
                        .getContext(), true);
            }
            fragment.tasksAdapter.setTaskProcessing(taskId, false);
            // the task manager stored the account's new total
            fragment.showUserPoint();
        }

        @Override
        public void onTaskEventError(int taskId, int errorType) {
            TaskCenterFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            //已经签到的也设置为签到完成
            if (taskId == 10001) {
                // For id 10001, error type 4 still counts as signed and any other error clears the
                // flag. Points are not refreshed after an error.
                if (errorType == 4) {
                    Account.getExistedInstance().setLocalAccountSignFinish(ActivityLifecycleManager
                            .getContext(), true);
                }else {
                    Account.getExistedInstance().setLocalAccountSignFinish(ActivityLifecycleManager
                            .getContext(), false);
                }
            }
            fragment.tasksAdapter.setTaskProcessing(taskId, false);
        }
    }

    /**
     * Implemented by a host activity that wants to hear about every task click passed to
     * onTaskClicked.
     */
    public interface TaskListListener {
        public void onTaskClicked(TaskModel taskModel);
    }

}
