// Robolectric shadow standing in for the native library of com.mobile.auth.gatewayauth.a.a (the
// one-tap phone-number sign-in through China Mobile), which cannot load here. Sign-in is plain:
// the helper is built, and every request for a number or a token answers that there is none.
// The sign-in classes are named, not referenced, so that this compiles while they are still kept
// out of the build; the listeners are called by their method names.
package stubs.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = ShadowGatewayAuthCmcc.HELPER)
public class ShadowGatewayAuthCmcc {

    static final String HELPER = "com.mobile.auth.gatewayauth.a.a";
    static final String TOKEN_LISTENER = "com.mobile.auth.gatewayauth.TokenResultListener";
    static final String PRE_LOGIN_LISTENER = "com.mobile.auth.gatewayauth.PreLoginResultListener";
    static final String PHONE_LISTENER = "com.mobile.auth.gatewayauth.OnLoginPhoneListener";
    static final String NO_NUMBER = "{\"code\":\"600011\",\"msg\":\"无法获取本机号码\"}";

    // Skips the static initializer, which would load the native library.
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static Object a(Context context, @ClassName(TOKEN_LISTENER) Object tokenResultListener, String appId,
                              String appKey, int requestTimeout) throws ClassNotFoundException {
        ClassLoader loader = ShadowGatewayAuthCmcc.class.getClassLoader();
        return ReflectionHelpers.callConstructor(Class.forName(HELPER, false, loader),
                ClassParameter.from(Context.class, context),
                ClassParameter.from(Class.forName(TOKEN_LISTENER, false, loader), tokenResultListener),
                ClassParameter.from(String.class, appId),
                ClassParameter.from(String.class, appKey),
                ClassParameter.from(int.class, requestTimeout));
    }

    @Implementation
    protected void a(Context context, String str1, Intent intent, String str2,
                     @ClassName(TOKEN_LISTENER) Object tokenResultListener) {
        fail(tokenResultListener, "onTokenFailed");
    }

    @Implementation
    protected void a(@ClassName(TOKEN_LISTENER) Object tokenResultListener) {
        fail(tokenResultListener, "onTokenFailed");
    }

    @Implementation
    protected void a() {
    }

    @Implementation
    protected void b() {
    }

    // Pre-fetching the number has nothing to fetch; the later token request reports the failure.
    @Implementation
    protected void a(String str, int value, @ClassName(PRE_LOGIN_LISTENER) Object listener) {
    }

    @Implementation
    protected void a(String str1, String str2, @ClassName(PHONE_LISTENER) Object onLoginPhoneListener) {
        fail(onLoginPhoneListener, "onGetFailed");
    }

    @Implementation
    protected void a(String str, @ClassName(TOKEN_LISTENER) Object tokenResultListener) {
        fail(tokenResultListener, "onTokenFailed");
    }

    private static void fail(Object listener, String method) {
        if (listener != null) {
            ReflectionHelpers.callInstanceMethod(listener, method, ClassParameter.from(String.class, NO_NUMBER));
        }
    }
}
