/*
 * Shows a page for an item given by URL in the launching intent, split into four ViewPager pages:
 * item entry, questions and answers, a cost estimator and a purchase notice. onCreate builds all
 * four pages, wires the tabs and posts the URL to the item endpoint, whose reply fills the image,
 * title and optional host. The QnA and cost pages are built only when their tab is first selected.
 * Each of those pages sends Volley POST requests whose callbacks fill shared list fields and then
 * rebuild adapters or result cards. checkLogin reads the member id from shared preferences and
 * stores it in a field, which the request builders then send.
 */
package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemImageActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.SpinnerArrayAdapter;
import tw.com.telnotor.yahoo.AccountLoginActivity;

public class JpItemPageOtherActivity extends AppCompatActivity {

    /**
     * Log tag used by every Log.i call in the class, so request parameters, raw responses and
     * parse errors can all be filtered under one tag.
     */
    private static final String TAG = "shop_debug";
    /**
     * Key and preference file name that checkLogin reads the member id from; if the key is
     * missing, the user counts as logged out.
     */
    private static final String TELNOTOR_ID = "ID";
    private static final String DATA = "TELNOTOR";
    /**
     * These endpoints are built once, when the class loads, from whatever BaseConfig.getDomain()
     * returns then. QNA_URL receives three different actions from this class: cart_add, qna_post
     * and qna_list.
     */
    private static String ITEM_URL = BaseConfig.getDomain() + "/app/jpshopping/fetch_item1.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    private static String COST_URL = BaseConfig.getDomain() + "/app/jpshopping/jpshopping_website_shipping_fee_estimation.php";

    private ViewPager mViewPager;
    private TabLayout mTablayout;
    /**
     * Holds the four page views in tab order: item, QnA, cost and notice. SamplePagerAdapter hands
     * out these same instances, so list index, pager index and tab position must stay equal.
     */
    private List<View> page_List;

    //main_part
    private EditText search_input;
    private AppCompatButton btn_send;
    private RelativeLayout layout_home;
    private RelativeLayout layout_cart;
    private RelativeLayout relativeLayout_addcart;
    private TextView item_original_tv;
    //item
    private View item_view;
    private ImageView imv;
    private EditText item_title;
    private EditText item_num;
    private EditText item_spec;
    private EditText item_memo;
    private EditText item_page_price;
    private TextView item_title_tv;
    private TextView item_price_tv;
    private TextView item_num_tv;
    //qna
    private View qna_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText item_qna_et;
    private AppCompatButton btn_q_send;
    private TextView item_qna_title;
    private AppCompatButton btn_q_google;
    private TextView item_qna_title2;
    private ImageView qna_space_line2;
    private TextView item_qna_hint;
    private TextView item_qna_no;
    private TextView item_login2;
    private RelativeLayout relativeLayout20_2_q;
    //cost
    private View cost_view;
    private EditText item_price;
    private EditText item_transport_fee;
    private EditText item_weight;
    private AppCompatButton btn_calculation;
    private RelativeLayout relativeLayout_result;
    private AppCompatButton btn_reset;
    private RelativeLayout relativeLayout_tax;
    private RelativeLayout relativeLayout_transport_tw;
    private RelativeLayout relativeLayout_item_payment;
    private TextView exchange_rate;
    //service
    private View service_view;
    private TextView purchase_notice;
    //value
    private String item_url;
    /**
     * Member id, overwritten from preferences on every checkLogin call and null when logged out.
     * Request builders read it when Volley asks for parameters, so they get the value from the
     * latest check.
     */
    private String id;
    /**
     * Item values sent with cart and question requests. img_url and item_title_string are first
     * filled by the item fetch, and the add-to-cart click then overwrites the title and the other
     * fields from the form.
     */
    private String img_url = "";
    private String item_title_string = "";
    private String str_unit_price = "";
    private String quantity = "";
    private String spec = "";
    private String comment = "";
    /**
     * Both flags start false, because the chained assignment also sets QnaLoad. Each becomes true
     * when its page is first built, so tab selection builds the QnA page only once; the cost page
     * is rebuilt only through the reset button.
     */
    private Boolean QnaLoad, CostLoad = QnaLoad = false;
    //cost
    private LinearLayoutManager mLayoutManager_cost_event;
    private RecyclerView recyclerView_cost_event;
    private RecyclerView.Adapter recyclerAdapter_cost_event;
    private LinearLayout linearLayout_event_list;
    private LinearLayout linearLayout_result;
    /**
     * Parallel lists from the event_list response: index i of each list describes the same event.
     * Both the cost event adapter and the result cards index them by the same position.
     */
    private List<String> all_event_key_List;
    private List<String> all_event_link_List;
    private List<String> all_event_tag_List;
    private List<String> all_event_title_List;
    private TextView cost_notice_tv, tax_tv, transport_tw_tv, item_payment_tv;
    private NDSpinner tax_spinner, transport_tw_spinner, item_payment_spinner;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;
    /**
     * Cost inputs are captured when the calculate button is pressed and sent as estimation
     * parameters. cost_tax holds the tax spinner position as text ("0" or "1"). cost_transport_tw
     * and cost_payment hold 1-based codes for the chosen spinner entry.
     */
    private String cost_price;
    private String cost_tax;
    /**
     * Counts tax spinner callbacks. The listener ignores the first callback and reacts only to
     * later ones, so the initial selection does not overwrite the default shown in tax_tv.
     */
    private int tax_check = 0;
    private String cost_transport_fee;
    private String cost_weight;
    private String cost_transport_tw;
    private String cost_payment;
    /**
     * Payment availability reported by the pay_method response; both start true. afteeUsed is only
     * ever set to false here and nothing sets it back, so once cleared it stays cleared for the
     * life of the activity.
     */
    private Boolean zeroCardUsed = true;
    private Boolean afteeUsed = true;
    /**
     * Price limits from the pay_method response, both 0 until that reply is parsed. Until then any
     * positive item price counts as over the JP limit and disables payment spinner position 1.
     */
    private int afteePriceLimitJP = 0;
    private int afteePriceLimitTW = 0;
    /**
     * Last item price parsed from the cost page's price field. A value that fails to parse leaves
     * the previous value in place.
     */
    private int price_cost = 0;
    private String zingala_url = "";
    /**
     * Optional host value from the item fetch. It is sent with the estimation request only when it
     * is non-empty.
     */
    private String host = "";
    //qna
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Seven parallel lists with one entry per QnA row. The adapter's item count comes from
     * qna_title_List alone, so every list must receive exactly one entry per row.
     */
    private List<String> qna_title_List;
    private List<String> qna_q_comment_List;
    private List<String> qna_q_time_List;
    private List<String> qna_q_id_List;
    private List<String> qna_q_rating_List;
    private List<String> qna_a_comment_List;
    private List<String> qna_a_time_List;
    //dialog
    private TelnotorDialog progressDialog;
    //value
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private boolean aluminum_ring = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout and the pages
        // inflated later use its colours.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_item_page_other);

        if (BaseConfig.TEST_MODE) {
            //trust_all_ca_certs
            HTTPSTrustManager.allowAllSSL();
        }

        // getExtras() must return non-null, so the caller has to start this activity with extras.
        // If the item_url key is missing, the URL falls back to an empty string.
        item_url = getIntent().getExtras().getString("item_url", "");
        Log.i(TAG, "item_url :  " + item_url);

