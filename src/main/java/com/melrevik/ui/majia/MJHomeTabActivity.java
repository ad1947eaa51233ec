package com.melrevik.ui.majia;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticEventBuilder;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.home.bottom.BottomTabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen of the "mj" package (HomeNavigator.isFlagPending()): only the recommend tab and
 * the slim management tab.
 */
public class MJHomeTabActivity extends HomeTabActivity {

    @Override
    protected List<BottomTabItem> loadTabs() {
        List<BottomTabItem> items = new ArrayList<>();

        BottomTabItem recommend = new BottomTabItem();
        recommend.setTabType(BottomTabItem.TAB_RECOMMEND);
        recommend.setTitle(getString(R.string.find_game));
        recommend.setIconRes(R.drawable.selector_bottombar_find_game);
        recommend.setExtraIconRes(R.drawable.bottom_find_game_pressed);
        recommend.setPushEvent(StatisticEventBuilder.create("main_recommend_click"));
        items.add(recommend);

        BottomTabItem manage = new BottomTabItem();
        manage.setTabType(BottomTabItem.TAB_MJMANAGE);
        manage.setTitle(getString(R.string.mine_tab));
        manage.setIconRes(R.drawable.selector_bottombar_mine);
        manage.setExtraIconRes(R.drawable.tab_ic_mine_pressed);
        manage.setPushEvent(StatisticEventBuilder.create("main_manage"));
        items.add(manage);
        return items;
    }
}
