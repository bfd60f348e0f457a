package tw.com.telnotor.yahoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import tw.com.telnotor.android.AppTestCase;

/** Helpers of the account screens' tests: the user's hands (type, tap) and the user's phone (codes). */
abstract class AccountTestCase extends AppTestCase {

    /** Starts a screen as the app does, with the intent its caller builds, and lets it load. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        idleFor(300);
        return a;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        v.requestFocus();
        ((TextView) v).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        Dialog d = lastDialog();
        d.findViewById(id).performClick();
    }

    /**
     * Android creates the manifest's FirebaseInitProvider when the process starts; Robolectric runs
     * no manifest providers, so screens that call FirebaseMessaging need the test to do it. Each
     * test is a new process on a device: the app and the topic store an earlier test left in
     * static fields (bound to that test's context) are dropped first.
     */
    static void startFirebase() throws Exception {
        for (FirebaseApp old : FirebaseApp.getApps(app())) old.delete();
        Field store = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
        store.setAccessible(true);
        store.set(null, null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "tw.com.telnotor.android.firebaseinitprovider");
    }

    /** The topic operations FirebaseMessaging keeps queued while off-line ("S!topic", "U!topic"). */
    static String queuedTopicOperations() {
        return app().getSharedPreferences("com.google.android.gms.appid", android.content.Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    /** The newest code the backend sent to a phone or mailbox, as its owner reads it. */
    String codeSentTo(String to) {
        List<JSONObject> codes = backend.db().where("sms_codes", c -> to.equals(c.optString("to")));
        return codes.isEmpty() ? null : codes.get(codes.size() - 1).optString("code");
    }

    JSONObject member(String id) {
        return backend.db().find("users", "id", id);
    }
}
