/*
 * Builds the header attached to every news report upload, as a fresh object on each call. It fills
 * device ids from EventTracker, OS and device details from Build and DeviceInfo2, package, channel
 * and version data via PackageUtils2, and the user's pass id from UserSession. ReportUploader
 * calls it once per upload, so each request carries values read at send time.
 */
package com.teltetec.report.header;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConstants;
import com.teltetec.common.UserSession;
import com.teltetec.report.model.NewsReportModel;
import com.teltetec.utils.DeviceInfo2;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.PackageUtils2;

/**
 * 创建数据上报header
 */
public class ReportHeaderBuilder {

    /**
     * Returns a new header on every call; nothing is cached, so a change in the ids or the session
     * shows up in the next report.
     */
    public static NewsReportModel.ReportHeader buildHeader(){
        NewsReportModel.ReportHeader header = new NewsReportModel.ReportHeader();
        NewsReportModel.ReportLocalId reportLocalId = new NewsReportModel.ReportLocalId();
        reportLocalId.imei = EventTracker.getImei();
        reportLocalId.imsi = EventTracker.getImsi();
        reportLocalId.wmac = EventTracker.getWmac();
        header.local_id = reportLocalId;
        header.os = "android";
        header.os_version = android.os.Build.VERSION.RELEASE;
        // Both this line and the channel lookups call StarNewsSdk.getContext() and use the result
        // directly, so the SDK must already hold a context when a report is built.
        header.package_name = StarNewsSdk.getContext().getPackageName();
        header.channel_header = PackageUtils2.getChannel(StarNewsSdk.getContext());
        header.app_version = PackageUtils2.getVersionName();
        header.app_version_code = String.valueOf(PackageUtils2.getVersionCode());
        // The SDK version name and code are fixed literals here and should be changed together.
        header.sdk_version = "2.3.6";
        header.sdk_version_code = 11;
        header.sdk_channel = PackageUtils2.getSdpAppId(StarNewsSdk.getContext());
        header.passid = UserSession.getInstance().getPassId();
        header.uid = EventTracker.getUid();
        header.model = DeviceInfo2.getModel();
        header.brand = DeviceInfo2.getBrand();
        header.app_id = AppConstants.logLevel;
        // The SDK level is sent as text, while sdk_version_code above stays an int.
        header.os_sdk_int = String.valueOf(DeviceInfo2.getSdkInt());
        return header;
    }
}
