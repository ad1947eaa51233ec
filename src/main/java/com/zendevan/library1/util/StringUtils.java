/*
 * Validation helpers for user-entered strings: emptiness, captcha format and password strength.
 * Most checks report a failure by showing a long toast through ToastUtils and then return a
 * boolean, so callers only branch on the result. The password check applies its rules in a fixed
 * order and stops at the first failure, so the user sees one message at a time.
 */
package com.zendevan.library1.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 */
public class StringUtils {

    /**
     * Four to eight ASCII letters or digits, used with matches() so the whole input must fit:
     * "ab12" passes and "ab1" fails.
     */
    private static final String REGEX_CAPTCHA_CODE = "[A-Za-z0-9]{4,8}";

    @Deprecated
    public static boolean isEmpty(final String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 判断字符串是否为空，为空则弹出Toast提示
     */
    public static boolean isEmpty(String str, String tips) {
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showLongToast(tips);
            return true;
        }
        return false;
    }

    public static boolean isCaptchaCodeAvailiabled(String pass) {
        return isCaptchaCodeAvailiabled(pass, null);
    }

    /**
     * 验证码输入框校验,格式不符且有提示语时用Toast进行提示
     */
    public static boolean isCaptchaCodeAvailiabled(String pass, String tips) {
        // The pattern is compiled again on each call, and a null or empty tips value suppresses
        // the toast through the one-argument isEmpty.
        Pattern pCaptchaCode = Pattern.compile(REGEX_CAPTCHA_CODE);
        Matcher mCaptchaCode = pCaptchaCode.matcher(pass);
        if (!mCaptchaCode.matches()) {
            if (!StringUtils.isEmpty(tips)) {
                ToastUtils.showLongToast(tips);
            }
            return false;
        }
        return true;
    }

    /**
     * 校验密码是否合法，合法返回true,非法返回false
     */
    public static boolean isPwdAvailiabled(String pass) {
        if (StringUtils.isEmpty(pass, "密码不能为空")) {
            return false;
        }

        // Lengths are measured after trimming, so surrounding spaces don't count toward the 6 to
        // 16 range, and an input of only spaces fails here.
        if (pass.trim().length() <= 5) {
            ToastUtils.showLongToast("密码最少6个字符！");
            return false;
        }

        if (pass.trim().length() > 16) {
            ToastUtils.showLongToast("密码最多16个字符！");
            return false;
        }

        if (isStrSameChar(pass)) {
            ToastUtils.showLongToast("密码弱，不可为重复字符");
            return false;
        }

        if (isContiuneChar(pass)) {
            ToastUtils.showLongToast("密码弱，不可为连续字符");
            return false;
        }

        if (isSpecialChar(pass)) {
            ToastUtils.showLongToast("密码太简单，请重新设置!");
            return false;
        }

        return true;
    }

    // 字符串全部由相同的字符组成
    private static boolean isStrSameChar(final String pwd) {
        // Compares each character with its predecessor and returns at the first difference, so
        // "aaaaab" is not rejected.
        for (int i = 1, length = pwd.length(); i < length; i++) {
            if (pwd.charAt(i - 1) != pwd.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    // 字符串全部由递增的连续字符组成
    private static boolean isContiuneChar(final String pwd) {
        // 123
        for (int i = 1, length = pwd.length(); i < length; i++) {
            char preChar = pwd.charAt(i - 1);
            // Character codes are compared modulo 10, so digits wrap around: in "7890", '9' is 57,
            // 57+1=58, and 58%10 equals 48%10 for '0', both 8, so the run counts as consecutive.
            if (pwd.charAt(i) % 10 != (preChar + 1) % 10) {
                return false;
            }
        }
        return true;
    }

    // 字符串为常见的弱密码组合
    private static boolean isSpecialChar(final String pwd) {
        // Three strings must match exactly and three are prefix matches, so "qwert123" is also
        // rejected.
        if ("qwerty".equals(pwd) ||
                "eeeee1".equals(pwd) ||
                "eyphed".equals(pwd) ||
                pwd.startsWith("qazwsx") ||
                pwd.startsWith("qwert") ||
                pwd.startsWith("edcwsx")) {
            return true;
        }
        return false;
    }
}
