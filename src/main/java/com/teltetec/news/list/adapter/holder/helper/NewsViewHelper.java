/*
 * Static helpers for the list rows: they show or hide the unlike controls, set title text and
 * color from read state and theme, and filter models or items by item style and news type.
 * NewsItemHolder calls updateReportTipsVisibility and applyTitleStyle while binding.
 * filterDisplayableModels edits the list it is given in place.
 */
package com.teltetec.news.list.adapter.holder.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.AppConfig;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.data.EditedChannelTracker;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.HighlightUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.Iterator;
import java.util.List;

public class NewsViewHelper {
    /**
     * Shows the unlike views only for main-scene, non-ad items that carry report tips.
     */
    public static void updateReportTipsVisibility(View unlikeLayout, View unlikeIcon, NewsItem item) {
        // Null views are ignored, but a null item still hides both views in the else branch.
        if (unlikeLayout == null || unlikeIcon == null) {
            return;
        }
        // Example: scene type 1, news type 5 and one report tip make both views visible. News type
        // 4 or 6, scene type 2, or a null or empty tips list hide both.
        if (item != null && item.iGetSceneType() == 1 && item.iGetNewsType() != 6 && item.iGetNewsType() != 4
                && item.iGetReportTips() != null && item.iGetReportTips().size() > 0) {
            unlikeLayout.setVisibility(View.VISIBLE);
            unlikeIcon.setVisibility(View.VISIBLE);
        } else {
            unlikeLayout.setVisibility(View.GONE);
            unlikeIcon.setVisibility(View.GONE);
        }
    }

    public static void applyTitleStyle(TextView titleView, NewsItem item, boolean isNightMode) {
        if (titleView == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // Search words in the title are highlighted. An empty title clears the text so a recycled
        // view doesn't keep the old one.
        if (!TextUtils.isEmpty(item.iGetTitle())) {
            titleView.setText(HighlightUtils.highlightKeywords(item.iGetTitle(),
                    item.iGetSearchWords()));
            // Read items are dimmed unless their scene type is 2, where read state is ignored. At
            // night only background helpers run, and by day only the text color changes, with
            // unread color depending on AppConfig.isLightTheme.
            if (EditedChannelTracker.getInstance().isRead(item.iGetNewsId()) && item.iGetSceneType() != 2) {
                if (isNightMode) {
                    ViewStyleUtils.applyTransparentGradientBackground(titleView);
                } else {
                    titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
                }

            } else {
                if (isNightMode) {
                    ViewStyleUtils.applyViewBackground(titleView);
                } else {
                    if (AppConfig.isLightTheme) {
                        titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
                    } else {
                        titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
                    }
                }

            }
        } else {
            titleView.setText("");
        }
    }

    /**
     * Removes models with unsupported item styles and marks the rest with scene type 2.
     */
    public static void filterDisplayableModels(List<NewsListDataModel> models) {
        // Null and empty lists are left untouched.
        if (models == null) {
            return;
        }
        if (models.isEmpty()) {
            return;
        }

        // Iterator.remove avoids ConcurrentModificationException while removing during traversal.
        // The list must support removal, or it throws UnsupportedOperationException.
        Iterator<NewsListDataModel> iterator = models.iterator();
        while (iterator.hasNext()) {
            NewsListDataModel item = iterator.next();
            if (!isDisplayableModel(item)) {
                iterator.remove();
            } else {
                item.sceneType = 2;
            }
        }
    }

    // Accepts item styles 1 to 9.
    private static boolean isDisplayableModel(NewsListDataModel item) {

        // Null models count as not displayable, so filterDisplayableModels removes them.
        if (item == null) {
            return false;
        }
        if (item.iGetItemStyle() != 1
                && item.iGetItemStyle() != 2
                && item.iGetItemStyle() != 3
                && item.iGetItemStyle() != 4
                && item.iGetItemStyle() != 5
                && item.iGetItemStyle() != 6
                && item.iGetItemStyle() != 7
                && item.iGetItemStyle() != 8) {
            if (item.iGetItemStyle() != 9) {
                return false;
            }
        }
        return true;
    }

    // Accepts item styles -1 and 1 to 10, or news type 3.
    public static boolean isSupportedItem(NewsItem suggest) {
        if (suggest == null) {
            return false;
        }
        // News type 3 passes whatever the style. Example: style 0 with news type 3 returns true,
        // while style 11 with news type 2 returns false.
        if (suggest.iGetItemStyle() != 1
                && suggest.iGetItemStyle() != 2
                && suggest.iGetItemStyle() != 3
                && suggest.iGetItemStyle() != 4
                && suggest.iGetItemStyle() != 5
                && suggest.iGetItemStyle() != 6
                && suggest.iGetItemStyle() != 7
                && suggest.iGetItemStyle() != -1
                && suggest.iGetNewsType() != 3
                && suggest.iGetItemStyle() != 8
                && suggest.iGetItemStyle() != 9
                && suggest.iGetItemStyle() != 10) {
            return false;
        }
        return true;
    }
    public static boolean isNewsTypeTwo(NewsItem item) {
        // Null returns false, as in isNewsTypeThree.
        if (item == null) {
            return false;
        }
        if (item.iGetNewsType() == 2) {
            return true;
        }
        return false;
    }
    public static boolean isNewsTypeThree(NewsItem item) {
        if (item == null) {
            return false;
        }
        if (item.iGetNewsType() == 3) {
            return true;
        }
        return false;
    }

}
