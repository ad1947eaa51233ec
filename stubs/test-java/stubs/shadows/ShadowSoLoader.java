// Robolectric shadow for com.facebook.soloader.SoLoader's start: under Robolectric the app has no
// native library folder (ApplicationInfo.nativeLibraryDir is null), on which SoLoader.init fails.
// Here init puts SoLoader in its own test mode, where libraries load through System.loadLibrary.
package stubs.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
