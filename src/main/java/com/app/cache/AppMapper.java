package com.app.cache;

import com.melrevik.data.http.model.GameBookingAppEntity;
import com.melrevik.data.http.model.LatestGameEntity;
import com.melrevik.data.http.model.TopicEntity;
import com.melrevik.data.model.GameBookingApp;
import com.melrevik.data.model.TopicItem;
import com.melrevik.data.model.topic.GameBookingHotCardTopic;
import com.melrevik.ui.common.applist.viewbinder.GameBookingHotCardViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps game list entities into models.
 */
public class AppMapper {

    /**
     * Null entries are skipped; a null list gives an empty list.
     */
    public List<GameBookingApp> map(List<GameBookingAppEntity> entities) {
        List<GameBookingApp> apps = new ArrayList<>();
        if (entities == null) {
            return apps;
        }
        for (GameBookingAppEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            GameBookingApp app = new GameBookingApp();
            app.topicId = entity.topicId;
            app.softName = entity.softName;
            app.softLogo = entity.softLogo;
            app.seoKey = entity.seoKey;
            app.publishTime = entity.publishTime;
            app.peopleNum = entity.peopleNum;
            apps.add(app);
        }
        return apps;
    }

    /**
     * A page of new games and its cards (a booking card, showType 7, as a GameBookingHotCardTopic
     * with its games); null for a null entity.
     */
    public LatestGameDto map(LatestGameEntity entity) {
        if (entity == null) {
            return null;
        }
        LatestGameDto dto = new LatestGameDto();
        dto.page = entity.getPage();
        dto.apps = new AppListConverter.Builder().build(entity.getList());
        dto.topicItems = new ArrayList<>();
        for (int i = 0; entity.topics != null && i < entity.topics.size(); i++) {
            TopicEntity card = entity.topics.get(i);
            if (card == null) {
                continue;
            }
            TopicItem item;
            if (card.showType == GameBookingHotCardViewBinder.ITEM_VIEW_TYPE) {
                GameBookingHotCardTopic booking = new GameBookingHotCardTopic();
                booking.topicList = map(card.topicList);
                item = booking;
            } else {
                item = new TopicItem();
            }
            new TopicItemMapper().fill(item, card);
            dto.topicItems.add(item);
        }
        return dto;
    }
}
