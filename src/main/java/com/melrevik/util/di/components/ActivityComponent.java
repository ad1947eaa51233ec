package com.melrevik.util.di.components;

import android.app.Activity;

import com.melrevik.util.di.PerActivity;
import com.app.cache.ActivityModule;

import dagger.Component;

/**
 * Base of the per-activity components: exposes the activity.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    Activity activity();
}
