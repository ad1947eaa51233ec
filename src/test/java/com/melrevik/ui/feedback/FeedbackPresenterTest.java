package com.melrevik.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrevik.AppHost;
import com.melrevik.data.model.FeedbackDetail;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.ui.feedback.view.FeedBackView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * Feedback: the presenter posts the text to the server and lists what the server keeps.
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

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
