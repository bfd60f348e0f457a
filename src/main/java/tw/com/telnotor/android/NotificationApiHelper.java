/*
 * Wraps the two Android 8.0 constructors that take a notification channel. The RequiresApi mark
 * means callers must check the SDK level first, and the private constructor blocks instances.
 */
package tw.com.telnotor.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
final class NotificationApiHelper {
  private NotificationApiHelper() {
  }

  static NotificationChannel newChannel(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }

  static Notification.Builder newBuilder(Context context, String channelId) {
    return new Notification.Builder(context, channelId);
  }
}
