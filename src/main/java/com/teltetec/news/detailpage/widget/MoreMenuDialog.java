/*
 * Bottom-sheet dialog for a news detail page that offers font size, night mode, no-picture mode,
 * report, refresh and copy-link actions. Views are looked up in onCreate, which Dialog runs on the
 * first show. After that, every show reapplies the day or night styling, hides the report panel
 * and plays the slide-in animation. Clicks go through onClick, and every action there except
 * report dismisses the dialog. Report swaps the main content for a ReportPanel, whose Callback
 * closes the dialog once a report is sent. Font size picks are stored in PrefsHelper under
 * "FontSize" as a value from 1 to 5.
 */
package com.teltetec.news.detailpage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.teltetec.R;
import com.teltetec.api.IStarNightModeListener;
import com.teltetec.api.IStarNoPictureListener;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppCallbacks;
import com.teltetec.news.detailpage.ui.FontSizeDialog;
import com.teltetec.news.detailpage.widget.wordsizebar.RangeBar;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.utils.ContextUtils2;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ToastUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * @description 处理详情页“更多”菜单，
 *               包含字号调节、夜间模式、无图模式、举报、刷新、复制链接等入口。
 */
public class MoreMenuDialog extends Dialog implements View.OnClickListener, ReportPanel.Callback {

    /**
     * Host activity. It is checked for liveness before the no-picture follow-up work and owns the
     * no-picture choice dialog, because this dialog is already dismissed by then.
     */
    private Activity activity;
    /**
     * Close icon inside the collapse area. It is restyled per theme but never gets a click
     * listener of its own.
     */
    ImageView backButton;
    Button refreshButton;
    /**
     * Collapse area whose click dismisses the dialog. Each show sets its selected state to the
     * night mode flag.
     */
    View dismissArea;
    private ToggleButton nightModeToggle;
    private ToggleButton noPictureToggle;
    ToggleButton copyMenuItem;
    ToggleButton reportToggle;
    private String newsSource;
    /**
     * Main menu panel. It is hidden while the report panel is up, and animateIn makes it visible
     * again on the next show.
     */
    View moreContent;
    /**
     * Full-window root that carries the slide-in animation and dismisses the dialog when a click
     * lands on it. ReportPanel also searches this view tree.
     */
    private View contentRoot;
    /**
     * Created in initViews, so it stays null until onCreate has run.
     */
    private ReportPanel reportPanel;
    private String newsUrl;
    RangeBar fontSizeBar;  // 字号滑杆，允许用户即时调整字号。

    /**
     * Host callbacks. This may be null, and every use is guarded.
     */
    private Listener listener;
    /**
     * These article fields are only stored here and handed to the ReportPanel constructor.
     */
    private String newsId;
    private String newsCategory;
    private String shareUrl;
    private String shareTitle;

    /**
     * Only stores the arguments and sets up the window. The views are not inflated until onCreate,
     * so nothing that touches them may run here.
     */
    public MoreMenuDialog(@NonNull Activity activity, Listener listener, String newsId,
                   String newsCategory, String newsSource, String newsUrl,
                   String shareUrl, String shareTitle) {
        super(activity, R.style.News2345_ShareDialog);
        setCanceledOnTouchOutside(true);
        // getWindow can return null, hence the guard. Bottom gravity anchors the sheet to the
        // lower edge of the screen.
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setGravity(Gravity.BOTTOM);
        }

