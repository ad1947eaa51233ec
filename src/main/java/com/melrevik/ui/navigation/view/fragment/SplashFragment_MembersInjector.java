package com.melrevik.ui.navigation.view.fragment;

import com.melrevik.library.ui.fragment.BaseFragment;
import com.app.cache.NavigationConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects BaseFragment members first, then sets presenter from the NavigationConfig provider.
 */
public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
    private final MembersInjector<BaseFragment> baseInjector;
    private final Provider<NavigationConfig> splashPresenterProvider;

    public SplashFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<NavigationConfig> splashPresenterProvider) {
        // These asserts run only when Java assertions are enabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert splashPresenterProvider != null;
        this.splashPresenterProvider = splashPresenterProvider;
    }

    @Override
    public void injectMembers(SplashFragment instance) {
        injectSplashFragment(instance);
    }

    public void injectSplashFragment(SplashFragment instance) {  
        // A null fragment fails at once, before any member is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            baseInjector.injectMembers(instance);
            // The provider is asked on every injection. Whether the same instance comes back
            // depends on its scope.
            instance.presenter = splashPresenterProvider.get();
        }
    }

    public static MembersInjector<SplashFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<NavigationConfig> splashPresenterProvider) {  
        return new SplashFragment_MembersInjector(baseInjector, splashPresenterProvider);
    }
}
