package com.melrevik.ui.dumpclean.mode.infostream;

/**
 * 信息流事件的参数化设计
 */

public interface IStreamModel {
  /** 新闻item点击事件 */
  String getNewsClickEvent(int position);

  /** 广告应用item点击「下载」事件 */
  String getAdDownloadEvent(int position);

  /** 广告应用点击后「下载」事件 */
  String getDetailDownloadEvent(int position);

  /** 广告应用item点击事件 */
  String getAdClickEvent(int position);

  /** 开启功能卡片中的应用 */
  String getLaunchAdAppEvent();

  /** 跳转功能卡片中的应用广告详情 */
  String getStartAdDetailEvent();

  /** 启动QQ清理事件 */
  String getStartQQCleanEvent();

  /** 启动微信清理事件 */
  String getStartWeChatCleanEvent();
}
