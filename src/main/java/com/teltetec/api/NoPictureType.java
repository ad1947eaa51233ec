package com.teltetec.api;

import com.teltetec.utils.INoProGuard;

/**
 * 是否开启无图模式
 */
public interface NoPictureType extends INoProGuard{
    /**
     * 关闭无图(有图),允许图片加载
     */
    int SHOW_PICTURE = 1;
    /**
     * 4G关闭无图,wifi环境允许图片加载
     */
    int MOBILE_NO_PICTURE = 2;
    /**
     * 全部无图
     */
    int ALL_NO_PICTURE = 3;

}
