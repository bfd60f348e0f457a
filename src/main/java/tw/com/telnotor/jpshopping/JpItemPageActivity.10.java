package tw.com.telnotor.jpshopping;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.tabs.TabLayout;
import tw.com.telnotor.android.R;

public class JpItemPageActivity extends FragmentActivity {
    private String Description, id;
    private WebView description;
    private TextView purchase_notice, btn_google;
    private RelativeLayout relativeLayout20_1, relativeLayout20_2, relativeLayout20_3, relativeLayout20_4;
    private NestedScrollView nestedScrollView;
    private TabLayout mTablayout;
    /**
     * Boxed flags record whether the Q&A and cost panels have already been built.
     */
    private Boolean QnaLoad, CostLoad;

    /**
     * Sets up the four tab panels, the purchase notice, the translate button and the description
     * WebView. Description must be set before this method is called.
     */
    private void initFunctionTab() {
        relativeLayout20_1 = findViewById(R.id.relativeLayout20_1);
        relativeLayout20_2 = findViewById(R.id.relativeLayout20_2);
        relativeLayout20_3 = findViewById(R.id.relativeLayout20_3);
        relativeLayout20_4 = findViewById(R.id.relativeLayout20_4);

        purchase_notice = findViewById(R.id.purchase_notice);
        // Without a movement method, the anchors in the HTML below render as text but cannot be
        // tapped.
        purchase_notice.setMovementMethod(LinkMovementMethod.getInstance());
        // TextView renders only the basic tags Html.fromHtml supports. CSS classes and div layout
        // are not applied, and the HTML comments are dropped.
        purchase_notice.setText(Html.fromHtml("               <div class=\"telnotor-help-main-text-top-title2\">" +
                "                    代標、代購服務越來越便利，但海外購物有一定的風險與問題，為了降低購物風險，提高購物的安全，請務必閱讀以下資訊：<br><br>" +
                "                    收到商品：盡快確認檢查，商品規格、數量、配件，商品敘述是否符合。" +
                "<br>" +
                "<br>假設不幸遇到問題，提供如何反應相關資訊：<br>" +
                "<a href=\"https://res.shop.example/res/商品缺少提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品缺少提供資訊範例</a><br>" +
                "<a href=\"https://res.shop.example/res/商品不符提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品不符提供資訊範例</a><br>" +
                "<a href=\"https://res.shop.example/res/商品破損提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品破損提供資訊範例</a><br>" +
                "<a href=\"https://res.shop.example/res/7-11店取商品破損提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">7-11店取商品破損提供資訊範例</a><br>" +
                "<br><br>  <font color=\"red\">提醒:</font><br>" +
                "                        <ol>" +
                "                            <li>因賣家不願寄送海外，且不清楚商品被寄送海外，所以退換貨產生的國際運費，是需要由會員自行支付，請參考郵局 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 費用查詢，若是酒類 或 影響飛安商品 無法使用郵局寄送，僅能更改使用 <a href=\"https://mydhl.express.dhl/tw/zh/home.html#/getQuoteTab\">DHL</a> 寄送回日本。</li>" +
                "                            <li>請保持商品，外包裝完整性，包含託運單資訊，並禁止自行維修或改變原始狀況，若是有異動，丟棄 亦或 轉寄/委託代領者，或者空運商品抵台超過一周，及經海運商品，皆無法受理處理客訴案件。</li>" +
                "                            <li>若賣家同意退換處理，返品配達確認後，沒有異常或反應錯誤，商品會被退還，僅能協助寄送回台返還，會再產生往返海外當地運費，來回國際運費，及國內宅配費用。</li>" +
                "                            <li>日本與美國寄送返品費用不同，依照實際產生費用為主。</li>" +
                "                     <!--<span class=\"note\">註：酒類商品，因郵局 EMS 無法寄送，僅能使用 <a href=\"https://mydhl.express.dhl/tw/zh/home.html#/getQuoteTab\">DHL</a> 寄送回日本。</span>-->" +
                "                        </ol>" +
                "    </div>" +
                "        <a name=\"arrival_time_issue\"></a>" +
                "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t            <span class=\"telnotor-help-main-text-mark2\">選擇國際運送</span>" +
                "\t\t<br />" +
                "\t\t<ol>" +
                "\t\t\t<li>空運：抵台通知超過<font color=\"red\">七天以上</font>未確認商品狀況，產生客訴案件，將無法與賣家反應 或 評價處理。</li>" +
                "                        <li>海運：抵台時間超過<font color=\"red\">一個月以上</font>，無法與賣家反應商品疑慮、功能異常、給予評價...等。</li>" +
                "                        <li>海運商品缺少 或 收到錯誤商品，可協助詢問賣家，但若有其他因素(延遲領貨、認知不同、頁面相符...等)，均不接受任何問題及客訴處理。 </li>" +
                "                     <span class=\"note\">註：以上 有其他因素(延遲領貨、認知不同、頁面相符...等)，均不接受任何問題及客訴處理。 </span>" +
                "                     <!--<span class=\"note\">註：海運商品缺少 或 收到錯誤商品，可協助詢問賣家，但若有其他因素(延遲領貨、認知不同、頁面相符...等)，均不接受任何問題及客訴處理。</span>-->" +
                "\t\t</ol>" +
                "\t       </div>" +
                "        <a name=\"often_issue\"></a>" +
                "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t            <span class=\"telnotor-help-main-text-mark2\">常見問題與膺品處理方式</span>" +
                "\t\t<br />" +
                "\t\t<ol>" +
                "\t\t\t<li>古董、名牌類商品收到發現為膺品，需要舉證正規品(正品)與仿冒品的差異清晰照片。<br>若無法提供相關證明(僅限精品名牌)，可協助尋找 日本當地第三方公正機關進行 <a href=\"https://www.shop.example/help/index.php?page=174\">精品鑑定服務</a> 會員需自行負擔鑑定費用 及 海內外宅配和往返國際運費。</li>" +
                "                        <li><font color=\"red\">商品若有日本第三方公正單位證明後，我們會協助反映，但決定權在賣家手上，我們無法保證退貨成功。</font></li>" +
                "                        <li>古董類鐵瓶漏水，需要將漏水的地方拍攝清晰照片。</li>" +
                "\t\t\t<li>商品若是於國際運送或台灣國內運送損壞，需要提供台灣運送的外箱與商品外箱損壞清晰照片。</li>" +
                "\t\t</ol>" +
                "                     <!--<span class=\"note\">註：提供給賣家照片請勿有中文相關資訊，委託貨運公司取貨 或 非本人領貨，提領後無法受理破損遺失案件處理。</span>-->" +
                "                     <span class=\"note\">註：<br>1. 提供給賣家照片請勿有中文相關資訊，委託貨運公司取貨 或 非本人領貨，提領後無法受理破損遺失案件處理。<br>2. 若提供非日本當地開立依據/證明，將無法協助反映。</span>" +
                "\t       </div>" +
                "        <a name=\"sel_issue\"></a>" +
                "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t            <span class=\"telnotor-help-main-text-mark2\">現場自取</span>" +
                "\t\t<br />" +
                "\t\t若選擇現場自取服務，請於現場取貨時檢查商品狀態、數量、配件等相關問題，若遇到商品有問題時，請與現場客服人員反映，客服人員會與您確認商品編號，並且將商品拍照並建立客訴案件，同時會透過客服留言給您，將您的問題與希望處理方式一併交由處理人員進行確認並與賣家反應。<br>" +
                "                若當下無法提供相關資訊時(僅限贗品)，請您於取貨後24小時內將照片拍照傳送至service@shop.example 服務信箱中，利於範例商城明確與賣家反映。" +
                "                      <span class=\"note\">註：若離開後反映商品損壞、缺件等相關問題，範例商城將無法協助處理。</span>" +
                "\t       </div>" +
                "        <a name=\"ica_issue\"></a>" +
                "\t        <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t\t     <span class=\"telnotor-help-main-text-mark2\">黑貓宅配 / 7-11店取 / 大榮貨運</span>" +
                "\t\t<br />" +
                "                若選擇 黑貓宅配 / 7-11店取 / 大榮貨運 宅配服務，收到商品檢查商品後，有任何疑問需要協助處理，請盡快向範例商城反映，於<font color=\"red\">2小時內</font>反映，超過時間將不受理，以下提醒事項：" +
                "\t\t<ol>" +
                "                        <li>請勿將收到商品拆封使用，自行送修，且務必保留原始外包裝，利於後續處理相關事宜，避免商品更動過賣家不願處理。</li>" +
                "\t\t\t<li>電話聯繫客服人員，客服人員會留言給您，並且請您提供以下資訊：</li>" +
                "\t\t</ol>" +
                "                您好<br>" +
                "                商品ID:___問題，會先幫您建立客訴案件，但需要請您提供商品問題2-3張清晰的照片，傳送至service@shop.example 服務信箱，並告知我們您想要的處理方式(若未提供，會造成無法處理後續事宜)，完成寄信後於客服留言訊息中告知，我們會盡快幫您與賣家確認，待處理人員處理後，若有相關疑問會再與您聯繫，感謝您的協助。<br>" +
                "                謝謝                <br>" +
                "                <br>" +
                "                重要提醒：<br>" +
                "\t\t<ol>" +
                "                <li>1.提供 (商品編號)</li>" +
                "                <li>2.如果有(納品書)也請拍攝</li>" +
                "                <li>3.外箱圖片(含內、外包裝)</li>" +
                "                <li>4.商品圖片 (由於我們對於商品並非專業，請於圖片外附上說明，以利我們與賣家確認）</li>" +
                "                <li>5.圖片背景切勿出現中文字樣及中文商品</li>" +
                "                <li>6.請保持商品，<font color=\"red\">外包裝完整性，包含託運單資訊</font>，並禁止自行維修或改變原始狀況，若是有異動，丟棄 亦或 轉寄/委託代領者，或者空運商品抵台超過一周，及經海運商品，皆無法受理處理客訴案件。</li>" +
                "                <li>7.相關資訊請您於48小時內提供，避免錯過反應的黃金時間，造成無法處理狀況</li>" +
                "                <li>8.由於99%的日本賣家不願意與不清楚商品寄送海外，若賣家願意處理時，商品必需寄送回日本，因此產生的國際運費必需由會員負擔，而範例商城並無配合的貨運公司，會幫您使用郵局 EMS 國際快捷將商品寄送回日本，若是酒類 或 影響飛安商品 無法使用郵局寄送，僅能更改使用 DHL 寄送回日本。</li>" +
                "                <li>9.由於購買海外商品，當商品發生問題時處理的程序與過程結束，需要一至二週時間左右。 提醒您可以至郵局的 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 方式查詢約略的費用</li>" +
                "                <li>10.返品寄回海外賣家，經確認後，若是沒有異常，或者與賣家寄出時狀態有異動，賣家不受理處理，亦或買家反應錯誤的話，一般海外賣家會將商品退還給我們，會再產生往返的海外當地運費，以及商品返送回台的國際運費，抵台後會建立補寄案件，並於第二次付款內補收上述費用再加上當初寄回國外郵局ems國際運費，抵台後如需宅配，會再產生國內配費用</li>" +
                "\t\t</ol>" +
                "\t                </div>"));

        nestedScrollView = findViewById(R.id.nestedScrollView);
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_description));
        mTablayout.addTab(mTablayout.newTab().setText(getString(R.string.item_qna)));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_cost));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_know));
        // The first color is for unselected tabs, the second for the selected tab.
        mTablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.theme_red));
        // The listener is attached after the tabs are added, so adding them fires no selection
        // callback.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the addTab order above: 0 description, 1 Q&A, 2 cost, 3 notice.
                // Reordering the tabs means updating these branches. Each branch sets all four
                // panels, so exactly one panel is visible.
                if (tab.getPosition() == 0) {
                    relativeLayout20_1.setVisibility(View.VISIBLE);
                    // The description WebView is shown and hidden together with panel 1. The field
                    // is assigned further down in this method, which runs before any user tap on a
                    // tab.
                    description.setVisibility(View.VISIBLE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.VISIBLE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);

                    // Q&A content is built only on the first visit. QnaLoad must be non-null by
                    // then, because unboxing a null Boolean throws.
                    if (!QnaLoad) {
                        initQnaView();
                    }
                } else if (tab.getPosition() == 2) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.VISIBLE);
                    relativeLayout20_4.setVisibility(View.GONE);

                    // Cost content is built lazily in the same way, and CostLoad must also be
                    // non-null.
                    if (!CostLoad) {
                        initCostView();
                    }
                } else if (tab.getPosition() == 3) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.VISIBLE);
                }
            }

            // Nothing to undo here, because onTabSelected sets the visibility of every panel.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        btn_google = findViewById(R.id.btn_google);
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview("https://translate.google.com/translate?prev=_t" +
                        "&hl=zh-TW&ie=UTF-8&layout=1&eotf=1&sl=ja&tl=zh-TW&u=" +
                        Description.replace("https", "http")
                                .replace("/", "%2F")
                                .replace(":", "%3A")
                                .replace("=", "%3D")
                                .replace("?", "%3F")
                                .replace("&", "%26"));
            }
        });

        // When "&itemcode" occurs more than once, cut the URL at its last occurrence
        try {
            // Description must already hold the item page URL before this method runs. It is
            // trimmed here before loadUrl and before any tap on btn_google can read it.
            int i = 0;
            int j = 0;
            // i jumps past each match so the next search starts after it and the loop ends. For
            // example, "x?a=1&itemcode=5&itemcode=5" counts j = 2.
            while (Description.indexOf("&itemcode", i) != -1) {
                i = Description.indexOf("&itemcode", i) + "&itemcode".length();
                j += 1;
            }
            if (j > 1) {
                // Cuts at the last occurrence, so the example becomes "x?a=1&itemcode=5". With
                // zero or one occurrence the URL is left unchanged.
                Description = Description.substring(0, Description.lastIndexOf("&itemcode"));
            }
        } catch (Exception e) {
        }

        description = findViewById(R.id.description);
        WebSettings webSettings = description.getSettings();
        // These settings must be applied before loadUrl at 206 to affect the first load.
        webSettings.setMinimumFontSize(18);
        // Together with the wide viewport, the page is zoomed out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);      //縮放至螢幕的大小
        webSettings.setUseWideViewPort(true);
        // Built-in zoom is on but its buttons are hidden, so pinch is the only way to zoom, which
        // the touch listener below supports.
        webSettings.setBuiltInZoomControls(true);       //縮放
        webSettings.setDisplayZoomControls(false);      //隱藏內建縮放按鈕
        webSettings.setJavaScriptEnabled(true);         //啟用js腳本
        description.loadUrl(Description);

        description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With two fingers down, the parent scroll view is told not to intercept, so a
                // pinch reaches the WebView as a zoom. With one finger, interception is allowed
                // again so a drag scrolls the page. Returning false lets the WebView still handle
                // every event itself.
                if (event.getPointerCount() == 2) {
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                } else {
                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }
}
