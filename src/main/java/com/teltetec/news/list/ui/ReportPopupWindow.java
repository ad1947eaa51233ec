/*
 * Builds and shows a two-level report menu anchored to a view in a news list. The first level
 * lists the item text of each report tip, and picking an item that has content entries swaps in a
 * second list of those entries. Each call to showPopuWindow inflates a new layout and
 * MaskPopupWindow, rebinds every view field and adapter, and then places the window above or below
 * the anchor depending on how much room is left under it. updateNightMode styles those bound
 * views, so it only works after showPopuWindow has run. A first-level pick with no content goes to
 * the listener's onItemClick, and a second-level pick goes to onContentClick.
 */
package com.teltetec.news.list.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.dependencies.smartrefresh.layout.util.DensityUtil;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.report.popup.ReportContentAdapter;
import com.teltetec.news.list.report.popup.ReportTipsAdapter;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.weight.MaskPopupWindow;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportPopupWindow {
    private RecyclerView vItemRecycler;
    private RecyclerView vContentRecycler;
    private TextView mTvBack;
    private RelativeLayout vContainer;
    private LinearLayout vLinearContent;
    private LinearLayout vLinearContentBack;
    private View vDivider;
    private ImageView vImgBack;
    private ReportTipsAdapter mItemAdapter;
    private ReportContentAdapter mContentAdapter;


    /**
     * May be null; in that case a first-level pick without content still closes the popup, but a
     * second-level pick leaves it open.
     */
    private OnPopClickListener popClickListener;
    /**
     * Replaced on every show, and read by dismiss and by the click handlers to close the current
     * window.
     */
    MaskPopupWindow popView;
    private View popViewRoot;

    private ImageView vImgTop;
    private ImageView vImgBottom;

    /**
     * Does nothing if no popup has been shown yet or the popup is already closed.
     */
    public void dismiss() {
        if (popView != null && popView.isShowing()) {
            popView.dismiss();
        }
    }

    public void setOnPopClickListener(OnPopClickListener clickListener) {
        popClickListener = clickListener;
    }

    public void showPopuWindow(final Activity activity, NewsItem item, View view) {
        // Nothing is shown without at least one report tip, or without an anchor view to measure
        // against.
        if (item == null || item.iGetReportTips() == null || item.iGetReportTips().size() <= 0) {
            return;
        }
        if (view == null) {
            return;
        }
        final List<NewsListDataReportTipsModel> reportTips = item.iGetReportTips();
        popViewRoot = LayoutInflater.from(activity).inflate(R.layout.news2345_pop_news_repot_tip, null);
        // Width fills the screen and height follows the content; together with the empty
        // ColorDrawable background, this lets a touch outside the popup close it.
        popView = new MaskPopupWindow(popViewRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popView.setTouchable(true);
        popView.setBackgroundDrawable(new ColorDrawable());
        vItemRecycler = popViewRoot.findViewById(R.id.recycler_item);
        vContentRecycler = popViewRoot.findViewById(R.id.recycler_content);
        vContainer = popViewRoot.findViewById(R.id.rel_container);
        vLinearContent = popViewRoot.findViewById(R.id.linear_content);
        vLinearContentBack = popViewRoot.findViewById(R.id.linear_content_back);
        vImgTop = popViewRoot.findViewById(R.id.img_top);
        vImgBottom = popViewRoot.findViewById(R.id.img_bottom);
        mTvBack = popViewRoot.findViewById(R.id.tv_content_cancel);
        vImgBack = popViewRoot.findViewById(R.id.news2345_iv_back);
        vDivider = popViewRoot.findViewById(R.id.divider);

        vItemRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        vContentRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        mItemAdapter = new ReportTipsAdapter();
        mContentAdapter = new ReportContentAdapter();
        vItemRecycler.setAdapter(mItemAdapter);
        vContentRecycler.setAdapter(mContentAdapter);
        // The back row of the second level returns to the first-level list without closing the
        // popup.
        vLinearContentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vItemRecycler.setVisibility(View.VISIBLE);
                vLinearContent.setVisibility(View.GONE);
            }
        });
        List<String> itemConnect = new ArrayList<>();
        if (reportTips != null && reportTips.size() > 0) {
            for (NewsListDataReportTipsModel model : reportTips) {
                if (model != null && !TextUtils.isEmpty(model.item)) {
                    itemConnect.add(model.item);
                }
            }
        }
        // Five or more non-empty items fix the list at 253dp; three or fewer raw tips, empty ones
        // included, fix it at 153dp; any other count keeps the layout's height. For example, four
        // tips with one empty item give 3 and 4, so neither branch applies.
        if (itemConnect.size() >= 5) {
            ((RelativeLayout.LayoutParams) vItemRecycler.getLayoutParams()).height = DensityUtil.dp2px(253);
        } else if (reportTips.size() <= 3) {
            ((RelativeLayout.LayoutParams) vItemRecycler.getLayoutParams()).height = DensityUtil.dp2px(153);
        }
        mItemAdapter.setListener(new ReportTipsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String key) {
                // Every tip whose item text equals the clicked text is checked, so if several
                // share that text, the last one with content wins.
                List<String> url = null;
                if (reportTips != null) {
                    for (NewsListDataReportTipsModel model : reportTips) {
                        if (model != null && TextUtils.equals(model.item, key)) {
                            if (model.content != null && model.content.size() > 0) {
                                url = model.content;
                            }
                        }
                    }
                }
                // The second level takes the first list's last laid-out height, so the popup keeps
                // its size when the levels swap.
                if (url != null && url.size() > 0) {
                    vLinearContent.setVisibility(View.VISIBLE);
                    vItemRecycler.setVisibility(View.GONE);
                    mContentAdapter.setItems(url);
                    ((RelativeLayout.LayoutParams) vLinearContent.getLayoutParams()).height = vItemRecycler.getHeight();
                    EventTracker.trackEvent(new String[]{"report_click", "list"});
                } else {
                    // With no content, the item text itself is the final choice: it is reported,
                    // and then the popup closes.
                    if (popClickListener != null) {
                        popClickListener.onItemClick(key);
                    }
                    popView.dismiss();
                }
            }
        });

        mContentAdapter.setItemClickListener(new ReportContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String string) {
                if (popClickListener != null) {
                    popClickListener.onContentClick(string);
                    popView.dismiss();
                }
            }
        });
        // Every show starts at the first level, whatever state the previous popup was left in.
        vItemRecycler.setVisibility(View.VISIBLE);
        vLinearContent.setVisibility(View.GONE);
        mItemAdapter.setReportData(item);
        // Must come after the views are bound, since it styles them directly.
        updateNightMode();
        int[] location = new int[2];
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int viewHeight = view.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(view.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(view.getContext());
        // A MeasureSpec of 0 is UNSPECIFIED, so w and h are the content's natural size before any
        // window exists.
        popViewRoot.measure(0, 0);
        int w = popViewRoot.getMeasuredWidth();
        int h = popViewRoot.getMeasuredHeight();
        // For example, with a screen 1920px high, an anchor top at 1500, an anchor height of 60
        // and a popup h of 500, only 360 is left below, which is less than 500. The popup
        // therefore opens above, at y = 1500 - 500 + dp2px(5), overlapping the anchor by 5dp.
        boolean showTopStyle = (screenHeight - viewLocation[1] - viewHeight) < h;
        ((RelativeLayout.LayoutParams) vImgBottom.getLayoutParams()).rightMargin = screenWidth - viewLocation[0] - view.getWidth();
        ((RelativeLayout.LayoutParams) vImgTop.getLayoutParams()).rightMargin = screenWidth - viewLocation[0] - view.getWidth();
        //顶部跟随，尖朝下
        if (showTopStyle) {
            vImgBottom.setVisibility(View.VISIBLE);
            vImgTop.setVisibility(View.GONE);
            // x = screenWidth - w pins the popup to the screen's right edge. Each arrow's right
            // margin equals the gap from the anchor's right edge to the screen edge, for example
            // 1080 - 1000 - 40 = 40, which lines the arrow up with the anchor's right edge.
            location[0] = screenWidth - w;
            location[1] = viewLocation[1] - h + DensityUtil.dp2px(5);
        } else {
            vImgBottom.setVisibility(View.GONE);
            vImgTop.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) vImgBottom.getLayoutParams()).rightMargin = screenWidth - viewLocation[0] - view.getWidth();
            ((RelativeLayout.LayoutParams) vImgTop.getLayoutParams()).rightMargin = screenWidth - viewLocation[0] - view.getWidth();
            location[0] = screenWidth - w;
            // Below the anchor, the popup opens 2dp under the anchor's bottom with the upward
            // arrow shown.
            location[1] = viewLocation[1] + viewHeight + DensityUtil.dp2px(2);
        }
        // x and y are absolute screen pixels from the top-left, matching the values from
        // getLocationOnScreen.
        popView.showAtLocation(view, Gravity.TOP | Gravity.START, location[0], location[1]);
    }


    /**
     * The mode is read at call time, so calling this again restyles an open popup after the mode
     * changes.
     */
    public void updateNightMode() {
        boolean isNightModel = StarNewsSdk.isNightMode();
        if (isNightModel) {
            ViewStyleUtils.applyNightImageTint(vImgTop);
            ViewStyleUtils.applyNightImageTint(vImgBottom);
            ViewStyleUtils.applyAlphaBackground(vContainer, ResourceUtils.getDimensionSize(7));
            ViewStyleUtils.applyTertiaryBackgroundColor(vDivider);
            ViewStyleUtils.applyTextColor(mTvBack);
            ViewStyleUtils.applyImageTint(vImgBack);
            ViewStyleUtils.applyRoundedBackground(vLinearContentBack, ResourceUtils.getDimensionSize(7),
                    ResourceUtils.getDimensionSize(7), 0.0F, 0.0F);
        } else {
            vContainer.setBackgroundResource(R.drawable.news2345_report_pop_shape);
            mTvBack.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
            vDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            vImgTop.setColorFilter(ResourceUtils.getColor(R.color.news2345_B010));
            vImgBottom.setColorFilter(ResourceUtils.getColor(R.color.news2345_B010));
            vLinearContentBack.setBackgroundResource(R.drawable.news2345_bg_report_pop_first_item);
        }
        // The adapters get the flag too, so their rows follow the same mode.
        mItemAdapter.setNightMode(isNightModel);
        mContentAdapter.setNightMode(isNightModel);
    }


    /**
     * Receives the final choice: the text of a first-level item that has no content, or the text
     * of a second-level entry.
     */
    public interface OnPopClickListener {
        void onItemClick(String string);

        void onContentClick(String string);

    }
}
