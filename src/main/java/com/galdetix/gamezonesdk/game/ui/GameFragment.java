package com.galdetix.gamezonesdk.game.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.just.agentweb.AgentWeb;
import com.galdetix.gamezonesdk.game.js.JSCallJavaAction;
import com.galdetix.gamezonesdk.game.js.JsEventNotifier;
import com.galdetix.gamezonesdk.game.view.GameView;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.webview.CustomWebChromeClient;

/**
 * Shows a game page: a GameView loading the url, with the JS bridge's window actions.
 */
public class GameFragment extends Fragment implements JSCallJavaAction {
    private static final String ARG_URL = "url";

    private GameView gameView;
    private boolean listenBackPress;

    public static GameFragment newInstance(String url) {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        gameView = new GameView(inflater.getContext());
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        CustomWebChromeClient.WebTitleReceiveCallback titleCallback =
                getActivity() instanceof CustomWebChromeClient.WebTitleReceiveCallback
                        ? (CustomWebChromeClient.WebTitleReceiveCallback) getActivity() : null;
        gameView.load(AgentWeb.with(this), url, this, titleCallback);
        return gameView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameView != null) {
            gameView.setBridgeVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gameView != null) {
            gameView.setBridgeVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gameView != null) {
            gameView.release();
            gameView = null;
        }
    }

    /**
     * Goes back in the game page's history. With fromKey set, a page that listens to the back key
     * gets it instead. False when there is nowhere to go back to.
     */
    public boolean goBack(boolean fromKey) {
        if (gameView == null) {
            return false;
        }
        GameWebView webView = gameView.getWebView();
        if (fromKey && listenBackPress && webView != null) {
            JsEventNotifier.notifyBackHandle(webView, true);
            return true;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean closeWindow() {
        if (getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void listenBackPress(boolean listen) {
        listenBackPress = listen;
    }

    @Override
    public void setRefreshState(boolean refresh, boolean overScrollDrag) {
        if (gameView != null) {
            gameView.setEnableRefresh(refresh);
            gameView.setEnableOverScrollDrag(overScrollDrag);
        }
    }
}
