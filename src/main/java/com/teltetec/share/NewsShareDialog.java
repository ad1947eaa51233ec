/*
 * Shows a bottom-anchored share board with one or two rows of share targets, taken in order from
 * NewsShareAction.getSupportedMedias(), and a cancel bar under them. Builder gathers the activity,
 * bitmap, texts, URL and report ids, and build() creates the dialog. onCreate inflates the root
 * layout and reads night mode during super.show(), so show() must build the rows after it and then
 * run the slide-in animation. Tapping a target reports the choice and then opens the system
 * chooser, copies the link, or hands the bitmap to ShareImageCompressTask; the dialog is then
 * dismissed.
 */
package com.teltetec.share;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.log.NewsLog;
import com.teltetec.report.ReportHelper;
import com.teltetec.share.api.NewsShareAction;
import com.teltetec.share.api.NewsShareMedia;
import com.teltetec.utils.ClipboardUtil;
import com.teltetec.utils.ContextUtils2;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

public class NewsShareDialog extends Dialog {
    /**
     * Root layout from onCreate; it is null until the dialog has been shown once, and a tap on it
     * dismisses the dialog.
     */
    private RelativeLayout mShareContainer;
    /**
     * Read once in onCreate and used afterwards by every view builder to pick the night or day
     * icons, colours and backgrounds.
     */
    private boolean mIsNightMode;
    private Builder mBuilder;

