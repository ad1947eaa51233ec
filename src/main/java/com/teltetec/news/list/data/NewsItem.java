/*
 * Contract that a news list row exposes to the code using it: display strings, image lists, flags,
 * module contents, item type and style, plus three callbacks for showing and clicking. It extends
 * Serializable, so an implementation's fields must themselves be serializable when the row goes
 * through Java serialization.
 */
package com.teltetec.news.list.data;

import android.app.Activity;
import android.view.View;

import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;

import java.io.Serializable;
import java.util.List;

public interface NewsItem extends Serializable {

  String iGetTitle();

  String iGetSource();

  String iGetVideoSource();

  String iGetAuthor();

  String iGetUrl();

  String iGetTag();

  String iGetVideoLogId();

  String iGetThirdSource();

  boolean iIsReport();

  void iSetIsReport(boolean isReport);

  int iGetNewsCache();

  boolean iIsShowRedPacket();

  void iSetShowRedPacket(boolean isShowRedPacket);

  boolean iIsCanShowRedPacket();

  boolean iIsAD();

  boolean iIsDownloadAD();

  int iGetNewsType();

  List<String> iGetImageUrlList();

  List<String> iGetBigImageUrl();

  String iGetDataBox();

  String iGetSDKDataBox();

  int iGetOpenPageType();

  PageConfigModel iGetPageConfig();

  int iGetSceneType();

  long iGetVideoTime();

  String iGetNewsId();

  /**
   * Nested entries use this same interface, so one row can contain further rows.
   */
  List<NewsItem> iGetModuleList();

  String iGetModuleTitle();

  String iGetModuleMoreUrl();

  List<HotWordModel> iGetHotWords();

  List<String> iGetSearchWords();

  int iGetModulesStyle();

  String iGetModuleShareUrl();

  String iGetModuleShareTitle();

  int iGetGlobalPosition();

  /**
   * Only the report flag, the red-packet flag and the global position have setters; every other
   * member is read-only.
   */
  void iSetGlobalPosition(int globalPosition);

  int iGetItemType();

  int iGetItemStyle();

  String iGetModuleMoreTitle();

  int iGetLikeCount();

  String iGetReportTag();

  List<NewsListDataReportTipsModel> iGetReportTips();

  /**
   * Called with the row's view; an implementation may do nothing here, as TitleNewsItem does.
   */
  void iHandleShow(View view);

  void iHandleBaiduShow(View view);

  /**
   * Besides the clicked view, the handler receives fallback source, tag and cache values along
   * with the position and other context.
   */
  void iHandlerClick(Activity activity, View clickedView, String defaultSource, String defaultTag,
      int defaultCache, int type, int pos, int isPic, String promotionId);
}
