/*
 * Fetches the guide rules for one channel through ApiRequest and caches the returned data as JSON
 * in the "guide_rule_data" preference. Before caching it rewrites -1 values in the download,
 * red-package and active sections into concrete numbers. The request result is not returned to the
 * caller. Null responses, null bodies, missing data and network errors are only recorded through
 * EventTracker, and in those cases the previous cache is left unchanged.
 */
package com.teltetec.news.list.guide;

import com.lzy.okgo.model.Response;
import com.teltetec.news.list.bean.guide.GuideRule;
import com.teltetec.news.list.bean.guide.GuideRuleData;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.network.ApiRequest;
import com.teltetec.vexn.callback.JsonResponseCallback;
import com.teltetec.utils.EventTracker;

public class GuideRuleRequester {
    public static final String TAG = "vexn";
    /**
     * Passed unchanged to every request this object makes.
     */
    private String channel;

    public GuideRuleRequester(String channel){
        this.channel = channel;
    }

    //缓存重新解析保存数据格式
    private static class GuideRuleCallback extends JsonResponseCallback<GuideRule> {

        /**
         * Rewrites the object in place before serializing. A -1 becomes Integer.MAX_VALUE for
         * display counts, 99 for close counts, and 0 for hidden days. For example,
         * download.maxDisplayTimes of -1 is stored as 2147483647. Sections that are null are
         * skipped and the rest is still cached, replacing any earlier cached JSON.
         */
        private void normalizeAndCache(GuideRuleData guideRuleData) {
            if(guideRuleData != null) {
                if(guideRuleData.download != null) {
                    if(guideRuleData.download.maxDisplayTimes == -1) {
                        guideRuleData.download.maxDisplayTimes = Integer.MAX_VALUE;
                    }
                    if(guideRuleData.download.downloadHiddenDays == -1) {
                        guideRuleData.download.downloadHiddenDays = 0;
                    }
                    if(guideRuleData.download.downloadCloseTimes == -1) {
                        guideRuleData.download.downloadCloseTimes = 99;
                    }
                }
                if(guideRuleData.redPackage != null) {
                    if(guideRuleData.redPackage.redCloseTimes == -1) {
                        guideRuleData.redPackage.redCloseTimes = 99;
                    }
                    if(guideRuleData.redPackage.redHiddenDays == -1) {
                        guideRuleData.redPackage.redHiddenDays = 0;
                    }
                }
                if(guideRuleData.active != null) {
                    if(guideRuleData.active.maxDisplayTimes == -1) {
                        guideRuleData.active.maxDisplayTimes = Integer.MAX_VALUE;
                    }
                    if(guideRuleData.active.activeCloseTimes == -1) {
                        guideRuleData.active.activeCloseTimes = 99;
                    }
                    if(guideRuleData.active.activeHiddenDays == -1) {
                        guideRuleData.active.activeHiddenDays = 0;
                    }
                }
                PrefsHelper.setString("guide_rule_data", guideRuleData.toJson());
            }
        }

        @Override
        public void onSuccess(Response<GuideRule> response) {
            super.onSuccess(response);
            if(response == null){
                EventTracker.track("deve_guide_rule_fail_respones_null");
                return;
            }
            GuideRule rule = response.body();
            if(rule == null){
                EventTracker.track("deve_guide_rule_fail_null");
                return;
            }
            // A body without data is tracked with the server's subCode, and the cached rules stay
            // as they were.
            if(rule.data == null){
                EventTracker.track("channel_guide_rule_fail_", String.valueOf(rule.subCode));
                return;
            }
            normalizeAndCache(rule.data);
        }

        @Override
        public void onError(Response<GuideRule> response) {
            super.onError(response);
            // Errors are only tracked with the request endpoint and the exception, so the cache
            // keeps the last good rules.
            EventTracker.trackError("https://api.example/v1/apiNews/getDownloadRule", response.getException());
        }
    }

    /**
     * Each call builds a new callback and sends a new request. Overlapping calls each write the
     * cache when they succeed.
     */
    public void requestGuideRule() {
        ApiRequest.request(channel, new GuideRuleCallback());
    }
}
