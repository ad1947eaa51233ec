/*
 * Controls the report-reason panel: four reason items, a title and dividers, all found under the
 * root view passed to the constructor. showWithAnimation makes the panel visible, applies day or
 * night styling and slides it up, and setVisibility lets the owner hide it. A click on a reason
 * sends that item's text with the article fields through ReportHelper. It then shows a success
 * toast, records a tracking event and calls Callback.onReportSubmitted.
 */
package com.teltetec.news.detailpage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.report.ReportHelper;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ThrottleUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * @description 负责处理举报面板的入场动画、主题适配及举报结果上报。
 */
public class ReportPanel implements View.OnClickListener {

    /**
     * Container searched for every panel view. Click listeners go on the four reason views right
     * away in the constructor, so those ids must be present.
     */
    private View rootView;
    // 四个举报理由的文本按钮。
    TextView lowReportView;
    TextView errorReportView;
    TextView illegalReportView;
    TextView plagiarismReportView;
    // 举报面板容器及其分割线。
    View contentView;
    TextView titleView;
    View topDivider;
    View firstDivider;
    View secondDivider;
    View thirdDivider;
    /**
     * This field and the other string fields are forwarded unchanged to
     * ReportHelper.reportDislikeDetail.
     */
    private String newsUrl;
    /**
     * Notified after each report is sent. It may be null.
     */
    private Callback dismissCallback;
    private String newsChannel;
    private String newsId;
    private String newsCategory;
    private String shareTitle;
    private String shareUrl;

    /**
     * Only binds views and listeners. Styling waits for showWithAnimation, so the panel keeps its
     * layout styling until it is first shown.
     */
    public ReportPanel(View rootView, Callback callback, String url,
                String channel, String docId, String category,
                String shareTitle, String shareUrl) {
        this.newsUrl = url;
        this.rootView = rootView;
        this.dismissCallback = callback;
        this.newsChannel = channel;
        this.newsId = docId;
        this.newsCategory = category;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;

        // 依次拿到举报相关的标题、按钮和分割线。
        lowReportView = (TextView) this.rootView.findViewById(R.id.news2345_report_low);
        errorReportView = (TextView) this.rootView.findViewById(R.id.news2345_report_error);
        illegalReportView = (TextView) this.rootView.findViewById(R.id.news2345_report_illegal);
        plagiarismReportView = (TextView) this.rootView.findViewById(R.id.news2345_report_plagiarism);
        contentView = this.rootView.findViewById(R.id.news2345_report_content);
        titleView = (TextView) this.rootView.findViewById(R.id.news2345_report_title);
        topDivider = this.rootView.findViewById(R.id.divider);
        firstDivider = this.rootView.findViewById(R.id.news2345_divider1);
        secondDivider = this.rootView.findViewById(R.id.news2345_divider2);
        thirdDivider = this.rootView.findViewById(R.id.news2345_divider3);

        // 为每个举报选项都绑定点击事件。
        lowReportView.setOnClickListener(this);
        errorReportView.setOnClickListener(this);
        illegalReportView.setOnClickListener(this);
        plagiarismReportView.setOnClickListener(this);
    }

