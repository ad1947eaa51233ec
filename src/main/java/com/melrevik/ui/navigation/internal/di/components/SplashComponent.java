/*
 * Declares the splash screen's per-activity component, which takes shared objects from
 * ApplicationComponent and bindings from ActivityModule and SplashModule, and adds injection entry
 * points for the two splash fragments on top of ActivityComponent.
 */
package com.melrevik.ui.navigation.internal.di.components;

import com.melrevik.ui.navigation.view.fragment.PartnerContentViewFragment;
import com.melrevik.ui.navigation.view.fragment.SplashFragment;
import com.melrevik.util.di.PerActivity;
import com.melrevik.util.di.components.ActivityComponent;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.ActivityModule;
import com.app.cache.SplashModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, SplashModule.class})
public interface SplashComponent extends ActivityComponent{
    // Overloads chosen by the compile-time fragment type; the PartnerContentViewFragment one
    // injects nothing.
    void inject(PartnerContentViewFragment baseFragment);

    void inject(SplashFragment splashFragment);
}
