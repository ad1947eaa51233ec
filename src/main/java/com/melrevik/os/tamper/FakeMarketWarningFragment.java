/*
 * Shows a non-cancelable warning dialog whose title and body come from URL-encoded string
 * resources. A statistic event is reported when the dialog is created and another when it is
 * confirmed. Confirming tries to open a fixed download page in whichever app handles the view
 * intent. It then ends the app's own process whether or not that launch happened.
 */
package com.melrevik.os.tamper;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.widget.CustomDialogFragment;

import java.net.URLDecoder;

public class FakeMarketWarningFragment extends CustomDialogFragment implements View.OnClickListener {

    private static final String MARKET_URL = "http://download.example/m.htm";

    public static FakeMarketWarningFragment newInstance() {
        return new FakeMarketWarningFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticReporter.reportEvent("signature_dialog_show");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is a plain Dialog in the app's dialog style; its content view comes from
        // onCreateView.
        return new Dialog(super.getActivity(), R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fake_app_warning, container, false);
        TextView dialogTitle = (TextView) root.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) root.findViewById(R.id.dialog_content);
        TextView confirm = (TextView) root.findViewById(R.id.tv_confirm);

        try {
            // Both resources are decoded as UTF-8 URL encoding. The content is a format string
            // whose first placeholder receives a fixed app name. A decode or format failure only
            // prints the stack trace and leaves the layout's own text in place.
            dialogTitle.setText(URLDecoder.decode(getString(R.string.fake_dialog_title),"UTF-8"));
            dialogContent.setText(String.format(URLDecoder.decode(getString(R.string.fake_dialog_content),"UTF-8"), "示例应用"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        confirm.setOnClickListener(this);

        // With setCancelable(false), back presses and outside taps do not close the dialog, so the
        // confirm button is the only way out.
        super.setCancelable(false);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            StatisticReporter.reportEvent("signature_dialog_ok");
            try {
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL));
                // The resolveActivity check skips startActivity when nothing can handle the URL,
                // instead of letting it throw.
                if (market.resolveActivity(super.getContext().getPackageManager()) != null) {
                    super.startActivity(market);
                }
                // 退出进程
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Throwable t) {
                // Any failure while launching still ends the process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
