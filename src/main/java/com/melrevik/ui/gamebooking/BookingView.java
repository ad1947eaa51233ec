package com.melrevik.ui.gamebooking;

import android.support.annotation.NonNull;

import com.melrevik.ui.topic.model.TopicInfo;

/**
 * A screen that books games by phone number: it shows the booking dialog's messages and the
 * captcha countdown.
 */
public interface BookingView {

    void showTopic(@NonNull TopicInfo topicInfo);

    void showErrorInfo(CharSequence info);

    void hideErrorInfo();

    void showToastInfo(CharSequence text);

    /**
     * @param canFetchCaptcha whether a new captcha may be asked for
     * @param restSeconds     the text of the fetch button (seconds left, or the fetch text)
     */
    void refreshCountdown(boolean canFetchCaptcha, CharSequence restSeconds);

    /**
     * A booking succeeded.
     */
    void updateBookButton();
}