    /**
     * Private, so Builder.build() is the only way to create the dialog, and it has already
     * rejected a null or finishing activity.
     */
    private NewsShareDialog(@NonNull Activity context, Builder builder) {
        super(context, R.style.News2345_ShareDialog);
        setCanceledOnTouchOutside(true);
        mBuilder = builder;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * 用空白占位view补齐一行，使每行保持4个等宽的格子
     */
    private void addHolderView(LinearLayout shareContainer) {
        // The second row is null when four or fewer targets are supported, so getShareContainer
        // can pass it here without checking.
        if(shareContainer == null) {
            return;
        }
        int childCount = shareContainer.getChildCount();
        int expectCount = 4;
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // Adds one empty weighted cell for each missing slot, so the real cells keep a quarter of
        // the width. Example: six targets give a second row with 2 children, and the loop adds 2
        // placeholders.
        for(int i = childCount; i < expectCount; i++) {
            ShareMediaView shareMediaView = new ShareMediaView(StarNewsSdk.getContext());
            shareMediaView.setLayoutParams(layoutParams);

            shareContainer.addView(shareMediaView);
            // Runs after addView, which keeps the inflated child; clearing its background leaves
            // the placeholder blank.
            shareMediaView.findViewById(R.id.share_cell_container).setBackground(null);
        }
    }

    private LinearLayout getCloseContainer() {
        LinearLayout shareCloseContainer = new LinearLayout(StarNewsSdk.getContext());
        shareCloseContainer.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_share_board_close_bg));
        // Night mode swaps the drawable set just above for a rounded background in the transparent
        // colour; day mode sets the same drawable again.
        if (mIsNightMode) {
            int color = ResourceUtils.getColor(R.color.news2345_transparent);
            ViewStyleUtils.applyRoundedBackgroundColor(shareCloseContainer, color, 0, 0, ResourceUtils.dpToPx(14), ResourceUtils.dpToPx(14));
        } else {
            shareCloseContainer.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_share_board_close_bg));
        }
        shareCloseContainer.setGravity(Gravity.CENTER);

        // Full width and a fixed 50dp height, with a 7dp top margin separating it from the share
        // rows.
        LinearLayout.LayoutParams container = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_50dp));
        container.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_7dp), 0, 0);
        shareCloseContainer.setLayoutParams(container);

        TextView closeText = new TextView(StarNewsSdk.getContext());
        closeText.setText(ResourceUtils.getString(R.string.news2345_share_board_cannel));
        closeText.setTextSize(16);
        if(mIsNightMode) {
            ViewStyleUtils.applyShareTextColor(closeText);
        } else {
            closeText.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
        }
        shareCloseContainer.addView(closeText);
        shareCloseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return shareCloseContainer;

    }

    /**
     * 超过4个分享方式时返回两行的分享样式
     */
    private LinearLayout[] getShareContainer() {
        LinearLayout firstLayout = new LinearLayout(StarNewsSdk.getContext());
        firstLayout.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_5dp), 0, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_5dp), 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        LinearLayout secondLayout = null;
        // A second row exists only for more than four targets; with four or fewer, everything fits
        // on one row.
        if(NewsShareAction.getSupportedMedias().size() > 4) {
            secondLayout = new LinearLayout(StarNewsSdk.getContext());
            secondLayout.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_5dp), 0, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_5dp), 0);
        }

        int index = 0;
        // Iteration order decides cell position: the first four created views fill row one, and
        // every later view goes to row two.
        for(final NewsShareMedia media : NewsShareAction.getSupportedMedias()) {
            View shareView = null;
            if (media == NewsShareMedia.WECHAT) {
                ShareMediaView shareMediaView = new ShareMediaView(StarNewsSdk.getContext());
                shareMediaView.setLayoutParams(layoutParams);
                shareMediaView.setText(ResourceUtils.getString(R.string.news2345_share_wechat));
                shareMediaView.setImage(mIsNightMode ? R.drawable.news2345_share_wechat_night : R.drawable.news2345_share_wechat);

                shareView = shareMediaView;
            } else if (media == NewsShareMedia.WECHAT_CIRCLE) {
                ShareMediaView shareMediaView = new ShareMediaView(StarNewsSdk.getContext());
                shareMediaView.setLayoutParams(layoutParams);
                shareMediaView.setText(ResourceUtils.getString(R.string.news2345_share_wechat_circle));
                shareMediaView.setImage(mIsNightMode ? R.drawable.news2345_share_wechat_circle_night : R.drawable.news2345_share_wechat_circle);

                shareView = shareMediaView;
            } else if (media == NewsShareMedia.QQ) {
                ShareMediaView shareMediaView = new ShareMediaView(StarNewsSdk.getContext());
                shareMediaView.setLayoutParams(layoutParams);
                shareMediaView.setText(ResourceUtils.getString(R.string.news2345_share_qq));
                shareMediaView.setImage(mIsNightMode ? R.drawable.news2345_share_qq_night : R.drawable.news2345_share_qq);
                shareView = shareMediaView;
            } else if (media == NewsShareMedia.QQ_CIRCLE) {
                ShareMediaView shareMediaView = new ShareMediaView(StarNewsSdk.getContext());
                shareMediaView.setLayoutParams(layoutParams);
                shareMediaView.setText(ResourceUtils.getString(R.string.news2345_share_qq_circle));
                shareMediaView.setImage(mIsNightMode ? R.drawable.news2345_share_qq_circle_night : R.drawable.news2345_share_qq_circle);
                shareView = shareMediaView;
            } else if (media == NewsShareMedia.SYS_SHARE) {
                ShareMediaView shareMediaView = new ShareMediaView(StarNewsSdk.getContext());
                shareMediaView.setLayoutParams(layoutParams);
                shareMediaView.setText(ResourceUtils.getString(R.string.news2345_share_sys_share));
                if (!mIsNightMode) {
                    shareMediaView.setImage(R.drawable.news2345_share_sys_share);
                } else {
                    // mutate() gives this drawable its own state, so the tint does not change
                    // other users of the same resource.
                    Drawable sysShareNight = ResourceUtils.getDrawable(R.drawable.news2345_share_sys_share).mutate();
                    ViewStyleUtils.applyDrawableTint(sysShareNight);
                    shareMediaView.setImage(sysShareNight);
                }
                shareView = shareMediaView;
            } else if (media == NewsShareMedia.COPY_LINK) {
                ShareMediaView shareMediaView = new ShareMediaView(StarNewsSdk.getContext());
                shareMediaView.setLayoutParams(layoutParams);
                shareMediaView.setText(ResourceUtils.getString(R.string.news2345_share_copy_link));
                if (!mIsNightMode) {
                    shareMediaView.setImage(R.drawable.news2345_share_copy_link);
                } else {
                    Drawable copyLinkNight = ResourceUtils.getDrawable(R.drawable.news2345_share_copy_link).mutate();
                    ViewStyleUtils.applyDrawableTint(copyLinkNight);
                    shareMediaView.setImage(copyLinkNight);
                }
                shareView = shareMediaView;
            } else {
                // An unsupported media gets no view, and index is not advanced, so it does not
                // take a slot.
                NewsLog.error("\u4e0d\u652f\u6301\u5206\u4eab\u7c7b\u578b\u4e3a" + media);
            }
            if (shareView != null) {
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBuilder != null) {
                            // Both reports run before the activity check, so the tap is recorded
                            // even when no share follows.
                            reportStatisticsEvent(media);
                            ReportHelper.reportShare(mBuilder.mediaId, mBuilder.title, mBuilder.url, mBuilder.newsId, media, mBuilder.sdkDatabox,mBuilder.databox);
                            // If the hosting activity has gone away, nothing is launched and the
                            // board just closes.
                            if (!ContextUtils2.isActivityAlive(mBuilder.activity)) {
                                dismiss();
                                return;
                            }

                            if (media == NewsShareMedia.SYS_SHARE) {
                                //系统分享
                                boolean success = true;
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mBuilder.activity.getString(R.string.news2345_share));
                                // Content and URL are joined with no separator; content stays null
                                // unless setContent got a non-empty value, and is then left out so
                                // only the URL is shared.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, (mBuilder.content == null ? "" : mBuilder.content) + mBuilder.url);
                                // The chooser is launched with the new-task flag.
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    // Any exception from startActivity counts as a failure.
                                    // Success only means the chooser opened, not that the user
                                    // finished sharing.
                                    mBuilder.activity.startActivity(Intent.createChooser(shareIntent, mBuilder.activity.getString(R.string.news2345_share)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    success = false;
                                }
                                if (success) {
                                    if (mBuilder.callback != null) {
                                        mBuilder.callback.onSuccess(media);
                                    }
                                } else {
                                    if (mBuilder.callback != null) {
                                        mBuilder.callback.onFail(media);
                                    }
                                }
                            } else if (media == NewsShareMedia.COPY_LINK) {
                                //拷贝链接
                                if (ContextUtils2.isActivityAlive(mBuilder.activity)) {
                                    // A toast and onSuccess follow only when ClipboardUtil reports
                                    // that the copy worked; otherwise onFail is called.
                                    boolean success = ClipboardUtil.copyText(mBuilder.activity, mBuilder.url);
                                    if (success) {
                                        Toast.makeText(mBuilder.activity, R.string.news2345_copy_url_success, Toast.LENGTH_SHORT).show();
                                        if (mBuilder.callback != null) {
                                            mBuilder.callback.onSuccess(media);
                                        }
                                    } else {
                                        if (mBuilder.callback != null) {
                                            mBuilder.callback.onFail(media);
                                        }
                                    }
                                }
                            } else {
                                // Every other target, such as the WeChat and QQ ones, needs an
                                // image file: the task writes mBuilder.bitmap off the main thread
                                // and then calls NewsShareAction.onNewsShare with the texts and
                                // the callback.
                                new ShareImageCompressTask(mBuilder.activity, media, mBuilder.title, mBuilder.content, mBuilder.url, mBuilder.callback).execute(mBuilder.bitmap);
                            }
                            // Dismisses after every branch; the compress task shows its own
                            // loading dialog, so the board does not have to stay open.
                            dismiss();
                        }
                    }
                });
                // 只有4个或者4个以下的，所有图标都放在一行
                if (index < 4) {
                    firstLayout.addView(shareView);
                } else {
                    if(secondLayout != null) {
                        secondLayout.addView(shareView);
                    }
                }
                index++;
            }
        }

        // Pads both rows to four cells; a null second row is ignored.
        addHolderView(firstLayout);
        addHolderView(secondLayout);
        // Always two entries; the second is null when there is no second row, and showMediaView
        // skips nulls.
        return new LinearLayout[]{firstLayout, secondLayout};
    }

    private void performAnim() {
        Window window = getWindow();
        if (window != null) {
            // Makes the window fill the screen, so the root container covers everything and taps
            // outside the board reach its dismiss listener.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        // Despite its name, this moves the board upward from 360dp below its place to 15dp above
        // it in 200ms, slowing down at the end.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mShareContainer, "translationY", ResourceUtils.getDimension(R.dimen.news2345_dimen_360dp), -ResourceUtils.getDimension(R.dimen.news2345_dimen_15dp));
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(200);

        // Settles the board from 15dp above its place back to 0 in another 200ms.
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(mShareContainer, "translationY", -ResourceUtils.getDimension(R.dimen.news2345_dimen_15dp), 0);
        alphaAnimator2.setDuration(200);

        // Fades the board in over 400ms, the combined length of both moves.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(mShareContainer, View.ALPHA, 0.0F, 1.0F);
        scaleAnimator.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        // Every Builder call is relative to the first animator: the fade starts with the first
        // move and the second move starts after it, so the whole run takes 400ms.
        set.play(alphaAnimator).before(alphaAnimator2).with(scaleAnimator);
        set.start();
    }

    /**
     * Maps each known media to its event label; any other media sends no event.
     */
    private void reportStatisticsEvent(NewsShareMedia mMedia) {
        String result = null;
        if (mMedia == NewsShareMedia.WECHAT) {
            result = "wechat";
        } else if (mMedia == NewsShareMedia.WECHAT_CIRCLE) {
            result = "moments";
        } else if (mMedia == NewsShareMedia.QQ) {
            result = "qq";
        } else if (mMedia == NewsShareMedia.QQ_CIRCLE) {
            result = "zone";
        } else if (mMedia == NewsShareMedia.SYS_SHARE) {
            result = "sys";
        } else if (mMedia == NewsShareMedia.COPY_LINK) {
            result = "copy";
        } else {
            return;
        }
        EventTracker.onEvent("share_cat", result);
    }

    public boolean isShouldShowShareDialog() {
        // getShareContainer reads the list without a null check, so callers check this before
        // show().
        return NewsShareAction.getSupportedMedias() != null && !NewsShareAction.getSupportedMedias().isEmpty();
    }

    /**
     * 设置状态栏透明
     */
    private void setTranslucentStatus() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // On API 21 and above, content is laid out under a transparent status bar; older versions
        // get a translucent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window flags are in place when the layout is first
        // set.
        setTranslucentStatus();
        setContentView(R.layout.news2345_share_board);
        // The layout must contain this id as a RelativeLayout, or the cast fails.
        mShareContainer = (RelativeLayout) findViewById(R.id.news_share_container);
        mShareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Read after the layout exists but before show() builds the views that depend on it.
        mIsNightMode = StarNewsSdk.isNightMode();
    }

    private void showMediaView() {
        // Null until onCreate has run, which is why show() calls this after super.show().
        if (mShareContainer != null) {
            LinearLayout ll = new LinearLayout(StarNewsSdk.getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            if (mIsNightMode) {
                ViewStyleUtils.applyShareBoardBackground(ll);
            } else {
                ll.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_share_board_bg));
            }
            ll.setPadding(0, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_14dp), 0, 0);

            // Only non-null rows are added, so with four or fewer targets the board holds one row
            // and then the cancel bar.
            LinearLayout[] shareContainers = getShareContainer();
            for(LinearLayout shareContainer : shareContainers) {
                if(shareContainer != null) {
                    ll.addView(shareContainer);
                }
            }

            ll.addView(getCloseContainer());

            mShareContainer.addView(ll);
            // addView gave the board default RelativeLayout params; these are changed to full
            // width and wrapped height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate the first time, which sets mShareContainer and mIsNightMode;
        // the views can only be built after that, and the animation runs once they exist.
        super.show();
        showMediaView();
        performAnim();
    }


    /**
     * Collects everything a share needs; each setter returns this for chaining, and the dialog
     * reads these fields directly when a target is tapped.
     */
    public static class Builder {
        /**
         * Used as the dialog's context and to launch the chooser, copy to the clipboard and start
         * the compress task.
         */
        private Activity activity;
        private Bitmap bitmap;
        private String mediaId;
        private String title;
        private String content;
        private String url;
        private String newsId;
        private String databox;
        private String sdkDatabox;

        private NewsShareCallback callback;

        public NewsShareDialog build() {
            if (activity == null || activity.isFinishing()) {
                NewsLog.error("share build acitivity is null");
                // Callers must handle null; no dialog is made for a missing or finishing activity.
                return null;
            }
            NewsShareDialog newsShareDialog = new NewsShareDialog(activity, this);
            return newsShareDialog;
        }


        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setSdkDatabox(String mSdkDatabox) {
            this.sdkDatabox = mSdkDatabox;
            return this;
        }

        public Builder setDatabox(String databox) {
            this.databox = databox;
            return this;
        }

        public Builder setShareCallback(NewsShareCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setNewsId(String mNewsId) {
            // An empty id is ignored and any earlier value is kept.
            if (!TextUtils.isEmpty(mNewsId)) {
                this.newsId = mNewsId;
            }
            return this;
        }

        public Builder setTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                // An empty title is replaced by the default share title, so title is only null if
                // this setter is never called.
                title = ResourceUtils.getString(R.string.news2345_share_title_default);

            }
            this.title = title;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setContent(String content) {
            if (!TextUtils.isEmpty(content)) {
                // Wraps the text in a string resource; empty input is ignored, so content stays
                // null if no non-empty text is ever given.
                this.content = ResourceUtils.getString(R.string.news2345_share_content, content);
            }
            return this;
        }

        public Builder setUrl(String urlWeb) {
            this.url = urlWeb;
            return this;
        }

        public Builder setMediaId(String mMediaId) {
            this.mediaId = mMediaId;
            return this;
        }
    }
}
