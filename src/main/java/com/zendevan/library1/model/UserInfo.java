/*
 * Serializable holder for a user's nickname and avatar image value.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public String avatarImg;
}
