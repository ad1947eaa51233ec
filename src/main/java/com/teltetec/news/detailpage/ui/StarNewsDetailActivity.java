package com.teltetec.news.detailpage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.teltetec.OverlayActivity;
import com.teltetec.R;
import com.teltetec.news.detailpage.DetailStackManager;
import com.teltetec.news.detailpage.PageType;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ThreadUtils;

import java.io.File;

/**
 * 新闻详情页: hosts the stack of detail pages (native, web, hot word and search word pages) that
 * DetailStackManager opens on top of each other.
 */
public class StarNewsDetailActivity extends OverlayActivity {

    private static final String EXTRA_DETAIL = "extra_detail_data";

    private DetailStackManager stackManager;

    /**
     * Opens a news from a guide or push entry.
     */
    public static void start(Context context, NewsItem item, String mediaId, String channelType,
                             int pageType, int readTime, int pageFrom, int taskPageFrom, int position,
                             String newsId) {
        NewsDetailData data = new NewsDetailData(item, mediaId, channelType, pageType, readTime, pageFrom,
                taskPageFrom, position);
        data.newsId = newsId;
        launch(context, data);
    }

    /**
     * Opens a news of a channel list.
     */
    public static void launchFromChannel(Context context, NewsItem item, String mediaId,
                                         String channelType, int pageType, int readTime,
                                         int pageFrom, int taskPageFrom, int position,
                                         String sourceTag) {
        launch(context, new NewsDetailData(item, mediaId, channelType, pageType, readTime, pageFrom,
                taskPageFrom, position));
    }

    /**
     * Opens the news list of a related search word.
     */
    public static void launchFromSearch(Context context, String mediaId, int pageFrom, int position,
                                        String searchWord, String newsIdFrom) {
        NewsDetailData data = new NewsDetailData(null, mediaId, "", 0, 0, pageFrom, 0, position);
        data.searchWord = searchWord;
        data.newsIdFrom = newsIdFrom;
        launch(context, data);
    }

    private static void launch(Context context, NewsDetailData data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, StarNewsDetailActivity.class);
        intent.putExtra(EXTRA_DETAIL, data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.news2345_slide_in_right, R.anim.news2345_hot_anim_no);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news2345_activity_news_detail);
        stackManager = new DetailStackManager(this);
        DetailData data = (DetailData) getIntent().getSerializableExtra(EXTRA_DETAIL);
        if (data == null) {
            finish();
            return;
        }
        stackManager.openDetail(data);
        updateOverlay();
    }

    @Override
    public void onBackPressed() {
        if (stackManager == null || stackManager.getStackState() == 0) {
            super.onBackPressed();
            return;
        }
        stackManager.dispatchBackPressed();
    }

    /**
     * A long press on a picture of the page offers to save, share or open it.
     */
    public void setupImageLongClick(final WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                        && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    return false;
                }
                String imageUrl = result.getExtra();
                if (TextUtils.isEmpty(imageUrl)) {
                    return false;
                }
                showImageDialog(webView, imageUrl);
                return true;
            }
        });
    }

    private void showImageDialog(final WebView webView, final String imageUrl) {
        final Dialog dialog = new Dialog(this, R.style.News2345_dialog);
        dialog.setContentView(R.layout.news2345_dialog_webview_long_item_image_view);
        dialog.findViewById(R.id.button_saveimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveImage(imageUrl);
            }
        });
        dialog.findViewById(R.id.button_shareimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, imageUrl);
                startActivity(Intent.createChooser(intent, ResourceUtils.getString(R.string.news2345_long_click_dialog_share_image)));
            }
        });
        dialog.findViewById(R.id.button_viewimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                webView.loadUrl(imageUrl);
            }
        });
        dialog.show();
    }

    private void saveImage(final String imageUrl) {
        final Context context = getApplicationContext();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    File file = Glide.with(context).downloadOnly().load(imageUrl).submit().get();
                    String path = android.provider.MediaStore.Images.Media.insertImage(
                            context.getContentResolver(), file.getAbsolutePath(), file.getName(), "");
                    saved = path != null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = saved;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            Toast.makeText(context, ResourceUtils.getString(R.string.news2345_save_success_toast), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * What a detail page is opened with; serializable so it passes through the Intent and the
     * fragment arguments.
     */
    static class NewsDetailData implements DetailData {
        private NewsItem item;
        private String mediaId;
        private String channelType;
        /**
         * Page of the list the news was on, and its position there.
         */
        private int pageNumber;
        private int listPosition;
        private int pageFrom;
        private int taskPageFrom;
        private int position;
        String newsId;
        String newsIdFrom;
        String searchWord;

        NewsDetailData(NewsItem item, String mediaId, String channelType, int pageNumber, int listPosition,
                       int pageFrom, int taskPageFrom, int position) {
            this.item = item;
            this.pageNumber = pageNumber;
            this.listPosition = listPosition;
            this.mediaId = mediaId;
            this.channelType = channelType;
            this.pageFrom = pageFrom;
            this.taskPageFrom = taskPageFrom;
            this.position = position;
        }

        @Override
        public String getTitle() {
            if (searchWord != null) {
                return searchWord;
            }
            return item == null ? null : item.iGetTitle();
        }

        @Override
        public String getUrl() {
            return item == null ? null : item.iGetUrl();
        }

        /*
         * The reports and the hot word page read these under the names of the given DetailData:
         * author is where the news came from (its channel), image count the list page, like count
         * the position in the list (the tapped word for a hot word row), cover the related search
         * word and publish time the news' URL.
         */

        @Override
        public String getAuthor() {
            return channelType;
        }

        @Override
        public int getImageCount() {
            return pageNumber;
        }

        @Override
        public int getLikeCount() {
            return listPosition;
        }

        @Override
        public String getCoverUrl() {
            return searchWord;
        }

        @Override
        public String getPublishTime() {
            return getUrl();
        }

        /* The same facts under the names the web detail page uses. */

        @Override
        public int getSourceId() {
            return pageNumber;
        }

        @Override
        public int getTextSize() {
            return listPosition;
        }

        @Override
        public String getGroupId() {
            return getNewsIdFrom();
        }

        @Override
        public String getModuleId() {
            return searchWord;
        }

        @Override
        public String getCategory() {
            return channelType;
        }


        @Override
        public NewsItem getItem() {
            return item;
        }

        @Override
        public NewsItem getNewsItem() {
            return item;
        }

        @Override
        public String getNewsId() {
            if (newsId != null) {
                return newsId;
            }
            return item == null ? null : item.iGetNewsId();
        }

        @Override
        public String getNewsIdFrom() {
            return newsIdFrom != null ? newsIdFrom : getNewsId();
        }

        @Override
        public String getMediaId() {
            return mediaId;
        }

        @Override
        public String getChannelType() {
            return channelType;
        }


        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public int getPageOpenType() {
            return PageType.DIRECT;
        }

        @Override
        public int getPageFrom() {
            return pageFrom;
        }

        @Override
        public int getTaskPageFrom() {
            return taskPageFrom;
        }
    }
}
