// Robolectric shadow standing in for the native library of com.mobile.auth.gatewayauth.a.a (the
// one-tap phone-number sign-in through China Mobile), which cannot load here. Sign-in is plain:
// the helper is built, and every request for a number or a token answers that there is none.
package stubs.shadows;

import android.content.Context;
import android.content.Intent;

import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.a.a;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(a.class)
public class ShadowGatewayAuthCmcc {

    static final String NO_NUMBER = "{\"code\":\"600011\",\"msg\":\"无法获取本机号码\"}";

    // Skips the static initializer, which would load the native library.
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static a a(Context context, TokenResultListener tokenResultListener, String appId,
                         String appKey, int requestTimeout) {
        return ReflectionHelpers.callConstructor(a.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(TokenResultListener.class, tokenResultListener),
                ClassParameter.from(String.class, appId),
                ClassParameter.from(String.class, appKey),
                ClassParameter.from(int.class, requestTimeout));
    }

    @Implementation
    protected void a(Context context, String str1, Intent intent, String str2,
                     TokenResultListener tokenResultListener) {
        if (tokenResultListener != null) {
            tokenResultListener.onTokenFailed(NO_NUMBER);
        }
    }

    @Implementation
    protected void a(TokenResultListener tokenResultListener) {
        if (tokenResultListener != null) {
            tokenResultListener.onTokenFailed(NO_NUMBER);
        }
    }

    @Implementation
    protected void a() {
    }

    @Implementation
    protected void b() {
    }

    // Pre-fetching the number has nothing to fetch; the later token request reports the failure.
    @Implementation
    protected void a(String str, int value, PreLoginResultListener listener) {
    }

    @Implementation
    protected void a(String str1, String str2, OnLoginPhoneListener onLoginPhoneListener) {
        if (onLoginPhoneListener != null) {
            onLoginPhoneListener.onGetFailed(NO_NUMBER);
        }
    }

    @Implementation
    protected void a(String str, TokenResultListener tokenResultListener) {
        if (tokenResultListener != null) {
            tokenResultListener.onTokenFailed(NO_NUMBER);
        }
    }
}
