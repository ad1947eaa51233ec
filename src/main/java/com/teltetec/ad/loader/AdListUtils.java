/*
 * Places loaded ads into a news list. convertToModels wraps raw entities. Both fill methods walk
 * the list and treat each item of news type 3 as an ad slot. Each slot is filled in turn with the
 * ad at the head of the list, and slots left over once the ads run out are deleted. The two fill
 * methods differ only in the tracker events they log, and the second also reports how many slots
 * were filled. reportAdShow logs an impression pair chosen by ad layout.
 */
package com.teltetec.ad.loader;

import com.teltetec.ad.bean.NewsListADModel;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.EventTracker;
import com.we.bean.DataEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdListUtils {

	public static List<NewsListADModel> convertToModels(List<DataEntity> dataEntityList) {
        // Gives null, not an empty list, for null or empty input, so callers such as AdLoader can
        // pass null on to onLoaded.
        List<NewsListADModel> adModels = null;
		if (dataEntityList != null && dataEntityList.size() > 0) {
            adModels = new ArrayList<NewsListADModel>();
            for (DataEntity dataEntity : dataEntityList) {
                NewsListADModel adModel = new NewsListADModel(dataEntity);
                adModels.add(adModel);
            }
        }
        return adModels;
    }

	/**
	 * Both lists are changed in place: slots in itemList are replaced or removed, and adModels is
	 * used up from the front.
	 */
	public static void fillAdPositions(List<NewsItem> itemList,
			List<NewsListADModel> adModels) {
        if (itemList == null) return;

		if (adModels != null && adModels.size() > 0) {
            // index follows the iterator's position for itemList.set. Removals only happen once
            // adModels is empty, so no later set ever uses an index that a removal has shifted.
            int index = 0;
            Iterator<NewsItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                NewsItem newsItem = iterator.next();
                if (newsItem != null && newsItem.iGetNewsType() == 3) {
					EventTracker.onEvent(new String[]{"ad_position"});
					EventTracker.onEvent(new String[]{"ad_normal_position"});
                    if (adModels.size() > 0) {
                        NewsListADModel adItem = adModels.get(0);
                        // The ad takes over the placeholder's report tips, data boxes and scene
                        // type, so reporting follows the slot it fills.
                        adItem.reportTipsModels = newsItem.iGetReportTips();
                        adItem.sdkDataBox = newsItem.iGetSDKDataBox();
                        adItem.databox = newsItem.iGetDataBox();
                        adItem.sceneType = newsItem.iGetSceneType();
						// Impressions are logged when the ad is placed, always as non-cache.
						reportAdShow(adItem, false);
                        // set does not change the list's size, so an ArrayList iterator stays
                        // valid and the walk continues.
                        itemList.set(index, adItem);
                        // Example: ads [A, B] and list [n, slot, n, slot, slot] end as [n, A, n,
                        // B]. The third slot is removed and logged as deleted.
                        adModels.remove(0);
                    } else {
                        iterator.remove();
						EventTracker.onEvent(new String[]{"ad_position_delete"});
						EventTracker.onEvent(new String[]{"ad_normal_position_delete"});
                    }
                }
                index++;
            }
        } else {
            // With no ads, every slot is removed and logged both as a position and as a deletion.
            Iterator<NewsItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                NewsItem newsItem = iterator.next();
                if (newsItem != null && newsItem.iGetNewsType() == 3) {
					EventTracker.onEvent(new String[]{"ad_position"});
					EventTracker.onEvent(new String[]{"ad_normal_position"});
                    iterator.remove();
					EventTracker.onEvent(new String[]{"ad_position_delete"});
					EventTracker.onEvent(new String[]{"ad_normal_position_delete"});
                }
            }
        }
    }


	public static void fillAdPositionsAndReport(List<NewsItem> itemList,
			List<NewsListADModel> adModels) {
        if (itemList == null) return;

		if (adModels != null && adModels.size() > 0) {
            int index = 0;
            // Counts the slots actually filled.
            int order = 0;
            Iterator<NewsItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                NewsItem newsItem = iterator.next();
                if (newsItem != null && newsItem.iGetNewsType() == 3) {
					EventTracker.onEvent(new String[]{"adxq_position", "list"});
                    if (adModels.size() > 0) {
                        order = order + 1;
                        NewsListADModel adItem = adModels.get(0);
                        adItem.reportTipsModels = newsItem.iGetReportTips();
                        adItem.sdkDataBox = newsItem.iGetSDKDataBox();
                        adItem.databox = newsItem.iGetDataBox();
                        adItem.sceneType = newsItem.iGetSceneType();
						reportAdShow(adItem, false);
                        itemList.set(index, adItem);
                        adModels.remove(0);
                    } else {
                        iterator.remove();
						EventTracker.onEvent(new String[]{"adxq_position_delete", "list"});
                    }
                }
                index++;
            }

            if (order > 0) {
				// Two filled slots log "list_2". Nothing is logged when no slot was filled, or
				// when there were no ads at all.
				EventTracker.onEvent(new String[]{"adxq_reqnum", "list_" + order});
            }
        } else {
            Iterator<NewsItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                NewsItem newsItem = iterator.next();
                if (newsItem != null && newsItem.iGetNewsType() == 3) {
					EventTracker.onEvent(new String[]{"adxq_position", "list"});
                    iterator.remove();
					EventTracker.onEvent(new String[]{"adxq_position_delete", "list"});
                }
            }
        }
    }

	/**
	 * cache selects ad_cache_show or ad_normal_show. Types not listed, including the 0 returned
	 * for a missing entity, log nothing.
	 */
	public static void reportAdShow(NewsListADModel adModel, boolean cache) {
		if (adModel == null) return;
		if (adModel.getAdItemType() == NewsListADModel.AD_TYPE_3_MINI_PIC) {
			EventTracker.onEvent(new String[]{"ad_show", "threenormal"});
			String event = cache ? "ad_cache_show" :
					"ad_normal_show";
			EventTracker.onEvent(new String[]{event, "threenormal"});
		} else if (adModel.getAdItemType() == NewsListADModel.AD_TYPE_3_MINI_PIC_DOWNLOAD) {
			EventTracker.onEvent(new String[]{"ad_show", "threedownload"});
			String event = cache ? "ad_cache_show" :
					"ad_normal_show";
			EventTracker.onEvent(new String[]{event, "threedownload"});
		} else if (adModel.getAdItemType() == NewsListADModel.AD_TYPE_BIG_PIC) {
			EventTracker.onEvent(new String[]{"ad_show", "maxnormal"});
			String event = cache ? "ad_cache_show" :
					"ad_normal_show";
			EventTracker.onEvent(new String[]{event, "maxnormal"});
		} else if (adModel.getAdItemType() == NewsListADModel.AD_TYPE_BIG_PIC_DOWNLOAD) {
			EventTracker.onEvent(new String[]{"ad_show", "maxdownload"});
			String event = cache ? "ad_cache_show" :
					"ad_normal_show";
			EventTracker.onEvent(new String[]{event, "maxdownload"});
		} else if (adModel.getAdItemType() == NewsListADModel.AD_TYPE_MINI_PIC) {
			EventTracker.onEvent(new String[]{"ad_show", "mininormal"});
			String event = cache ? "ad_cache_show" :
					"ad_normal_show";
			EventTracker.onEvent(new String[]{event, "mininormal"});
		}
	}
}
