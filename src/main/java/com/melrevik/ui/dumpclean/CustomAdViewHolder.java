package com.melrevik.ui.dumpclean;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.widget.DownloadWithIconProgressBar;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * Holds the views of one ad row in the header/footer list adapter: top divider, title container,
 * icon, title, promotion tag, large image, content text and a download button that shows progress.
 * Each view is looked up once when the holder is built, so binding code can set them directly.
 */
public class CustomAdViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder{
    View topDivider, titleContainer;
    SimpleDraweeView adIcon;
    TextView adTitle, promotionTag, adContent;
    SimpleDraweeView imageView;
    DownloadWithIconProgressBar downloadButton;

    public CustomAdViewHolder(View itemView) {
        super(itemView);
        topDivider = itemView.findViewById(R.id.top_divider);
        adIcon = (SimpleDraweeView)itemView.findViewById(R.id.ad_icon);
        adTitle = (TextView)itemView.findViewById(R.id.ad_title);
        promotionTag = (TextView)itemView.findViewById(R.id.promotion_tag);
        imageView = (SimpleDraweeView)itemView.findViewById(R.id.image_view);
        adContent = (TextView)itemView.findViewById(R.id.ad_content);
        // The download button is found under the checkout id and cast to
        // DownloadWithIconProgressBar, so the layout must use that view type for this id.
        downloadButton = (DownloadWithIconProgressBar)itemView.findViewById(R.id.checkout);
        titleContainer = itemView.findViewById(R.id.title_container);
    }
}
