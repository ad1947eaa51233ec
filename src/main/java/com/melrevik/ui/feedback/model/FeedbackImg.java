/*
 * Joins a feedback's image URLs into one string, with a comma after every URL including the last;
 * a null list yields null.
 */
package com.melrevik.ui.feedback.model;

import java.util.List;

/**
 * 反馈的所有图片
 */

public class FeedbackImg {
    public List<String> imgUrl;

    public String getFormatImgUrl() {
        if (imgUrl == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String url : imgUrl) {
            sb.append(url).append(",");
        }
        return sb.toString();
    }
}
