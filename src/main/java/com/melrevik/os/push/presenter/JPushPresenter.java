/*
 * Contract for acting on PushInfo objects: saving navigation data, showing several kinds of
 * content, handling desk data, and showing a cached PushInfoCache.
 */
package com.melrevik.os.push.presenter;

import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.os.push.model.PushInfoCache;

/**
 * 处理原始数据
 */

public interface JPushPresenter {

    void saveNavigationData(PushInfo pushInfo);

    void showDetail(PushInfo pushInfo);

    void showGameBooking(PushInfo pushInfo);

    void showTopic(PushInfo pushInfo);

    void showSpecific(PushInfo pushInfo);

    void handleDeskData(PushInfo pushInfo);

    void showXingqiu(PushInfo pushInfo);

    void showCachePush(PushInfoCache pushInfoCache);
}
