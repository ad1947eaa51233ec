/*
 * Holds build settings as compile-time constants: build identity and version, feature switches,
 * partner and channel ids, status codes and, in the nested interface, ad network ids. javac
 * inlines primitive and String constants into the classes that read them, so a changed value takes
 * effect only after those classes are recompiled.
 */
package com.melrevik.util;

public class Profile {
  /**
   * As a false constant, this flag lets javac drop code guarded by it, such as if
   * (Profile.IS_TEST_MODE) blocks; the same holds for the other boolean flags below.
   */
  public static final boolean IS_TEST_MODE = false;

  public Profile() {
  }

  public static final String PACKAGE_NAME = "com.melrevik.dingzhi";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 145;

  public static final String CHANNEL = "zhushou_default";

  public static final String VERSION_NAME = "8.4";

  public static final String PATCH_VERSION = "1.0.0.clean";

  public static final String SIGN_MD5 = "YOUR_SIGN_MD5";

  public static final boolean IS_DEBUG = false;

  public static final boolean IS_LOGGING_ENABLED = false;

  public static final boolean IS_SILENT_INSTALL = false;

  public static final String DISPLAY_NAME = "多特游戏盒子";

  /**
   * Read as milliseconds, 259200000 is 72 hours: 3 × 24 × 3600 × 1000.
   */
  public static final long EXPIRE_DURATION_MS = 259200000L;

  public static final boolean IS_BETA = false;

  public static final boolean IS_FEATURE_ENABLED = true;

  public static final boolean IS_FEATURE_DISABLED = false;

  public static final long START_TIME = 0;

  public static final boolean IS_CACHE_ENABLED = true;

  public static final boolean IS_AD_ENABLED = true;

  public static final boolean IS_UPDATE_FORCED = false;

  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

  public static final String SIGNING_KEY = "YOUR_SIGNING_KEY";

  public static final String PARTNER_ID = "andzsdaipaibao";

  public static final boolean IS_STAT_ENABLED = true;

  public static final int INVALID_ID = -1;

  public static final boolean IS_PUSH_ENABLED = false;

  public static final boolean IS_LOGIN_REQUIRED = true;

  public static final int PARTNER_CODE = 6003;

  public static final String SUB_CHANNEL_ID = "600301";

  public static final String APP_KEY = "2345sjzsdp";

  public static final String AD_SLOT_ID = "100177";

  public static final String STAT_ID = "6488662";

  /**
   * Three ids share one comma-separated string, so readers must split it on commas.
   */
  public static final String AD_ID_LIST = "10017701,10017702,10017703";

  public static final String QQ_APP_ID = "2010286580810362";

  public static final String CSJ_SLOT_ID = "930827001";

  public static final String EMPTY_TEXT = "";

  public static final String UNKNOWN_VALUE = "unknow";

  public static final boolean IS_OFFLINE_MODE = false;
  public static final boolean IS_SECURE_MODE = false;

  public static final String DEFAULT_TAG = "";

  public static final String MD5_TOKEN = "YOUR_MD5_TOKEN";

  public static final String IS_PATCH_KEY = "is_patch";

  public static final int PATCH_FLAG = 1;

  /**
   * Status codes run 0 to 4, but PENDING is 2 and FAILED is 3, which is not the order declared
   * here; compare them by value.
   */
  public static final int STATUS_IDLE = 0;

  public static final int STATUS_ACTIVE = 1;

  public static final int STATUS_FAILED = 3;

  public static final int STATUS_PENDING = 2;

  public static final int STATUS_DONE = 4;

  /**
   * Interface fields are implicitly public static final, so these are constants like those above,
   * reached as Profile.MobAdsConfig.NAME.
   */
  public interface MobAdsConfig{
    String MOBADS_CHANNEL = "shouzhu_daipai";
    String MOBADS_APPID = "YOUR_MOBADS_APP_ID";

    String SIGMOB_APPID = "YOUR_SIGMOB_APP_ID";
    String SIGMOB_APPKEY = "YOUR_SIGMOB_APP_KEY";
    String SPLASH_ID = "100081";
    String GDT_APPID = "YOUR_GDT_APP_ID";
    String BAIDU_APPID = "YOUR_BAIDU_APP_ID";
    String SPLASH_GDT_ID = "4090654824345391";
    String SPLASH_BAI_DU_ID = "6129349";
    String SPLASH_CSJ_ID = "830827098";
    String CSJ_APPID = "YOUR_CSJ_APP_ID";

    String REWARD_VIDEO_ID = "100222";
    String KS_APPID = "YOUR_KS_APP_ID";
    String MOB_ADS_REWARD_VIDEO_KS_ID = "5055000002";
    String REWARD_VIDEO_CSJ_ID = "930827605";

    String REWAED_VIDEO_SIG_ID = "e63ce6e6695";

    String SCREEN_ID ="100236" ;
    String SCREEN_CSJ_ID = "930827027";
    String SCREEN_GDT_ID = "5010081672380447";

    String FLOAT_MANAGER_ID = "10022501";
    String FLOAT_RECOMMEND_ID = "10022401";

    /**
     * Has the same value as SCREEN_ID, so the two cannot be told apart by value.
     */
    String CLEAN_OR_MANAGE_SCREEN_ID = "100236";
    String NEWS_AD_IDS = "10068001";


    String NEWS_NATIVE_LIST_ADS_ID = "";

    String NATIVE_EXPRESS_AD_ID = "10060801";
  }
}
