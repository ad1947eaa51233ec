/*
 * Renders the app-update list as three kinds of rows: a header with the update count and an
 * optional accessibility auto-install tip, one row per App, and a bottom expand row. Each App row
 * shows icon, sizes, versions, changelog, signature warning and a download button. When
 * DownloadManager2 holds a task for the app URL, the row's progress views are bound to that task;
 * otherwise they are reset to an idle label. Changelog expansion is remembered per package in
 * expandedStates so recycled rows restore it. A recommendation panel opens under the single row
 * whose package equals guessPackageName. setUpgradeCallback must be called before expand, ignore
 * or missing-app clicks, since those use the callback without a null check.
 */
package com.melrevik.ui.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticEventBuilder;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.ExpandItem;
import com.melrevik.os.download.HeaderItem;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.detail.DetailActivity;
import com.melrevik.ui.detail.DetailH5Activity;
import com.melrevik.ui.dumpclean.animation.AnimationListenerCallback;
import com.melrevik.ui.widget.ExpandableLayout;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.widget.download.DownloadProgressBtn;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.util.AccessibilityUtil;
import com.melrevik.util.AppUtil;
import com.melrevik.util.ItemHolder;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.RecommendTextProvider;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.BaseAppAdapter;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.ImageLoadHelper;

import java.util.HashSet;
import java.util.List;

/**
 * Row layout and binding are done here; click handling for recommendation slots is supplied from
 * outside through setGuessClickListener.
 */
public class UpdateAdapter extends BaseAppAdapter {

    /**
     * The three row types are 0, 1 and 2, so TYPE_COUNT_MARK (3) doubles as the count returned
     * from getOwnViewTypeCount.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BOTTOM = 2;
    private static final int TYPE_APP = 1;
    private static final int TYPE_COUNT_MARK = 3;
    /**
     * Count printed in the header. It is set from outside and does not follow the size of the item
     * list.
     */
    private int updateCount;
    private UpgradeCallback upgradeCallback;
    private DataCenter installedAppManager;
    private DownloadManager2 downloadManager;
    /**
     * Computed once in the constructor, so closing the tip later does not change it for this
     * adapter instance.
     */
    private boolean showUpdateTip;
    /**
     * When true, apps with mDownPartial == 1 show the full size and the patch size instead of a
     * single full-download size.
     */
    private boolean patchMode = false;
    /**
     * Only the App row whose packageName equals this value gets the recommendation panel; null or
     * empty shows none.
     */
    private String guessPackageName;
    /**
     * Shared by every recommendation slot. It stays null until setGuessClickListener is called,
     * which leaves the slots without a click action.
     */
    private View.OnClickListener guessClickListener;

