package tw.com.telnotor.jpshopping;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.tabs.TabLayout;
import tw.com.telnotor.android.R;

/**
 * Item page for a mercari product. It has four tabs, and each tab shows its own RelativeLayout
 * work area. The item description is shown in a WebView under the first tab.
 */
public class JpItemPageMercariActivity extends AppCompatActivity {
    // 商品頁tab
    private  TabLayout mTablayout;
    // Tab工作區
    private RelativeLayout relativeLayout20_1;
    private RelativeLayout relativeLayout20_2;
    private RelativeLayout relativeLayout20_3;
    private RelativeLayout relativeLayout20_4;
    // 平台交易規則
    private TextView purchase_notice;
    private WebView description;
    /**
     * Raw HTML of the item description. initFunctionTab trims it and then loads it into the
     * WebView.
     */
    private String Description;
    /**
     * This may arrive without a scheme. The google button adds "https:" before opening it.
     */
    private String GoogleTarnUrl;
    // 代購注意事項-查看google翻譯
    private TextView btn_google;

    /**
     * Flags for loading the Q&A and cost tabs lazily. They are Boolean objects, so they must be
     * non-null before tabs 1 or 2 are selected, or unboxing throws.
     */
    private Boolean QnaLoad;
    private Boolean CostLoad;

    private String id;

