package com.app.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void fullWidthCharactersBecomeAscii() {
        assertEquals("A1 !~", StringUtils.toHalfWidth("Ａ１\u3000！～"));
        assertEquals("", StringUtils.toHalfWidth(null));
    }

    @Test
    public void uriPathIsTakenFromTheUrl() {
        assertEquals("/v1/list", StringUtils.getUriPath("https://api.example/v1/list?page=2"));
        assertEquals("", StringUtils.nullToEmpty("NULL"));
        assertEquals("abcd...", StringUtils.truncateTitle("abcdef"));
    }
}
