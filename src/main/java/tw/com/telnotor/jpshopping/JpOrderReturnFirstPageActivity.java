/*
 * Shows the details of one order and lets the user act on its items. After a stored member ID is
 * confirmed, it posts an order_detail request and parses the reply into three parts: header text,
 * twelve parallel per-item lists and four history lists. Two RecyclerView adapters are fed from
 * those lists. Each item row can edit its spec or comment through a buy_operate update, delete the
 * item (or cancel the whole order when it is the last one), or post it to a cart endpoint with the
 * locally edited price and quantity. Every network call shows a TelnotorDialog, posts form
 * parameters through the shared Volley queue with the same timeout and retry policy, and dismisses
 * the dialog in both its success and error callbacks. The rest is local UI state: an eight-section
 * accordion, help links, a collapsible block and a toggle for the history list.
 */
package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * State is split between view fields bound in initView and data lists created in initData. The
 * click handlers and adapters defined later read both, so both methods must have run before any
 * handler or adapter fires. The two inner adapter classes have no data of their own: they index
 * straight into the activity's lists by row position.
 */
public class JpOrderReturnFirstPageActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    /**
     * The URL constants are static and built during class initialization, so
     * BaseConfig.getDomain() is read once rather than per request. ORDER_URL carries the
     * order_detail, buy_operate and order_cancel actions. QNA_URL carries the cart request.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private static String MMS_CASHBACK_URL =BaseConfig.getDomain()+ "/app/events/2023/mms_cashback2023.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    /**
     * These are the eight accordion bodies toggled by process_tv1 to process_tv8. Sections 2 to 8
     * each also have a matching process_long_line_layout that is shown and hidden together with
     * the body; section 1 has none.
     */
    private LinearLayout process_layout1, process_layout2, process_layout3, process_layout4, process_layout5, process_layout6, process_layout7, process_layout8;
    // 取得桌面資訊
    private static final String DATA = "TELNOTOR";
    // 會員資結構名稱
    private static final String TELNOTOR_ID = "ID";
    /**
     * id is filled by checkLogin from SharedPreferences and is sent with every request.
     * order_encode_id and isCancel come from the launching Intent. Where a request builds a
     * parameter as an empty string plus one of these, a null value is sent as the four-letter text
     * null.
     */
    private String id, order_encode_id, isCancel;
    private RecyclerView recyclerView, recyclerView_history;
    private LinearLayoutManager mLayoutManager, mLayoutManager_history;
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter_history;
    private TextView jp_info_verified_datetime, jp_info_order_encode_id, jp_info_host, jp_info_count, jp_info_goods_price, jp_info_partial, jp_info_volume, jp_multipleShippingAgree,
            jp_info_repackage, jp_info_i_transport, orderlist_record_switch, orderlist_process, back;
    /**
     * The twelve lists run in parallel, one entry per item row, so index i in each list describes
     * the same item. Row count comes from the title list. The price and quantity lists are also
     * rewritten by the row TextWatchers, and the spec and comment lists by a successful update.
     * This means the values later sent to the cart are the edited ones, not the server's.
     */
    private List<String> items_img_List, items_url_List, items_title_List, items_unit_price_List, items_quantity_List, items_modifiable_List, items_buy_id_List, items_spec_List, items_comment_List,
            items_msg_List, items_memo_List, items_itemcode_List;
    /**
     * These four history lists run in parallel, one entry per history row. getItemCount of the
     * history adapter uses the title list, although only content, time and author are displayed.
     */
    private List<String> history_author_List, history_title_List, history_content_List, history_addtime_List;
    private NestedScrollView nestedScrollView;
    private AppCompatButton btn_first_pay;
    private TextView process_tv1, process_tv2, process_tv3, process_tv4, process_tv5, process_tv6, process_tv7, process_tv8;
    private TextView hint1_1, hint1_2, hint1_3, hint2_1, hint2_2, hint4_1, hint5_1, hint6_1, hint7_1, hint7_2, hint7_3, hint8_1, hint8_2;
    /**
     * expand_img1 is the arrow that rotates between 0 and 180 degrees. expand_title1 is the tap
     * target that collapses or expands expand_layout2.
     */
    private RelativeLayout expand_img1, expand_title1, process_long_line_layout2, process_long_line_layout3, process_long_line_layout4, process_long_line_layout5, process_long_line_layout6, process_long_line_layout7, process_long_line_layout8;
    private RelativeLayout expand_layout2;
    private ImageView expand_space_line;
    // 千分位符號
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * These hold the spec and comment staged for a buy_operate update. setFunctionInfo reads them
     * twice: once when Volley builds the request body and again when the success reply writes them
     * into the row's lists. They should therefore not be changed while an update is in flight.
     */
    private String edit_spec = "";
    private String edit_comment = "";
    /**
     * When true, the history list is hidden. The first tap on orderlist_record_switch shows the
     * list and flips this to false.
     */
    private Boolean isClose = true;
    /**
     * Starts true, so initView opens expand_layout2 with its arrow at 180 degrees. After that it
     * is only written, never read again.
     */
    private boolean isExpanded1 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requires the launching Intent to carry extras holding order_encode_id and isCancel
        // strings. getString returns null for a key that is absent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jp_order_return_first_page);
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        final Bundle extras = getIntent().getExtras();
        order_encode_id = extras.getString("order_encode_id");
        isCancel = extras.getString("isCancel");
        Log.i(TAG, "order_encode_id:" + order_encode_id);
        // initView must run before initListener because btn_first_pay is assigned inside initView.
        initView();
        initListener();
        // Data is loaded only for a logged-in user. initData must come before getDataInfo because
        // parseJson appends to the lists that initData creates. When the check fails, those lists
        // stay null and the screen keeps its layout defaults.
        if (checkLogin()) {
            initData();
            getDataInfo();
        }
    }

    /**
     * Binds every view and wires the listeners that work only on local UI: the history toggle,
     * back, the accordion, the help links and the collapsible block. No request is made here.
     */
    private void initView() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        jp_multipleShippingAgree = findViewById(R.id.jp_multipleShippingAgree);
        jp_info_verified_datetime = findViewById(R.id.jp_info_verified_datetime);
        jp_info_order_encode_id = findViewById(R.id.jp_info_order_encode_id);
        jp_info_host = findViewById(R.id.jp_info_host);
        jp_info_count = findViewById(R.id.jp_info_count);
        jp_info_goods_price = findViewById(R.id.jp_info_goods_price);
        jp_info_partial = findViewById(R.id.jp_info_partial);
        jp_info_volume = findViewById(R.id.jp_info_volume);
        jp_info_repackage = findViewById(R.id.jp_info_repackage);
        jp_info_i_transport = findViewById(R.id.jp_info_i_transport);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView_history = findViewById(R.id.recyclerView_history);
        orderlist_record_switch = findViewById(R.id.orderlist_record_switch);
        // Disabling nested scrolling lets both lists scroll as part of the surrounding
        // NestedScrollView instead of each one scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView_history.setNestedScrollingEnabled(false);
        orderlist_record_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the history list between VISIBLE and GONE and swaps the button
                // text between the close and open strings, keeping isClose in step with the
                // visibility.
                if (isClose) {
                    recyclerView_history.setVisibility(View.VISIBLE);
                    orderlist_record_switch.setText(R.string.account_close);
                    isClose = false;
                } else {
                    recyclerView_history.setVisibility(View.GONE);
                    orderlist_record_switch.setText(R.string.account_open);
                    isClose = true;
                }
            }
        });
        btn_first_pay = findViewById(R.id.btn_first_pay);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this screen and returns to whatever launched it. No state is
                // saved.
                finish();
            }
        });
        process_tv1 = findViewById(R.id.process_tv1);
        process_tv2 = findViewById(R.id.process_tv2);
        process_tv3 = findViewById(R.id.process_tv3);
        process_tv4 = findViewById(R.id.process_tv4);
        process_tv5 = findViewById(R.id.process_tv5);
        process_tv6 = findViewById(R.id.process_tv6);
        process_tv7 = findViewById(R.id.process_tv7);
        process_tv8 = findViewById(R.id.process_tv8);
        hint1_1 = findViewById(R.id.hint1_1);
        hint1_2 = findViewById(R.id.hint1_2);
        hint1_3 = findViewById(R.id.hint1_3);
        hint2_1 = findViewById(R.id.hint2_1);
        hint2_2 = findViewById(R.id.hint2_2);
        hint4_1 = findViewById(R.id.hint4_1);
        hint5_1 = findViewById(R.id.hint5_1);
        hint6_1 = findViewById(R.id.hint6_1);
        hint7_1 = findViewById(R.id.hint7_1);
        hint7_2 = findViewById(R.id.hint7_2);
        hint7_3 = findViewById(R.id.hint7_3);
        hint8_1 = findViewById(R.id.hint8_1);
        hint8_2 = findViewById(R.id.hint8_2);

        // Paint.setFlags replaces the whole flag set, which clears anti-aliasing along with
        // everything else. That is why setAntiAlias(true) has to be applied again afterwards, and
        // why that order must be kept.
        hint1_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint1_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint1_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint2_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint2_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint4_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint5_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint6_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint7_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint7_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint7_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint8_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint8_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 設置抗鋸齒
        hint1_1.getPaint().setAntiAlias(true);
        hint1_2.getPaint().setAntiAlias(true);
        hint1_3.getPaint().setAntiAlias(true);
        hint2_1.getPaint().setAntiAlias(true);
        hint2_2.getPaint().setAntiAlias(true);
        hint4_1.getPaint().setAntiAlias(true);
        hint5_1.getPaint().setAntiAlias(true);
        hint6_1.getPaint().setAntiAlias(true);
        hint7_1.getPaint().setAntiAlias(true);
        hint7_2.getPaint().setAntiAlias(true);
        hint7_3.getPaint().setAntiAlias(true);
        hint8_1.getPaint().setAntiAlias(true);
        hint8_2.getPaint().setAntiAlias(true);

        // Bodies and long-line layouts are bound in pairs. Section 1 has only a body, so its
        // handler has no line to toggle.
        process_layout1 = findViewById(R.id.process_layout1);
        process_layout2 = findViewById(R.id.process_layout2);
        process_long_line_layout2 = findViewById(R.id.process_long_line_layout2);
        process_layout3 = findViewById(R.id.process_layout3);
        process_long_line_layout3 = findViewById(R.id.process_long_line_layout3);
        process_layout4 = findViewById(R.id.process_layout4);
        process_long_line_layout4 = findViewById(R.id.process_long_line_layout4);
        process_layout5 = findViewById(R.id.process_layout5);
        process_long_line_layout5 = findViewById(R.id.process_long_line_layout5);
        process_layout6 = findViewById(R.id.process_layout6);
        process_long_line_layout6 = findViewById(R.id.process_long_line_layout6);
        process_layout7 = findViewById(R.id.process_layout7);
        process_long_line_layout7 = findViewById(R.id.process_long_line_layout7);
        process_layout8 = findViewById(R.id.process_layout8);
        process_long_line_layout8 = findViewById(R.id.process_long_line_layout8);
        process_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout1.getVisibility() == View.VISIBLE) {
                    process_layout1.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.VISIBLE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing section 2 hides its line too. Opening it shows the line alongside the
                // body, unlike section 1, which has no line.
                if (process_layout2.getVisibility() == View.VISIBLE) {
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.VISIBLE);
                    process_long_line_layout2.setVisibility(View.VISIBLE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout3.getVisibility() == View.VISIBLE) {
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.VISIBLE);
                    process_long_line_layout3.setVisibility(View.VISIBLE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout4.getVisibility() == View.VISIBLE) {
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.VISIBLE);
                    process_long_line_layout4.setVisibility(View.VISIBLE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout5.getVisibility() == View.VISIBLE) {
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.VISIBLE);
                    process_long_line_layout5.setVisibility(View.VISIBLE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout6.getVisibility() == View.VISIBLE) {
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.VISIBLE);
                    process_long_line_layout6.setVisibility(View.VISIBLE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout7.getVisibility() == View.VISIBLE) {
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.VISIBLE);
                    process_long_line_layout7.setVisibility(View.VISIBLE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        // Section 8 is the last pair, and its handler follows the same close-or-open-exclusively
        // rule as the seven before it.
        process_tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout8.getVisibility() == View.VISIBLE) {
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.VISIBLE);
                    process_long_line_layout8.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each underlined hint opens ItemWebviewNoClickActivity on a help page of the configured
        // domain, passed through the url extra. The page parameter is fixed for each hint.
        hint1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202001");
                startActivity(intent);
            }
        });
        hint1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103006");
                startActivity(intent);
            }
        });
        hint1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302006");
                startActivity(intent);
            }
        });
        hint2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103007");
                startActivity(intent);
            }
        });
        // hint2_2 and hint8_2 both open the same help page parameter.
        hint2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                startActivity(intent);
            }
        });
        hint4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202008");
                startActivity(intent);
            }
        });
        hint5_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103008");
                startActivity(intent);
            }
        });
        hint6_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103009");
                startActivity(intent);
            }
        });
        hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202004");
                startActivity(intent);
            }
        });
        hint7_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=200");
                startActivity(intent);
            }
        });
        hint7_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=305006");
                startActivity(intent);
            }
        });
        hint8_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302018");
                startActivity(intent);
            }
        });
        hint8_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                startActivity(intent);
            }
        });
        // Translate
        final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_space_line = findViewById(R.id.expand_space_line);
        expand_layout2 = findViewById(R.id.expand_layout2);
        // Applies the initial expanded state before any tap. The arrow rotation (180 degrees when
        // open) must match the visibility, because each tap rotates from the assumed current
        // angle.
        expand_layout2.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180f : 0f);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by the block's actual visibility, not by isExpanded1.
                if (expand_layout2.getVisibility() == View.VISIBLE) {
                    // The arrow rotates from 180 to 0 degrees when the block is closing.
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();
                    // The listener is set again on every collapse, replacing any previous one on
                    // the shared animation object.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // GONE is applied only when the slide ends. Hiding the view earlier
                            // would cut the animation off, because a GONE view is not drawn.
                            expand_layout2.setVisibility(View.GONE);
                            expand_space_line.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    expand_layout2.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                } else {
                    BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();
                    // VISIBLE is set before the slide starts so that the animation has a drawn
                    // view to move.
                    expand_layout2.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    expand_layout2.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });
    }

    private void initListener() {
        // Opens JpOrderReturnActivity for the same order with isCancel fixed to 0. This screen
        // stays on the back stack because finish is not called here.
        btn_first_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, JpOrderReturnActivity.class);
                intent.putExtra("order_encode_id", order_encode_id);
                intent.putExtra("isCancel", "0");
                startActivity(intent);
            }
        });
    }

    /**
     * Has a side effect: it stores the member ID in id for the request methods to use. It reads
     * the preference file named by DATA under the TELNOTOR_ID key.
     */
    private Boolean checkLogin() {
        // 讀取桌面資訊
        final SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // A missing ID counts as logged out.
        id = settings.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            // The user only sees a long toast. There is no redirect, and onCreate skips loading,
            // so the item and history lists are never filled.
            final Toast toast = Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG);
            toast.show();
            return false;
        }
    }

    /**
     * Creates empty lists for parseJson to append to. onCreate calls it once, right before the
     * single getDataInfo call, so parsed data is never added on top of old rows.
     */
    private void initData() {
        items_img_List = new ArrayList<>();
        items_buy_id_List = new ArrayList<>();
        items_url_List = new ArrayList<>();
        items_title_List = new ArrayList<>();
        items_unit_price_List = new ArrayList<>();
        items_quantity_List = new ArrayList<>();
        items_modifiable_List = new ArrayList<>();
        items_spec_List = new ArrayList<>();
        items_comment_List = new ArrayList<>();
        items_msg_List = new ArrayList<>();
        items_memo_List = new ArrayList<>();
        items_itemcode_List = new ArrayList<>();

        history_author_List = new ArrayList<>();
        history_title_List = new ArrayList<>();
        history_content_List = new ArrayList<>();
        history_addtime_List = new ArrayList<>();
    }

    /**
     * Loads the order with action order_detail. The reply goes to parseJson, which fills the
     * header views and both adapters.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(JpOrderReturnFirstPageActivity.this);
        progressDialog.show();
        final StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Order :  " + response);
                        // The raw reply is handed to BaseConfig.checkNeedLogin first. parseJson
                        // runs once that call returns.
                        BaseConfig.checkNeedLogin(JpOrderReturnFirstPageActivity.this, response);
                        parseJson(response);
                        // The dialog is dismissed even when parsing fails, because parseJson
                        // catches its own exceptions.
                        progressDialog.dismiss();
                        // After the adapters are attached, the page is scrolled back to the top.
                        nestedScrollView.scrollTo(0, 0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        // On a network error the user gets a short error toast, and the lists stay
                        // empty because parseJson is never reached.
                        Toast.makeText(JpOrderReturnFirstPageActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
        ) {
            // Volley calls getParams when it builds the POST body, so the fields are read at send
            // time rather than when the request object is created.
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("action", "order_detail");
                params.put("id", "" + id);
                params.put("order_encode_id", "" + order_encode_id);
                params.put("isCancel", "" + isCancel);
                // tokon is filled from BaseConfig.getDate() on each call, so it is computed fresh
                // for every request body.
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ORDER_URL, params.toString());
                }
                return params;
            }
        };
        // The queue comes from BaseConfig rather than a new Volley.newRequestQueue, so all four
        // request methods share it.
        final RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        final int socketTimeOut = 30000;
        // Under Volley's DefaultRetryPolicy, the first attempt times out after 30000 ms and one
        // retry is allowed. With a multiplier of 1.0, the retry timeout grows by 30000 × 1.0 to
        // 60000 ms, so a failing call can take about 90 seconds before the error listener runs.
        final RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
        postRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(postRequest);
    }

    /**
     * Fills the screen in three independent sections: order, items and history. Inside each
     * section every key read with getString is required. The first one that is missing throws, and
     * the catch at the end skips every later section while keeping the views and lists already
     * filled.
     */
    private void parseJson(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("order")) {
                final JSONObject order_obj = jsonObject.getJSONObject("order");
                // All of these keys must be present, because getString throws JSONException when a
                // key is missing. A JSON null is returned as the text null and displayed as-is.
                jp_info_verified_datetime.setText(order_obj.getString("verified_datetime"));
                jp_info_order_encode_id.setText(order_obj.getString("order_encode_id"));
                jp_info_host.setText(order_obj.getString("host"));
                jp_info_count.setText(order_obj.getString("count"));
                jp_info_goods_price.setText(order_obj.getString("goods_price"));
                jp_info_i_transport.setText(order_obj.getString("i_transport_msg"));
                // Only the exact strings 0 and 1 are mapped to the false and true labels. Any
                // other value leaves the text the layout started with. The same rule applies to
                // volume, repackage and multipleShippingAgree.
                if (order_obj.getString("partial").equals("0")) {
                    jp_info_partial.setText(getString(R.string.item_false));
                } else if (order_obj.getString("partial").equals("1")) {
                    jp_info_partial.setText(getString(R.string.item_true));
                }
                if (order_obj.getString("volume").equals("0")) {
                    jp_info_volume.setText(getString(R.string.jp_order_volume_false));
                } else if (order_obj.getString("volume").equals("1")) {
                    jp_info_volume.setText(getString(R.string.jp_order_volume_true));
                }
                if (order_obj.getString("repackage").equals("0")) {
                    jp_info_repackage.setText(getString(R.string.item_false));
                } else if (order_obj.getString("repackage").equals("1")) {
                    jp_info_repackage.setText(getString(R.string.item_true));
                }
                // multipleShippingAgree is the only order flag checked with has first, so replies
                // without it still parse. The other three flags are required.
                if (order_obj.has("multipleShippingAgree")) {
                    if (order_obj.getString("multipleShippingAgree").equals("1")) {
                        jp_multipleShippingAgree.setText(getString(R.string.item_true));
                    } else if (order_obj.getString("multipleShippingAgree").equals("0")) {
                        jp_multipleShippingAgree.setText(getString(R.string.item_false));
                    }
                }
            }
            if (jsonObject.has("items")) {
                // The item array sits one level deeper: the top-level items object must contain
                // its own items array.
                final JSONObject order_items_obj = jsonObject.getJSONObject("items");
                if (order_items_obj.has("items")) {
                    final JSONArray items_jsonArray = order_items_obj.getJSONArray("items");
                    // Each field is added in turn, so every listed key must exist in every
                    // element. A missing key throws after the lists before it have grown, leaving
                    // the lists at unequal lengths.
                    for (int i = 0; i < items_jsonArray.length(); i++) {
                        items_buy_id_List.add(items_jsonArray.getJSONObject(i).getString("buy_id"));
                        items_url_List.add(items_jsonArray.getJSONObject(i).getString("url"));
                        items_title_List.add(items_jsonArray.getJSONObject(i).getString("title"));
                        items_unit_price_List.add(items_jsonArray.getJSONObject(i).getString("updated_unit_price"));
                        items_quantity_List.add(items_jsonArray.getJSONObject(i).getString("quantity"));
                        items_modifiable_List.add(items_jsonArray.getJSONObject(i).getString("modifiable"));
                        items_spec_List.add(items_jsonArray.getJSONObject(i).getString("spec"));
                        items_comment_List.add(items_jsonArray.getJSONObject(i).getString("comment"));
                        items_msg_List.add(items_jsonArray.getJSONObject(i).getString("msg"));
                        items_memo_List.add(items_jsonArray.getJSONObject(i).getString("memo"));
                        // An image value without http in it is treated as scheme-relative and
                        // prefixed with https:, so a value beginning with two slashes becomes an
                        // https address. Values that already contain http are kept unchanged.
                        if (items_jsonArray.getJSONObject(i).getString("img").contains("http")) {
                            items_img_List.add(items_jsonArray.getJSONObject(i).getString("img"));
                        } else {
                            items_img_List.add("https:" + items_jsonArray.getJSONObject(i).getString("img"));
                        }
                        // itemcode is optional. An empty string keeps this list the same length as
                        // the others, so row i can still read its itemcode.
                        if (items_jsonArray.getJSONObject(i).has("itemcode")) {
                            items_itemcode_List.add(items_jsonArray.getJSONObject(i).getString("itemcode"));
                        } else {
                            items_itemcode_List.add("");
                        }
                    }
                    // The adapter is attached only when the item array exists. An empty array
                    // still attaches it, giving zero rows.
                    setRecyclerView();
                }
            }
            if (jsonObject.has("history")) {
                final JSONArray history_jsonArray = jsonObject.getJSONArray("history");
                for (int i = 0; i < history_jsonArray.length(); i++) {
                    // The author string decides the label shown in each history row. The title
                    // list is the one that sets the history row count.
                    history_addtime_List.add(history_jsonArray.getJSONObject(i).getString("addtime"));
                    history_author_List.add(history_jsonArray.getJSONObject(i).getString("author"));
                    history_content_List.add(history_jsonArray.getJSONObject(i).getString("content"));
                    history_title_List.add(history_jsonArray.getJSONObject(i).getString("title"));
                }
                setHistoryRecyclerView();
            }
        } catch (Exception e) {
            // Anything thrown, including a reply that is not JSON, is only logged. The user sees
            // no message, and the views keep whatever was set before the failure.
            Log.i(TAG, "Exception :  " + e);
        }
    }

    /**
     * Posts a buy_operate action for one item, where save selects the operation: update (new spec
     * and comment), del, or m2wlist. position is the adapter row whose lists are read or updated
     * afterwards. The reply is judged by error_code, with 0 meaning success.
     */
    private void setFunctionInfo(final String save, final String buy_id, final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(JpOrderReturnFirstPageActivity.this);
        progressDialog.show();
        final StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLogin(JpOrderReturnFirstPageActivity.this, response);
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {
                                // For update, nothing changes locally until the server accepts.
                                // The staged values are then copied into the row's lists, and
                                // notifyItemChanged rebinds only that row so the new text appears.
                                if (save.equals("update")) {
                                    Toast.makeText(JpOrderReturnFirstPageActivity.this, getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
                                    items_spec_List.set(position, edit_spec);
                                    items_comment_List.set(position, edit_comment);
                                    recyclerAdapter.notifyItemChanged(position);
                                } else if (save.equals("del")) {
                                    Toast.makeText(JpOrderReturnFirstPageActivity.this, getString(R.string.jp_return_del_done), Toast.LENGTH_LONG).show();
                                    final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, JpOrderReturnActivity.class);
                                    intent.putExtra("order_encode_id", order_encode_id);
                                    intent.putExtra("isCancel", "0");
                                    startActivity(intent);
                                    finish();
                                } else if (save.equals("m2wlist")) {
                                    Toast.makeText(JpOrderReturnFirstPageActivity.this, getString(R.string.jp_return_move_done), Toast.LENGTH_LONG).show();
                                    // Success for m2wlist branches on the item count. With one
                                    // item left, a confirm dialog offers to cancel the whole
                                    // order. With more, a del for the same buy_id is chained as a
                                    // new request.
                                    if (items_img_List.size() == 1) {
                                        final Dialog dialog = new Dialog(JpOrderReturnFirstPageActivity.this);
                                        dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        final TextView wonlist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                                        final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                                        final TextView tracklist_alert2 = dialog.findViewById(R.id.tracklist_alert2);
                                        final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                        final TextView wonlist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                                        back_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        wonlist_alert1.setText(getString(R.string.jp_return_delete2));
                                        tracklist_alert2.setText(getString(R.string.bid_wonlist_no));
                                        wonlist_alert3.setText(getString(R.string.sure));
                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // Confirming calls setCancelOrderInfo. Choosing back
                                                // only dismisses the dialog, and the order stays as
                                                // it is.
                                                setCancelOrderInfo();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        // This chained call opens a second progress dialog; the
                                        // dismiss after this block closes only the first one.
                                        setFunctionInfo("del", items_buy_id_List.get(position), position);
                                    }
                                }
                            } else {
                                // error_code 207 is handled specially only for m2wlist. The server
                                // message is shown, and when the order has one item the same
                                // cancel-order dialog appears, with the jp_return_delete text
                                // instead of jp_return_delete2. With more items, nothing follows
                                // the toast.
                                if (jsonObject.getString("error_code").equals("207") && save.equals("m2wlist")) {
                                    Toast.makeText(JpOrderReturnFirstPageActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                    if (items_img_List.size() == 1) {
                                        final Dialog dialog = new Dialog(JpOrderReturnFirstPageActivity.this);
                                        dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        final TextView wonlist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                                        final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                                        final TextView tracklist_alert2 = dialog.findViewById(R.id.tracklist_alert2);
                                        final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                        final TextView wonlist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                                        back_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        wonlist_alert1.setText(getString(R.string.jp_return_delete));
                                        tracklist_alert2.setText(getString(R.string.bid_wonlist_no));
                                        wonlist_alert3.setText(getString(R.string.sure));
                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                setCancelOrderInfo();
                                            }
                                        });
                                        dialog.show();
                                    }
                                } else {
                                    // Every other non-zero error_code, for any save value, shows
                                    // the server's error_msg as a long toast and changes no local
                                    // state.
                                    Toast.makeText(JpOrderReturnFirstPageActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        // This dismiss runs after both the success path and a caught
                        // JSONException, so a malformed reply never leaves the dialog on screen.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure here is only logged. Unlike getDataInfo, no toast is
                        // shown.
                        Log.i(TAG, "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("action", "buy_operate");
                params.put("id", id);
                params.put("order_encode_id", order_encode_id);
                params.put("tokon", BaseConfig.getDate());
                params.put("buy_id", buy_id);
                params.put("save", save);
                // Only update sends spec and comment. They come from the staged fields, not from
                // the lists, because the lists are not changed until the server accepts.
                if (save.equals("update")) {
                    params.put("spec", edit_spec);
                    params.put("comment", edit_comment);
                }
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ORDER_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        final RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        final int socketTimeOut = 30000;
        final RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
        postRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(postRequest);
    }

    /**
     * Posts action equal to function, plus the member ID, to QNA_URL. The reply is only
     * interpreted when function is cart_add, the one value the adapter passes. The buy_id argument
     * is not placed in the parameters.
     */
    private void setCartFunctionInfo(final String function, final String buy_id, final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(JpOrderReturnFirstPageActivity.this);
        progressDialog.show();
        final StringRequest postRequest = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response JpWatchlist :  " + response);
                        BaseConfig.checkNeedLogin(JpOrderReturnFirstPageActivity.this, response);
                        if (function.equals("cart_add")) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                // error_code 0 shows a confirmation dialog built on the
                                // need_login_dialog layout, with the add-to-cart text and a single
                                // button that dismisses it.
                                if (jsonObject.getString("error_code").equals("0")) {
                                    final Dialog dialog = new Dialog(JpOrderReturnFirstPageActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    final TextView login_alert = dialog.findViewById(R.id.login_alert);
                                    login_alert.setText(getString(R.string.jp_shopping_add_cart));
                                    final TextView continue_alert = dialog.findViewById(R.id.bid_alert5);
                                    continue_alert.setText(getString(R.string.sure));
                                    dialog.show();
                                    final RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                    know_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (!jsonObject.getString("error_code").equals("300")) {
                                    // Any code other than 0 and 300 shows the server's error_msg
                                    // in the same one-button dialog. Code 300 shows nothing beyond
                                    // the progress dialog closing.
                                    final Dialog dialog = new Dialog(JpOrderReturnFirstPageActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    final TextView login_alert = dialog.findViewById(R.id.login_alert);
                                    login_alert.setText(jsonObject.getString("error_msg"));
                                    final TextView continue_alert = dialog.findViewById(R.id.bid_alert5);
                                    continue_alert.setText(getString(R.string.sure));
                                    dialog.show();
                                    final RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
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
                        }
                        // The progress dialog is dismissed for every function value and after a
                        // caught JSONException, once the dialog branches have run.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("action", function);
                params.put("id", id);
                if (function.equals("cart_add")) {
                    // The item fields are read from the lists when Volley builds the body, so the
                    // price and quantity sent are whatever the row's TextWatchers last stored.
                    // Example: a quantity raised from 1 to 3 with the plus button is sent as 3.
                    params.put("url", items_url_List.get(position));
                    params.put("title", items_title_List.get(position));
                    params.put("img", items_img_List.get(position));
                    params.put("unit_price", items_unit_price_List.get(position));
                    params.put("quantity", items_quantity_List.get(position));
                    params.put("spec", items_spec_List.get(position));
                }
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(QNA_URL, params.toString());
                }
                return params;
            }
        };
        final RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        final int socketTimeOut = 30000;
        final RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
        postRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(postRequest);
    }

    /**
     * Posts order_cancel for the whole order. It is reached only from a confirm dialog shown when
     * the order has exactly one item.
     */
    private void setCancelOrderInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(JpOrderReturnFirstPageActivity.this);
        progressDialog.show();
        final StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLogin(JpOrderReturnFirstPageActivity.this, response);
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {
                                // The toast text is built from order_encode_id.
                                Toast.makeText(JpOrderReturnFirstPageActivity.this, "訂單 " + order_encode_id + " 已取消", Toast.LENGTH_LONG).show();
                                // Sets a static flag on JpItemFunctionActivity before this screen
                                // finishes.
                                JpItemFunctionActivity.reload_return = true;
                                finish();
                            } else {
                                // On failure, the server message is shown and the screen stays
                                // open, so the user can try again.
                                Toast.makeText(JpOrderReturnFirstPageActivity.this, "" + jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "Exception :  " + e);
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("action", "order_cancel");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                params.put("order_encode_id", "" + order_encode_id);
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ORDER_URL, params.toString());
                }
                return params;
            }
        };
        final RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        final int socketTimeOut = 30000;
        final RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
        postRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(postRequest);
    }

    /**
     * Creates a new layout manager and adapter each time it is called. The adapter reads the
     * activity lists directly, so it must be attached only after they are filled.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Creates the history list's layout manager and adapter. It is called only after the history
     * lists are filled, so the first bind sees complete data.
     */
    private void setHistoryRecyclerView() {
        mLayoutManager_history = new LinearLayoutManager(this);
        recyclerView_history.setLayoutManager(mLayoutManager_history);
        recyclerAdapter_history = new RecyclerViewAdapter_History();
        recyclerView_history.setAdapter(recyclerAdapter_history);
    }

    /**
     * Binds one row per item from the parallel lists. The row handlers capture position when the
     * row is bound and use it to index those lists and to target setFunctionInfo and
     * setCartFunctionInfo.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        public RecyclerViewAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot false, because RecyclerView attaches the row
            // itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_return_data_info2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A rebound holder still carries the watchers of its last position; they are removed
            // so the setText calls below do not write into that position's slots.
            holder.jp_return_unit_price.removeTextChangedListener(holder.priceWatcher);
            holder.jp_track_quantity.removeTextChangedListener(holder.quantityWatcher);
            holder.title.setText(items_title_List.get(position));
            holder.jp_track_buy_id.setText(items_buy_id_List.get(position));
            holder.jp_return_unit_price.setText(items_unit_price_List.get(position));
            holder.jp_track_quantity.setText(items_quantity_List.get(position));
            holder.jp_track_msg.setText(items_msg_List.get(position));
            // An empty spec or comment shows a fixed placeholder label, which also serves as the
            // tap target for opening the editor.
            if (items_spec_List.get(position).length() == 0) {
                holder.jp_track_spec.setText("變更");
            } else {
                holder.jp_track_spec.setText(items_spec_List.get(position));
            }
            if (items_comment_List.get(position).length() == 0) {
                holder.jp_track_comment.setText("變更");
            } else {
                holder.jp_track_comment.setText(items_comment_List.get(position));
            }

            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps are routed by testing substrings of the item URL, in order. A URL
                    // that matches the first pair of substrings opens JpItemPageActivity, with the
                    // first matching substring as its domain extra. The exception is a URL that
                    // also contains the paypaymall substring, which opens JpItemPageOtherActivity
                    // instead.
                    if (items_url_List.get(position).contains("rakuten") || items_url_List.get(position).contains("yahoo")) {
                        if (items_url_List.get(position).contains("paypaymall")) {
                            final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, JpItemPageOtherActivity.class);
                            intent.putExtra("item_url", "" + items_url_List.get(position));
                            startActivity(intent);
                        } else {
                            final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, JpItemPageActivity.class);
                            // When both substrings appear in the URL, the first one tested decides
                            // the domain extra.
                            if (items_url_List.get(position).contains("rakuten")) {
                                intent.putExtra("domain", "rakuten");
                            } else if (items_url_List.get(position).contains("yahoo")) {
                                intent.putExtra("domain", "yahoo");
                            }
                            intent.putExtra("url", items_url_List.get(position));
                            intent.putExtra("itemcode", items_itemcode_List.get(position));
                            startActivity(intent);
                        }
                    } else if (items_url_List.get(position).contains("item.fril.jp")) {
                        final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, JpItemPageMercariActivity.class);
                        intent.putExtra("url", items_url_List.get(position));
                        intent.putExtra("itemcode", items_itemcode_List.get(position));
                        intent.putExtra("jpCategoryClass", "2");
                        startActivity(intent);
                    } else if (items_url_List.get(position).contains("jp.mercari.com")) {
                        final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, JpItemPageMercariActivity.class);
                        intent.putExtra("url", items_url_List.get(position));
                        intent.putExtra("itemcode", items_itemcode_List.get(position));
                        intent.putExtra("jpCategoryClass", "3");
                        startActivity(intent);
                    } else {
                        // Any other URL opens the generic page, but only when the URL is non-empty
                        // and is not the text null, which is what org.json's getString returns for
                        // a JSON null.
                        if (items_url_List.get(position).length() > 0 && !items_url_List.get(position).equals("null")) {
                            final Intent intent = new Intent(JpOrderReturnFirstPageActivity.this, JpItemPageOtherActivity.class);
                            intent.putExtra("item_url", "" + items_url_List.get(position));
                            startActivity(intent);
                        }
                    }
                }
            });
            holder.jp_track_spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit dialog starts with the current spec. A stored empty value or the
                    // text null is shown as an empty field.
                    final Dialog dialog = new Dialog(JpOrderReturnFirstPageActivity.this);
                    dialog.setContentView(R.layout.watchlist_jp_edit_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    final EditText watchlist_jp_dialog_spec = dialog.findViewById(R.id.watchlist_jp_dialog_spec);
                    if (items_spec_List.get(position).length() == 0) {
                        watchlist_jp_dialog_spec.setText("");
                    } else if (items_spec_List.get(position).equals("null")) {
                        watchlist_jp_dialog_spec.setText("");
                    } else {
                        watchlist_jp_dialog_spec.setText(items_spec_List.get(position));
                    }
                    final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving an empty field acts as cancel: the dialog closes and no
                            // request is sent. A spec therefore cannot be cleared from here.
                            if (watchlist_jp_dialog_spec.getText().toString().length() > 0) {
                                edit_spec = watchlist_jp_dialog_spec.getText().toString();
                                // The current comment is staged alongside the new spec because the
                                // update request always sends both.
                                edit_comment = items_comment_List.get(position);
                                setFunctionInfo("update", items_buy_id_List.get(position), position);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
            holder.jp_track_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reuses the spec editor's layout and EditText id, but reads from and
                    // writes to the comment list.
                    final Dialog dialog = new Dialog(JpOrderReturnFirstPageActivity.this);
                    dialog.setContentView(R.layout.watchlist_jp_edit_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    final EditText watchlist_jp_dialog_spec = dialog.findViewById(R.id.watchlist_jp_dialog_spec);
                    if (items_comment_List.get(position).length() == 0) {
                        watchlist_jp_dialog_spec.setText("");
                    } else if (items_comment_List.get(position).equals("null")) {
                        watchlist_jp_dialog_spec.setText("");
                    } else {
                        watchlist_jp_dialog_spec.setText(items_comment_List.get(position));
                    }
                    final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (watchlist_jp_dialog_spec.getText().toString().length() > 0) {
                                // The current spec is staged unchanged, so editing the comment
                                // does not touch the spec on the server.
                                edit_spec = items_spec_List.get(position);
                                edit_comment = watchlist_jp_dialog_spec.getText().toString();
                                setFunctionInfo("update", items_buy_id_List.get(position), position);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirm dialog is shown first. What confirming does depends on how many
                    // items the order holds when the delete button is tapped.
                    final Dialog dialog = new Dialog(JpOrderReturnFirstPageActivity.this);
                    dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    final TextView wonlist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                    final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    final TextView wonlist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                    // When this is the last item, confirming cancels the whole order, since a del
                    // would leave the order empty. Otherwise confirming sends a del for this row's
                    // buy_id.
                    if (items_img_List.size() == 1) {
                        wonlist_alert1.setText(getString(R.string.jp_return_delete));
                        wonlist_alert3.setText(getString(R.string.sure));
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                                setCancelOrderInfo();
                            }
                        });
                    } else {
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                setFunctionInfo("del", items_buy_id_List.get(position), position);
                            }
                        });
                    }
                    dialog.show();
                }
            });
            holder.watchlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds this row to the cart. The request body uses the row's current list
                    // values, including any unsaved edits to price and quantity.
                    setCartFunctionInfo("cart_add", items_buy_id_List.get(position), position);
                }
            });
            // Glide loads the normalized image address and fits it inside the view. If loading
            // fails, it shows the icon_oops drawable instead.
            Glide.with(JpOrderReturnFirstPageActivity.this)
                    .load(items_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
            // Every edit to the price field is copied into items_unit_price_List at this row's
            // position. The list, not the field, is what later feeds the cart request.
            holder.priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.jp_return_unit_price.getText().toString().length() > 0) {
                        items_unit_price_List.set(position, holder.jp_return_unit_price.getText().toString());
                    } else {
                        // An emptied field is reset to 1. The setText call runs this watcher
                        // again: the text is now non-empty, so the inner call stores 1, and then
                        // the outer call stores 1 again. This keeps the list from ever holding an
                        // empty price.
                        holder.jp_return_unit_price.setText("1");
                        items_unit_price_List.set(position, holder.jp_return_unit_price.getText().toString());
                    }
                }
            };
            // The watcher is attached only after the setText calls above, so binding a row does
            // not itself write back into the lists.
            holder.jp_return_unit_price.addTextChangedListener(holder.priceWatcher);
            holder.quantityWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.jp_track_quantity.getText().toString().length() > 0) {
                        // Works like the price watcher: non-empty text is stored at this position,
                        // and empty text is replaced by 1 and stored.
                        items_quantity_List.set(position, holder.jp_track_quantity.getText().toString());
                    } else {
                        holder.jp_track_quantity.setText("1");
                        items_quantity_List.set(position, holder.jp_track_quantity.getText().toString());
                    }
                }
            };
            holder.jp_track_quantity.addTextChangedListener(holder.quantityWatcher);
            holder.btn_num_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button lowers the quantity only while it is above 1, so the button
                    // never takes it below 1: 2 becomes 1, and 1 stays 1. Integer.valueOf throws
                    // on text that is not a plain integer.
                    if (Integer.valueOf(holder.jp_track_quantity.getText().toString()) > 1) {
                        holder.jp_track_quantity.requestFocus();
                        holder.jp_track_quantity.setText("" + (Integer.valueOf(holder.jp_track_quantity.getText().toString()) - 1));
                    }
                }
            });
            holder.btn_num_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plus button has no upper bound. Example: 5 becomes 6. The new text
                    // reaches items_quantity_List through quantityWatcher.
                    holder.jp_track_quantity.requestFocus();
                    holder.jp_track_quantity.setText("" + (Integer.valueOf(holder.jp_track_quantity.getText().toString()) + 1));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The title list sets the row count, so every other list must be at least this long
            // for binding to avoid going out of range.
            return items_title_List.size();
        }

        /**
         * Holds the row's views and the two TextWatchers attached at the last bind. Keeping the
         * watchers lets the next bind remove them before it reuses the holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, jp_track_buy_id, jp_track_unit_price, jp_track_comment, jp_track_spec, jp_track_msg;
            public AppCompatImageView img;
            public EditText jp_track_quantity, jp_return_unit_price;
            public TextWatcher priceWatcher, quantityWatcher;
            public RelativeLayout relativeLayout2;
            public AppCompatButton delete, watchlist, btn_num_minus, btn_num_add;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                jp_track_buy_id = itemView.findViewById(R.id.jp_track_buy_id);
                jp_track_unit_price = itemView.findViewById(R.id.jp_track_unit_price);
                jp_track_comment = itemView.findViewById(R.id.jp_track_comment);
                jp_track_spec = itemView.findViewById(R.id.jp_track_spec);
                jp_track_msg = itemView.findViewById(R.id.jp_track_msg);
                img = itemView.findViewById(R.id.img);
                // The quantity EditText is bound from the R.id.num view, not from a view id
                // matching the field name.
                jp_track_quantity = itemView.findViewById(R.id.num);
                relativeLayout2 = itemView.findViewById(R.id.relativeLayout2);
                delete = itemView.findViewById(R.id.delete);
                watchlist = itemView.findViewById(R.id.watchlist);
                btn_num_minus = itemView.findViewById(R.id.btn_num_minus);
                btn_num_add = itemView.findViewById(R.id.btn_num_add);
                jp_return_unit_price = itemView.findViewById(R.id.jp_return_unit_price);
            }
        }
    }

    /**
     * Binds one history row per entry, showing the content, the time and an author label chosen
     * from two string resources.
     */
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {
        private List<Boolean> isExpanded;

        public RecyclerViewAdapter_History() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_return_record, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.history_content.setText(history_content_List.get(position));
            holder.history_time.setText(history_addtime_List.get(position));
            // Only an exact match with the fixed author string shows the app's name. Any other
            // author shows the bank_hint21 string.
            if (history_author_List.get(position).equals("樂淘")) {
                holder.name.setText(R.string.app_name);
            } else {
                holder.name.setText(R.string.bank_hint21);
            }
        }

        @Override
        public int getItemCount() {
            // The title list sets the history row count, and the content, time and author lists
            // are indexed in parallel with it.
            return history_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name, history_time, history_content;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                history_time = itemView.findViewById(R.id.time);
                history_content = itemView.findViewById(R.id.history_content);
            }
        }
    }
}
