/*
 * Serializable UI model for one task, filled field by field by TaskCenterDataMapper.mapTask.
 * Serializing a model with a non-null topicInfo also requires TopicItem to be serializable.
 */
package com.melrevik.ui.usercenter.model;

import com.melrevik.data.model.TopicItem;

import java.io.Serializable;
import java.util.List;

public class TaskModel implements Serializable {
    public int id;
    public String title;
    public String desc;
    public int type;
    public int days;
    public int total;
    public int done;
    public boolean finished;
    public int pointValue;
    public TopicItem topicInfo;
    public boolean canShow ;
    /**
     * mapTask never sets this flag, so it stays false on freshly mapped models until other code
     * changes it.
     */
    public boolean doing;
    public List<String> treasureDesc;
    public String dbredirect;
}
