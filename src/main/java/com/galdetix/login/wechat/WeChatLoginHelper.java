package com.galdetix.login.wechat;

public class WeChatLoginHelper {
}
