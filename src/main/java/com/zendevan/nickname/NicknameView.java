package com.zendevan.nickname;

import com.zendevan.ui.base.IMvpView;

/**
 * 修改昵称
 */
public interface NicknameView extends IMvpView {

    /**
     * 显示昵称
     *
     * @param nickname 昵称
     */
    void showNickname(String nickname);

    /**
     * 修改成功
     */
    void onModifySuccess(String nickName);
}
