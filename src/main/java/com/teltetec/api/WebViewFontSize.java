package com.teltetec.api;

import com.teltetec.utils.INoProGuard;

/**
 * Font size levels shared with the host; syncFontSizeToSdk accepts DEFAULT through MAX.
 */
public interface WebViewFontSize extends INoProGuard {

    /** 正常 */
    int DEFAULT = 0;
    /** 小 */
    int SMALL = 1;
    /** 中 */
    int MIDDLE = 2;
    /** 大 */
    int LARGE = 3;
    /** 特大 */
    int EXTRA = 4;
    //最大值
    int MAX = 5;
}
