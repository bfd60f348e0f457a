/*
 * Shows a member's sea-shipment screen as seven tabs: one list of arrived items that can be
 * selected for a shipping notice, five shipment lists filtered by a server-side state, and one
 * list of finished shipments. Each tab click sets shipment_state, restyles the tab strip, resets
 * that tab's parallel string lists and posts a paged Volley request; the reply is parsed into
 * those lists and bound by one of three inner RecyclerView adapters. All lists sit inside one
 * NestedScrollView, whose scroll listener is replaced by whichever list was built last and loads
 * the next page at the bottom. A separate count request writes per-tab totals into the tab labels,
 * and onResume reloads lists or runs a zero-card check when static flags or a stored preference
 * ask for it.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemOrderListActivity;
import tw.com.telnotor.android.ItemSeaDetailActivity;
import tw.com.telnotor.android.ItemSeaNoticeActivity;
import tw.com.telnotor.android.ItemSeaSecondPayActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.jpshopping.JpOrderTrackActivity;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NavigationBarUtillity;

public class ShipmentSeaActivity extends AppCompatActivity {
    /**
     * Preference key under which the logged-in member id is stored; checkLogin reads it from the
     * DATA preferences file before every load.
     */
    private static final String TELNOTOR_ID = "ID";
    /**
     * Endpoints are built once, when the class loads, from BaseConfig.getDomain(). The arrival
     * list posts to SEA_URL, the shipment and done lists both post to OOCLIST_URL with different
     * state values, and the tab totals come from INFO_COUNT_URL.
     */
    private static String SEA_URL = BaseConfig.getDomain()+"/app/config/yahoo/won_jprcv.php";
    private static String OOCLIST_URL = BaseConfig.getDomain()+"/app/config/jp_rcv/ooclist.php";
    private static String INFO_COUNT_URL = BaseConfig.getDomain()+"/app/config/info_count.php";
    private final static String ZERO_CARD_URL = BaseConfig.getDomain()+"/config/apis/class/zero_card/zero_card_display.php";
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    /**
     * Preference keys for the zero-card check: onResume runs the check when ZERO_CARD_CHECK is
     * true, using the order id stored under ZERO_CARD_ORDER_ID.
     */
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";
    /**
     * Public and static, so code outside any instance can set them. onResume consumes each flag
     * and resets it to false, whether or not the user is still logged in.
     */
    public static Boolean reload_sea = false;
    public static Boolean reload_shiplistsea = false;
    private NestedScrollView nestedScrollView;
    private LinearLayout layout_arrival, layout_method;
    private RelativeLayout shipment_arrivel, shipment_method0, shipment_method1, shipment_method2,
            shipment_method3, shipment_method4, shipment_method5;
    private ImageView imv_arrivel, imv_method0, imv_method1, imv_method2,
            imv_method3,imv_method4, imv_method5;
    private TextView tv_arrivel, tv_method0, tv_method1, tv_method2,
            tv_method3,tv_method4, tv_method5;
    /**
     * Index of the selected shipment tab. Values 0 to 4 pick the shipment lists and are sent as
     * the state request parameter; 5 marks the done tab, which the sort dialog checks to decide
     * which list to reload.
     */
    private int shipment_state = 0;
    private FloatingActionButton fab;
    private TextView back, count_tv1, count_tv2;


    /**
     * Parallel lists for the arrival tab: index i of each list describes the same row. They are
     * filled together in parseSeaJson and read by position in RecyclerViewAdapter_Sea, so they
     * must be cleared and appended in step.
     */
    private List<String> sea_Title_List, sea_SellerId_List, sea_Img_List, sea_BcaId_List, sea_ItemId_List,
            sea_PackingId_List, sea_WonPirce_List, sea_WonPirceTw_List,
            sea_WarehousingDate_List, sea_WarehousingDay_List;
    private RecyclerView sea_recyclerView;
    private RecyclerView.Adapter sea_recyclerAdapter;
    private LinearLayoutManager sea_mLayoutManager;
    /**
     * sea_loading gates paging. It is set false when a next-page request is sent, and only
     * addSeaRecyclerView sets it back to true, so one scroll to the bottom sends at most one
     * request and a later page with no rows stops further loading.
     */
    private boolean sea_loading = true;
    private int sea_page = 1;
    /**
     * One selection flag per arrival row, kept the same length as the sea lists because
     * parseSeaJson adds false for each parsed row. The select-all and clear buttons, the row
     * checkboxes and the notice button all read or write it.
     */
    private List<Boolean> sea_checkbox = new ArrayList<>();
    private RelativeLayout list_all, list_cancel;
    private AppCompatButton sea_btn_notice;

    /**
     * Parallel lists for the shipment tabs, one entry per row. shipsea_state_List holds the
     * server's own state string, which the detail button uses when the three flag lists match none
     * of the combinations it checks.
     */
    private List<String> shipsea_LocId_List, shipsea_TranType_List, shipsea_Quantity_List, shipsea_NotifiedTime_List,
            shipsea_ShipTime_List, shipsea_IsPaid_List, shipsea_IsSend_List, shipsea_IsNotified_List, shipsea_state_List;
    private RecyclerView shipsea_recyclerView;
    private RecyclerView.Adapter shipsea_recyclerAdapter;
    private LinearLayoutManager shipsea_mLayoutManager;
    private boolean shipsea_loading = true;
    private int shipsea_page = 1;

    /**
     * Parallel lists for the done tab. There is no state list because every done row opens the
     * detail screen with the same fixed state.
     */
    private List<String> donesea_LocId_List, donesea_TranType_List, donesea_Quantity_List, donesea_NotifiedTime_List,
            donesea_ShipTime_List, donesea_IsPaid_List, donesea_IsSend_List, donesea_IsNotified_List;
    private RecyclerView donesea_recyclerView;
    private RecyclerView.Adapter donesea_recyclerAdapter;
    private LinearLayoutManager donesea_mLayoutManager;
    private boolean donesea_loading = true;
    private int donesea_page = 1;

    /**
     * Groups thousands with commas and rounds to a whole number, so a price of 12345 shows as
     * 12,345.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private String id;

    private Dialog sort_dialog;
    private RelativeLayout sort_rl;
    private Spinner sort_input_spinner;
    private AppCompatButton sort_btn_search1;
    private TextView sort_btn_reset1;
    private List<String> sort_List;
    private String sort_str;

    /**
     * Both values come from the launching Intent's extras and stay 0 when none are passed;
     * function picks the opening tab in onCreate.
     */
    private int function = 0, from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the launch extras, binds the tab strip, then opens exactly one tab; that tab's
        // first page and the tab counts are requested from there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_sea);

        if (BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            function = bundle.getInt("function", 0);
            from = bundle.getInt("from", 0);
        }

        initView();

        // Maps the launch value to a tab: 1 to 5 select shipment states 0 to 4, 6 opens the done
        // tab, and any other value, including the default 0, opens the arrival tab. For example,
        // function 3 sets shipment_state to 2 and loads that list.
        switch (function) {
            case 1:
                shipment_state = 0;
                initShipseaView(layout_method);
                break;
            case 2:
                shipment_state = 1;
                initShipseaView(layout_method);
                break;
            case 3:
                shipment_state = 2;
                initShipseaView(layout_method);
                break;
            case 4:
                shipment_state = 3;
                initShipseaView(layout_method);
                break;
            case 5:
                shipment_state = 4;
                initShipseaView(layout_method);
                break;
            case 6:
                shipment_state = 5;
                initDoneseaView(layout_method);
                break;
            default:
                initSeaView(layout_arrival);
                break;
        }
    }

    /**
     * Binds the tab strip and wires each tab to its loader. The first five shipment tabs set
     * shipment_state 0 to 4 before calling initShipseaView; the sixth sets 5 and loads the done
     * list instead.
     */
    private void initView() {
        nestedScrollView =findViewById(R.id.nestedScrollView);
        layout_arrival =findViewById(R.id.layout_arrival);
        layout_method =findViewById(R.id.layout_method);
        shipment_arrivel =findViewById(R.id.shipment_arrivel);
        shipment_method0 =findViewById(R.id.shipment_method0);
        shipment_method1 =findViewById(R.id.shipment_method1);
        shipment_method2 =findViewById(R.id.shipment_method2);
        shipment_method3 =findViewById(R.id.shipment_method3);
        shipment_method4 =findViewById(R.id.shipment_method4);
        shipment_method5 =findViewById(R.id.shipment_method5);
        imv_arrivel =findViewById(R.id.imv_arrivel);
        imv_method0 =findViewById(R.id.imv_method0);
        imv_method1 =findViewById(R.id.imv_method1);
        imv_method2 =findViewById(R.id.imv_method2);
        imv_method3 =findViewById(R.id.imv_method3);
        imv_method4 =findViewById(R.id.imv_method4);
        imv_method5 =findViewById(R.id.imv_method5);
        tv_arrivel =findViewById(R.id.tv_arrivel);
        tv_method0 =findViewById(R.id.tv_method0);
        tv_method1 =findViewById(R.id.tv_method1);
        tv_method2 =findViewById(R.id.tv_method2);
        tv_method3 =findViewById(R.id.tv_method3);
        tv_method4 =findViewById(R.id.tv_method4);
        tv_method5 =findViewById(R.id.tv_method5);

        // Returning to the arrival tab rebuilds its list from page 1. shipment_state keeps its old
        // value because the arrival request does not send it.
        shipment_arrivel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSeaView(layout_arrival);
            }
        });

        shipment_method0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipment_state = 0;
                initShipseaView(layout_method);
            }
        });

        shipment_method1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipment_state = 1;
                initShipseaView(layout_method);
            }
        });

        shipment_method2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipment_state = 2;
                initShipseaView(layout_method);
            }
        });

        shipment_method3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipment_state = 3;
                initShipseaView(layout_method);
            }
        });

        shipment_method4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipment_state = 4;
                initShipseaView(layout_method);
            }
        });

        shipment_method5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipment_state = 5;
                initDoneseaView(layout_method);
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fab = findViewById(R.id.fab);
        // Scrolls the shared container back to the top. The scroll listeners show this button only
        // once scrollY passes 1000 pixels.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.scrollTo(0,0);
            }
        });

        new NavigationBarUtillity(this, 5);
    }

    /**
     * Reloads the member id from preferences on every call and stores it in the id field that
     * every request's getParams reads, so a login or logout between calls is picked up. When no id
     * is stored it shows a login toast and returns false, and callers then skip their requests.
     */
    private Boolean checkLogin() {
        SharedPreferences data = getSharedPreferences(DATA, MODE_PRIVATE);
        id = data.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Asks the server for per-tab totals and writes them into the seven tab labels; a network
     * error only logs and leaves the labels unchanged.
     */
    private void getCountDataInfo() {
        final StringRequest request = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response count :  " + response);
                        BaseConfig.checkNeedLogin(ShipmentSeaActivity.this, response);
                        try {
                            JSONObject objects = new JSONObject(response);
                            // Each count arrives as a string. "0" leaves the bare label, and any
                            // other value is appended in brackets, so a jp_loc of "3" turns the
                            // first shipment tab label into its title followed by (3).
                            if (!objects.getString("jp_rcv").equals("0")) {
                                tv_arrivel.setText(getString(R.string.shipment_method8) + "(" + objects.getString("jp_rcv") + ")");
                            } else {
                                tv_arrivel.setText(getString(R.string.shipment_method8));
                            }
                            if (!objects.getString("jp_loc").equals("0")) {
                                tv_method0.setText(getString(R.string.shipment_method0) + "(" + objects.getString("jp_loc") + ")");
                            } else {
                                tv_method0.setText(getString(R.string.shipment_method0));
                            }
                            if (!objects.getString("jp_notfied").equals("0")) {
                                tv_method1.setText(getString(R.string.shipment_method1) + "(" + objects.getString("jp_notfied") + ")");
                            } else {
                                tv_method1.setText(getString(R.string.shipment_method1));
                            }
                            if (!objects.getString("jp_member").equals("0")) {
                                tv_method2.setText(getString(R.string.shipment_method3) + "(" + objects.getString("jp_member") + ")");
                            } else {
                                tv_method2.setText(getString(R.string.shipment_method3));
                            }
                            if (!objects.getString("jp_vefified").equals("0")) {
                                tv_method3.setText(getString(R.string.shipment_method4) + "(" + objects.getString("jp_vefified") + ")");
                            } else {
                                tv_method3.setText(getString(R.string.shipment_method4));
                            }
                            if (!objects.getString("jp_send").equals("0")) {
                                tv_method4.setText(getString(R.string.shipment_method9) + "(" + objects.getString("jp_send") + ")");
                            } else {
                                tv_method4.setText(getString(R.string.shipment_method9));
                            }
                            if (!objects.getString("jp_done").equals("0")) {
                                tv_method5.setText(getString(R.string.shipment_method7) + "(" + objects.getString("jp_done") + ")");
                            } else {
                                tv_method5.setText(getString(R.string.shipment_method7));
                            }

                        } catch (JSONException e) {
                            // getString throws on a missing key, which ends the update; labels
                            // already set keep their new text and the rest keep their old text.
                            Log.i(TAG, "JSONException : " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            // Volley calls getParams when the request is sent, so id is read at that moment rather
            // than when the request is built. The date from BaseConfig.getDate() is sent under the
            // name tokon.
            protected Map<String, String> getParams() {
                String d = BaseConfig.getDate();
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "jp_rcv");
                params.put("id", id);
                params.put("tokon",d);

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + INFO_COUNT_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Uses a 30-second timeout with one retry. Volley's backoff multiplier of 1.0 grows the
        // timeout by its own size, so the retry waits up to 60 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);

    }

    /**
     * Shows the arrival tab, highlights its icon and label, and reloads page 1 of its list plus
     * the tab counts. It then wires the select-all, clear and notice buttons. The view passed in
     * is the arrival layout, whose recyclerView is separate from the one the shipment tabs share.
     */
    private void initSeaView(View view) {
        layout_arrival.setVisibility(View.VISIBLE);
        layout_method.setVisibility(View.GONE);
        imv_arrivel.setBackgroundResource(R.drawable.svg_box_select);
        tv_arrivel.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_method0.setBackgroundResource(R.drawable.svg_clipboard);
        tv_method0.setTextColor(getResources().getColor(R.color.text_color));
        imv_method1.setBackgroundResource(R.drawable.svg_bell);
        tv_method1.setTextColor(getResources().getColor(R.color.text_color));
        imv_method2.setBackgroundResource(R.drawable.svg_money_check_black);
        tv_method2.setTextColor(getResources().getColor(R.color.text_color));
        imv_method3.setBackgroundResource(R.drawable.svg_money_check_black);
        tv_method3.setTextColor(getResources().getColor(R.color.text_color));
        imv_method4.setBackgroundResource(R.drawable.svg_ship_black);
        tv_method4.setTextColor(getResources().getColor(R.color.text_color));
        imv_method5.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_method5.setTextColor(getResources().getColor(R.color.text_color));
        // The view is looked up on every visit, but the adapter is attached only in
        // setSeaRecyclerView, after a first page arrives with rows.
        sea_recyclerView =  view.findViewById(R.id.recyclerView);
        sea_recyclerView.setNestedScrollingEnabled(false);

        // The order matters. clearSeaData must run while the old lists are still installed, so the
        // adapter is told how many rows were removed. initSeaData then swaps in fresh lists and
        // resets the page to 1 before getSeaDataInfo reads sea_page.
        if (checkLogin()) {
            clearSeaData();
            initSeaData();
            getSeaDataInfo();
            getCountDataInfo();
        }

        list_all = view.findViewById(R.id.list_all);
        list_cancel = view.findViewById(R.id.list_cancel);
        sea_btn_notice = view.findViewById(R.id.btn_notice);
        count_tv1 =layout_arrival.findViewById(R.id.count_tv1);
        count_tv2 =layout_arrival.findViewById(R.id.count_tv2);

        list_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded by size because sea_recyclerAdapter stays null until a first page with
                // rows has been bound; a non-empty sea_checkbox means that has happened.
                if (sea_checkbox.size() > 0) {
                    Collections.fill(sea_checkbox, true);
                    sea_recyclerAdapter.notifyDataSetChanged();
                    setNoticeCount();
                }
            }
        });

        list_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sea_checkbox.size() > 0) {
                    Collections.fill(sea_checkbox, false);
                    sea_recyclerAdapter.notifyDataSetChanged();
                    setNoticeCount();
                }
            }
        });

        // Builds the payload for the notice screen from the checked rows. Rows whose id carries
        // the tjs prefix added in parseSeaJson go to buy_id, and the rest go to bca_id.
        sea_btn_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> yahoo_list = new ArrayList<String>();
                ArrayList<String> buy_list = new ArrayList<String>();
                for (int i = 0; i < sea_checkbox.size(); i++) {
                    if (sea_checkbox.get(i)) {
                        if (sea_BcaId_List.get(i).contains("tjs")) {
                            buy_list.add(sea_BcaId_List.get(i));
                        } else {
                            yahoo_list.add(sea_BcaId_List.get(i));
                        }
                    }
                }

                JSONObject json = new JSONObject();
                String select_id = "";
                try {
                    if (yahoo_list.size() > 0) {
                        json.put("bca_id", yahoo_list);
                    }
                    if (buy_list.size() > 0) {
                        // The list's string form is stored with the prefix removed, so [tjs12,
                        // tjs15] becomes the string [12, 15].
                        json.put("buy_id", buy_list.toString().replace("tjs", ""));
                    }

                    // Strips the quotes around bracketed values so they are sent as JSON arrays
                    // instead of strings; for example, "buy_id":"[12, 15]" becomes "buy_id":[12,
                    // 15].
                    select_id = json.toString().replace("\"[", "[").replace("]\"", "]");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When neither key was added, select_id is the two characters {}. With nothing
                // checked, the user gets a hint instead of the notice screen.
                if (select_id.length() == 2) {
                    Toast.makeText(ShipmentSeaActivity.this, getString(R.string.shipment_hint2), Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(ShipmentSeaActivity.this, ItemSeaNoticeActivity.class);
                    i.putExtra("select_id", select_id);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Empties the current arrival lists and tells the adapter the rows are gone, before
     * initSeaData replaces them. It does nothing on the first visit, when the lists are null, or
     * when they are already empty, so the adapter is touched only when rows exist and it has
     * therefore been created.
     */
    private void clearSeaData() {
        if (sea_Title_List != null && sea_Title_List.size() > 0) {
            int size = sea_Title_List.size();
            sea_Title_List.clear();
            sea_SellerId_List.clear();
            sea_Img_List.clear();
            sea_BcaId_List.clear();
            sea_ItemId_List.clear();
            sea_PackingId_List.clear();
            sea_WonPirce_List.clear();
            sea_WonPirceTw_List.clear();
            sea_WarehousingDate_List.clear();
            sea_WarehousingDay_List.clear();
            sea_checkbox.clear();

            sea_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Installs fresh, empty lists and resets paging to page 1 with loading allowed. sea_checkbox
     * is replaced too, so its length matches the new lists.
     */
    private void initSeaData() {
        sea_Title_List = new ArrayList<>();
        sea_SellerId_List = new ArrayList<>();
        sea_Img_List = new ArrayList<>();
        sea_BcaId_List = new ArrayList<>();
        sea_ItemId_List = new ArrayList<>();
        sea_PackingId_List = new ArrayList<>();
        sea_WonPirce_List = new ArrayList<>();
        sea_WonPirceTw_List = new ArrayList<>();
        sea_WarehousingDate_List = new ArrayList<>();
        sea_WarehousingDay_List = new ArrayList<>();
        sea_page = 1;
        sea_loading = true;
        sea_checkbox = new ArrayList<>();
    }

    /**
     * Posts one page request for the arrival list and shows a progress dialog, which both the
     * success and the error listener dismiss. The page sent is whatever sea_page holds when Volley
     * builds the parameters.
     */
    private void getSeaDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        final StringRequest request = new StringRequest(Request.Method.POST, SEA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Sea :  " + response);
                        BaseConfig.checkNeedLogin(ShipmentSeaActivity.this, response);

                        // Parsing catches its own JSON errors, so the dialog is still dismissed
                        // after a malformed reply.
                        parseSeaJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                String d = BaseConfig.getDate();
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id", id);
                params.put("page",String.valueOf(sea_page));
                params.put("tokon",d);

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + SEA_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Appends one page of arrival rows to the parallel lists. It then builds the adapter for page
     * 1, or announces the appended range for later pages; a page with no rows does neither.
     */
    private void parseSeaJson(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            // A reply without Item throws here, before any list is touched, so the lists and
            // paging state stay as they were.
            JSONArray ja = new JSONArray(jo.getString("Item"));
            if(jo.has("PageList")) {
                JSONObject pagelist = new JSONObject(jo.getString("PageList"));
                // PageList is optional. When ItemCount is "0", the page and range labels get zero
                // values; otherwise they show PageCount and the range from 1 to ItemEndPosition
                // out of ItemCount.
                if (!pagelist.getString("ItemCount").equals("0")) {
                    count_tv1.setText("共" + pagelist.getString("PageCount") + "頁");
                    count_tv2.setText("1~"+pagelist.getString("ItemEndPosition")+getString(R.string.notice_total2_1)+pagelist.getString("ItemCount")+getString(R.string.notice_total2));
                }else{
                    count_tv1.setText("共0頁");
                    count_tv2.setText("0~0件/0件");
                }
            }
            for (int i = 0; i < ja.length(); i++) {
                sea_Title_List.add(ja.getJSONObject(i).getString("Title"));
                sea_SellerId_List.add(ja.getJSONObject(i).getString("SellerId"));
                sea_ItemId_List.add(ja.getJSONObject(i).getString("ItemId"));
                sea_PackingId_List.add(ja.getJSONObject(i).getString("PackingId"));
                sea_WonPirce_List.add(ja.getJSONObject(i).getString("WonPirce"));
                sea_WonPirceTw_List.add(ja.getJSONObject(i).getString("WonPirceTw"));
                sea_WarehousingDate_List.add(ja.getJSONObject(i).getString("WarehousingDate"));
                sea_WarehousingDay_List.add(ja.getJSONObject(i).getString("WarehousingDay"));
                // Rows carry either BcaId or BuyId. A BuyId is stored with a tjs prefix, so the
                // notice button can tell the two kinds apart within one list.
                if (ja.getJSONObject(i).has("BcaId")) {
                    sea_BcaId_List.add(ja.getJSONObject(i).getString("BcaId"));
                } else if (ja.getJSONObject(i).has("BuyId")) {
                    sea_BcaId_List.add("tjs" + ja.getJSONObject(i).getString("BuyId"));
                }
                if (ja.getJSONObject(i).getString("Img").contains("http://")) {
                    sea_Img_List.add(ja.getJSONObject(i).getString("Img").replace("http://", "https://"));
                } else if (ja.getJSONObject(i).getString("Img").contains("https://")) {
                    sea_Img_List.add(ja.getJSONObject(i).getString("Img"));
                } else {
                    sea_Img_List.add("https://" + ja.getJSONObject(i).getString("Img"));
                }
                // Every new row starts unchecked, which keeps sea_checkbox in step with the other
                // lists.
                sea_checkbox.add(false);
            }
            // For example, page 2 returning 10 rows after 20 are already loaded leaves 30 entries,
            // and addSeaRecyclerView announces positions 20 to 29.
            if (ja.length() > 0) {
                if (sea_page > 1) {
                    addSeaRecyclerView(ja.length());
                } else {
                    setSeaRecyclerView();
                }
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Attaches a new layout manager and adapter. The divider is added only if none exists, so
     * repeat visits do not stack dividers. Setting the scroll listener here replaces any listener
     * another tab installed on the shared scroll view, so paging now follows this list.
     */
    private void setSeaRecyclerView() {
        sea_mLayoutManager = new LinearLayoutManager(this);
        sea_recyclerView.setLayoutManager(sea_mLayoutManager);
        sea_recyclerAdapter = new ShipmentSeaActivity.RecyclerViewAdapter_Sea();
        sea_recyclerView.setAdapter(sea_recyclerAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(sea_recyclerView.getContext(), sea_mLayoutManager.getOrientation());
        if (sea_recyclerView.getItemDecorationCount() == 0)
            sea_recyclerView.addItemDecoration(itemDecoration);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll-to-top button appears only after scrolling more than 1000 pixels
                // down.
                if (scrollY > 1000) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
                // The bottom is reached when scrollY equals content height minus viewport height;
                // with 3000 and 1200 that happens at exactly 1800. The loading flag stops repeated
                // callbacks at the bottom from sending more than one request.
                if (scrollY == v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()) {
                    if(sea_loading) {
                        sea_loading = false;
                        sea_page++;
                        getSeaDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Notifies only the newly appended range, which starts at the old size, and re-enables paging
     * for the next scroll to the bottom.
     */
    private void addSeaRecyclerView(int added) {
        sea_recyclerAdapter.notifyItemRangeInserted(sea_Title_List.size() - added, added);
        sea_loading = true;
    }

    /**
     * Binds arrival rows by position from the sea lists and sea_checkbox. Its item count is the
     * size of sea_Title_List, so every other list it reads must be at least that long.
     */
    public class RecyclerViewAdapter_Sea extends RecyclerView.Adapter<RecyclerViewAdapter_Sea.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, price, tw_price, time, item_id, order, warehousingDay;
            public RelativeLayout relativeLayout;
            public AppCompatButton btn_detail;
            public ImageView img;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                price = itemView.findViewById(R.id.price);
                tw_price = itemView.findViewById(R.id.tw_price);
                time = itemView.findViewById(R.id.time);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                img = itemView.findViewById(R.id.img);
                btn_detail = itemView.findViewById(R.id.btn_detail);
                cb = itemView.findViewById(R.id.cb);
                item_id = itemView.findViewById(R.id.item_id);
                order = itemView.findViewById(R.id.order);
                warehousingDay = itemView.findViewById(R.id.warehousingDay);
            }
        }

        // Create new views
        @Override
        public ShipmentSeaActivity.RecyclerViewAdapter_Sea.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Arrival rows inflate shipment_data_info2; the shipment and done adapters both use
            // shiplist_data_info2.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipment_data_info2, parent, false);
            RecyclerViewAdapter_Sea.ViewHolder vh = new RecyclerViewAdapter_Sea.ViewHolder(view);
            return vh;
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(ShipmentSeaActivity.RecyclerViewAdapter_Sea.ViewHolder holder, final int position) {
            holder.title.setText(sea_Title_List.get(position));
            // Prices arrive as strings and are parsed to double before the comma grouping is
            // applied.
            holder.price.setText("" + mDecimalFormat.format(Double.parseDouble(sea_WonPirce_List.get(position))));
            holder.tw_price.setText("" + mDecimalFormat.format(Double.parseDouble(sea_WonPirceTw_List.get(position))));
            holder.time.setText(sea_WarehousingDate_List.get(position));
            holder.item_id.setText(sea_ItemId_List.get(position));
            holder.order.setText(sea_PackingId_List.get(position));
            // Splits on 21 days. A WarehousingDay of 25 shows the first hint with 4, 18 shows the
            // second hint with 3, and exactly 21 shows the second hint with 0. A non-numeric value
            // is caught and leaves the text unchanged.
            try {
                if (Integer.valueOf(sea_WarehousingDay_List.get(position)) > 21)
                    holder.warehousingDay.setText(getString(R.string.shipment_warehousingDay_hint1) + (Integer.valueOf(sea_WarehousingDay_List.get(position)) - 21) + getString(R.string.jp_select_timeleft2));
                else if (Integer.valueOf(sea_WarehousingDay_List.get(position)) <= 21)
                    holder.warehousingDay.setText(getString(R.string.shipment_warehousingDay_hint2) + (21 - Integer.valueOf(sea_WarehousingDay_List.get(position))) + getString(R.string.jp_select_timeleft2));
            } catch (Exception e) {

            }
            // Glide loads the normalised https URL and shows icon_oops if loading fails.
            Glide.with(ShipmentSeaActivity.this)
                    .load(sea_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Packing ids containing TJS open the order-track screen with that id; all
                    // others open the order list for the row's ItemId.
                    if (sea_PackingId_List.get(position).contains("TJS")) {
                        Intent intent = new Intent(ShipmentSeaActivity.this, JpOrderTrackActivity.class);
                        intent.putExtra("order_encode_id", sea_PackingId_List.get(position));
                        intent.putExtra("isCancel", "0");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ShipmentSeaActivity.this, ItemOrderListActivity.class);
                        intent.putExtra("aid", sea_ItemId_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            // The listener is removed before setChecked because a recycled holder still carries
            // the listener bound to its previous position, which would otherwise overwrite that
            // row's flag.
            holder.cb.setOnCheckedChangeListener(null);
            if (sea_checkbox.get(position)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // position is the final value captured at bind time. Toggling writes that
                    // row's flag and refreshes the count shown on the notice button.
                    sea_checkbox.set(position, b);
                    setNoticeCount();
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return sea_Title_List.size();
        }
    }

    /**
     * Shows the shared shipment layout, highlights the tab for shipment_state 0 to 4, rebuilds the
     * sort dialog and reloads page 1 of the list. The switch has no case for 5, so that value
     * leaves the tab styles as they were.
     */
    private void initShipseaView(View view) {
        layout_arrival.setVisibility(View.GONE);
        layout_method.setVisibility(View.VISIBLE);
        switch (shipment_state) {
            case 0:
                imv_arrivel.setBackgroundResource(R.drawable.svg_box);
                tv_arrivel.setTextColor(getResources().getColor(R.color.text_color));
                imv_method0.setBackgroundResource(R.drawable.svg_clipboard_select);
                tv_method0.setTextColor(getResources().getColor(R.color.text_watchlist));
                imv_method1.setBackgroundResource(R.drawable.svg_bell);
                tv_method1.setTextColor(getResources().getColor(R.color.text_color));
                imv_method2.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method2.setTextColor(getResources().getColor(R.color.text_color));
                imv_method3.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method3.setTextColor(getResources().getColor(R.color.text_color));
                imv_method4.setBackgroundResource(R.drawable.svg_ship_black);
                tv_method4.setTextColor(getResources().getColor(R.color.text_color));
                imv_method5.setBackgroundResource(R.drawable.svg_check_clipboard);
                tv_method5.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 1:
                imv_arrivel.setBackgroundResource(R.drawable.svg_box);
                tv_arrivel.setTextColor(getResources().getColor(R.color.text_color));
                imv_method0.setBackgroundResource(R.drawable.svg_clipboard);
                tv_method0.setTextColor(getResources().getColor(R.color.text_color));
                imv_method1.setBackgroundResource(R.drawable.svg_bell_select);
                tv_method1.setTextColor(getResources().getColor(R.color.text_watchlist));
                imv_method2.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method2.setTextColor(getResources().getColor(R.color.text_color));
                imv_method3.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method3.setTextColor(getResources().getColor(R.color.text_color));
                imv_method4.setBackgroundResource(R.drawable.svg_ship_black);
                tv_method4.setTextColor(getResources().getColor(R.color.text_color));
                imv_method5.setBackgroundResource(R.drawable.svg_check_clipboard);
                tv_method5.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 2:
                imv_arrivel.setBackgroundResource(R.drawable.svg_box);
                tv_arrivel.setTextColor(getResources().getColor(R.color.text_color));
                imv_method0.setBackgroundResource(R.drawable.svg_clipboard);
                tv_method0.setTextColor(getResources().getColor(R.color.text_color));
                imv_method1.setBackgroundResource(R.drawable.svg_bell);
                tv_method1.setTextColor(getResources().getColor(R.color.text_color));
                imv_method2.setBackgroundResource(R.drawable.svg_money_check_select);
                tv_method2.setTextColor(getResources().getColor(R.color.text_watchlist));
                imv_method3.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method3.setTextColor(getResources().getColor(R.color.text_color));
                imv_method4.setBackgroundResource(R.drawable.svg_ship_black);
                tv_method4.setTextColor(getResources().getColor(R.color.text_color));
                imv_method5.setBackgroundResource(R.drawable.svg_check_clipboard);
                tv_method5.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 3:
                imv_arrivel.setBackgroundResource(R.drawable.svg_box);
                tv_arrivel.setTextColor(getResources().getColor(R.color.text_color));
                imv_method0.setBackgroundResource(R.drawable.svg_clipboard);
                tv_method0.setTextColor(getResources().getColor(R.color.text_color));
                imv_method1.setBackgroundResource(R.drawable.svg_bell);
                tv_method1.setTextColor(getResources().getColor(R.color.text_color));
                imv_method2.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method2.setTextColor(getResources().getColor(R.color.text_color));
                imv_method3.setBackgroundResource(R.drawable.svg_money_check_select);
                tv_method3.setTextColor(getResources().getColor(R.color.text_watchlist));
                imv_method4.setBackgroundResource(R.drawable.svg_ship_black);
                tv_method4.setTextColor(getResources().getColor(R.color.text_color));
                imv_method5.setBackgroundResource(R.drawable.svg_check_clipboard);
                tv_method5.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 4:
                imv_arrivel.setBackgroundResource(R.drawable.svg_box);
                tv_arrivel.setTextColor(getResources().getColor(R.color.text_color));
                imv_method0.setBackgroundResource(R.drawable.svg_clipboard);
                tv_method0.setTextColor(getResources().getColor(R.color.text_color));
                imv_method1.setBackgroundResource(R.drawable.svg_bell);
                tv_method1.setTextColor(getResources().getColor(R.color.text_color));
                imv_method2.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method2.setTextColor(getResources().getColor(R.color.text_color));
                imv_method3.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method3.setTextColor(getResources().getColor(R.color.text_color));
                imv_method4.setBackgroundResource(R.drawable.svg_ship_select);
                tv_method4.setTextColor(getResources().getColor(R.color.text_watchlist));
                imv_method5.setBackgroundResource(R.drawable.svg_check_clipboard);
                tv_method5.setTextColor(getResources().getColor(R.color.text_color));
                break;
        }
        // The shipment and done tabs look up the same recyclerView inside layout_method, so
        // whichever adapter was set last owns it.
        shipsea_recyclerView =  view.findViewById(R.id.recyclerView);
        shipsea_recyclerView.setNestedScrollingEnabled(false);

        sort_rl = view.findViewById(R.id.sort_rl);
        // The dialog is recreated on every visit, so the sort choice resets to the first entry
        // each time a shipment or done tab is opened.
        initSortDialog();

        // Uses the same clear-then-init order as the arrival tab. getShipseaDataInfo reads
        // shipsea_page and sort_str when the request is sent.
        if (checkLogin()) {
            clearShipseaData();
            initShipseaData();
            getShipseaDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Builds the sort dialog. The spinner shows labels from list_shipment_sea, while sort_str
     * takes the value at the same index in list_sort_shipment_sea, so both arrays must have
     * matching order and length.
     */
    private void initSortDialog() {
        sort_List = Arrays.asList(getResources().getStringArray(R.array.list_sort_shipment_sea));
        sort_str = sort_List.get(0);
        sort_dialog = new Dialog(this);
        sort_dialog.setContentView(R.layout.category_sort);
        sort_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        sort_input_spinner = sort_dialog.findViewById(R.id.input_spinner);
        sort_btn_search1 = sort_dialog.findViewById(R.id.btn_search);
        sort_btn_reset1 = sort_dialog.findViewById(R.id.btn_reset);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
                this, R.array.list_shipment_sea,
                android.R.layout.simple_spinner_dropdown_item);
        sort_input_spinner.setAdapter(adapter1);
        sort_input_spinner.setSelection(0);
        sort_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sort_str = sort_List.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sort_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting only changes the selection; the list is not reloaded until the search
                // button is pressed.
                sort_input_spinner.setSelection(0);
                sort_str = sort_List.get(0);
            }
        });

        sort_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin() && shipment_state == 5) {
                    // the done tab reloads its own list, which is not sorted
                    clearDoneseaData();
                    initDoneseaData();
                    getDoneseaDataInfo();
                } else if (checkLogin()) {
                    clearShipseaData();
                    initShipseaData();
                    getShipseaDataInfo();
                    getCountDataInfo();
                }
                // The dialog closes whether or not the user is logged in.
                sort_dialog.dismiss();
            }
        });

        sort_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_dialog.show();
            }
        });
    }

    /**
     * Follows the same rule as clearSeaData for the shipment lists. shipsea_recyclerAdapter exists
     * whenever these lists hold rows, because page 1 always builds it.
     */
    private void clearShipseaData() {
        if (shipsea_LocId_List != null && shipsea_LocId_List.size() > 0) {
            int size = shipsea_LocId_List.size();
            shipsea_LocId_List.clear();
            shipsea_TranType_List.clear();
            shipsea_Quantity_List.clear();
            shipsea_NotifiedTime_List.clear();
            shipsea_ShipTime_List.clear();
            shipsea_IsPaid_List.clear();
            shipsea_IsSend_List.clear();
            shipsea_IsNotified_List.clear();
            shipsea_state_List.clear();

            shipsea_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Installs fresh empty lists and sets page 1 with paging enabled. It must follow
     * clearShipseaData, so the removal is reported against the old lists.
     */
    private void initShipseaData() {
        shipsea_LocId_List = new ArrayList<>();
        shipsea_TranType_List = new ArrayList<>();
        shipsea_Quantity_List = new ArrayList<>();
        shipsea_NotifiedTime_List = new ArrayList<>();
        shipsea_ShipTime_List = new ArrayList<>();
        shipsea_IsPaid_List = new ArrayList<>();
        shipsea_IsSend_List = new ArrayList<>();
        shipsea_IsNotified_List = new ArrayList<>();
        shipsea_state_List = new ArrayList<>();
        shipsea_page = 1;
        shipsea_loading = true;
    }

    /**
     * Requests one page of shipments for the current shipment_state and sort_str. Both are read
     * when Volley builds the parameters, so they reflect their values at send time.
     */
    private void getShipseaDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        final StringRequest request = new StringRequest(Request.Method.POST, OOCLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Shipsea :  " + response);
                        BaseConfig.checkNeedLogin(ShipmentSeaActivity.this, response);

                        parseShipseaJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                String d = BaseConfig.getDate();
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id", id);
                params.put("page", String.valueOf(shipsea_page));
                // shipment_state 0 to 4 is sent as-is; for example, the second shipment tab sends
                // state 1.
                params.put("state", String.valueOf(shipment_state));
                params.put("tokon", d);
                params.put("sort", sort_str);

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + OOCLIST_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Appends one page of shipment rows to the nine parallel lists. A row missing any of the
     * fields throws, which ends parsing for that reply.
     */
    private void parseShipseaJson(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            // An empty page comes without "Ooc".
            JSONArray ja = new JSONArray(jo.optString("Ooc", "[]"));
            for (int i = 0; i < ja.length(); i++) {
                shipsea_LocId_List.add(ja.getJSONObject(i).getString("LocId"));
                shipsea_TranType_List.add(ja.getJSONObject(i).getString("TranType"));
                shipsea_Quantity_List.add(ja.getJSONObject(i).getString("Quantity"));
                shipsea_NotifiedTime_List.add(ja.getJSONObject(i).getString("NotifiedTime"));
                shipsea_ShipTime_List.add(ja.getJSONObject(i).getString("ShipTime"));
                shipsea_IsPaid_List.add(ja.getJSONObject(i).getString("IsPaid"));
                shipsea_IsSend_List.add(ja.getJSONObject(i).getString("IsSend"));
                shipsea_IsNotified_List.add(ja.getJSONObject(i).getString("IsNotified"));
                // The row's own state string is used only as the fallback state for the detail
                // screen.
                shipsea_state_List.add(ja.getJSONObject(i).getString("state"));
            }
            // Page 1 builds the adapter even when empty, so the list view the done tab shares
            // drops the other tab's rows and paging.
            if (shipsea_page == 1) {
                setShipseaRecyclerView();
            } else if (ja.length() > 0) {
                addShipseaRecyclerView(ja.length());
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Page 1 always builds a new layout manager and adapter here and takes over the shared scroll
     * listener for shipment paging.
     */
    private void setShipseaRecyclerView() {
        shipsea_mLayoutManager = new LinearLayoutManager(this);
        shipsea_recyclerView.setLayoutManager(shipsea_mLayoutManager);
        shipsea_recyclerAdapter = new ShipmentSeaActivity.RecyclerViewAdapter_Ship_Sea();
        shipsea_recyclerView.setAdapter(shipsea_recyclerAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 1000) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
                // Uses the same bottom test as the arrival list. shipsea_loading stays false after
                // a request until a later page brings rows.
                if (scrollY == v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()) {
                    if(shipsea_loading) {
                        shipsea_loading = false;
                        shipsea_page++;
                        getShipseaDataInfo();
                    }
                }
            }
        });
    }

    /**
     * For example, 15 rows after appending 5 notifies positions 10 to 14.
     */
    private void addShipseaRecyclerView(int added) {
        shipsea_recyclerAdapter.notifyItemRangeInserted(shipsea_LocId_List.size() - added, added);
        shipsea_loading = true;
    }

    /**
     * Binds shipment rows. The three flag lists hold "1" or "0" strings that drive the icons, the
     * progress text and which of the two buttons is shown.
     */
    public class RecyclerViewAdapter_Ship_Sea extends RecyclerView.Adapter<RecyclerViewAdapter_Ship_Sea.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView locid, tran_type, quantity, notified_time, ship_time, taiwan_send_tv, now_process;
            public AppCompatButton manage, manage2;
            public ImageView second_notify, second_check, taiwan_send;

            public ViewHolder(View itemView) {
                super(itemView);
                locid = itemView.findViewById(R.id.locid);
                tran_type = itemView.findViewById(R.id.tran_type);
                quantity = itemView.findViewById(R.id.quantity);
                notified_time = itemView.findViewById(R.id.notified_time);
                ship_time = itemView.findViewById(R.id.ship_time);
                manage = itemView.findViewById(R.id.manage);
                manage2 = itemView.findViewById(R.id.manage2);
                now_process = itemView.findViewById(R.id.now_process);
                second_check = itemView.findViewById(R.id.second_check);
                second_notify = itemView.findViewById(R.id.second_notify);
                taiwan_send = itemView.findViewById(R.id.taiwan_send);
                taiwan_send_tv = itemView.findViewById(R.id.taiwan_send_tv);
            }
        }

        // Create new views
        @Override
        public ShipmentSeaActivity.RecyclerViewAdapter_Ship_Sea.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shiplist_data_info2, parent, false);
            RecyclerViewAdapter_Ship_Sea.ViewHolder vh = new RecyclerViewAdapter_Ship_Sea.ViewHolder(view);
            return vh;
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(ShipmentSeaActivity.RecyclerViewAdapter_Ship_Sea.ViewHolder holder, final int position) {
            holder.taiwan_send_tv.setText(getString(R.string.shipment_list_title9));
            holder.locid.setText(shipsea_LocId_List.get(position));
            holder.tran_type.setText(shipsea_TranType_List.get(position));
            holder.quantity.setText(shipsea_Quantity_List.get(position));
            holder.notified_time.setText(shipsea_NotifiedTime_List.get(position));
            // Each icon shows only for the exact string "1"; any other value hides it.
            if (shipsea_IsNotified_List.get(position).equals("1"))
                holder.second_notify.setVisibility(View.VISIBLE);
            else
                holder.second_notify.setVisibility(View.GONE);

            if (shipsea_IsPaid_List.get(position).equals("1"))
                holder.second_check.setVisibility(View.VISIBLE);
            else
                holder.second_check.setVisibility(View.GONE);

            if (shipsea_IsSend_List.get(position).equals("1"))
                holder.taiwan_send.setVisibility(View.VISIBLE);
            else
                holder.taiwan_send.setVisibility(View.GONE);

            // org.json's getString turns a JSON null into the text "null", which is shown as a
            // hyphen.
            if (shipsea_ShipTime_List.get(position).equals("null"))
                holder.ship_time.setText(getString(R.string.hyphen));
            else
                holder.ship_time.setText(shipsea_ShipTime_List.get(position));

            // Cleared first because holders are recycled and the text below is set only for some
            // flag combinations.
            holder.now_process.setText("");
            if (shipsea_IsNotified_List.get(position).equals("1") && shipsea_IsPaid_List.get(position).equals("1") &&
                    shipsea_IsSend_List.get(position).equals("1"))
                holder.now_process.setText(getString(R.string.shipment_list_title9));

            // Rows that are notified but unpaid get the second button, which opens the second-pay
            // screen with a fixed state; every other row gets the detail button.
            if (shipsea_IsPaid_List.get(position).equals("0") && shipsea_IsNotified_List.get(position).equals("1")) {
                holder.now_process.setText(getString(R.string.shipment_list_title6_2));
                holder.manage.setVisibility(View.GONE);
                holder.manage2.setVisibility(View.VISIBLE);
                holder.manage2.setText(getString(R.string.shipment_list_hint1));
                holder.manage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShipmentSeaActivity.this, ItemSeaSecondPayActivity.class);
                        intent.putExtra("loc", shipsea_LocId_List.get(position));
                        intent.putExtra("state", "32");
                        startActivity(intent);
                    }
                });
            } else {
                holder.manage2.setVisibility(View.GONE);
                holder.manage.setVisibility(View.VISIBLE);
                holder.manage.setText(getString(R.string.shipment_list_hint2));
                holder.manage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShipmentSeaActivity.this, ItemSeaDetailActivity.class);
                        intent.putExtra("loc", shipsea_LocId_List.get(position));

                        // Picks the state string from the three flags, read as notified, paid,
                        // sent: 0,0,0 gives 31, 1,1,0 gives 33 and 1,1,1 gives 34. Any other mix
                        // falls back to the row's own state from the server.
                        String state = "";
                        if (shipsea_IsNotified_List.get(position).equals("0") && shipsea_IsPaid_List.get(position).equals("0") &&
                                shipsea_IsSend_List.get(position).equals("0"))
                            state = "31";
                        else if (shipsea_IsNotified_List.get(position).equals("1") && shipsea_IsPaid_List.get(position).equals("0") &&
                                shipsea_IsSend_List.get(position).equals("0"))
                            state = "32";
                        else if (shipsea_IsNotified_List.get(position).equals("1") && shipsea_IsPaid_List.get(position).equals("1") &&
                                shipsea_IsSend_List.get(position).equals("0"))
                            state = "33";
                        else if (shipsea_IsNotified_List.get(position).equals("1") && shipsea_IsPaid_List.get(position).equals("1") &&
                                shipsea_IsSend_List.get(position).equals("1"))
                            state = "34";
                        else
                            state = shipsea_state_List.get(position);
                        intent.putExtra("state", state);
                        startActivity(intent);
                    }
                });
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return shipsea_LocId_List.size();
        }
    }

    //海運已完成
    private void initDoneseaView(View view) {
        // Shows the done tab with the sixth tab highlighted, rebuilds the sort dialog, and reloads
        // page 1 of finished shipments plus the tab counts. It shares layout_method's recyclerView
        // with the shipment tabs.
        layout_arrival.setVisibility(View.GONE);
        layout_method.setVisibility(View.VISIBLE);
        imv_arrivel.setBackgroundResource(R.drawable.svg_box);
        tv_arrivel.setTextColor(getResources().getColor(R.color.text_color));
        imv_method0.setBackgroundResource(R.drawable.svg_clipboard);
        tv_method0.setTextColor(getResources().getColor(R.color.text_color));
        imv_method1.setBackgroundResource(R.drawable.svg_bell);
        tv_method1.setTextColor(getResources().getColor(R.color.text_color));
        imv_method2.setBackgroundResource(R.drawable.svg_money_check_black);
        tv_method2.setTextColor(getResources().getColor(R.color.text_color));
        imv_method3.setBackgroundResource(R.drawable.svg_money_check_black);
        tv_method3.setTextColor(getResources().getColor(R.color.text_color));
        imv_method4.setBackgroundResource(R.drawable.svg_ship_black);
        tv_method4.setTextColor(getResources().getColor(R.color.text_color));
        imv_method5.setBackgroundResource(R.drawable.svg_check_clipboard_select);
        tv_method5.setTextColor(getResources().getColor(R.color.text_watchlist));

        donesea_recyclerView = view.findViewById(R.id.recyclerView);
        donesea_recyclerView.setNestedScrollingEnabled(false);

        sort_rl = view.findViewById(R.id.sort_rl);
        // The dialog's search button reloads this list when shipment_state is 5;
        // getDoneseaDataInfo does not send the chosen sort.
        initSortDialog();

        if (checkLogin()) {
            clearDoneseaData();
            initDoneseaData();
            getDoneseaDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Empties the done lists and reports the removal to the adapter; it does nothing when the
     * lists are null or empty.
     */
    private void clearDoneseaData() {
        if (donesea_LocId_List != null && donesea_LocId_List.size() > 0) {
            int size = donesea_LocId_List.size();
            donesea_LocId_List.clear();
            donesea_TranType_List.clear();
            donesea_Quantity_List.clear();
            donesea_NotifiedTime_List.clear();
            donesea_ShipTime_List.clear();
            donesea_IsPaid_List.clear();
            donesea_IsSend_List.clear();
            donesea_IsNotified_List.clear();

            donesea_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void initDoneseaData() {
        donesea_LocId_List = new ArrayList<>();
        donesea_TranType_List = new ArrayList<>();
        donesea_Quantity_List = new ArrayList<>();
        donesea_NotifiedTime_List = new ArrayList<>();
        donesea_ShipTime_List = new ArrayList<>();
        donesea_IsPaid_List = new ArrayList<>();
        donesea_IsSend_List = new ArrayList<>();
        donesea_IsNotified_List = new ArrayList<>();
        donesea_page = 1;
        donesea_loading = true;
    }

    /**
     * Requests one page of finished shipments with a fixed state of "5", regardless of
     * shipment_state.
     */
    private void getDoneseaDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        final StringRequest request = new StringRequest(Request.Method.POST, OOCLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Donesea :  " + response);
                        BaseConfig.checkNeedLogin(ShipmentSeaActivity.this, response);

                        parseDoneseaJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                String d = BaseConfig.getDate();
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id", id);
                params.put("page", String.valueOf(donesea_page));
                params.put("state", "5");
                params.put("tokon", d);

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + OOCLIST_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Parses the same way as the shipment tab, without the state field. Page 1 always builds the
     * adapter, even when empty; later pages only notify when they bring rows.
     */
    private void parseDoneseaJson(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = new JSONArray(jo.optString("Ooc", "[]"));
            for (int i = 0; i < ja.length(); i++) {
                donesea_LocId_List.add(ja.getJSONObject(i).getString("LocId"));
                donesea_TranType_List.add(ja.getJSONObject(i).getString("TranType"));
                donesea_Quantity_List.add(ja.getJSONObject(i).getString("Quantity"));
                donesea_NotifiedTime_List.add(ja.getJSONObject(i).getString("NotifiedTime"));
                donesea_ShipTime_List.add(ja.getJSONObject(i).getString("ShipTime"));
                donesea_IsPaid_List.add(ja.getJSONObject(i).getString("IsPaid"));
                donesea_IsSend_List.add(ja.getJSONObject(i).getString("IsSend"));
                donesea_IsNotified_List.add(ja.getJSONObject(i).getString("IsNotified"));
            }
            if (donesea_page == 1) {
                setDoneseaRecyclerView();
            } else if (ja.length() > 0) {
                addDoneseaRecyclerView(ja.length());
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Takes over the shared scroll listener, so scrolling to the bottom now pages the done list.
     */
    private void setDoneseaRecyclerView() {
        donesea_mLayoutManager = new LinearLayoutManager(this);
        donesea_recyclerView.setLayoutManager(donesea_mLayoutManager);
        donesea_recyclerAdapter = new ShipmentSeaActivity.RecyclerViewAdapter_Done_Sea();
        donesea_recyclerView.setAdapter(donesea_recyclerAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 1000) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
                if (scrollY == v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()) {
                    if(donesea_loading) {
                        donesea_loading = false;
                        donesea_page++;
                        getDoneseaDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Announces only the appended range and lets the next scroll to the bottom load another page.
     */
    private void addDoneseaRecyclerView(int added) {
        donesea_recyclerAdapter.notifyItemRangeInserted(donesea_LocId_List.size() - added, added);
        donesea_loading = true;
    }

    /**
     * Binds finished shipment rows. Unlike the shipment adapter, it always shows the same progress
     * text and the same detail button.
     */
    public class RecyclerViewAdapter_Done_Sea extends RecyclerView.Adapter<RecyclerViewAdapter_Done_Sea.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView locid, tran_type, quantity, notified_time, ship_time, taiwan_send_tv, now_process;
            public AppCompatButton manage, manage2;
            public ImageView second_notify, second_check, taiwan_send;

            public ViewHolder(View itemView) {
                super(itemView);
                locid = itemView.findViewById(R.id.locid);
                tran_type = itemView.findViewById(R.id.tran_type);
                quantity = itemView.findViewById(R.id.quantity);
                notified_time = itemView.findViewById(R.id.notified_time);
                ship_time = itemView.findViewById(R.id.ship_time);
                manage2 = itemView.findViewById(R.id.manage2);
                now_process = itemView.findViewById(R.id.now_process);
                manage = itemView.findViewById(R.id.manage);
                second_check = itemView.findViewById(R.id.second_check);
                second_notify = itemView.findViewById(R.id.second_notify);
                taiwan_send = itemView.findViewById(R.id.taiwan_send);
                taiwan_send_tv = itemView.findViewById(R.id.taiwan_send_tv);
            }
        }

        // Create new views
        @Override
        public ShipmentSeaActivity.RecyclerViewAdapter_Done_Sea.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shiplist_data_info2, parent, false);
            RecyclerViewAdapter_Done_Sea.ViewHolder vh = new RecyclerViewAdapter_Done_Sea.ViewHolder(view);
            return vh;
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(ShipmentSeaActivity.RecyclerViewAdapter_Done_Sea.ViewHolder holder, final int position) {
            holder.locid.setText(donesea_LocId_List.get(position));
            holder.tran_type.setText(donesea_TranType_List.get(position));
            holder.notified_time.setText(donesea_NotifiedTime_List.get(position));
            // The quantity is wrapped in the total prefix and suffix strings here, while the
            // shipment tab shows the bare number.
            holder.quantity.setText(getString(R.string.notice_total) + donesea_Quantity_List.get(position) + getString(R.string.notice_total2));
            if (donesea_ShipTime_List.get(position).equals("null"))
                holder.ship_time.setText(getString(R.string.hyphen));
            else
                holder.ship_time.setText(donesea_ShipTime_List.get(position));
            if (donesea_IsNotified_List.get(position).equals("1"))
                holder.second_notify.setVisibility(View.VISIBLE);
            else
                holder.second_notify.setVisibility(View.GONE);

            if (donesea_IsPaid_List.get(position).equals("1"))
                holder.second_check.setVisibility(View.VISIBLE);
            else
                holder.second_check.setVisibility(View.GONE);
            if (donesea_IsSend_List.get(position).equals("1"))
                holder.taiwan_send.setVisibility(View.VISIBLE);
            else
                holder.taiwan_send.setVisibility(View.GONE);
            holder.now_process.setText(getString(R.string.shipment_list_title10));
            // Only manage is set up here; manage2's visibility is left as the layout inflates it.
            holder.manage.setText(getString(R.string.bid_wonlist_detail));
            holder.manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShipmentSeaActivity.this, ItemSeaDetailActivity.class);
                    intent.putExtra("loc", donesea_LocId_List.get(position));
                    // Every done row opens the detail screen with the fixed state 48.
                    intent.putExtra("state", "48");
                    startActivity(intent);
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return donesea_LocId_List.size();
        }
    }

    /**
     * Checks a zero-card payment for order_id with a GET request. Code "0" shows a success toast
     * and switches to shipment state 3; any other code shows the server's msg; a network error
     * shows a generic error toast.
     */
    private void getZeroCardCheckDataInfo(final String order_id) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        final StringRequest request = new StringRequest(Request.Method.GET, ZERO_CARD_URL+"?order_id="+order_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "ZERO_CARD_URL : "+ZERO_CARD_URL+"?order_id="+order_id+" \nresponse Zero Card Pay :  " + response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getString("code").equals("0")) {
                                Toast.makeText(ShipmentSeaActivity.this, "" + getString(R.string.zero_card_hint10), Toast.LENGTH_LONG).show();
                                shipment_state = 3;
                                initShipseaView(layout_method);
                            } else
                                Toast.makeText(ShipmentSeaActivity.this, getString(R.string.zero_card_hint5) + jo.get("msg"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(ShipmentSeaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);

        // The stored flag is cleared as soon as the request is queued, not when it answers, so
        // each time the flag is set leads to exactly one check, even if the request fails.
        getSharedPreferences(DATA, MODE_PRIVATE).edit().putBoolean(ZERO_CARD_CHECK, false).apply();
    }

    /**
     * Counts the checked rows and shows the number after the notice label; three checked rows
     * append (3), and with none checked the bare label is shown.
     */
    private void setNoticeCount() {
        int count = 0;
        for (int index = 0; index < sea_checkbox.size(); index++) {
            if (sea_checkbox.get(index))
                count++;
        }

        if (count > 0)
            sea_btn_notice.setText(getString(R.string.notice_shipment) + "(" + count + ")");
        else
            sea_btn_notice.setText(getString(R.string.notice_shipment));
    }

    /**
     * Runs on every return to the screen, including right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Reloads the shipment list for the current shipment_state even if another tab is showing.
        // The flag is cleared whether or not the reload ran.
        if (reload_shiplistsea) {
            if (checkLogin()) {
                clearShipseaData();
                initShipseaData();
                getShipseaDataInfo();
                getCountDataInfo();
            }
            reload_shiplistsea = false;
        }

        // Same pattern for the arrival list: reload from page 1 plus the counts when logged in,
        // then clear the flag.
        if (reload_sea) {
            if (checkLogin()) {
                clearSeaData();
                initSeaData();
                getSeaDataInfo();
                getCountDataInfo();
            }
            reload_sea = false;
        }

        // The preference reads are wrapped, so a stored value of the wrong type only logs instead
        // of failing the resume.
        try {
            SharedPreferences sp = getSharedPreferences(DATA, MODE_PRIVATE);
            boolean isCheck = sp.getBoolean(ZERO_CARD_CHECK, false);
            if (isCheck) {
                String order_id = sp.getString(ZERO_CARD_ORDER_ID, "");
                getZeroCardCheckDataInfo(order_id);
            }
        } catch (Exception e) {
            Log.i(TAG, "zero card resume Exception " + e);
        }
    }
}
