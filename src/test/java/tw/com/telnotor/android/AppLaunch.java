package tw.com.telnotor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import tw.com.telnotor.backend.Backend;

/**
 * Not a unit test (the name does not match Surefire's patterns): started by AppMain
 * (mvn -q -Plaunch test). Starts the backend replacement and points the app at it, starts the
 * manifest's launcher activity under Robolectric as Android's launcher does, idles the main
 * looper for a while (the backend's answers arrive), prints the screen's views and texts and
 * saves target/screenshots/launch.png. -Dlaunch.user=ID starts it logged in as that user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppLaunch {
    @Test
    public void launch() throws Exception {
        if (Boolean.getBoolean("launch.log")) ShadowLog.stream = System.out;
        System.out.println("backend: " + Backend.start().url);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        String name = found.get(0).activityInfo.name;
        String user = System.getProperty("launch.user", "");
        if (!user.isEmpty()) {
            app.getSharedPreferences("TELNOTOR", android.content.Context.MODE_PRIVATE).edit().putString("ID", user).commit();
        }
        System.out.println("launching " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, new Intent(main).setClassName(app, name)).setup().get();
        long until = System.currentTimeMillis() + Long.getLong("launch.millis", 2000);
        while (System.currentTimeMillis() < until) { // fake clock follows real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        dump(a.getWindow().getDecorView(), "");
        Screenshots.save(a, "launch");
    }

    private static void dump(View v, String indent) {
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() == View.VISIBLE) System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View v) {
        try { return " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; }
    }
}
