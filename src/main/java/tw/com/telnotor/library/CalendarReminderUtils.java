/*
 * Adds a timed event with an alert reminder to a local calendar of the app's own, through the
 * calendar content provider. addCalendarEvent first gets the calendar id from
 * checkAndAddCalendarAccount, which queries for the app's local account and inserts a new calendar
 * only when none is found. It then inserts the event and uses the id in the returned URI to insert
 * the reminder. Each failed step throws a RuntimeException; if only the reminder insert fails, the
 * event already added stays.
 */
package tw.com.telnotor.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Puts an auction's end time in the device calendar, with a reminder, in a local calendar of
 * the app's own that is made on first use.
 */
public class CalendarReminderUtils {

    /**
     * The account name and the local account type are the lookup key in checkCalendarAccount, so
     * changing either makes a new calendar on next use while the old one stays.
     */
    private static final String CALENDARS_NAME = "telnotor";
    private static final String CALENDARS_ACCOUNT_NAME = "telnotor@telnotor.com.tw";
    private static final String CALENDARS_DISPLAY_NAME = "Telnotor";

    /**
     * Adds an event at reminderTime with a reminder previousMinutes before it. Throws a
     * RuntimeException when the calendar can't be written.
     */
    public static void addCalendarEvent(Context context, String title, String description, long reminderTime, int previousMinutes) {
        long calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            throw new RuntimeException("no calendar account");
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, reminderTime);
        // The event lasts one hour: 60 * 60 * 1000 = 3,600,000 ms after reminderTime, which, like
        // DTSTART, is in epoch milliseconds.
        event.put(CalendarContract.Events.DTEND, reminderTime + 60 * 60 * 1000);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (newEvent == null) {
            throw new RuntimeException("event not added");
        }
        ContentValues reminder = new ContentValues();
        // The provider returns the new event's URI, and its last segment is the row id; for
        // example, .../events/42 gives 42, which ties the reminder to that event.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(newEvent.getLastPathSegment()));
        // previousMinutes counts back from DTSTART, so 30 alerts half an hour before reminderTime.
        reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
            throw new RuntimeException("reminder not added");
        }
    }

    private static long checkAndAddCalendarAccount(Context context) {
        long id = checkCalendarAccount(context);
        // Looking up first means repeated calls reuse one calendar; -1 comes back only when the
        // insert also fails.
        return id >= 0 ? id : addCalendarAccount(context);
    }

    private static long checkCalendarAccount(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{CALENDARS_ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // If several rows match, the first row's id is used.
                return cursor.getLong(0);
            }
            return -1;
        }
    }

    private static long addCalendarAccount(Context context) {
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        // The provider lets only a sync adapter create a calendar, so the URI marks the call as
        // one and names the local account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = context.getContentResolver().insert(uri, value);
        return result == null ? -1 : Long.parseLong(result.getLastPathSegment());
    }
}
