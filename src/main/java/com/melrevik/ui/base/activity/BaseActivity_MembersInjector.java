/*
 * Fills BaseActivity's injected field. Each injectMembers call first runs the FragmentActivity
 * injector, then stores a fresh navigatorProvider.get() in navigator. A null instance throws
 * NullPointerException. The constructor's checks are asserts, so they only act when assertions are
 * enabled; create is a static shorthand for the constructor.
 */
package com.melrevik.ui.base.activity;

import android.support.v4.app.FragmentActivity;

import com.melrevik.util.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<FragmentActivity> superMembersInjector;
  private final Provider<Navigator> navigatorProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<FragmentActivity> superMembersInjector, Provider<Navigator> navigatorProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.navigator = navigatorProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<FragmentActivity> superMembersInjector, Provider<Navigator> navigatorProvider) {
    return new BaseActivity_MembersInjector(superMembersInjector, navigatorProvider);
  }
}
