/*
 * Checks AppUtil's distance, distance text, elapsed-time text, chat time format and email check.
 */
package com.daltavo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void distanceTakesLatitudesThenLongitudesThenHeights() {
        // Arguments are two latitudes, two longitudes, then two heights. One degree of latitude is
        // about 111195 m. At latitude 10, a degree of longitude is that times cos 10°, about
        // 109500 m.
        assertEquals(111195, AppUtil.distance(10, 11, 20, 20, 0, 0), 1);
        assertEquals(109500, AppUtil.distance(10, 10, 20, 21, 0, 0), 100);
        // The same point with heights 500 and 0 gives exactly the height difference.
        assertEquals(500, AppUtil.distance(10, 10, 20, 20, 500, 0), 0.001);
    }

    @Test
    public void textsOfDistanceAndTime() {
        assertEquals("999 m", AppUtil.getDistance(999.4));
        assertEquals("1.5 km", AppUtil.getDistance(1520));
        long now = System.currentTimeMillis();
        // Each age is one second past a whole unit, so the text is not caught on a boundary as the
        // clock moves.
        assertEquals("2 days", AppUtil.getTimeDiffFromCurrent(now - 2 * 24 * 3600 * 1000L - 1000));
        assertEquals("1 hour", AppUtil.getTimeDiffFromCurrent(now - 3600 * 1000L - 1000));
        assertEquals("5 minutes", AppUtil.getTimeDiffFromCurrent(now - 5 * 60 * 1000L - 1000));
        // A timestamp from now is shown as hours and minutes; an older one is shown as
        // year/month/day.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)), AppUtil.getChatTime(String.valueOf(now)));
        assertEquals("2001/09/09", AppUtil.getChatTime("1000000000000"));
    }

    @Test
    public void emailCheck() {
        assertTrue(AppUtil.isEmailValid("bob@example.com"));
        assertFalse(AppUtil.isEmailValid("bob@"));
        assertFalse(AppUtil.isEmailValid(""));
    }
}
