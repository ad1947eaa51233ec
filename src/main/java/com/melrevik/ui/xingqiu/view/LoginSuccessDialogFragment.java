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

/**
 * Shown after signing in from the red packet: the configured picture when it loaded (url not
 * empty), else a plain text; new users are told their red packet arrived.
 */
public class LoginSuccessDialogFragment extends DialogFragment {

    private static final String KEY_URL = "url";
    private static final String KEY_NEW = "is_new";

    public static LoginSuccessDialogFragment newInstance(String url, boolean isNew) {
        LoginSuccessDialogFragment fragment = new LoginSuccessDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_NEW, isNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_xq_reward, container, false);
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(KEY_URL);
        boolean isNew = args != null && args.getBoolean(KEY_NEW);
        if (!TextUtils.isEmpty(url)) {
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.xq_dialog_image);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAspectRatio(1.0f);
            imageView.setImageURI(Uri.parse(url));
        }
        ((TextView) view.findViewById(R.id.xq_dialog_title)).setText(R.string.xq_login_success);
        ((TextView) view.findViewById(R.id.xq_dialog_content)).setText(isNew ? R.string.xq_login_success_new : R.string.xq_login_success_old);
        view.findViewById(R.id.xq_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
