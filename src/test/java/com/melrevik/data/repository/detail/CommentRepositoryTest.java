package com.melrevik.data.repository.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrevik.AppHost;
import com.melrevik.data.model.CommentData;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.os.hotpatch.MarketApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import stubs.backend.Backend;

/** Comments of a detail page: a posted comment is stored by the backend stand-in and then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class CommentRepositoryTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void postedCommentIsListedUnderAllAndItsKind() throws Exception {
        CommentDetailInfo content = new CommentDetailInfo();
        content.comment = "界面清爽，速度很快";
        content.type = 1;
        content.uname = "";
        List<Object> code = await(new CommentRepositoryImpl().commitComment(content, false, 1003,
                "com.example.battery", 0, "", 1, 5, 0, 1, "测试员"));
        assertEquals(200, code.get(0));

        // type 4 is the "all" tab, 1 the good comments the mark above chose
        for (int type : new int[]{4, 1}) {
            List<Object> page = await(new CommentRepositoryImpl().getCommentList(type, 1, 1003, "com.example.battery", null));
            List<String> texts = new ArrayList<>();
            for (CommentDetailInfo c : ((CommentData<CommentDetailInfo>) page.get(0)).getList()) {
                texts.add(c.comment);
            }
            assertTrue("type " + type + ": " + texts, texts.contains("界面清爽，速度很快"));
        }
    }

    /** After a failed load of the poor comments, the good comments are asked for again and come. */
    @Test
    public void failedLoadOfAnotherKindDoesNotChangeTheNextList() throws Exception {
        CommentRepositoryImpl repository = new CommentRepositoryImpl();
        assertTrue(await(repository.getCommentList(1, 1, 1001, "com.example.cleaner", null)).get(0) instanceof CommentData);
        Backend.stop();
        try {
            assertTrue(await(repository.getCommentList(3, 1, 1001, "com.example.cleaner", null)).get(0) instanceof Throwable);
        } finally {
            Backend.start();
        }
        List<Object> page = await(repository.getCommentList(1, 1, 1001, "com.example.cleaner", null));
        List<CommentDetailInfo> list = ((CommentData<CommentDetailInfo>) page.get(0)).getList();
        assertFalse(list.isEmpty());
        for (CommentDetailInfo c : list) {
            assertEquals(c.comment, 1, c.type);
        }
    }

    private static List<Object> await(Observable<?> observable) throws InterruptedException {
        final List<Object> out = new ArrayList<>();
        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                out.add(e);
            }

            @Override
            public void onNext(Object o) {
                out.add(o);
            }
        });
        for (int i = 0; i < 20 && out.isEmpty(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        return out;
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
