/*
 * Gives the statistics event names for the info stream on the finished-cleaning page. The indexed
 * methods append the position, so getNewsClickEvent(3) gives "cleanapp_finish_news_click_3"; the
 * others return fixed strings.
 */
package com.melrevik.ui.manager.model;

import com.melrevik.ui.dumpclean.mode.infostream.IStreamModel;

/**
 * 清理应用完成页面信息流模型
 */

public class ApkModel implements IStreamModel{

    @Override
    public String getAdDownloadEvent(int index) {
        return "cleanapp_finish_adsoft_download_" + index;
    }

    @Override
    public String getNewsClickEvent(int index) {
        return "cleanapp_finish_news_click_" + index;
    }

    @Override
    public String getDetailDownloadEvent(int index) {
        return "cleanapp_finish_adsoft_click_download_" + index;
    }

    @Override
    public String getAdClickEvent(int index) {
        return "cleanapp_finish_adsoft_click_" + index;
    }

    @Override
    public String getLaunchAdAppEvent() {
        // This name and the next end with "_", but nothing is appended here; callers add any
        // suffix.
        return "cleanapp_finish_adfunction_click_install_";
    }

    @Override
    public String getStartAdDetailEvent() {
        return "cleanapp_finish_adfunction_click_noinstall_";
    }

    @Override
    public String getStartQQCleanEvent() {
        return "cleanapp_finish_cleanqq";
    }

    @Override
    public String getStartWeChatCleanEvent() {
        return "cleanapp_finish_cleanwechat";
    }
}
