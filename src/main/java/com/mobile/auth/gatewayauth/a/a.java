/*
 * Builds a subclass of a_2 that works through the AuthnHelper from com.cmic.sso.sdk. The private
 * constructor copies context, listener, app id, key and timeout into inherited fields, gets the
 * helper for the application context, runs a() and then sets the helper's timeout. Creation
 * through the static a(...) and every other operation are native methods from the library loaded
 * in the static block.
 */
package com.mobile.auth.gatewayauth.a;

import android.content.Context;
import android.content.Intent;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.a_2;

/**
 * <p>
 * 移动认证
 */
public class a extends a_2 {

    private static a O0000oO;

    private AuthnHelper O0000oO0;
    private TokenListener O0000o;

    static {
        // If the library cannot be loaded, loadLibrary throws UnsatisfiedLinkError and the class
        // fails to initialize, so no native method can be reached.
        System.loadLibrary("alicomphonenumberauthsdk-releaseLog_alijtca_plus");
    }

    /**
     * Private, so Java code outside this class cannot construct it directly.
     */
    private a(Context context, TokenResultListener tokenResultListener, String appId,
              String appKey, int requestTimeout) {
        O00000o0 = context;
        O00000oo = tokenResultListener;
        O0000OOo = appId;
        O0000Oo0 = appKey;
        O0000oO0 = AuthnHelper.getInstance(O00000o0.getApplicationContext());

        O0000Oo = requestTimeout;
        O000000o_5 = "cm_zyhl";
        O00000Oo = "CMCC";
        a();
        // Runs after a() and after O0000Oo holds requestTimeout, so the helper gets the caller's
        // timeout.
        O0000oO0.setOverTime(O0000Oo);
    }

    public static native a a(Context context, TokenResultListener tokenResultListener,
                             String appId, String appKey, int requestTimeout);

    @Override
    public final native void a(Context context, String str1, Intent intent, String str2,
                               TokenResultListener tokenResultListener);

    @Override
    public final native void a(final TokenResultListener tokenResultListener);

    @Override
    public final native void a();

    @Override
    public final native void b();

    @Override
    public final native void a(final String str, final int value,
                               final PreLoginResultListener listener);

    @Override
    public final native void a(final String str1, final String str2,
                               final OnLoginPhoneListener onLoginPhoneListener);

    @Override
    public final native void a(String str, TokenResultListener tokenResultListener);
}
