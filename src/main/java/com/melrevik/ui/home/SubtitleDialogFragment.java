/*
 * Shows a one-button tip dialog whose title and content come from fragment arguments, and the
 * content is passed through AppNameHelper.replaceAppName before display. onCreateDialog supplies a
 * styled Dialog and onCreateView fills the layout. onActivityCreated then sizes the window to the
 * display width minus side margins and turns off cancel on outside touch, which leaves the confirm
 * button as the way to dismiss it.
 */
package com.melrevik.ui.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.melrevik.ui.xingqiu.util.AppNameHelper;

/**
 * 弹出框，点确定取消弹框
 */
public class SubtitleDialogFragment extends CustomDialogFragment implements View.OnClickListener {

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    public static final String TAG = "SubtitleDialogFragment";

    /**
     * The values go into arguments rather than fields so they survive the framework recreating the
     * fragment.
     */
    public static SubtitleDialogFragment newInstance(String title, String content) {

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        SubtitleDialogFragment fragment = new SubtitleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = super.getActivity();
        return new Dialog(activity, R.style.dialog);
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.subtitle_tips_dialog, container, false);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);

        // set content dynamically
        final Bundle args = super.getArguments();
        // A null or empty title or content leaves the layout's own text in place.
        if (args != null) {
            final String title = args.getString(ARG_TITLE);
            final String content = args.getString(ARG_CONTENT);
            if (!TextUtils.isEmpty(title)) {
                final TextView tv = (TextView) contentView.findViewById(R.id.title);
                tv.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                final TextView tv = (TextView) contentView.findViewById(R.id.content);
                tv.setText(AppNameHelper.replaceAppName(content));
            }
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The width is the display width minus the margin dimension on both sides, so a 1080-pixel
        // display with a 24-pixel margin gives 1032; the height wraps the content.
        final WindowManager wm = super.getActivity().getWindowManager();
        if (wm != null) {
            final Display display = wm.getDefaultDisplay();
            final Window window = getDialog().getWindow();
            if (window != null) {
                final int margin = super.getResources().getDimensionPixelSize(R.dimen.subtitle_dialog_margin) * 2;
                final int windowWidth = display.getWidth() - margin;
                window.setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                window.getAttributes().windowAnimations = R.style.AdDialog_Anima;
            }
        }
        // Taps outside the dialog are ignored, so a tap on confirm is what dismisses it.
        super.getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // throws when the click lands after the activity has saved its state.
            super.dismissAllowingStateLoss();
        }
    }

}
