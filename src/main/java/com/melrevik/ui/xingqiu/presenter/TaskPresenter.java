package com.melrevik.ui.xingqiu.presenter;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.xingqiu.XQTaskListCallBack;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.model.AccountInfo;
import com.melrevik.ui.xingqiu.model.TaskCenterData;
import com.melrevik.ui.xingqiu.view.IXQTaskView;

/**
 * Loads the task list through XingQiuTaskManager and renders header and tasks on the view.
 */
public class TaskPresenter implements IXQTaskPresenter {

    private static final int STATE_LOGIN = 0;
    private static final int STATE_UNLOGIN = 2;

    private IXQTaskView view;
    private AccountInfo accountInfo;

    public TaskPresenter(IXQTaskView view) {
        this.view = view;
    }

    @Override
    public void loadTaskData(boolean silent) {
        if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
            if (view != null) {
                view.renderHeader(null, null, STATE_UNLOGIN);
            }
        }
        XingQiuTaskManager.getInstance().loadTaskList(new XQTaskListCallBack() {
            @Override
            public void onTaskList(TaskCenterData data) {
                if (view == null) {
                    return;
                }
                accountInfo = data.accountInfo;
                boolean login = Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
                view.renderHeader(data.accountInfo, data.withdrawConf, login ? STATE_LOGIN : STATE_UNLOGIN);
                view.setXQGroupTaskTitle(data.xqlmGroupTaskTitle);
                view.setRewardBtnVisible(data.gainPageBtn == TaskCenterData.SHOW_BTN);
                view.renderDailyTasks(data.taskList, data.noticeInfo);
                view.onLoadSuccess();
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.onLoadFailed();
                }
            }
        });
    }

    @Override
    public boolean IsNewUser() {
        return accountInfo != null && accountInfo.isNew == 1;
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
