package com.teltetec.api;

/**
 * 无图模式的开启
 */
public interface IStarNoPictureListener {
    /**
     * 是否处于无图模式，必须know<br/><br/>
     * <p>wifi 无图,4g关闭无图,全部无图<br/><br/>
     *
     * @return NoPictureType 中的取值
     */
    int isNoPicture();

    /**
     * WebView 设置无图模式
     */
    boolean setNoPictureStatus(int noPictureType);

}
