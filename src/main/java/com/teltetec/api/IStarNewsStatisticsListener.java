/*
 * The host implements statistics for the SDK. It forwards lifecycle pauses and resumes, named
 * events and JSON events, and it receives error reports with their reason. It supplies a common
 * JSON payload, device identifiers and the user uid. It also updates the stored header extension
 * with a passid and uid.
 */
package com.teltetec.api;

import android.content.Context;

import com.teltetec.utils.INoProGuard;

import org.json.JSONObject;

public interface IStarNewsStatisticsListener extends INoProGuard {

    /**
     * TD统计的onResume
     */
    void onResume(Context context);

    /**
     * TD统计的onPause
     */
    void onPause(Context context);

    /**
     * TD统计事件的自定义事件
     */
    void onEvent(Context context, String key);


    /**
     * 需要发送给TD的通用字段值，key要与TD约定好
     */
    JSONObject getCommonMsg();

    /**
     * 获取设备的IMEI、IMSI和MAC
     */
    String getIMEI();
    /**
     * Like getIMEI, these return device identifiers as strings supplied by the host.
     */
    String getIMSI();
    String getMAC();

    /**
     * 获取用户uid
     */
    String getUid();

    /**
     * 更新Task的StatisticHeader中的Extends的passid
     * @param passid
     * @param uid
     */
    void updateStatisticsHeaderExtendForPassid(String passid, String uid);

    /**
     * 发送TD统计的自定义事件
     */
    void onSelfDefinedEvent(JSONObject msgJson);

    /**
     * 发生异常时调用
     * @param throwable
     */
    void sendErrorReport(String reason, Throwable throwable);
}
