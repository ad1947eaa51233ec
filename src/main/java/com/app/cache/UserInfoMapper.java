package com.app.cache;

import com.melrevik.data.http.model.UserInfoEntity;
import com.melrevik.ui.account.model.UserInfo;

/**
 * Maps the user of a login answer into the account model.
 */
public class UserInfoMapper {

    /**
     * Null for a null entity. The sign-in fields (signin, signcookie) are not part of the entity.
     */
    public UserInfo map(UserInfoEntity entity) {
        if (entity == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.jifen = entity.jifen;
        info.uId = entity.uid;
        info.uName = entity.uname;
        info.passId = entity.passid;
        info.avatarURL = entity.avatar;
        info.phone = entity.phone;
        info.regType = entity.regType;
        info.signFinish = entity.signFinish;
        info.lastToken = entity.lastToken;
        info.casherTabUserStatus = entity.casherTabUserStatus;
        info.zsNickName = entity.zsNickName;
        return info;
    }
}
