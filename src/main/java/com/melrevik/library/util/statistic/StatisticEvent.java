/*
 * Holds the fields of one property event, set through the nested Builder and read field by field
 * by StatisticReporter.reportStatisticEvent. That method maps each field onto the statistics
 * client's property event and picks sendNow or send. Fields are package-private so the reporter
 * can read them without getters. A setter that is never called leaves its field null, and extend
 * stays null until one of the extend methods adds an entry.
 */
package com.melrevik.library.util.statistic;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class StatisticEvent {

    String actionId;
    String type;
    String pageName;
    String position;
    String adSource;
    String taskId;
    String left;
    String top;
    String picId;
    String requestType;
    String presentLink;
    String lastLink;
    String htmlVersion;
    String column1;
    String column2;
    String column3;
    String column4;
    String column5;
    Map<String, String> extend;
    boolean sendNow;

    /**
     * Leaves every field null and sendNow false, so an event made this way carries a null actionId
     * and no properties.
     */
    public StatisticEvent() {

    }

    /**
     * Copies each builder field once, but the extend map is shared by reference: addExtend calls
     * on the same builder after build also change this event's map.
     */
    private StatisticEvent(@NonNull Builder builder) {
        actionId = builder.actionId;
        type = builder.type;
        pageName = builder.pageName;
        position = builder.position;
        adSource = builder.adSource;
        taskId = builder.taskId;
        left = builder.left;
        top = builder.top;
        picId = builder.picId;
        requestType = builder.requestType;
        presentLink = builder.presentLink;
        lastLink = builder.lastLink;
        htmlVersion = builder.htmlVersion;
        column1 = builder.column1;
        column2 = builder.column2;
        column3 = builder.column3;
        column4 = builder.column4;
        column5 = builder.column5;
        extend = builder.extend;
        sendNow = builder.sendNow;
    }

    /**
     * Setters return the builder for chaining and may be called in any order; calling one twice
     * keeps the last value.
     */
    public static class Builder {
        String actionId;
        String type;
        String pageName;
        String position;
        String adSource;
        String taskId;
        String left;
        String top;
        String picId;
        String requestType;
        String presentLink;
        String lastLink;
        String htmlVersion;
        String column1;
        String column2;
        String column3;
        String column4;
        String column5;
        Map<String, String> extend;
        /**
         * Only setSendNow changes this, and only to true, so a builder that has chosen immediate
         * sending cannot go back.
         */
        boolean sendNow = false;

        public Builder setActionId(String actionId) {
            this.actionId = actionId;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        /**
         * Sets both coordinate strings together; the reporter passes them as the click-relative
         * coordinate pair.
         */
        public Builder setClickCoordinate(String left, String top) {
            this.left = left;
            this.top = top;
            return this;
        }

        public Builder setPicId(String picId) {
            this.picId = picId;
            return this;
        }

        public Builder setRequestType(String requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setPresentLink(String presentLink) {
            this.presentLink = presentLink;
            return this;
        }

        public Builder setLastLink(String lastLink) {
            this.lastLink = lastLink;
            return this;
        }

        public Builder setHtmlVersion(String htmlVersion) {
            this.htmlVersion = htmlVersion;
            return this;
        }

        public Builder setColumn1(String column1) {
            this.column1 = column1;
            return this;
        }

        public Builder setColumn2(String column2) {
            this.column2 = column2;
            return this;
        }

        public Builder setColumn3(String column3) {
            this.column3 = column3;
            return this;
        }

        public Builder setColumn4(String column4) {
            this.column4 = column4;
            return this;
        }

        public Builder setColumn5(String column5) {
            this.column5 = column5;
            return this;
        }

        /**
         * Creates the map on first use; a repeated key replaces the earlier value, e.g. adding
         * ("k","a") then ("k","b") leaves k mapped to b.
         */
        public Builder addExtend(String key, String value) {
            if (extend == null) {
                extend = new HashMap<>();
            }
            extend.put(key, value);
            return this;
        }

        /**
         * A null map is ignored and leaves extend null if nothing was added before; otherwise its
         * entries are copied in and replace values under the same keys.
         */
        public Builder addExtendAll(Map<String, String> extendInfo) {
            if (extendInfo != null) {
                if (extend == null) {
                    extend = new HashMap<>();
                }
                extend.putAll(extendInfo);
            }
            return this;
        }

        public Builder setSendNow() {
            sendNow = true;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, but all events built from
         * one builder share its extend map.
         */
        public StatisticEvent build() {
            return new StatisticEvent(this);
        }
    }
}
