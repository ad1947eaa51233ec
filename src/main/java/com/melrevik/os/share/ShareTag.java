/*
 * Holder pairing an integer type code with a message string.
 */
package com.melrevik.os.share;

public class ShareTag {

    public int type;

    public String message;

    public ShareTag(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
