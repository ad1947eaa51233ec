package com.app.cache;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads app-op switches (KitKat on) through the hidden AppOpsManager.checkOpNoThrow(int, int,
 * String).
 */
public class AppOpsUtils {

    /**
     * Whether the op named by the AppOpsManager constant (e.g. "OP_POST_NOTIFICATION") is allowed
     * for this app; true when it cannot be read, as the system then does not block it either.
     */
    public static boolean checkOp(Context context, String opFieldName) {
        if (context == null) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        ApplicationInfo info = context.getApplicationInfo();
        try {
            Class<?> clazz = Class.forName(AppOpsManager.class.getName());
            Field opField = clazz.getDeclaredField(opFieldName);
            int op = (Integer) opField.get(null);
            Method check = clazz.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(appOps, op, info.uid, context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Logger3.w("AppOpsUtils", "cannot read " + opFieldName + ": " + e);
            return true;
        }
    }
}
