/*
 * Lets the host report night mode state and decide whether a requested switch is allowed.
 */
package com.teltetec.api;

import android.app.Activity;

public interface IStarNightModeListener {
    /**
     * 是否处于夜间模式，必须know<br/><br/>
     */
    boolean isNightMode();

    /**
     * 设置夜间模式<br/><br/>
     * @return 是否允许夜间模式切换
     */
    boolean  setNightMode(Activity activity, boolean isNightMode);
}
