/*
 * Decides at splash start whether to load a partner ad. onInit injects the NavigationConfig
 * presenter, attaches the hosting activity when it is a SplashView, and compares the launch flag
 * saved earlier with a fixed constant before overwriting it. When the flag differs, it posts the
 * default AdEvent and, on a first launch, calls handleFirstLaunch. Otherwise it asks the presenter
 * to load an ad for the navigation key passed in through newInstance.
 */
package com.melrevik.ui.navigation.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.navigation.internal.di.components.SplashComponent;
import com.melrevik.ui.navigation.view.SplashView;
import com.melrevik.util.AppUtil;
import com.app.cache.AdEvent;
import com.app.cache.NavigationConfig;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class SplashFragment extends BaseFragment {

    @Inject
    NavigationConfig presenter;

    /**
     * The key goes under "navigation_key", the same entry onInit and
     * PartnerAdFragment.loadTimeouts read; anything thrown while storing it is swallowed.
     */
    public static SplashFragment newInstance(int key) {
        SplashFragment fragment = new SplashFragment();
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("navigation_key", key);
        } catch (Throwable e) {
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        SplashComponent component = getComponent(SplashComponent.class);
        // Without a SplashComponent, presenter stays null, and every presenter call below is
        // guarded for that.
        if (component != null) {
            component.inject(this);
        }

        // A restored fragment stops after injection, so the flag is read, written and acted on
        // only at a fresh creation.
        if (savedInstanceState != null) {
            return;
        }

        FragmentActivity activity = getActivity();

        if (activity instanceof SplashView) {
            if (presenter != null) {
                presenter.attachView((SplashView) activity);
            }
        }

        // Read the stored flag, then store the current one; -1 means nothing was stored yet
        int aView = AppUtil.getLaunchFlag(ActivityLifecycleManager.getContext());
        final int CAN_LOAD_PRELOAD_X0008 = 0x00000091;
        // Written before the comparison, so the next launch finds this constant whichever branch
        // runs now.
        AppUtil.setLaunchFlag(ActivityLifecycleManager.getContext(), CAN_LOAD_PRELOAD_X0008);

        // Example: a stored -1 posts the default event and calls handleFirstLaunch; any other
        // value unlike the constant posts only the default event; a match loads an ad.
        if (aView == -1 || aView != CAN_LOAD_PRELOAD_X0008) {
            EventBus.getDefault().post(new AdEvent("default"));
            if (aView == -1) {
                if (presenter != null) {
                    presenter.handleFirstLaunch();
                }
            }
        } else {
            int key = PartnerAdFragment.MODE_DEFAULT;
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Falls back to MODE_DEFAULT when the argument is missing.
                key = bundle.getInt("navigation_key", PartnerAdFragment.MODE_DEFAULT);
            }
            if (presenter != null) {
                presenter.loadAd(key);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Guarded because injection may not have happened.
            presenter.destroy();
        }
    }
}
