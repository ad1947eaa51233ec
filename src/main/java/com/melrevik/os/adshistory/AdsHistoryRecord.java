/*
 * Entity for one ADS_HISTORY row. Every field is a boxed type so a SQL NULL stays null, and id
 * stays null until insert, when the dao writes the generated row id back. The four-argument
 * constructor takes the columns in table order, as readEntity passes them.
 */
package com.melrevik.os.adshistory;

public class AdsHistoryRecord {

    private Long id;
    private Integer activityId;
    private Integer activityType;
    private Long showTime;

    public AdsHistoryRecord() {
    }

    public AdsHistoryRecord(Long id) {
        this.id = id;
    }

    public AdsHistoryRecord(Long id, Integer activityId, Integer activityType, Long showTime) {
        this.id = id;
        this.activityId = activityId;
        this.activityType = activityType;
        this.showTime = showTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public Long getShowTime() {
        return showTime;
    }

    public void setShowTime(Long showTime) {
        this.showTime = showTime;
    }

}
