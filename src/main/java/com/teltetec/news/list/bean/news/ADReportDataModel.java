/*
 * Lists of request descriptions for third-party ad tracking, one list each for exposure, material
 * load failure, click and download. Each list holds ADRequestModel entries, and the class is
 * Serializable.
 */
package com.teltetec.news.list.bean.news;

import com.teltetec.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

/**
 * 广告曝光点击的第三方汇报数据监控
 */
public class ADReportDataModel implements INoProGuard, Serializable{

    public List<ADRequestModel> expose; // 曝光联网模型

    public List<ADRequestModel> failLoadUrl; // 物料加载失败联网模型

    public List<ADRequestModel> click; // 点击联网模型

    public List<ADRequestModel> download; // 下载联网模型

}
