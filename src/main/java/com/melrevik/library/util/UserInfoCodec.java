package com.melrevik.library.util;

/**
 * Converts the account's enciphered user info. Its cipher and key are native and kept from
 * readers, so nothing is converted here: the answer is null.
 */
public class UserInfoCodec {

    public static String convert(String text) {
        return null;
    }
}
