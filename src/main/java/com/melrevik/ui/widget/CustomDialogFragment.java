package com.melrevik.ui.widget;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Base of the app's dialog fragments: showing one after the host saved its state does not throw.
 */
public class CustomDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // state already saved: the dialog is added all the same, it may be lost on restore
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
