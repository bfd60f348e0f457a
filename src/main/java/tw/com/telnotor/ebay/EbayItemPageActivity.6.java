package tw.com.telnotor.ebay;

import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import tw.com.telnotor.android.R;

public class EbayItemPageActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout, relativeLayout20_1, relativeLayout20_2, relativeLayout20_3, relativeLayout20_4;
    private TabLayout mTablayout;
    private SharedPreferences settings;

    private Boolean QnaLoad, CostLoad;
    private NestedScrollView nestedScrollView;
    private String id, Description, conditionDescription, item_title;
    private List<String> NameList, ValueList;
    private WebView description;
    private TextView purchase_notice;

    /**
     * Builds the four info tabs, the purchase notice and the item description page. mTablayout,
     * nestedScrollView, relativeLayout, Description, NameList, ValueList, conditionDescription and
     * item_title must all be set before this runs.
     */
    private void initFunctionTab() {
        relativeLayout20_1 = findViewById(R.id.relativeLayout20_1);
        relativeLayout20_2 = findViewById(R.id.relativeLayout20_2);
        relativeLayout20_3 = findViewById(R.id.relativeLayout20_3);
        relativeLayout20_4 = findViewById(R.id.relativeLayout20_4);

        purchase_notice = findViewById(R.id.purchase_notice);
        // Without a movement method, the anchor links in the notice would show but could not be
        // tapped.
        purchase_notice.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<div class=\"telnotor-help-main-text-top-title\">              " +
                "代購服務越來越便利，但提醒您海外購物有存在一定的風險與問題，為了減少購物風險，以下務必閱讀：" +
                "              <br><br>收到商品：盡快確認檢查，商品規格、數量、配件，是否符合商品敘述。" +
                "              <br>              <br><span class=\"telnotor-help-main-text-mark3\">※提醒:</span>" +
                "              <br>1.當賣家接受退貨(若不接受則無法申請退貨)，運費必須由買方負擔。由於商品寄往海外，退換貨時一定會產生送回的國際運費和美國當地運費。有些賣家有可能會收取退換貨處理費。" +
                "              <br>2.商品抵台後請您<font color=\"red\">盡速</font>領取商品並確認，若賣家可接受退貨,一般退貨期限為14天（依賣家規定時間為準）. 起算日為美國收貨當天<font color=\"red\">14天</font>內，超過期限，無法辦理。" +
                "              <br>3.請勿<font color=\"red\">私下</font>與賣家聯繫或詢問商品相關問題，若私下與賣家聯繫，我們則無法處理後續，敬請諒解配合。" +
                "              <br>4.若賣家同意退換處理，返品配達確認後，沒有異常或反應錯誤，商品會被退還，僅能協助寄送回台返還，會再產生往返海外當地運費，來回國際運費，及國內宅配費用。</div>" +
                "        <div class=\"telnotor-help-main-text-h\">           \t" +
                "<span class=\"ebtag\"><div class=\"telnotor-help-main-text\">" +
                "<span class=\"telnotor-help-main-text-b\"><font color=\"blue\">自取時</font></span>" +
                "        </div>" +
                "        <div class=\"telnotor-help-main-text-top-title2\">"
                + "        若是選擇自取服務，請於現場取貨時檢查商品狀況，若遇到商品有問題時，"
                + "請與現場客服人員反映，客服人員會與您確認商品編號，並且將商品拍照，並且建立客訴案件，"
                + "同時需要請您提供相關資訊，利於星購明確與賣家反映。"
                + "        <br>若離開後再反映商品損壞、缺件等相關問題，星購將無法協助處理。"
                + "        </div>"
                + "          <div class=\"telnotor-help-main-text-h\">          \t"
                + "<div class=\"telnotor-help-main-text\"><span class=\"telnotor-help-main-text-b\"><font color=\"blue\">宅配時</font></span>"
                + "        </div>"
                + "        <div class=\"telnotor-help-main-text-top-title2\" >"
                + "        若選擇黑貓宅配服務，收到商品檢查商品後，有任何疑問需要協助處理，請盡快向星購反映，於<font color=\"red\">2小時內</font>反映，超過時間將不受理，以下提醒事項："
                + "        <br>"
                + "        <br>        一、請勿將收到商品拆封使用，自行送修，且務必保留原始外包裝，利於後續處理事宜，避免賣家不願處理後續。"
                + "        <br>"
                + "        <br>        二、電話聯繫客服人員，客服人員會留言給您，並且請您提供以下資訊："
                + "        <br>        您好         "
                + "商品ID:___問題，會先幫您建立客訴案件，但需要請您提供商品問題2-3張清晰的照片，傳送至service@shop.example 服務信箱，並告知我們您想要的處理方式(若未提供，會無法處理後續事宜)，完成寄信後於客服留言訊息中告知，我們會盡快幫您與賣家確認，待處理人員處理後，若有相關疑問會再與您聯繫，感謝您的協助。"
                + "        謝謝"
                + "        <br>"
                + "        <br>        <font color=\"red\">重要提醒：</font>"
                + "        <br>1.提供 (商品編號)"
                + "        <br>2.如果有保證書也請拍攝"
                + "        <br>3.外箱圖片"
                + "        <br>4.商品圖片 (由於我們對於商品並非專業，請於圖片外附上說明，以利我們與賣家確認）"
                + "        <br>5.圖片背景切勿出現中文字樣及中文商品"
                + "        <br>6.請保持商品，<font color=\"red\">外包裝完整性，包含託運單資訊</font>，並禁止自行維修或改變原始狀況，若是有異動，丟棄 亦或 轉寄/委託代領者，或者空運商品抵台超過一周，皆無法受理處理客訴案件。"
                + "        <br>7.相關資訊請您於48小時內提供，避免錯過反應的黃金時間，造成無法處理狀況"
                + "        <br>8.若賣家接受退貨，商品必需寄送回美國，一定會產生國際運費和美國當地運費因此產生的國際運費和美國當地運費必需由會員負擔，而星購並無配合的貨運公司，會幫您使用郵局 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 國際快捷將商品寄送回美國。"
                + "        <br>9.由於購買海外商品，當商品發生問題時處理的程序與過程結束，需要一至二週時間左右。 提醒您可以至郵局的 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 方式查詢約略的費用 (若是影響飛安、電池類商品 無法使用郵局寄送，僅能使用 DHL 寄送回美國。)"
                + "        <br>10. 返品寄回海外賣家，經確認後，若是沒有異常，或者與賣家寄出時狀態有異動，賣家不受理處理，亦或買家反應錯誤的話，一般海外賣家會將商品退還給我們，會再產生往返的海外當地運費，以及商品返送回台的國際運費，抵台後會建立補寄案件，並於第二次付款內補收上述費用再加上當初寄回國外郵局ems國際運費，抵台後如需宅配，會再產生國內配費用。"
                + "        <br>11. 提醒您可以至郵局的 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 方式查詢約略的費用，試算費用需再加上 <a href=\"https://www.post.gov.tw/post/internet/Postal/index.jsp?ID=297&news_no=46520&news_cat=4&control_type=page\">國際郵件「緊急情況附加費資費表」，並自110年4月1日(星期四)起實施</a>(※依照郵局公告為主)"
                + "<br><br>";

        // Html.fromHtml takes only the tags it knows, such as br, font and a, so the class
        // attributes have no effect in the TextView.
        purchase_notice.setText(Html.fromHtml(text));

        // The order tabs are added here fixes the positions 0 to 3 that the selection listener
        // checks.
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_description));
        mTablayout.addTab(mTablayout.newTab().setText(getString(R.string.item_qna)));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_cost));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_know));

        // The first colour is for unselected tabs and the second for the selected one.
        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select), getResources().getColor(R.color.text_color));

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position shows exactly one of the four panels and hides the other three.
                if (tab.getPosition() == 0) {
                    relativeLayout20_1.setVisibility(View.VISIBLE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    // Posting waits for the layout pass, so the scroll uses the tab bar's position
                    // after the panel swap.
                    nestedScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.scrollTo(0, mTablayout.getTop());
                        }
                    });
                } else if (tab.getPosition() == 1) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.VISIBLE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    // The Q&A view is built only the first time its tab is picked. QnaLoad and
                    // CostLoad must be non-null by then, or unboxing them throws.
                    if (!QnaLoad) {
                        initQnaView();
                    }
                } else if (tab.getPosition() == 2) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.VISIBLE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    if (!CostLoad) {
                        initCostView();
                    }
                } else if (tab.getPosition() == 3) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // This is posted so relativeLayout has been laid out and getTop returns its real offset.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, relativeLayout.getTop());
            }
        });

        // The literal text "null" means there is no description, and the web view is then left
        // unset. Description itself must not be null.
        if (!Description.equals("null")) {

            // NameList and ValueList are paired by index, so ValueList needs at least as many
            // entries as NameList. Both are inserted into the HTML as they are.
            if (NameList.size() > 0) {
                String table = "<p><h3>" + item_title + "</h3></p>" +
                        "<h3>商品規格</h3><table style=width:100%>";
                for (int i = 0; i < NameList.size(); i++) {
                    table = table + "<tr><td>" + NameList.get(i) + "</td><td>" + ValueList.get(i) + "</td></tr>";
                }
                // conditionDescription must be non-null, and it gets a row only when it is
                // non-empty.
                if (conditionDescription.length() > 0) {
                    table = table + "<tr><td>" + getString(R.string.conditionDescription) + "</td><td>" + conditionDescription + "</td></tr>";
                }

                table = table + "</table><br>";
                // The title and spec table go before the seller's description, so they appear at
                // the top of the page.
                Description = table + Description;
            } else {
                // With no specs, only the title is put in front of the description.
                Description = "<p><h3>" + item_title + "</h3></p>" + Description;
            }

            description = findViewById(R.id.description);

            WebSettings webSetting = description.getSettings();
            webSetting.setMinimumFontSize(18);
            // Wide viewport together with overview mode fits wide seller HTML to the screen width
            // at first load.
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setBuiltInZoomControls(true);
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            webSetting.setDisplayZoomControls(false);

            String metaData = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>";
            String part1 = metaData + Description;
            String part3 = "</body></html>";
            String strdes = part1 + part3;

            // With UTF-8 as the encoding, the Chinese heading in the spec table renders correctly.
            description.loadDataWithBaseURL("", strdes, "text/html", "UTF-8", null);

            // Let a two-finger pinch zoom the page instead of scrolling the parent
            description.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getPointerCount() == 2) {
                        ((WebView) v).requestDisallowInterceptTouchEvent(true);
                    } else {
                        ((WebView) v).requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false lets the WebView still handle the touch itself, both to zoom
                    // and to follow links.
                    return false;
                }
            });

        }

    }


}
