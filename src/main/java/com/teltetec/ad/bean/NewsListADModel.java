/*
 * Wraps one DataEntity ad record as a NewsItem so it can sit in the news list beside articles.
 * Title, images, source and download state are read from the entity, and every news-only getter
 * returns null, 0 or false. iGetItemType turns the entity's ad type into a list view-type code.
 * The public slot fields are filled by AdListUtils when the ad replaces a placeholder item. Show
 * and click calls are passed to the entity and logged with EventTracker.
 */
package com.teltetec.ad.bean;

import android.app.Activity;
import android.view.View;

import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.INoProGuard;
import com.we.bean.DataEntity;

import java.util.List;

/**
 * 资讯列表广告实体类
 * 
 * 
 */
public class NewsListADModel implements NewsItem, INoProGuard {

    /**
     * These five type codes are compared with DataEntity.getItemType in iGetItemType and
     * AdListUtils.reportAdShow.
     */
    public static final int AD_TYPE_MINI_PIC = 1;

    public static final int AD_TYPE_3_MINI_PIC = 2;

    public static final int AD_TYPE_BIG_PIC = 3;

    public static final int AD_TYPE_BIG_PIC_DOWNLOAD = 4;

    public static final int AD_TYPE_3_MINI_PIC_DOWNLOAD = 5;

    /**
     * May be null. Some getters guard against that; iIsDownloadAD, iHandleBaiduShow and
     * iHandlerClick use it directly and so need a non-null entity.
     */
    private DataEntity mDataEntity;

    public boolean isReport;

    /**
     * The report tips, both data boxes and the scene type are copied from the placeholder item
     * this ad replaces.
     */
    public List<NewsListDataReportTipsModel> reportTipsModels;

    public String sdkDataBox;

    public String databox;

    public int sceneType;

    /**
     * Read by iHandlerClick: 0 logs ad_click_normal, any other value logs ad_click_cache.
     */
    public int newsCache;

	public int globalPosition;

    public NewsListADModel(DataEntity dataEntity) {
        mDataEntity = dataEntity;
    }

    @Override
    public String iGetNewsId() {
        return null;
    }

    @Override
    public String iGetTitle() {
        if (mDataEntity != null) {
            return mDataEntity.getTitle();
        }
        return null;
    }

    @Override
    public List<String> iGetImageUrlList() {
        if (mDataEntity != null) {
            return mDataEntity.getMinnimg();
        }
        return null;
    }

    @Override
    public List<String> iGetBigImageUrl() {
        if (mDataEntity != null) {
            return mDataEntity.getLbimg();
        }
        return null;
    }

    @Override
    public String iGetTag() {
		return "广告";
    }

    @Override
    public String iGetReportTag() {
		return "广告";
    }

    @Override
    public String iGetUrl() {
        return null;
    }

    @Override
    public String iGetSource() {
        // Returns an empty string rather than null when there is no entity, unlike the title and
        // image getters.
        if (mDataEntity == null) return "";
        return mDataEntity.getSource();
    }

    @Override
    public int iGetItemType() {
        if (mDataEntity != null) {

			// Worked mapping: type 1 gives 2001, or 2006 when isDetailTopAd is set; 2 gives 2002;
			// 3 gives 2003; 4 gives 2005; 5 gives 2004. Any other type, or a null entity, gives
			// 1000.
			if (NewsListADModel.AD_TYPE_3_MINI_PIC == mDataEntity.getItemType()) {
                return 2002;
			} else if (NewsListADModel.AD_TYPE_MINI_PIC == mDataEntity.getItemType()) {
                return (isDetailTopAd ? 2006 : 2001) ;
			} else if (NewsListADModel.AD_TYPE_BIG_PIC == mDataEntity.getItemType()) {
                return 2003;
            } else if (NewsListADModel.AD_TYPE_BIG_PIC_DOWNLOAD == mDataEntity.getItemType()) {
                return 2005;
            } else if (NewsListADModel.AD_TYPE_3_MINI_PIC_DOWNLOAD == mDataEntity.getItemType()) {
                return 2004;
            }
        }
        return 1000;
    }

    @Override
    public int iGetNewsType() {
        // This is the same type AdListUtils uses to find ad placeholders, so a list that already
        // holds ads has those ads treated as slots on a second fill pass.
        return 3;
    }

