/*
 * Holds one news feed item as deserialized from JSON, including image lists, counts and video
 * data. getImageMode picks which of four layouts the item should use from the images it has.
 */
package com.melrevik.ui.infostream.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoStreamModel implements Serializable {

    /**
     * "abstract" is a Java keyword, so Gson maps that JSON key onto this field name instead.
     */
    @SerializedName("abstract")
    public String abstract_str;
    public long ad_id;
    public String article_url;
    public long behot_time;
    public long comment_count;
    public long digg_count;
    public long group_id;
    public boolean hasRead;
    public boolean has_video;
    public String label;
    public String log_extra;
    public long publish_time;
    public String source;
    public String tag;
    public long tip;
    public String title;
    public long item_id;
    public String video_id;
    public long video_duration;
    public long video_watch_count;
    public ImageModel middle_image;
    public ArrayList<ImageModel> image_list;
    public ArrayList<ImageModel> large_image_list;
    public ArrayList<FilterWordsModel> filter_words;
    public String share_url;

    public long bury_count;

    /**
     * 显示样式
     *
     * @return 默认值：STYLE_NO_IMAGE
     * @see :STYLE_NO_IMAGE, STYLE_RIGHT_IMAGE, STYLE_BIG_IMAGE, STYLE_THREE_IMAGE
     */
    public int getImageMode() {
        // Checks run in a fixed order and the first match wins. A non-empty large_image_list gives
        // big image. Otherwise exactly three entries in image_list give three-image mode, so two
        // or four entries fall through. A middle_image with a non-empty url then gives right
        // image. Example: no large images, two list images and a middle url returns
        // STYLE_RIGHT_IMAGE (3).
        int mode = STYLE_NO_IMAGE;
        if (large_image_list != null && !large_image_list.isEmpty()) {
            mode = STYLE_BIG_IMAGE;
        } else if (image_list != null && image_list.size() == 3) {
            mode = STYLE_THREE_IMAGE;
        } else if (middle_image != null && !TextUtils.isEmpty(middle_image.url)) {
            mode = STYLE_RIGHT_IMAGE;
        }
        return mode;
    }

    /**
     * 数据展示为无图模式
     */
    public static final int STYLE_NO_IMAGE = 0;
    /**
     * 数据展示为大图模式
     */
    public static final int STYLE_BIG_IMAGE = 1;
    /**
     * 数据展示为三图模式
     */
    public static final int STYLE_THREE_IMAGE = 2;
    /**
     * 数据展示为右图模式
     */
    public static final int STYLE_RIGHT_IMAGE = 3;

}
