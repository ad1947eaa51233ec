package com.zendevan.library1.statistics;

/**
 * One statistics event, built and then sent: page, position on the page and what happened.
 */
public class StatisticsBuilder {
    private String pageName = "";
    private String position = "";
    private String eventName = "";

    public static StatisticsBuilder create() {
        return new StatisticsBuilder();
    }

    public StatisticsBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public StatisticsBuilder setPosition(String position) {
        this.position = position;
        return this;
    }

    public StatisticsBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public void send() {
        StatisticsHelper.send(pageName, position, eventName, null);
    }
}
