/*
 * Full app-detail record that extends ListAppEntity with short and full summaries, the update log,
 * tags, large and mid images, comment and history counts, author, privacy and permission links,
 * and ad-style flags. It has no methods, so every value is read straight from its public fields.
 */
package com.melrevik.data.http.model;

import java.util.List;

public class DetailAppEntity extends ListAppEntity {

    /* 是否直接下载标识*/
    public int ad;

    public String summary;

    public String summaryAll;

    public String updateLog;

    public int charge;

    public List<TagEntity> tagList;

    /**
     * 应用大图
     */
    public String bigImg;

    public String midImg;

    /* 评论数 */
    public int commentTotal;

    /*安全信息*/
    public int safe;

    /* 开发者 */
    public String author;

    public String adverType;

    /* 隐私声明链接*/
    public String privacyLink;

    /* 权限申请链接*/
    public String permissionUrl;

    /* 历史版本条数 */
    public int historyTotal;

    /*是否是广告样式*/
    public int isAdStyle;

    public int sGameType;

    public String language;

    public String tagName;
}
