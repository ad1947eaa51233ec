package com.melrevik.ui.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.FeedbackDetail;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.feedback.model.ImageItem;
import com.melrevik.ui.feedback.view.FeedBackView;
import com.melrevik.ui.widget.MarketDialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: the user's earlier feedback and its replies, and a form to send new feedback with
 * up to four pictures.
 */
public class FeedBackActivity extends BaseActivity implements FeedBackView {

    private static final int REQUEST_IMAGES = 100;
    private static final int MAX_IMAGES = 4;

    private FeedbackPresenter presenter;
    private final List<FeedbackDetail> feedbacks = new ArrayList<>();
    private FeedbackListAdapter adapter;
    private ArrayList<ImageItem> images = new ArrayList<>();

    private ListView listView;
    private TextView emptyView;
    private EditText contentEdit;
    private EditText contactEdit;
    private LinearLayout imagesLayout;
    private Dialog loadingDialog;
    private boolean hasMore;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.feedback_title);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.feedback_list);
        emptyView = (TextView) findViewById(R.id.feedback_empty);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        imagesLayout = (LinearLayout) findViewById(R.id.feedback_images);
        findViewById(R.id.feedback_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setMaxCount(MAX_IMAGES).setMultiSelect()
                        .setSelectedImages(images).start(FeedBackActivity.this, REQUEST_IMAGES);
            }
        });
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitFeedback(contentEdit.getText().toString().trim(),
                        contactEdit.getText().toString().trim(), images);
            }
        });

        adapter = new FeedbackListAdapter(this, feedbacks);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for when the last row comes into view.
                if (hasMore && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });

        presenter = new FeedbackPresenter(FeedbackPresenter.MY_FILTER);
        presenter.setView(this);
        loadMore();
    }

    private void loadMore() {
        loading = true;
        presenter.loadFeedbackList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGES && resultCode == RESULT_OK && data != null) {
            ArrayList<ImageItem> selected = data.getParcelableArrayListExtra(ImageSelectActivity.EXTRA_RESULT);
            images = selected != null ? selected : new ArrayList<ImageItem>();
            showImages();
        }
    }

    private void showImages() {
        imagesLayout.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.feedback_image_size);
        for (ImageItem item : images) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 8;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageURI(android.net.Uri.fromFile(new java.io.File(item.getPath())));
            imagesLayout.addView(imageView);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = MarketDialogFactory.createLoadingDialog(this);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hasNoData(boolean b) {
        emptyView.setVisibility(b && feedbacks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBottomComplate() {
        loading = false;
    }

    @Override
    public void setHasMoreStatus(boolean b) {
        hasMore = b;
    }

    @Override
    public void showFeedbackList(List<FeedbackDetail> list) {
        loading = false;
        if (list != null) {
            feedbacks.addAll(list);
        }
        emptyView.setVisibility(feedbacks.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNewFeedback(FeedbackDetail feedbackDetail) {
        if (feedbackDetail != null) {
            feedbacks.add(0, feedbackDetail);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
        emptyView.setVisibility(feedbacks.isEmpty() ? View.VISIBLE : View.GONE);
        contentEdit.setText("");
        images = new ArrayList<>();
        showImages();
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
        presenter.destroy();
    }
}
