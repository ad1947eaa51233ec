package com.pelvivia.util.encrypt;

import java.security.MessageDigest;

/**
 * md5 in lowercase hex.
 */
public class WlbMd5Utils {

    public static String md5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
