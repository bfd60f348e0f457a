/*
 * Checks the maintenance screen's two texts by moving the JVM's default time zone so that the
 * local clock reads a chosen time, then building the screen. zoneWhereNowIs turns a wanted local
 * time into a GMT offset from the current UTC time. The test keeps the old default and restores it
 * in finally, because the default is shared by every later test in the same JVM.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The maintenance notice: its text depends on the local time of day. */
public class RepairActivityTest extends HomeTestBase {

    /** A time zone in which the local time is now hour:minute. */
    private static TimeZone zoneWhereNowIs(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // Worked example: at 22:50 UTC (1370 minutes), a wanted time of 04:05 (245) gives 245 −
        // 1370 = −1125, and floorMod by 1440 gives 315, so GMT+05:15.
        int offset = Math.floorMod(hour * 60 + minute - now, 24 * 60);
        // An offset of more than 12 hours becomes negative, so 1200 minutes turns into −240
        // (GMT-04:00). This keeps every offset between −11:59 and +12:00.
        if (offset > 12 * 60) offset -= 24 * 60;
        int a = Math.abs(offset);
        // The sign and the size are formatted separately, because %02d of a negative number would
        // put the minus inside the padded field.
        return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", a / 60, a % 60));
    }

    @Test
    public void maintenanceNoticeDuringTheDailyWindow() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // 04:05 lies inside the 04:00–04:15 window that the notice names.
            TimeZone.setDefault(zoneWhereNowIs(4, 5));
            RepairActivity a = Robolectric.buildActivity(RepairActivity.class).setup().get();
            Dialog notice = dialogWith("每日04:00～04:15為系統維護時間，請稍後再試");
            assertNotNull(notice);
            assertTrue(shows(a, "04:0"));
            notice.findViewById(R.id.know_layout).performClick();
            assertFalse(notice.isShowing());
            a.findViewById(R.id.back).performClick();
            assertTrue(a.isFinishing());

            // outside the window the screen says the service can't be reached
            TimeZone.setDefault(zoneWhereNowIs(10, 30));
            // At 10:30 the screen shows the connection-failure dialog instead of the window
            // notice.
            Robolectric.buildActivity(RepairActivity.class).setup();
            assertNotNull(dialogWith("連線失敗，請稍後再試"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
