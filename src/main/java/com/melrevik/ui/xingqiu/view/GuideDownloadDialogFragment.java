package com.melrevik.ui.xingqiu.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.ui.xingqiu.util.DoXQTask;

/**
 * Explains the use-app task for one app: download it and use it every day to get coins.
 */
public class GuideDownloadDialogFragment extends DialogFragment {

    private static final String KEY_APP = "app";
    private static final String KEY_FROM = "from";

    private App app;
    private String from;

    public static GuideDownloadDialogFragment newInstance(App app, String from) {
        GuideDownloadDialogFragment fragment = new GuideDownloadDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_APP, app);
        args.putString(KEY_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            app = (App) args.getSerializable(KEY_APP);
            from = args.getString(KEY_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_xq_reward, container, false);
        String title = app == null || app.title == null ? "" : app.title;
        if (app != null && !TextUtils.isEmpty(app.icon)) {
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.xq_dialog_image);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAspectRatio(1.0f);
            imageView.setImageURI(Uri.parse(app.icon));
        }
        ((TextView) view.findViewById(R.id.xq_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.xq_dialog_content)).setText(getString(R.string.xq_guide_download, title, DoXQTask.getDailyCoin()));
        view.findViewById(R.id.xq_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
