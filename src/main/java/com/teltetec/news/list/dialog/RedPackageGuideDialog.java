/*
 * Tells the reader how much more reading time is needed before a red packet can be received. The
 * message is two resource strings with the formatted duration between them. The duration is shown
 * in red and bold when found. The close icon, the OK button, an outside touch and back each close
 * the dialog. show() widens the window to full screen width.
 */
package com.teltetec.news.list.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.utils.DurationFormatter;

public class RedPackageGuideDialog extends Dialog {

    public RedPackageGuideDialog(@NonNull Activity context, int neededReadDuration) {
        super(context, R.style.News2345_dialog);
        fillContent(context, neededReadDuration);
    }

    private void fillContent(Activity context, int neededReadDuration) {
        setContentView(R.layout.news2345_star_red_package_not_create_dialog);
        TextView msgView = (TextView) findViewById(R.id.news2345_red_package_guide_dialog_tv_msg);
        TextView okBtn = (TextView) findViewById(R.id.news2345_red_package_guide_dialog_btn_ok);
        findViewById(R.id.news2345_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPackageGuideDialog.this.dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // neededReadDuration is formatted by DurationFormatter with the activity as context.
        String formattedDuration = DurationFormatter.formatDuration(context, neededReadDuration);
        String continueRead = context.getString(R.string.news2345_continue_read);
        String receiveRedPack = context.getString(R.string.news2345_receive_red_pack);
        String msg = continueRead + formattedDuration + receiveRedPack;
        // indexOf returns the first match. For example, a 4-character prefix and a 3-character
        // duration give start 4 and end 7.
        int neededDurationStartPosition = msg.indexOf(formattedDuration);
        // The else branch sets the same text without color or bold.
        if (neededDurationStartPosition != -1) {
            int neededDurationEndPosition = neededDurationStartPosition + formattedDuration.length();
            SpannableStringBuilder styledMsg = new SpannableStringBuilder(msg);
            styledMsg.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.news2345_ff3333))
                    , neededDurationStartPosition, neededDurationEndPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Bold covers the same range as the red color.
            styledMsg.setSpan(new StyleSpan(Typeface.BOLD), neededDurationStartPosition, neededDurationEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgView.setText(styledMsg);
        } else {
            msgView.setText(msg);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPackageGuideDialog.this.dismiss();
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
        super.show();
        // Width becomes MATCH_PARENT and height WRAP_CONTENT after the dialog is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

}
