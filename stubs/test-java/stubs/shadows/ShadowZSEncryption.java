// Robolectric shadow standing in for the native library of com.melrevik.util.ZSEncryption, which
// cannot load here. The library's cipher and key are not available, so nothing is encrypted or
// decrypted: both calls yield null (and no hidden string is ever decoded).
package stubs.shadows;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Named, not referenced, so that this compiles while the class is still kept out of the build.
@Implements(className = "com.melrevik.util.ZSEncryption")
public class ShadowZSEncryption {

    // Skips the static initializer, which would load the native library.
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] encrypt(String content) {
        return null;
    }

    @Implementation
    protected static String decrypt(byte[] header, int firstPartLength) {
        return null;
    }

    @Implementation
    protected static void init(Context context) {
    }
}
