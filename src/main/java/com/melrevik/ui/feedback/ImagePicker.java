/*
 * Collects options for the image selection screen and launches ImageSelectActivity for a result.
 * getInstance creates a new picker on every call and stores it in the static field. The setters
 * write to this object and return that stored instance, so a chain started from getInstance stays
 * on one picker. start packs the max count, the select mode and any preselected images into the
 * intent extras.
 */
package com.melrevik.ui.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrevik.ui.feedback.model.ImageItem;

import java.util.ArrayList;

public class ImagePicker {

    private static ImagePicker instance;
    /**
     * 0 means single select and 1 means multi select, matching the two mode setters.
     */
    private int selectMode = 1;  //选择模式，默认多选
    private int maxCount = 4; //最大选择图片数量，默认四张
    private ArrayList<ImageItem> selectedImages;

    public static ImagePicker getInstance() {
        instance = new ImagePicker();
        return instance;
    }

    private ImagePicker() {
    }

    /**
     * 设置最大选择图片的数量
     */
    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return instance;
    }

    /**
     * 设置单选模式
     *
     */
    public ImagePicker setSingleSelect() {

        this.selectMode = 0;
        return instance;
    }

    /**
     * 设置多选模式
     *
     */
    public ImagePicker setMultiSelect() {

        this.selectMode = 1;
        return instance;
    }

    /**
     * 设置已选中的文件列表
     */
    public ImagePicker setSelectedImages(ArrayList<ImageItem> selectedImages) {

        this.selectedImages = selectedImages;
        return instance;
    }

    public void start(Activity activity, int requestCode) {

        // A null activity makes start do nothing.
        if (activity != null) {
            activity.startActivityForResult(buildIntent(activity), requestCode);
        }
    }

    private Intent buildIntent(Context context) {

        Intent intent = new Intent(context, ImageSelectActivity.class);

        intent.putExtra("max_select_count", maxCount);

        // The origin_list extra is added only when preselected images were set.
        if (selectedImages != null) {

            intent.putExtra("origin_list", selectedImages);
        }

        intent.putExtra("select_count_mode", selectMode);

        return intent;
    }
}