        // The order matters: views must exist before initListener attaches to mTablayout and back,
        // and before getDataInfo, whose callback writes into the item page views.
        initMainView();
        initListener();
        getDataInfo();
    }

    /**
     * Adds four tabs and inflates the four pages in the same order, so tab position always equals
     * pager index. Views are looked up either in the activity layout or in the inflated item view.
     */
    private void initMainView() {
        mViewPager = findViewById(R.id.pager);
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.jp_select_tab1));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.jp_select_tab3));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_cost));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_know));
        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select), getResources().getColor(R.color.theme_red));
        page_List = new ArrayList<>();

        //Call_in_page
        //Item//
        item_view = LayoutInflater.from(this).inflate(R.layout.jp_other_item, null);
        page_List.add(item_view);
        initItemView();

        //Qna//
        qna_view = LayoutInflater.from(this).inflate(R.layout.item_page_qna2, null);
        page_List.add(qna_view);

        //Cost//
        cost_view = LayoutInflater.from(this).inflate(R.layout.item_page_cost4, null);
        page_List.add(cost_view);

        //Notice//
        service_view = LayoutInflater.from(this).inflate(R.layout.item_page_purchase_notice, null);
        page_List.add(service_view);

        mViewPager.setAdapter(new SamplePagerAdapter());

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //<<==========================main_part==========================>>
        search_input = findViewById(R.id.search_input);
        search_input.clearFocus();
        btn_send = findViewById(R.id.btn_send);
        // The search box and the send button both act only as buttons that open the keyword search
        // screen; nothing typed here is read.
        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageOtherActivity.this, JpKeywordSearchActivity.class);
                startActivity(intent);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageOtherActivity.this, JpKeywordSearchActivity.class);
                startActivity(intent);
            }
        });
        layout_home = findViewById(R.id.layout_home);
        layout_cart = findViewById(R.id.layout_cart);
        relativeLayout_addcart = findViewById(R.id.relativeLayout_addcart);

        // Opens item_url in an external app through ACTION_VIEW. Any exception, for example when
        // no app handles the URI, is only logged.
        item_original_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item_url));
                    startActivity(intent);
                }catch (Exception e){
                    Log.i(TAG, "item_original_tv Exception e : " + e);
                }
            }
        });
        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // checkLogin(true) shows a toast and opens the login screen when there is no stored id.
        // Otherwise the user is taken to the function screen with function 0, and this page
        // closes.
        layout_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    Intent intent = new Intent(JpItemPageOtherActivity.this, JpItemFunctionActivity.class);
                    intent.putExtra("function", 0);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Reads the form only after login is confirmed, which also guarantees that id is non-null
        // for addCartInfo. Quantity is checked first, then price, then title, and only the first
        // failing check shows its toast.
        relativeLayout_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    item_title_string = item_title.getText().toString();
                    str_unit_price = item_page_price.getText().toString();
                    quantity = item_num.getText().toString();
                    spec = item_spec.getText().toString();
                    comment = item_memo.getText().toString();
                    //check_数量是否有填寫
                    if (quantity.equals("0") || quantity.length() == 0) {
                        Toast.makeText(v.getContext(), getString(R.string.jp_add_error2), Toast.LENGTH_LONG).show();
                    } else {
                        //check_價錢是否有填寫
                        if (str_unit_price.equals("0") || str_unit_price.length() == 0) {
                            Toast.makeText(v.getContext(), getString(R.string.jp_add_error3), Toast.LENGTH_LONG).show();
                        }
                        //check_商品是否有填寫
                        else if (item_title_string.equals("0") || item_title_string.length() == 0) {
                            Toast.makeText(v.getContext(), getString(R.string.jp_add_error4), Toast.LENGTH_LONG).show();
                        }
                        //go
                        else {
                            addCartInfo();
                        }
                    }
                }
            }
        });
    }

    //listener
    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tab moves the pager to the same index. Swiping pages also lands here, because the
        // TabLayoutOnPageChangeListener added below selects the matching tab, so lazy loading
        // works for both taps and swipes. The notice page is rebuilt on every visit.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
                else if (tab.getPosition() == 1) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    //lazy_load
                    if (!QnaLoad) {
                        initQnaView();
                    }
                }
                else if (tab.getPosition() == 2) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    //lazy_load
                    if (!CostLoad) {
                        initCostView();
                    }
                }
                else if (tab.getPosition() == 3) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    initPurchaseNotice();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps the tab indicator in step with pager swipes. This is what routes swipes through
        // onTabSelected above.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));
    }

    //get_item_data
    private void getDataInfo() {
        // Shows a blocking dialog while the item is fetched. Both the success and the error
        // callback dismiss it.
        progressDialog = new TelnotorDialog(this);
        progressDialog.setMessage("目前讀取中, 若無法正常顯示, 請使用瀏覽器操作");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ITEM_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Item :  " + response);
                parseItemJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {

            // Volley calls getParams when it sends the request, so checkLogin runs then and id is
            // sent only for a logged-in user. The URL and the "tokon" date value are always
            // included.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //check_登入
                if (checkLogin(false)) {
                    params.put("id", id);
                }
                //parameter
                params.put("url", item_url);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(ITEM_URL, params.toString());}
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        //參數：(int socketTimeout, int maxNumRetries, float backoffMultiplier)
        //1、socketTimeout : 時間長度，以毫秒為單位。
        //2、maxNumRetries : 最大的重試次數
        //3、backoffMultiplier ： 多次重試的乘法因子。
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    private void initItemView() {
        item_title_tv = item_view.findViewById(R.id.item_title_tv);
        item_title_tv.setText(Html.fromHtml(getString(R.string.jp_other_item_hint1)));
        item_original_tv = item_view.findViewById(R.id.item_original_tv);
        item_price_tv = item_view.findViewById(R.id.item_price_tv);
        item_price_tv.setText(Html.fromHtml(getString(R.string.jp_other_item_hint3)));
        item_num_tv = item_view.findViewById(R.id.item_num_tv);
        item_num_tv.setText(Html.fromHtml(getString(R.string.jp_other_item_hint4)));
        item_title = item_view.findViewById(R.id.item_title);
        item_page_price = item_view.findViewById(R.id.item_price);
        item_num = item_view.findViewById(R.id.item_num);
        item_spec = item_view.findViewById(R.id.item_spec);
        item_memo = item_view.findViewById(R.id.item_memo);
        imv = item_view.findViewById(R.id.imv);
    }

    //parsing_json
    private void parseItemJson(String response) {
        // img and title are required keys. A missing one throws, skips the steps after it and
        // opens RepairActivity. Because initImgView runs before the title is read, the image can
        // already be loading when the title key fails.
        try {
            JSONObject jsonObject = new JSONObject(response);
            img_url = jsonObject.getString("img");
            initImgView();
            item_title_string = jsonObject.getString("title");
            item_title.setText(item_title_string);
            // The quantity is preset to 1 only after a successful parse, so the add-to-cart check
            // passes unless the user changes it.
            item_num.setText("1");
            // host is optional. When it is absent, the field keeps its empty default and
            // getCostInfo leaves it out.
            if (jsonObject.has("host")) {
                host = jsonObject.getString("host");
            }
        } catch (Exception e) {
            Log.i(TAG, "parseItemJson Exception :  " + e);
            //go_repair
            startActivity(new Intent(this, RepairActivity.class));
        }
    }

    private void initImgView() {
        // Glide shows icon_oops if loading fails. Tapping the image opens the viewer with a
        // one-element list holding the same URL.
        Glide.with(this).load(img_url).error(R.drawable.icon_oops).fitCenter().into(imv);
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageOtherActivity.this, ItemImageActivity.class);
                ArrayList<String> image_array_list = new ArrayList<>();
                image_array_list.add(img_url);
                intent.putStringArrayListExtra("image_array", image_array_list);
                startActivity(intent);
            }
        });
    }

    //add_to_cart_function
    private void addCartInfo(){
        // Uses a local dialog so that it cannot clash with the item-fetch dialog field. It is
        // dismissed after the response is handled, including after a JSON error, and also on a
        // network error.
        TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response :  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //success
                    if (jsonObject.getString("error_code").equals("0")) {
                        Dialog dialog = new Dialog(JpItemPageOtherActivity.this);
                        dialog.setContentView(R.layout.need_login_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView login_alert = dialog.findViewById(R.id.login_alert);
                        login_alert.setText(getString(R.string.jp_shopping_add_cart));
                        TextView know_txt = dialog.findViewById(R.id.bid_alert5);
                        know_txt.setText(getString(R.string.sure));
                        dialog.show();
                        RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                        know_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    //fail
                    else {
                        Dialog dialog = new Dialog(JpItemPageOtherActivity.this);
                        dialog.setContentView(R.layout.need_login_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView login_alert = dialog.findViewById(R.id.login_alert);
                        login_alert.setText(jsonObject.getString("error_msg"));
                        TextView know_txt = dialog.findViewById(R.id.bid_alert5);
                        know_txt.setText(getString(R.string.sure));
                        dialog.show();
                        RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                        know_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.i(TAG, "JSONException :  " + e);
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the values copied from the form by the add-to-cart click, together with
                // the fetched image URL and the member id.
                Map<String, String> params = new HashMap<String, String>();
                //parameter
                params.put("action", "cart_add");
                params.put("id", id);
                params.put("url", item_url);
                params.put("title", item_title_string);
                params.put("img", img_url);
                params.put("unit_price", str_unit_price);
                params.put("quantity", quantity);
                params.put("spec", spec);
                params.put("comment", comment);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(QNA_URL, params.toString());}
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        //參數：(int socketTimeout, int maxNumRetries, float backoffMultiplier)
        //1、socketTimeout : 時間長度，以毫秒為單位。
        //2、maxNumRetries : 最大的重試次數
        //3、backoffMultiplier ： 多次重試的乘法因子。
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    //QNA
    //initQnaView
    private void initQnaView() {
        // The flag is set first, so selecting the tab again never repeats this setup or adds a
        // second refresh listener.
        QnaLoad = true;
        item_login2 = qna_view.findViewById(R.id.item_login2);
        btn_q_send = qna_view.findViewById(R.id.btn_q_send);
        item_qna_et = qna_view.findViewById(R.id.item_qna_et);
        item_qna_title = qna_view.findViewById(R.id.item_qna_title);
        item_qna_no = qna_view.findViewById(R.id.item_qna_no);
        btn_q_google = qna_view.findViewById(R.id.btn_q_google);
        item_qna_title2 = qna_view.findViewById(R.id.item_qna_title2);
        qna_space_line2 = qna_view.findViewById(R.id.qna_space_line2);
        item_qna_hint = qna_view.findViewById(R.id.item_qna_hint);
        relativeLayout20_2_q = qna_view.findViewById(R.id.relativeLayout20_2_q);

        // Hides the parts of the shared QnA layout that this page does not use.
        btn_q_google.setVisibility(View.GONE);
        item_qna_title.setVisibility(View.GONE);
        item_qna_title2.setVisibility(View.GONE);
        qna_space_line2.setVisibility(View.GONE);
        item_qna_no.setVisibility(View.GONE);
        item_qna_hint.setVisibility(View.GONE);

        //check_login
        if (checkLogin(false)) {
            item_login2.setText(getString(R.string.item_qna_alert));
        } else {
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }

        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty question is ignored without any message. Any non-empty text is sent as
                // is.
                if (item_qna_et.getText().toString().length() > 0) {
                    sendQuestion(item_qna_et.getText().toString());
                }
            }
        });

        recyclerView = qna_view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = qna_view.findViewById(R.id.swipeRefreshLayout);
        // Creates the empty lists before the request so that parseQnaJson has lists to append to.
        initQnaData();
        getQnaInfo();

        //get_latest_data
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resets the lists and requests again. The swipe spinner stops at once
                        // because the request shows its own dialog while it runs.
                        initQnaData();
                        getQnaInfo();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    //qna_data
    private void initQnaData() {
        //clear_recyclerView
        if (qna_title_List != null && qna_title_List.size() > 0) {
            int size = qna_title_List.size();
            qna_title_List.clear();
            qna_q_comment_List.clear();
            qna_q_time_List.clear();
            qna_q_id_List.clear();
            qna_q_rating_List.clear();
            qna_a_comment_List.clear();
            qna_a_time_List.clear();
            //clear_list
            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
        qna_title_List = new ArrayList<String>();
        qna_q_comment_List = new ArrayList<String>();
        qna_q_time_List = new ArrayList<String>();
        qna_q_id_List = new ArrayList<String>();
        qna_q_rating_List = new ArrayList<String>();
        qna_a_comment_List = new ArrayList<String>();
        qna_a_time_List = new ArrayList<String>();
    }

    //send_question
    private void sendQuestion(String question) {
        TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response qna:  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //success
                    if (jsonObject.getString("error_code").equals("0")) {
                        Toast.makeText(JpItemPageOtherActivity.this, getString(R.string.jp_other_item_hint7), Toast.LENGTH_LONG).show();
                        item_qna_et.setText("");
                        initQnaData();
                        getQnaInfo();
                    }
                    //fail
                    else {
                        Toast.makeText(JpItemPageOtherActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i(TAG, "JSONException :  " + e);
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //parameter
                params.put("action", "qna_post");
                params.put("url", item_url);
                // id is read without calling checkLogin here, so it holds whatever the last login
                // check stored.
                params.put("id", id);
                params.put("title", item_title_string);
                params.put("img", img_url);
                params.put("question", question);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE){
                    Log.i(TAG, "URL:" + QNA_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        //參數：(int socketTimeout, int maxNumRetries, float backoffMultiplier)
        //1、socketTimeout : 時間長度，以毫秒為單位。
        //2、maxNumRetries : 最大的重試次數
        //3、backoffMultiplier ： 多次重試的乘法因子。
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    //get_qna_info
    private void getQnaInfo() {
        // Uses a local dialog, dismissed after parsing or on a network error. The request asks for
        // the list of questions for item_url.
        TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response qna:  " + response);
                parseQnaJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //parameter
                params.put("action", "qna_list");
                params.put("url", item_url);
                // id is added only for a logged-in user. Without it, the request carries just the
                // action, URL and date value.
                if (checkLogin(false)) {
                    params.put("id", id);
                }
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(QNA_URL, params.toString());}
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        //參數：(int socketTimeout, int maxNumRetries, float backoffMultiplier)
        //1、socketTimeout : 時間長度，以毫秒為單位。
        //2、maxNumRetries : 最大的重試次數
        //3、backoffMultiplier ： 多次重試的乘法因子。
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    //parsing_qna_json
    private void parseQnaJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A response without a Qna key still installs an adapter, so the list shows as empty
            // rather than keeping old rows.
            if (jsonObject.has("Qna")) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Qna"));
                for (int i = 0; jsonArray.length() > i; i++) {
                    // Each answer fills all seven lists, with placeholders for title and rating
                    // and a fixed label for the contributor, so the parallel lists stay the same
                    // length.
                    qna_title_List.add("");
                    qna_q_comment_List.add(jsonArray.getJSONObject(i).getString("Question"));
                    qna_q_time_List.add(jsonArray.getJSONObject(i).getString("AddTime"));
                    qna_q_id_List.add(getString(R.string.item_qna_my));
                    qna_q_rating_List.add("");
                    // JSONObject.getString returns the text "null" for a JSON null, so an
                    // unanswered question gets the no-reply label and an empty reply time. For
                    // example, Reply:null shows the label, while Reply:"ok" shows "ok" with its
                    // ReplyTime.
                    if (jsonArray.getJSONObject(i).getString("Reply").equals("null")) {
                        qna_a_comment_List.add(getString(R.string.jp_no_reply));
                        qna_a_time_List.add("");
                    } else {
                        qna_a_comment_List.add(jsonArray.getJSONObject(i).getString("Reply"));
                        qna_a_time_List.add(jsonArray.getJSONObject(i).getString("ReplyTime"));
                    }
                }
                setQnaRecyclerView();
            } else {
                setQnaRecyclerView();
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            progressDialog.dismiss();
        }
    }

    //qna_recyclerView
    private void setQnaRecyclerView() {
        // A new layout manager and adapter are created on every call, so each load or refresh
        // rebinds from the current lists.
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter_Qna();
        //setAdapter
        recyclerView.setAdapter(recyclerAdapter);
    }

    //COST
    private void initCostView() {
        // Also runs again from the reset button. On a rerun it empties the event lists and
        // notifies the old adapter before new lists are created, so the parse that follows starts
        // from zero.
        CostLoad = true;
        if (all_event_key_List != null && all_event_key_List.size() > 0) {
            int size = all_event_key_List.size();
            all_event_key_List.clear();
            all_event_link_List.clear();
            all_event_tag_List.clear();
            all_event_title_List.clear();
            //clear_list
            recyclerAdapter_cost_event.notifyItemRangeRemoved(0, size);
        }
        all_event_key_List = new ArrayList<String>();
        all_event_link_List = new ArrayList<String>();
        all_event_tag_List = new ArrayList<String>();
        all_event_title_List = new ArrayList<String>();
        recyclerView_cost_event = cost_view.findViewById(R.id.recyclerView_cost_event);
        linearLayout_event_list = cost_view.findViewById(R.id.linearLayout_event_list);
        item_price = cost_view.findViewById(R.id.item_price);
        item_price.setText("");
        item_transport_fee = cost_view.findViewById(R.id.item_transport_fee);
        item_weight = cost_view.findViewById(R.id.item_weight);
        btn_calculation = cost_view.findViewById(R.id.btn_calculation);
        btn_reset = cost_view.findViewById(R.id.btn_reset);
        relativeLayout_result = cost_view.findViewById(R.id.relativeLayout_result);
        linearLayout_result = cost_view.findViewById(R.id.linearLayout_result);
        exchange_rate = cost_view.findViewById(R.id.exchange_rate);
        // Strips one leading zero whenever the text is longer than one character and has no dot.
        // Editing inside afterTextChanged fires the watcher again, so "007" becomes "07" and then
        // "7", while "0.5" is kept.
        item_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String a = s.toString();
                    if (s.toString().length() > 1) {
                        if (a.startsWith("0") && !a.contains(".")) {
                            s.replace(0, 1, "");
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "afterTextChanged e : " + e);
                }
            }
        });
        cost_notice_tv = cost_view.findViewById(R.id.cost_notice_tv);
        // Opens the help page about costs in the in-app web view.
        cost_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageOtherActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                startActivity(intent);
            }
        });
        //<<======================稅金======================>>
        relativeLayout_tax = cost_view.findViewById(R.id.relativeLayout_tax);
        tax_tv = cost_view.findViewById(R.id.tax_tv);
        // The visible row forwards taps to the spinner, which shows its dropdown. The spinner's
        // listener then copies the chosen text into the row's label.
        relativeLayout_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tax_spinner.performClick();
            }
        });
        tax_spinner = cost_view.findViewById(R.id.tax_spinner);
        // Default is no tax, so cost_tax "0" is sent unless the user picks the second entry, which
        // sends "1".
        cost_tax = "0";
        tax_tv.setText(R.string.item_no);
        String[] spinnerItems = {"無", "有"};
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        tax_spinner.setAdapter(adp);
        tax_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tax_check++;
                if (tax_check > 1){
                    // Updates only when the chosen text differs from what the label shows, so
                    // picking the current entry again does nothing.
                    if(!spinnerItems[position].equals(tax_tv.getText())){
                        tax_tv.setText(spinnerItems[position]);
                        cost_tax = position + "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 640 is the default Japan-side shipping fee, and the calculate handler also uses it when
        // this field is empty.
        item_transport_fee.setText("640");
        item_weight.setText("");
        //<<======================台灣運送方式======================>>
        relativeLayout_transport_tw = cost_view.findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = cost_view.findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transport_tw_spinner.performClick();
            }
        });
        transport_tw_spinner = cost_view.findViewById(R.id.transport_tw_spinner);
        // Spinner position maps to a 1-based code: 0 gives "1" (the default), 1 gives "2", and any
        // other position gives "3".
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);
        String[] spinnerItems2 = {"自取", "黑貓90cm以下", "黑貓90cm~150cm"};
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerItems2);
        transport_tw_spinner.setAdapter(adp2);
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(spinnerItems2[0]);
                }
                else if (position == 1) {
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(spinnerItems2[1]);
                }
                else {
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(spinnerItems2[2]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //<<======================付款方式======================>>
        relativeLayout_item_payment = cost_view.findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = cost_view.findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_payment_spinner.performClick();
            }
        });
        item_payment_spinner = cost_view.findViewById(R.id.item_payment_spinner);
        // Same 1-based mapping for payment. Positions 1 and 2 can be disabled in the adapter by
        // the price limit and pay_method rules below, and position 0 is the fallback.
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);
        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method, this);
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);
        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
                else if (position == 1) {
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
                else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //<<======================資格判斷======================>>
        if (item_price.getText().toString().length() > 0) {
            try {
                price_cost = Integer.valueOf(item_price.getText().toString().trim());
            } catch (Exception e) {
                Log.i(TAG, "item_priceRRRR : " + e);
            }
        }
        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets price_cost to 0, while text that fails to parse keeps the
                // old value. If the price is over afteePriceLimitJP, position 1 is disabled and
                // the payment falls back to code "1". For example, with a limit of 50000, entering
                // 60000 disables it, and clearing the field enables it again only if afteeUsed is
                // still true.
                if (item_price.getText().toString().length() > 0) {
                    try {
                        price_cost = Integer.valueOf(item_price.getText().toString().trim());
                    } catch (Exception e) {
                    }
                } else {
                    price_cost = 0;
                }
                if (price_cost > afteePriceLimitJP) {
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());
                } else {
                    if (afteeUsed){
                        mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                        mSpinnerArrayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Hides the last results and rebuilds the cost page, which also resends both setup
        // requests.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_result.setVisibility(View.GONE);
                initCostView();
            }
        });

        btn_calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is required first, then the weight. An empty transport fee falls back
                // to "640", so only the price and the weight can block the request.
                if (item_price.getText().toString().length() > 0) {
                    cost_price = item_price.getText().toString();
                    if (item_transport_fee.getText().toString().length() == 0) {
                        cost_transport_fee = "640";
                    } else {
                        cost_transport_fee = item_transport_fee.getText().toString();
                    }
                    if (item_weight.getText().toString().length() > 0) {
                        cost_weight = item_weight.getText().toString();
                        getCostInfo();
                    } else {
                        Toast.makeText(v.getContext(), getString(R.string.item_table_alert2), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(v.getContext(), getString(R.string.item_table_alert1), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Sends both setup requests at once, with no dialog. Their replies can arrive in either
        // order, and each parser touches only its own state.
        getCostBeforeInfo("event_list");
        getCostBeforeInfo("pay_method");
    }

    //get_cost_before_info
    private void getCostBeforeInfo(String action) {
        // A single method serves both setup actions. The action string chooses the parameters and
        // which parser handles the reply, and any other action is ignored. Errors are only logged.
        StringRequest request = new StringRequest(Request.Method.POST, COST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response fee_estimation:  " + response);
                if (action.equals("event_list")) {
                    parseCostActivityJson(response);
                } else if (action.equals("pay_method")) {
                    parseCostPaymethodJson(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //parameter
                params.put("action", action);
                // Only pay_method sends the item title, so the server can judge it for that item.
                // This endpoint uses the key "token", unlike the item and QnA requests.
                if (action.equals("pay_method")) {
                    params.put("title", item_title_string);
                }
                //check_登入
                if (checkLogin(false)) {
                    params.put("id", id);
                }
                params.put("token", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(COST_URL, params.toString());}
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        //參數：(int socketTimeout, int maxNumRetries, float backoffMultiplier)
        //1、socketTimeout : 時間長度，以毫秒為單位。
        //2、maxNumRetries : 最大的重試次數
        //3、backoffMultiplier ： 多次重試的乘法因子。
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    //parsing_cost_activity_json
    private void parseCostActivityJson(String response) {
        try {
            // The events sit under data, then details, then event_list. Any missing level throws
            // and hides the event section.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
            JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("details"));
            JSONArray jsonArray = new JSONArray(jsonObject3.getString("event_list"));
            for (int i = 0; i < jsonArray.length(); i++) {
                all_event_key_List.add(jsonArray.getJSONObject(i).getString("eventKey"));
                all_event_link_List.add(jsonArray.getJSONObject(i).getString("link"));
                all_event_tag_List.add(jsonArray.getJSONObject(i).getString("eventTag"));
                all_event_title_List.add(jsonArray.getJSONObject(i).getString("title"));
            }
            //has_data
            if (all_event_key_List.size() > 0) {
                linearLayout_event_list.setVisibility(View.VISIBLE);
                mLayoutManager_cost_event = new LinearLayoutManager(this);
                recyclerView_cost_event.setLayoutManager(mLayoutManager_cost_event);
                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                //setAdapter
                recyclerView_cost_event.setAdapter(recyclerAdapter_cost_event);
            } else {
                linearLayout_event_list.setVisibility(View.GONE);
            }
            //zingala_url
            if (jsonObject3.has("zingala")) {
                JSONObject jsonObject4 = new JSONObject(jsonObject3.getString("zingala"));
                // A link containing "http:" or "https:" is used as given. Any other link is
                // appended to BaseConfig.getDomain().
                if (jsonObject4.getString("link").contains("http:") || jsonObject4.getString("link").contains("https:")) {
                    zingala_url = jsonObject4.getString("link");
                } else {
                    zingala_url = BaseConfig.getDomain() + jsonObject4.getString("link");
                }
            }
        } catch (JSONException e) {
            linearLayout_event_list.setVisibility(View.GONE);
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    //parse_payment_json
    private void parseCostPaymethodJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
            JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("details"));
            // zeroCardUsed must be a JSON boolean, while the aftee flags are compared as text. If
            // any of the three reads "false", afteeUsed is cleared and the later price checks
            // cannot enable position 1 again.
            zeroCardUsed = jsonObject3.getBoolean("zeroCardUsed");
            //afteeUsed
            if (jsonObject3.getString("afteeCategoryUsed").equals("false")
                    || jsonObject3.getString("afteeTitleUsed").equals("false")
                    || jsonObject3.getString("afteeMmsBlockUsed").equals("false")) {
                afteeUsed = false;
            }
            // If either limit is missing, getInt throws and the disabling steps below are skipped,
            // leaving both limits at their earlier values.
            afteePriceLimitJP = jsonObject3.getInt("afteePriceLimitJP");
            afteePriceLimitTW = jsonObject3.getInt("afteePriceLimit");
            //not_use_afteePay
            if (!afteeUsed) {
                // Position 1 is tied to afteeUsed and position 2 to zeroCardUsed. Each disabled
                // position needs notifyDataSetChanged to redraw the dropdown.
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
            //not_use_zingala
            if (!zeroCardUsed) {
                mSpinnerArrayAdapter.setItemPositionIsDisable(2, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
            //overlimit
            if (price_cost > afteePriceLimitJP) {
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    //notice
    private TextView back;

    private void initPurchaseNotice() {
        purchase_notice = findViewById(R.id.purchase_notice);
        // Makes the anchors in the rendered HTML tappable inside the TextView.
        purchase_notice.setMovementMethod(LinkMovementMethod.getInstance());
        // Static HTML for the notice page. Html.fromHtml converts it into styled text, and the
        // tags it does not support are dropped from the display.
        String purchase_notice_string = "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "                    代標、代購服務越來越便利，但海外購物有一定的風險與問題，為了降低購物風險，提高購物的安全，請務必閱讀以下資訊：<br><br>" +
                "                    收到商品：盡快確認檢查，商品規格、數量、配件，商品敘述是否符合。<br><br>假設不幸遇到問題，提供如何反應相關資訊：<br>" +
                "<a href=\"https://img.shop.example/res/商品缺少提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品缺少提供資訊範例</a><br>" +
                "<a href=\"https://img.shop.example/res/商品不符提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品不符提供資訊範例</a><br>" +
                "<a href=\"https://img.shop.example/res/商品破損提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品破損提供資訊範例</a><br>" +
                "<a href=\"https://img.shop.example/res/7-11店取商品破損提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">7-11店取商品破損提供資訊範例</a><br><br><br>" +
                "  <font color=\"red\">提醒:</font><br>" +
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
                "                若選擇 黑貓宅配 / 7-11店取 / 大榮貨運 宅配服務，收到商品檢查商品後，有任何疑問需要協助處理，請盡快向範例商城反映，於<font color=\"red\">2小時內</font>反映，超過時間將不受理，以下提醒事項：\t\t<ol>" +
                "                        <li>請勿將收到商品拆封使用，自行送修，且務必保留原始外包裝，利於後續處理相關事宜，避免商品更動過賣家不願處理。</li>" +
                "\t\t\t<li>電話聯繫客服人員，客服人員會留言給您，並且請您提供以下資訊：</li>" +
                "\t\t</ol>" +
                "                您好<br>" +
                "                商品ID:___問題，會先幫您建立客訴案件，但需要請您提供商品問題2-3張清晰的照片，傳送至service@shop.example 服務信箱，並告知我們您想要的處理方式(若未提供，會造成無法處理後續事宜)，完成寄信後於客服留言訊息中告知，我們會盡快幫您與賣家確認，待處理人員處理後，若有相關疑問會再與您聯繫，感謝您的協助。<br>" +
                "                謝謝" +
                "                <br>" +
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
                "\t                </div>";
        purchase_notice.setText(Html.fromHtml(purchase_notice_string));
    }

    //cost_function
    private void getCostInfo() {
        // Uses a local dialog, dismissed after parsing or on a network error.
        TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, COST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseCostJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                //parameter
                params.put("action", "estimation");
                // Sends the inputs captured by the calculate button, including the tax position
                // text and the 1-based transport and payment codes.
                params.put("wonPrice", cost_price);
                params.put("wonTax", cost_tax);
                params.put("localWayFeeJP", cost_transport_fee);
                params.put("localWay", cost_transport_tw);
                params.put("weight", cost_weight);
                params.put("payment", cost_payment);
                params.put("token", BaseConfig.getDate());
                //check_登入
                if (checkLogin(false)) {
                    params.put("id", id);
                } else {
                    params.put("id", "0");
                }
                if (!host.equals("")) {
                    params.put("host", host);
                }
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(COST_URL, params.toString());}
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        //參數：(int socketTimeout, int maxNumRetries, float backoffMultiplier)
        //1、socketTimeout : 時間長度，以毫秒為單位。
        //2、maxNumRetries : 最大的重試次數
        //3、backoffMultiplier ： 多次重試的乘法因子。
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    //parsing_cost_json
    private void parseCostJson(String response) {
        try {
            // All shared values come from data, then details. A failure at this level logs the
            // error and leaves the result area as it was.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
            JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("details"));
            exchange_rate.setText(jsonObject3.getString("exchangeRate"));

            // Removes the previous cards so that repeated calculations replace the results instead
            // of adding to them.
            linearLayout_result.removeAllViews();
            JSONObject jsonObject4 = new JSONObject(jsonObject3.getString("overseaWay"));
            // The fixed list sets both the JSON keys to read and the order of the cards. A way
            // missing from overseaWay throws inside the loop and drops only that card.
            List<String> way = new ArrayList<>();
            way.add("air");
            way.add("sea");
            way.add("jppost");
            way.add("EMS");
            way.add("JPToJP");
            for (int t = 0; t < way.size(); t++) {
                // Each way has its own try, so a missing key or a number that fails to parse
                // discards only that card; the remaining ways still render.
                try {
                    JSONObject jsonObject5 = new JSONObject(jsonObject4.getString(way.get(t)));
                    LayoutInflater inflater = getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.item_page_cost_result, null);
                    LinearLayout linearLayout_available = convertView.findViewById(R.id.linearLayout_available);
                    LinearLayout linearLayout_unavailable = convertView.findViewById(R.id.linearLayout_unavailable);
                    // Any value other than the text "true" shows the unavailable layout, with just
                    // the way name, the fee labels and placeholder event rows.
                    if (!jsonObject5.getString("use").equals("true")) {
                        TextView unavailable_oversea_tv = convertView.findViewById(R.id.unavailable_oversea_tv);
                        switch (way.get(t)) {
                            case "air":
                                unavailable_oversea_tv.setText("空運");
                                break;
                            case "sea":
                                unavailable_oversea_tv.setText("海運");
                                break;
                            case "jppost":
                                unavailable_oversea_tv.setText("郵局海運");
                                break;
                            case "EMS":
                                unavailable_oversea_tv.setText("EMS空運");
                                break;
                            case "JPToJP":
                                unavailable_oversea_tv.setText("日本寄日本");
                                break;
                        }
                        // Without interestFee1, the system fee rows are hidden only for payment
                        // code "1". With it, both labels show the zero-card text.
                        if (!jsonObject3.has("interestFee1")) {
                            if (cost_payment.equals("1")) {
                                LinearLayout unavailable_systemfee1_ly = convertView.findViewById(R.id.unavailable_systemfee1_ly);
                                LinearLayout unavailable_systemfee2_ly = convertView.findViewById(R.id.unavailable_systemfee2_ly);
                                unavailable_systemfee1_ly.setVisibility(View.GONE);
                                unavailable_systemfee2_ly.setVisibility(View.GONE);
                            }
                        } else {
                            TextView unavailable_systemfee1_tv = convertView.findViewById(R.id.unavailable_systemfee1_tv);
                            TextView unavailable_systemfee2_tv = convertView.findViewById(R.id.unavailable_systemfee2_tv);
                            unavailable_systemfee1_tv.setText(getString(R.string.account_zero_card));
                            unavailable_systemfee2_tv.setText(getString(R.string.account_zero_card));
                        }
                        LinearLayout linearLayout_unavailable_event = convertView.findViewById(R.id.linearLayout_unavailable_event);
                        for (int k = 0; k < all_event_key_List.size(); k++) {
                            View convertView2 = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = convertView2.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(k));
                            linearLayout_unavailable_event.addView(convertView2);
                            // The event rows are added but their container is INVISIBLE, so it
                            // keeps its space without showing them.
                            linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                        }
                        linearLayout_available.setVisibility(View.GONE);
                        linearLayout_unavailable.setVisibility(View.VISIBLE);
                    } else {
                        TextView oversea_tv = convertView.findViewById(R.id.oversea_tv);
                        switch (way.get(t)) {
                            case "air":
                                oversea_tv.setText("空運");
                                break;
                            case "sea":
                                oversea_tv.setText("海運");
                                break;
                            case "jppost":
                                oversea_tv.setText("郵局海運");
                                break;
                            case "EMS":
                                oversea_tv.setText("EMS空運");
                                break;
                            case "JPToJP":
                                oversea_tv.setText("日本寄日本");
                                break;
                        }
                        TextView price_jp = convertView.findViewById(R.id.price_jp);
                        TextView price_tw = convertView.findViewById(R.id.price_tw);
                        // Base prices come from details, are shared by all ways and are parsed as
                        // double only for formatting.
                        price_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject3.getString("wonPriceJP"))));
                        price_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject3.getString("wonPriceTW"))));
                        //check_優惠
                        if (jsonObject5.has("couponJP")) {
                            if (!jsonObject5.getString("couponJP").equals("0")) {
                                // A non-zero coupon shows the reduced prices, strikes through the
                                // originals and shows the tag. For example, wonPriceJP 10000 with
                                // couponJP 500 shows 9500. A zero or missing coupon makes the
                                // discount row invisible.
                                int after_coupon_jp = (Integer.valueOf(jsonObject3.getString("wonPriceJP")) - Integer.valueOf(jsonObject5.getString("couponJP")));
                                int after_coupon_tw = (Integer.valueOf(jsonObject3.getString("wonPriceTW")) - Integer.valueOf(jsonObject5.getString("couponTW")));
                                TextView discount_price_jp = convertView.findViewById(R.id.discount_price_jp);
                                TextView discount_price_tw = convertView.findViewById(R.id.discount_price_tw);
                                discount_price_jp.setText("日幣 " + mDecimalFormat.format(after_coupon_jp));
                                discount_price_tw.setText("台幣 " + mDecimalFormat.format(after_coupon_tw));
                                price_jp.setPaintFlags(price_jp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                price_tw.setPaintFlags(price_tw.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                RelativeLayout amounts_tag = convertView.findViewById(R.id.amounts_tag);
                                amounts_tag.setVisibility(View.VISIBLE);
                            } else {
                                LinearLayout linearLayout_discount_price = convertView.findViewById(R.id.linearLayout_discount_price);
                                linearLayout_discount_price.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            LinearLayout linearLayout_discount_price = convertView.findViewById(R.id.linearLayout_discount_price);
                            linearLayout_discount_price.setVisibility(View.INVISIBLE);
                        }

                        TextView service_fee_tw = convertView.findViewById(R.id.service_fee_tw);
                        // The shared serviceFee is replaced by a per-way value when one exists,
                        // and the tag marks that override.
                        service_fee_tw.setText(jsonObject3.getString("serviceFee"));
                        if (jsonObject5.has("serviceFee")) {
                            service_fee_tw.setText(jsonObject5.getString("serviceFee"));
                            RelativeLayout service_fee_tag = convertView.findViewById(R.id.service_fee_tag);
                            service_fee_tag.setVisibility(View.VISIBLE);
                        }

                        TextView system_fee1_tw = convertView.findViewById(R.id.system_fee1_tw);
                        TextView system_fee2_tw = convertView.findViewById(R.id.system_fee2_tw);
                        // There are three fee layouts. interestFee values use zero-card labels and
                        // a toggle note linking to zingala_url. systemFee values can have per-way
                        // overrides. With neither, the first fee and the whole second-fee row are
                        // hidden.
                        if (jsonObject3.has("interestFee1")) {
                            system_fee1_tw.setText(jsonObject3.getString("interestFee1"));
                            system_fee2_tw.setText(jsonObject3.getString("interestFee2"));
                            if (jsonObject5.has("interestFee1")) {
                                system_fee1_tw.setText(jsonObject5.getString("interestFee1"));
                            }
                            if (jsonObject5.has("interestFee2")) {
                                system_fee2_tw.setText(jsonObject5.getString("interestFee2"));
                            }
                            TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                            TextView system_fee2_tv = convertView.findViewById(R.id.system_fee2_tv);
                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));
                            ImageView system_fee1_notice = convertView.findViewById(R.id.system_fee1_notice);
                            system_fee1_notice.setVisibility(View.VISIBLE);
                            RelativeLayout system_fee1_notice_rv1 = convertView.findViewById(R.id.system_fee1_notice_rv1);
                            RelativeLayout system_fee1_notice_rv2 = convertView.findViewById(R.id.system_fee1_notice_rv2);
                            TextView system_fee1_notice_tv = convertView.findViewById(R.id.system_fee1_notice_tv);
                            system_fee1_notice_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(JpItemPageOtherActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", zingala_url);
                                    startActivity(intent);
                                }
                            });
                            system_fee1_notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (system_fee1_notice_rv1.getVisibility() == View.VISIBLE) {
                                        system_fee1_notice_rv1.setVisibility(View.GONE);
                                        system_fee1_notice_rv2.setVisibility(View.GONE);
                                    } else {
                                        system_fee1_notice_rv1.setVisibility(View.VISIBLE);
                                        system_fee1_notice_rv2.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            if (jsonObject3.has("systemFee1")) {
                                system_fee1_tw.setText(jsonObject3.getString("systemFee1"));
                                system_fee2_tw.setText(jsonObject3.getString("systemFee2"));
                                if (jsonObject5.has("systemFee1")) {
                                    system_fee1_tw.setText(jsonObject5.getString("systemFee1"));
                                }
                                if (jsonObject5.has("systemFee2")) {
                                    system_fee2_tw.setText(jsonObject5.getString("systemFee2"));
                                }
                                // The JPToJP way always shows both system fees as 0 in gray,
                                // whatever the overrides set.
                                if (way.get(t).equals("JPToJP")) {
                                    system_fee1_tw.setText("0");
                                    system_fee2_tw.setText("0");
                                    system_fee1_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                    TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                                    TextView system_fee2_tv = convertView.findViewById(R.id.system_fee2_tv);
                                    system_fee1_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                }
                            } else {
                                TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                                LinearLayout linearLayout_system_fee2 = convertView.findViewById(R.id.linearLayout_system_fee2);
                                system_fee1_tw.setVisibility(View.GONE);
                                system_fee1_tv.setVisibility(View.GONE);
                                linearLayout_system_fee2.setVisibility(View.GONE);
                            }

                        }

                        TextView first_pay_tw = convertView.findViewById(R.id.first_pay_tw);
                        // first_pay = service fee + (wonPriceTW − couponTW) + system fee 1. For
                        // example, 150 + (3000 − 100) + 30 = 3080. If the final sum fails to
                        // parse, the value stays at the price minus the coupon, 2900; if the price
                        // itself fails, it stays 0.
                        int first_pay = 0;
                        try {
                            first_pay = Integer.valueOf(jsonObject3.getString("wonPriceTW"));
                            if (jsonObject5.has("couponTW")) {
                                first_pay -= Integer.valueOf(jsonObject5.getString("couponTW"));
                            }
                            first_pay = Integer.valueOf(service_fee_tw.getText().toString()) + first_pay + Integer.valueOf(system_fee1_tw.getText().toString());
                        } catch (Exception e) {
                        }
                        first_pay_tw.setText("台幣 " + mDecimalFormat.format(first_pay));

                        TextView won_tax_tw = convertView.findViewById(R.id.won_tax_tw);
                        won_tax_tw.setText(jsonObject3.getString("wonTax"));
                        if (jsonObject5.has("wonTax")) {
                            won_tax_tw.setText(jsonObject5.getString("wonTax"));
                        }
                        // Unguarded parse: tax text that is not a number throws
                        // NumberFormatException, and the multi-catch below drops this card.
                        int won_tax = Integer.valueOf(won_tax_tw.getText().toString());
                        TextView remittance_fee_jp = convertView.findViewById(R.id.remittance_fee_jp);
                        TextView remittance_fee_tw = convertView.findViewById(R.id.remittance_fee_tw);
                        remittance_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject3.getString("remittanceFeeJP"))));
                        remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject3.getString("remittanceFeeTW"))));
                        // Remittance and Japan local fees use the shared values unless this way
                        // supplies a TW override, in which case both the text and the number are
                        // replaced.
                        int remittance_fee = Integer.valueOf(jsonObject3.getString("remittanceFeeTW"));
                        if (jsonObject5.has("remittanceFeeTW")) {
                            remittance_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject5.getString("remittanceFeeJP"))));
                            remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject5.getString("remittanceFeeTW"))));
                            remittance_fee = Integer.valueOf(jsonObject5.getString("remittanceFeeTW"));
                        }

                        TextView jplocalway_fee_jp = convertView.findViewById(R.id.jplocalway_fee_jp);
                        TextView jplocalway_fee_tw = convertView.findViewById(R.id.jplocalway_fee_tw);
                        jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject3.getString("localwayFeeJP"))));
                        jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject3.getString("localwayFeeJPTW"))));
                        int jplocalway_fee = Integer.valueOf(jsonObject3.getString("localwayFeeJPTW"));
                        if (jsonObject5.has("localwayFeeJPTW")) {
                            jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject5.getString("localwayFeeJP"))));
                            jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject5.getString("localwayFeeJPTW"))));
                            jplocalway_fee = Integer.valueOf(jsonObject5.getString("localwayFeeJPTW"));
                        }


                        TextView oversea_fee_tw = convertView.findViewById(R.id.oversea_fee_tw);
                        // The overseas fee is 0 unless this way supplies one. A message key only
                        // shows the tag and does not change the amount.
                        int oversea_fee = 0;
                        if (jsonObject5.has("overseaFee")) {
                            oversea_fee_tw.setText(jsonObject5.getString("overseaFee"));
                            oversea_fee = Integer.valueOf(jsonObject5.getString("overseaFee"));
                        }
                        if (jsonObject5.has("overseaEventMessage")) {
                            RelativeLayout oversea_fee_tag = convertView.findViewById(R.id.oversea_fee_tag);
                            oversea_fee_tag.setVisibility(View.VISIBLE);
                        }
                        if (way.get(t).equals("JPToJP")) {
                            oversea_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView oversea_fee_tv = convertView.findViewById(R.id.oversea_fee_tv);
                            oversea_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                        }

                        TextView localway_fee_tw = convertView.findViewById(R.id.localway_fee_tw);
                        // The local delivery fee is shown as a starting price. The notice icon
                        // toggles two explanation rows, and the text opens the cost help page.
                        localway_fee_tw.setText(jsonObject3.getString("localwayFee") + " 起");
                        int localway_fee = Integer.valueOf(jsonObject3.getString("localwayFee"));
                        ImageView localway_fee_notice = convertView.findViewById(R.id.localway_fee_notice);
                        RelativeLayout localway_notice_rv1 = convertView.findViewById(R.id.localway_notice_rv1);
                        RelativeLayout localway_notice_rv2 = convertView.findViewById(R.id.localway_notice_rv2);
                        TextView localway_notice_tv = convertView.findViewById(R.id.localway_notice_tv);
                        localway_notice_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(JpItemPageOtherActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                                startActivity(intent);
                            }
                        });
                        localway_fee_notice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (localway_notice_rv1.getVisibility() == View.VISIBLE) {
                                    localway_notice_rv1.setVisibility(View.GONE);
                                    localway_notice_rv2.setVisibility(View.GONE);
                                } else {
                                    localway_notice_rv1.setVisibility(View.VISIBLE);
                                    localway_notice_rv2.setVisibility(View.VISIBLE);
                                }
                            }
                        });


                        //jppost
                        if (way.get(t).equals("jppost")) {
                            localway_fee_tw.setText("0");
                            localway_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView localway_fee_tv = convertView.findViewById(R.id.localway_fee_tv);
                            localway_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                            localway_fee_notice.setVisibility(View.GONE);
                            localway_fee = 0;
                        }
                        //ems
                        else if (way.get(t).equals("EMS") || way.get(t).equals("JPToJP")) {
                            localway_fee_tw.setText("0");
                            localway_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView localway_fee_tv = convertView.findViewById(R.id.localway_fee_tv);
                            localway_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                            localway_fee_notice.setVisibility(View.GONE);
                            localway_fee = 0;
                        }
                        TextView second_pay_tw = convertView.findViewById(R.id.second_pay_tw);
                        //second payment without system_fee2
                        int second_pay_base = won_tax + remittance_fee + jplocalway_fee + oversea_fee + localway_fee;
                        int second_pay = 0;
                        try {
                            // If system fee 2 is not a number, for example when its row was
                            // hidden, second_pay stays 0 and the base is zeroed, so the over-limit
                            // check below cannot switch the card to unavailable.
                            second_pay = Integer.valueOf(system_fee2_tw.getText().toString()) + second_pay_base;
                        } catch (Exception e) {
                            second_pay_base = 0;
                        }
                        second_pay_tw.setText("台幣 " + mDecimalFormat.format(second_pay) + " 起");
                        TextView total_tw = convertView.findViewById(R.id.total_tw);
                        total_tw.setText("台幣 " + mDecimalFormat.format(first_pay + second_pay) + " 起");

                        LinearLayout linearLayout_event = convertView.findViewById(R.id.linearLayout_event);
                        // One row per known event. A row turns to its conforming form when its key
                        // appears in this way's useEvent array. useEvent is required, and if it is
                        // missing the whole card is dropped.
                        for (int j = 0; j < all_event_key_List.size(); j++) {
                            View convertView2 = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = convertView2.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(j));
                            int final_j = j;
                            RelativeLayout relativeLayout_event = convertView2.findViewById(R.id.relativeLayout_event);
                            relativeLayout_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(JpItemPageOtherActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(final_j));
                                    startActivity(intent);
                                }
                            });

                            JSONArray jsonArray = new JSONArray(jsonObject5.getString("useEvent"));
                            if (jsonArray.length() > 0) {
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    if (jsonArray.getString(k).equals(all_event_key_List.get(j))) {
                                        LinearLayout linearLayout_unconform = convertView2.findViewById(R.id.linearLayout_unconform);
                                        linearLayout_unconform.setVisibility(View.GONE);
                                        LinearLayout linearLayout_conform = convertView2.findViewById(R.id.linearLayout_conform);
                                        linearLayout_conform.setVisibility(View.VISIBLE);
                                        title_tv.setTextColor(getResources().getColor(R.color.q_gray44));
                                    }
                                }
                            }
                            linearLayout_event.addView(convertView2);
                        }

                        //payment_over_limit
                        if (jsonObject3.has("systemFee1") && second_pay_base > afteePriceLimitTW) {
                            TextView unavailable_title_hint_tv = convertView.findViewById(R.id.unavailable_title_hint_tv);
                            unavailable_title_hint_tv.setText("(選擇的付款方式無法使用)");
                            TextView unavailable_oversea_tv = convertView.findViewById(R.id.unavailable_oversea_tv);
                            switch (way.get(t)) {
                                case "air":
                                    unavailable_oversea_tv.setText("空運");
                                    break;
                                case "sea":
                                    unavailable_oversea_tv.setText("海運");
                                    break;
                                case "jppost":
                                    unavailable_oversea_tv.setText("郵局海運");
                                    break;
                                case "EMS":
                                    unavailable_oversea_tv.setText("EMS空運");
                                    break;
                                case "JPToJP":
                                    unavailable_oversea_tv.setText("日本寄日本");
                                    break;
                            }
                            if (jsonObject3.has("interestFee1")) {
                                TextView unavailable_systemfee1_tv = convertView.findViewById(R.id.unavailable_systemfee1_tv);
                                TextView unavailable_systemfee2_tv = convertView.findViewById(R.id.unavailable_systemfee2_tv);
                                unavailable_systemfee1_tv.setText(getString(R.string.account_zero_card));
                                unavailable_systemfee2_tv.setText(getString(R.string.account_zero_card));
                            }
                            LinearLayout linearLayout_unavailable_event = convertView.findViewById(R.id.linearLayout_unavailable_event);
                            for (int k = 0; k < all_event_key_List.size(); k++) {
                                View convertView2 = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);
                                TextView title_tv = convertView2.findViewById(R.id.title_tv);
                                title_tv.setText(all_event_title_List.get(k));
                                linearLayout_unavailable_event.addView(convertView2);
                                linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                            }
                            linearLayout_available.setVisibility(View.GONE);
                            linearLayout_unavailable.setVisibility(View.VISIBLE);
                        } else {
                            linearLayout_available.setVisibility(View.VISIBLE);
                            linearLayout_unavailable.setVisibility(View.GONE);
                        }
                    }
                    linearLayout_result.addView(convertView);
                } catch (JSONException | NumberFormatException e) {
                    Log.i(TAG, "JSONException :  " + e);
                }
            }
            // Results are shown after the loop, even if every way was dropped.
            relativeLayout_result.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }


    //check_登入
    private Boolean checkLogin(Boolean alert) {
        //取得暫存資料
        SharedPreferences pref = getSharedPreferences(DATA, MODE_PRIVATE);
        //抓取id
        id = pref.getString(TELNOTOR_ID, null);
        // Any stored id, even an empty one, counts as logged in. Only a missing key, and only with
        // alert true, shows the toast and opens the login screen.
        if (id != null) {
            return true;
        } else {
            if (alert) {
                Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, AccountLoginActivity.class));
            }
            return false;
        }
    }

    //tabLayout
    private class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count is fixed at the four views built in initMainView.
            return page_List.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for that position and returns it as its own key, so destroyItem
            // and isViewFromObject can work on the same instance.
            container.addView(page_List.get(position));
            return page_List.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return object == view;
        }
    }

    //qna_recyclerView
    public class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView qna_contributor;
            public TextView qna_rating;
            public TextView item_time1;
            public TextView q_comment;
            public TextView item_time2;
            public TextView a_comment;
            public TextView item_qna_contributor;
            public TextView item_qna_separate;
            public TextView item_qna_rating;

            public ViewHolder(View itemView) {
                super(itemView);
                qna_contributor = itemView.findViewById(R.id.qna_contributor);
                qna_rating = itemView.findViewById(R.id.qna_rating);
                item_time1 = itemView.findViewById(R.id.item_time1);
                q_comment = itemView.findViewById(R.id.q_comment);
                item_time2 = itemView.findViewById(R.id.item_time2);
                a_comment = itemView.findViewById(R.id.a_comment);
                item_qna_contributor = itemView.findViewById(R.id.item_qna_contributor);
                item_qna_separate = itemView.findViewById(R.id.item_qna_separate);
                item_qna_rating = itemView.findViewById(R.id.item_qna_rating);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_data_info, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binds one row from the parallel lists at the same position. Contributor, rating and
            // separator views are then hidden, so the rating text set above is never shown.
            holder.qna_contributor.setText(qna_q_id_List.get(position));
            holder.qna_rating.setText(qna_q_rating_List.get(position));
            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));
            holder.item_time2.setText(qna_a_time_List.get(position));
            holder.a_comment.setText(qna_a_comment_List.get(position));

            holder.item_qna_contributor.setVisibility(View.GONE);
            holder.item_qna_separate.setVisibility(View.GONE);
            holder.item_qna_rating.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // The count comes from qna_title_List, so the other lists must be at least this long
            // or binding would go out of range.
            return qna_title_List.size();
        }
    }

    //COST_activity
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {
        public RecyclerViewAdapter_cost_event() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tag;
            public TextView title;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                tag = itemView.findViewById(R.id.tag);
                title = itemView.findViewById(R.id.title);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
            }
        }

        @Override
        public RecyclerViewAdapter_cost_event.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_cost_activity, parent, false);
            RecyclerViewAdapter_cost_event.ViewHolder holder = new RecyclerViewAdapter_cost_event.ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_cost_event.ViewHolder holder, final int position) {
            // Tag and title come from parallel lists at the same index. A tap opens the event
            // link, appended to BaseConfig.getDomain(), in the in-app web view.
            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpItemPageOtherActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the key list, which grows in step with the tag, title and link
            // lists during parsing.
            return all_event_key_List.size();
        }
    }
}
