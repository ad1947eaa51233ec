/*
 * Shows the picks list of the soft tab: a four-column app list whose header holds three topic
 * images and five shortcut icons. createHeaderView builds the header once. buildMidIcons makes
 * five default icons and overwrites them from the server icon list when that list holds exactly
 * five, and bindMidIcons places each icon into the slot its position names. Icon data arriving
 * later through showAllIcons replaces softIcons and rebinds the slots, while onTopicListLoaded
 * fills or hides the topic area. A tap on a slot hands its tagged IconAd to AdClickHandler and
 * reports its click event.
 */
package com.melrevik.ui.home.soft;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.AllIconEntity;
import com.melrevik.data.model.BaseIconInfo;
import com.melrevik.data.model.IconAd;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.library.util.statistic.StatisticEventBuilder;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.melrevik.ui.common.applist.SeniorAppListFragment2;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.util.AdDrawableUtil;
import com.melrevik.util.AdClickHandler;
import com.app.cache.AppListData;
import com.app.cache.AppListPresenter4;
import com.app.cache.ImageLoadHelper;
import com.app.cache.SoftListPresenter;

import java.util.ArrayList;
import java.util.List;

public class SoftListFragment extends SeniorAppListFragment2 {

    private TextView positionOneText, positionTwoText, positionThreeText, positionFourText, positionFiveText;
    private RelativeLayout midLayout1, midLayout2, midLayout3, midLayout4, midLayout5;
    private ImageView midImage1, midImage2, midImage3, midImage4, midImage5;
    /**
     * Server icon list used by buildMidIcons; it is first read in createHeaderView and replaced in
     * showAllIcons.
     */
    private List<BaseIconInfo> softIcons;

    /**
     * Topic image slots in index order: the large image first, then the two small ones.
     */
    private ArrayList<ImageView> topicImageViews;
    /**
     * List type tag returned by getListType and handed to the presenter.
     */
    private static final String sourceTag = "az_rj_new";

    @Override
    protected AppListPresenter4 updateVideoPlayer() {
        return createPresenter();
    }

