package com.teltetec.news.list.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.teltetec.R;

/**
 * Floating red packet icon of the news home with a close button.
 */
public class RedPackageView extends RelativeLayout {

    public interface OnRedPackageClickListener {
        void onCloseClick();

        void onRedPackageClick();
    }

    private ImageView redPackageImage;
    private ImageView closeImage;
    private OnRedPackageClickListener listener;

    public RedPackageView(Context context) {
        this(context, null);
    }

    public RedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.news2345_widget_red_package, this, true);
        redPackageImage = (ImageView) findViewById(R.id.new2345_iv_red_package);
        closeImage = (ImageView) findViewById(R.id.news2345_iv_close);
        redPackageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRedPackageClick();
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
    }

    public void setOnRedPackageClickListener(OnRedPackageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the icon from the given URL; without a URL the default red packet picture stays.
     */
    public void setViewData(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            redPackageImage.setImageResource(R.drawable.news2345_topnavigation_redenvelopes);
            return;
        }
        Glide.with(getContext()).load(imageUrl).into(redPackageImage);
    }
}
