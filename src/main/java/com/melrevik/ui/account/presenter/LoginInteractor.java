/*
 * Contract for fetching a user profile from a sign cookie and delivering the result asynchronously
 * to an RxJava Subscriber.
 */
package com.melrevik.ui.account.presenter;

import com.melrevik.ui.account.model.UserInfo;
import com.zendevan.library1.model.User;

import rx.Subscriber;

public interface LoginInteractor {

    void loginByCookie(String signCookie, User user, int userType,Subscriber<UserInfo> subscriber);

    void loginByAuto(String signCookie, Subscriber<UserInfo> subscriber);
}
