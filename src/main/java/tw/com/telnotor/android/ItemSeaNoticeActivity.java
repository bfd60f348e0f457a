/*
 * Shows the sea-shipment notice for a set of selected items, lets the member pick transport and
 * repackaging, checks the receiver form and posts the request. onCreate reads select_id from the
 * intent, initData binds views and wires listeners, and checkLogin loads the member id.
 * getDataInfo then posts to NOTICE_URL, and parseNoticeJson fills the per-item string lists, the
 * totals, the receiver fields and the area picker; when the server's oversea_way is "9" it also
 * calls initJpView to switch to the jp_to_jp picker layout. RecyclerViewAdapter reads the per-item
 * lists by row position. The submit button rebuilds select_id from the loaded ids, validates the
 * form against the choices held in oversea and repackage, and only then calls getSelectDataInfo,
 * which posts to SELECT_NOTICE_URL.
 */
package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

/**
 * State falls into two groups: view fields bound in initData or initJpView, and plain String
 * fields that collect the user's choices and later become POST parameters in getSelectDataInfo.
 */
public class ItemSeaNoticeActivity extends FragmentActivity {
    private static final String TAG = "telnotor_debug";

    /**
     * DATA names the SharedPreferences file and TELNOTOR_ID the key that checkLogin reads; the
     * value found there is sent as "id" in both requests.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Both URLs are static and built once, when the class is initialised, from whatever
     * BaseConfig.getDomain() returns at that moment.
     */
    private static String NOTICE_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/notice.php";
    private static String SELECT_NOTICE_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/select_notice.php";

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Summary views for the whole shipment, filled from the response's "Total" object; the per-row
     * views with similar names live in RecyclerViewAdapter.ViewHolder.
     */
    private TextView notice_total, notice_transport1_event1, notice_weight, order_wonprice_tw, order_wonprice_jp, order_servicefee, notice_sea_tax_jp, notice_sea_tax_tw,
            notice_sea_bank_jp, notice_sea_bank_tw, notice_sea_trans_jp, notice_sea_trans_tw, order_other, order_other_jp, notice_all, notice_systemfee_tv, notice_systemfee, notice_reward,
            order_interest_tv, order_seller_discount_tv, order_interest, order_seller_discount, city_text, area_text;

    /**
     * Each pair behaves like a radio group through the listeners in initData:
     * transport1/transport2 set oversea, and package1/package2 set repackage.
     */
    private ToggleButton notice_jp_package1, notice_jp_package2, notice_jp_transport1, notice_jp_transport2;
    private AppCompatButton btn_notice;
    private EditText input_name, input_phone, input_callphone, input_address, input_postal_code, input_id;
    private TextInputLayout gid_input;
    private NDSpinner city_spinner, area_spinner, jp_to_jp_spinner;
    private TextView city_tv, area_tv, jp_to_jp_text, jp_to_jp_tv, back;
    private ImageView city_imv, area_imv, jp_to_jp_imv;
    /**
     * area_list and area_code_list are always replaced together from matching resources
     * (tw_loc_detailN and tw_loc_detailN_1), so index i of one pairs with index i of the other;
     * the zip-code check on submit and the area picker both rely on that pairing.
     */
    private ArrayAdapter<CharSequence> city_list, area_list, area_code_list, jp_area_list, jp_area_number_list;
    private LinearLayout linearLayout7_2, linearLayout7_5;
    /**
     * Per-item values appended by parseNoticeJson in response order and read by
     * RecyclerViewAdapter by position. notice_BcaId_List holds a BcaId as is, or a BuyId with
     * "tjs" in front, and the submit handler uses that marker to split the ids again.
     */
    private List<String> notice_BcaId_List, notice_Title_List, notice_ItemId_List, notice_PackingId_List, notice_BoxPackingId_List, notice_Img_List, notice_ExchangeRate_List,
            notice_WonPriceJP_List, notice_WonPriceTW_List, notice_Weight_List, notice_ServiceFeeTW_List, notice_TaxJP_List, notice_TaxTW_List, notice_ExpressJP_List, notice_ExpressTW_List,
            notice_OverSeaTW_List, notice_RemittanceJP_List, notice_RemittanceTW_List, notice_OtherJP_List, notice_OtherTW_List, notice_Paid_List, notice_Reward_List, notice_Bonus_List,
            notice_Memo_List, notice_system_fee_List, notice_interest_List, notice_seller_discount_List;
    private TextView trans_hint2;
    private TextView package_hint, package_hint2;
    /**
     * City names from R.array.tw_loc, in the same order as city_list; setAreaSpinner uses the
     * index of the saved city here to choose the area arrays.
     */
    private List<String> city_name_list;
    private TextView orderlist_process;

    /**
     * Unrounded sum of the item weights, set in parseNoticeJson and sent as the "weight"
     * parameter; if it was never set, the string concatenation in getParams sends "null".
     */
    private Double weight;

    private LinearLayout process_linear;
    private RelativeLayout expand_img1, expand_title1;

    private ImageView expand_space_line;

    /**
     * select_id first holds the intent extra and is replaced on each submit click by JSON built
     * from the loaded ids. oversea and repackage start empty, and validation refuses to submit
     * while either is empty. The r_ fields are copied from the form only after validation passes.
     */
    private String select_id, r_name = "", r_phone = "", r_mphone = "", r_address = "", r_zipcode = "", r_gid = "", oversea = "", repackage = "", id;

    /**
     * Each counter counts onItemSelected calls on one spinner; every listener ignores the first
     * call, so the selection the spinner reports on its own does not overwrite the prefilled text.
     */
    private int city_check = 0, area_check = 0, check = 0;

    /**
     * Starts true, so the order process panel is open when the screen is first shown.
     */
    private boolean isExpanded1 = true;