    UpdateAdapter(final Activity activity) {
        super(activity);
        installedAppManager = DataCenter.getInstance(context);
        downloadManager = DownloadManager2.getInstance();
        // True when more than seven days have passed since the tip was last closed. For example, a
        // close eight days ago gives 8 days > 7 days, so the tip may show again.
        showUpdateTip = System.currentTimeMillis() - AppUtil.getAutoInstallTipCloseTime() > 7 * DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Sets the header count without notifying the list; the new value appears the next time the
     * header is bound.
     */
    void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    /**
     * Like setUpdateCount, this takes effect only when rows are bound again.
     */
    void setPatchMode(boolean isPatch) {
        this.patchMode = isPatch;
    }

    @Override
    public int getOwnViewTypeCount() {
        return TYPE_COUNT_MARK;
    }

    /**
     * Positions inside the item list are classified by the item's class: a HeaderItem gives
     * TYPE_HEADER, an ExpandItem gives TYPE_BOTTOM, and anything else gives TYPE_APP. Positions at
     * or past getItemCount() defer to BaseAppAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);

        if (position < getItemCount()) {
            if (o instanceof HeaderItem) {
                return TYPE_HEADER;
            } else if (o instanceof ExpandItem) {
                return TYPE_BOTTOM;
            } else {
                return TYPE_APP;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Position 0 is never clickable as a list item; every other position follows the base class's
     * rule.
     */
    @Override
    public boolean isEnabled(int position) {
        return position != 0 && super.isEnabled(position);
    }

    /**
     * Fixed tag strings and request codes handed to the BaseAppAdapter hooks. Changing any of them
     * changes what the base class receives.
     */
    @Override
    protected String getDownloadTagPrefix() {
        return "update_fresh_download_";
    }

    @Override
    protected String getClickTag() {
        return "update_fresh_click";
    }

    @Override
    protected String getAllTag() {
        return "update_fresh_all";
    }

    @Override
    protected int getFreshRequestCode() {
        return 72;
    }

    @Override
    protected int getOtherRequestCode() {
        return 75;
    }

    /**
     * Dispatches on the row type. A TYPE_APP row whose item is not an App returns convertView
     * unchanged, and every other type falls through to BaseAppAdapter.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final ItemHolder holder;

        if (type == TYPE_HEADER) {
            holder = ItemHolder.get(context, convertView, parent, R.layout.update_app_header_view, position);
            // The header string resource is a format string filled with updateCount, then parsed
            // as HTML.
            holder.setText(R.id.tv_head, Html.fromHtml(String.format(context.getResources().getString(
                    R.string.update_apps_num_count), updateCount)));

            // The auto-install tip needs more than one row, the seven-day window from
            // showUpdateTip, and AccessibilityUtil's check for the "updatepage_key" key. If any of
            // these fails, content_layout is hidden.
            if (getCount() > 1 && showUpdateTip && AccessibilityUtil.needShowTip("updatepage_key")) {
                holder.setOnClickListener(R.id.open_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticReporter.reportEvent("update_autoinstall_open");
                        AccessibilityUtil.openAccessibilitySettings(context);
                    }
                });
                holder.setOnClickListener(R.id.close_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticReporter.reportEvent("update_autoinstall_close");
                        // Saving the close time is what makes the constructor check on later
                        // adapters keep the tip hidden for seven days; this row itself is hidden
                        // directly on the next line.
                        AppUtil.setAutoInstallTipCloseTime(System.currentTimeMillis());
                        holder.setVisibility(R.id.content_layout, View.GONE);
                    }
                });
            } else {
                holder.setVisibility(R.id.content_layout, View.GONE);
            }

            return holder.getConvertView();
        } else if (type == TYPE_BOTTOM) {
            holder = ItemHolder.get(context, convertView, parent, R.layout.update_list_bottom, position);
            holder.setOnClickListener(R.id.layout_spread, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The expand row only forwards the click. The callback decides what to load or
                    // show.
                    upgradeCallback.onExpandClick();
                }
            });

            return holder.getConvertView();
        }

        if (type == TYPE_APP) {
            Object obj = getItem(position);

            if (obj instanceof App) {
                final App app = (App) obj;
                InstalledApp installedApp = installedAppManager.getInstalledApp(app.packageName);

                if (installedApp == null) {
                    installedApp = new InstalledApp();
                    installedApp.versionName = app.version;
                    installedApp.versionCode = app.versionCode;
                    installedApp.signatures = new HashSet<>();
                    installedApp.signatures.add(app.certMd5);
                }

                holder = ItemHolder.get(context, convertView, parent, R.layout.update_app_list_item, position);
                holder.setImage(R.id.iv_app_icon, UriUtil.parseUriOrNull(app.icon));

                // Patch mode needs both the adapter flag and app.mDownPartial == 1. Otherwise the
                // extra size views are made INVISIBLE rather than GONE, so they still take up
                // space in the layout.
                if (patchMode && app.mDownPartial == 1) {
                    holder.setText(R.id.tv_size, context.getString(R.string.update_patch_down));
                    holder.setText(R.id.tv_all_size, app.fileLength);
                    holder.setText(R.id.tv_patch_size, DownloadCountFormatter.format(app.patch_size));
                    holder.setVisibility(R.id.tv_all_size, View.VISIBLE);
                    holder.setVisibility(R.id.tv_patch_size, View.VISIBLE);
                } else {
                    holder.setText(R.id.tv_size, context.getString(R.string.update_all_down) + app.fileLength);
                    holder.setVisibility(R.id.tv_all_size, View.INVISIBLE);
                    holder.setVisibility(R.id.tv_patch_size, View.INVISIBLE);
                }

                holder.setText(R.id.tv_title, app.title);

                // Version text is written only when both names are non-empty. One leading v or V
                // is stripped in place from both installedApp.versionName and app.version, so the
                // App item itself is changed. For example, "v1.2" and "V1.3" become "1.2" and
                // "1.3", which differ, so the row shows "V1.2" and " --> V1.3".
                if (!TextUtils.isEmpty(installedApp.versionName) &&
                        !TextUtils.isEmpty(app.version)) {
                    if (installedApp.versionName.startsWith("v") || installedApp.versionName.startsWith("V")) {
                        installedApp.versionName = installedApp.versionName.substring(1);
                    }
                    if (app.version.startsWith("v") || app.version.startsWith("V")) {
                        app.version = app.version.substring(1);
                    }
                    if (!app.version.equals(installedApp.versionName)) {
                        holder.setText(R.id.tv_current_version, "V" + installedApp.versionName);
                        holder.setText(R.id.tv_new_version, " --> V" + app.version);
                    } else {
                        // When the names match, NetworkUtils2.formatVersionCode adds each version
                        // code, so the two versions can still be told apart on screen.
                        holder.setText(R.id.tv_current_version,
                                "V" + installedApp.versionName + NetworkUtils2.formatVersionCode(String.valueOf(installedApp.versionCode)));
                        holder.setText(R.id.tv_new_version,
                                " --> V" + app.version + NetworkUtils2.formatVersionCode(String.valueOf(app.versionCode)));
                    }
                }

                // The button carries the hosting activity and the App as keyed tags;
                // bindClickListener is attached to this same button further down.
                View downloadBtn = holder.getView(R.id.tv_download);
                ViewTagger.setKeyedTag(downloadBtn, R.id.hold_activty, this.context);
                holder.setTag(R.id.tv_download, R.id.download_item, app);

                // A ViewStub can only be inflated once, so the inflated panel is cached in the
                // stub's tag and reused when the row is recycled. After inflation, setVisibility
                // on the stub is applied to the inflated panel. On a stub that was never inflated,
                // GONE does nothing.
                ViewStub guessYouLikeViewStub = (ViewStub) holder.getView(R.id.vs_guess_you_like);

                if (!TextUtils.isEmpty(guessPackageName) && guessPackageName.equals(app.packageName)) {
                    LinearLayout guessYouLikeLinearLayout;

                    if (guessYouLikeViewStub.getTag() == null) {
                        guessYouLikeLinearLayout = (LinearLayout)guessYouLikeViewStub.inflate();
                        guessYouLikeViewStub.setTag(guessYouLikeLinearLayout);
                    } else {
                        guessYouLikeLinearLayout = (LinearLayout)guessYouLikeViewStub.getTag();
                    }

                    // The panel shows only for the matching package and only while the app has
                    // recommendation data. Clearing guessYouLikeData hides it on the next bind.
                    if (app.guessYouLikeData == null) {
                        guessYouLikeViewStub.setVisibility(View.GONE);
                    } else {
                        bindGuessYouLike(guessYouLikeLinearLayout, app.guessYouLikeData);
                        guessYouLikeViewStub.setVisibility(View.VISIBLE);
                    }
                } else {
                    guessYouLikeViewStub.setVisibility(View.GONE);
                }

                // The same eleven views later handed to task.bindViews each get the app URL under
                // download_url. Because this is redone on every bind, a recycled row's tags always
                // point at the app it now shows.
                holder.setTag(R.id.tv_download, R.id.download_url, app.url);
                holder.setTag(R.id.ll_introduce_container, R.id.download_url, app.url);
                holder.setTag(R.id.tv_download_size, R.id.download_url, app.url);
                holder.setTag(R.id.ll_download_size_speed, R.id.download_url, app.url);
                holder.setTag(R.id.ll_versions, R.id.download_url, app.url);
                holder.setTag(R.id.pb_progress, R.id.download_url, app.url);
                holder.setTag(R.id.tv_new_version, R.id.download_url, app.url);
                holder.setTag(R.id.tv_current_version, R.id.download_url, app.url);
                holder.setTag(R.id.auto_download_completed, R.id.download_url, app.url);
                holder.setTag(R.id.tv_speed, R.id.download_url, app.url);
                holder.setTag(R.id.tv_left_time, R.id.download_url, app.url);

                ((TextView) holder.getView(R.id.update_introduction_title)).setText("更新内容：");

                // A missing changelog falls back to the empty_introduction string, parsed as HTML.
                CharSequence updateLog = app.updateLog;
                if (TextUtils.isEmpty(updateLog)) {
                    updateLog = Html.fromHtml(context.getString(R.string.empty_introduction));
                }
                bindIntroduction(holder, app, updateLog);

                //应用签名不一致提示应用需要卸载后才能更新
                if (!TextUtils.isEmpty(app.certMd5) && !installedApp.signatures.contains(app.certMd5)) {
                    holder.setVisibility(R.id.tv_signature, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_signature, View.GONE);
                }

                holder.setTag(R.id.tv_download, R.id.download_from_update, "download_from_update");
                // Stores the position minus one, so the row at list position 1 is recorded as 0.
                holder.setTag(R.id.tv_download, R.id.download_position, position - 1);
                holder.setTag(R.id.tv_download, R.id.download_source, 183);
                downloadManager.bindClickListener(holder.getView(R.id.tv_download));

                // The ignore listener reads the row position back from the clicked view's tag as
                // an Integer, and the uninstall listener parses its string form.
                holder.setOnClickListener(R.id.ignore_tv, ignoreClickListener).setTag(position);
                holder.setOnClickListener(R.id.uninstall_tv, uninstallClickListener).setTag(position);

                // An isLM row is disabled and has its item click listener removed;
                // itemClickListener also checks isLM on its own.
                if (!app.isLM) {
                    holder.getConvertView().setEnabled(true);
                    holder.getConvertView().setOnClickListener(itemClickListener);
                } else {
                    holder.getConvertView().setEnabled(false);
                    holder.getConvertView().setOnClickListener(null);
                }

                // A running task for this URL takes over the eleven progress views and gets the
                // activity. With no task, the row is reset to a static label and idle layout.
                DownloadTask task = downloadManager.getTask(app.url);

                if (task != null) {
                    task.bindViews((IProgressCallback) holder.getView(R.id.tv_download),
                            (IProgressCallback) holder.getView(R.id.ll_introduce_container),
                            (IProgressCallback) holder.getView(R.id.tv_download_size),
                            (IProgressCallback) holder.getView(R.id.ll_versions),
                            (IProgressCallback) holder.getView(R.id.tv_current_version),
                            (IProgressCallback) holder.getView(R.id.ll_download_size_speed),
                            (IProgressCallback) holder.getView(R.id.tv_new_version),
                            (IProgressCallback) holder.getView(R.id.tv_speed),
                            (IProgressCallback) holder.getView(R.id.auto_download_completed),
                            (IProgressCallback) holder.getView(R.id.tv_left_time),
                            (IProgressCallback) holder.getView(R.id.pb_progress));
                    task.bindActivity(context);
                } else {
                    // The label is the upgrade text when an update exists, the open text when
                    // installed, and the download text otherwise. Only the upgrade case gets a
                    // click callback, which reports update_singleupdate when the clicked text
                    // equals that same upgrade literal, plus an event builder stored under the
                    // pb_progress key.
                    if (installedAppManager.getAppManager().hasUpdate(app.packageName)) {
                        holder.setText(R.id.tv_download, "升级");
                        holder.setTag(R.id.tv_download, R.id.download_result_click, new DownloadCallback() {
                            @Override
                            public void clickCallback(View view, int type, String text) {
                                if (!TextUtils.isEmpty(text) && "升级".equals(text)) {
                                    StatisticReporter.reportEvent("update_singleupdate");
                                }
                            }

                            @Override
                            public void downloadCallback() {

                            }
                        });
                        holder.setTag(R.id.tv_download, R.id.pb_progress, StatisticEventBuilder.create("update_singleupdate"));
                    } else if (installedAppManager.getAppManager().isInstalled(app.packageName)) {
                        holder.setText(R.id.tv_download, "打开");
                    } else {
                        holder.setText(R.id.tv_download, "下载");
                    }
                    // Style 101 and the visibility resets below restore the idle layout, since a
                    // recycled convertView may last have been bound to a running download.
                    holder.getView(R.id.tv_download).setEnabled(true);
                    ((DownloadStatusView) holder.getView(R.id.tv_download)).setStyle(101);

                    holder.setVisibility(R.id.tv_size, View.VISIBLE);
                    holder.setVisibility(R.id.ll_download_size_speed, View.GONE);
                    holder.setVisibility(R.id.ll_versions, View.VISIBLE);
                    holder.setVisibility(R.id.pb_progress, View.GONE);
                    holder.setVisibility(R.id.tv_new_version, View.VISIBLE);
                    holder.setVisibility(R.id.tv_current_version, View.VISIBLE);
                    holder.setVisibility(R.id.auto_download_completed, View.GONE);
                }

                // Only the last position in the item list hides its wide divider.
                if (getItemCount() - 1 == position) {
                    holder.setVisibility(R.id.wide_divider, View.GONE);
                } else {
                    holder.setVisibility(R.id.wide_divider, View.VISIBLE);
                }

                return holder.getConvertView();
            }

            return convertView;
        }

        return super.getView(position, convertView, parent);
    }

    /**
     * Counts only the backing item list, and treats a null list as empty.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keyed by package name and holding only true values: an entry is added when expansion starts
     * and removed when collapse starts. A missing key means collapsed, and the map survives row
     * recycling.
     */
    private final ArrayMap<String, Boolean> expandedStates = new ArrayMap<>();

    /**
     * The annotation covers View.setRotation, which needs API level 11. Binding is skipped when
     * the holder or app is null or the package name is empty, because the expanded state is keyed
     * by that name.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void bindIntroduction(ItemHolder holder, final App app, final CharSequence content) {
        if (holder == null || app == null || TextUtils.isEmpty(app.packageName)) {
            return;
        }

        final String packageName = app.packageName;
        final ExpandableLayout expandableLayout = (ExpandableLayout) holder.getView(R.id.ex_layout);
        final TextView head = (TextView) holder.getView(R.id.update_introduction_head);
        final TextView content0 = (TextView) holder.getView(R.id.update_introduction_content);
        final LinearLayout tip = (LinearLayout) holder.getView(R.id.ll_update_tip);
        final ImageView indicator = (ImageView) holder.getView(R.id.update_indicator);
        // restore the remembered expanded state of this package
        Boolean isExpandable = expandedStates.get(packageName);

        // The remembered state is applied without animation so a scrolled or recycled row appears
        // in its final state at once: expanded rows hide the one-line head and turn the arrow 180
        // degrees.
        if (isExpandable != null && isExpandable) {
            expandableLayout.expandWithoutAnimation();
            head.setVisibility(View.INVISIBLE);
            indicator.setRotation(180f);
        } else {
            expandableLayout.collapseWithoutAnimation();
            head.setVisibility(View.VISIBLE);
            indicator.setRotation(0f);
        }

        // The head drops all line breaks to form a one-line preview, while the full content turns
        // them into <br>. "\r\n" is replaced before "\r" and "\n", so "a\r\nb" becomes "a<br>b"
        // rather than "a<br><br>b". Empty content leaves both texts as they were.
        if (!TextUtils.isEmpty(content)) {
            head.setText(Html.fromHtml(content.toString()
                    .replace("\r\n", "")
                    .replace("\r", "")
                    .replace("\n", "")
                    .trim()));
            content0.setText(Html.fromHtml(content.toString()
                    .replace("\r\n", "<br>")
                    .replace("\r", "<br>")
                    .replace("\n", "<br>")));
        }

        //expand the touch region
        Rect r = new Rect();
        // Uses the tip's hit rectangle as it is at bind time and extends its top upward by 14dp. A
        // view holds only one TouchDelegate, so this replaces any earlier one on the parent.
        tip.getHitRect(r);
        r.top -= DensityUtil2.dp2px(14.0F);
        TouchDelegate touchDelegate = new TouchDelegate(r, tip);

        ((View) tip.getParent()).setTouchDelegate(touchDelegate);

        // The arrow rotation is chosen from the current state, and the layout is toggled as the
        // rotation starts. The expand and collapse listeners below start their own rotations as
        // well.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator;
                if (expandableLayout.isExpanded()) {
                    animator = ObjectAnimator.ofFloat(indicator, "rotation", 180f, 360f);
                } else {
                    animator = ObjectAnimator.ofFloat(indicator, "rotation", 0f, 180f);
                }
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        expandableLayout.toggle();
                    }
                });
                animator.start();
            }
        });

        // On collapse, the package's entry is removed at once, but the one-line head reappears
        // only when the animation ends, after the content has closed.
        expandableLayout.setListenerCollapse(new AnimationListenerCallback() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                expandedStates.remove(packageName);

                ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "rotation", 180f, 360f);

                animator.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                head.setVisibility(View.VISIBLE);
            }
        });

        // On expand, the state is saved and the head is hidden as soon as the animation starts, so
        // the preview does not overlap the opening content.
        expandableLayout.setListenerExpand(new AnimationListenerCallback() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                expandedStates.put(packageName, true);

                ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "rotation", 0f, 180f);

                animator.start();

                head.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Confirming dismisses the dialog and passes the package name to filterUnknownPkg, so
     * upgradeCallback must be set.
     */
    private void showMissingAppDialog(final App app) {
        if (app == null) {
            return;
        }

        final MarketDialog dialog = new MarketDialog(context);

        dialog.setDialogTitle(R.string.alert).setDialogMessage("该应用不存在")
                .setConfirmButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        upgradeCallback.filterUnknownPkg(app.packageName);
                    }
                }).show();
    }

    /**
     * guessYouLikeData is cleared before ignoreUpdate, so the recommendation panel stays hidden
     * for this app on later binds even if ignoring fails. onUpgradeIgnore is called only when
     * ignoreUpdate returns true.
     */
    private View.OnClickListener ignoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Integer position = (Integer) view.getTag();
            if (position < getItemCount()) {
                Object object = getItem(position);
                if (object instanceof App) {
                    App app = (App) object;
                    app.guessYouLikeData = null;
                    if (DataCenter.getInstance(context.getApplicationContext()).ignoreUpdate(app)) {
                        upgradeCallback.onUpgradeIgnore();
                    }
                }
            }
        }
    };

    /**
     * The uninstall screen is opened with ACTION_DELETE and a package: URI only when
     * PackageManager finds the package. A null result or NameNotFoundException shows the
     * missing-app dialog instead.
     */
    private View.OnClickListener uninstallClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null) {
                int itemPosition = Integer.parseInt(tag.toString());
                if (itemPosition < getItemCount()) {
                    Object obj = getItem(itemPosition);
                    if (obj instanceof App) {
                        App app = (App) obj;
                        Uri uri = Uri.parse("package:" + app.packageName);

                        try {
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(app.packageName, 0);
                            if (packageInfo != null) {
                                Intent intent = new Intent("android.intent.action.DELETE", uri);
                                context.startActivity(intent);
                            } else {
                                showMissingAppDialog(app);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            showMissingAppDialog(app);
                        }
                    }
                }
            }
        }
    };

    /**
     * The clicked convertView's tag must be its ItemHolder. Clicks on this app's own package and
     * on isLM apps do nothing. A non-empty detailH5Url opens DetailH5Activity with that URL;
     * otherwise DetailActivity opens. Both pass the App under its simple class name and from_where
     * 183.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ItemHolder itemHolder = (ItemHolder)view.getTag();
            int position = itemHolder.getPosition();
            if (position < getItemCount()) {
                Object obj = getItem(position);
                if (obj instanceof App) {
                    App app = (App) obj;
                    if (!ActivityLifecycleManager.getContext().getPackageName().equals(app.packageName)) {
                        if (!app.isLM) {
                            if(app.detailH5Url != null && !TextUtils.isEmpty(app.detailH5Url)){
                                Intent intent = new Intent(ActivityLifecycleManager.getContext(), DetailH5Activity.class);
                                intent.putExtra("url", app.detailH5Url);
                                intent.putExtra(App.class.getSimpleName(), app);
                                intent.putExtra("from_where", 183);
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context, DetailActivity.class);
                                intent.putExtra(App.class.getSimpleName(), app);
                                intent.putExtra("from_where", 183);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    };

    void setUpgradeCallback(UpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }

    /**
     * Events raised from row clicks: the bottom expand row, a successful ignore, and confirming
     * the missing-app dialog.
     */
    interface UpgradeCallback {
        void onUpgradeIgnore();

        void onExpandClick();

        void filterUnknownPkg(final String pkgName);
    }

    /**
     * The position is used as the item id, so ids are not stable when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row shows collapsed the next time it is bound.
     */
    void clearExpandedStates() {
        if (expandedStates != null) {
            expandedStates.clear();
        }
    }

    /**
     * Each slot's title, icon and download button are looked up by the same ids inside that slot,
     * and the three arrays share the slot index i.
     */
    private void bindGuessYouLike(LinearLayout guessYouLikeLinearLayout, final List<App> guessYouLikes) {
        if (guessYouLikeLinearLayout == null || guessYouLikes == null) {
            return;
        }

        TextView text = (TextView)guessYouLikeLinearLayout.findViewById(R.id.guess_you_like_title);
        text.setText(RecommendTextProvider.getTitle());

        LinearLayout[] linearLayouts = new LinearLayout[] {
            (LinearLayout)guessYouLikeLinearLayout.findViewById(R.id.app_0),
            (LinearLayout)guessYouLikeLinearLayout.findViewById(R.id.app_1),
            (LinearLayout)guessYouLikeLinearLayout.findViewById(R.id.app_2),
            (LinearLayout)guessYouLikeLinearLayout.findViewById(R.id.app_3)
        };

        TextView[] titles = new TextView[] {
            (TextView)linearLayouts[0].findViewById(R.id.tv_title),
            (TextView)linearLayouts[1].findViewById(R.id.tv_title),
            (TextView)linearLayouts[2].findViewById(R.id.tv_title),
            (TextView)linearLayouts[3].findViewById(R.id.tv_title)
        };

        ImageView[] icons = new ImageView[] {
            (ImageView)linearLayouts[0].findViewById(R.id.iv_app_icon),
            (ImageView)linearLayouts[1].findViewById(R.id.iv_app_icon),
            (ImageView)linearLayouts[2].findViewById(R.id.iv_app_icon),
            (ImageView)linearLayouts[3].findViewById(R.id.iv_app_icon)
        };

        DownloadProgressBtn[] downloads = new DownloadProgressBtn[] {
            (DownloadProgressBtn)linearLayouts[0].findViewById(R.id.tv_download),
            (DownloadProgressBtn)linearLayouts[1].findViewById(R.id.tv_download),
            (DownloadProgressBtn)linearLayouts[2].findViewById(R.id.tv_download),
            (DownloadProgressBtn)linearLayouts[3].findViewById(R.id.tv_download)
        };

        // Binds up to four slots, one per layout app_0 to app_3. Slots without an entry are
        // hidden and extra entries are ignored.
        for (int i = 0; i < icons.length; ++i) {
            if (i >= guessYouLikes.size()) {
                linearLayouts[i].setVisibility(View.GONE);
                continue;
            }
            linearLayouts[i].setVisibility(View.VISIBLE);
            App appRecom = guessYouLikes.get(i);
            // Writes the slot index into the recommended App itself.
            appRecom.appPos = i;

            ImageLoadHelper.loadImage(context, icons[i], appRecom.icon, "");
            titles[i].setText(appRecom.title);
            titles[i].requestLayout();

            downloads[i].setTag(R.id.download_item, appRecom);
            downloads[i].setTag(R.id.download_url, appRecom.url);
            // Recommendation buttons use download source 117, while update rows use 183.
            downloads[i].setTag(R.id.download_source, 117);
            ViewTagger.setKeyedTag(downloads[i], R.id.hold_activty, context);
            downloadManager.bindClickListener(downloads[i]);

            if (!TextUtils.isEmpty(appRecom.extraInfo)) {
                // Called on every bind of a slot whose App has non-empty extraInfo, with this
                // adapter passed along.
                ExposureLog.getInstance().addExposure(appRecom.extraInfo, this);
            }

            DownloadTask task = downloadManager.getTask(appRecom.url);

            if (task != null) {
                task.bindViews(new IProgressCallback[] { downloads[i] });
                task.bindActivity(context);
            } else {
                // With no running task, resetStyle clears any progress look left from a recycled
                // slot before the label is set: update, start or download, by install state. Only
                // the not-installed case attaches a callback, and it reports
                // update_userlike_download when the clicked text equals the download literal.
                downloads[i].resetStyle();

                if (installedAppManager.getAppManager().hasUpdate(appRecom.packageName)) {
                    downloads[i].setDownloadText(R.string.update);
                } else if (installedAppManager.getAppManager().isInstalled(appRecom.packageName)) {
                    downloads[i].setDownloadText(R.string.download_start);
                } else {
                    downloads[i].setDownloadText(R.string.appstore_download);
                    downloads[i].setTag(R.id.download_result_click, new DownloadCallback() {
                        @Override
                        public void clickCallback(View view, int type, String text) {
                            if (!TextUtils.isEmpty(text) && "下载".equals(text)) {
                                StatisticReporter.reportEvent("update_userlike_download");
                            }
                        }

                        @Override
                        public void downloadCallback() {

                        }
                    });
                }
            }

            // The slot's plain tag is set to a fixed event string and its keyed tag to the App,
            // for the shared guessClickListener.
            linearLayouts[i].setTag("update_userlike_click");
            linearLayouts[i].setTag(R.id.guess_you_like_app, appRecom);
            linearLayouts[i].setOnClickListener(guessClickListener);
        }
    }

    void setGuessClickListener(View.OnClickListener listener) {
        guessClickListener = listener;
    }

    /**
     * Notifies the list so every row is bound again, which moves the recommendation panel to the
     * new package's row. Only one package can hold it at a time.
     */
    void setGuessPackageName(final String packageName) {
        guessPackageName = packageName;
        super.notifyDataSetChanged();
    }
}
