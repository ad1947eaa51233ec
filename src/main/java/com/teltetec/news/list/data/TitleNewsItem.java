/*
 * News list row that carries nothing but a public title string. iIsReport always returns true and
 * iGetItemType always returns 3002. Every other accessor returns null, zero or false, and the
 * setters and the show and click handlers do nothing. Because no setter stores anything, the title
 * is the only state that changes on this row.
 */
package com.teltetec.news.list.data;

import android.app.Activity;
import android.view.View;

import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;

import java.util.List;

public class TitleNewsItem implements  NewsItem{
    /**
     * Set directly by whoever creates the row; iGetTitle returns it unchanged, null included.
     */
    public String title;

    @Override
    public String iGetTitle() {
        return this.title;
    }

    @Override
    public String iGetSource() {
        return null;
    }

    @Override
    public String iGetVideoSource() {
        return  null;
    }

    @Override
    public String iGetAuthor() {
        return null;
    }

    @Override
    public String iGetUrl() {
        return  null;
    }

    @Override
    public String iGetTag() {
        return  null;
    }

    @Override
    public String iGetVideoLogId() {
        return null;
    }

    @Override
    public String iGetThirdSource() {
        return null;
    }

    /**
     * Always true, and iSetIsReport below ignores its argument, so this value cannot change.
     */
    @Override
    public boolean iIsReport() {
        return true;
    }

    @Override
    public void iSetIsReport(boolean isReport) {

    }

    @Override
    public int iGetNewsCache() {
        return 0;
    }

    @Override
    public boolean iIsShowRedPacket() {
        return false;
    }

    @Override
    public void iSetShowRedPacket(boolean isShowRedPacket) {

    }

    @Override
    public boolean iIsCanShowRedPacket() {
        return false;
    }

    @Override
    public boolean iIsAD() {
        return false;
    }

    @Override
    public boolean iIsDownloadAD() {
        return false;
    }

    @Override
    public int iGetNewsType() {
        return 0;
    }

    /**
     * The list accessors here return null, not empty lists, so callers must check before
     * iterating.
     */
    @Override
    public List<String> iGetImageUrlList() {
        return null;
    }

    @Override
    public List<String> iGetBigImageUrl() {
        return null;
    }

    @Override
    public String iGetDataBox() {
        return null;
    }

    @Override
    public String iGetSDKDataBox() {
        return null;
    }

    @Override
    public int iGetOpenPageType() {
        return 0;
    }

    @Override
    public PageConfigModel iGetPageConfig() {
        return null;
    }

    @Override
    public int iGetSceneType() {
        return 0;
    }

    @Override
    public long iGetVideoTime() {
        return 0;
    }

    @Override
    public String iGetNewsId() {
        return null;
    }

    /**
     * There are no nested rows; the result is null rather than an empty list.
     */
    @Override
    public List<NewsItem> iGetModuleList() {
        return null;
    }

    @Override
    public String iGetModuleTitle() {
        return null;
    }

    @Override
    public String iGetModuleMoreUrl() {
        return null;
    }

    @Override
    public List<HotWordModel> iGetHotWords() {
        return null;
    }

    @Override
    public List<String> iGetSearchWords() {
        return null;
    }

    @Override
    public int iGetModulesStyle() {
        return 0;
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
    public int iGetGlobalPosition() {
        return 0;
    }

    /**
     * The position is never stored: this setter drops its value and iGetGlobalPosition stays 0.
     */
    @Override
    public void iSetGlobalPosition(int globalPosition) {

    }

    @Override
    public int iGetItemType() {
        // The only fixed non-zero code on this row, unlike the 0 from iGetNewsType and
        // iGetItemStyle.
        return 3002;
    }

    @Override
    public int iGetItemStyle() {
        return 0;
    }

    @Override
    public String iGetModuleMoreTitle() {
        return null;
    }

    @Override
    public int iGetLikeCount() {
        return 0;
    }

    @Override
    public String iGetReportTag() {
        return null;
    }

    @Override
    public List<NewsListDataReportTipsModel> iGetReportTips() {
        return null;
    }

    /**
     * The show and click callbacks are empty, so showing or tapping a title row triggers nothing
     * from this class.
     */
    @Override
    public void iHandleShow(View view) {

    }

    @Override
    public void iHandleBaiduShow(View view) {

    }

    @Override
    public void iHandlerClick(Activity activity, View clickedView, String defaultSource, String defaultTag, int defaultCache, int type, int pos, int isPic, String promotionId) {

    }
}
