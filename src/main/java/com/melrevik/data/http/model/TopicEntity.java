package com.melrevik.data.http.model;

import java.util.List;

/**
 * Banner plus a description, video and its own app list.
 */
public class TopicEntity extends BannerEntity {
    public String banner_img_url;
    public String desc;

    public String videoUrl;
    public List<ListAppEntity> soft;

    public String recomType;//查看更多的类型

    /** The games open for booking of a booking card (GameBookingHotCardTopic). */
    public List<GameBookingAppEntity> topicList;

}
