package com.app.cache;

import com.melrevik.ui.dumpclean.mode.infostream.CleanFinishEventModel;
import com.melrevik.ui.dumpclean.view.CleanOverView;

/**
 * Info stream of the junk clean finish page (CleanOverFragment), with the clean-finish event
 * names.
 */
public class CleanOverPresenter extends InfoStreamPresenter {

    public CleanOverPresenter(CleanOverView view) {
        super(view);
        apkModel = new CleanFinishEventModel();
    }
}
