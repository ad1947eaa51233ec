package com.melrevik.ui.topic.view;

import com.melrevik.data.model.App;
import com.melrevik.ui.topic.model.TopicInfo;

public interface TopicInfoView {

    void showTopicInfo(TopicInfo topicInfo);

    void showAppDetail(App app);

    void showError();
}
