package com.melrevik.data.http.model;

/**
 * Start-up config: the switch list, the info flow channels, the VPN config and the tip shown on
 * the personal info page.
 */
public class ZsConfigEntity {
    public SwitchList switch_list;
    public InfoFlowConfigEntity infoflow;
    public String vpnConfig;
    public String personal_info_modify_tips;

    /**
     * Switches and values; a switch is 1 for on and 0 for off unless noted.
     */
    public static class SwitchList {
        public int switch_gyl_show;
        public int switch_gyl_source;
        public int switch_zs_daemon;
        public int switch_ad_list;
        public int switch_zs_statistic;
        public int switch_report_event;
        public int switch_refined_data;
        public int switch_refined_window;
        public int switch_refined_window2;
        public int switch_jf_sdk;
        public String switch_error_url;
        public int switch_exposure_rate;
        public int switch_infoflow_tip;
        public int switch_jpush_imagedelay;
        public int switch_desktop_iconnumber;
        public int switch_infoflow_infohttps;
        public int switch_infoflow_washpackage;
        public int switch_openscreen_washpackage;
        public int switch_sidebar_tip;
        public int switch_kuyu_washpackage;
        public int switch_urlchange_report;
        public int switch_league_ad;
        public int switch_update_opti;
        public int switch_url_source;
        public int switch_download_speed;
        public int switch_desktop_silent;
        public int switch_desktop_tip_children;
        public int switch_mask_package_new;
        public int swtich_appuse_report_day;
        public int switch_appuse_report_probability;
        public int switch_useapp_acti_flow;
        public int switchDistriActiAppShowDays;
        public int switchDistriActiMinTimes;
        public int switchDistriActiMaxTimes;
    }
}
