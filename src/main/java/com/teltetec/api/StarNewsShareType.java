package com.teltetec.api;

import com.teltetec.utils.INoProGuard;

/**
 * 分享到哪个平台
 */
public enum StarNewsShareType implements INoProGuard {
    WEIXIN, //分享到微信好友
    WEIXIN_CIRCLE, //分享到微信朋友圈
    TENCENT,//分享到Qq好友
    XINLANG_WEIBO,   //分享到新浪微博
}
