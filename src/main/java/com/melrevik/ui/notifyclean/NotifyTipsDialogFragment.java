/*
 * Shows a dialog telling the user that notifications from an app are being intercepted. show
 * checks its inputs and adds the dialog at most once per activity under a fixed tag. onCreate
 * reads the title and package from the arguments, and onActivityCreated sizes the window, fills in
 * the text and records that the tip was shown for that package. onClick handles the buttons: Never
 * whitelists the package and drops its notifications, Continue and close dismiss, and the checkbox
 * decides whether Continue also turns tips off.
 */
package com.melrevik.ui.notifyclean;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.CustomDialogFragment;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.ToastUtil;

public class NotifyTipsDialogFragment extends CustomDialogFragment implements View.OnClickListener {

    private static final String TAG = "NotifyTipsDialogFragment";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_PKGNAME = "key_pkgname";

    private String title;
    private String pkgName;
    /**
     * Mirrors the selected state of ivSelect and is read only when tvNever or tvContinue is
     * clicked.
     */
    private boolean agreed;//是否同意

    private TextView tipsView;


    public static void show(FragmentActivity activity, String title, String pkgName) {

        // Returns without showing when the activity is destroyed, or when the title or package is
        // null or empty.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(pkgName)) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager != null) {
            // A fragment already registered under TAG means a tips dialog is already added, so a
            // second one is not stacked on top.
            Fragment fragment = manager.findFragmentByTag(TAG);
            if (fragment instanceof NotifyTipsDialogFragment) {
                return;//已经显示
            }

            NotifyTipsDialogFragment dialogFragment = new NotifyTipsDialogFragment();

            Bundle args = new Bundle();
            args.putString(KEY_TITLE, title);
            args.putString(KEY_PKGNAME, pkgName);
            dialogFragment.setArguments(args);

            dialogFragment.show(manager, TAG);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Missing values default to empty strings, which onActivityCreated treats as a reason
            // to dismiss.
            title = args.getString(KEY_TITLE, "");
            pkgName = args.getString(KEY_PKGNAME, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_tips_dialog, container, false);
        tipsView = (TextView) view.findViewById(R.id.tvInterceptTips);
        //设置各自的点击事件
        view.findViewById(R.id.ivSelect).setOnClickListener(this);
        view.findViewById(R.id.tvContinue).setOnClickListener(this);
        view.findViewById(R.id.tvNever).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(super.getActivity(), R.style.dialog);
        // Neither back presses nor outside touches close the dialog, so only the buttons in the
        // layout dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WindowManager wm = super.getActivity().getWindowManager();
        if (wm != null) {
            Display d = wm.getDefaultDisplay();
            Window w = getDialog().getWindow();
            if (w != null) {
                // The width is the display width minus twice detail_tab_height, for example 1080 −
                // 2 × 48 = 984 px, and the height wraps the content.
                w.setLayout(
                        d.getWidth() - super.getResources().getDimensionPixelSize(R.dimen.detail_tab_height) * 2, WindowManager.LayoutParams.WRAP_CONTENT);
                w.getAttributes().windowAnimations = R.style.AdDialog_Anima;
            }
        }

        // Arguments can be absent when the dialog is not created through show, so the empty check
        // repeats here and dismisses instead of showing blank text.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(pkgName)) {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
            return;
        }
        tipsView.setText(getString(R.string.notification_intercept_tips, title));
        // Recorded each time this method runs with valid input, after the text is set.
        AppUtil.recordInterceptTipsShown(pkgName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNever:
                //永不拦截:加入白名单
                AppUtil.addToWhitelist(new String[]{pkgName});
                ToastUtil.showToast(getString(R.string.notification_setting_tips));
                // Clears this package's notifications after whitelisting. With no break here,
                // control then falls into the tvContinue case.
                NotificationCleanManager.getInstance().removeByPackage(pkgName);

            case R.id.tvContinue:
                // Reached from either button. A ticked checkbox disables future intercept tips
                // before the dialog is dismissed.
                if (agreed) {
                    AppUtil.disableInterceptTips();
                }
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.iv_close:
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.ivSelect:
                // The new state is the opposite of the view's current selected state, and it is
                // then applied back to the view.
                agreed = !v.isSelected();
                v.setSelected(agreed);
                break;
            default:
                break;
        }
    }

}
