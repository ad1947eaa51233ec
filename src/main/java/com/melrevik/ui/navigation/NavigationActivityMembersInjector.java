/*
 * Dagger members injector for NavigationActivity. It first runs the BaseActivity injector on the
 * instance, then fills its dataHelper field from the NavigationConfig provider. create and the
 * constructor both keep these two collaborators for every later injection.
 */
package com.melrevik.ui.navigation;

import com.app.cache.NavigationConfig;
import com.melrevik.ui.base.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationActivityMembersInjector implements MembersInjector<NavigationActivity> {
    private static final boolean assertionsOff;
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<NavigationConfig> provider;

    static {
        assertionsOff = true;
    }

    @Override
    public void injectMembers(NavigationActivity instance) {
        injectNavigation(instance);
    }

    public NavigationActivityMembersInjector(MembersInjector<BaseActivity> baseInjector, Provider<NavigationConfig> provider) {
        // These null checks throw only when assertionsOff is false; the static block sets it true,
        // so the arguments are stored as given.
        if (!assertionsOff && baseInjector == null) {
            throw new AssertionError();
        }
        this.baseInjector = baseInjector;
        if (!assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public void injectNavigation(NavigationActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base members are injected before dataHelper, so superclass fields are set first;
            // each call asks the provider again for a config.
            this.baseInjector.injectMembers(instance);
            instance.dataHelper = (NavigationConfig) this.provider.get();
        }
    }

    public static MembersInjector<NavigationActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<NavigationConfig> provider) {
        return new NavigationActivityMembersInjector(baseInjector, provider);
    }
}
