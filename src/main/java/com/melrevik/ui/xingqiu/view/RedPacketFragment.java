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

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.xingqiu.util.XqConfigHelper;

/**
 * The red packet of the task centre: the configured picture (already in the image cache) at its
 * height/width ratio. Tapping it asks a signed-out user to sign in when needLogin is set.
 */
public class RedPacketFragment extends DialogFragment {

    private static final String KEY_RATE = "img_wh_rate";
    private static final String KEY_NEED_LOGIN = "need_login";

    public static RedPacketFragment newInstance(float imgWHrate, boolean needLogin) {
        RedPacketFragment fragment = new RedPacketFragment();
        Bundle args = new Bundle();
        args.putFloat(KEY_RATE, imgWHrate);
        args.putBoolean(KEY_NEED_LOGIN, needLogin);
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
        float rate = args == null ? 0 : args.getFloat(KEY_RATE);
        final boolean needLogin = args != null && args.getBoolean(KEY_NEED_LOGIN);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.xq_dialog_image);
        String img = XqConfigHelper.getBackImg();
        if (!TextUtils.isEmpty(img)) {
            imageView.setVisibility(View.VISIBLE);
            if (rate > 0) {
                // SimpleDraweeView takes width/height
                imageView.setAspectRatio(1f / rate);
            }
            imageView.setImageURI(Uri.parse(img));
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (needLogin && !Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
                    AccountManager2.getInstance().showLoginDialog();
                }
            }
        };
        imageView.setOnClickListener(open);
        view.findViewById(R.id.xq_dialog_button).setOnClickListener(open);
        return view;
    }
}
