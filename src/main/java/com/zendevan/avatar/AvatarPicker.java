package com.zendevan.avatar;

/**
 * The settings of one avatar pick, and the page it reports to.
 */
public class AvatarPicker {
    public boolean cropEnabled;
    public boolean circleCrop;
    private final AvatarPickerCallback callback;

    public AvatarPicker(AvatarPickerCallback callback) {
        this.callback = callback;
    }

    public void reset() {
        cropEnabled = false;
        circleCrop = false;
    }
}