    /**
     * Runs on every showWithAnimation, so the panel follows the night mode flag at that moment.
     * Night mode uses ViewStyleUtils helpers and accent divider colors. Day mode sets fixed
     * resources, with a separate background for the last item.
     */
    private void applyTheme() {
        if (StarNewsSdk.isNightMode()) {
            ViewStyleUtils.applyShareBoardBackground(contentView);

            ViewStyleUtils.applyGradientBackground(lowReportView);
            ViewStyleUtils.applyGradientBackground(errorReportView);
            ViewStyleUtils.applyGradientBackground(illegalReportView);
            // 最后一个举报按钮使用底部圆角背景。
            ViewStyleUtils.applyRoundedSecondaryBackground(plagiarismReportView,
                    ResourceUtils.getColor(R.color.news2345_transparent), 0, 0, ResourceUtils.dpToPx(14), ResourceUtils.dpToPx(14));

            ViewStyleUtils.applySecondaryTextTint(titleView);
            ViewStyleUtils.applySecondaryTextTint(lowReportView);
            ViewStyleUtils.applySecondaryTextTint(errorReportView);
            ViewStyleUtils.applySecondaryTextTint(illegalReportView);
            ViewStyleUtils.applySecondaryTextTint(plagiarismReportView);

            ViewStyleUtils.applyAccentBackgroundColor(topDivider);
            ViewStyleUtils.applyAccentBackgroundColor(firstDivider);
            ViewStyleUtils.applyAccentBackgroundColor(secondDivider);
            ViewStyleUtils.applyAccentBackgroundColor(thirdDivider);
        } else {
            contentView.setBackgroundResource(R.drawable.news2345_menu_bg);

            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));

            lowReportView.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));
            lowReportView.setBackgroundResource(R.drawable.news2345_bg_report_text);

            errorReportView.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));
            errorReportView.setBackgroundResource(R.drawable.news2345_bg_report_text);

            illegalReportView.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));
            illegalReportView.setBackgroundResource(R.drawable.news2345_bg_report_text);

            plagiarismReportView.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));
            plagiarismReportView.setBackgroundResource(R.drawable.news2345_bg_last_report_text);

            topDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            firstDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            secondDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            thirdDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
        }
    }

    /**
     * Returns early when the content view is missing. The panel is made visible and themed before
     * it moves. The motion is two 200 ms steps run in sequence by before(): a decelerating rise
     * from 300dp below to 20dp above, then a settle to 0.
     */
    public void showWithAnimation() {
        if (contentView == null) {
            return;
        }
        // 做一个从下向上的入场动画。
        contentView.setVisibility(View.VISIBLE);
        applyTheme();
        // 从屏幕底部偏移处弹出。
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(contentView,
                "translationY", ResourceUtils.getDimension(R.dimen.news2345_dimen_300dp),
                -ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp));
        slideUp.setInterpolator(new DecelerateInterpolator());
        slideUp.setDuration(200);

        // 再回弹到最终位置。
        ObjectAnimator settleIn = ObjectAnimator.ofFloat(contentView,
                "translationY", -ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp), 0);
        settleIn.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(slideUp).before(settleIn);
        animatorSet.start();
    }

    /**
     * Null-safe visibility setter that the owner uses to hide the panel on each show.
     */
    public void setVisibility(int v) {
        if (contentView != null) {
            contentView.setVisibility(v);
        }
    }

    /**
     * A null view does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // 短时间内只允许触发一次上报，防止连点。
        if (ThrottleUtils.isWithinInterval(200L)) {
            return;
        }

        // 取被点击举报项的文案作为举报原因。
        String reportText = "";
        int clickId = v.getId();
        if (clickId == R.id.news2345_report_low) {
            reportText = lowReportView.getText().toString();
        } else if (clickId == R.id.news2345_report_illegal) {
            reportText = illegalReportView.getText().toString();
        } else if (clickId == R.id.news2345_report_error) {
            reportText = errorReportView.getText().toString();
        } else if (clickId == R.id.news2345_report_plagiarism) {
            reportText = plagiarismReportView.getText().toString();
        }
        // The report is sent before the toast, the tracking event and the callback run.
        ReportHelper.reportDislikeDetail(newsUrl, reportText, newsChannel, newsId, newsCategory,
                shareTitle, shareUrl);
        // 弹出提示并回调到上层。
        Toast.makeText(StarNewsSdk.getContext(),
                ResourceUtils.getString(R.string.news2345_report_success), Toast.LENGTH_SHORT).show();
        EventTracker.track("report_click", "page");
        if (dismissCallback != null) {
            dismissCallback.onReportSubmitted();
        }
    }

    /**
     * Implemented by MoreMenuDialog, which dismisses itself in onReportSubmitted.
     */
    public interface Callback {

        void onReportSubmitted();
    }
}
