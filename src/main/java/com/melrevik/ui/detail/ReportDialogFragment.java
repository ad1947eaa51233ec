/*
 * Shows a report dialog with eight reason check boxes, a free-text box and a contact box, and
 * passes the result to an OnReportListener. Commit turns the checked boxes into a comma list of
 * codes 1 to 8 in box order and requires either a reason or some text. It then calls the listener
 * and dismisses, while cancel only dismisses. onCreateView finds the views, and onStart sizes the
 * window.
 */
package com.melrevik.ui.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melrevik.R;
import com.melrevik.ui.widget.CustomDialogFragment;
import com.melrevik.util.ToastUtil;

/**
 * 详情页举报
 *
 */
public class ReportDialogFragment extends CustomDialogFragment implements View.OnClickListener {
    private CheckBox notDownloadBox;
    private CheckBox notInstallBox;
    private CheckBox notUseBox;
    private CheckBox oldVersionBox;
    private CheckBox payBox;
    private CheckBox virusBox;
    private CheckBox leakBox;
    private CheckBox violenceBox;

    private EditText contentInput;
    private EditText contactInput;

    private OnReportListener  reportListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_detail_report_dialogfragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the app's dialog style; its content comes from onCreateView.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity() == null || getDialog() == null){
            return;
        }

        // The width is the display width minus 30 pixels, and the height wraps the content.
        int width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth() - 30;
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void bindViews(View view){
        if (view == null) {
            return;
        }

        notDownloadBox = (CheckBox) view.findViewById(R.id.cb_not_download);
        notInstallBox = (CheckBox) view.findViewById(R.id.cb_not_install);
        notUseBox = (CheckBox) view.findViewById(R.id.cb_not_use);
        oldVersionBox = (CheckBox) view.findViewById(R.id.cb_old_version);
        payBox = (CheckBox) view.findViewById(R.id.cb_pay);
        virusBox = (CheckBox) view.findViewById(R.id.cb_has_virus);
        leakBox = (CheckBox) view.findViewById(R.id.cb_leak);
        violenceBox = (CheckBox) view.findViewById(R.id.cb_violence);
        contentInput = (EditText) view.findViewById(R.id.et_report_content);
        contactInput = (EditText) view.findViewById(R.id.et_contact);

        // Both buttons go through onClick, which tells them apart by id.
        view.findViewById(R.id.btn_comment_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_comment_commit).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment_cancel:
                // Allowing state loss avoids the exception a plain dismiss throws after the state
                // is saved.
                super.dismissAllowingStateLoss();
                break;
            case R.id.btn_comment_commit:
                StringBuilder sb = new StringBuilder();
                // Codes follow box order, so ticking the not-install and pay boxes builds "2,5,"
                // before trimming.
                if(notDownloadBox.isChecked()){
                    sb.append("1" + ",");
                }

                if(notInstallBox.isChecked()){
                    sb.append("2" + ",");
                }

                if(notUseBox.isChecked()){
                    sb.append("3" + ",");
                }

                if(oldVersionBox.isChecked()){
                    sb.append("4" + ",");
                }

                if(payBox.isChecked()){
                    sb.append("5" + ",");
                }

                if(virusBox.isChecked()){
                    sb.append("6" + ",");
                }

                if(leakBox.isChecked()){
                    sb.append("7" + ",");
                }

                if(violenceBox.isChecked()){
                    sb.append("8" + ",");
                }

                // Any checked box adds at least two characters, so this always drops the trailing
                // comma when there is one, leaving "2,5".
                if (sb.length() >= 2) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                // With no reason and empty text, a toast asks for one and the dialog stays open;
                // the contact field is optional.
                if (sb.length() == 0 && contentInput.getText().length() == 0) {
                    ToastUtil.show("请选择举报原因或者填写反馈建议");
                    return;
                }

                // Without a listener the report is dropped, but the dialog still closes.
                if(reportListener != null){
                    reportListener.onReport(sb.toString(), contentInput.getText().toString(), contactInput.getText().toString());
                }
                super.dismissAllowingStateLoss();
                break;
        }
    }

    public interface OnReportListener{
        void onReport(String reason, String content, String contact);
    }

    /**
     * Must be set before the user commits, because onClick reads the listener at that moment.
     */
    public void setOnReportListener(OnReportListener reportListener){
        this.reportListener = reportListener;
    }
}
