package com.galdetix.fasth5;

import android.content.Context;
import android.webkit.WebView;

/**
 * Makes the WebViews the fast H5 pool keeps ready.
 */
public interface FastWebViewCreator {

    WebView create(Context context);
}
