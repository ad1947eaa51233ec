package com.melrevik.ui.gamebooking;

/**
 * Books a game (topicId) for a phone number: first with an SMS captcha (mode 0), later with the
 * phone already confirmed (mode 1).
 */
public interface BookingPresenter {

    void onCreate();

    void getCaptcha(String phone, int topicId);

    void doBook(int mode, String phone, String captcha, int topicId);

    void sendCancelEvent(int topicId);

    void onDialogCanceled();
}
