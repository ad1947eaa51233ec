/*
 * Fills a CleanSearchFragment's injected fields in two steps. First it delegates to the
 * BaseFragment injector for inherited members, then it assigns presenter from the provider. The
 * asserts in the constructor run only when assertions are enabled, so null collaborators are
 * otherwise caught only when injectMembers uses them.
 */
package com.melrevik.ui.search.view.fragment;

import com.melrevik.library.ui.fragment.BaseFragment;
import com.app.cache.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CleanSearchFragment_MembersInjector
    implements MembersInjector<CleanSearchFragment> {
  private final MembersInjector<BaseFragment> baseFragmentInjector;
  private final Provider<SearchPresenter> presenterProvider;

  public CleanSearchFragment_MembersInjector(
      MembersInjector<BaseFragment> baseFragmentInjector,
      Provider<SearchPresenter> presenterProvider) {
    assert baseFragmentInjector != null;
    this.baseFragmentInjector = baseFragmentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CleanSearchFragment instance) {
    if (instance == null) {
      // A null target fails fast with NullPointerException before either injection step runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseFragmentInjector.injectMembers(instance);
    // Runs after the base injection and takes whatever the provider returns at the time of each
    // injectMembers call.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<CleanSearchFragment> create(
      MembersInjector<BaseFragment> baseFragmentInjector,
      Provider<SearchPresenter> presenterProvider) {
    return new CleanSearchFragment_MembersInjector(baseFragmentInjector, presenterProvider);
  }
}
