/*
 * Closes a NavigationFragment when the timer fires. The fragment is held through a WeakReference,
 * so a pending task does not keep it reachable.
 */
package com.melrevik.ui.navigation;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class FragmentCloseTask extends TimerTask {

    WeakReference<NavigationFragment> fragmentRef;

    public FragmentCloseTask(NavigationFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
        NavigationFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.getActivity().getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // closePage runs only on a resumed fragment whose activity and fragment manager are still
        // alive.
        if (!fragment.isResumed()) {
            return;
        }

        fragment.closePage();
    }
}
