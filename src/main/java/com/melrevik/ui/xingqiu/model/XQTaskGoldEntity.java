package com.melrevik.ui.xingqiu.model;

import com.melrevik.data.model.TopicItem;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to a finished xingqiu task: the gold it earned and what to show.
 */
public class XQTaskGoldEntity {
    /**
     * Success, already done or error (XingQiuTaskManager's CODE_ values).
     */
    public int code;
    public int errorCode;
    public String errorMsg;
    public int taskGold;
    public String taskDesc;
    public AdConf adConf;
    public List<String> packageList;
    public int finishTimes;

    /**
     * The ads of the reward dialog: adType 1 is a video ad; top and bottom are the cards.
     */
    public static class AdConf {
        public int adType;
        public AdConfDetail top;
        public AdConfDetail bottom;
    }

    /**
     * One card of the reward dialog: its picture, text, button text and the topic it opens; kept in
     * the dialog's arguments.
     */
    public static class AdConfDetail implements Serializable {
        public String img;
        public String content;
        public String bottonText;
        public TopicItem topicItem;
    }
}
