package com.app.cache;

import com.melrevik.data.model.ClassifyRecomSoftListEntity;
import com.melrevik.data.model.EightAppTopic;
import com.melrevik.data.model.EightAppTopicEntity;
import com.melrevik.library.http.bean.Response;

import java.util.ArrayList;

/**
 * Maps the recommended topics of a category (eight apps each).
 */
public class EightAppTopicMapper {

    /**
     * Null entries are skipped; a response without data gives an empty list.
     */
    public ArrayList<EightAppTopic> map(Response<ClassifyRecomSoftListEntity> response) {
        ArrayList<EightAppTopic> topics = new ArrayList<>();
        if (response == null || response.getData() == null || response.getData().list == null) {
            return topics;
        }
        TopicItemMapper mapper = new TopicItemMapper();
        for (EightAppTopicEntity entity : response.getData().list) {
            if (entity == null) {
                continue;
            }
            EightAppTopic topic = new EightAppTopic();
            mapper.fill(topic, entity);
            topics.add(topic);
        }
        return topics;
    }
}
