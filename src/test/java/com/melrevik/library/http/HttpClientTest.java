package com.melrevik.library.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.wrap.ProxyCookieJar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stubs.backend.Backend;

/** The request layer: what a GET sends and what the cookie jar keeps. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    /** A search word with a space and an ampersand reaches the server as one value. */
    @Test
    public void getParamWithSpaceAndAmpersandArrivesWhole() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("key", "tom & jerry");
        String body = TempApiProvider.getTempApi().reportExternalGetLog(params,
                "http://api.example/index.php?c=apiSearch&d=getResult", null).execute();
        assertTrue(body, body.contains("\"word\":\"tom & jerry\""));
    }

    /** A cookie the server sets without an expiry stays a session cookie. */
    @Test
    public void sessionCookieStaysASessionCookie() {
        HttpUrl url = HttpUrl.parse("http://api.example/");
        ProxyCookieJar jar = new ProxyCookieJar();
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "sid=1")));
        assertFalse(jar.loadForRequest(url).get(0).persistent());
    }
}