    @Override
    public String iGetSDKDataBox() {
        return sdkDataBox;
    }

    @Override
    public String iGetDataBox() {
        return databox;
    }

    @Override
    public int iGetSceneType() {
        return sceneType;
    }

    @Override
    public boolean iIsReport() {
        return isReport;
    }

    @Override
    public void iSetIsReport(boolean isReport) {
        this.isReport = isReport;
    }

    @Override
    public boolean iIsDownloadAD() {
        return mDataEntity.isDownload();
    }

    public int getAdItemType() {
		// 0 matches none of the AD_TYPE constants, so reportAdShow logs nothing for an ad with no
		// entity.
		if (mDataEntity == null) return 0;
        return mDataEntity.getItemType();
    }

    @Override
    public void iHandleShow(View view) {
		// A null view skips both the entity impression and the tracker event. A null entity with a
		// real view still logs the event.
		if (view == null) return;
        if (mDataEntity != null) {
            mDataEntity.handleShow(view);
        }
		EventTracker.onEvent(new String[]{"news2345_ad_list_show_business"});
    }

    @Override
    public void iHandleBaiduShow(View view) {
		if (view == null) return;
        mDataEntity.handleNativeShow(view);
		EventTracker.onEvent(new String[]{"news2345_ad_list_show_baidu"});

    }

    @Override
    public void iHandlerClick(Activity activity, View view, String result,
            String addFrom, int distance, int downx, int downy, int clickScene,
            String reportProblemUrl) {
		if (activity == null) return;
		if (view == null) return;
		// The click event is logged before the entity handles the click. Its second name depends
		// on newsCache.
		EventTracker.onEvent(new String[]{"ad_click", (iGetNewsCache() == 0) ?
				"ad_click_normal" : "ad_click_cache"});
        mDataEntity.handleClick(activity, view);
    }

    @Override
    public boolean iIsShowRedPacket() {
        // Ads never show a red packet; the setter below ignores its argument.
        return false;
    }

    @Override
    public boolean iIsCanShowRedPacket() {
        return false;
    }

    @Override
    public void iSetShowRedPacket(boolean isShowRedPacket) {

    }

    @Override
    public void iSetGlobalPosition(int globalPosition) {
        this.globalPosition = globalPosition;
    }

    @Override
    public int iGetGlobalPosition() {
        return globalPosition;
    }


    @Override
    public int iGetNewsCache() {
        return newsCache;
    }

    @Override
    public List<NewsListDataReportTipsModel> iGetReportTips() {
        return reportTipsModels;
    }

    @Override
    public String iGetModuleMoreUrl() {
        return null;
    }

    @Override
    public String iGetModuleMoreTitle() {
        return null;
    }

    public String iGetModuleID() {
        return null;
    }

    @Override
    public int iGetModulesStyle() {
        return 0;
    }

    @Override
    public String iGetModuleTitle() {
        return null;
    }

    @Override
    public String iGetModuleShareUrl() {
        return null;
    }

    @Override
    public String iGetModuleShareTitle() {
        return null;
    }

    @Override
    public List<NewsItem> iGetModuleList() {
        return null;
    }

    @Override
    public String iGetVideoLogId() {
        return null;
    }

    @Override
    public String iGetAuthor() {
        return null;
    }

    @Override
    public int iGetLikeCount() {
        return 0;
    }

    @Override
    public String iGetThirdSource() {
        return null;
    }

    @Override
    public String iGetVideoSource() {
        return null;
    }

    @Override
    public long iGetVideoTime() {
        return 0L;
    }

    @Override
    public int iGetOpenPageType() {
        return 0;
    }

    @Override
    public List<String> iGetSearchWords() {
        return null;
    }

    @Override
    public List<HotWordModel> iGetHotWords() {
        return null;
    }

    @Override
    public int iGetItemStyle() {
        return 0;
    }

    @Override
    public PageConfigModel iGetPageConfig() {
        return null;
    }

    @Override
    public boolean iIsAD() {
        return true;
    }

    /**
     * Only consulted for AD_TYPE_MINI_PIC, where it switches the view type from 2001 to 2006.
     */
    public boolean isDetailTopAd;
}
