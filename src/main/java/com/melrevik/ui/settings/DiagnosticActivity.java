/*
 * Runs a network diagnostic on demand. The start button launches DiagnosticTask, which builds a
 * text report off the main thread. The report covers device and screen data, mobile and WiFi
 * state, DNS servers, name resolution of two hosts, ping output and a server-side address lookup.
 * onPostExecute stores the report in diagnosticResult and shows it. The copy and mail buttons both
 * read that shared field, so they do nothing until a run has finished.
 */
package com.melrevik.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.AddressInfo;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.util.AsyncTaskwdh;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.Profile;
import com.melrevik.util.ShellUtil;
import com.melrevik.util.ToastUtil;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.Logger3;

import java.util.ArrayList;

/**
 * 网络诊断页
 */
public class DiagnosticActivity extends ImmersiveActivity {

  private static final String TAG = "DiagnosticActivity";
  private static final String MAIN_HOST = "service-a.example";
  private static String MAIL_TYPE = "message/rfc822";
  private static final String APP_HOST = "service-b.example";
  private static String FEEDBACK_EMAIL = "feedback@mail.example";

  ConnectivityManager connectivityManager;

  CapsuleButton startButton;
  CapsuleButton mailButton;
  CapsuleButton copyButton;

  View actionArea;
  View resultArea;
  /**
   * Null until the first run completes, then replaced by each later run. The copy and mail
   * handlers check it for emptiness.
   */
  String diagnosticResult;

