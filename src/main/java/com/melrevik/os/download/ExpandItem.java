package com.melrevik.os.download;

/**
 * The "show all" row closing a list shown only in part.
 */
public class ExpandItem {
}
