package com.melrevik.data.model;

import com.melrevik.data.http.model.TopicEntity;

/**
 * Server form of an ActItem (a topic shown as an activity tab).
 */
public class ActTopicEntity extends TopicEntity {
    public int activityId;
    public int activityType;
    public String pressedColor;
    public String normalColor;
    public String activedIcon;
    public int isTabTopShow = 1;
    public String icon;
    public String gifIcon;
}
