package com.teltetec.api;

/**
 * 告诉SDK用户的类型
 */
public interface IStarNewsUserCallback {

    /**
     * 用户登录方式<br/><br/>
     *
     * @return 1-pp帐号；2-微信帐号；3-qq帐号；4-新浪微博帐号 ; 5-手机；  0-未登录
     */
    String getUserType();
}
