/*
 * Shows the game featured list with a header that holds up to three topic banners and five
 * shortcut icons. createHeaderView inflates the header. buildMidIcons makes five default IconAd
 * entries and, when a five-entry icon list is present, overwrites them from its valid entries.
 * bindMidIcons then copies each entry into the slot named by its position. showAllIcons reruns
 * that pair when new icon data arrives, and onTopicListLoaded fills the banner row from the first
 * three topics. Icon and banner clicks report a statistic and open their target through
 * AdClickHandler or TopicNavigator.
 */
package com.melrevik.ui.home.game;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.AllIconEntity;
import com.melrevik.data.model.BaseIconInfo;
import com.melrevik.data.model.IconAd;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.statistic.StatisticEventBuilder;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.melrevik.ui.common.applist.SeniorAppListFragment2;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.util.AdDrawableUtil;
import com.melrevik.util.AdClickHandler;
import com.melrevik.util.AppUtil;
import com.app.cache.AppListData;
import com.app.cache.AppListPresenter4;
import com.app.cache.ImageLoadHelper;
import com.app.cache.PullToRefreshListPresenter;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends SeniorAppListFragment2 {

    private static final String AREA_ID = "az_yx_new";

    /**
     * Row of topic tiles that onTopicListLoaded clears and refills on each load.
     */
    private LinearLayout bannerContainer;

    /**
     * The five slots are numbered 1–5 here to match the IconAd.position values handled in
     * bindMidIcons.
     */
    private RelativeLayout midLayout1;
    private RelativeLayout midLayout2;
    private RelativeLayout midLayout3;
    private RelativeLayout midLayout4;
    private RelativeLayout midLayout5;

    private ImageView midIcon1;
    private ImageView midIcon2;
    private ImageView midIcon3;
    private ImageView midIcon4;
    private ImageView midIcon5;

    private TextView midTitle1;
    private TextView midTitle2;
    private TextView midTitle3;
    private TextView midTitle4;
    private TextView midTitle5;
    /**
     * Badge over slot 2. It is hidden the first time that slot is clicked while the badge is
     * visible.
     */
    private ImageView badgeTwo;

    /**
     * Server icon data. buildMidIcons uses it only when it holds exactly five entries.
     */
    private List<BaseIconInfo> iconList;

    // 中间图标点击事件
    private View.OnClickListener midClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != null) {
                // Clicking slot 2 while its badge shows hides the badge and stores the current
                // time through AppUtil.setBadgeClickTime; later clicks skip this step.
                if (view.getId() == R.id.ll_mid_2) {
                    if (badgeTwo.getVisibility() == View.VISIBLE) {
                        badgeTwo.setVisibility(View.GONE);
                        AppUtil.setBadgeClickTime(System.currentTimeMillis());
                    }
                }
                // The tag is the IconAd stored by bindMidIcons, and only slots bound there get
                // this listener.
                IconAd adIcon = (IconAd) view.getTag();
                AdClickHandler.handleClick(getActivity(), adIcon, 2);
                StatisticReporter.reportStatisticEvent(adIcon.clickEvent);
            }
        }
    };

    // 顶部专题点击事件
    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object position = v.getTag(R.id.position);
            Object object = v.getTag(R.id.download_item);

            // Views missing either tag are ignored; onTopicListLoaded sets both on every banner
            // image.
            if (position == null || object == null) return;
            // pos is the list index 0–2, so the event ends in 1–3; for example, the first banner
            // reports game_topic_1.
            int pos = (int) position;
            if (object instanceof TopicItem) {
                TopicItem mTopic = (TopicItem) object;
                // 精选页点击专题
                StatisticReporter.reportEvent("game_topic_" + (pos + 1));
                TopicNavigator.open(getActivity(), mTopic, "type_game");

            }
        }
    };

    @Override
    protected AppListPresenter4 createPresenter() {
        // The presenter comes from updateVideoPlayer, so a subclass that overrides it changes the
        // presenter.
        return updateVideoPlayer();
    }

    protected PullToRefreshListPresenter<PullToRefreshAppListView<AppListData>> updateVideoPlayer() {
        // The list type passed here is getListType(), which is AREA_ID.
        return new PullToRefreshListPresenter<>(trackInfo, getListType(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Page type 21 is set ahead of super.onCreate, so anything the base setup reads already
        // sees it.
        setPageType(21);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createHeaderView() {

        // Must be loaded before buildMidIcons, which reads iconList to decide its overrides.
        iconList = AdClickHandler.getIconList(2);

        View headerView = getActivity().getLayoutInflater().inflate(R.layout.game_top_grid_header, recyclerView, false);

        //顶部banner和中间5个按钮
        bannerLayout = headerView.findViewById(R.id.grid_area);
        bannerContainer = (LinearLayout) headerView.findViewById(R.id.banner_container);

        // Building the data touches no views, so it can come before the lookups below.
        ArrayList<IconAd> icons = buildMidIcons();

        midTitle1 = (TextView) headerView.findViewById(R.id.position_one);
        midTitle2 = (TextView) headerView.findViewById(R.id.position_two);
        midTitle3 = (TextView) headerView.findViewById(R.id.position_three);
        midTitle4 = (TextView) headerView.findViewById(R.id.position_four);
        midTitle5 = (TextView) headerView.findViewById(R.id.position_five);

        midLayout1 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_1);
        midLayout2 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_2);
        midLayout3 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_3);
        midLayout4 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_4);
        midLayout5 = (RelativeLayout) headerView.findViewById(R.id.ll_mid_5);

        midIcon1 = (ImageView) headerView.findViewById(R.id.iv_mid_1);
        midIcon2 = (ImageView) headerView.findViewById(R.id.iv_mid_2);
        midIcon3 = (ImageView) headerView.findViewById(R.id.iv_mid_3);
        midIcon4 = (ImageView) headerView.findViewById(R.id.iv_mid_4);
        midIcon5 = (ImageView) headerView.findViewById(R.id.iv_mid_5);

        badgeTwo = (ImageView) headerView.findViewById(R.id.iv_badge_two);

        // Runs only after every slot view has been found, because binding writes into them.
        bindMidIcons(icons);
        return headerView;
    }

    private void bindMidIcons(ArrayList<IconAd> icons) {
        // With no list nothing is bound, and every slot keeps its inflated state.
        if (icons == null) {
            return;
        }
        // Reassigned on each entry that has a src, and read only in that case, so a value from an
        // earlier entry is never shown.
        Drawable drawable = null;
        for (IconAd iconAd : icons) {
            if (null != iconAd.src) {
                drawable = AdDrawableUtil.loadDrawable(iconAd.src);
            }
            // Positions outside 1–5 are skipped. In each slot, a remote src takes priority over
            // drawableTopId. If the remote image fails to load, the slot keeps its current image
            // rather than falling back to the resource.
            switch (iconAd.position) {
                case 1:
                    if (null != iconAd.src) {
                        if (drawable != null) {
                            midIcon1.setImageDrawable(drawable);
                        }
                    } else if (iconAd.drawableTopId > 0) {
                        midIcon1.setImageResource(iconAd.drawableTopId);
                    }
                    // The tag is what midClickListener reads. A slot only becomes visible and
                    // clickable once an entry has been bound to it.
                    midLayout1.setTag(iconAd);
                    midLayout1.setVisibility(View.VISIBLE);
                    midTitle1.setText(iconAd.btn_title);
                    midLayout1.setOnClickListener(midClickListener);
                    break;
                case 2:
                    if (null != iconAd.src) {
                        if (drawable != null) {
                            midIcon2.setImageDrawable(drawable);
                        }
                    } else if (iconAd.drawableTopId > 0) {
                        midIcon2.setImageResource(iconAd.drawableTopId);
                    }
                    midLayout2.setTag(iconAd);
                    midLayout2.setVisibility(View.VISIBLE);
                    midTitle2.setText(iconAd.btn_title);
                    midLayout2.setOnClickListener(midClickListener);
                    break;
                case 3:
                    if (null != iconAd.src) {
                        if (drawable != null) {
                            midIcon3.setImageDrawable(drawable);
                        }
                    } else if (iconAd.drawableTopId > 0) {
                        midIcon3.setImageResource(iconAd.drawableTopId);
                    }
                    midLayout3.setTag(iconAd);
                    midLayout3.setVisibility(View.VISIBLE);
                    midTitle3.setText(iconAd.btn_title);
                    midLayout3.setOnClickListener(midClickListener);
                    break;
                case 4:
                    if (null != iconAd.src) {
                        if (drawable != null) {
                            midIcon4.setImageDrawable(drawable);
                        }
                    } else if (iconAd.drawableTopId > 0) {
                        midIcon4.setImageResource(iconAd.drawableTopId);
                    }
                    midLayout4.setTag(iconAd);
                    midLayout4.setVisibility(View.VISIBLE);
                    midTitle4.setText(iconAd.btn_title);
                    midLayout4.setOnClickListener(midClickListener);
                    break;
                case 5:
                    if (null != iconAd.src) {
                        if (drawable != null) {
                            midIcon5.setImageDrawable(drawable);
                        }
                    } else if (iconAd.drawableTopId > 0) {
                        midIcon5.setImageResource(iconAd.drawableTopId);
                    }
                    midLayout5.setTag(iconAd);
                    midLayout5.setVisibility(View.VISIBLE);
                    midTitle5.setText(iconAd.btn_title);
                    midLayout5.setOnClickListener(midClickListener);
                    break;
            }
        }
    }

    /**
     * 中间5个icon
     */
    private ArrayList<IconAd> buildMidIcons() {
        // The default entries are added in position order 1–5, so iconList index i overrides the
        // slot at position i + 1.
        ArrayList<IconAd> icons = new ArrayList<>();

        IconAd gift = new IconAd();
        gift.position = 1;
        gift.btn_title = getString(R.string.title_btn_recommend_gift);
        gift.typeId = 15;
        gift.drawableTopId = R.drawable.public_midicon_bg;
        gift.clickEvent = StatisticEventBuilder.build("game_list_mid_1");

        IconAd newGame = new IconAd();
        newGame.position = 2;
        newGame.title = getString(R.string.title_recommend_newgame);
        newGame.btn_title = getString(R.string.title_btn_recommend_newgame);
        newGame.typeId = 17;
        newGame.typeVal = getString(R.string.type_new_game);
        newGame.drawableTopId = R.drawable.public_midicon_bg;
        newGame.clickEvent = StatisticEventBuilder.build("game_list_mid_2");
        newGame.source = 24;


        IconAd singleGame = new IconAd();
        singleGame.position = 3;
        singleGame.title = getString(R.string.title_recommend_single);
        singleGame.btn_title = getString(R.string.title_btn_recommend_single);
        singleGame.typeId = 16;
        singleGame.typeVal = getString(R.string.type_single_game);
        singleGame.drawableTopId = R.drawable.public_midicon_bg;
        singleGame.clickEvent = StatisticEventBuilder.build("game_list_mid_3");
        singleGame.source = 24;


        IconAd biwanGame = new IconAd();
        biwanGame.position = 4;
        biwanGame.title = getString(R.string.title_game_biwan);
        biwanGame.btn_title = getString(R.string.title_game_biwan);
        biwanGame.typeId = 11;
        biwanGame.typeVal = getString(R.string.type_game_bw);
        biwanGame.drawableTopId = R.drawable.public_midicon_bg;
        biwanGame.clickEvent = StatisticEventBuilder.build("game_list_mid_4");
        biwanGame.source = 24;


        IconAd googleGame = new IconAd();
        googleGame.position = 5;
        googleGame.title = getString(R.string.title_game_tuiyou);
        googleGame.btn_title = getString(R.string.title_game_tuiyou);
        googleGame.typeId = 22;
        googleGame.drawableTopId = R.drawable.public_midicon_bg;
        googleGame.clickEvent = StatisticEventBuilder.build("game_list_mid_5");
        googleGame.source = 24;

        icons.add(gift);
        icons.add(newGame);
        icons.add(singleGame);
        icons.add(biwanGame);
        icons.add(googleGame);

        // Overrides apply only to exactly five entries; a list of four or six leaves all defaults.
        // Entries rejected by AdClickHandler.isValid also keep their defaults.
        if (iconList != null && iconList.size() == 5) {
            for (int i = 0; i < iconList.size(); i++) {
                BaseIconInfo baseIconInfo = iconList.get(i);
                if (AdClickHandler.isValid(baseIconInfo)) {

                    // Only btn_title is replaced, from imgName; the title field keeps its default.
                    icons.get(i).btn_title = baseIconInfo.imgName;
                    icons.get(i).src = baseIconInfo.src;
                    icons.get(i).typeId = baseIconInfo.typeId;
                    icons.get(i).typeVal = baseIconInfo.typeVal;
                    // Example: a valid entry at index 0 with typeId 17 gives the gift slot source
                    // 24, which its default does not set. Other typeIds leave the slot's existing
                    // source as it was.
                    if (baseIconInfo.typeId == 11
                            || baseIconInfo.typeId == 16
                            || baseIconInfo.typeId == 20
                            || baseIconInfo.typeId == 17
                            || baseIconInfo.typeId == 19) {
                        icons.get(i).source = 24;
                    }
                }
            }
        }

        return icons;
    }

    @Override
    public void configureRequest(AdapterHost adapterHost) {
        // With no host, nothing is configured.
        if (adapterHost == null) {
            return;
        }
        // The data key, data type, and statistic prefixes the shared list adapter uses for this
        // featured list.
        adapterHost.dataKey = "gamedata_new25";
        adapterHost.dataType = "type_game";
        adapterHost.hasTopicSection = true;
        adapterHost.appDetailPrefix = "game_jingxuan_appdetail_";
        adapterHost.downloadPrefix = "game_jingxuan_download_";
        adapterHost.topicPrefix = "game_jingxuan_topic_";
        adapterHost.appDetailDownloadPrefix = "game_jingxuan_appdetail_download_";
        adapterHost.topicShowPrefix = "game_jingxuan_topic_show_";
    }

    @Override
    protected void onTopicListLoaded(ArrayList topicArrayList) {
        // With fewer than three topics, the banner row is left exactly as it was, including any
        // earlier tiles.
        if (topicArrayList == null || topicArrayList.size() < 3) return;

        int margin = getResources().getDimensionPixelSize(R.dimen.default_8dp);
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Three tiles with four margins across the width. For example, a 1080 px screen with a 24
        // px margin gives (1080 - 96) / 3 = 328 px wide, and 328 * 3 / 2 = 492 px high.
        int WidthSingle = (screenWidth - margin * 4) / 3;
        int HeightSingle = (int) (WidthSingle * 3 / 2.0);
        // One params object is shared by all tiles, so each gets the same size and right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WidthSingle, HeightSingle);

        // Clears old tiles so a reload does not stack duplicates.
        bannerContainer.removeAllViews();
        for (int i = 0; i < 3; i++) {
            TopicItem topicItem = (TopicItem) topicArrayList.get(i);
            params.rightMargin = margin;
            // Null topics and topics without a gameBanner are skipped, so fewer than three tiles
            // may appear. The position tag still holds each tile's list index.
            if (topicItem == null || TextUtils.isEmpty(topicItem.gameBanner)) continue;
            View view = View.inflate(getActivity(), R.layout.layout_game_top_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.banner_img);
            TextView title = (TextView) view.findViewById(R.id.banner_title);

            // Loads the banner with corner radius 5, using bg_default_screen as the default image.
            ImageLoadHelper.loadRoundedCornerImage(getActivity(), imageView, topicItem.gameBanner, topicItem.gifBgImage, 5, R.drawable.bg_default_screen);

            // The topic and its index are read back by bannerClickListener.
            imageView.setTag(R.id.download_item, topicItem);
            imageView.setTag(R.id.position, i);
            imageView.setOnClickListener(bannerClickListener);
            title.setText(topicItem.title);
            bannerContainer.addView(view, params);
        }
        // The row is shown even if every topic was skipped and it holds no tiles.
        bannerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 数据变化后，刷新中间5个icon
     */
    @Override
    protected void showAllIcons(AllIconEntity iconAllEntity) {
        // midIcon5 stays null until createHeaderView has run, so icon updates that arrive before
        // the header exists are dropped and iconList is left unchanged.
        if (midIcon5 == null || iconAllEntity == null || iconAllEntity.gameIcon == null) {
            return;
        }
        // Stored first because buildMidIcons reads the field, not a parameter.
        iconList = iconAllEntity.gameIcon;

        ArrayList<IconAd> icons = buildMidIcons();
        bindMidIcons(icons);
    }

    @Override
    protected int getListType2() {
        return 3;
    }

    @Override
    protected String getListType() {
        return AREA_ID;
    }

}
