/*
 * Encodes a string by XOR-ing its bytes with the characters of a hex digest of a fixed key, then
 * Base64-encoding the result without line breaks. hexDigest supplies that key text. Both methods
 * print any exception and return an empty string.
 */
package com.app.cache;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

public class CryptoUtil {
    public static final String DEFAULT_KEY = "";

    /*base64(异或加密(data, hexDigest(key)))*/
    public static String xorEncode(String data) {
        if (TextUtils.isEmpty(data)) return "";

        try {
            // The key text is recomputed on each call, and its characters repeat cyclically over
            // the data: byte i uses character i % len.
            String keyMd5 = hexDigest(DEFAULT_KEY);

            // Uses the platform default charset, so the output depends on it for non-ASCII text.
            byte[] src = data.getBytes();
            int len = keyMd5.length();

            byte[] buff =new byte[src.length];
            for (int i = 0, n = src.length; i < n; i++) {
                buff[i] = (byte) (src[i] ^ keyMd5.charAt(i % len));
            }
            return new String(Base64.encode(buff, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String hexDigest(String str) {
        if (str == null) return "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuilder builder = new StringBuilder("");

            // Each byte becomes two lowercase hex digits. A byte of -1 becomes 255 and then "ff";
            // a byte of 10 becomes "0a" through the leading zero.
            for (int i = 0; i < bytes.length; ++i) {
                int b = bytes[i];
                if (b < 0) {
                    b += 256;
                }

                if (b < 16) {
                    builder.append("0");
                }

                builder.append(Integer.toHexString(b));
            }

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
