/*
 * Binds a task row whose action opens a game link. createView inflates the shared task-center row
 * layout, caches its subviews and tags the root with this binder; bindView then fills those views
 * from the TaskItem's SingleTaskData. Drawing the group title, group state and separator is left
 * to the BaseTaskBinder helpers. The click listener passed to bindView is not used. Instead, the
 * go button and the row content both get this binder's own listener, which reads the task link
 * from the view tag and opens it through GameZoneSdk. createView has to run before bindView,
 * because bindView uses the cached views without null checks.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.ui.xingqiu.util.AppNameHelper;
import com.melrevik.util.AppUtil;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.app.cache.RewardVideoManager;
import com.app.cache.StringUtils;

public class GameTaskBinder extends BaseTaskBinder {
    private TextView titleView;
    private TextView goldView;
    private TextView descView;
    private CapsuleButton goButton;
    private View fingerView;
    private View rootView;
    private ImageView coinIconView;

    GameTaskBinder(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_star_task_center_list_task, parent, false);
        groupTitleContainer = (ViewGroup) root.findViewById(R.id.task_group_title_container);
        groupContent = root.findViewById(R.id.task_group_content);

        titleView = (TextView) root.findViewById(R.id.star_task_center_item_title);
        goldView = (TextView) root.findViewById(R.id.star_task_center_item_gold);
        descView = (TextView) root.findViewById(R.id.star_task_center_item_desc);
        coinIconView = (ImageView) root.findViewById(R.id.star_task_center_item_icon_coin);
        goButton = (CapsuleButton) root.findViewById(R.id.star_task_center_item_go);
        fingerView = root.findViewById(R.id.star_task_center_item_finger);
        rootView = root;
        root.setTag(this);
        return root;
    }

    /**
     * Shared by the go button and the row content; the link is read from whichever view was
     * tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openGameZone(v);
        }
    };

    @Override
    protected void bindView(TaskListAdapter.TaskItem item, int position, View.OnClickListener clickListener) {
        // Rows without task data are left untouched.
        if (item == null || item.task == null) return;
        final SingleTaskData task = item.task;
        bindGroupTitle(groupTitleContainer, item.groupPosition, task.groupTaskTitle);
        View v = rootView.findViewById(R.id.ll_group_container);
        bindGroupState(v, item.groupPosition);
        bindSeparator(rootView, item.needSeparator);
        titleView.setText(StringUtils.nullToEmpty(task.taskTitle));
        // The coin label appears when either a positive taskGold or a non-empty gold description
        // is present.
        if (task.taskGold > 0 || !TextUtils.isEmpty(task.taskGoldDesc)) {
            goldView.setVisibility(View.VISIBLE);
            coinIconView.setVisibility(View.VISIBLE);
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    DisplayMetrics metrics = resources.getDisplayMetrics();
                    if (metrics != null) {
                        int width = metrics.widthPixels;
                        float density = metrics.density;
                        // 14sp is used only when the screen is wider than 480 px and density is
                        // above 1.5. For example, 720 px at density 2.0 gets 14sp, while 480 px,
                        // or any width at density 1.5, gets 12sp.
                        if (width > 480 && !(density <= 1.5)) {
                            goldView.setTextSize(14.0f);
                        } else {
                            goldView.setTextSize(12.0f);
                        }
                    }
                    // The label uses the coin description, or taskGold when the description is
                    // empty.
                    String goldTitle = resources.getString(R.string.plus_golden_coin, TextUtils.isEmpty(task.taskGoldDesc) ? String.valueOf(task.taskGold) : StringUtils.nullToZero(task.taskGoldDesc) + "");
                    goldView.setText(goldTitle);
                }

            }

        } else {
            goldView.setVisibility(View.GONE);
            coinIconView.setVisibility(View.GONE);
        }

        descView.setVisibility(View.VISIBLE);
        // The default text "去完成" is replaced by taskBtn when that is non-empty. This row has no
        // finished state, so the button and content are always enabled.
        goButton.setText("去完成");
        if (!TextUtils.isEmpty(task.taskBtn)) {
            goButton.setText(task.taskBtn);
        }
        groupContent.setEnabled(true);
        goButton.setEnabled(true);
        if (!TextUtils.isEmpty(task.taskDesc)) {
            // The builder is turned back into a plain string, so only the AppNameHelper
            // replacement reaches the view, with no spans.
            SpannableStringBuilder builder = new SpannableStringBuilder(task.taskDesc);
            descView.setText(AppNameHelper.replaceAppName(builder.toString()));
        } else {
            descView.setText("");
        }
        fingerView.setVisibility(item.showFinger ? View.VISIBLE : View.INVISIBLE);
        // The same link is stored on both views under open_game_url, so tapping either one opens
        // the same game.
        goButton.setTag(R.id.open_game_url, task.taskLink);
        goButton.setOnClickListener(this.clickListener);
        groupContent.setTag(R.id.open_game_url, task.taskLink);
        groupContent.setOnClickListener(this.clickListener);
    }

    private void openGameZone(View v) {
        if (v == null) {
            return;
        }
        // The action record and the statistic event are sent on every tap. The game opens only
        // when the tag is a String, so a null taskLink opens nothing.
        AppUtil.recordAction(20);
        StatisticReporter.reportEvent("xq_jdjw_more_click");
        Object url = v.getTag(R.id.open_game_url);
        if (url instanceof String) {
            // The reward video mode is set to 1 before the game is opened.
            RewardVideoManager.getInstance().setMode(1);
            GameZoneSdk.openGame(ActivityLifecycleManager.getContext(), (String) url, true);
        }
    }
}
