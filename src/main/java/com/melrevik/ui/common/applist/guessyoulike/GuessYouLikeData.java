package com.melrevik.ui.common.applist.guessyoulike;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * The apps recommended for an app the user has just downloaded ("guess you like").
 */
public class GuessYouLikeData {
    public List<App> guessYouLikeAppList;
}
