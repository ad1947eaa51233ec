package com.we.protocal.splash;

import com.galdetix.ads.core.PluginModel;
import com.galdetix.ads.utils.Base64Utils;
import com.galdetix.ads.utils.LogUtils;

import java.lang.reflect.Method;

public class SplashClient {
    private static final String TAG = "SplashClient";

    /**
     * These names are decoded once, when the class is initialized. A Base64Utils failure here
     * would break class loading, not a single call.
     */
    private static final String CLASS_SERVER_NAME =
            Base64Utils.decode("Y29tLm1vYmlsZTIzNDUuYWRzLmxvYWRlci5wcm90b2NhbC5zcGxhc2guU3BsYXNoU2VydmVy");
    private static final String METHOD_CREATE_SPLASH =
            Base64Utils.decode("Y3JlYXRlU3BsYXNoQWQ=");
    private static final String METHOD_CLICK_SKIP_VIEW =
            Base64Utils.decode("Y2xpY2tTa2lwVmlldw==");

    private static final String METHOD_SET_HOT_START_RES =
            Base64Utils.decode("c2V0SG90U3RhcnRSZXM=");
    private static final String METHOD_REGISTER_SPLASH_AD_LISTENER =
            Base64Utils.decode("cmVnaXN0ZXJTcGxhc2hBZExpc3RlbmVy");
    private static final String METHOD_UNREGISTER_SPLASH_AD_LISTENER =
            Base64Utils.decode("dW5SZWdpc3RlclNwbGFzaEFkTGlzdGVuZXI=");

    /**
     * 获取插件中的开屏广告对象
     */
    private static Object getPluginImpl(SplashAdOptions adOptions) {
        // Only Exception is caught, so an Error thrown by loading or invoking the plugin reaches
        // the caller.
        try {
            //通过反射调用插件类创建开屏广告
            Class clazz = PluginModel.get().loadPluginClass(CLASS_SERVER_NAME);
            Method method = clazz.getDeclaredMethod(METHOD_CREATE_SPLASH, Object.class);
            method.setAccessible(true);
            // The static factory receives the options object itself, not JSON, so the plugin reads
            // it directly.
            return method.invoke(null, adOptions);
        } catch (Exception e) {
            LogUtils.e(TAG, "getPluginImpl error", e);
        }
        return null;
    }

    /**
     * Returns null when the options are null or the plugin object could not be made, so callers
     * must check for null.
     */
    public static ISplashAd getRealSplashAd(SplashAdOptions adOptions) {
        if (adOptions == null) {
            return null;
        }
        Object wrappedAd = getPluginImpl(adOptions);
        if (wrappedAd == null) {
            LogUtils.d(TAG, "plugin impl is null");
            return null;
        }
        // Every later call goes through reflection on the plugin object that was created.
        return new WrapperAd(wrappedAd);
    }

    /**
     * 注册开屏广告回调
     *
     * @param listener 开屏广告监听
     */
    public static void registerSplashAdListener(ISplashAdListener listener) {
        try {
            Class clazz = PluginModel.get().loadPluginClass(CLASS_SERVER_NAME);
            Method method = clazz.getDeclaredMethod(METHOD_REGISTER_SPLASH_AD_LISTENER,
                    Object.class);
            method.setAccessible(true);
            // The listener is passed to the plugin as is, including null.
            method.invoke(null, listener);
        } catch (Exception e) {
            LogUtils.e(TAG, "registerMethod error", e);
        }
    }

    /**
     * 上报初始化扩展数据
     *
     * @param resValue res表的序号
     * @param duration 执行时长
     */
    public static void reportInitExpandTrrs(int resValue, long duration) {
        try {
            Class clazz = PluginModel.get().loadPluginClass(CLASS_SERVER_NAME);
            // This method name is written in plain text, unlike the encoded constants.
            Method method = clazz.getDeclaredMethod("reportInitExpandTrrs", int.class, long.class);
            method.setAccessible(true);
            method.invoke(null, resValue, duration);
        } catch (Exception e) {
            LogUtils.e(TAG, "reportInitExpandTrrs error", e);
        }
    }