  TextView resultView;
  View progressBar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_diagnostic);
    initConnectivity();
    // clickListener is a field initializer, so it already exists when initViews attaches it.
    initViews();
  }

  /**
   * 使用邮件方式发送诊断数据.
   */
  private void sendReportByEmail(String body) {
    // An empty body is ignored. The rfc822 type limits the chooser to mail-capable apps, and when
    // none exists a toast is shown instead of crashing.
    if (!TextUtils.isEmpty(body)) {
      Intent i = new Intent(Intent.ACTION_SEND);
      i.setType(MAIL_TYPE);
      i.putExtra(Intent.EXTRA_EMAIL, new String[] { FEEDBACK_EMAIL });
      i.putExtra(Intent.EXTRA_SUBJECT, "助手网络诊断报告");
      i.putExtra(Intent.EXTRA_TEXT, body);
      try {
        startActivity(Intent.createChooser(i, "Send feedback..."));
      } catch (ActivityNotFoundException ex) {
        ToastUtil.show("There are no email clients installed.");
      }
    }
  }

  /**
   * 构建诊断报告
   */
  private String buildDiagnosticReport() {
    // Blocks on DNS lookups, two pings and an HTTP request, so it must only be called from the
    // task's background thread.
    StringBuilder builder = new StringBuilder();

    builder.append("-----diagnostic begin-----").append("\n");
    builder.append("[--device info--]").append("\n");
    builder.append("android ver: ").append(Build.VERSION.RELEASE).append("\n");
    builder.append("zs apk verName: ").append("8.4").append("\n");
    builder.append("zs apk verCode: ").append(Profile.VERSION_CODE).append("\n");
    builder.append("device name: ").append(NetworkUtils2.getDeviceName()).append("\n");

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    int screenHeight = dm.heightPixels;
    int screenWidth = dm.widthPixels;
    // Written as width*height, for example "1080*1920".
    builder.append("screen size: ").append(screenWidth).append("*").append(screenHeight).append("\n");

    builder.append("[--network info--]").append("\n");
    builder.append("mobile status: ")
        .append(NetworkUtil.isMobileConnected(ActivityLifecycleManager.getContext())
            ? "active"
            : "inactive")
        .append("\n");
    builder.append("carrier: ")
        .append(NetworkUtil.getCarrierName(ActivityLifecycleManager.getContext()))
        .append("\n");
    builder.append("mobile type: ")
        .append(NetworkUtil.getMobileType(ActivityLifecycleManager.getContext()))
        .append("\n");
    // This address sits in the mobile section, while the next "ip address" line sits under WiFi,
    // so the label alone does not tell them apart.
    builder.append("ip address: ")
        .append(NetworkUtil.getIpAddress(true))
        .append("\n");

    builder.append("WiFi status: ")
        .append(NetworkUtil.isWifiConnected(ActivityLifecycleManager.getContext())
            ? "active"
            : "inactive")
        .append("\n");
    builder.append("ip address: ")
        .append(NetworkUtil.getWifiIpAddress(ActivityLifecycleManager.getContext()))
        .append("\n");

    builder.append("DNS server: ").append("\n");
    ArrayList<String> dnsServers = NetworkUtil.getDnsServers();
    // An empty list leaves the header with no entries. Entries are numbered from zero as dns_0,
    // dns_1 and so on.
    for (int i = 0; i < dnsServers.size(); i++) {
      builder.append("dns_" + i + " ").append(dnsServers.get(i)).append("\n");
    }

    builder.append("dns resolution").append("\n");
    builder.append(MAIN_HOST)
        .append(" --> ")
        .append(NetworkUtil.resolveDomain(MAIN_HOST))
        .append("\n");
    builder.append(APP_HOST)
        .append(" --> ")
        .append(NetworkUtil.resolveDomain(APP_HOST))
        .append("\n");

    builder.append("ping result").append("\n");

    //ping 3 times
    ShellUtil.CommandResult commandResults = ShellUtil.execute("ping -c3 " + MAIN_HOST, false);
    if (commandResults.exitCode == 0) {
      builder.append(commandResults.successMsg).append("\n");
    } else {
      builder.append(commandResults.errorMsg).append("\n");
    }
    commandResults = ShellUtil.execute("ping -c3 " + APP_HOST, false);
    if (commandResults.exitCode == 0) {
      builder.append(commandResults.successMsg).append("\n");
    } else {
      builder.append(commandResults.errorMsg).append("\n");
    }

    // Runs last, so a failed lookup omits only that section and the end marker is still written.
    appendAddressInfo(builder);

    builder.append("----- diagnostic end -----");

    // The full report is logged before it is returned to the task.
    Logger3.log(TAG, (Object) builder.toString());

    return builder.toString();
  }

  private void appendAddressInfo(@NonNull StringBuilder builder) {
    try {
      // execute() runs the request on the current thread. A null result or any exception leaves
      // the section out, and the channel line is written only inside this section.
      AddressInfo addressInfo = (AddressInfo) TempApiProvider.getTempApi().getAddressInfo().execute();
      if (addressInfo != null) {
        builder.append("[--Address info--]").append("\n");
        builder.append("ip:").append(addressInfo.ip).append("\n");
        builder.append("address:").append(addressInfo.address).append("\n");
        //channel
        builder.append("channel:").append(NetworkUtils2.getChannel()).append("\n");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initConnectivity() {
    connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
  }

  private void initViews() {
    startButton = (CapsuleButton) findViewById(R.id.btn_start);
    startButton.setOnClickListener(clickListener);
    copyButton = (CapsuleButton) findViewById(R.id.btn_copy);
    mailButton = (CapsuleButton) findViewById(R.id.btn_mail);
    actionArea = findViewById(R.id.action_area);
    resultArea = findViewById(R.id.sv_result_area);
    copyButton.setOnClickListener(clickListener);
    mailButton.setOnClickListener(clickListener);
    // Hidden until a report exists. The result area keeps its layout visibility until the first
    // run.
    actionArea.setVisibility(View.GONE);
    resultView = (TextView) findViewById(R.id.tv_result);
    progressBar = findViewById(R.id.progressbar);
  }

  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {

      switch (v.getId()) {
        case R.id.btn_start:
          // A new task is created on each click. The start button is disabled in onPreExecute, so
          // this button cannot start a second run until the first finishes.
          new DiagnosticTask().execute();
          break;
        case R.id.btn_copy:
          if (!TextUtils.isEmpty(diagnosticResult)) {
            // The copy confirmation reuses an existing string resource.
            DownloadCountFormatter.copyToClipboard((CharSequence) diagnosticResult);
            ToastUtil.show(getString(R.string.dialog_gift_get_copy_success));
          }
          break;
        case R.id.btn_mail:
          if (!TextUtils.isEmpty(diagnosticResult)) {
            sendReportByEmail(diagnosticResult);
          }
          break;
        default:
          break;
      }
    }
  };

  private class DiagnosticTask extends AsyncTaskwdh<Void, Void, String> {

    @Override protected void onPreExecute() {
      progressBar.setVisibility(View.VISIBLE);
      if (actionArea.isShown()) {
        actionArea.setVisibility(View.GONE);
      }
      if (resultArea.isShown()) {
        // INVISIBLE rather than GONE keeps the result area's space, so the layout does not jump
        // while the diagnostic runs.
        resultArea.setVisibility(View.INVISIBLE);
      }
      startButton.setText(getString(R.string.in_diagnostic));
      startButton.setEnabled(false);
    }

    @Override protected String doInBackground(Void... params) {
      return buildDiagnosticReport();
    }

    @Override protected void onPostExecute(String result) {
      // Stored before the views update, so copy and mail pick up the new report at once.
      diagnosticResult = result;
      resultView.setText(diagnosticResult);
      progressBar.setVisibility(View.GONE);
      startButton.setEnabled(true);
      startButton.setText(getString(R.string.start_diagnostic));
      if (!actionArea.isShown()) {
        actionArea.setVisibility(View.VISIBLE);
      }
      if (!resultArea.isShown()) {
        resultArea.setVisibility(View.VISIBLE);
      }
    }
  }
}
