package com.melrevik.ui.detail.view;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * Shows the "guess you like" apps of a detail page.
 */
public interface GuessULikeView {

    void showGuessULike(List<App> apps, int position);

    void hideGuessULike();

    void showGuessULikeTitle();
}
