package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push messages: the messaging service's notification, and the launcher extras FCM hands over. */
public class PushMessageTest extends HomeTestBase {

    /** The launcher intent FCM builds for a background message: its data plus keys of its own. */
    private static Intent push(String key, String value) {
        return launcher().putExtra(key, value).putExtra("from", "000000000000")
                .putExtra("google.message_id", "0:1734400000000000%0000000000000000");
    }

    @Test
    public void aMessageShowsANotificationThatOpensTheHome() {
        // Android creates the manifest's FirebaseInitProvider when the process starts; Robolectric
        // runs no manifest providers, so the test does it (the manifest's authority and the
        // google-services strings give the app its FirebaseOptions)
        if (FirebaseApp.getApps(app()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "tw.com.telnotor.android.firebaseinitprovider");
        }
        assertEquals("telnotor-local", FirebaseApp.getInstance().getOptions().getProjectId());
        TelnotorFirebaseMessagingService service = Robolectric.buildService(TelnotorFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-0001"); // the topic subscriptions fail softly off-line
        assertEquals("fcm-token-0001", TelnotorFirebaseMessagingService.getToken_2(app()));

        service.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
                .addData("title", "夏季日拍免運週, 今天開跑").addData("message", "滿 NT$3,000 免國際運費, 至 6/30 止").build());
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("夏季日拍免運週, 今天開跑", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("滿 NT$3,000 免國際運費, 至 6/30 止", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), target(shadowOf(n.contentIntent).getSavedIntent()));
    }

    @Test
    public void launcherExtrasOpenTheRightScreen() {
        MainActivity ebay = Robolectric.buildActivity(MainActivity.class, push("ebayus", "1")).create().get();
        assertEquals("tw.com.telnotor.ebay.EbayHomeActivity", target(nextStarted(ebay)));
        assertTrue(ebay.isFinishing());
        MainActivity shop = Robolectric.buildActivity(MainActivity.class, push("jpshopping", "1")).create().get();
        assertEquals("tw.com.telnotor.jpshopping.JpShoppingActivity", target(nextStarted(shop)));
        MainActivity talks = Robolectric.buildActivity(MainActivity.class, push("letaotalks", "1")).create().get();
        assertEquals("tw.com.telnotor.talks.TelnotorTalksActivity", target(nextStarted(talks)));
        assertFalse(talks.isFinishing());
        MainActivity page = Robolectric.buildActivity(MainActivity.class,
                push("url", "https://www.shop.example/events/tw/20250601_summer/index.php")).create().get();
        Intent web = nextStarted(page);
        assertEquals(ItemWebviewActivity.class.getName(), target(web));
        assertEquals("https://www.shop.example/events/tw/20250601_summer/index.php", web.getStringExtra("url"));

        // "yahoojp" opens the home, built once whatever order the extras come in
        MainActivity home = Robolectric.buildActivity(MainActivity.class, push("yahoojp", "1")).setup().get();
        assertTrue(idleUntil(() -> homeShown(home)));
        idleFor(300);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.hot_category_layout)).getChildCount());
    }
}
