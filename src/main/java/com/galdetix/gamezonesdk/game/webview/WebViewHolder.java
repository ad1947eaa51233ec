/*
 * Process-wide singleton that keeps a weak reference to the current GameWebView, so other code can
 * reach the view without keeping it alive.
 */
package com.galdetix.gamezonesdk.game.webview;

import com.galdetix.gamezonesdk.game.view.GameWebView;

import java.lang.ref.WeakReference;

public class WebViewHolder {
    private static volatile WebViewHolder instance;
    private WeakReference<GameWebView> gameView;

    public static WebViewHolder getInstance() {
        if (instance == null) {
            synchronized (WebViewHolder.class) {
                if (instance == null) {
                    instance = new WebViewHolder();
                }
            }
        }
        return instance;
    }

    private WebViewHolder() {
    }

    public void setGameView(GameWebView webView) {
        // A null argument keeps the previous reference rather than clearing it.
        if (webView != null) {
            gameView = new WeakReference<>(webView);
        }
    }

    public GameWebView getGameView() {
        // Null before any setGameView call and after the view is collected.
        return gameView == null ? null : gameView.get();
    }
}
