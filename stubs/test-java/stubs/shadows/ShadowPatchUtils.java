// Robolectric shadow standing in for the native library of com.melrevik.util.PatchUtils (applies
// an incremental-update patch to an APK), which cannot load here: every patch fails (-1), so
// updates fall back to the full APK.
package stubs.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Named, not referenced, so that this compiles while the class is still kept out of the build.
@Implements(className = "com.melrevik.util.PatchUtils")
public class ShadowPatchUtils {

    // Skips the static initializer, which would load the native library.
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int patch(String oldApkPath, String newApkPath, String patch) {
        return -1;
    }
}
