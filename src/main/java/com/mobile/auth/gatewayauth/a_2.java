package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the carrier authentication channels: the context, listener, app id and key, request
 * timeout and carrier names a channel works with, and the operations each channel provides.
 */
public abstract class a_2 {
    protected Context O00000o0;
    protected TokenResultListener O00000oo;
    protected String O0000OOo;
    protected String O0000Oo0;
    protected int O0000Oo;
    protected String O000000o_5;
    protected String O00000Oo;

    public abstract void a(Context context, String str1, Intent intent, String str2, TokenResultListener tokenResultListener);

    public abstract void a(TokenResultListener tokenResultListener);

    public abstract void a();

    public abstract void b();

    public abstract void a(String str, int value, PreLoginResultListener listener);

    public abstract void a(String str1, String str2, OnLoginPhoneListener onLoginPhoneListener);

    public abstract void a(String str, TokenResultListener tokenResultListener);
}
