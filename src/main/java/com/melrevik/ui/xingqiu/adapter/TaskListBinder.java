/*
 * Binds a general task row in the task center list. It uses the same layout and view caching as
 * the game row. bindView fills the title, coin label, button state, description and finger hint,
 * and attaches the caller's listener to both the go button and the row content. The go button is
 * tagged with the task only in the unfinished branch, whereas finished tasks get a disabled button
 * and root view. Task id 1 shows a logo image in its description, and ids 2 and 6 use a different
 * finished label.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.ui.xingqiu.util.AppNameHelper;
import com.app.cache.StringUtils;

public class TaskListBinder extends BaseTaskBinder {
    private TextView titleView;
    private TextView descView;
    private TextView permissionTipsView;
    private CapsuleButton goButton;
    private TextView goldView;
    private View fingerView;
    private View rootView;
    private ImageView coinIconView;

    TaskListBinder(Context context) {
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
        permissionTipsView = (TextView) root.findViewById(R.id.permission_tips);
        coinIconView = (ImageView) root.findViewById(R.id.star_task_center_item_icon_coin);
        goButton = (CapsuleButton) root.findViewById(R.id.star_task_center_item_go);
        fingerView = root.findViewById(R.id.star_task_center_item_finger);
        rootView = root;
        root.setTag(this);
        return root;
    }

    @Override
    protected void bindView(TaskListAdapter.TaskItem item, int position, View.OnClickListener clickListener) {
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
                        // 14sp requires a width above 480 px and a density above 1.5. For example,
                        // a 720 px screen at density 2.0 gets 14sp and a 480 px screen gets 12sp.
                        if (width > 480 && !(density <= 1.5)) {
                            goldView.setTextSize(14.0f);
                        } else {
                            goldView.setTextSize(12.0f);
                        }
                    }
                    // The description is preferred and taskGold is used only when it is empty. For
                    // example, taskGold 50 with no description formats plus_golden_coin with "50".
                    String goldTitle =  resources.getString(R.string.plus_golden_coin, TextUtils.isEmpty(task.taskGoldDesc) ? String.valueOf(task.taskGold) : StringUtils.nullToZero(task.taskGoldDesc)+"");
                    goldView.setText(goldTitle);
                }

            }

        } else {
            goldView.setVisibility(View.GONE);
            coinIconView.setVisibility(View.GONE);
        }
        // The permission tip is hidden for every task in this binder.
        permissionTipsView.setVisibility(View.GONE);
        descView.setVisibility(View.VISIBLE);
        if (task.hasFinished()) {
            // Finished tasks with id 6 or 2 read "今日已领" and all others read "已领取". Both the button
            // and the row are disabled.
            if (task.taskId == 6 || task.taskId == 2) {
                goButton.setText("今日已领");
            } else {
                goButton.setText("已领取");
            }
            goButton.setEnabled(false);
            rootView.setEnabled(false);
        } else {
            // The default text "去完成" is replaced by taskBtn when that is non-empty.
            goButton.setText("去完成");
            goButton.setTag(task);
            if (!TextUtils.isEmpty(task.taskBtn)) {
                goButton.setText(task.taskBtn);
            }
            goButton.setEnabled(true);
            rootView.setEnabled(true);
        }
        if (!TextUtils.isEmpty(task.taskDesc)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(AppNameHelper.replaceAppName(task.taskDesc));
            // For task id 1, the first "##" left after app-name replacement is covered by a
            // baseline-aligned pic_logo ImageSpan. If there is no "##", indexOf returns -1,
            // setSpan throws, and the exception is swallowed, so the text is shown without a logo.
            if (task.taskId == 1) {
                // replace the "##" placeholder with the logo image
                try {
                    int start = builder.toString().indexOf("##");
                    int length = "##".length();
                    builder.setSpan(new ImageSpan(ActivityLifecycleManager.getContext(), R.drawable.pic_logo, ImageSpan.ALIGN_BASELINE), start, start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception ignored) {

                }
            }
            // The builder is shown directly, so the logo span set above is kept.
            descView.setText(builder);
        } else {
            descView.setText("");
        }
        fingerView.setVisibility(item.showFinger ? View.VISIBLE : View.INVISIBLE);
        // A null listener leaves the listeners from an earlier bind in place.
        if (clickListener != null) {
            goButton.setOnClickListener(clickListener);
            groupContent.setOnClickListener(clickListener);
        }
    }
}
