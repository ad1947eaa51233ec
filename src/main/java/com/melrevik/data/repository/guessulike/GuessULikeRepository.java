package com.melrevik.data.repository.guessulike;

import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeData;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * "Guess you like" recommendations for an app.
 */
public interface GuessULikeRepository {

    Observable<GuessYouLikeData> guessULike(int softId, Map<String, String> params, int count,
                                            String packageName, int sourceFrom, List<String> ignores,
                                            GuessULikeDataRepository.DataHandler handler);
}
