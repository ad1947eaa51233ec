/*
 * Works out the device's custom ROM name and version from system properties, and reads this app's
 * label, package name, version code and version name. initRomInfo reads the brand property, walks
 * a fixed chain of brand constants, and stores the matching ROM name together with a version taken
 * from that ROM's own property. getRomName and getRomVersion fill the shared map when their key is
 * missing, then read from it. The app getters use the application from GameZoneSdk and return null
 * or 0 when it, its package name or the package manager is missing.
 */
package com.app.cache;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;

import java.lang.reflect.Method;
import java.util.HashMap;

public class RomUtils {

    /**
     * 属性：ro.product.brand(品牌)
     */
    private static final String PROP_BRAND = "ro.product.brand";

    /**
     * 属性--评估ROM的属性
     */
    private static final String PROP_DISPLAY_ID = "ro.build.display.id";
    private static final String PROP_DISPLAY_ID_ALT = "ro.build.display.id";

    /**
     * key--评估ROM的属性
     */
    private static final String KEY_ROM_OS_NAME = "romOsName";
    private static final String KEY_ROM_OS_VERSION = "romOsVersion";

    /**
     * EMUI 属性--版本
     */
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    /**
     * EMUI
     */
    private static final String ROM_EMUI = "EMUI";

    private static final String ROM_EMUI_ALT = "EMUI";

    /**
     * EMUI 属性--版本
     */
    private static final String PROP_EMUI_VERSION_LEGACY = "ro.build.version.emui";

    /**
     * 品牌
     */
    private static final String BRAND_HUAWEI = "huawei";
    private static final String BRAND_HONOR = "honor";

    /**
     * VIVO
     */
    private static final String PROP_VIVO_DISPLAY_ID = "ro.vivo.os.build.display.id";
    private static final String ROM_FUNTOUCH = "Funtouch OS";
    /**
     * 品牌
     */
    private static final String BRAND_VIVO = "vivo";

    /**
     * COLOROS-OPPO
     */
    private static final String PROP_OPPO_ROM_VERSION = "ro.build.version.opporom";
    private static final String ROM_COLOR_OS = "Color OS";
    /**
     * 品牌
     */
    private static final String BRAND_OPPO = "oppo";

    /**
     * ROM名称--MIUI
     */
    private static final String PROP_MIUI_VERSION = "ro.build.version.incremental";
    /**
     * MIUI
     */
    private static final String ROM_MIUI = "MIUI";
    /**
     * 品牌--XIAOMI // MIUI
     */
    private static final String BRAND_XIAOMI = "Xiaomi";

    /**
     * ROM名称--AMIGO
     */
    private static final String ROM_AMIGO = "Amigo";
    /**
     * 品牌--GIONEE
     */
    private static final String BRAND_GIONEE = "gionee";

    /**
     * ROM名称--Flyme--Flyme Version
     */
    private static final String ROM_FLYME = "Flyme OS";
    /**
     * 品牌--MEIZU
     */
    private static final String BRAND_MEIZU = "Meizu";

    /**
     * ROM名称--Dido
     */
    private static final String ROM_DIDO = "Dido";
    /**
     * 品牌--KOOBEE
     */
    private static final String BRAND_KOOBEE = "koobee";

    /**
     * 属性--乐视版本属性
     */
    private static final String PROP_LETV_VERSION = "ro.letv.release.version";
    /**
     * ROM名称--LEUI==letv
     */
    private static final String ROM_EUI = "EUI";
    /**
     * 品牌--乐视
     */
    private static final String BRAND_LETV = "letv";

    /**
     * 属性--系统版本
     **/
    private static final String PROP_SYSTEM_VERSION = "ro.product.system.version";
    /**
     * 属性--UI版本号
     **/
    private static final String PROP_UI_VERSION = "ro.build.uiversion";
    /**
     * ROM名称--360UI
     */
    private static final String ROM_LE_360UI = "LE_360UI";
    /**
     * 品牌--乐丰
     */
	private static final String BRAND_LEPHONE = "lephone";

    /**
     * 品牌--酷派
     */
	private static final String BRAND_COOLPAD = "coolpad";
	private static final String ROM_COOLUI = "CoolUI";

    /**
     * Filled on first use by getRomName or getRomVersion. After that, reads come straight from the
     * map without touching system properties.
     */
    private static final HashMap<String,String> romInfo = new HashMap<>();

