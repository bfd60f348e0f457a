/*
 * Handles push messaging. Each new registration token subscribes the app to six topics and is
 * saved in the private preferences file TELNOTOR, where getToken_2 reads it back.
 * onMessageReceived turns a data payload and a notification payload, independently, into system
 * notifications that open MainActivity. The channel id comes from the telnotor_logo string
 * resource, and every post uses notification id 0, so each new one replaces whatever was showing.
 */
package tw.com.telnotor.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class TelnotorFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "telnotor_debug";
    /**
     * onNewToken and getToken_2 share this preferences file name and the key below, so changing
     * either loses access to a stored token.
     */
    private static final String DATA="TELNOTOR";
    private static final String TELNOTOR_FIREBASE_TOKEN="FIREBASE_TOKEN";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.i(TAG, "Token received");
        // Only the token's length is logged, never its value.
        Log.i(TAG, "Token.length(): " + token.length());
        // Subscriptions run asynchronously and their results are not checked, so a failed
        // subscription goes unnoticed here.
        FirebaseMessaging.getInstance().subscribeToTopic("Telnotor");
        FirebaseMessaging.getInstance().subscribeToTopic("Important");
        FirebaseMessaging.getInstance().subscribeToTopic("Discount");
        FirebaseMessaging.getInstance().subscribeToTopic("Merchandise");
        FirebaseMessaging.getInstance().subscribeToTopic("Openbox");
        FirebaseMessaging.getInstance().subscribeToTopic("Talks");
        Log.i(TAG, "subscribeToTopic");

        // apply() writes in the background, so a read in the same moment may still see the old
        // token.
        SharedPreferences preferences = getSharedPreferences(DATA, MODE_PRIVATE);
        preferences.edit()
                .putString(TELNOTOR_FIREBASE_TOKEN, token)
                .apply();
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The data branch runs only when the data map is non-empty.
        if (message.getData().size() > 0) {
            Log.i(TAG, "Message data payload: " + message.getData());

            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP makes an existing MainActivity instance come to the front, and activities
            // above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification. A mutability flag such as FLAG_IMMUTABLE is required on Android 12 and
            // later.
            final PendingIntent pendingIntent = PendingIntent
                    .getActivity(getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Title and message are read from the data map by key. A missing key leaves its value "".
            String title = message.getData().containsKey("title") ? message.getData().get("title") : "";
            String body = message.getData().containsKey("message") ? message.getData().get("message") : "";

            // The string resource is used as the channel id, and it must be identical in both
            // branches to reach the same channel.
            final String group_key_alerts =getString(R.string.telnotor_logo);

            // From Android O on, notifications need a channel. Creating an existing channel again
            // with the same values does nothing, so doing it on every message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(group_key_alerts, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                Objects.requireNonNull(mNotificationManager).createNotificationChannel(channel);

                android.app.Notification notification = new Notification.Builder(this,group_key_alerts)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setShowWhen(true)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pendingIntent)
                        .build();
                mNotificationManager.notify(0, notification);
            }else{
                // Before Android O there are no channels, so the sound is set on the builder
                // directly.
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,group_key_alerts)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(0, notificationBuilder.build());
            }
        }

        // This branch is independent of the data branch, so a message carrying both payloads posts
        // twice at id 0, and the second notification replaces the first.
        if (message.getNotification() != null) {
            Log.i(TAG, "Message Notification Body: " + message.getNotification().getBody());
            Log.i(TAG, "Message Notification Title: " + message.getNotification().getTitle());

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            final PendingIntent pendingIntent = PendingIntent
                    .getActivity(getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            final String group_key_alerts =getString(R.string.telnotor_logo);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(group_key_alerts, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                Objects.requireNonNull(mNotificationManager).createNotificationChannel(channel);

                android.app.Notification notification = new Notification.Builder(this,group_key_alerts)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setShowWhen(true)
                        .setContentTitle(message.getNotification().getTitle())
                        .setContentText(message.getNotification().getBody())
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pendingIntent)
                        .build();
                mNotificationManager.notify(0, notification);
            }else{
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,group_key_alerts)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setContentTitle(message.getNotification().getTitle())
                        .setContentText(message.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        Log.i(TAG, "onSendError: "+s+" Exception : " + e);
    }

    /**
     * Returns "" until onNewToken has stored a token at least once.
     */
    public static String getToken_2(Context context){
        SharedPreferences preferences = context.getSharedPreferences(DATA, MODE_PRIVATE);
        String token = preferences.getString(TELNOTOR_FIREBASE_TOKEN,"");
        return token;
    }

}
