package com.melrevik.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.FeedbackDetail;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.ui.feedback.view.FeedBackView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubs.backend.Backend;

/**
 * Feedback: the presenter posts the text (and the pictures picked, uploaded first) to the server
 * and lists what the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class FeedbackPresenterTest {

    private static final String ADD = "api.example /index.php?c=apiComment&d=addFeedBack";

    /** What the screen was shown: the new entry and the list. */
    private final List<FeedbackDetail> shownNew = new ArrayList<>();
    private final List<FeedbackDetail> shownList = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private FeedbackPresenter presenter(String filter) {
        FeedbackPresenter presenter = new FeedbackPresenter(filter);
        presenter.setView(new FeedBackView() {
            public void showLoadingDialog() {
            }
            public void hideLoadingDialog() {
            }
            public void hasNoData(boolean b) {
            }
            public void onBottomComplate() {
            }
            public void setHasMoreStatus(boolean b) {
            }
            public void showFeedbackList(List<FeedbackDetail> list) {
                shownList.addAll(list);
            }
            public void showNewFeedback(FeedbackDetail feedbackDetail) {
                shownNew.add(feedbackDetail);
            }
            public void hideSoftInput() {
            }
        });
        return presenter;
    }

    private static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 100 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void submittedFeedbackReachesTheServerAndItsList() throws Exception {
        int before = Backend.hits(ADD);
        presenter(FeedbackPresenter.ALL_FILTER).submitFeedback("下载到一半就停了", "13800000000", null);
        waitFor(shownNew);
        assertEquals(before + 1, Backend.hits(ADD));
        assertEquals("下载到一半就停了", shownNew.get(0).comment);

        presenter(FeedbackPresenter.ALL_FILTER).loadFeedbackList();
        waitFor(shownList);
        List<String> comments = new ArrayList<>();
        for (FeedbackDetail d : shownList) {
            comments.add(d.comment);
        }
        assertTrue(comments.toString(), comments.contains("下载到一半就停了"));
    }

    @Test
    public void secondFeedbackWithinThirtySecondsIsNotSent() throws Exception {
        presenter(FeedbackPresenter.ALL_FILTER).submitFeedback("第一条反馈内容", "", null);
        waitFor(shownNew);
        int sent = Backend.hits(ADD);
        presenter(FeedbackPresenter.ALL_FILTER).submitFeedback("第二条反馈内容", "", null);
        // a second post would reach the server within this second
        for (int i = 0; i < 20 && Backend.hits(ADD) == sent; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(sent, Backend.hits(ADD));
        assertEquals(1, shownNew.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackWithAPictureFromTheGalleryReachesTheServer() throws Exception {
        // a picture of mine, saved to the gallery
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "screen.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        OutputStream out = resolver.openOutputStream(
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                AppHost.openFromMine(R.string.management_item_feedback)).setup().get();
        // an empty text is refused
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.pls_type_in_content), ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.feedback_add_image).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImageSelectActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.image_select_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker.findViewById(R.id.image_select_done).performClick();
        shadowOf(feedback).receiveResult(pick, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("截图里的按钮点不动");
        feedback.findViewById(R.id.feedback_submit).performClick();
        JsonObject sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            sent = kept("截图里的按钮点不动");
        }
        // the text reached the stand-in with the address of the picture uploaded before it
        assertTrue(String.valueOf(sent), sent != null && sent.get("imgList").getAsString().contains("/img/upload_"));
    }

    /**
     * The feedback with the text as the stand-in lists it (asked over HTTP: this test's sandbox
     * may not be the one that started the stand-in), or null.
     */
    private static JsonObject kept(String comment) throws Exception {
        URL url = new URL("http://api.example:" + Backend.start()
                + "/index.php?c=apiComment&d=getFeedBackList&pageSize=1000");
        Scanner in = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A");
        JsonObject answer = JsonParser.parseString(in.next()).getAsJsonObject();
        in.close();
        for (JsonElement f : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            if (comment.equals(f.getAsJsonObject().get("comment").getAsString())) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
