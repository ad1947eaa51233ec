package com.teltetec.utils;

import android.content.Context;

import com.teltetec.task.bean.tasklist.SwitchDataModel;
import com.teltetec.task.manager.TaskListManager;

public class TaskSwitchUtils {

    /**
     * Tasks run only under the host's default media id and while the server's master switch is
     * open.
     */
    public static boolean isTaskEnabled(Context context, String mediaId) {
        if (!MediaIdUtils.isDefaultMediaId(context, mediaId)) {
            return false;
        }
        return TaskListManager.getInstance().getMasterSwitch() == SwitchDataModel.SWITCH_STATUS_OPEN;
    }
}
