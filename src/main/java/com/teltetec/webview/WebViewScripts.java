package com.teltetec.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teltetec.api.WebViewFontSize;

/**
 * Scripts and text size for the detail pages' web views.
 */
public class WebViewScripts {

    /**
     * Runs a "javascript:" command; evaluateJavascript where the platform has it.
     */
    public static void runScript(WebView webView, String jsCommand) {
        if (webView == null || jsCommand == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String script = jsCommand.startsWith("javascript:") ? jsCommand.substring("javascript:".length()) : jsCommand;
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(jsCommand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the text zoom for one of the WebViewFontSize levels; other values give 100%.
     */
    public static void applyTextSize(Context context, WebSettings settings, int fontSize) {
        if (settings == null) {
            return;
        }
        int zoom;
        switch (fontSize) {
            case WebViewFontSize.SMALL:
                zoom = 85;
                break;
            case WebViewFontSize.LARGE:
                zoom = 115;
                break;
            case WebViewFontSize.EXTRA:
                zoom = 130;
                break;
            case WebViewFontSize.MAX:
                zoom = 150;
                break;
            case WebViewFontSize.DEFAULT:
            case WebViewFontSize.MIDDLE:
            default:
                zoom = 100;
                break;
        }
        settings.setTextZoom(zoom);
    }
}
