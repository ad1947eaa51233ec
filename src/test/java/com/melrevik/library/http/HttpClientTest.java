package com.melrevik.library.http;

import static org.junit.Assert.assertTrue;

import com.melrevik.data.http.TempApiProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubs.backend.Backend;

/** The request layer: what a GET sends. */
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
}
