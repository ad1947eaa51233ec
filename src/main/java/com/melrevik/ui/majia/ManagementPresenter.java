package com.melrevik.ui.majia;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.home.manage.ManagePresenterImpl;
import com.melrevik.ui.home.manage.ManagementView;
import com.melrevik.ui.shortcut.MemoryInfo;

/**
 * Presenter of the slim management page: the same tool list and acceleration ball.
 */
public class ManagementPresenter extends ManagePresenterImpl {

    public ManagementPresenter(ManagementView view) {
        super(view);
    }

    /**
     * The ball is shown again: its score is measured anew.
     */
    public void onBallVisible() {
        onMeminfoUpdate(new MemoryInfo(ActivityLifecycleManager.getContext()).getMemoryPercent());
    }
}