    /**
     * 设置热启动相关数据
     */
    public static void setHotStartRes(int startResValue, int startPath,
                                      int clickSkipState, int properJump) {
        try {
            Class clazz = PluginModel.get().loadPluginClass(CLASS_SERVER_NAME);
            Method method = clazz.getDeclaredMethod(METHOD_SET_HOT_START_RES,
                    int.class, int.class, int.class, int.class);
            method.setAccessible(true);
            // The four ints are forwarded in the order of this method's parameters, and the plugin
            // method must declare them in the same order.
            method.invoke(null, startResValue, startPath, clickSkipState, properJump);
        } catch (Exception e) {
            LogUtils.e(TAG, "setHotStartRes error", e);
        }
    }

    /**
     * 取消注册开屏广告回调
     *
     * @param listener 开屏广告监听
     */
    public static void unRegisterSplashAdListener(ISplashAdListener listener) {
        try {
            Class clazz = PluginModel.get().loadPluginClass(CLASS_SERVER_NAME);
            Method method = clazz.getDeclaredMethod(METHOD_UNREGISTER_SPLASH_AD_LISTENER,
                    Object.class);
            method.setAccessible(true);
            // To match the registration, pass the same listener instance that was registered.
            method.invoke(null, listener);
        } catch (Exception e) {
            LogUtils.e(TAG, "unRegisterMethod error", e);
        }
    }


    /**
     * Each method looks up its target by name on the object's runtime class with
     * getDeclaredMethod. A method declared only in a superclass is not found, and the error is
     * just logged.
     */
    private static class WrapperAd implements ISplashAd {
        private Object mTargetObject;

        public WrapperAd(Object object) {
            this.mTargetObject = object;
        }

        @Override
        public void clickSkipView(long delay) {
            // The constructor never checks its argument, so every method guards against null
            // itself.
            if (mTargetObject == null) {
                return;
            }
            try {
                Class clazz = mTargetObject.getClass();
                // The lookup runs on every call. No Method object is cached.
                Method method = clazz.getDeclaredMethod(METHOD_CLICK_SKIP_VIEW, long.class);
                method.setAccessible(true);
                method.invoke(mTargetObject, delay);
            } catch (Exception e) {
                LogUtils.e(TAG, "clickSkipView error", e);
            }
        }

        @Override
        public void destroyAd() {
            if (mTargetObject == null) {
                return;
            }
            try {
                Class clazz = mTargetObject.getClass();
                Method method = clazz.getDeclaredMethod("destroyAd");
                method.setAccessible(true);
                // Errors thrown by the plugin's destroy call arrive wrapped in an
                // InvocationTargetException and are only logged.
                method.invoke(mTargetObject);
            } catch (Exception e) {
                LogUtils.e(TAG, "destroyAd error", e);
            }
        }

        @Override
        public void loadAd() {
            if (mTargetObject == null) {
                return;
            }
            try {
                Class clazz = mTargetObject.getClass();
                Method method = clazz.getDeclaredMethod("loadAd");
                method.setAccessible(true);
                method.invoke(mTargetObject);
            } catch (Exception e) {
                LogUtils.e(TAG, "loadAd error", e);
            }
        }

        @Override
        public void reportSplashExpandTrrs(int resValue, long duration) {
            if (mTargetObject == null) {
                return;
            }
            try {
                Class clazz = mTargetObject.getClass();
                Method method = clazz.getDeclaredMethod("reportSplashExpandTrrs",
                        int.class, long.class);
                method.setAccessible(true);
                method.invoke(mTargetObject, resValue, duration);
            } catch (Exception e) {
                LogUtils.e(TAG, "reportSplashExpandTrrs error", e);
            }
        }
    }
}
