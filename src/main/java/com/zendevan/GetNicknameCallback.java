package com.zendevan;

public interface GetNicknameCallback {

    void getNicknameResult(String nickname);
}
