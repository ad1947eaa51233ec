package com.melrevik.data.http.model;

import java.util.List;

/**
 * One xingqiu (task union) entrance: where it shows (type), its title lines and icons, and the
 * xingqiu page and activity it opens.
 */
public class XQEntranceEntity {
    private int type;
    private String title;
    private List<String> content;
    private String icon;
    private String actIcon;
    private int activityId;
    private int xqlmPage;
    private int xqlmUserState;

    public XQEntranceEntity(int type, String title, List<String> content, String icon, String actIcon,
                            int activityId, int xqlmPage, int xqlmUserState) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.icon = icon;
        this.actIcon = actIcon;
        this.activityId = activityId;
        this.xqlmPage = xqlmPage;
        this.xqlmUserState = xqlmUserState;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActIcon() {
        return actIcon;
    }

    public void setActIcon(String actIcon) {
        this.actIcon = actIcon;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getXqlmPage() {
        return xqlmPage;
    }

    public int getXqlmUserState() {
        return xqlmUserState;
    }
}
