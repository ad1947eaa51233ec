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
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;

/**
 * Sign-in reward dialog: the coins won, the server's toast and the configured one-day entry
 * (picture, text, button text). Video ads (adType 1) are not played: no ad.
 */
public class SignAdDoneDialogFragment extends DialogFragment {

    private static final String KEY_COST = "cost";
    private static final String KEY_POPUP_TOAST = "popup_toast";
    private static final String KEY_ONE_DAY = "one_day";
    private static final String KEY_THREE_SEVEN_DAYS = "three_seven_days";
    private static final String KEY_AD_TYPE = "ad_type";
    private static final String KEY_FROM = "from";

    private int cost;
    private String popupToast;
    private XQTaskGoldEntity.AdConfDetail oneDay;
    private XQTaskGoldEntity.AdConfDetail threeSevenDays;
    private int adType;
    private int from;

    public static SignAdDoneDialogFragment newInstance(int cost, String popupToast,
                                                       XQTaskGoldEntity.AdConfDetail oneDay,
                                                       XQTaskGoldEntity.AdConfDetail threeSevenDays,
                                                       int adType, int from) {
        SignAdDoneDialogFragment fragment = new SignAdDoneDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_COST, cost);
        args.putString(KEY_POPUP_TOAST, popupToast);
        args.putSerializable(KEY_ONE_DAY, oneDay);
        args.putSerializable(KEY_THREE_SEVEN_DAYS, threeSevenDays);
        args.putInt(KEY_AD_TYPE, adType);
        args.putInt(KEY_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cost = args.getInt(KEY_COST);
            popupToast = args.getString(KEY_POPUP_TOAST);
            oneDay = (XQTaskGoldEntity.AdConfDetail) args.getSerializable(KEY_ONE_DAY);
            threeSevenDays = (XQTaskGoldEntity.AdConfDetail) args.getSerializable(KEY_THREE_SEVEN_DAYS);
            adType = args.getInt(KEY_AD_TYPE);
            from = args.getInt(KEY_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_xq_reward, container, false);
        ((TextView) view.findViewById(R.id.xq_dialog_title)).setText(getString(R.string.xq_dialog_gold, cost));
        TextView contentView = (TextView) view.findViewById(R.id.xq_dialog_content);
        TextView button = (TextView) view.findViewById(R.id.xq_dialog_button);
        XQTaskGoldEntity.AdConfDetail detail = oneDay != null ? oneDay : threeSevenDays;
        String content = popupToast;
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.content)) {
                content = detail.content;
            }
            if (!TextUtils.isEmpty(detail.img)) {
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.xq_dialog_image);
                imageView.setVisibility(View.VISIBLE);
                imageView.setAspectRatio(2.0f);
                imageView.setImageURI(Uri.parse(detail.img));
            }
            if (!TextUtils.isEmpty(detail.bottonText)) {
                button.setText(detail.bottonText);
            }
        }
        contentView.setText(content);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
