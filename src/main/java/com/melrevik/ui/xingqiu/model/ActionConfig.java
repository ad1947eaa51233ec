/*
 * Plain holder for ad and withdrawal settings; TaskCenterData uses this one type for both adConf
 * and withdrawConf.
 */
package com.melrevik.ui.xingqiu.model;

import java.util.List;
import java.util.Map;

/**
 * Function : 广告及提现的配置
 */

public class ActionConfig {

    public String guideUrl;
    public String rewardIcon;
    public String bannerUrl;
    public String defaultTips;
    public List<String> rewardList;
    public String deepLink;
    public Map<String, String> deepLinkList;
    public String jumpUrl;

}
