package com.zendevan;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks and masks the phone numbers and e-mail addresses the pages show.
 */
public class EmailMaskUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 13812345678 becomes 138****5678; other text is returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * abcdef@mail.com becomes ab****@mail.com; a short name keeps its first letter.
     */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email) || email.indexOf('@') <= 0) {
            return email;
        }
        int at = email.indexOf('@');
        int keep = at > 2 ? 2 : 1;
        return email.substring(0, keep) + "****" + email.substring(at);
    }
}
