/*
 * Supplies the analytics event names for the info stream on the cleaning-finished screen. Every
 * name starts with "clean_finish_", and the methods that take a position append it, so
 * getAdClickEvent(3) gives "clean_finish_adsoft_click_3".
 */
package com.melrevik.ui.dumpclean.mode.infostream;

/**
 * 清理成功后事件EventCase的定制
 */

public class CleanFinishEventModel implements IStreamModel {
  @Override
  public String getAdDownloadEvent(int position) {
    return "clean_finish_adsoft_download_" + position;
  }

  @Override
  public String getNewsClickEvent(int position) {
    return "clean_finish_news_click_" + position;
  }

  @Override
  public String getDetailDownloadEvent(int position) {
    return "clean_finish_adsoft_click_download_" + position;
  }

  @Override
  public String getAdClickEvent(int position) {
    return "clean_finish_adsoft_click_" + position;
  }

  @Override
  public String getLaunchAdAppEvent() {
    // Nothing is appended here despite the trailing underscore.
    return "clean_finish_adfunction_click_install_";
  }

  @Override
  public String getStartAdDetailEvent() {
    return "clean_finish_adfunction_click_noinstall_";
  }

  @Override
  public String getStartQQCleanEvent() {
    return "clean_finish_cleanqq";
  }

  @Override
  public String getStartWeChatCleanEvent() {
    return "clean_finish_cleanwechat";
  }

}
