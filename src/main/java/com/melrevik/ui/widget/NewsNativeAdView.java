/*
 * Hosts one news feed ad inside the ad SDK's container. The constructors inflate a fixed layout
 * and keep references to its icon, texts, image and container. loadAd hides the container,
 * requests ads and passes the first downloadable entry to the listener's onExposure; bindAd takes
 * an entry, fills the views, shows the container, reports the show and wires the download button's
 * clicks to the listener's onClick. The listener is held in a field and is checked for null before
 * each call.
 */
package com.melrevik.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.we.bean.DataEntity;
import com.we.bean.FeedAdRequestParams;
import com.we.interfaces.DataLoadListener;
import com.we.model.AdTaskModel;
import com.we.sdk.bean.AdClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewsNativeAdView extends NativeAdContainer {
    private View adContainer;
    private SimpleDraweeView appIcon;
    private TextView titleView,contentView;
    private ImageView adImage;
    private AdStateListener adStateListener;

    public NewsNativeAdView(Context context) {
        super(context);
        initViews(context);
    }

    public NewsNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewsNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating without attaching and then adding the root keeps the layout's own params and
        // makes it this view's child.
        View root = inflater.inflate(R.layout.layout_news_ad, this, false);
        adContainer = root.findViewById(R.id.fl_news_ad);
        appIcon = (SimpleDraweeView) root.findViewById(R.id.iv_app_icon);
        titleView = (TextView) root.findViewById(R.id.tv_news_ad_title);
        contentView = (TextView) root.findViewById(R.id.tv_news_ad_content);
        adImage = (ImageView)root.findViewById(R.id.iv_news_ad);
        addView(root);
    }

    /**
     * Gives the icon 8 dp padding and 4 dp rounded corners; rounding is applied only if the drawee
     * hierarchy exists.
     */
    public void styleAppIcon() {
        if(appIcon!=null){
            appIcon.setPadding(DensityUtil2.dpToPx(8.0f),DensityUtil2.dpToPx(8.0f),DensityUtil2.dpToPx(8.0f),DensityUtil2.dpToPx(8.0f));
            RoundingParams roundingParams = RoundingParams.fromCornersRadius((float) DensityUtil2.dpToPx(4.0f));
            if (appIcon.getHierarchy() != null)
                appIcon.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public void loadAd(final Activity activity) {
        // An invalid activity returns at once, leaving visibility unchanged.
        if (ActivityUtils.isActivityInvalid(activity)) return;
        if(!AppUtil.isNewsAdEnabled()){
            adContainer.setVisibility(GONE);
            return;
        }
        // The container stays hidden until bindAd shows it.
        adContainer.setVisibility(View.GONE);
        FeedAdRequestParams params = new FeedAdRequestParams.Builder()
                .setSubSenseIds(getSubSenseIds())
                .setCategory("lock")
                .setPage(1)
                .setAdShowType(1)
                .build();
        AdTaskModel.getAd(activity, params, new DataLoadListener() {
            @Override
            public void onSuccess(final Object dataSource) {
                // Unchecked cast: the SDK result is assumed to be a list of DataEntity.
                exposeFirstDownloaded((List<DataEntity>) dataSource);
            }

            // A failed request leaves the container hidden and tells nobody.
            @Override
            public void onFail(Throwable throwable) {

            }

            // Only the first non-null entry that isDownload reports is exposed; if none qualifies,
            // the listener is not called.
            public void exposeFirstDownloaded(List<DataEntity> dataSource) {
                if (dataSource != null) {
                    for (DataEntity dataEntity : dataSource) {
                        if (dataEntity == null) continue;
                        if (dataEntity.isDownload()) {//仅曝光一次
                            if (adStateListener != null) {
                                adStateListener.onExposure(dataEntity);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    private String getSubSenseIds() {
        String subSenseIds = AppUtil.getNewsAdSubSenseIds();
        // Falls back to a fixed id when the configured value is empty.
        return TextUtils.isEmpty(subSenseIds)? "10068001" : subSenseIds;
    }
    public void bindAd(DataEntity dataEntity){
        // A null entry just hides the ad.
        if (dataEntity == null) {
            adContainer.setVisibility(GONE);
            return;
        }
        if (!TextUtils.isEmpty(dataEntity.getAppIcon()) && appIcon != null)
            appIcon.setImageURI(com.facebook.common.util.UriUtil.parseUriOrNull(dataEntity.getAppIcon()));
        if (titleView != null && contentView != null) {
            // With no app name and no source, the ad title goes in the title line and the content
            // line is hidden. Otherwise the title line shows the app name, or else the source, and
            // the content line shows the ad title; e.g. name "X", title "Z" gives "X" over "Z". If
            // the title is empty here, the content line keeps its earlier visibility.
            if (TextUtils.isEmpty(dataEntity.getAppName()) && TextUtils.isEmpty(dataEntity.getSource())) {
                if (!TextUtils.isEmpty(dataEntity.getTitle())) {
                    titleView.setText(dataEntity.getTitle());
                }
                contentView.setVisibility(GONE);
            } else {
                if (!TextUtils.isEmpty(dataEntity.getAppName())) {
                    titleView.setText(dataEntity.getAppName());
                } else if (!TextUtils.isEmpty(dataEntity.getSource())) {
                    titleView.setText(dataEntity.getSource());
                }
                if (!TextUtils.isEmpty(dataEntity.getTitle())) {
                    contentView.setText(dataEntity.getTitle());
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (adImage != null) {
            adImage.setVisibility(View.VISIBLE);
        }
        adContainer.setVisibility(View.VISIBLE);
        DataEntity clickEntity = dataEntity;
        // Reports the impression against this container once the views are filled and visible.
        clickEntity.postAdShow(this);
        List<View> clickViewList = new ArrayList<>();
        // The download button is the only view registered for clicks; it is looked up anywhere
        // under this view.
        final View downloadButton = findViewById(R.id.cb_news_ad);
        clickViewList.add(downloadButton);
        // Both the plain click and the creative click end in the same onClick.
        dataEntity.registerAdClickListener(this,clickViewList,new FrameLayout.LayoutParams(0,0),new AdClickListener() {
            @Override
            public void onAdClicked(View clickView) {
                if (adStateListener != null) {
                    adStateListener.onClick();
                }
            }
            @Override
            public void onAdCreativeClick(View creativeView) {
                if (adStateListener != null) {
                    adStateListener.onClick();
                }
            }

            @Override
            public void onRegisterDownloadListener() {

            }
        });
    }
    /**
     * Replaces any earlier listener; null stops both callbacks.
     */
    public void setAdStateListener(AdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    public interface AdStateListener {
        void onExposure(DataEntity dataEntity);

        void onClick();
    }
}
