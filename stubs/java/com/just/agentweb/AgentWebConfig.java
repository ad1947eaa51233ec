// Stand-in for com.just.agentweb.AgentWebConfig (AgentWeb): debug() lets WebViews be inspected
// from a desktop browser.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebConfig {

    static boolean debug;

    public static void debug() {
        debug = true;
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
