package com.teltetec.news.list.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teltetec.R;
import com.teltetec.news.detailpage.widget.ReportPanel;

/**
 * 举报弹窗: the report panel of the detail page shown as a bottom dialog; closes once a reason
 * has been sent.
 */
public class ReportDialog extends Dialog implements ReportPanel.Callback {

    private ReportPanel reportPanel;

    public ReportDialog(Activity activity) {
        super(activity, R.style.News2345_dialog);
        View rootView = activity.getLayoutInflater().inflate(R.layout.news2345_dialog_report, null);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        reportPanel = new ReportPanel(rootView, this, "", "", "", "", "", "");
    }

    @Override
    public void show() {
        super.show();
        reportPanel.showWithAnimation();
    }

    @Override
    public void onReportSubmitted() {
        dismiss();
    }
}