    protected SoftListPresenter<PullToRefreshAppListView<AppListData>> createPresenter() {
        return new SoftListPresenter<>(dataRepository, getListType(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Source 31 is set before super.onCreate, so any setup done there already sees it.
        setSource(31);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createHeaderView() {
        // Must be read before buildMidIcons below, which uses it to decide whether to override the
        // defaults.
        softIcons = AdClickHandler.getIconList(1);
        // attachToRoot is false, so the header is inflated with the list's layout params but is
        // not added to the list here.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.soft_top_grid_header, listView, false);

        // bannerLayout is inherited; onTopicListLoaded later shows or hides it.
        bannerLayout = headerView.findViewById(R.id.grid_area);
        topicImageViews = new ArrayList<>();
        ImageView largeImage = (ImageView) headerView.findViewById(R.id.game_big);
        // Each topic image stores its report key under its own id as the tag key; the click
        // handler reads it back with v.getTag(v.getId()).
        largeImage.setTag(largeImage.getId(), "soft_topic_1");
        ImageView smallImage1 = (ImageView) headerView.findViewById(R.id.game_small1);
        smallImage1.setTag(smallImage1.getId(), "soft_topic_2");
        ImageView smallImage2 = (ImageView) headerView.findViewById(R.id.game_small2);
        smallImage2.setTag(smallImage2.getId(), "soft_topic_3");
        topicImageViews.add(largeImage);
        topicImageViews.add(smallImage1);
        topicImageViews.add(smallImage2);

        // Icons are built here but bound only after all fifteen slot views below are found,
        // because bindMidIcons writes to them.
        ArrayList<IconAd> midIcons = buildMidIcons();

        positionOneText = (TextView) headerView.findViewById(R.id.position_one);
        positionTwoText = (TextView) headerView.findViewById(R.id.position_two);
        positionThreeText = (TextView) headerView.findViewById(R.id.position_three);
        positionFourText = (TextView) headerView.findViewById(R.id.position_four);
        positionFiveText = (TextView) headerView.findViewById(R.id.position_five);

        midLayout1 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_1);
        midLayout2 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_2);
        midLayout3 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_3);
        midLayout4 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_4);
        midLayout5 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_5);

        midImage1 = (ImageView) headerView.findViewById(R.id.iv_mid_1);
        midImage2 = (ImageView) headerView.findViewById(R.id.iv_mid_2);
        midImage3 = (ImageView) headerView.findViewById(R.id.iv_mid_3);
        midImage4 = (ImageView) headerView.findViewById(R.id.iv_mid_4);
        midImage5 = (ImageView) headerView.findViewById(R.id.iv_mid_5);

        bindMidIcons(midIcons);
        return headerView;
    }

    /**
     * Binds each icon to the slot its position names; positions outside 1 to 5 are skipped. An
     * icon with a src uses the drawable loaded from it, and if that load gives null the slot keeps
     * its current image. An icon without a src uses drawableTopId only when it is positive. Every
     * matched slot becomes visible and gets the icon as its tag, its button text and the shared
     * click listener. A null list binds nothing.
     */
    private void bindMidIcons(ArrayList<IconAd> midIcons) {
        if (midIcons != null) {
            // Declared outside the loop, but read only when src is non-null, right after it has
            // been reloaded for that icon.
            Drawable drawable = null;
            for (IconAd icon : midIcons) {
                if (icon.src != null) {
                    drawable = AdDrawableUtil.loadDrawable(icon.src);
                }

                switch (icon.position) {
                    case 1:
                        if (icon.src != null) {
                            if (drawable != null) {
                                midImage1.setImageDrawable(drawable);
                            }
                        } else if (icon.drawableTopId > 0) {
                            midImage1.setImageResource(icon.drawableTopId);
                        }
                        // The tag is what midClickListener casts back to IconAd.
                        midLayout1.setTag(icon);
                        midLayout1.setVisibility(View.VISIBLE);
                        positionOneText.setText(icon.btn_title);
                        midLayout1.setOnClickListener(midClickListener);
                        break;

                    case 2:
                        if (icon.src != null) {
                            if (drawable != null) {
                                midImage2.setImageDrawable(drawable);
                            }
                        } else if (icon.drawableTopId > 0) {
                            midImage2.setImageResource(icon.drawableTopId);
                        }
                        midLayout2.setTag(icon);
                        midLayout2.setVisibility(View.VISIBLE);
                        positionTwoText.setText(icon.btn_title);
                        midLayout2.setOnClickListener(midClickListener);
                        break;

                    case 3:
                        if (icon.src != null) {
                            if (drawable != null) {
                                midImage3.setImageDrawable(drawable);
                            }
                        } else if (icon.drawableTopId > 0) {
                            midImage3.setImageResource(icon.drawableTopId);
                        }
                        midLayout3.setTag(icon);
                        midLayout3.setVisibility(View.VISIBLE);
                        positionThreeText.setText(icon.btn_title);
                        midLayout3.setOnClickListener(midClickListener);
                        break;

                    case 4:
                        if (icon.src != null) {
                            if (drawable != null) {
                                midImage4.setImageDrawable(drawable);
                            }
                        } else if (icon.drawableTopId > 0) {
                            midImage4.setImageResource(icon.drawableTopId);
                        }
                        midLayout4.setTag(icon);
                        midLayout4.setVisibility(View.VISIBLE);
                        positionFourText.setText(icon.btn_title);
                        midLayout4.setOnClickListener(midClickListener);
                        break;

                    case 5:
                        if (icon.src != null) {
                            if (drawable != null) {
                                midImage5.setImageDrawable(drawable);
                            }
                        } else if (icon.drawableTopId > 0) {
                            midImage5.setImageResource(icon.drawableTopId);
                        }
                        midLayout5.setTag(icon);
                        midLayout5.setVisibility(View.VISIBLE);
                        positionFiveText.setText(icon.btn_title);
                        midLayout5.setOnClickListener(midClickListener);
                }
            }
        }
    }

    /**
     * Returns five icons ordered by position 1 to 5. List index i holds position i + 1, so
     * softIcons.get(i) overwrites the icon for position i + 1.
     */
    private ArrayList<IconAd> buildMidIcons() {
        ArrayList<IconAd> midIcons = new ArrayList<>();

        IconAd icon1 = new IconAd();
        icon1.position = 1;
        icon1.btn_title = getString(R.string.title_recommend_shoufa);
        // Each default has button text from resources, the shared background, a typeId and typeVal
        // for the click handler, and a click event for its slot; unlike the others, this first
        // icon sets no title or source.
        icon1.typeId = 18;
        icon1.typeVal = "tpl|548|0|2";
        icon1.drawableTopId = R.drawable.public_midicon_bg;
        icon1.clickEvent = StatisticEventBuilder.createEvent("soft_list_mid_1");

        IconAd icon2 = new IconAd();
        icon2.position = 2;
        icon2.title = getString(R.string.title_btn_recommend_women);
        icon2.btn_title = getString(R.string.title_btn_recommend_women);
        icon2.typeId = 11;
        icon2.typeVal = getString(R.string.type_soft_girl);
        icon2.drawableTopId = R.drawable.public_midicon_bg;
        icon2.clickEvent = StatisticEventBuilder.createEvent("soft_list_mid_2");
        icon2.source = 34;

        IconAd icon3 = new IconAd();
        icon3.position = 3;
        icon3.title = getString(R.string.title_recommend_camera);
        icon3.btn_title = getString(R.string.title_recommend_camera);
        icon3.typeId = 19;
        icon3.typeVal = getString(R.string.type_soft_camera);
        icon3.drawableTopId = R.drawable.public_midicon_bg;
        icon3.clickEvent = StatisticEventBuilder.createEvent("soft_list_mid_3");
        icon3.source = 34;

        IconAd icon4 = new IconAd();
        icon4.position = 4;
        icon4.title = getString(R.string.title_recommend_shopping);
        icon4.btn_title = getString(R.string.title_recommend_shopping);
        icon4.typeId = 20;
        icon4.typeVal = getString(R.string.type_soft_shop);
        icon4.drawableTopId = R.drawable.public_midicon_bg;
        icon4.clickEvent = StatisticEventBuilder.createEvent("soft_list_mid_4");
        icon4.source = 34;

        IconAd icon5 = new IconAd();
        icon5.position = 5;
        icon5.title = getString(R.string.title_recommend_movie);
        icon5.btn_title = getString(R.string.title_recommend_movie);
        icon5.typeId = 19;
        icon5.typeVal = getString(R.string.type_soft_movie);
        icon5.drawableTopId = R.drawable.public_midicon_bg;
        icon5.clickEvent = StatisticEventBuilder.createEvent("soft_list_mid_5");
        icon5.source = 34;

        midIcons.add(icon1);
        midIcons.add(icon2);
        midIcons.add(icon3);
        midIcons.add(icon4);
        midIcons.add(icon5);

        // server-configured icons replace the defaults only when all five are present
        if (softIcons != null && softIcons.size() == 5) {
            for (int i = 0; i < softIcons.size(); i++) {
                BaseIconInfo baseIconInfo = softIcons.get(i);
                // An entry that fails isValid keeps that slot's default. Example: if only the
                // third server icon is invalid, slots 1, 2, 4 and 5 take server data and slot 3
                // keeps its default.
                if (AdClickHandler.isValid(baseIconInfo)) {
                    // Only btn_title is replaced, not title; position, drawableTopId and
                    // clickEvent keep their defaults.
                    midIcons.get(i).btn_title = baseIconInfo.imgName;
                    midIcons.get(i).src = baseIconInfo.src;
                    midIcons.get(i).typeId = baseIconInfo.typeId;
                    midIcons.get(i).typeVal = baseIconInfo.typeVal;
                    // For these five type ids the source is set to 34. For any other id the
                    // default source stays, which is 34 for icons 2 to 5 and is not set by this
                    // method for icon 1.
                    if (baseIconInfo.typeId == 11
                            || baseIconInfo.typeId == 16
                            || baseIconInfo.typeId == 20
                            || baseIconInfo.typeId == 17
                            || baseIconInfo.typeId == 19) {
                        midIcons.get(i).source = 34;
                    }
                }
            }
        }

        return midIcons;
    }

    @Override
    protected void onTopicListLoaded(ArrayList list) {
        // Having no image slots, or fewer than three topics, hides the whole topic area.
        if (topicImageViews == null
                || topicImageViews.size() == 0
                || list == null
                || list.size() < 3) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }

        bannerLayout.setVisibility(View.VISIBLE);
        // Loops over every topic, not only the first three.
        for (int i = 0; i < list.size(); i++) {
            final TopicItem topicItem = (TopicItem) list.get(i);

            ImageView imageView = null;
            // A topic with imgType 1 always takes the large slot, whatever its index, and the
            // others take the slot matching their index. Example: with four topics where only
            // index 2 has imgType 1, slot 0 is loaded by topic 0 and then replaced by topic 2,
            // slot 1 by topic 1, slot 2 gets no new image, and topic 3 is dropped.
            if (topicItem.imgType == 1) {
                imageView = topicImageViews.get(0);
            } else if (i < topicImageViews.size()) {
                imageView = topicImageViews.get(i);
            }
            if (imageView != null) {
                ImageLoadHelper.loadRoundedCornerImage(getActivity(), imageView, topicItem.imgMidUrl,
                        topicItem.gifBgImage, 5, R.drawable.bg_default_screen);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicNavigator.openTopic(getActivity(), topicItem, "type_game");
                        // Reports the key stored on this view in createHeaderView.
                        StatisticReporter.reportPush(v.getTag(v.getId()));
                    }
                });
            }
        }
    }

    @Override
    public void configureStatistic(AdapterHost AdapterHost) {
        // With a null host nothing is configured.
        if (AdapterHost == null)
            return;

        AdapterHost.dataKey = "softdata_new25";
        AdapterHost.adapterType = "type_soft";
        AdapterHost.enableStatistic = true;
        AdapterHost.appClickEvent = "soft_jingxuan_appdetail_";
        AdapterHost.appDownloadEvent = "soft_jingxuan_download_";
        AdapterHost.topicClickEvent = "soft_jingxuan_topic_";
        AdapterHost.detailDownloadEvent = "soft_jingxuan_appdetail_download_";
        AdapterHost.topicShowEvent = "soft_jingxuan_topic_show_";
    }

    private View.OnClickListener midClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only slots bound in bindMidIcons get this listener, and each one was tagged with its
            // IconAd first, so the cast finds an IconAd.
            IconAd ad = (IconAd) v.getTag();
            AdClickHandler.handleClick(getActivity(), ad, 1);
            StatisticReporter.reportStatisticEvent(ad.clickEvent);
        }
    };

    @Override
    protected void showAllIcons(AllIconEntity entity) {
        // Requires the header to exist (midImage5 is set in createHeaderView) and a non-null soft
        // icon list; otherwise the call is ignored.
        if (midImage5 != null && entity != null && entity.softIcon != null) {
            // The new list replaces the stored one, but buildMidIcons applies it only when it
            // holds exactly five entries; otherwise the defaults are bound again.
            softIcons = entity.softIcon;
            bindMidIcons(buildMidIcons());
        }
    }

    @Override
    protected int getColumnCount() {
        // Four columns here, against three in the small-game list.
        return 4;
    }

    @Override
    protected String getListType() {
        return sourceTag;
    }
}
