package com.teltetec.share.api;

/**
 * @Description: 分享平台
 */



public enum NewsShareMedia {

    /**
     * ordinal order is fixed by declaration, so reordering changes any value that depends on
     * ordinal().
     */
    WECHAT,//微信好友
    WECHAT_CIRCLE,//微信朋友圈
    QQ,//qq好友
    QQ_CIRCLE,//qq空间
    SYS_SHARE,//系统分享
    COPY_LINK,//复制链接
}
