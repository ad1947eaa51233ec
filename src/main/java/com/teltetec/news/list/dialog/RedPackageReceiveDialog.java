/*
 * Shows the coins just earned for reading. The reward line is a prefix, the number and a unit,
 * each at its own text size. When ListRedPacketManager reports the red packet should show, the
 * task model chooses several things: a surprise or normal background and coin view, a completion
 * message near the last allowed time, and server tip and button texts that override the defaults.
 * Otherwise the normal background and coin view are used with the default texts. show() does
 * nothing when the activity is no longer alive.
 */
package com.teltetec.news.list.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.AppConfig;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.ContextUtils2;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;

public class RedPackageReceiveDialog extends Dialog {

    /**
     * Used only by show() for the liveness check.
     */
    private Activity activity;

    public RedPackageReceiveDialog(@NonNull Activity context, TaskListDataModel taskListDataModel, int rewardPoints) {
        super(context, R.style.News2345_dialog);
        this.activity = context;
        // Converted to String so it can be located with indexOf and measured for the span range.
        fillContent(context, taskListDataModel, String.valueOf(rewardPoints));
    }

    private void fillContent(Activity context, TaskListDataModel taskListDataModel, String rewardPoints) {
        // Default message and button text. Later branches may replace them.
        String msgMsg = ResourceUtils.getString(R.string.news2345_continue_read_receiver_red_pack);
        String buttonText = ResourceUtils.getString(R.string.news2345_continue_read);

        setContentView(R.layout.news2345_star_red_package_receive_dialog);
        TextView msgView = (TextView) findViewById(R.id.news2345_red_package_dialog_tv_msg);
        TextView okBtn = (TextView) findViewById(R.id.news2345_red_package_dialog_btn_ok);
        TextView coinTextView = (TextView) findViewById(R.id.news2345_red_package_dialog_tv_coin);
        TextView surpriseCoinTextView = (TextView) findViewById(R.id.news2345_red_package_dialog_tv_surprise_coin);
        ImageView redBgIv = (ImageView) findViewById(R.id.news2345_iv_red_bg);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        String add = ResourceUtils.getString(R.string.news2345_add);
        String gold = ResourceUtils.getString(R.string.news2345_coin);
        //奖励文案：前缀 + 数值 + 金币单位
        String rewardPointsStr = add + rewardPoints + gold;
        SpannableStringBuilder style = new SpannableStringBuilder(rewardPointsStr);
        // Each indexOf finds the first match in the concatenated text. If the prefix were "+", the
        // points "20" and the unit "coins", then indexAdd is 0, indexNumber is 1, INDEX_NUMBER_END
        // is 3 and indexCoin is 3.
        int indexAdd = rewardPointsStr.indexOf(add);
        int indexNumber = rewardPointsStr.indexOf(rewardPoints);
        int indexCoin = rewardPointsStr.indexOf(gold);
        final int INDEX_NUMBER_END = indexNumber + rewardPoints.length();

        // getDimension returns pixels, and AbsoluteSizeSpan(int) takes pixels, so these sizes are
        // in px despite the names.
        int add_dp = (int) context.getResources().getDimension(R.dimen.news2345_dimen_40dp);
        int coinNum_dp = (int) context.getResources().getDimension(R.dimen.news2345_dimen_45dp);
        int coin_dp = (int) context.getResources().getDimension(R.dimen.news2345_dimen_18dp);

        style.setSpan(new AbsoluteSizeSpan(add_dp), indexAdd, indexAdd + add.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(coinNum_dp), indexNumber, INDEX_NUMBER_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(coin_dp), indexCoin, indexCoin + gold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold spans the prefix and the number but not the unit.
        style.setSpan(new StyleSpan(Typeface.BOLD), indexAdd, INDEX_NUMBER_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (ListRedPacketManager.getInstance().shouldShowRedPacket(taskListDataModel)) {
            // For example, maxTimes 5 gives 4 here, so finishedTimes of 4 or more switches the
            // message to the completion text.
            int maxTimes = taskListDataModel.maxTimes - 1;
            int finishedTimes = taskListDataModel.finishedTimes;
            if (finishedTimes >= maxTimes) {
                msgMsg = ResourceUtils.getString(R.string.news2345_receive_red_pack_compile);
            }
            buttonText = ResourceUtils.getString(R.string.news2345_continue_read);
            // A value of 1 selects the surprise background and text view. Any other value selects
            // the normal ones.
            if (taskListDataModel.rules.isNextTaskSurprise == 1) {
                String getCoinSurpriseImgUrl = taskListDataModel.rules.getCoinSurpriseImgUrl;
                if (!TextUtils.isEmpty(getCoinSurpriseImgUrl)) {
                    // The server image URL is loaded with the matching local drawable as
                    // placeholder. When the URL is empty, only the local drawable is loaded.
                    GlideImageLoader.loadUrlWithPlaceholder(redBgIv, getCoinSurpriseImgUrl, R.drawable.news2345_supre_red_pack_coin_show_bg);
                } else {
                    GlideImageLoader.loadResource(redBgIv, R.drawable.news2345_supre_red_pack_coin_show_bg);
                }
                coinTextView.setVisibility(View.GONE);
                surpriseCoinTextView.setVisibility(View.VISIBLE);
                surpriseCoinTextView.setText(style);
            } else {
                String getCoinImgUrl = taskListDataModel.rules.getCoinImgUrl;
                if (!TextUtils.isEmpty(getCoinImgUrl)) {
                    GlideImageLoader.loadUrlWithPlaceholder(redBgIv, getCoinImgUrl, R.drawable.news2345_red_pack_coin_show_bg);
                } else {
                    GlideImageLoader.loadResource(redBgIv, R.drawable.news2345_red_pack_coin_show_bg);
                }
                coinTextView.setVisibility(View.VISIBLE);
                surpriseCoinTextView.setVisibility(View.GONE);
                coinTextView.setText(style);
            }
            // Server tips are applied last, so they override both the default and the completion
            // message.
            if (!TextUtils.isEmpty(taskListDataModel.rules.alertTips)) {
                msgMsg = taskListDataModel.rules.alertTips;
            }
            if (!TextUtils.isEmpty(taskListDataModel.rules.alertButtonTips)) {
                buttonText = taskListDataModel.rules.alertButtonTips;
            }
        } else {
            GlideImageLoader.loadResource(redBgIv, R.drawable.news2345_red_pack_coin_show_bg);
            coinTextView.setVisibility(View.VISIBLE);
            surpriseCoinTextView.setVisibility(View.GONE);
            coinTextView.setText(style);
        }
        // The message is parsed as HTML, so markup in the resource string or the server tip is
        // rendered.
        msgView.setText(Html.fromHtml(msgMsg));
        okBtn.setText(buttonText);
        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a valid
        // color string.
        okBtn.setTextColor(Color.parseColor(AppConfig.themeColor));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPackageReceiveDialog.this.dismiss();
            }
        });
        findViewById(R.id.news2345_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPackageReceiveDialog.this.dismiss();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void show() {
        // Returns silently. The caller is not told that the dialog was not shown.
        if (!ContextUtils2.isContextAlive(activity)) {
            return;
        }
        super.show();
        // Width becomes MATCH_PARENT and height WRAP_CONTENT after the dialog is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

}
