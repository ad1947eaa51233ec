package com.teltetec.news.detailpage.model;

import com.teltetec.news.list.data.NewsItem;

import java.io.Serializable;

/**
 * Read-only view of an article for the detail page; it extends Serializable so it can be passed
 * between screens, and every implementation must hold only serializable fields or serialization
 * fails.
 */
public interface DetailData extends Serializable {

    /**
     * 获取新闻标题
     *
     * @return 标题文本
     */
    String getTitle();

    /**
     * 获取摘要
     *
     * @return 文本
     */
    String getSummary();

    /**
     * 获取封面图片地址
     * @return String
     */
    String getCoverUrl();

    /**
     * 获取文章的URL
     *
     * @return url
     */
    String getUrl();

    /**
     * 获取来源
     *
     * @return String
     */
    String getAuthor();

    /**
     * 获取发布日期
     *
     * @return String
     */
    String getPublishTime();

    /**
     * 所属类目
     *
     * @return String
     */
    String getCategory();

    /**
     * 文章ID号
     *
     * @return int
     */
    int getId();

    /**
     * 点赞数
     *
     * @return int
     */
    int getLikeCount();

    /**
     * 评论数
     *
     * @return int
     */
    int getCommentCount();

    /**
     * 分享数
     *
     * @return int
     */
    int getShareCount();

    /**
     * 图片数
     * @return int
     */
    int getImageCount();

    /**
     * Gives the list entry this detail view was built from, so the detail page can reuse the same
     * item.
     */
    NewsItem getItem();
}
