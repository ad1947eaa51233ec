// Robolectric shadow standing in for the native library of com.melrevik.util.SecurityAppInfo,
// which cannot load here. The checks stay in force: signature, dex and apk checks never pass, the
// device counts as an emulator, and there is no key.
package stubs.shadows;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Named, not referenced, so that this compiles while the class is still kept out of the build.
@Implements(className = "com.melrevik.util.SecurityAppInfo")
public class ShadowSecurityAppInfo {

    // Skips the static initializer, which would load the native library.
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] getSolidKey(Context context) {
        return null;
    }

    @Implementation
    protected static boolean checkSignAndPkgName(Context context) {
        return false;
    }

    @Implementation
    protected static boolean checkDexMd5(Context context) {
        return false;
    }

    @Implementation
    protected static boolean checkApkMd5(Context context) {
        return false;
    }

    @Implementation
    protected static boolean isEmulator(Context context) {
        return true;
    }
}
