/*
 * Keeps a fragment's hidden flag across recreation. onSaveInstanceState stores isHidden() under
 * "isHidden", and onCreate hides the fragment again when the restored bundle says it was hidden.
 */
package com.melrevik.ui.mygame;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.melrevik.library.ui.fragment.BaseFragment;

public abstract class BaseHiddenFragment extends BaseFragment {

    private static final String HIDDEN_STATE_KEY = "isHidden";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean(HIDDEN_STATE_KEY, false)) {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                // commitAllowingStateLoss avoids the exception a plain commit throws once state
                // has been saved.
                manager.beginTransaction().hide(this).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(HIDDEN_STATE_KEY, isHidden());
        }
    }
}
