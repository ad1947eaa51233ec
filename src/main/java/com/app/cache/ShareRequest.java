/*
 * Plain holder for share request fields: title, text, link, an optional image Uri and a type that
 * defaults to TYPE_TEXT.
 */
package com.app.cache;

import android.net.Uri;

/**
 * Request parameter for sharing
 */
public class ShareRequest {
    public String title;
    public String content;
    public String url;

    public boolean visible;
    public int shareType = TYPE_TEXT;
    public boolean enabled = true;

    public Uri imageUri;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
}
