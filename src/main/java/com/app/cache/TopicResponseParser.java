package com.app.cache;

import com.melrevik.data.http.model.TplTopicEntity;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.topic.model.TopicInfo;
import com.melrevik.ui.topic.model.TopicResponseInfo;

/**
 * Reads the topic page settings of a template topic answer.
 */
public class TopicResponseParser {

    /**
     * Returns null when there is no response; list is null when the response has no data.
     */
    public TopicResponseInfo parse(Response<TplTopicEntity> response) {
        if (response == null) {
            return null;
        }
        TopicResponseInfo info = new TopicResponseInfo();
        TplTopicEntity entity = response.getData();
        if (entity != null) {
            TopicInfo topicInfo = new TopicInfo();
            topicInfo.type = entity.type;
            topicInfo.title = entity.title;
            topicInfo.third_url = entity.third_url;
            topicInfo.softId = entity.softId;
            topicInfo.packageName = entity.packageName;
            topicInfo.sourceFrom = entity.sourceFrom;
            info.list = topicInfo;
        }
        return info;
    }
}
