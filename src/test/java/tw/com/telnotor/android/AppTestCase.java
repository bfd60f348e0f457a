package tw.com.telnotor.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tw.com.telnotor.backend.Backend;

/**
 * Base of the app's tests: starts the backend replacement (stubs/backend) before any screen class
 * loads, so the app reaches it through BaseConfig's setting, and gives it its seed data back
 * before each test; after each test, waits for the requests it left in flight. Helpers idle the
 * paused main looper until an answer is on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public abstract class AppTestCase {

    /** A registered user of the seed data (stubs/backend/data/users.json). */
    protected static final String USER_ID = "U10001";

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.reset();
        // Robolectric runs none of the manifest's providers: create Firebase's as Android does
        // when the process starts, so the app's FirebaseMessaging calls find their app
        if (FirebaseApp.getApps(app()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "tw.com.telnotor.android.firebaseinitprovider");
        }
    }

    /**
     * Lets the requests still in flight be answered and their answers run now, not in a later
     * test (which would get their toasts, list changes and exceptions): idles until the backend
     * has answered every request and neither it nor the main looper had work for 50 ms. Runs
     * after each test; a test calls it to wait for requests it can't see on screen.
     */
    @After
    public void awaitRequests() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis(), deadline = quietSince + 10_000;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !main.isIdle() || backend.inFlight() > 0;
            main.idleFor(Duration.ofMillis(10));
            long now = System.currentTimeMillis();
            if (busy || backend.inFlight() > 0) quietSince = now;
            if (now - Math.max(quietSince, backend.lastAnswered()) >= 50) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("requests still in flight 10 s after the test");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the seed user in as the app keeps a login: prefs TELNOTOR ID and PETNAME. */
    protected static void login(String id, String petname) {
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit()
                .putString("ID", id).putString("PETNAME", petname).commit();
    }

    protected static String loggedInId() {
        return app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("ID", null);
    }

    /**
     * Runs what background threads posted to the paused main looper, moving the fake clock with
     * real time, until cond holds or timeoutMs passes; returns cond.
     */
    protected static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    protected static boolean idleUntil(BooleanSupplier cond) {
        return idleUntil(cond, 10_000);
    }

    /** Lets pending answers arrive for a while (for checks that something did not happen). */
    protected static void idleFor(long ms) {
        idleUntil(() -> false, ms);
    }

    /**
     * Takes the network down until the returned handle is closed: every connection goes to a
     * closed port. Each request whose path ends with countedPath is counted in asked.
     */
    protected static AutoCloseable networkDown(String countedPath, AtomicInteger asked) throws IOException {
        ProxySelector direct = ProxySelector.getDefault();
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getPath().endsWith(countedPath)) asked.incrementAndGet();
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        return () -> ProxySelector.setDefault(direct);
    }

    /** The texts of every shown TextView under root. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The text of the TextView id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The list id of a section, once it shows n rows. */
    protected static RecyclerView list(View section, int id, int n) {
        RecyclerView rv = section.findViewById(id);
        assertTrue("rows: " + n, idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n
                && rv.getChildCount() == n));
        return rv;
    }

    /** Fetches url as a browser would (GET, or a form POST when form is not null) and returns the page. */
    protected static String fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Whether a shown TextView under root contains text. */
    protected static boolean shows(View root, String text) {
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** The dialog shown last, or null. */
    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the dialog shown last is showing and contains text. */
    protected static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    /** The text of the toast shown last, or null. */
    protected static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The activity intent a started last, or null. */
    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The class name of the activity intent i starts. */
    protected static String target(Intent i) {
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }
}
