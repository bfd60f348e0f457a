package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

/** The site news: the notice pages in the WebView, and the read time the news badge is cleared by. */
public class AccountNewsTest extends WalletTestSupport {

    private String page(String path) throws Exception {
        try (InputStream in = new URL(backend.url + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void readTheSiteNews() throws Exception {
        AccountNewsActivity a = Robolectric.buildActivity(AccountNewsActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webview);
        String list = BaseConfig.getDomain() + "/yahoojp/auctions/notice/notice.php?page=1";
        assertEquals(list, shadowOf(web).getLastLoadedUrl());

        // the read time, Taipei time, which the bottom bar sends to navigate.php as noticeReadTime
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        String read = app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("NEWS", "");
        assertTrue(read, read.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(read.startsWith(f.format(new Date())) || read.startsWith(f.format(new Date(System.currentTimeMillis() - 60_000))));

        // the page the WebView shows lists the notices, newest first, each linking to its text
        String html = page("/yahoojp/auctions/notice/notice.php?page=1");
        assertTrue(html.indexOf("清明連假物流及客服時間公告") < html.indexOf("國際運費調整通知"));
        assertTrue(html.contains("<a href=\"notice_content.php?id=N2503\">"));

        // a notice opens in place; its page holds the notice's text
        String notice = BaseConfig.getDomain() + "/yahoojp/auctions/notice/notice_content.php?id=N2503";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, notice));
        assertEquals(notice, shadowOf(web).getLastLoadedUrl());
        assertTrue(page("/yahoojp/auctions/notice/notice_content.php?id=N2503").contains("台灣倉庫暫停出貨"));
        assertTrue(page("/yahoojp/auctions/notice/notice_content.php?id=N0000").contains("查無此公告"));

        // any other link opens in the plain web screen
        String help = BaseConfig.getDomain() + "/help/index.php?page=101000";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, help));
        Intent i = nextStarted(a);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(i));
        assertEquals(help, i.getStringExtra("url"));
    }
}
