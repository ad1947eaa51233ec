package com.melrevik.data.http.model;

import com.google.gson.annotations.SerializedName;
import com.melrevik.data.model.NewCommonTool;
import com.melrevik.ui.xingqiu.model.ManagementXQEntry;
import com.melrevik.ui.xingqiu.model.TabConfig;

import java.util.List;

/**
 * The newer config: switches, xingqiu (task union) config, common tools, upgrade timings and
 * the bottom tabs.
 */
public class ZsConfigNewEntity {
    @SerializedName("switch_list")
    private SwitchNewEntity switchList;
    private XqlmConf xqlmConf;
    private List<NewCommonTool> commontoolsList;
    private int commontoolsDisplay;
    private SelfUpgrade selfUpgrade;
    private AppUpdate appUpdate;
    private BottomTabConfig bottomThirdTabConfig;
    private List<BottomTabConfig> bottomTabConfig;
    /** 服务器时间, 秒 */
    private long serverTime;

    public SwitchNewEntity getSwitchList() {
        return switchList;
    }

    public XqlmConf getXqlmConf() {
        return xqlmConf;
    }

    public List<NewCommonTool> getCommontoolsList() {
        return commontoolsList;
    }

    public int getCommontoolsDisplay() {
        return commontoolsDisplay;
    }

    public SelfUpgrade getSelfUpgrade() {
        return selfUpgrade;
    }

    public AppUpdate getAppUpdate() {
        return appUpdate;
    }

    public BottomTabConfig getBottomThirdTabConfig() {
        return bottomThirdTabConfig;
    }

    public List<BottomTabConfig> getBottomTabConfig() {
        return bottomTabConfig;
    }

    public long getServerTime() {
        return serverTime;
    }

    public static class SelfUpgrade {
        public int updateDelayTime;
        public int updateDialogShowTimes;
    }

    public static class AppUpdate {
        public int coldCheckInterval;
    }

    /**
     * Xingqiu (task union) config.
     */
    public static class XqlmConf {
        private List<XQEntranceEntity> entrance_list;
        private TabConfig tabConfig;
        private XQHBConfigEntity hb_conf;
        private ManagementXQEntry managementXQEntry;
        private String taskPageGuide;
        private InviteIntensify inviteIntensify;
        private UseZsCoinRuleEntity settlementRule;
        private BarrageInfoEntity softTaskBarrageConf;
        private Boolean xqChannel;
        private int enterCasherTabNum;

        public List<XQEntranceEntity> getEntrance_list() {
            return entrance_list;
        }

        public TabConfig getTabConfig() {
            return tabConfig;
        }

        public XQHBConfigEntity getHb_conf() {
            return hb_conf;
        }

        public ManagementXQEntry getManagementXQEntry() {
            return managementXQEntry;
        }

        public String getTaskPageGuide() {
            return taskPageGuide;
        }

        public InviteIntensify getInviteIntensify() {
            return inviteIntensify;
        }

        public UseZsCoinRuleEntity getSettlementRule() {
            return settlementRule;
        }

        public BarrageInfoEntity getSoftTaskBarrageConf() {
            return softTaskBarrageConf;
        }

        public Boolean isXqChannel() {
            return xqChannel;
        }

        public int getEnterCasherTabNum() {
            return enterCasherTabNum;
        }
    }
}
