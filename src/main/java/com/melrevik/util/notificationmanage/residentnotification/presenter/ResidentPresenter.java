/*
 * Defines the calls that drive a resident notification view: refreshing memory use, rubbish size,
 * skin style, red point and icon data, showing or hiding the view, and reacting to the screen
 * turning on.
 */
package com.melrevik.util.notificationmanage.residentnotification.presenter;

public interface ResidentPresenter {

    void updateMemoryPercent(int percent);                  //更新Memory数据
    void updateSkinStyle();                                 //更换皮肤风格
    void updateRedPoint();                                  //更新红点
    void removeRedPoint();                                 //移除红点
    void updateResidentView();                              //更新View

    void showResidentView();                                //显示View
    void updateRubbishSize(String rubbishSize);             //更新垃圾大小
    void resetRubbishSize();                                //重置垃圾大小
    void fetchResidentViewIcon();                           //请求图标

    void onScreenOn();

}
