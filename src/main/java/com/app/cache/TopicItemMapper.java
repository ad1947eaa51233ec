package com.app.cache;

import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.http.model.SoftListWithTopicEnity;
import com.melrevik.data.http.model.TopicEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.ActTopicEntity;
import com.melrevik.data.model.RecommendListEntity;
import com.melrevik.data.model.SmallGameListEntity;
import com.melrevik.data.model.TopicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns topic entities of the server's answers into TopicItems and list pages.
 */
public class TopicItemMapper {

    private final AppListConverter.Builder appConverter = new AppListConverter.Builder();

    /**
     * A recommend page of topics and the banner's topics; null for a null entity.
     */
    public RecommendDto map(RecommendListEntity entity) {
        if (entity == null) {
            return null;
        }
        RecommendDto dto = new RecommendDto();
        split(entity, dto);
        if (entity.recommendTopics != null) {
            dto.recommendTopics = new ArrayList<>();
            for (TopicEntity topic : entity.recommendTopics) {
                if (topic != null) {
                    dto.recommendTopics.add(toTopicItem(topic));
                }
            }
        }
        return dto;
    }

    /**
     * The list mixes single apps (type "soft" with softInfo) and topics; a topic keeps its 1-based
     * place in the list so the presenter puts it back among the apps there.
     */
    private void split(RecommendListEntity entity, AppListDto dto) {
        dto.page = entity.getPage();
        dto.apps = new ArrayList<>();
        dto.topicItems = new ArrayList<>();
        dto.topicPositions = new ArrayList<>();
        List<TopicEntity> list = entity.getList();
        for (int i = 0; list != null && i < list.size(); i++) {
            TopicEntity item = list.get(i);
            if (item != null && "soft".equals(item.type) && item.softInfo != null) {
                dto.apps.add(appConverter.convert(item.softInfo));
            } else if (item != null) {
                dto.topicItems.add(toTopicItem(item));
                dto.topicPositions.add(i + 1);
            }
        }
    }

    /**
     * A page of software; null for a null entity.
     */
    public RecommendDto map(SoftListWithTopicEnity<ListAppEntity> entity) {
        if (entity == null) {
            return null;
        }
        RecommendDto dto = new RecommendDto();
        dto.page = entity.getPage();
        dto.apps = appConverter.build(entity.getList());
        return dto;
    }

    /**
     * A small-games page: its topics, the single games, the cloud games and the title shown above
     * the single games.
     */
    public SmallGameDto map(SmallGameListEntity entity) {
        if (entity == null) {
            return null;
        }
        SmallGameDto dto = new SmallGameDto();
        split(entity, dto);
        dto.tag = entity.singleGameListTitle;
        dto.cloudGameList = entity.cloudGameList;
        return dto;
    }

    /**
     * An activity topic (tab or entrance); null for a null entity.
     */
    public ActItem map(ActTopicEntity entity) {
        if (entity == null) {
            return null;
        }
        ActItem item = new ActItem();
        fill(item, entity);
        item.activityId = entity.activityId;
        item.activityType = entity.activityType;
        item.pressedColor = entity.pressedColor;
        item.normalColor = entity.normalColor;
        item.activedIcon = entity.activedIcon;
        item.isTabTopShow = entity.isTabTopShow;
        item.icon = entity.icon;
        item.gifIcon = entity.gifIcon;
        return item;
    }

    private TopicItem toTopicItem(TopicEntity entity) {
        if (entity == null) {
            return null;
        }
        TopicItem item = new TopicItem();
        fill(item, entity);
        return item;
    }

    /**
     * Copies the fields every topic has.
     */
    void fill(TopicItem item, TopicEntity entity) {
        item.topicId = entity.topicId;
        item.type = entity.type;
        item.title = entity.title;
        item.img_url = entity.img_url;
        item.template = entity.template;
        item.softId = entity.softId;
        item.imgType = entity.imgType;
        item.imgMidUrl = entity.imgMidUrl;
        item.showType = entity.showType;
        item.gameBanner = entity.gameBanner;
        item.endTime = entity.endTime;
        item.sourceFrom = entity.sourceFrom;
        item.isFilter = entity.isFilter;
        item.filterPkgName = entity.filterPkgName;
        item.extraInfo = entity.extraInfo;
        item.packageName = entity.packageName;
        item.gifBgImage = entity.gifBgImage;
        item.banner_img_url = entity.banner_img_url;
        item.desc = entity.desc;
        item.videoUrl = entity.videoUrl;
        item.recomType = entity.recomType;
        item.softInfo = appConverter.convert(entity.softInfo);
        if (entity.soft != null) {
            item.soft = appConverter.convert(entity.soft);
        }
    }
}
