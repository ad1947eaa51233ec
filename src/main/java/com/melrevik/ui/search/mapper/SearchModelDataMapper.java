/*
 * Turns search data objects into view models: two methods wrap an entity or a word list in a new
 * model, storing the same reference, and one copies display fields from an activity item.
 */
package com.melrevik.ui.search.mapper;

import android.support.annotation.NonNull;

import com.melrevik.data.model.ActItem;
import com.melrevik.ui.search.entity.HotRecommendEntity;
import com.melrevik.ui.search.model.ActModel;
import com.melrevik.ui.search.model.HistoryWord;
import com.melrevik.ui.search.model.HistoryWordModel;
import com.melrevik.ui.search.model.HotRecommendWordModel;
import com.melrevik.util.di.PerActivity;

import java.util.List;

import javax.inject.Inject;

@PerActivity
public class SearchModelDataMapper {

    @Inject
    public SearchModelDataMapper() {
    }

    public HotRecommendWordModel toHotRecommendWordModel(@NonNull HotRecommendEntity hotRecommendWords) {
        HotRecommendWordModel model = new HotRecommendWordModel();
        model.hotRecommendWords = hotRecommendWords;
        return model;
    }

    public HistoryWordModel toHistoryWordModel(@NonNull List<HistoryWord> words) {
        HistoryWordModel model = new HistoryWordModel();
        model.words = words;
        return model;
    }

    /**
     * Null input yields null rather than an empty model, so callers must check; otherwise the
     * icon, GIF icon, title and both colour strings are copied field by field.
     */
    public ActModel toActModel(ActItem item) {
        if (item == null) {
            return null;
        }

        ActModel actModel = new ActModel();
        actModel.gifIcon = item.gifIcon;
        actModel.icon = item.icon;
        actModel.title = item.title;
        actModel.normalColor = item.normalColor;
        actModel.pressedColor = item.pressedColor;
        return actModel;
    }

}
