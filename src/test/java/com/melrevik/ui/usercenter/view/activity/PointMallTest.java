package com.melrevik.ui.usercenter.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrevik.AppHost;
import com.melrevik.os.hotpatch.MarketApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.backend.Backend;

/** The point mall: pages the mall opens over its root page, and the links that lead back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class PointMallTest {

    private static final String PAGE = "https://mall.example/goods";

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    /** The mall page's link, as the user taps it. */
    private static void tap(PointMallActivity page, String url) {
        WebView webView = AppHost.webViewIn(page.getWindow().getDecorView());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void rootPageStillLeadsBackAfterAPageOpenedOverItIsClosed() throws Exception {
        AppHost.signIn("2907", "p2907");
        PointMallActivity root = Robolectric.buildActivity(PointMallActivity.class,
                PointMallActivity.createCreditMallIntent()).setup().get();
        tap(root, PAGE + "?dbnewopen");
        Intent next = shadowOf(root).getNextStartedActivityForResult().intent;
        ActivityController<PointMallActivity> child = Robolectric.buildActivity(PointMallActivity.class, next).setup();
        // the opened page's "back" link closes it
        tap(child.get(), PAGE + "?dbback");
        child.pause().stop().destroy();

        // the root page's "back to the mall and refresh" link closes the mall
        tap(root, PAGE + "?dbbackrootrefresh");
        assertTrue(root.isFinishing());
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
