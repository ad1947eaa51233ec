/*
 * Gives the statistics event names for the info stream on the update-finished page. The indexed
 * methods append the position, so getAdClickEvent(2) gives "update_finish_adsoft_click_2"; the
 * other four return fixed strings.
 */
package com.melrevik.ui.manager.model;

import com.melrevik.ui.dumpclean.mode.infostream.IStreamModel;

/**
 * 更新页面的资讯流模型
 */

public class UpdateAppStreamModel implements IStreamModel {

    @Override
    public String getAdDownloadEvent(int index) {
        return "update_finish_adsoft_download_" + index;
    }

    @Override
    public String getNewsClickEvent(int index) {
        return "update_finish_news_click_" + index;
    }

    @Override
    public String getDetailDownloadEvent(int index) {
        return "update_finish_adsoft_click_download_" + index;
    }

    @Override
    public String getAdClickEvent(int index) {
        return "update_finish_adsoft_click_" + index;
    }

    @Override
    public String getLaunchAdAppEvent() {
        // This name and the next end with "_", but nothing is appended here.
        return "update_finish_adfunction_click_install_";
    }

    @Override
    public String getStartAdDetailEvent() {
        return "update_finish_adfunction_click_noinstall_";
    }

    @Override
    public String getStartQQCleanEvent() {
        return "update_finish_cleanqq";
    }

    @Override
    public String getStartWeChatCleanEvent() {
        return "update_finish_cleanwechat";
    }
}
