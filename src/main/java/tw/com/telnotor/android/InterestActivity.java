/*
 * Opens a fixed web address outside the app. onCreate applies the red theme when
 * MainActivity.TAG_CLASS_IN is 1, sets the layout, then fires an ACTION_VIEW intent for the
 * hard-coded address so that whichever app handles it shows the page.
 */
package tw.com.telnotor.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.telnotor.library.HTTPSTrustManager;

public class InterestActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private WebView webview;
    private TextView back;
    private String url;
    private String function;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so that the inflated views use it.
        if (MainActivity.TAG_CLASS_IN == 1) {
            setTheme(R.style.AppThemeRed);
        }
        setContentView(R.layout.activity_item_webview);
        if (BaseConfig.TEST_MODE == true) {
            HTTPSTrustManager.allowAllSSL();
        }
        url = "https://uatapi.chaileaseholding.com/ZeroCardUat/Ecommerce?transid=jvCG7f9V0yCx3%2f3pgr6DSXAo%2bf2EzLcAUu3gZg9dqPY%3d";
        // No finish() follows, so this activity stays in the back stack behind the opened page.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
