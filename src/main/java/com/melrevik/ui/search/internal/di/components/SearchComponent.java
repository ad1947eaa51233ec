/*
 * Declares the activity-scoped Dagger component for search, built on the application component
 * with the activity and search modules, whose one extra method fills a CleanSearchFragment's
 * injected members.
 */
package com.melrevik.ui.search.internal.di.components;

import com.melrevik.ui.search.view.fragment.CleanSearchFragment;
import com.melrevik.util.di.PerActivity;
import com.melrevik.util.di.components.ActivityComponent;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.ActivityModule;
import com.app.cache.SearchModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, SearchModule.class})
public interface SearchComponent extends ActivityComponent {

    void inject(CleanSearchFragment fragment);

}