    /**
     * Builds the notice text, the tabs, the google button and the description WebView. Description
     * and GoogleTarnUrl should already be set when this runs.
     */
    private void initFunctionTab() {
        // Tab工作區
        relativeLayout20_1 = (RelativeLayout) findViewById(R.id.relativeLayout20_1);
        relativeLayout20_2 = (RelativeLayout) findViewById(R.id.relativeLayout20_2);
        relativeLayout20_3 = (RelativeLayout) findViewById(R.id.relativeLayout20_3);
        relativeLayout20_4 = (RelativeLayout) findViewById(R.id.relativeLayout20_4);

        //平台交易規則
        purchase_notice = (TextView) findViewById(R.id.purchase_notice);
        // Links in the notice only respond to taps when this movement method is set. It must stay
        // on the view whose text comes from Html.fromHtml below.
        purchase_notice.setMovementMethod(LinkMovementMethod.getInstance());
        // This is fixed notice HTML. Html.fromHtml turns the tags into spans, so the anchors
        // become clickable through the movement method above.
        purchase_notice.setText(Html.fromHtml("<div class=\"telnotor-help-main-text-top-title2\">\t\t<span class=\"telnotor-help-main-text-mark2\">\u5e73\u53f0\u4ea4\u6613\u898f\u5247</span>\t\t<br />\t\t1.\t\u4e0d\u63a5\u53d7\u4efb\u4f55\u7406\u7531\u8a02\u55ae\u53d6\u6d88\u53ca\u9000\u8ca8\uff0c\u8acb\u8cfc\u8cb7\u524d\u78ba\u8a8d\u5546\u54c1\u9801\u9762\u8aaa\u660e \u8207 \u8a55\u50f9\u3002<br />\t\t2.\tmercari \u7db2\u7ad9\u6bcf\u7b46\u8a02\u55ae\u5546\u54c1\u90fd\u662f\u55ae\u4e00\u51fa\u8ca8\uff0c\u56e0\u6b64\u540c\u8ce3\u5bb6\u5546\u54c1\u6703\u5206\u958b\u6210\u7acb\u8a02\u55ae\uff0c\u624b\u7e8c\u8cbb \u8207 \u65e5\u672c\u7576\u5730\u904b\u8cbb\u7522\u751f\u591a\u7b46\uff0c\u7121\u6cd5\u5408\u4f75\u51fa\u8ca8\u3002<br />\t\t3.\t\u56e0mercari \u7db2\u7ad9\u6c92\u6709\u8b70\u50f9\u7cfb\u7d71\uff0c\u6240\u4ee5\u7121\u6cd5\u63d0\u4f9b\u8b70\u50f9\u670d\u52d9\u3002<br />\t\t4.\t\u8ce3\u5bb6\u5546\u54c1\u300c\u9801\u9762\u6307\u5b9a\u8cfc\u8cb7\u8005\u300d\uff0c\u300c\u642d\u914d\u9078\u8cfc\u5546\u54c1\u300d\uff0c\u300c\u9700\u8981\u7559\u8a00\u540c\u610f\u8cfc\u8cb7\uff0c\u975e\u76f4\u8cfc\u5546\u54c1\u300d\uff0c\u300c\u8cfc\u8cb7\u5f8c\u55ae\u7368\u53ea\u5bc4\u9001\u60a8\u9700\u8981\u7684\u90e8\u5206\u300d\uff0c\u5168\u90e8\u7121\u6cd5\u5354\u52a9\u8cfc\u8cb7\u3002<br />\t\t5.\t\u4e0d\u53ef\u5f37\u6c42\u8ce3\u5bb6\u4f7f\u7528\u60a8\u6307\u5b9a\u914d\u9001(\u51fa\u8ca8)\u65b9\u5f0f\u3001\u4f9d\u7167\u8ce3\u5bb6\u63d0\u4f9b\u70ba\u4e3b\u3002<br />\t\t6.\t\u7121\u6cd5\u8981\u6c42\u8ce3\u5bb6\u63d0\u65e9\u51fa\u8ca8\u3001\u8cfc\u8cb7\u5f8c\u8981\u6c42\u6e1b\u50f9\u3001\u6216 \u5df2\u8cfc\u8cb7\u5f8c\u8acb\u8ce3\u5bb6\u53d6\u6d88\u4ea4\u6613\u3002<br />\t\t7.\t\u5546\u54c1\u914d\u9054\u5230\u65e5\u672c\u6536\u8ca8\u8655\u5f8c\uff0c\u9700\u7d66\u4e88\u8ce3\u5bb6\u8a55\u50f9\u4e26\u64a5\u6b3e\uff0c\u7121\u6cd5\u4fee\u6539\u8a55\u50f9\u5167\u5bb9\u3001\u7d66\u8ca0\u8a55\u3001\u4e0d\u7d66\u8a55\u50f9\u3002<br />\t\t8.\t\u5546\u54c1\u914d\u9054\u65e5\u672c\u6536\u8ca8\u8655\u5f8c\uff0c\u4e0d\u5f97\u62d2\u7d55\u6536\u8ca8\u3002<br />\t</div><a name=\"pcharge\"></a>\t<div class=\"telnotor-help-main-text-top-title2\">\t\t<span class=\"telnotor-help-main-text-mark2\">\u4ee3\u8cfc\u6ce8\u610f\u4e8b\u9805</span>\t\t<br />\t\t1.\t\u5b8c\u6210\u7b2c\u4e00\u6b21\u4ed8\u6b3e\u5f8c\uff0c\u6703\u4f9d\u7167\u7cfb\u7d71\u986f\u793a\u6642\u9593\u5167\u5b8c\u6210\u8a02\u8cfc\u3002<br />\t\t2.\t\u7db2\u7ad9\u5546\u54c1\u96a8\u6642\u90fd\u6709\u53ef\u80fd\u552e\u5b8c\uff0c\u5b8c\u6210\u7b2c\u4e00\u6b21\u4ed8\u6b3e\u5546\u54c1\uff0c\u7121\u6cd5\u4fdd\u8b49\u4e00\u5b9a\u6703\u8cfc\u8cb7\u6210\u529f\u3002<br />\t\t3.\t\u65e5\u672c\u6536\u8ca8\u8655\u78ba\u8a8d\u6536\u5230\u5546\u54c1\u5f8c\uff0c\u8655\u7406\u4eba\u54e1\u5c07\u76f4\u63a5\u7d66\u4e88\u8ce3\u5bb6\u8a55\u50f9\u4e26\u64a5\u6b3e\u3002<br />\t\t4.\t\u7121\u6cd5\u4f9d\u6703\u54e1\u8981\u6c42\u4efb\u610f\u7d66\u4e88\u8ce3\u5bb6\u8ca0\u8a55\u6216\u4e0d\u7d66\u8a55\u50f9\u3002<br />\t\t5.\t\u8ce3\u5bb6\u82e5\u4f7f\u7528\u7121\u8ffd\u8e64\u865f\u78bc\u65b9\u5f0f\u5bc4\u9001(\u4f8b\uff1a\u3010\u666e\u901a\u5b9a\u5f62\u5916\u90f5\u4ef6\u3011\u3001\u3010\u30e1\u30fc\u30eb\u4fbf\u3011\u2026\u7b49)\uff0c\u82e5\u4e0d\u614e\u907a\u5931\u7686\u7121\u6cd5\u7406\u8ce0\u3002<br />\t\t6.\t<span style=\"color:red;\">\u6b64\u7db2\u7ad9\u4e0d\u5728\u56db\u5927\u4fdd\u8b49\u7bc4\u570d</span>\uff0c\u8acb\u8b39\u614e\u8003\u616e\u6e05\u695a\u518d\u8cfc\u8cb7\u3002<br />\t</div>\t            <span class=\"telnotor-help-main-text-mark2\">\u73fe\u5834\u81ea\u53d6</span>\t\t<br />\t\t\u82e5\u9078\u64c7\u73fe\u5834\u81ea\u53d6\u670d\u52d9\uff0c\u8acb\u65bc\u73fe\u5834\u53d6\u8ca8\u6642\u6aa2\u67e5\u5546\u54c1\u72c0\u614b\u3001\u6578\u91cf\u3001\u914d\u4ef6\u7b49\u76f8\u95dc\u554f\u984c\uff0c\u82e5\u9047\u5230\u5546\u54c1\u6709\u554f\u984c\u6642\uff0c\u8acb\u8207\u73fe\u5834\u5ba2\u670d\u4eba\u54e1\u53cd\u6620\uff0c\u5ba2\u670d\u4eba\u54e1\u6703\u8207\u60a8\u78ba\u8a8d\u5546\u54c1\u7de8\u865f\uff0c\u4e26\u4e14\u5c07\u5546\u54c1\u62cd\u7167\u4e26\u5efa\u7acb\u5ba2\u8a34\u6848\u4ef6\uff0c\u540c\u6642\u6703\u900f\u904e\u5ba2\u670d\u7559\u8a00\u7d66\u60a8\uff0c\u5c07\u60a8\u7684\u554f\u984c\u8207\u5e0c\u671b\u8655\u7406\u65b9\u5f0f\u4e00\u4f75\u4ea4\u7531\u8655\u7406\u4eba\u54e1\u9032\u884c\u78ba\u8a8d\u4e26\u8207\u8ce3\u5bb6\u53cd\u61c9\u3002<br>                \u82e5\u7576\u4e0b\u7121\u6cd5\u63d0\u4f9b\u76f8\u95dc\u8cc7\u8a0a\u6642(\u50c5\u9650\u8d17\u54c1)\uff0c\u8acb\u60a8\u65bc\u53d6\u8ca8\u5f8c24\u5c0f\u6642\u5167\u5c07\u7167\u7247\u62cd\u7167\u50b3\u9001\u81f3service@shop.example \u670d\u52d9\u4fe1\u7bb1\u4e2d\uff0c\u5229\u65bc\u6a02\u6dd8\u660e\u78ba\u8207\u8ce3\u5bb6\u53cd\u6620\u3002 <br><br>                     <span class=\"note\">\u76f8\u95dc\u63d0\u9192\uff1a<br>1. \u82e5\u96e2\u958b\u5f8c\u53cd\u6620\u5546\u54c1\u640d\u58de\u3001\u7f3a\u4ef6\u7b49\u76f8\u95dc\u554f\u984c\uff0c\u6a02\u6dd8\u5c07\u7121\u6cd5\u5354\u52a9\u8655\u7406\u3002</span>\t       </div>        <a name=\"ica_issue\"></a>\t        <div class=\"telnotor-help-main-text-top-title2\">\t\t     <span class=\"telnotor-help-main-text-mark2\">\u9ed1\u8c93\u5b85\u914d / 7-11\u5e97\u53d6 / \u5927\u69ae\u8ca8\u904b</span>\t\t<br />                \u82e5\u9078\u64c7 \u9ed1\u8c93\u5b85\u914d / 7-11\u5e97\u53d6 / \u5927\u69ae\u8ca8\u904b \u5b85\u914d\u670d\u52d9\uff0c\u6536\u5230\u5546\u54c1\u6aa2\u67e5\u5546\u54c1\u5f8c\uff0c\u6709\u4efb\u4f55\u7591\u554f\u9700\u8981\u5354\u52a9\u8655\u7406\uff0c\u8acb\u76e1\u5feb\u5411\u6a02\u6dd8\u53cd\u6620\uff0c\u65bc<font color=\"red\">2\u5c0f\u6642\u5167</font>\u53cd\u6620\uff0c\u8d85\u904e\u6642\u9593\u5c07\u4e0d\u53d7\u7406\uff0c\u8acb\u52ff\u5c07\u6536\u5230\u5546\u54c1\u62c6\u5c01\u4f7f\u7528\uff0c\u81ea\u884c\u9001\u4fee\uff0c\u4e14\u52d9\u5fc5\u4fdd\u7559\u539f\u59cb\u5916\u5305\u88dd\uff0c\u5229\u65bc\u5f8c\u7e8c\u8655\u7406\u76f8\u95dc\u4e8b\u5b9c\uff0c\u907f\u514d\u5546\u54c1\u66f4\u52d5\u904e\u8ce3\u5bb6\u4e0d\u9858\u8655\u7406\u3002\u4e26\u53c3\u8003\u63d0\u4f9b\u76f8\u95dc\u7bc4\u4f8b\u7167\u7247                <br>                \u76f8\u95dc\u63d0\u9192\uff1a<br>\t\t<ol>                <li>1.\u63d0\u4f9b (\u5546\u54c1\u7de8\u865f)</li>                <li>2.\u5982\u679c\u6709(\u7d0d\u54c1\u66f8)\u4e5f\u8acb\u62cd\u651d</li>                <li>3.\u5916\u7bb1\u5716\u7247(\u542b\u5167\u3001\u5916\u5305\u88dd)</li>                <li>4.\u5546\u54c1\u5716\u7247 (\u7531\u65bc\u6211\u5011\u5c0d\u65bc\u5546\u54c1\u4e26\u975e\u5c08\u696d\uff0c\u8acb\u65bc\u5716\u7247\u5916\u9644\u4e0a\u8aaa\u660e\uff0c\u4ee5\u5229\u6211\u5011\u8207\u8ce3\u5bb6\u78ba\u8a8d\uff09</li>                <li>5.\u5716\u7247\u80cc\u666f\u5207\u52ff\u51fa\u73fe\u4e2d\u6587\u5b57\u6a23\u53ca\u4e2d\u6587\u5546\u54c1</li>                <li>6.\u8acb\u4fdd\u6301\u5546\u54c1\uff0c<font color=\"red\">\u5916\u5305\u88dd\u5b8c\u6574\u6027\uff0c\u5305\u542b\u8a17\u904b\u55ae\u8cc7\u8a0a</font>\uff0c\u4e26\u7981\u6b62\u81ea\u884c\u7dad\u4fee\u6216\u6539\u8b8a\u539f\u59cb\u72c0\u6cc1\uff0c\u82e5\u662f\u6709\u7570\u52d5\uff0c\u4e1f\u68c4 \u4ea6\u6216 \u8f49\u5bc4/\u59d4\u8a17\u4ee3\u9818\u8005\uff0c\u6216\u8005\u7a7a\u904b\u5546\u54c1\u62b5\u53f0\u8d85\u904e\u4e00\u5468\uff0c\u53ca\u7d93\u6d77\u904b\u5546\u54c1\uff0c\u7686\u7121\u6cd5\u53d7\u7406\u8655\u7406\u5ba2\u8a34\u6848\u4ef6\u3002</li>                <li>7.\u76f8\u95dc\u8cc7\u8a0a\u8acb\u60a8\u65bc48\u5c0f\u6642\u5167\u63d0\u4f9b\uff0c\u907f\u514d\u932f\u904e\u53cd\u61c9\u7684\u9ec3\u91d1\u6642\u9593\uff0c\u9020\u6210\u7121\u6cd5\u8655\u7406\u72c0\u6cc1</li>                <li>8.\u7531\u65bc99%\u7684\u65e5\u672c\u8ce3\u5bb6\u4e0d\u9858\u610f\u8207\u4e0d\u6e05\u695a\u5546\u54c1\u5bc4\u9001\u6d77\u5916\uff0c\u82e5\u8ce3\u5bb6\u9858\u610f\u8655\u7406\u6642\uff0c\u5546\u54c1\u5fc5\u9700\u5bc4\u9001\u56de\u65e5\u672c\uff0c\u56e0\u6b64\u7522\u751f\u7684\u570b\u969b\u904b\u8cbb\u5fc5\u9700\u7531\u6703\u54e1\u8ca0\u64d4\uff0c\u800c\u6a02\u6dd8\u4e26\u7121\u914d\u5408\u7684\u8ca8\u904b\u516c\u53f8\uff0c\u6703\u5e6b\u60a8\u4f7f\u7528\u90f5\u5c40 EMS \u570b\u969b\u5feb\u6377\u5c07\u5546\u54c1\u5bc4\u9001\u56de\u65e5\u672c\uff0c\u82e5\u662f\u9152\u985e \u6216 \u5f71\u97ff\u98db\u5b89\u5546\u54c1 \u7121\u6cd5\u4f7f\u7528\u90f5\u5c40\u5bc4\u9001\uff0c\u50c5\u80fd\u66f4\u6539\u4f7f\u7528 DHL \u5bc4\u9001\u56de\u65e5\u672c\u3002</li>                <li>9.\u7531\u65bc\u8cfc\u8cb7\u6d77\u5916\u5546\u54c1\uff0c\u7576\u5546\u54c1\u767c\u751f\u554f\u984c\u6642\u8655\u7406\u7684\u7a0b\u5e8f\u8207\u904e\u7a0b\u7d50\u675f\uff0c\u9700\u8981\u4e00\u81f3\u4e8c\u9031\u6642\u9593\u5de6\u53f3\u3002 \u63d0\u9192\u60a8\u53ef\u4ee5\u81f3\u90f5\u5c40\u7684 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> \u65b9\u5f0f\u67e5\u8a62\u7d04\u7565\u7684\u8cbb\u7528</li>                <li>10.\u8fd4\u54c1\u5bc4\u56de\u6d77\u5916\u8ce3\u5bb6\uff0c\u7d93\u78ba\u8a8d\u5f8c\uff0c\u82e5\u662f\u6c92\u6709\u7570\u5e38\uff0c\u6216\u8005\u8207\u8ce3\u5bb6\u5bc4\u51fa\u6642\u72c0\u614b\u6709\u7570\u52d5\uff0c\u8ce3\u5bb6\u4e0d\u53d7\u7406\u8655\u7406\uff0c\u4ea6\u6216\u8cb7\u5bb6\u53cd\u61c9\u932f\u8aa4\u7684\u8a71\uff0c\u4e00\u822c\u6d77\u5916\u8ce3\u5bb6\u6703\u5c07\u5546\u54c1\u9000\u9084\u7d66\u6211\u5011\uff0c\u6703\u518d\u7522\u751f\u5f80\u8fd4\u7684\u6d77\u5916\u7576\u5730\u904b\u8cbb\uff0c\u4ee5\u53ca\u5546\u54c1\u8fd4\u9001\u56de\u53f0\u7684\u570b\u969b\u904b\u8cbb\uff0c\u62b5\u53f0\u5f8c\u6703\u5efa\u7acb\u88dc\u5bc4\u6848\u4ef6\uff0c\u4e26\u65bc\u7b2c\u4e8c\u6b21\u4ed8\u6b3e\u5167\u88dc\u6536\u4e0a\u8ff0\u8cbb\u7528\u518d\u52a0\u4e0a\u7576\u521d\u5bc4\u56de\u570b\u5916\u90f5\u5c40ems\u570b\u969b\u904b\u8cbb\uff0c\u62b5\u53f0\u5f8c\u5982\u9700\u5b85\u914d\uff0c\u6703\u518d\u7522\u751f\u570b\u5167\u914d\u8cbb\u7528</li>\t\t</ol>\t                </div>"));

        // Tab positions 0 to 3 follow the order of these addTab calls. The listener below branches
        // on those positions, so reorder both together.
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_description));
        mTablayout.addTab(mTablayout.newTab().setText(getString(R.string.item_qna)));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_cost));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_know_mercari));
        // Unselected tabs are black and the selected tab is theme_red.
        mTablayout.setTabTextColors(getResources().getColor(R.color.black),getResources().getColor(R.color.theme_red));
        // The listener is added after the tabs, so it is not called for the first tab selected by
        // addTab. The description WebView is assigned further down this method, before any user
        // tap can reach this code.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The description WebView is shown only with tab 0. It is hidden on every other
                // tab, along with the other three work areas.
                if(tab.getPosition() == 0){
                    relativeLayout20_1.setVisibility(View.VISIBLE);
                    description.setVisibility(View.VISIBLE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1){
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.VISIBLE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    // The Q&A view is built only while QnaLoad is false, so going back to this tab
                    // does not rebuild it.
                    if(!QnaLoad){
                        initQnaView();
                    }
                } else if (tab.getPosition() == 2) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.VISIBLE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    // The same lazy rule applies here: the cost view is built only while CostLoad
                    // is false.
                    if(!CostLoad){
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

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        // 代購注意事項-查看google翻譯
        btn_google = (TextView) findViewById(R.id.btn_google);
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("telnotor_debug","GoogleTarnUrl :" + GoogleTarnUrl);
                if(!GoogleTarnUrl.contains("http:") && !GoogleTarnUrl.contains("https:")){
                    GoogleTarnUrl = "https:"+GoogleTarnUrl;
                }
                intentWebview(GoogleTarnUrl);
            }
        });

        //商品敘述為html格式
        try {
            //'&itemcode'出現超過一次時，截掉最後一次出現位置之後的內容
            int times = 0;
            int indx = 0;
            // Counts occurrences of "&itemcode". The search restarts 9 characters past each match,
            // which is the length of "&itemcode", so the same match is never counted twice.
            while (Description.indexOf("&itemcode",indx) != -1){
                times++;
                indx = Description.indexOf("&itemcode",indx)+9;
            }
            // A single occurrence is kept. With two or more, everything from the last one onward
            // is dropped. For example, "a&itemcode=1&itemcode=2" becomes "a&itemcode=1".
            if(times>1){
                int indx_itemcode = Description.lastIndexOf("&itemcode");
                Description = Description.substring(0,indx_itemcode);
            }
        }catch (Exception e){
            //判斷失敗時維持原本的Description
        }
        //商品描述WebView設定
        description = (WebView) findViewById(R.id.description);
        WebSettings settings = description.getSettings();
        settings.setMinimumFontSize(18); //設定文字大小:最小值
        settings.setLoadWithOverviewMode(true); //設定是否以概觀模式載入網頁，即顯示整個網頁: true
        settings.setUseWideViewPort(true); //設定是否使用viewport寬度: true
        settings.setBuiltInZoomControls(true); //設定是否使用內建的縮放機制: true
        settings.setDisplayZoomControls(false); //設定是否顯示縮放控制按鈕: false
        //描述前加上viewport設定，讓手機瀏覽縮放正常
        String html = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>" + Description + "</body></html>";
        // The base URL is empty and the history URL is null. The HTML string is passed as-is and
        // decoded as UTF-8.
        description.loadDataWithBaseURL("", html, "text/html", "UTF-8",null);
        // This keeps two-finger zoom inside the WebView. Without it, a scrolling parent could take
        // the gesture away.
        description.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //雙指操作時不讓上層攔截觸控事件
                if(event.getPointerCount()==2){
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                }else{
                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the WebView, so its own scrolling and
                // zooming still work.
                return false;
            }
        });
    }

}