    /**
     * Created in getDataInfo, reused by getSelectDataInfo when present, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Order matters: initData must bind the views and create the lists before getDataInfo can
     * start a request whose response writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_sea_notice);

        // Runs before any request is queued, so it precedes both posts made by this screen.
        if (BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL();

        // getExtras() returns null when the intent carries no extras, and the chained call would
        // then throw; a missing "select_id" key gives null, which getParams sends as the text
        // "null".
        select_id = getIntent().getExtras().getString("select_id", null);
        Log.i(TAG, "select_id :  " + select_id);

        initData();

        // Without a stored member id no request is made, and the screen stays with an empty list
        // and blank totals.
        if (checkLogin()) getDataInfo();
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because requestQueue is only created once a request has been
        // started.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Binds every summary and form view, wires the help links, the collapsible process panel, the
     * two toggle pairs, the city picker and the submit button, and creates the empty per-item
     * lists; it makes no network calls.
     */
    private void initData() {
        //設定元件
        notice_total = (TextView) findViewById(R.id.notice_total);
        notice_weight = (TextView) findViewById(R.id.notice_weight);
        order_wonprice_tw = (TextView) findViewById(R.id.order_wonprice_tw);
        order_wonprice_jp = (TextView) findViewById(R.id.order_wonprice_jp);
        order_servicefee = (TextView) findViewById(R.id.order_servicefee);
        notice_sea_tax_jp = (TextView) findViewById(R.id.notice_sea_tax_jp);
        notice_sea_tax_tw = (TextView) findViewById(R.id.notice_sea_tax_tw);
        notice_sea_bank_jp = (TextView) findViewById(R.id.notice_sea_bank_jp);
        notice_sea_bank_tw = (TextView) findViewById(R.id.notice_sea_bank_tw);
        notice_sea_trans_jp = (TextView) findViewById(R.id.notice_sea_trans_jp);
        notice_sea_trans_tw = (TextView) findViewById(R.id.notice_sea_trans_tw);
        order_other = (TextView) findViewById(R.id.order_other);
        order_other_jp = (TextView) findViewById(R.id.order_other_jp);
        notice_all = (TextView) findViewById(R.id.notice_all);
        notice_reward = (TextView) findViewById(R.id.notice_reward);
        notice_jp_transport1 = (ToggleButton) findViewById(R.id.notice_jp_transport1);
        notice_jp_transport2 = (ToggleButton) findViewById(R.id.notice_jp_transport2);
        notice_jp_package1 = (ToggleButton) findViewById(R.id.notice_jp_package1);
        notice_jp_package2 = (ToggleButton) findViewById(R.id.notice_jp_package2);
        input_name = (EditText) findViewById(R.id.input_name);
        input_phone = (EditText) findViewById(R.id.input_phone);
        input_callphone = (EditText) findViewById(R.id.input_callphone);
        input_address = (EditText) findViewById(R.id.input_address);
        input_postal_code = (EditText) findViewById(R.id.input_postal_code);
        input_id = (EditText) findViewById(R.id.input_id);
        btn_notice = (AppCompatButton) findViewById(R.id.btn_notice);

        back = (TextView) findViewById(R.id.back);
        // The back text closes the screen without sending anything.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // With nested scrolling turned off, the RecyclerView does not take part in nested scroll
        // handling with its parent.
        recyclerView.setNestedScrollingEnabled(false);
        //整體商品成本
        notice_systemfee = (TextView) findViewById(R.id.notice_systemfee);
        notice_systemfee_tv = (TextView) findViewById(R.id.notice_systemfee_tv);
        order_interest_tv = (TextView) findViewById(R.id.order_interest_tv);
        order_interest = (TextView) findViewById(R.id.order_interest);
        gid_input = (TextInputLayout) findViewById(R.id.gid_input);

        order_seller_discount_tv = (TextView) findViewById(R.id.order_seller_discount_tv);
        order_seller_discount = (TextView) findViewById(R.id.order_seller_discount);

        linearLayout7_2 = (LinearLayout) findViewById(R.id.linearLayout7_2);
        notice_transport1_event1 = (TextView) findViewById(R.id.notice_transport1_event1);

        linearLayout7_5 = (LinearLayout) findViewById(R.id.linearLayout7_5);
        trans_hint2 = (TextView) findViewById(R.id.trans_hint2);
        // Shown by default; initJpView hides it again when the server's oversea_way is "9".
        linearLayout7_5.setVisibility(View.VISIBLE);
        trans_hint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemSeaNoticeActivity.this, ItemWebviewNoClickActivity.class);
                // Both help links open ItemWebviewNoClickActivity and pass the page address in the
                // "url" extra; only the page query value differs.
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=272");//url
                startActivity(intent);
            }
        });

        package_hint = (TextView) findViewById(R.id.package_hint);
        package_hint2 = (TextView) findViewById(R.id.package_hint2);
        package_hint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemSeaNoticeActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=205");//url
                startActivity(intent);
            }
        });

        //日系訂單流程設定
        process_linear = (LinearLayout) findViewById(R.id.process_linear);
        // OrderProcess draws its steps into process_linear; "30" and setSeaState are passed
        // through unchanged to that class.
        OrderProcess process = new OrderProcess(this, process_linear);
        process.AddBidProcessView("30");
        process.setSeaState();

        // 新建一个动画对象，向上平移，用以收起动画
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -0.1f);
        // The collapse animation slides the panel up by a tenth of its own height over 300 ms;
        // mShowAction below runs the same slide in reverse.
        mHiddenAction.setDuration(300);

        // 新建一个动画对象，平移回原位，用以展开动画
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF,
                0.0f);
        mShowAction.setDuration(300);

        expand_img1 = (RelativeLayout) findViewById(R.id.expand_img1);
        expand_title1 = (RelativeLayout) findViewById(R.id.expand_title1);
        expand_space_line = (ImageView) findViewById(R.id.expand_space_line);
        orderlist_process = (TextView) findViewById(R.id.orderlist_process);
        orderlist_process.setText(getString(R.string.yahoo_process5));
        // The panel visibility and the arrow angle start from isExpanded1: visible and rotated 180
        // degrees when open, hidden and at 0 when closed.
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180 : 0);

        // 设置整个父布局的点击事件，用以控制折叠和展开
        expand_title1.setOnClickListener(new View.OnClickListener() {
            // The click decides between collapsing and expanding from the panel's current
            // visibility, not from isExpanded1, which is only updated afterwards.
            @Override
            public void onClick(View v) {
                if (process_linear.getVisibility() == View.VISIBLE) {
                    //开始旋转动画
                    BaseConfig.createRotateAnimator(expand_img1, 180, 0).start();

                    // The listener is attached again on each collapse; GONE is applied only when
                    // the slide ends, so the panel stays on screen while the animation runs.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            process_linear.setVisibility(View.GONE);
                            expand_space_line.setVisibility(View.GONE);
                        }
                    });

                    process_linear.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                } else {
                    //开始旋转动画
                    BaseConfig.createRotateAnimator(expand_img1, 0, 180).start();

                    // On expand the views are made visible before the slide starts, otherwise the
                    // animation would run on a hidden panel.
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

        //商品的陣列
        notice_BcaId_List = new ArrayList();
        // Nothing in the activity clears these lists, and parseNoticeJson runs once per screen
        // through getDataInfo, so they hold one response's items.
        notice_Title_List = new ArrayList();
        notice_ItemId_List = new ArrayList();
        notice_PackingId_List = new ArrayList();
        notice_BoxPackingId_List = new ArrayList();
        notice_Img_List = new ArrayList();
        notice_ExchangeRate_List = new ArrayList();
        notice_WonPriceJP_List = new ArrayList();
        notice_WonPriceTW_List = new ArrayList();
        notice_Weight_List = new ArrayList();
        notice_ServiceFeeTW_List = new ArrayList();
        notice_TaxJP_List = new ArrayList();
        notice_TaxTW_List = new ArrayList();
        notice_ExpressJP_List = new ArrayList();
        notice_ExpressTW_List = new ArrayList();
        notice_OverSeaTW_List = new ArrayList();
        notice_RemittanceJP_List = new ArrayList();
        notice_RemittanceTW_List = new ArrayList();
        notice_OtherJP_List = new ArrayList();
        notice_OtherTW_List = new ArrayList();
        notice_Paid_List = new ArrayList();
        notice_Reward_List = new ArrayList();
        notice_Bonus_List = new ArrayList();
        notice_Memo_List = new ArrayList();
        notice_system_fee_List = new ArrayList();
        notice_interest_List = new ArrayList();
        notice_seller_discount_List = new ArrayList();

        //運送方式
        notice_jp_transport1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this toggle records its code in oversea and unchecks the partner.
                // Unchecking it while the partner is also off re-checks it, so once either one is
                // on, one of them stays on. Trace: checking transport1 sets oversea to "6", and
                // its call to transport2.setChecked(false) reaches the partner's else branch,
                // which sees transport1 checked and does nothing.
                if (isChecked) {
                    oversea = "6";
                    notice_jp_transport2.setChecked(false);
                } else {
                    if (!notice_jp_transport2.isChecked())
                        notice_jp_transport1.setChecked(true);
                }
            }
        });
        notice_jp_transport2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same pattern as transport1, recording "3"; initJpView later hides this
                    // toggle and gives transport1 a new listener.
                    oversea = "3";
                    notice_jp_transport1.setChecked(false);
                } else {
                    if (!notice_jp_transport1.isChecked())
                        notice_jp_transport2.setChecked(true);
                }
            }
        });
        //重新包裝
        notice_jp_package1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The packing pair uses the same radio pattern, storing "0" or "1" in repackage,
                // which is sent unchanged as the "repackage" parameter.
                if (isChecked) {
                    repackage = "0";
                    notice_jp_package2.setChecked(false);
                } else {
                    if (!notice_jp_package2.isChecked())
                        notice_jp_package1.setChecked(true);
                }
            }
        });
        notice_jp_package2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    repackage = "1";
                    notice_jp_package1.setChecked(false);
                } else {
                    if (!notice_jp_package1.isChecked())
                        notice_jp_package2.setChecked(true);
                }
            }
        });
        //地址的下拉選單
        city_spinner = (NDSpinner) findViewById(R.id.city_spinner);
        // The city and area pickers are NDSpinner views kept out of sight behind city_tv/area_tv;
        // tapping the text or the icon calls performClick to open the dropdown.
        area_spinner = (NDSpinner) findViewById(R.id.area_spinner);
        city_tv = (TextView) findViewById(R.id.city_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);
        city_imv = (ImageView) findViewById(R.id.city_imv);
        area_imv = (ImageView) findViewById(R.id.area_imv);

        // city_list and city_name_list come from the same array, so a position in the spinner and
        // an index in city_name_list name the same city.
        city_list = ArrayAdapter.createFromResource(this, R.array.tw_loc, android.R.layout.simple_spinner_dropdown_item);
        city_name_list = Arrays.asList(getResources().getStringArray(R.array.tw_loc));
        //地址內容設定
        city_spinner.setAdapter(city_list);
        city_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city_spinner.performClick();
            }
        });
        city_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city_spinner.performClick();
            }
        });
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The first call is ignored (see city_check); later selections act only when the
                // picked name differs from what city_tv shows, so re-picking the same city keeps
                // the current area lists.
                city_check++;
                if (city_check > 1) {
                    String select = city_list.getItem(position).toString();
                    if (!select.equals(city_tv.getText())) {
                        //改為縣市名稱
                        city_tv.setText(city_list.getItem(position).toString());

                        // Spinner position n loads tw_loc_detail(n+1) and tw_loc_detail(n+1)_1,
                        // for positions 0 to 21. Example: position 2 loads tw_loc_detail3 and
                        // tw_loc_detail3_1. A position above 21 leaves both lists as they were.
                        if (position == 0) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 1) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 2) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 3) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 4) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 5) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 6) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 7) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 8) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 9) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 10) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 11) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 12) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 13) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 14) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 15) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 16) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 17) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 18) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 19) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 20) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 21) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
                        }
                        // area_tv keeps its old text here until an area is picked, and the submit
                        // check then searches for that old text in the new area_list.
                        area_spinner.setAdapter(area_list);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                //不作任何動作
            }
        });

        // Submit: rebuilds select_id from the loaded ids first, on every click, then validates the
        // form for the current oversea choice and sends only when all checks pass; each failed
        // check shows one toast and stops.
        btn_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    List<String> bca_id_list = new ArrayList<>();
                    List<String> buy_id_list = new ArrayList<>();
                    // Ids carrying the "tjs" marker added in parseNoticeJson go to buy_id_list,
                    // all others to bca_id_list.
                    for (int i = 0; i < notice_BcaId_List.size(); i++) {
                        //判斷是競標商品或者是集運商品
                        if (notice_BcaId_List.get(i).contains("tjs"))
                            buy_id_list.add(notice_BcaId_List.get(i));
                        else bca_id_list.add(notice_BcaId_List.get(i));
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        if (bca_id_list.size() > 0)
                            obj.put("bca_id", bca_id_list);
                        // The marker is removed from the list's text form. Trace:
                        // ["tjs56","tjs78"] has the text "[tjs56, tjs78]", which becomes "[56,
                        // 78]".
                        if (buy_id_list.size() > 0)
                            obj.put("buy_id", buy_id_list.toString().replace("tjs", ""));
                        String json = obj.toString();
                        json = json.replace("\"[", "[").replace("]\"", "]");//防止JSON String中包含了"[]"符號，讀取資料會回覆參數錯誤
                        select_id = json;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.i(TAG, "Exception :  " + e);
                }

                // An empty oversea means no transport toggle has been checked yet.
                if (oversea.length() == 0) {
                    Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_jp_hint1), Toast.LENGTH_LONG).show();
                } else if (oversea.equals("9")) {
                    // The "9" branch, reachable only after initJpView has set that code and bound
                    // jp_to_jp_tv. It skips the phone-prefix checks, the id check and the zip-code
                    // check, and requires a pick in jp_to_jp_tv, whose text is put in front of the
                    // street address.
                    if (input_name.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint2), Toast.LENGTH_LONG).show();
                    else if (input_phone.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint3), Toast.LENGTH_LONG).show();
                    else if (input_callphone.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint4), Toast.LENGTH_LONG).show();
                    else if (input_address.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint5), Toast.LENGTH_LONG).show();
                    else if (input_postal_code.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint6), Toast.LENGTH_LONG).show();
                    else if (repackage.length() == 0) {
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_jp_hint3), Toast.LENGTH_LONG).show();
                    } else if (jp_to_jp_tv.getText().toString().length() == 0) {
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint12), Toast.LENGTH_LONG).show();
                    } else {
                        // The receiver fields are copied only after every check has passed; r_gid
                        // is still read even though initJpView hid its input.
                        r_name = input_name.getText().toString();
                        r_phone = input_phone.getText().toString();
                        r_mphone = input_callphone.getText().toString();
                        r_address = jp_to_jp_tv.getText().toString() + input_address.getText().toString();
                        r_zipcode = input_postal_code.getText().toString();
                        r_gid = input_id.getText().toString();
                        getSelectDataInfo();
                    }
                } else {
                    // Every other transport code: the phone must start with "0", the mobile with
                    // "09", and the id, city and area are required before the zip-code check
                    // below.
                    if (input_name.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint2), Toast.LENGTH_LONG).show();
                    else if (input_phone.getText().toString().length() == 0)//電話可輸入09 或者是0X
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint3), Toast.LENGTH_LONG).show();
                    else if (!input_phone.getText().toString().startsWith("0"))
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_phone_hint1), Toast.LENGTH_LONG).show();
                    else if (input_callphone.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint4), Toast.LENGTH_LONG).show();
                    else if (!input_callphone.getText().toString().startsWith("09"))
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_phone_hint2), Toast.LENGTH_LONG).show();
                    else if (input_address.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint5), Toast.LENGTH_LONG).show();
                    else if (input_postal_code.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint6), Toast.LENGTH_LONG).show();
                    else if (input_id.getText().toString().length() == 0)
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_jp_hint2), Toast.LENGTH_LONG).show();
                    else if (repackage.length() == 0) {
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_jp_hint3), Toast.LENGTH_LONG).show();
                    } else if (city_tv.getText().toString().length() == 0) {
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint13), Toast.LENGTH_LONG).show();
                    } else if (area_tv.getText().toString().length() == 0) {
                        Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.notice_hint13), Toast.LENGTH_LONG).show();
                    } else {
                        r_name = input_name.getText().toString();
                        r_phone = input_phone.getText().toString();
                        r_mphone = input_callphone.getText().toString();
                        // The stored address joins city, area and street with no separator:
                        // city_tv "A", area_tv "B" and input "C 1" give "ABC 1".
                        r_address = city_tv.getText().toString() + area_tv.getText().toString() + input_address.getText().toString();
                        r_zipcode = input_postal_code.getText().toString();
                        r_gid = input_id.getText().toString();
                        Boolean zipcode_true = false;
                        // Finds the row of area_list whose text equals area_tv and compares the
                        // first three characters of the zip code with area_code_list at that row.
                        // Example: if that row's code is "100", zip code "10045" passes, while
                        // "1004" fails when the code is "104". A zip code shorter than three
                        // characters never passes.
                        for (int i = 0; i < area_list.getCount(); i++) {
                            if (area_tv.getText().toString().equals(area_list.getItem(i))) {
                                if (r_zipcode.length() >= 3) {
                                    if (area_code_list.getItem(i).equals(r_zipcode.substring(0, 3))) {
                                        zipcode_true = true;
                                    }
                                }
                            }
                        }
                        // A failed match shows notice_hint16 and nothing is sent; the r_ fields
                        // already hold the new form values either way.
                        if (zipcode_true) getSelectDataInfo();
                        else
                            Toast.makeText(view.getContext(), getString(R.string.notice_hint16), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Posts the notice request. The progress dialog is dismissed on both paths, and a network
     * error closes the screen. Each attempt has a 30 s timeout, with Volley's default retry count
     * and backoff. The activity's RequestQueue is stopped in onDestroy.
     */
    private void getDataInfo() {
        // The dialog is shown before the request is queued and dismissed by whichever listener
        // Volley calls.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NOTICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Notice :  " + response);
                        // The raw response goes to BaseConfig.checkNeedLogin first;
                        // parseNoticeJson then runs no matter what that call does.
                        BaseConfig.checkNeedLogin(ItemSeaNoticeActivity.this, response);
                        //更新資料
                        parseNoticeJson(response);
                        // parseNoticeJson catches its own JSONException, so a malformed body still
                        // reaches this dismiss.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("action", "notice");
                // id comes from checkLogin; getParams is called by Volley when it builds the
                // request body, so it sends the field values current at that time.
                param.put("id", id);
                param.put("select_id", select_id + "");
                param.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NOTICE_URL, param.toString());
                }
                return param;
            }
        };
        // A new queue is made on each call; getSelectDataInfo creates one only when this has not
        // run.
        requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Reads four parts of the response in order: the "Item" array into the per-item lists and the
     * RecyclerView, "Total" into the summary views, "Member" into the receiver form and area
     * picker, and an optional "couponMsg". A JSONException at any point stops the remaining steps
     * and is only logged.
     */
    private void parseNoticeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // getString followed by new JSONArray accepts "Item" either as a JSON array or as a
            // string holding one, since getString returns the array's JSON text.
            JSONArray items = new JSONArray(jsonObject.getString("Item"));
            // Missing optional keys are replaced by defaults so those lists stay in step with the
            // title list; a missing required key such as "Title" throws and ends the parse.
            for (int i = 0; i < items.length(); i++) {
                //商品資料的加入
                if (items.getJSONObject(i).has("BcaId")) {
                    // BcaId wins when both are present; an item with neither adds nothing here, so
                    // notice_BcaId_List can end up shorter than the other lists.
                    notice_BcaId_List.add(items.getJSONObject(i).getString("BcaId"));
                } else if (items.getJSONObject(i).has("BuyId")) {
                    notice_BcaId_List.add("tjs" + items.getJSONObject(i).getString("BuyId"));
                }
                notice_Title_List.add(items.getJSONObject(i).getString("Title"));
                notice_ItemId_List.add(items.getJSONObject(i).getString("ItemId"));
                notice_PackingId_List.add(items.getJSONObject(i).getString("PackingId"));
                notice_BoxPackingId_List.add(items.getJSONObject(i).getString("BoxPackingId"));
                if (items.getJSONObject(i).getString("Img").contains("http://")) {
                    notice_Img_List.add(items.getJSONObject(i).getString("Img").replace("http://", "https://"));
                } else if (items.getJSONObject(i).getString("Img").contains("https://")) {
                    notice_Img_List.add(items.getJSONObject(i).getString("Img"));
                } else {
                    notice_Img_List.add("https://" + items.getJSONObject(i).getString("Img"));
                }
                notice_ExchangeRate_List.add(items.getJSONObject(i).getString("ExchangeRate"));
                notice_WonPriceJP_List.add(items.getJSONObject(i).getString("WonPriceJP"));
                notice_WonPriceTW_List.add(items.getJSONObject(i).getString("WonPriceTW"));
                notice_Weight_List.add(items.getJSONObject(i).getString("Weight"));
                notice_ServiceFeeTW_List.add(items.getJSONObject(i).getString("ServiceFeeTW"));
                notice_TaxJP_List.add(items.getJSONObject(i).getString("TaxJP"));
                notice_TaxTW_List.add(items.getJSONObject(i).getString("TaxTW"));
                notice_ExpressJP_List.add(items.getJSONObject(i).getString("ExpressJP"));
                notice_ExpressTW_List.add(items.getJSONObject(i).getString("ExpressTW"));
                notice_OverSeaTW_List.add(items.getJSONObject(i).getString("OverSeaTW"));
                notice_RemittanceJP_List.add(items.getJSONObject(i).getString("RemittanceJP"));
                notice_RemittanceTW_List.add(items.getJSONObject(i).getString("RemittanceTW"));
                notice_OtherJP_List.add(items.getJSONObject(i).getString("OtherJP"));
                notice_OtherTW_List.add(items.getJSONObject(i).getString("OtherTW"));
                if (items.getJSONObject(i).has("ooc_payable_detail")) {
                    // A missing ooc_payable_detail becomes "", so the row shows only the currency
                    // suffix.
                    notice_Paid_List.add(items.getJSONObject(i).getString("ooc_payable_detail"));
                } else {
                    notice_Paid_List.add("");
                }
                notice_Reward_List.add(items.getJSONObject(i).getString("Reward"));
                notice_Bonus_List.add(items.getJSONObject(i).getString("Bonus"));
                // "<br>" tags are removed so the memo can be shown in a plain toast.
                notice_Memo_List.add(items.getJSONObject(i).getString("Memo").replace("<br>", ""));

                if (items.getJSONObject(i).has("system_fee")) {
                    // A missing system_fee or interest becomes "0", which onBindViewHolder treats
                    // as "hide this line".
                    notice_system_fee_List.add(items.getJSONObject(i).getString("system_fee"));
                } else {
                    notice_system_fee_List.add("0");
                }
                if (items.getJSONObject(i).has("interest")) {
                    notice_interest_List.add(items.getJSONObject(i).getString("interest"));
                } else {
                    notice_interest_List.add("0");
                }
                if (items.getJSONObject(i).has("seller_discount")) {
                    // seller_discount is normalised to "0" when it is "0", contains "null" or is
                    // empty, so the adapter needs only one test. Example: "null" gives "0", "-50"
                    // is kept.
                    if (!items.getJSONObject(i).getString("seller_discount").equals("0")
                            && !items.getJSONObject(i).getString("seller_discount").contains("null")
                            && items.getJSONObject(i).getString("seller_discount").length() > 0) {
                        notice_seller_discount_List.add(items.getJSONObject(i).getString("seller_discount"));
                    } else {
                        notice_seller_discount_List.add("0");
                    }
                } else {
                    notice_seller_discount_List.add("0");
                }
            }
            // The adapter is built after the loop so its expand-state list matches the final
            // number of titles.
            setRecyclerView();

            //付款資料的加入
            JSONObject total = new JSONObject(jsonObject.getString("Total"));
            // Quantity is shown as sent; the server's total is not checked against the number of
            // items.
            notice_total.setText(total.getString("Quantity"));

            // Sums the item weights, skipping the text "null", and shows the sum rounded half-up
            // to three decimals. Example: "1.2", "null" and "0.3456" give 1.5456, shown as 1.546.
            Double db = 0.0d;
            try {
                for (int i = 0; i < notice_Weight_List.size(); i++) {
                    if (!notice_Weight_List.get(i).equals("null"))
                        db += Double.valueOf(notice_Weight_List.get(i));
                }
                BigDecimal weight_bd = new BigDecimal(db);
                Double value = weight_bd.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                notice_weight.setText(value + "");
                // weight keeps the unrounded sum; a non-numeric weight throws inside the try,
                // leaving weight and notice_weight as they were.
                weight = db;
            } catch (Exception e) {
                Log.i(TAG, "weight Exception :" + e);
            }

            // The JP amounts (tax, remittance, express, other) get category_nt_dollar_jp as their
            // suffix; every other amount gets category_nt_dollar.
            order_wonprice_tw.setText(total.getString("WonPriceTW") + getString(R.string.category_nt_dollar));
            order_servicefee.setText(total.getString("ServiceFeeTW") + getString(R.string.category_nt_dollar));
            notice_sea_tax_tw.setText(total.getString("TaxTW") + getString(R.string.category_nt_dollar));
            notice_sea_tax_jp.setText(total.getString("TaxJP") + getString(R.string.category_nt_dollar_jp));
            notice_sea_bank_jp.setText(total.getString("RemittanceJP") + getString(R.string.category_nt_dollar_jp));
            notice_sea_bank_tw.setText(total.getString("RemittanceTW") + getString(R.string.category_nt_dollar));
            notice_sea_trans_jp.setText(total.getString("ExpressJP") + getString(R.string.category_nt_dollar_jp));
            notice_sea_trans_tw.setText(total.getString("ExpressTW") + getString(R.string.category_nt_dollar));
            order_other.setText(total.getString("OtherTW") + getString(R.string.category_nt_dollar));
            order_other_jp.setText(total.getString("OtherJP") + getString(R.string.category_nt_dollar_jp));
            if (total.has("ooc_payable_detail")) {
                notice_all.setText(total.getString("ooc_payable_detail") + getString(R.string.category_nt_dollar));
            } else {
                notice_all.setText("" + getString(R.string.category_nt_dollar));
            }
            notice_reward.setText(total.getString("Reward") + getString(R.string.category_nt_dollar));
            // initJpView runs only when oversea_way is exactly "9"; in every other case the
            // city/area form stays in place.
            if (total.has("oversea_way") && total.getString("oversea_way").equals("9")) {
                initJpView();
            }

            // A "0" fee or interest hides its row, any other value shows it, and a missing key
            // leaves the visibility set in the layout.
            if (total.has("system_fee")) {
                if (total.getString("system_fee").equals("0")) {
                    notice_systemfee.setVisibility(View.GONE);
                    notice_systemfee_tv.setVisibility(View.GONE);
                } else {
                    notice_systemfee.setVisibility(View.VISIBLE);
                    notice_systemfee_tv.setVisibility(View.VISIBLE);
                    notice_systemfee.setText(total.getString("system_fee") + getString(R.string.category_nt_dollar));
                }
            }
            if (total.has("interest")) {
                if (total.getString("interest").equals("0")) {
                    order_interest_tv.setVisibility(View.GONE);
                    order_interest.setVisibility(View.GONE);
                } else {
                    order_interest_tv.setVisibility(View.VISIBLE);
                    order_interest.setVisibility(View.VISIBLE);
                    order_interest.setText(total.getString("interest") + getString(R.string.category_nt_dollar));
                }
            }
            // The seller discount is only ever made visible here, using the same normalising test
            // as for the items.
            if (total.has("seller_discount")) {
                if (!total.getString("seller_discount").equals("0")
                        && !total.getString("seller_discount").contains("null")
                        && total.getString("seller_discount").length() > 0) {
                    order_seller_discount_tv.setVisibility(View.VISIBLE);
                    order_seller_discount.setVisibility(View.VISIBLE);
                    order_seller_discount.setText(total.getString("seller_discount") + getString(R.string.category_nt_dollar));
                }
            }

            //個人資料的讀取
            JSONObject member = new JSONObject(jsonObject.getString("Member"));
            // The receiver fields are written after initJpView may already have changed the input
            // filters and types.
            input_address.setText(member.getString("ReceiverAddress"));
            input_name.setText(member.getString("ReceiverName"));
            input_phone.setText(member.getString("ReceiverPhone"));
            // Only an all-digit zip code is kept, cut to six characters: "1234567" gives "123456",
            // while "12-34" clears the field.
            if (member.getString("ReceiverZipCode").matches("[0-9]*")) {
                if (member.getString("ReceiverZipCode").length() > 6)
                    input_postal_code.setText(member.getString("ReceiverZipCode").substring(0, 6));
                else
                    input_postal_code.setText(member.getString("ReceiverZipCode"));
            } else {
                input_postal_code.setText("");
            }
            input_callphone.setText(member.getString("ReceivermPhone"));
            input_id.setText(member.getString("ReceiverGid"));
            // The server sends the text "null" for an unset city or area, which is shown as empty.
            if (member.getString("ReciverAddCity").equals("null")) {
                city_tv.setText("");
            } else {
                city_tv.setText(member.getString("ReciverAddCity"));
            }
            if (member.getString("ReciverAddArea").equals("null")) {
                area_tv.setText("");
            } else {
                area_tv.setText(member.getString("ReciverAddArea"));
            }
            // Receives the raw city value, "null" included; a name not found in city_name_list
            // falls back to the first area arrays.
            setAreaSpinner(member.getString("ReciverAddCity"));

            //優惠卷的訊息
            if (jsonObject.has("couponMsg") && !jsonObject.getString("couponMsg").equals("null") && jsonObject.getString("couponMsg").length() > 0) {
                linearLayout7_2.setVisibility(View.VISIBLE);
                notice_transport1_event1.setVisibility(View.VISIBLE);
                notice_transport1_event1.setText(jsonObject.getString("couponMsg"));
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Chooses the area arrays for the saved city and wires the area picker. The lists default to
     * tw_loc_detail1 and are replaced when city matches entry i of city_name_list, using the same
     * index mapping as the city listener. It does not move city_spinner to that city. The area tap
     * and selection listeners exist only once this has run, which happens from parseNoticeJson.
     */
    private void setAreaSpinner(String city){
        try {
            area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
            area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);

            // The loop keeps going after a match, but the city names come from a single array, so
            // only one index can match.
            for (int i = 0; i < city_name_list.size(); i++) {
                if (city.equals(city_name_list.get(i))) {
                    if (i == 0) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 1) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 2) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 3) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 4) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 5) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 6) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 7) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 8) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 9) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 10) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 11) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 12) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 13) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 14) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 15) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 16) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 17) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 18) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 19) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 20) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 21) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaNoticeActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
                    }
                }
            }

            // The adapter is installed before the listener is added, and the first selection
            // callback is ignored through area_check.
            area_spinner.setAdapter(area_list);
            area_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    area_spinner.performClick();
                }
            });
            area_imv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    area_spinner.performClick();
                }
            });
            area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    Log.i(TAG, "area_check :  " + area_check);
                    // After the first ignored call, picking an area sets area_tv and overwrites
                    // the postal code with that area's code, so a fresh pick passes the submit
                    // check whenever the code is at least three characters long.
                    area_check++;
                    if (area_check > 1) {
                        area_tv.setText(area_list.getItem(position).toString());
                        input_postal_code.setText(area_code_list.getItem(position).toString());
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "e :  " + e);
        }
    }

    /**
     * Rebuilds the form for the oversea_way "9" case: it relabels transport1, limits both phone
     * fields to 13 characters, hides linearLayout7_5, the id input, transport2 and the city/area
     * pickers, shows the jp_to_jp picker, and lets the postal code take up to 50 characters of any
     * text.
     */
    private void initJpView() {
        // The same label for on, off and current text keeps the toggle's caption fixed whatever
        // its state.
        notice_jp_transport1.setTextOff(getString(R.string.notice_jp_transport3));
        notice_jp_transport1.setTextOn(getString(R.string.notice_jp_transport3));
        notice_jp_transport1.setText(getString(R.string.notice_jp_transport3));
        input_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        input_callphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        linearLayout7_5.setVisibility(View.GONE);
        // This replaces the listener set in initData, so checking transport1 now records "9"
        // instead of "6"; with transport2 hidden it is the only choice left.
        notice_jp_transport1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    oversea = "9";
                    notice_jp_transport2.setChecked(false);
                } else {
                    if (!notice_jp_transport2.isChecked())
                        notice_jp_transport1.setChecked(true);
                }
            }
        });
        gid_input.setVisibility(View.GONE);
        notice_jp_transport2.setVisibility(View.GONE);
        city_text = (TextView) findViewById(R.id.city_text);
        area_text = (TextView) findViewById(R.id.area_text);

        jp_to_jp_text = (TextView) findViewById(R.id.jp_to_jp_text);
        jp_to_jp_tv = (TextView) findViewById(R.id.jp_to_jp_tv);
        jp_to_jp_imv = (ImageView) findViewById(R.id.jp_to_jp_imv);
        jp_to_jp_spinner = (NDSpinner) findViewById(R.id.jp_to_jp_spinner);

        city_tv.setVisibility(View.GONE);
        city_imv.setVisibility(View.GONE);
        city_spinner.setVisibility(View.GONE);
        area_text.setVisibility(View.GONE);
        area_tv.setVisibility(View.GONE);
        area_imv.setVisibility(View.GONE);
        area_spinner.setVisibility(View.GONE);

        jp_to_jp_text.setVisibility(View.VISIBLE); //日本都道府縣
        jp_to_jp_tv.setVisibility(View.VISIBLE);
        jp_to_jp_imv.setVisibility(View.VISIBLE);
        jp_to_jp_spinner.setVisibility(View.VISIBLE);

        city_text.setText(getString(R.string.notice_city3)); //日本都道府縣
        // Switching to TYPE_CLASS_TEXT and a 50-character filter lets postal codes that are not
        // digits be typed.
        input_postal_code.setInputType(InputType.TYPE_CLASS_TEXT);
        input_postal_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        // The jp_address and jp_address_number arrays are read by the same index, so a picked
        // position gives both the name and its number.
        jp_area_list = ArrayAdapter.createFromResource(this, R.array.jp_address, android.R.layout.simple_spinner_dropdown_item);
        jp_area_number_list = ArrayAdapter.createFromResource(this, R.array.jp_address_number, android.R.layout.simple_spinner_dropdown_item);

        //地址內容設定
        jp_to_jp_spinner.setAdapter(jp_area_list);
        jp_to_jp_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jp_to_jp_spinner.performClick();
            }
        });
        jp_to_jp_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jp_to_jp_spinner.performClick();
            }
        });
        jp_to_jp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Later picks put the name in jp_to_jp_tv, which the "9" validation requires, and
                // append the matching number to the city_text label.
                check++;
                if (check > 1) {
                    city_text.setText(getString(R.string.notice_city3) + " " + jp_area_number_list.getItem(position).toString());
                    jp_to_jp_tv.setText(jp_area_list.getItem(position).toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selects the first entry; whichever onItemSelected call comes first is ignored by check,
        // so jp_to_jp_tv stays empty until the user picks.
        jp_to_jp_spinner.setSelection(0);
    }

    /**
     * Posts the validated form. error_code "0" opens a confirmation dialog whose button sets
     * ShipmentSeaActivity.reload_sea and closes the screen; any other code shows error_msg in a
     * toast and keeps the form open for another try; a network error closes the screen.
     */
    private void getSelectDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SELECT_NOTICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Select :  " + response);
                        BaseConfig.checkNeedLogin(ItemSeaNoticeActivity.this, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {
                                // The confirmation reuses bid_preview_dialog_last with a
                                // transparent window background, sets bid_alert3 to notice_hint10
                                // and hides bid_alert4.
                                final Dialog dialog = new Dialog(ItemSeaNoticeActivity.this);
                                dialog.setContentView(R.layout.bid_preview_dialog_last);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                TextView text = (TextView) dialog.findViewById(R.id.bid_alert3);
                                text.setText(getString(R.string.notice_hint10));
                                TextView text2 = (TextView) dialog.findViewById(R.id.bid_alert4);
                                text2.setVisibility(View.GONE);
                                RelativeLayout btn = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The static flag is set before finish, so it is already
                                        // true when the screen closes.
                                        ShipmentSeaActivity.reload_sea = true;
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            } else {
                                Toast.makeText(ItemSeaNoticeActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        // Reached on success, on an error code and after a JSONException, so the
                        // progress dialog never stays up after a response arrives.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(ItemSeaNoticeActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("action", "select");
                param.put("id", id);
                param.put("select_id", select_id + "");
                param.put("tokon", BaseConfig.getDate());
                param.put("oversea", oversea);
                // weight is the Double set in parseNoticeJson; a null value is sent as the text
                // "null".
                param.put("weight", weight + "");
                // Only "0" or "1" can arrive here, since validation refuses an empty repackage.
                param.put("repackage", repackage + "");
                param.put("r_name", r_name);
                param.put("r_phone", r_phone);
                param.put("r_mphone", r_mphone);
                param.put("r_address", r_address);
                param.put("r_zipcode", r_zipcode);
                param.put("r_gid", r_gid);
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + SELECT_NOTICE_URL);
                    Log.i(TAG, "params:" + param);
                }
                return param;
            }
        };
        // Reuses the queue made by getDataInfo, so onDestroy stops the same queue that carried
        // both requests.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // No retry, so the sea shipment is made at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Makes a new layout manager and adapter each time; the adapter reads the outer per-item lists
     * directly rather than copies of them.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(ItemSeaNoticeActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(notice_Title_List);
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Sets id as a side effect and returns whether a member id is stored; getDataInfo and
     * getSelectDataInfo both send this id.
     */
    private Boolean checkLogin() {
        SharedPreferences data = getSharedPreferences(DATA, MODE_PRIVATE); // 取得Preferences
        id = data.getString(TELNOTOR_ID, null); // 取得登入狀態資料
        if (id == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rows for the loaded items. Each row shows the per-item values from the outer lists at its
     * position and has its own collapsible detail block, whose open state is kept in isExpanded so
     * it survives view recycling.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        /**
         * One entry per title, filled in the constructor; it is never resized, so it matches the
         * list only as long as the lists are not changed after the adapter is built.
         */
        private List<Boolean> isExpanded = new ArrayList<>(); //儲存各個項目的展開狀態

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout expand_img, expand_layout;

            public AppCompatImageView img;

            public TextView notice_packing_id, notice_item_id, order_wonprice_tw, order_wonprice_jp, order_servicefee, notice_sea_tax_jp, notice_sea_tax_tw,
                    notice_sea_bank_jp, notice_sea_bank_tw, notice_sea_trans_jp, notice_sea_trans_tw, order_other, order_other_jp, notice_all, notice_weight,
                    notice_reward, order_systemfee_tv, order_systemfee, order_interest_tv, order_interest, order_seller_discount_tv, order_seller_discount;

            public ImageView notice_message;

            /**
             * Binds the views of one sea_notice_data_info row; the names match the activity's
             * summary fields but point into this row.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                expand_img = (RelativeLayout) itemView.findViewById(R.id.expand_img);
                expand_layout = (RelativeLayout) itemView.findViewById(R.id.expand_layout);

                img = (AppCompatImageView) itemView.findViewById(R.id.img);
                notice_packing_id = (TextView) itemView.findViewById(R.id.notice_packing_id);
                notice_item_id = (TextView) itemView.findViewById(R.id.notice_item_id);
                order_wonprice_tw = (TextView) itemView.findViewById(R.id.order_wonprice_tw);
                order_wonprice_jp = (TextView) itemView.findViewById(R.id.order_wonprice_jp);
                order_servicefee = (TextView) itemView.findViewById(R.id.order_servicefee);
                notice_sea_tax_jp = (TextView) itemView.findViewById(R.id.notice_sea_tax_jp);
                notice_sea_tax_tw = (TextView) itemView.findViewById(R.id.notice_sea_tax_tw);
                notice_sea_bank_jp = (TextView) itemView.findViewById(R.id.notice_sea_bank_jp);
                notice_sea_bank_tw = (TextView) itemView.findViewById(R.id.notice_sea_bank_tw);
                notice_sea_trans_jp = (TextView) itemView.findViewById(R.id.notice_sea_trans_jp);
                notice_sea_trans_tw = (TextView) itemView.findViewById(R.id.notice_sea_trans_tw);
                order_other = (TextView) itemView.findViewById(R.id.order_other);
                order_other_jp = (TextView) itemView.findViewById(R.id.order_other_jp);
                notice_all = (TextView) itemView.findViewById(R.id.notice_all);
                notice_reward = (TextView) itemView.findViewById(R.id.notice_reward);

                notice_message = (ImageView) itemView.findViewById(R.id.notice_message);

                //整體商品成本
                order_systemfee_tv = (TextView) itemView.findViewById(R.id.order_systemfee_tv);
                order_systemfee = (TextView) itemView.findViewById(R.id.order_systemfee);
                order_interest_tv = (TextView) itemView.findViewById(R.id.order_interest_tv);
                order_interest = (TextView) itemView.findViewById(R.id.order_interest);

                notice_weight = (TextView) itemView.findViewById(R.id.notice_weight);

                order_seller_discount_tv = (TextView) itemView.findViewById(R.id.order_seller_discount_tv);
                order_seller_discount = (TextView) itemView.findViewById(R.id.order_seller_discount);
            }
        }

        // Provide a suitable constructor
        public RecyclerViewAdapter(List<String> dataSet) {
            // 初始化所有項目的展開狀態為 false
            for (int i = 0; i < dataSet.size(); i++) {
                // Every row starts collapsed.
                isExpanded.add(false);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent,
                                             int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sea_notice_data_info, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // 新建一个动画对象，向上平移，用以收起动画
            final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    -0.1f);
            // Same 300 ms slide as the process panel; new animation objects are made on each bind
            // so that rows never share one.
            mHiddenAction.setDuration(300);

            // 新建一个动画对象，平移回原位，用以展开动画
            final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF,
                    0.0f);
            mShowAction.setDuration(300);

            // Visibility and arrow angle are restored from isExpanded because a recycled holder
            // may still show another row's state.
            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
            holder.expand_img.setRotation(isExpanded.get(position) ? 180 : 0);

            // 设置展开图示的点击事件，用以控制折叠和展开
            holder.expand_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 隐藏或者显示子布局
                    if (holder.expand_layout.getVisibility() == View.VISIBLE) {
                        //开始旋转动画
                        ObjectAnimator animator = createRotateAnimator(holder.expand_img, 180, 0);
                        // Uses the local createRotateAnimator, which runs for 300 ms with a linear
                        // interpolator; the activity's process panel uses BaseConfig's version
                        // instead.
                        animator.start();

                        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.expand_layout.setVisibility(View.GONE);
                            }
                        });
                        holder.expand_layout.startAnimation(mHiddenAction);

                        // position is captured when the row is bound, so the state is stored for
                        // that row and read back by the next bind.
                        isExpanded.set(position, false);
                    } else {
                        //开始旋转动画
                        ObjectAnimator animator = createRotateAnimator(holder.expand_img, 0, 180);
                        animator.start();

                        // Made visible before the slide starts, as in the process panel, and the
                        // new state is recorded so rebinding keeps it open.
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);

                        isExpanded.set(position, true);
                    }
                }
            });

            // Texts are reset on every bind, so a recycled holder always shows this row's values.
            holder.notice_packing_id.setText(notice_PackingId_List.get(position));
            holder.notice_item_id.setText(notice_ItemId_List.get(position));

            //更新數值
            holder.order_wonprice_tw.setText(notice_WonPriceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_wonprice_jp.setText(notice_WonPriceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.order_servicefee.setText(notice_ServiceFeeTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_tax_jp.setText(notice_TaxJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_tax_tw.setText(notice_TaxTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_bank_jp.setText(notice_RemittanceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_bank_tw.setText(notice_RemittanceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_trans_jp.setText(notice_ExpressJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_trans_tw.setText(notice_ExpressTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_other.setText(notice_OtherTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_other_jp.setText(notice_OtherJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_all.setText(notice_Paid_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_reward.setText(notice_Reward_List.get(position) + getString(R.string.category_nt_dollar));
            // A weight of "null" is shown as a hyphen, the same value the total weight sum skips.
            if (notice_Weight_List.get(position).equals("null"))
                holder.notice_weight.setText(getString(R.string.hyphen));
            else
                holder.notice_weight.setText(notice_Weight_List.get(position));

            // The memo icon appears only for memos longer than one character; tapping it shows the
            // whole memo in a long toast.
            if (notice_Memo_List.get(position).length() > 1) {
                holder.notice_message.setVisibility(View.VISIBLE);
            } else {
                holder.notice_message.setVisibility(View.GONE);
            }
            holder.notice_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ItemSeaNoticeActivity.this, notice_Memo_List.get(position), Toast.LENGTH_LONG).show();
                }
            });

            // Glide loads the https address built in parseNoticeJson, shows icon_oops when loading
            // fails, and scales the image with fitCenter.
            Glide.with(ItemSeaNoticeActivity.this)
                    .load(notice_Img_List.get(position)).error(R.drawable.icon_oops)
                    .fitCenter().into(holder.img);

            //整體商品成本
            try {
                // The value "0", which parseNoticeJson also puts in place of a missing value,
                // hides a row; any other text is shown with the NT dollar suffix. Any exception
                // here is only logged and leaves the rest of the row already bound.
                if (notice_system_fee_List.get(position).equals("0")) {
                    holder.order_systemfee_tv.setVisibility(View.GONE);
                    holder.order_systemfee.setVisibility(View.GONE);
                } else {
                    holder.order_systemfee_tv.setVisibility(View.VISIBLE);
                    holder.order_systemfee.setVisibility(View.VISIBLE);
                    holder.order_systemfee.setText(notice_system_fee_List.get(position) + getString(R.string.category_nt_dollar));
                }
                if (notice_interest_List.get(position).equals("0")) {
                    holder.order_interest_tv.setVisibility(View.GONE);
                    holder.order_interest.setVisibility(View.GONE);
                } else {
                    holder.order_interest_tv.setVisibility(View.VISIBLE);
                    holder.order_interest.setVisibility(View.VISIBLE);
                    holder.order_interest.setText(notice_interest_List.get(position) + getString(R.string.category_nt_dollar));
                }
                if (notice_seller_discount_List.get(position).equals("0")) {
                    holder.order_seller_discount_tv.setVisibility(View.GONE);
                    holder.order_seller_discount.setVisibility(View.GONE);
                } else {
                    holder.order_seller_discount_tv.setVisibility(View.VISIBLE);
                    holder.order_seller_discount.setVisibility(View.VISIBLE);
                    holder.order_seller_discount.setText(notice_seller_discount_List.get(position) + getString(R.string.category_nt_dollar));
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception :  " + e);
            }
        }

        @Override
        public int getItemCount() {
            // The item count follows the title list; each list read by position in
            // onBindViewHolder gets one entry per item in the same loop iteration of
            // parseNoticeJson.
            return notice_Title_List.size();
        }
    }

    // 创建属性动画
    private ObjectAnimator createRotateAnimator(View target, float start, float end) {
        // Animates the view's "rotation" property from start to end degrees in 300 ms at constant
        // speed; the caller has to call start().
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", start, end);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
}
