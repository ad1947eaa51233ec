/*
 * Describes one bottom-navigation tab: it holds the tab's key, icon sources, colors, badge state
 * and the fragment it opens, and it builds and updates the tab's view. createView inflates either
 * an icon-only layout or an icon-plus-title layout. Later calls to setSelected, setBadgeCount and
 * setBadgeVisible update that view in place, or only store state while no view exists. setIconUrls
 * loads two remote bitmaps in the background and shows them only once both have arrived; until
 * then the default resource URIs are shown. createFragment maps the tab key to the fragment for
 * that tab.
 */
package com.melrevik.ui.home.bottom;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.melrevik.R;
import com.melrevik.data.model.ActItem;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.PushEvent;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.gamebooking.GameBookingFragment;
import com.melrevik.ui.home.find.FindFragment;
import com.melrevik.ui.home.game.GameFragment;
import com.melrevik.ui.home.manage.ManagementFragment;
import com.melrevik.ui.home.rank.RankFragmentImpl;
import com.melrevik.ui.home.recommend.RecommendFragment;
import com.melrevik.ui.home.smallgame.SmallGameFragment;
import com.melrevik.ui.home.soft.SoftFragment;
import com.melrevik.ui.majia.MJManagementFragment;
import com.melrevik.ui.widget.drawable.TabRippleDrawable;
import com.melrevik.ui.xingqiu.view.XQTaskFragment;
import com.app.cache.BaseTabItem;
import com.app.cache.BitmapSubscriber;
import com.app.cache.DraweeImageLoader;

public class BottomTabItem extends BaseTabItem {

    // tabs keys
    public static final String TAB_RECOMMEND = "recommend";
    public static final String TAB_SOFT = "soft";
    public static final String TAB_RANKING = "ranking";
    public static final String TAB_GAME = "game";
    public static final String TAB_HOTSPOT = "hotspot";
    public static final String TAB_MANAGE = "manage";
    public static final String TAB_XINGQIU = "xingqiu";
    public static final String TAB_TOPIC = "topic";
    public static final String TAB_FIND = "find";
    public static final String TAB_MJMANAGE = "mjmanage";
    public static final String TAB_SINGLE_GAME = "singleGame";

    /**
     * Key that createFragment switches on; it must be non-null by then, because a switch on a null
     * String throws NullPointerException.
     */
    private String tabType;
    private boolean badgeEnabled;
    private Integer iconRes;
    private Integer extraIconRes;

    private String normalImageUrl;
    private String selectedImageUrl;
    /**
     * Shown by updateIcon until both remote icons have loaded. setIconResIds replaces these, and
     * setIconUrls copies them into the URL fields when it falls back.
     */
    private String defaultNormalImageUrl = "res:///2130839254";
    private String defaultSelectedImageUrl = "res:///2130839255";
    @ColorRes public Integer normalColorRes = R.color.color_text1;
    @ColorRes public Integer selectedColorRes = R.color.color_new_blue;

    public @DrawableRes int badgeBackgroundRes = R.drawable.public_point_bg;

    /**
     * -1 means no custom color. createTextTab replaces both colors with the resource colors when
     * either one is still -1.
     */
    public @ColorInt int normalColor = -1;
    public @ColorInt int selectedColor = -1;

    private Fragment fragment;
    private String badgeText;
    private boolean imageOnly;
    private View tabView;
    private boolean selected;
    public PushEvent pushEvent;
    private TextView titleView;
    private TextView badgeView;
    private SimpleDraweeView iconView;

    private boolean showDot;
    private boolean showTitle;
    private boolean showIcon;
    private boolean hideBadge;

    private ColorStateList textColors;

    /**
     * Set only by the bitmap callbacks in setIconUrls, and never reset. updateIcon switches to the
     * remote URLs only when both are true.
     */
    private boolean iconLoaded = false;
    private boolean selectedIconLoaded = false;
    /**
     * True when a text tab uses iconRes and the view's selected state instead of swapping URLs.
     */
    private boolean usesResIcon = false;

    private ActItem actItem;

    /**
     * imageOnly must be set before this call, since it picks the layout. Returns tabView, which is
     * null if an image-only tab gets a null parent on its first call.
     */
    public View createView(ViewGroup parent) {
        if (imageOnly) {
            createImageTab(parent);
        } else {
            createTextTab(parent);
        }
        return tabView;
    }

