package com.melrevik.ui.home.manage;

import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.repository.management.ManagementItem;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.home.manage.viewholder.DivideBlockViewHolder;
import com.melrevik.ui.home.manage.viewholder.FourItemsViewHolder;
import com.melrevik.ui.home.manage.viewholder.ManagementTitleViewHolder;
import com.melrevik.ui.home.manage.viewholder.SingleItemViewHolder;
import com.melrevik.ui.home.manage.viewholder.TripleItemsViewHolder;
import com.melrevik.ui.widget.RecyclerViewPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool list of the management page. Rows: a title (String), one item (ManagementItem), three
 * or four items side by side (a List of them) and a divider (any other object). Each item view
 * carries its ManagementItem as tag and reports taps to the click listener.
 */
public class ManagementAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter {

    /**
     * The page around the list.
     */
    public interface LayoutCallback {
        boolean readyToShow();

        /**
         * Shows the guide to the page's first entry.
         */
        void showGuider();

        /**
         * The update header: number of updates and the icons (image uri -> layout params).
         */
        void updateUpgradeItem(Drawable drawable, int count, ArrayMap<String, LinearLayout.LayoutParams> iconList);
    }

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_TRIPLE = 2;
    private static final int TYPE_FOUR = 3;
    private static final int TYPE_DIVIDER = 4;

    private final List<Object> items = new ArrayList<>();
    private View.OnClickListener clickListener;
    private LayoutCallback layoutCallback;
    private boolean guiderShown;

    public void setItems(List<Object> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setLayoutCallback(LayoutCallback callback) {
        this.layoutCallback = callback;
    }

    /**
     * The page became visible: counts are refreshed and, the first time, the guide shown.
     */
    public void onVisible() {
        notifyDataSetChanged();
        if (!guiderShown && layoutCallback != null && layoutCallback.readyToShow()) {
            guiderShown = true;
            layoutCallback.showGuider();
        }
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        Object row = items.get(position);
        if (row instanceof String) {
            return TYPE_TITLE;
        }
        if (row instanceof ManagementItem) {
            return TYPE_SINGLE;
        }
        if (row instanceof List) {
            return ((List<?>) row).size() <= 3 ? TYPE_TRIPLE : TYPE_FOUR;
        }
        return TYPE_DIVIDER;
    }

    @Override
    public ContentViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_TITLE:
                return new ManagementTitleViewHolder(inflater.inflate(R.layout.item_management_title, parent, false));
            case TYPE_SINGLE:
                return new SingleItemViewHolder(inflater.inflate(R.layout.item_management_single, parent, false));
            case TYPE_TRIPLE:
                return new TripleItemsViewHolder(inflater.inflate(R.layout.item_management_triple, parent, false));
            case TYPE_FOUR:
                return new FourItemsViewHolder(inflater.inflate(R.layout.item_management_four, parent, false));
            default:
                return new DivideBlockViewHolder(inflater.inflate(R.layout.item_management_divider, parent, false));
        }
    }

    @Override
    protected void onBindContentViewHolder(ContentViewHolder holder, int position) {
        Object row = items.get(position);
        if (holder instanceof ManagementTitleViewHolder) {
            ((ManagementTitleViewHolder) holder).titleText.setText((String) row);
        } else if (holder instanceof SingleItemViewHolder) {
            SingleItemViewHolder single = (SingleItemViewHolder) holder;
            ManagementItem item = (ManagementItem) row;
            single.text.setText(titleOf(item));
            single.newMark.setVisibility(item.redPoint ? View.VISIBLE : View.GONE);
            single.latestTip.setVisibility(View.GONE);
            bindClick(single.itemView, item);
        } else if (holder instanceof TripleItemsViewHolder) {
            TripleItemsViewHolder triple = (TripleItemsViewHolder) holder;
            List<?> group = (List<?>) row;
            triple.hideAll();
            bindSlot(triple.item1, triple.icon1, triple.title1, triple.count1, triple.newMark1, group, 0);
            bindSlot(triple.item2, triple.icon2, triple.title2, triple.count2, triple.newMark2, group, 1);
            bindSlot(triple.item3, triple.icon3, triple.title3, triple.count3, triple.newMark3, group, 2);
        } else if (holder instanceof FourItemsViewHolder) {
            FourItemsViewHolder four = (FourItemsViewHolder) holder;
            List<?> group = (List<?>) row;
            four.hideAll();
            for (int i = 0; i < four.views.length; i++) {
                bindSlot(four.views[i], four.icons[i], four.titles[i], four.counts[i], four.newMarks[i], group, i);
            }
        }
    }

    private void bindSlot(View slot, SimpleDraweeView icon, TextView title, TextView count, ImageView newMark,
                          List<?> group, int index) {
        Object o = index < group.size() ? group.get(index) : null;
        if (!(o instanceof ManagementItem)) {
            slot.setOnClickListener(null);
            slot.setTag(null);
            return;
        }
        ManagementItem item = (ManagementItem) o;
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(iconOf(item));
        title.setVisibility(View.VISIBLE);
        title.setText(titleOf(item));
        int number = item.type == ManagePresenterImpl.TYPE_UPDATE
                ? DataCenter.getInstance(ActivityLifecycleManager.getContext()).getUpgradeNum() : 0;
        if (number > 0) {
            count.setText(number > 99 ? "99+" : String.valueOf(number));
            count.setVisibility(View.VISIBLE);
        } else if (item.redPoint) {
            newMark.setVisibility(View.VISIBLE);
        }
        bindClick(slot, item);
    }

    private void bindClick(View view, ManagementItem item) {
        view.setTag(item);
        view.setOnClickListener(clickListener);
    }

    private static int titleOf(ManagementItem item) {
        switch (item.type) {
            case ManagePresenterImpl.TYPE_CLEAN:
                return R.string.management_item_clean;
            case ManagePresenterImpl.TYPE_WECHAT_CLEAN:
                return R.string.management_item_wechat_clean;
            case ManagePresenterImpl.TYPE_QQ_CLEAN:
                return R.string.management_item_qq_clean;
            case ManagePresenterImpl.TYPE_APK_FILES:
                return R.string.management_item_apk_files;
            case ManagePresenterImpl.TYPE_UPDATE:
                return R.string.management_item_update;
            case ManagePresenterImpl.TYPE_DOWNLOAD:
                return R.string.management_item_download;
            case ManagePresenterImpl.TYPE_MY_GAME:
                return R.string.management_item_my_game;
            case ManagePresenterImpl.TYPE_HISTORY:
                return R.string.management_item_history;
            case ManagePresenterImpl.TYPE_CHECK_UPDATE:
                return R.string.management_item_check_update;
            case ManagePresenterImpl.TYPE_PERMISSION:
                return R.string.management_item_permission;
            case ManagePresenterImpl.TYPE_SETTING:
                return R.string.setting_title;
            default:
                return R.string.management_item_feedback;
        }
    }

    private static int iconOf(ManagementItem item) {
        switch (item.type) {
            case ManagePresenterImpl.TYPE_CLEAN:
            case ManagePresenterImpl.TYPE_WECHAT_CLEAN:
            case ManagePresenterImpl.TYPE_QQ_CLEAN:
                return R.drawable.mine_functions_software;
            case ManagePresenterImpl.TYPE_APK_FILES:
            case ManagePresenterImpl.TYPE_DOWNLOAD:
                return R.drawable.mine_functions_gift;
            case ManagePresenterImpl.TYPE_HISTORY:
                return R.drawable.mine_functions_history;
            default:
                return R.drawable.mine_functions_comments;
        }
    }
}
