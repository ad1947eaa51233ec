package com.melrevik.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void dayOfTheSpringClockChangeCountsAsOneDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // the clocks go forward an hour there at 2:00 on 31 March 2024, a day of 23 hours
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            assertEquals(1, DateUtil.getDaysBetween(format.parse("2024-03-31 12:00"), format.parse("2024-04-01 12:00")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
