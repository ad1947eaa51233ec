/*
 * Four display strings for red-packet and login prompts.
 */
package com.melrevik.data.http.model;

public class XQLoginConfigEntity {
    public String hbReceived;//分享领取红包文字
    public String hbNoReceived;//红包抢完文字
    public String loginTopText;//领取红包文字
    public String loginBtnText;//立即领取文字
}
