/*
 * Shows a bottom-aligned dialog where the user picks why they dislike a news item, in two levels:
 * a list of tip strings and, for a tip that has sub-entries, a list of content strings.
 * bindNewsItem drives everything. It calls show() first, which runs onCreate and finds the views,
 * and then builds adapters, wires the clicks, applies colours and plays the entrance animation.
 * The choice is reported through UnlikeCallback, either as a tip that has no sub-entries or as a
 * content entry. Tapping the root view dismisses the dialog.
 */
package com.teltetec.news.detailpage.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.dependencies.smartrefresh.layout.util.DensityUtil;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.report.popup.ReportContentAdapter;
import com.teltetec.news.list.report.popup.ReportTipsAdapter;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.ArrayList;
import java.util.List;

public class UnlikeDialog extends Dialog {
    private RelativeLayout contentContainer;
    private RecyclerView tipsList;
    private RecyclerView contentList;
    private LinearLayout contentLayout;
    private LinearLayout contentBackLayout;
    private ImageView backButton;
    private TextView cancelText;
    private View divider;

    private ReportContentAdapter contentAdapter;
    private ReportTipsAdapter tipsAdapter;
    private UnlikeCallback callback;

    /**
     * Uses the shared dialog style and pins the window to the bottom of the screen.
     */
    public UnlikeDialog(@NonNull Context context) {
        super(context, R.style.News2345_ShareDialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * 沉浸式状态栏
     */
    private void applyTransparentStatusBar() {
        // Called before setContentView. From API 21 content is laid out behind a transparent
        // status bar, and on older versions the translucent-status flag is used.
        Window window = getWindow();
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Five or more entries set 253dp, and three or fewer set 153dp. Exactly four leaves the
     * current height unchanged, which is either the layout's value or whatever an earlier call
     * set. For example, six tips give 253dp, and then two contents give 153dp on the content
     * layout. The cast requires the view's parent to be a RelativeLayout.
     */
    private void adjustListHeight(List<String> tips, View recycler) {
        if (tips.size() >= 5) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
            p.height = DensityUtil.dp2px(253);
        } else if (tips.size() <= 3) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
            p.height = DensityUtil.dp2px(153);
        }
    }

    /**
     * Reads the SDK night flag at bind time. It must run after bindNewsItem has created both
     * adapters, because both are told the flag.
     */
    private void applyNightMode() {
        boolean isNight = StarNewsSdk.isNightMode();

        if (isNight) {
            ViewStyleUtils.applyAlphaBackground(contentContainer, ResourceUtils.getColor(7));
            ViewStyleUtils.applyTertiaryBackgroundColor(divider);
            ViewStyleUtils.applyTextColor(cancelText);
            ViewStyleUtils.applyImageTint(backButton);
        } else {
            contentContainer.setBackgroundResource(R.drawable.news2345_report_pop_shape);

            cancelText.setTextColor(ResourceUtils.getColorRes(R.color.news2345_333333));

            divider.setBackgroundColor(ResourceUtils.getColorRes(R.color.news2345_e6e6e6));
        }


        tipsAdapter.setNightMode(isNight);
        contentAdapter.setNightMode(isNight);
    }

    public void setUnlikeCallback(UnlikeCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing is shown when the item has no tips. show() comes before any view access, because the
     * dialog's views are found in onCreate on first show. Adapters and listeners are rebuilt on
     * every call.
     */
    public void bindNewsItem(NewsItem item) {
        if (item == null || item.iGetReportTips() == null) return;
        if (item.iGetReportTips().size() <= 0) {
            return;
        } else {
            show();
        }
        final List<NewsListDataReportTipsModel> reportTips = item.iGetReportTips();
        tipsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        contentList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        tipsAdapter = new ReportTipsAdapter();
        tipsList.setAdapter(tipsAdapter);
        contentAdapter = new ReportContentAdapter();
        contentList.setAdapter(contentAdapter);

        // Null models and empty tip strings are dropped, so the height is sized from the filtered
        // count, not the raw list.
        final List<String> tips = new ArrayList<>();
        if (reportTips != null && reportTips.size() > 0) {
            for (NewsListDataReportTipsModel model : reportTips) {
                if (model != null && !TextUtils.isEmpty(model.item)) {
                    tips.add(model.item);
                }
            }
        }
        adjustListHeight(tips, tipsList);

        // Going back from the content list restores the tip list and recomputes its height from
        // the tips.
        contentBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tipsList.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                adjustListHeight(tips, tipsList);
            }
        });

        // The model whose item equals the tapped tip and has at least one content entry is used,
        // and if several match, the last one wins. When one is found, the content list is shown
        // and the dialog stays open. Otherwise the tip is reported and the dialog dismissed, even
        // without a callback.
        tipsAdapter.setListener(new ReportTipsAdapter.OnItemClickListener() {
            @Override public void onItemClick(String tip) {
                if (reportTips != null) {
                    List<String> contents = null;
                    for (NewsListDataReportTipsModel model : reportTips) {
                        if (model != null && TextUtils.equals(model.item, tip) &&
                                model.content != null && model.content.size() > 0) {
                            contents = model.content;
                        }
                    }
                    if (contents != null && contents.size() > 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        tipsList.setVisibility(View.GONE);
                        contentAdapter.setItems(contents);
                        adjustListHeight(contents, contentLayout);
                        return;
                    } else {
                        if (callback != null) {
                            callback.onTipSelected(tip);
                        }
                    }
                }
                dismiss();
            }
        });

        // Without a callback, tapping a content entry neither reports nor dismisses.
        contentAdapter.setItemClickListener(new ReportContentAdapter.OnItemClickListener() {
            @Override public void onItemClick(String content) {
                if (callback != null) {
                    callback.onContentSelected(content);
                    dismiss();
                }
            }
        });

        // Every bind starts on the tip list. The tips adapter receives the whole item and derives
        // its own rows from it.
        tipsList.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        tipsAdapter.setReportData(item);

        applyNightMode();
        playEntranceAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyTransparentStatusBar();

        setContentView(R.layout.news2345_dialog_unlike);

        contentContainer = (RelativeLayout) findViewById(R.id.rel_container);
        tipsList = (RecyclerView) findViewById(R.id.recycler_item);
        contentList = (RecyclerView) findViewById(R.id.recycler_content);
        contentLayout = (LinearLayout) findViewById(R.id.linear_content);
        contentBackLayout = (LinearLayout) findViewById(R.id.linear_content_back);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cancelText = (TextView) findViewById(R.id.tv_content_cancel);
        divider = findViewById(R.id.divider);

        findViewById(R.id.rel_root).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The window is widened to match-parent so that the root view, whose tap dismisses the dialog,
     * covers the screen. The container slides up from 360dp below to 15dp above its place over
     * 200ms with deceleration, then settles back to 0 over the next 200ms. The fade from 0 to 1
     * starts with the first slide and lasts 400ms, covering both phases.
     */
    private void playEntranceAnimation() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(contentContainer, "translationY",
                ResourceUtils.getDimen(R.dimen.news2345_dimen_360dp),
                -ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp));
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(200);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(contentContainer, "translationY",
                -ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp),
                0);
        animator2.setDuration(200);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(contentContainer, View.ALPHA, 0.0F, 1.0F);
        animator3.setDuration(400);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animator1).before(animator2).with(animator3);
        animSet.start();
    }

    /**
     * onTipSelected receives a tip that has no sub-entries, and onContentSelected receives an
     * entry chosen from a tip's content list.
     */
    public interface UnlikeCallback {
        void onTipSelected(String tip);

        void onContentSelected(String content);
    }
}