        this.activity = activity;
        this.listener = listener;
        this.newsId = newsId;
        this.newsCategory = newsCategory;
        this.newsSource = newsSource;
        this.newsUrl = newsUrl;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
    }

    /**
     * Runs after super.show(), so the views exist. It stretches the window to full screen, then
     * plays two 200 ms steps back to back. First contentRoot rises with deceleration from 360dp
     * below its place to 20dp above it. Then it settles from -20dp to 0, about 400 ms in all.
     */
    private void animateIn() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        // 从底部升起。
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(contentRoot,
                "translationY", ResourceUtils.getDimension(R.dimen.news2345_dimen_360dp),
                -ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp));
        translationY1.setInterpolator(new DecelerateInterpolator());
        translationY1.setDuration(200);

        // 紧接着回弹到最终位置。
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(contentRoot,
                "translationY", -ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp), 0);
        translationY2.setDuration(200);
        // Restores the main panel in case the last session ended on the report panel.
        moreContent.setVisibility(View.VISIBLE);

        // 刷新一次字号滑杆。
        if (fontSizeBar != null) {
            fontSizeBar.postInvalidate();
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // before() starts the settle step only after the rise ends; both animators drive the same
        // translationY property.
        animatorSet.play(translationY1).before(translationY2);
        animatorSet.start();
    }

    /**
     * Called from initViews after the bar is looked up. If the layout has no bar, this method does
     * nothing.
     */
    private void initFontSizeBar() {
        if (fontSizeBar == null) {
            return;
        }
        // 字号滑杆是一个五档的滑块，初始位置取自已保存的字号。
        int index = Math.max(PrefsHelper.getInt("FontSize", 1) - 1, 0);
        // Stored values run 1 to 5, while the bar indexes run 0 to 4. A stored 3 gives index 2,
        // and a missing value defaults to 1, which gives index 0. Math.max only clamps the low
        // end.
        fontSizeBar.setInitIndex(index);
        // Five ticks match the 1 to 5 clamp applied in onIndexChanged.
        fontSizeBar.setTickCount(5);

        // 设置滑块刻度的高度和线条粗细。
        fontSizeBar.setTickHeight(ResourceUtils.getDimension(R.dimen.news2345_dimen_2dp));
        fontSizeBar.setBarWeight(ResourceUtils.getDimension(R.dimen.news2345_dimen_1dp));

        // 选择变化后保存字号并通知监听器。
        fontSizeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChanged(RangeBar rangeBar, int index) {
                // 下标从 0 开始，因此 +1 后再限制在 1 到 5 之间。
                int newIndex = index + 1;
                // Keeps the stored value inside 1 to 5 even for an index outside the five ticks.
                // For example, index 4 gives 5, and an index of 7 would also give 5.
                if (newIndex > 5) {
                    newIndex = 5;
                }
                if (newIndex < 1) {
                    newIndex = 1;
                }

                // 保存用户的字号偏好。
                PrefsHelper.setInt("FontSize", newIndex);

                // The preference is saved first, so the global AppCallbacks font size callback and
                // then the Listener both run with the new value already stored. Both receive the 1
                // to 5 value, not the bar index.
                if (AppCallbacks.fontSizeCallback != null) {
                    AppCallbacks.fontSizeCallback.onChangeFontSize(newIndex);
                }

                if (listener != null) {
                    listener.onFontSizeChanged(newIndex);
                }
            }
        });
    }

    /**
     * Called on every show, so the menu follows StarNewsSdk.isNightMode() as it stands at that
     * moment. Night mode styles the views through ViewStyleUtils helpers, and day mode uses fixed
     * drawables and colors. In both modes the no-picture toggle gets the accent highlight only
     * while StarNewsSdk.isNoPicture() is true.
     */
    private void applyNightModeTheme() {
        // 按日夜间模式设置菜单背景、按钮图标及文字颜色。
        boolean nightMode = StarNewsSdk.isNightMode();
        if (nightMode) {
            ViewStyleUtils.applyShareBoardBackground(moreContent);

            // Transparent background with radii 0, 0, 14 dp and 14 dp, in the order ViewStyleUtils
            // takes them.
            ViewStyleUtils.applyRoundedSecondaryBackground(dismissArea,
                    ResourceUtils.getColor(R.color.news2345_transparent), 0, 0, ResourceUtils.dpToPx(14), ResourceUtils.dpToPx(14));

            ViewStyleUtils.applyGradientBackground(refreshButton);
            ViewStyleUtils.applyGradientBackground(copyMenuItem);
            ViewStyleUtils.applyGradientBackground(reportToggle);
            ViewStyleUtils.applyGradientBackground(nightModeToggle);
            ViewStyleUtils.applyGradientBackground(noPictureToggle);

            ViewStyleUtils.applySecondaryTextTint(refreshButton);
            ViewStyleUtils.applySecondaryTextTint(copyMenuItem);
            ViewStyleUtils.applySecondaryTextTint(reportToggle);
            ViewStyleUtils.applySecondaryImageTint(backButton);
            ViewStyleUtils.applyTertiaryTextColor(refreshButton);
            ViewStyleUtils.applyTertiaryTextColor(copyMenuItem);
            ViewStyleUtils.applyTertiaryTextColor(reportToggle);
            // This branch runs only in night mode, so the night toggle always gets the accent
            // highlight here.
            ViewStyleUtils.applyAccentTextCompoundTint(nightModeToggle);
            ViewStyleUtils.applyPrimaryTextColor(nightModeToggle);

            if (StarNewsSdk.isNoPicture()) {
                ViewStyleUtils.applyAccentTextCompoundTint(noPictureToggle);
                ViewStyleUtils.applyPrimaryTextColor(noPictureToggle);
            } else {
                ViewStyleUtils.applyTertiaryTextColor(noPictureToggle);
                ViewStyleUtils.applySecondaryTextTint(noPictureToggle);
            }
        } else {
            // Day mode resets each view with explicit resources, which replaces any night styling
            // left from an earlier show.
            moreContent.setBackgroundResource(R.drawable.news2345_menu_bg);
            refreshButton.setBackgroundResource(R.drawable.news2345_menu_item_bg);
            copyMenuItem.setBackgroundResource(R.drawable.news2345_menu_item_bg);

            reportToggle.setBackgroundResource(R.drawable.news2345_menu_item_bg);
            nightModeToggle.setBackgroundResource(R.drawable.news2345_menu_item_bg);
            noPictureToggle.setBackgroundResource(R.drawable.news2345_menu_item_bg);

            dismissArea.setBackgroundResource(R.drawable.news2345_menu_close_bg);

            ViewStyleUtils.applyTextCompoundTint(refreshButton, ResourceUtils.getColor(R.color.news2345_share_item_text));
            ViewStyleUtils.applyTextCompoundTint(copyMenuItem, ResourceUtils.getColor(R.color.news2345_share_item_text));
            ViewStyleUtils.applyTextCompoundTint(reportToggle, ResourceUtils.getColor(R.color.news2345_share_item_text));

            // 关闭按钮图标
            backButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_menu_close));

            refreshButton.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));
            copyMenuItem.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));
            reportToggle.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));

            if (StarNewsSdk.isNoPicture()) {
                ViewStyleUtils.applyAccentTextCompoundTint(noPictureToggle);
                ViewStyleUtils.applyPrimaryTextColor(noPictureToggle);
            } else {
                ViewStyleUtils.applyTextCompoundTint(noPictureToggle, ResourceUtils.getColor(R.color.news2345_share_item_text));
                noPictureToggle.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));
            }

            // In day mode the night toggle is never highlighted.
            ViewStyleUtils.applyTextCompoundTint(nightModeToggle, ResourceUtils.getColor(R.color.news2345_share_item_text));
            nightModeToggle.setTextColor(ResourceUtils.getColor(R.color.news2345_title_color));
        }

        // 同步字号滑杆与收起区域的日夜间状态。
        if (fontSizeBar != null) {
            fontSizeBar.setNightMode(nightMode);
        }

        if (dismissArea != null) {
            dismissArea.setSelected(nightMode);
        }
    }

    /**
     * Called in onCreate before setContentView. On API 21 and above, the layout extends under a
     * transparent status bar; below that, only a translucent status bar is requested.
     */
    private void setupWindowFlags() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }

        // 沉浸式状态栏配置。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Needs setContentView to have run. Looks up the views, builds the ReportPanel over
     * contentRoot, sets up the font bar and sends all menu item clicks to onClick.
     */
    private void initViews() {
        contentRoot = this.findViewById(R.id.rl_content);// 菜单根布局
        // Taps that reach the root itself, because no child view consumed them, close the dialog.
        contentRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dismissArea = this.findViewById(R.id.news2345_news_more_pop_hide);// 收起按钮
        copyMenuItem = (ToggleButton) this.findViewById(R.id.news2345_news_menu_copy);// 复制
        moreContent = contentRoot.findViewById(R.id.news2345_more_content);// 内容区域

        backButton = (ImageView) contentRoot.findViewById(R.id.iv_back);// 关闭图标

        noPictureToggle = (ToggleButton) contentRoot.findViewById(R.id.news2345_news_menu_no_picture);
        nightModeToggle = (ToggleButton) contentRoot.findViewById(R.id.news2345_news_menu_night_mode);
        reportToggle = (ToggleButton) this.findViewById(R.id.news2345_news_menu_report);// 举报
        refreshButton = (Button) this.findViewById(R.id.news2345_news_menu_refresh); // 刷新按钮
        fontSizeBar = (RangeBar) this.findViewById(R.id.news2345_news_word_size_bar);
        // ReportPanel looks up its views inside contentRoot, so the report layout must be part of
        // this dialog's layout.
        reportPanel = new ReportPanel(contentRoot, this, newsId, newsCategory, newsSource, newsUrl, shareUrl, shareTitle);
        initFontSizeBar();
        refreshButton.setOnClickListener(this);
        reportToggle.setOnClickListener(this);
        copyMenuItem.setOnClickListener(this);
        dismissArea.setOnClickListener(this);
        noPictureToggle.setOnClickListener(this);
        nightModeToggle.setOnClickListener(this);
        // The no-picture and night toggles are forced visible only when the host has set a
        // bookmarks listener. Otherwise they keep the visibility given in the layout.
        if (StarNewsSdk.getCustomBrowseSettings().getBookmarksListener() != null) {
            noPictureToggle.setVisibility(View.VISIBLE);
            nightModeToggle.setVisibility(View.VISIBLE);
        }
        // The report panel starts hidden, and show() hides it again each time.
        reportPanel.setVisibility(View.GONE);
    }

    /**
     * Used by the refresh item. The listener is told first, and then the dialog closes.
     */
    private void closeAndNotify() {
        if (listener != null) {
            listener.onRefresh();
        }
        dismiss();
    }

    /**
     * ReportPanel calls this after sending a report, which closes the whole menu.
     */
    @Override
    public void onReportSubmitted() {
        dismiss();
    }

    /**
     * A null view or an id that matches no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.news2345_news_menu_copy) {// 复制
            if (listener != null) {
                listener.onCopyUrl();
            }
            // The success toast appears whether or not a listener is set to do the copy.
            Toast.makeText(StarNewsSdk.getContext(), R.string.news2345_copy_url_success, Toast.LENGTH_SHORT).show();
            this.dismiss();
        } else if (id == R.id.news2345_news_menu_refresh) {// 刷新
            closeAndNotify();
        } else if (id == R.id.news2345_news_menu_report) {// 举报
            // 切换为举报面板。
            moreContent.setVisibility(View.GONE);
            // The dialog stays open, and moreContent comes back only on the next show().
            reportPanel.showWithAnimation();
        } else if (id == R.id.news2345_news_more_pop_hide) {// 隐藏
            this.dismiss();
        } else if (id == R.id.news2345_news_menu_no_picture) {// 无图模式
            // The dialog is dismissed first, so the follow-up work targets the activity, which is
            // checked for liveness before any dialog or resource use.
            this.dismiss();
            final IStarNoPictureListener mNoPictureListener = StarNewsSdk.getStarNoPictureListener();
            // Type 1 opens a chooser whose selection becomes the status. Any other type writes
            // status 1 directly.
            if (StarNewsSdk.getNoPictureType() == 1) {
                if (!ContextUtils2.isActivityAlive(activity)) {
                    return;
                }

                // 弹出对话框让用户选择无图模式。
                final FontSizeDialog fontSizeDialog = new FontSizeDialog(activity);
                fontSizeDialog.setOnSizeSelectedListener(new FontSizeDialog.OnSizeSelectedListener() {
                    @Override
                    public void onSizeSelected(int type) {
                        // Checked again inside the callback because the user may pick after the
                        // activity has finished.
                        if (!ContextUtils2.isContextAlive(activity)) {
                            return;
                        }
                        // 3 表示从不显示图片
                        StarNewsSdk.setNoPictureStatus(type);
                        if (mNoPictureListener != null) {
                            mNoPictureListener.setNoPictureStatus(type);
                        }

                        Drawable drawable;
                        // Marks the toggle with the selected icon. The toast text then depends on
                        // whether the chosen type is 3.
                        drawable = activity.getResources().getDrawable(R.drawable.news2345_icon_no_picture_select);
                        noPictureToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                        ToastUtils.showText(activity, type == 3 ?
                                activity.getResources().getString(R.string.news2345_never_image_text_toast)
                                :
                                activity.getResources().getString(R.string.news2345_only_data_image_text_toast)
                        );
                    }
                });
                fontSizeDialog.show();
            } else {
                if (!ContextUtils2.isContextAlive(activity)) {
                    return;
                }
                Drawable drawable;
                drawable = activity.getResources().getDrawable(R.drawable.news2345_icon_no_picture_unselect);
                noPictureToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                // Status 1 is written and announced only when a host no-picture listener exists.
                // Without one, only the icon changes.
                if (mNoPictureListener != null) {
                    StarNewsSdk.setNoPictureStatus(1);
                    mNoPictureListener.setNoPictureStatus(1);
                    ToastUtils.showText(activity, activity.getResources().getString(R.string.news2345_more_no_picture_hint));
                }
            }
        } else if (id == R.id.news2345_news_menu_night_mode) {// 夜间模式
            this.dismiss();
            // Flips the SDK flag. The menu itself is restyled from the new flag on its next
            // show().
            boolean isNightMode = !StarNewsSdk.isNightMode();
            StarNewsSdk.setNightMode(isNightMode);
            final IStarNightModeListener mNightModeListener = StarNewsSdk.getStarNightModeListener();
            if (mNightModeListener != null) {
                // 通知宿主切换日夜间模式。
                mNightModeListener.setNightMode(activity, isNightMode);
            }
        }
    }

    /**
     * Dialog runs this once, inside the first show(), before show() continues. Window flags go
     * before the content, and initViews needs the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFlags();
        setContentView(R.layout.news2345_newsdetail_dialog_container);
        initViews();
    }

    /**
     * super.show() comes first because it triggers onCreate on first use, and reportPanel and the
     * views are null before that.
     */
    @Override
    public void show() {
        super.show();
        applyNightModeTheme();
        // The dialog always reopens on the main menu, even if the last session ended on the report
        // panel.
        reportPanel.setVisibility(View.GONE);
        animateIn();
    }

    /**
     * Host callbacks. onFontSizeChanged receives the clamped 1 to 5 value, not the bar index.
     */
    public interface Listener {
        void onFontSizeChanged(int newIndex);

        void onCopyUrl();

        void onRefresh();
    }
}
