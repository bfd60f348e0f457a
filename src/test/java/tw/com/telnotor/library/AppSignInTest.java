package tw.com.telnotor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.HomeTestBase;
import tw.com.telnotor.android.MainActivity;

/** The daily app check-in, made when the home (and other screens) open. */
public class AppSignInTest extends HomeTestBase {

    private int checkIns(String user) {
        return backend.db().where("app_signin", o -> user.equals(o.optString("user"))).size();
    }

    @Test
    public void checkInIsRecordedOncePerDay() {
        login(USER_ID, "小明");
        MainActivity home = openHome();
        SharedPreferences prefs = app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        assertTrue(idleUntil(() -> String.valueOf(prefs.getString("SIGNIN_DATE", "")).contains(USER_ID + "=" + BaseConfig.getDate())));
        assertEquals(1, checkIns(USER_ID));

        // other screens check in too, but the app knows today's is done
        new AppSignIn(home).SignIn();
        idleFor(300);
        assertEquals(1, checkIns(USER_ID));

        // without the app's record (cleared at login) the server still takes one a day
        prefs.edit().remove("SIGNIN_DATE").commit();
        new AppSignIn(home).SignIn();
        idleFor(500);
        assertEquals(1, checkIns(USER_ID));
        assertNull(prefs.getString("SIGNIN_DATE", null));
    }
}