    /**
     * Branches are tested in order and the first brand that matches wins; each isBrand call reads
     * the brand property again. An unmatched brand stores "" under both keys, so the getters
     * return "" instead of null and later calls skip the lookup. Exceptions are printed and leave
     * whichever keys were already written.
     */
    private static void initRomInfo() {
        try {
            if (isBrand(BRAND_VIVO)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_FUNTOUCH);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_VIVO_DISPLAY_ID)));
            } else if (isBrand(BRAND_OPPO)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_COLOR_OS);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_OPPO_ROM_VERSION)));
            } else if (isBrand(BRAND_HUAWEI)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_EMUI);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_EMUI_VERSION)));
            } else if (isBrand(BRAND_HONOR)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_EMUI);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_EMUI_VERSION)));
            } else if (isBrand(BRAND_XIAOMI)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_MIUI);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_MIUI_VERSION)));
            } else if (isBrand(BRAND_GIONEE)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_AMIGO);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_DISPLAY_ID)));
            } else if (isBrand(BRAND_MEIZU)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_FLYME);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_DISPLAY_ID)));
            } else if (isBrand(BRAND_KOOBEE)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_DIDO);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_SYSTEM_VERSION)));
            } else if (isBrand(BRAND_LEPHONE)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_LE_360UI);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_UI_VERSION)));
            } else if (isBrand(BRAND_LETV)) {
                romInfo.put(KEY_ROM_OS_NAME,ROM_EUI);
                romInfo.put(KEY_ROM_OS_VERSION,extractVersionNumber(getSystemProperty(PROP_LETV_VERSION)));
            } else if (isBrand(BRAND_COOLPAD)) {
                // This branch reads no property, so its version is always "".
                romInfo.put(KEY_ROM_OS_NAME,ROM_COOLUI);
                romInfo.put(KEY_ROM_OS_VERSION,"");
            } else {
                romInfo.put(KEY_ROM_OS_NAME,"");
                romInfo.put(KEY_ROM_OS_VERSION,"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares against the brand property, ignoring case. A null or empty property matches no
     * brand.
     */
    private static boolean isBrand(String brand) {
        String brandName = getSystemProperty(PROP_BRAND);
        return !TextUtils.isEmpty(brandName) && brandName.equalsIgnoreCase(brand);
    }

    /**
     * Calls the hidden platform method SystemProperties.get(key) through reflection. Any failure,
     * such as the class or method being unavailable, is printed and returns null.
     */
    private static String getSystemProperty(String key) {
        String value = null;
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(null, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 版本数截取
     * @param systemProperty 版本名
     * @return 版本数
     */
    private static String extractVersionNumber(String systemProperty) {
        if (TextUtils.isEmpty(systemProperty)) {
            return "";
        }
        // index stays 0 when no digit is found, so the whole string comes back unchanged:
        // "OS_3.2.1" gives "3.2.1", but "beta" stays "beta". A null or empty input gives "".
        int index = 0;
        try {
            for (int i = 0; i < systemProperty.length(); i++) {
                if (Character.isDigit(systemProperty.charAt(i))) {
                    index = i;
                    break;
                }
            }
            return systemProperty.substring(index, systemProperty.length());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Get Application Name
     *
     * @return Application Name
     */
    public static String getAppName() {
        // Returns null when the application, the package name or the package manager is missing,
        // or when the label lookup throws.
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return null;
        }
        String packageName = application.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager packageManager = application.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            return String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)));
        } catch (Throwable throwable) {
            GameZoneLog.debugTagged("GameZone.GAME", "get app name error");
        }
        return null;
    }

    /**
     * Get App PackageName
     * @return Application PackageName
     */
    public static String getPackageName() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return null;
        }
        return application.getPackageName();
    }

    /**
     * Get App VersionCode
     * @return version code
     */
    public static int getAppVersionCode() {
        // Uses the same guards as getAppName, with 0 meaning the version code is unknown.
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return 0;
        }
        String packageName = application.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        PackageManager packageManager = application.getPackageManager();
        if (packageManager == null) {
            return 0;
        }
        try {
            return packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (Throwable throwable) {
            GameZoneLog.debugTagged("GameZone.GAME", "get app version code error");
        }
        return 0;
    }

    /**
     * Get App VersionName
     * @return version name
     */
    public static String getAppVersionName() {
        // Returns null when a guard fails or the lookup throws. versionName can also be null when
        // the manifest sets none.
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return null;
        }
        String packageName = application.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager packageManager = application.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (Throwable throwable) {
            GameZoneLog.debugTagged("GameZone.GAME", "get app version code error");
        }
        return null;
    }

    /**
     * Runs initRomInfo only while the version key is missing. Once the map holds "" after an
     * unmatched brand, the lookup is not repeated.
     */
    public static String getRomVersion() {
        if (!romInfo.containsKey(KEY_ROM_OS_VERSION)) {
            initRomInfo();
        }
        return romInfo.get(KEY_ROM_OS_VERSION);
    }

    /**
     * Like getRomVersion, but for the name key; both are written by the same initRomInfo call.
     */
    public static String getRomName() {
        if (!romInfo.containsKey(KEY_ROM_OS_NAME)) {
            initRomInfo();
        }
        return romInfo.get(KEY_ROM_OS_NAME);
    }

}
