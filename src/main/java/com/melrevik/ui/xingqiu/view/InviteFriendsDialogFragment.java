package com.melrevik.ui.xingqiu.view;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.melrevik.data.http.model.InviteIntensify;
import com.melrevik.os.ActivityLifecycleManager;

/**
 * The invite-friends picture; shown at most once every intervalDay days.
 */
public class InviteFriendsDialogFragment extends DialogFragment {

    private static final String KEY_IMG = "img_url";
    private static final String PREFS = "xq_invite_friends";
    private static final String KEY_LAST_SHOWN = "last_shown";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static InviteFriendsDialogFragment newInstance(String imgUrl) {
        InviteFriendsDialogFragment fragment = new InviteFriendsDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_IMG, imgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The server configures the dialog (it has a picture).
     */
    public static boolean shouldShow(InviteIntensify inviteIntensify) {
        return inviteIntensify != null && !TextUtils.isEmpty(inviteIntensify.inviteImg);
    }

    /**
     * Configured, and not shown within the last intervalDay days.
     */
    public static boolean canShow(InviteIntensify inviteIntensify) {
        if (!shouldShow(inviteIntensify)) {
            return false;
        }
        long last = prefs().getLong(KEY_LAST_SHOWN, 0);
        return System.currentTimeMillis() - last >= inviteIntensify.intervalDay * DAY;
    }

    private static SharedPreferences prefs() {
        return ActivityLifecycleManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        prefs().edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
        View view = inflater.inflate(R.layout.dialog_xq_reward, container, false);
        String img = getArguments() == null ? null : getArguments().getString(KEY_IMG);
        if (!TextUtils.isEmpty(img)) {
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.xq_dialog_image);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAspectRatio(0.8f);
            imageView.setImageURI(Uri.parse(img));
        }
        view.findViewById(R.id.xq_dialog_title).setVisibility(View.GONE);
        view.findViewById(R.id.xq_dialog_content).setVisibility(View.GONE);
        view.findViewById(R.id.xq_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
