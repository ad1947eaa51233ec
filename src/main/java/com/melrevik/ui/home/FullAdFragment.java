/*
 * Shows a full-screen dialog holding one ad image taken from the arguments bundle. It reports a
 * "show" statistic, stores a history record, and sends an image tap either to a configured
 * entrance page or to the general act-item opener. onCreateView binds the views before
 * onActivityCreated loads the image, so adImage already exists when its controller is set. The
 * dialog closes on an image tap, on the close button, or when a HomeRefreshEvent arrives on the
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.melrevik.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.adshistory.AdsHistoryManager;
import com.melrevik.os.adshistory.AdsHistoryRecord;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.widget.CustomDialogFragment;
import com.melrevik.ui.xingqiu.util.EntranceConfigHelper;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.app.cache.HomeRefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * 全屏广告弹窗。
 */
public class FullAdFragment extends CustomDialogFragment implements View.OnClickListener {

    /**
     * Argument key under which the caller stores a Serializable ActItem.
     */
    public static final String KEY_FULL_AD = "key_fullad";

    private SimpleDraweeView adImage;
    private ImageView closeButton;
    private ActItem activityItem;
    /**
     * Stays -1 when the arguments have no "from_where" entry; it is copied into
     * activityItem.source.
     */
    private int fromWhere = -1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityItem = (ActItem) bundle.getSerializable(KEY_FULL_AD);
            fromWhere = bundle.getInt("from_where", -1);
            // With no item, or with both icon and gifIcon empty, there is nothing to draw, so the
            // dialog dismisses. The window setup below still runs in that case.
            if (activityItem == null || (TextUtils.isEmpty(activityItem.icon) && TextUtils.isEmpty(activityItem.gifIcon))) {
                dismissAllowingStateLoss();
            } else {
                // Stamps the origin onto the item, so the item later passed to
                // TopicNavigator.openActItem on a tap carries it.
                activityItem.source = fromWhere;
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                // gifIcon wins when both URLs are set, and auto-play makes an animated image start
                // without a tap.
                if (!TextUtils.isEmpty(activityItem.gifIcon)) {
                    builder.setUri(com.facebook.common.util.UriUtil.parseUriOrNull(activityItem.gifIcon));
                } else {
                    builder.setUri(com.facebook.common.util.UriUtil.parseUriOrNull(activityItem.icon));
                }
                builder.setAutoPlayAnimations(true);
                com.facebook.drawee.controller.AbstractDraweeController controller = builder.build();
                adImage.setController(controller);
                // The event name is a type prefix followed by the id. For example, type 11 with id
                // 42 gives "main_fullscreenad_show_42", while an unmapped type gives just "42".
                StatisticReporter.reportEvent(getShowStatKey(activityItem.activityType) + activityItem.activityId);

                // Adds one history record, stamped with the current time, on every
                // onActivityCreated pass that has a usable item.
                AdsHistoryRecord record = new AdsHistoryRecord();
                record.setActivityId(activityItem.activityId);
                record.setActivityType(activityItem.activityType);
                record.setShowTime(System.currentTimeMillis());
                AdsHistoryManager.getInstance().insertRecord(record);
            }
        }
        // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen.
        getDialog().getWindow().setLayout(-1, -1);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AdDialog_Anima;
        // Touching outside must not close the ad; only the explicit controls or a refresh event
        // do.
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back never closes the ad; every other
                // key falls through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive HomeRefreshEvent; the matching unregister in
        // onDestroy stops events reaching a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_full_ad, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Both views must exist in R.layout.layout_full_ad, because the fragment is their click
     * listener and onActivityCreated uses adImage.
     */
    private void bindViews(View view) {
        if (view != null) {
            adImage = (SimpleDraweeView) view.findViewById(R.id.iv_ad);
            closeButton = (ImageView) view.findViewById(R.id.btn_close);
            adImage.setOnClickListener(this);
            closeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_ad:
                // Only activity types 18 and 19 resolve to an entrance. Entrance type 7 opens page
                // mode 3, entrance type 6 opens mode 2, and any other entrance type opens nothing
                // but still reports and dismisses.
                XQEntranceEntity entrance = getEntranceEntity(activityItem.activityType);
                if (entrance != null) {
                    if (entrance.getType() == 7) {
                        XingqiuUtil.openXqlmPage(getActivity(), 3, entrance.getXqlmPage(), entrance.getActivityId());
                    } else if (entrance.getType() == 6) {
                        XingqiuUtil.openXqlmPage(getActivity(), 2, entrance.getXqlmPage(), entrance.getActivityId());
                    }
                } else {
                    TopicNavigator.openActItem(getActivity(), activityItem, "fullad");
                }
                StatisticReporter.reportEvent(getClickStatKey(activityItem.activityType) + activityItem.activityId);
                // The click is reported first and the dialog dismissed afterwards, whichever page
                // was opened.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_close:
                recordCloseAndDismiss();
                break;
        }
    }

    /**
     * 关闭全屏广告：上报“关闭”埋点 + dismiss。
     */
    private void recordCloseAndDismiss() {
        if (activityItem != null) {
            StatisticReporter.reportEvent(getCloseStatKey(activityItem.activityType) + activityItem.activityId);
        }
        dismissAllowingStateLoss();
    }

    /**
     * EventBus delivers on the main thread because of the method name, so a home refresh closes
     * the ad from the UI thread.
     */
    public void onEventMainThread(HomeRefreshEvent event) {
        dismissAllowingStateLoss();
    }

    @Nullable
    private XQEntranceEntity getEntranceEntity(int activityType) {
        // Type 18 maps to entrance config 7 and type 19 to config 6; every other type returns null
        // and falls back to TopicNavigator.
        if (activityType == 18) {
            return EntranceConfigHelper.getEntranceEntity(7);
        } else if (activityType == 19) {
            return EntranceConfigHelper.getEntranceEntity(6);
        }
        return null;
    }

    /**
     * The show, click and close key builders share one mapping. Types 18 and 19 reuse the game and
     * main prefixes of types 13 and 11, so their events differ from those types only by id. Any
     * other type yields "".
     */
    private String getShowStatKey(int activityType) {
        String key = "";
        switch (activityType) {
            case 11:
                key = "main_fullscreenad_show_";
                break;
            case 12:
                key = "soft_fullscreenad_show_";
                break;
            case 13:
                key = "game_fullscreenad_show_";
                break;
            case 14:
                key = "manage_fullscreenad_show_";
                break;
            case 17:
                key = "hotspot_fullscreenad_show_";
                break;
            case 18:
                key = "game_fullscreenad_show_";
                break;
            case 19:
                key = "main_fullscreenad_show_";
                break;
        }
        return key;
    }

    private String getClickStatKey(int activityType) {
        String key = "";
        switch (activityType) {
            case 11:
                key = "main_fullscreenad_click_";
                break;
            case 12:
                key = "soft_fullscreenad_click_";
                break;
            case 13:
                key = "game_fullscreenad_click_";
                break;
            case 14:
                key = "manage_fullscreenad_click_";
                break;
            case 17:
                key = "hotspot_fullscreenad_click_";
                break;
            case 18:
                key = "game_fullscreenad_click_";
                break;
            case 19:
                key = "main_fullscreenad_click_";
                break;
        }
        return key;
    }

    private String getCloseStatKey(int activityType) {
        String key = "";
        switch (activityType) {
            case 11:
                key = "main_fullscreenad_close_";
                break;
            case 12:
                key = "soft_fullscreenad_close_";
                break;
            case 13:
                key = "game_fullscreenad_close_";
                break;
            case 14:
                key = "manage_fullscreenad_close_";
                break;
            case 17:
                key = "hotspot_fullscreenad_close_";
                break;
            case 18:
                key = "game_fullscreenad_close_";
                break;
            case 19:
                key = "main_fullscreenad_close_";
                break;
        }
        return key;
    }
}
