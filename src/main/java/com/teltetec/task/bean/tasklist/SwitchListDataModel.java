/*
 * Master and wheel switches; TaskListManager.applySwitches copies each non-null status into its
 * own fields.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class SwitchListDataModel implements INoProGuard {
    @SerializedName("masterSwitch")
    public SwitchDataModel masterSwitch;
    @SerializedName("showWheelSwitch")
    public SwitchDataModel showWheelSwitch;
}
