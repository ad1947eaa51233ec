package com.melrevik.ui.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;

/**
 * The ad row of the search results: one big picture or three small ones, with the app's download
 * button below.
 */
public class AdItemViewHolder extends AppItemViewHolder {
    public View adMark;
    public View singlePicLayout;
    public SimpleDraweeView singlePic;
    public TextView singleText;
    public View multiPicLayout;
    public SimpleDraweeView multiPic1;
    public SimpleDraweeView multiPic2;
    public SimpleDraweeView multiPic3;
    public TextView multiText;

    public AdItemViewHolder(View itemView) {
        super(itemView);
        adMark = itemView.findViewById(R.id.ad_mark);
        singlePicLayout = itemView.findViewById(R.id.layout_single_pic);
        singlePic = (SimpleDraweeView) itemView.findViewById(R.id.iv_single_pic);
        singleText = (TextView) itemView.findViewById(R.id.tv_single_text);
        multiPicLayout = itemView.findViewById(R.id.layout_multi_pic);
        multiPic1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_multi_pic1);
        multiPic2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_multi_pic2);
        multiPic3 = (SimpleDraweeView) itemView.findViewById(R.id.iv_multi_pic3);
        multiText = (TextView) itemView.findViewById(R.id.tv_multi_text);
    }
}
