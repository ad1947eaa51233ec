package com.zendevan.avatar;

import android.content.Intent;

/**
 * The page that picks a new avatar.
 */
public interface AvatarPickerCallback {

    AvatarPicker getChooser();

    void startPickerActivity(Intent intent, int requestCode);

    /**
     * A picture chosen from the gallery (its content uri).
     */
    void onImageSelected(String uri);

    /**
     * A photo taken with the camera (its file path).
     */
    void onImageReady(String uri);

    void onCropResult(String url);

    void onPickerClosed();
}