    private void createImageTab(ViewGroup parent) {
        // With no parent, no view is built and tabView keeps its previous value.
        if (parent==null){
            return;
        }
        tabView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.bottombaritem_img, parent, false);
        iconView = (SimpleDraweeView) tabView.findViewById(R.id.bottom_img);
        updateIcon();
        ViewCompat.setBackground(tabView,new TabRippleDrawable());
        // The tag lets code that holds only the view get this item back through getTag().
        tabView.setTag(this);
    }

    private void createTextTab(ViewGroup parent) {
        // The badge layout is inflated only when badgeEnabled is true. A badgeText stored by an
        // earlier setBadgeCount is applied here.
        if (badgeEnabled) {
            tabView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.bottombaritem1, parent, false);
            badgeView = (TextView) tabView.findViewById(R.id.countview);
            if (badgeText != null) {
                badgeView.setText(badgeText);
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(badgeBackgroundRes);
            }
        } else {
            tabView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.bottombaritem, parent, false);
        }
        ViewCompat.setBackground(tabView,new TabRippleDrawable());
        titleView = (TextView) tabView.findViewById(R.id.bottomtext);
        iconView = (SimpleDraweeView) tabView.findViewById(R.id.bottom_img);
        // without custom colors and image urls, fall back to resource colors and the resource icon
        if (normalColor == -1 || selectedColor == -1 || TextUtils.isEmpty(normalImageUrl) || TextUtils.isEmpty(selectedImageUrl)) {
            normalColor = ActivityLifecycleManager.getContext().getResources().getColor(normalColorRes);
            selectedColor = ActivityLifecycleManager.getContext().getResources().getColor(selectedColorRes);
            usesResIcon = true;
        }
        // Entries are matched in order and the first match wins. A view neither pressed nor
        // selected gets normalColor; a pressed view or a selected view gets selectedColor.
        textColors = new ColorStateList(new int[][]{
            new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected},
            new int[]{android.R.attr.state_pressed},
            new int[]{android.R.attr.state_selected},
        }, new int[]{
            normalColor,
            selectedColor,
            selectedColor,
        });
        titleView.setTextColor(textColors);

        titleView.setSelected(selected);
        // iconRes must be set on this path, since unboxing a null Integer in setImageResource
        // throws NullPointerException.
        if (usesResIcon){
            iconView.setImageResource(iconRes);
            iconView.setSelected(selected);
        } else {
            updateIcon();
        }
        titleView.setText(getTitle());
        tabView.setTag(this);
    }

    public String getTabType() {
        return tabType;
    }

    public String getTabKey() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    public void setBadgeEnabled(boolean badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public void setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
    }

    public Integer getExtraIconRes() {
        return extraIconRes;
    }

    public void setExtraIconRes(Integer extraIconRes) {
        this.extraIconRes = extraIconRes;
    }

    /**
     * The title must already be set. If the title or either URL is empty, the current defaults are
     * stored as the URLs and nothing is loaded, so call setIconResIds first if the defaults should
     * change.
     */
    public void setIconUrls(String normalImageUrl, String selectedImageUrl){
        if (TextUtils.isEmpty(getTitle())||TextUtils.isEmpty(normalImageUrl)||TextUtils.isEmpty(selectedImageUrl)){
            this.normalImageUrl = defaultNormalImageUrl;
            this.selectedImageUrl = defaultSelectedImageUrl;
            return ;
        }
        this.normalImageUrl = normalImageUrl;
        this.selectedImageUrl = selectedImageUrl;
        // Each subscriber sets its own flag, and whichever bitmap arrives second calls updateIcon,
        // so the icon changes only once both are loaded. A failure or cancellation leaves its flag
        // false, so the defaults stay on screen.
        BitmapSubscriber subscriber = new BitmapSubscriber() {

            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                iconLoaded = true;
                if (selectedIconLoaded) {
                    updateIcon();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {}

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {}
        };
        DraweeImageLoader.loadBitmap(normalImageUrl, subscriber);
        subscriber = new BitmapSubscriber() {

            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                selectedIconLoaded = true;
                if (iconLoaded) {
                    updateIcon();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) { }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {}
        };
        DraweeImageLoader.loadBitmap(selectedImageUrl, subscriber);
    }

    /**
     * Only rewrites the default URIs. Nothing changes on screen until updateIcon runs again, and
     * URLs already copied by setIconUrls keep the old values.
     */
    public void setIconResIds(int normalImageResId,int selectedImageResId){
        this.defaultNormalImageUrl = "res:///"+ normalImageResId;
        this.defaultSelectedImageUrl = "res:///"+ selectedImageResId;
    }
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // view not created yet
        if (tabView == null) {
            return;
        }
        // Image-only tabs swap between the two URLs. Text tabs with a resource icon reload iconRes
        // and rely on the view's selected state.
        if (imageOnly){
            updateIcon();
        } else {
            if (usesResIcon){
                iconView.setImageResource(iconRes);
                iconView.setSelected(selected);
            } else {
                updateIcon();
            }
            titleView.setSelected(selected);
            // The title is set again on every selection change.
            titleView.setText(getTitle());
        }
    }

    /**
     * Picks one of four URIs from the two load flags and the selected state. It does nothing when
     * the view has not been created.
     */
    private void updateIcon() {
        if (iconView == null) {
            return;
        }
        // While either load is pending, the defaults are shown, so the normal and selected icons
        // always come from the same pair.
        if (!iconLoaded || !selectedIconLoaded) {
            if (selected) {
                DraweeImageLoader.displayImage(iconView, defaultSelectedImageUrl);

            } else {
                DraweeImageLoader.displayImage(iconView, defaultNormalImageUrl);
            }
            return;
        }
        if (selected) {
            DraweeImageLoader.displayImage(iconView, selectedImageUrl);

        } else {
            DraweeImageLoader.displayImage(iconView, normalImageUrl);
        }
    }

    public void setImageOnly(boolean imageOnly) {
        this.imageOnly = imageOnly;
    }

    /**
     * Ignored unless badgeEnabled. Example: a count of 5 gives "5", 150 gives "99+", and 0 or any
     * negative count clears the text. The value is stored even before the view exists.
     */
    public void setBadgeCount(int count) {
        if (!badgeEnabled) {
            return;
        }
        if (count > 0) {
            if (count > 99) {
                badgeText = "99+";
            } else {
                badgeText = String.valueOf(count);
            }
        } else {
            badgeText = null;
        }
        // not created
        if (tabView == null || badgeView == null) {
            return;
        }
        if (badgeText != null) {
            badgeView.setText(badgeText);
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(badgeBackgroundRes);
        } else {
            // Hiding sets the text to "0" and uses GONE, so the badge takes no space.
            badgeView.setText(String.valueOf(0));
            badgeView.setVisibility(View.GONE);
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Showing turns the badge into an 8dp dot with the red_circle_bg drawable. setBadgeCount does
     * not restore the earlier size; it only resets the text, visibility and background.
     */
    public void setBadgeVisible(boolean visible) {
        if (!badgeEnabled || badgeView == null) {
            return;
        }
        if (visible){
            ViewGroup.LayoutParams params = badgeView.getLayoutParams();
            params.width = DensityUtil2.dip2px(ActivityLifecycleManager.getContext(),8);
            params.height = DensityUtil2.dip2px(ActivityLifecycleManager.getContext(),8);
            badgeView.setLayoutParams(params);
            badgeView.setBackgroundResource(R.drawable.red_circle_bg);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public View getTabView() {
        return tabView;
    }

    /**
     * Builds a new fragment on each call. The default label shares the recommend branch, so any
     * unknown key also yields a RecommendFragment.
     */
    @Override
    public Fragment createFragment() {
        Fragment fragment = null;
        switch (tabType) {
            case TAB_RECOMMEND:
            default:
                fragment = new RecommendFragment();
                break;

            case TAB_SOFT:
                fragment = SoftFragment.newInstance();
                break;

            case TAB_FIND:
                fragment = FindFragment.newInstance();
                break;

            case TAB_GAME:
                fragment = GameFragment.newInstance();
                break;

            case TAB_RANKING:
                fragment = new RankFragmentImpl();
                break;

            case TAB_MANAGE:
                fragment = new ManagementFragment();
                break;

            case TAB_XINGQIU:
                fragment = XQTaskFragment.newInstance("source_bottompager");
                break;

            case TAB_SINGLE_GAME:
                fragment = new SmallGameFragment();
                break;
            case TAB_MJMANAGE:
                fragment = new MJManagementFragment();
                break;

            case TAB_TOPIC:
                // A topic tab whose item has type "recomGame" opens a booking screen for its
                // topicId. In every other case, including a null actItem, actItem is passed as is
                // to BottomTopicFragment.
                if (actItem != null && "recomGame".equals(actItem.type)) {
                    fragment = GameBookingFragment.newInstance(actItem.topicId, true);
                }
                if (fragment == null) {
                    fragment = BottomTopicFragment.newInstance(actItem);
                }
                break;
        }
        return fragment;
    }

    public BottomTabItem setPushEvent(PushEvent pushEvent) {
        this.pushEvent = pushEvent;
        return this;
    }

    public PushEvent getPushEvent() {
        return pushEvent;
    }

    /**
     * An empty argument leaves both colors unchanged. Colors set here can still be overridden in
     * createTextTab when either icon URL is empty.
     */
    public BottomTabItem setColors(String normalColor, String selectedColor) {
        if (TextUtils.isEmpty(normalColor) || TextUtils.isEmpty(selectedColor)) {
            return this;
        }
        try {
            this.normalColor = Color.parseColor(normalColor);
            this.selectedColor = Color.parseColor(selectedColor);
        } catch (Exception e) {
            e.printStackTrace();
            this.normalColor=ActivityLifecycleManager.getContext().getResources().getColor(normalColorRes);
            this.selectedColor=ActivityLifecycleManager.getContext().getResources().getColor(selectedColorRes);
        }
        return this;
    }

    /**
     * Read only when createTextTab falls back or when setColors fails to parse, so it must be set
     * before those calls.
     */
    public BottomTabItem setNormalColorRes(@ColorRes int res){
        normalColorRes = res;
        return this;
    }

    public BottomTabItem setSelectedColorRes(@ColorRes int res){
        selectedColorRes = res;
        return this;
    }

    public BottomTabItem setBadgeBackgroundRes(@DrawableRes int res){
        badgeBackgroundRes = res;
        return this;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public BottomTabItem setShowDot(boolean showDot) {
        this.showDot = showDot;
        return this;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public BottomTabItem setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public BottomTabItem setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public boolean isHideBadge() {
        return hideBadge;
    }

    public BottomTabItem setHideBadge(boolean hideBadge) {
        this.hideBadge = hideBadge;
        return this;
    }

    /**
     * Read only by createFragment for the topic tab.
     */
    public BottomTabItem setActItem(ActItem actItem) {
        this.actItem = actItem;
        return this;
    }
}
