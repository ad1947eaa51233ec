package com.zendevan;

/**
 * Told when the user changes a profile field in the user centre's pages.
 */
public interface UserInfoChangedCallback {

    void onAvatarChanged();

    void onNicknameChanged(String nickname);

    void onPhoneChanged(String phone);

    void onEmailChanged(String email);
}
