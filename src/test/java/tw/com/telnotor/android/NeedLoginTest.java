package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

/** BaseConfig's session-expiry prompts, on the replies the backend gives a lapsed login. */
public class NeedLoginTest extends HomeTestBase {

    /** Posts a form as the app's Volley requests do and returns the reply. */
    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aLapsedLoginPromptsANewOne() throws Exception {
        String lapsed = "U99999"; // an id whose session the server no longer knows
        login(lapsed, "舊帳號");
        String legacy = post("/app/config/info_count.php", "action=yahoojp&id=" + lapsed + "&tokon=" + BaseConfig.getDate());
        String newer = post("/app/common/navigate.php", "action=getNavInfo&id=" + lapsed + "&data=%7B%7D");

        // the cancellable prompt can be closed, the login stays
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaseConfig.checkNeedLoginCancellable(screen, legacy);
        Dialog ask = dialogWith("請先登入會員");
        ask.findViewById(R.id.close_rv).performClick();
        assertFalse(ask.isShowing());
        assertEquals(lapsed, loggedInId());

        // error_code 300: log in again
        BaseConfig.checkNeedLogin(screen, legacy);
        dialogWith("登入狀態已失效，請重新登入").findViewById(R.id.know_layout).performClick();
        assertNull(loggedInId());
        assertEquals("tw.com.telnotor.yahoo.AccountLoginActivity", target(nextStarted(screen)));
        assertTrue(screen.isFinishing());

        // the newer replies: 403 PERMISSION_DENIED_USER
        login(lapsed, "舊帳號");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        BaseConfig.checkNeedLoginNewJson(other, newer);
        dialogWith("登入狀態已失效，請重新登入").findViewById(R.id.know_layout).performClick();
        assertNull(loggedInId());
        assertEquals("tw.com.telnotor.yahoo.AccountLoginActivity", target(nextStarted(other)));
    }
}
