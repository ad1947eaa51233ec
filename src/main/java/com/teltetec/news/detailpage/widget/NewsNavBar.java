package com.teltetec.news.detailpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltetec.R;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * Bottom tool bar of a detail page shown when the host browser offers bookmarks: back, close,
 * save (bookmark), share and more. The page sets its own handlers on back, close, share and more;
 * the bar reports home and save taps to its listener.
 */
public class NewsNavBar extends LinearLayout {

    public interface OnNavClickListener {
        void onMoreClick();

        void onRefreshClick();

        void onHomeClick();

        void onShareClick();

        void onSaveClick();
    }

    private ImageView backBtn;
    private ImageView closeBtn;
    private ImageView saveBtn;
    private ImageView shareBtn;
    private ImageView moreBtn;
    private OnNavClickListener listener;

    public NewsNavBar(Context context) {
        this(context, null);
    }

    public NewsNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.news2345_news_nav_bar, this, true);
        backBtn = (ImageView) findViewById(R.id.news2345_toolbar_img_back);
        closeBtn = (ImageView) findViewById(R.id.close_toolbar_windows_btn);
        saveBtn = (ImageView) findViewById(R.id.news2345_toolbar_img_save_btn);
        shareBtn = (ImageView) findViewById(R.id.news2345_toolbar_img_share_btn);
        moreBtn = (ImageView) findViewById(R.id.news2345_toolbar_img_more_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHomeClick();
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaveClick();
                }
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    public void setNavBarClickListener(OnNavClickListener listener) {
        this.listener = listener;
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public ImageView getCloseTv() {
        return closeBtn;
    }

    public ImageView getSaveBtn() {
        return saveBtn;
    }

    public ImageView getShareBtn() {
        return shareBtn;
    }

    public ImageView getMoreBtn() {
        return moreBtn;
    }

    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            ViewStyleUtils.applyBaseBackgroundColor(this);
            ViewStyleUtils.applyImageTint(backBtn);
            ViewStyleUtils.applyImageTint(closeBtn);
            ViewStyleUtils.applyImageTint(shareBtn);
            ViewStyleUtils.applyImageTint(moreBtn);
        } else {
            setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            backBtn.clearColorFilter();
            closeBtn.clearColorFilter();
            shareBtn.clearColorFilter();
            moreBtn.clearColorFilter();
        }
    }
}
