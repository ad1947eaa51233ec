package com.app.cache;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Cached short videos of one app.
 */
public class JunkMediaItem extends JunkItem {
    public Uri thumbnailUri;
    public ArrayList<String> paths;
}
