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
    default String getTitle() {
        return null;
    }

    /**
     * 获取摘要
     *
     * @return 文本
     */
    default String getSummary() {
        return null;
    }

    /**
     * 获取封面图片地址
     * @return String
     */
    default String getCoverUrl() {
        return null;
    }

    /**
     * 获取文章的URL
     *
     * @return url
     */
    default String getUrl() {
        return null;
    }

    /**
     * 获取来源
     *
     * @return String
     */
    default String getAuthor() {
        return null;
    }

    /**
     * 获取发布日期
     *
     * @return String
     */
    default String getPublishTime() {
        return null;
    }

    /**
     * 所属类目
     *
     * @return String
     */
    default String getCategory() {
        return null;
    }

    /**
     * 文章ID号
     *
     * @return int
     */
    default int getId() {
        return 0;
    }

    /**
     * 点赞数
     *
     * @return int
     */
    default int getLikeCount() {
        return 0;
    }

    /**
     * 评论数
     *
     * @return int
     */
    default int getCommentCount() {
        return getPageFrom();
    }

    /**
     * 分享数
     *
     * @return int
     */
    default int getShareCount() {
        return 0;
    }

    /**
     * 图片数
     * @return int
     */
    default int getImageCount() {
        return 0;
    }

    /**
     * Gives the list entry this detail view was built from, so the detail page can reuse the same
     * item.
     */
    default NewsItem getItem() {
        return null;
    }

    /*
     * Further facts of the opened page. Every page implementation overrides what it knows; the
     * rest keep these defaults.
     */

    default NewsItem getNewsItem() {
        return getItem();
    }

    default String getNewsId() {
        return null;
    }

    default String getNewsIdFrom() {
        return getNewsId();
    }

    default String getMediaId() {
        return null;
    }

    default String getChannelType() {
        return null;
    }

    default String getModuleId() {
        return null;
    }

    default String getGroupId() {
        return null;
    }

    default String getPushType() {
        return null;
    }

    default String getPushId() {
        return null;
    }

    default int getSourceId() {
        return 0;
    }

    default int getTextSize() {
        return 0;
    }

    /**
     * Which kind of page to open, a PageType position code.
     */
    default int getPosition() {
        return 0;
    }

    default int getPageOpenType() {
        return 0;
    }

    default int getPageFrom() {
        return 0;
    }

    default int getTaskPageFrom() {
        return 0;
    }
}
