/*
 * Decides on each call whether to show a rate-the-app dialog, using the last ask time kept in a
 * private preference file, and opens the store page for this package when the user agrees. The ask
 * time is saved before the dialog appears, so the interval restarts whatever the user picks,
 * including "later".
 */
package tw.com.telnotor.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import tw.com.telnotor.android.R;

/**
 * Asks the user to rate the app on the store. Callers ask on every list reload, so it asks at
 * most once every 30 days (preference REVIEW).
 */
public class ReviewAsk {

    private static final String DATA = "REVIEW";
    private static final String ASK_TIME = "ASK_TIME";
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is beyond the int range, hence the long
     * literal 30L.
     */
    private static final long INTERVAL = 30L * 24 * 60 * 60 * 1000;

    public void askRatings(final Activity activity) {
        final SharedPreferences settings = activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // With no saved time the default 0 makes the gap from now enormous, so the first call
        // always asks unless the activity is finishing.
        if (now - settings.getLong(ASK_TIME, 0) < INTERVAL || activity.isFinishing()) {
            return;
        }
        settings.edit().putLong(ASK_TIME, now).apply();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.review_ask_hint)
                .setPositiveButton(R.string.review_ask_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = activity.getPackageName();
                        try {
                            // The market: link needs a store app; without one,
                            // ActivityNotFoundException falls back to the web page for the same
                            // package.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setNegativeButton(R.string.review_ask_later, null)
                .show();
    }
}
