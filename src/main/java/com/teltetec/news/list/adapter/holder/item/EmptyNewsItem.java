/*
 * A placeholder NewsItem whose getters return zero, false or null, except iGetItemType, which
 * returns 5001, and iIsReport, which returns true. Its setters and show hooks do nothing. Its only
 * behavior is on click, where it shows a ReportDialog and then calls
 * RedPackageManager.disableForToday. With item style 0 and news type 0,
 * NewsViewHelper.isSupportedItem returns false for it.
 */
package com.teltetec.news.list.adapter.holder.item;

import android.app.Activity;
import android.view.View;

import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.dialog.ReportDialog;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.support.RedPackageManager;

import java.util.List;

public class EmptyNewsItem implements NewsItem {
    /**
     * Created on the first click with that call's Activity and reused afterwards, so later clicks
     * show the dialog built for the first Activity.
     */
    private ReportDialog dialog;

    @Override
    public void iHandlerClick(Activity mContext, View view, String addDate, String pageType, int channelId, int rowOffSet, int colOffSet, int item, String jumpUrl) {
        // A dialog that is already showing is dismissed before show is called again, so every
        // click ends with the dialog shown.
        if (dialog == null) {
            dialog = new ReportDialog(mContext);
        } else if (dialog.isShowing()) {dialog.dismiss();}
        dialog.show();

        // Called on every click, after the dialog is shown.
        RedPackageManager.disableForToday();
    }

    @Override
    public void iHandleShow(View show) {

    }

    @Override
    public void iHandleBaiduShow(View container) {

    }

    @Override
    public int iGetItemStyle() {
        return 0;
    }

    @Override
    public String iGetAuthor() {
        return null;
    }

    @Override
    public int iGetNewsType() {
        return 0;
    }

    @Override
    public int iGetLikeCount() {
        return 0;
    }

    @Override
    public String iGetUrl() {
        return null;
    }

    @Override
    public List<String> iGetBigImageUrl() {
        return null;
    }

    @Override
    public int iGetNewsCache() {
        return 0;
    }

    @Override
    public int iGetOpenPageType() {
        return 0;
    }

    @Override
    public int iGetSceneType() {
        return 0;
    }

    @Override
    public boolean iIsShowRedPacket() {
        return false;
    }

    @Override
    public boolean iIsDownloadAD() {
        return false;
    }

    @Override
    public void iSetShowRedPacket(boolean hasShown) {

    }

    @Override
    public boolean iIsCanShowRedPacket() {
        return false;
    }

    @Override
    public void iSetGlobalPosition(int position) {

    }

    @Override
    public int iGetGlobalPosition() {
        return 0;
    }

    @Override
    public int iGetItemType() {
        // The only numeric getter that doesn't return zero.
        return 5001;
    }

    @Override
    public String iGetNewsId() {
        return null;
    }

    @Override
    public String iGetSource() {
        return null;
    }

    @Override
    public List<String> iGetImageUrlList() {
        // A null list sends NewsItemHolder to its placeholder-color branch.
        return null;
    }

    @Override
    public String iGetTitle() {
        // A null title makes LoadMoreHolder show the loading text with the spinner, and makes
        // applyTitleStyle clear the text.
        return null;
    }

    @Override
    public PageConfigModel iGetPageConfig() {
        return null;
    }

    @Override
    public List<NewsItem> iGetModuleList() {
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
    public String iGetModuleMoreTitle() {
        return null;
    }

    @Override
    public String iGetModuleMoreUrl() {
        return null;
    }

    @Override
    public String iGetModuleShareTitle() {
        return null;
    }

    @Override
    public String iGetModuleShareUrl() {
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
    public String iGetVideoSource() {
        return null;
    }

    @Override
    public String iGetVideoLogId() {
        return null;
    }

    @Override
    public long iGetVideoTime() {
        // Zero duration hides the time view in NewsItemHolder.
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
    public List<NewsListDataReportTipsModel> iGetReportTips() {
        // Null tips make updateReportTipsVisibility hide the unlike controls.
        return null;
    }

    @Override
    public String iGetReportTag() {
        return null;
    }

    @Override
    public boolean iIsReport() {
        // The only boolean getter that returns true. iSetIsReport ignores its argument, so this
        // never changes.
        return true;
    }

    @Override
    public void iSetIsReport(boolean isReport) {

    }

    @Override
    public String iGetTag() {
        return null;
    }

    @Override
    public String iGetThirdSource() {
        return null;
    }

    @Override
    public boolean iIsAD() {
        return false;
    }
}
