// Robolectric shadow standing in for the native library of com.melrevik.library.security.SecJob
// (marketsec), which cannot load here. The check stays in force: the signature is never genuine,
// and nothing is encrypted (there is no key).
package stubs.shadows;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.melrevik.library.security.SecJob")
public class ShadowSecJob {

    // Skips the static initializer, which would load the native library.
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean o000000o(Context context) {
        return false;
    }

    @Implementation
    protected static String encrypt(Context context, String content, int type) {
        return null;
    }
}
