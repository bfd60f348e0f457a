/*
 * Runs a shipment screen with two modes: an arrival tab that pages through received item rows, and
 * seven state tabs that page through shipment records with a chosen sort. On the arrival tab the
 * user can tick rows and send them on as a notice request. The integer function picks the tab.
 * initDetailView repaints the tab strip and swaps the visible layout; once checkLogin has stored
 * the user id, it resets that tab's parallel lists and fires a page-1 fetch plus a tab-count
 * fetch. Responses fill parallel string lists indexed by row, which the two inner adapters read
 * directly by position. A listener on the shared NestedScrollView asks for the next page when the
 * bottom is reached. onResume reacts to public static flags and a stored preference: it can finish
 * the screen, reload a tab or run a zero-card check.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import tw.com.telnotor.android.ItemChangeActivity;
import tw.com.telnotor.android.ItemDetailListActivity;
import tw.com.telnotor.android.ItemNoticeActivity;
import tw.com.telnotor.android.ItemOrderListActivity;
import tw.com.telnotor.android.ItemSecondPayActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.ebay.EbayItemDetailListActivity;
import tw.com.telnotor.jpshopping.JpOrderTrackActivity;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NavigationBarUtillity;

public class ShipmentActivity extends AppCompatActivity {
    /**
     * Tab-strip labels and header views. getCountDataInfo rewrites the tv_* labels with counts,
     * and initDetailView switches their colours between the selected and plain look.
     */
    private TextView back,
            history_tv,
            btn_reset1,
            count_tv1,
            count_tv2,
            tv_arrivel,
            tv_method0, tv_method1, tv_method3, tv_method4, tv_method5, tv_method6, tv_method7;
    /**
     * Clickable tab cells, header rows and the sort row. The list_all and list_cancel rows belong
     * to the arrival layout, and sort_rl belongs to the state layout.
     */
    private RelativeLayout shipment_arrivel,
            shipment_method0, shipment_method1, shipment_method3, shipment_method4, shipment_method5, shipment_method6, shipment_method7,
            sort_rl,
            list_all,
            list_cancel;
    /**
     * The two content layouts. Exactly one is visible at a time, chosen by initDetailView.
     */
    private LinearLayout layout_arrival, layout_method;
    private ImageView imv_arrivel,
            imv_method0, imv_method1, imv_method3, imv_method4, imv_method5, imv_method6, imv_method7;
    /**
     * btn_search1 belongs to the sort dialog. btn_notice sits in the arrival layout and shows the
     * ticked-row count set by setNoticeCount.
     */
    private AppCompatButton btn_search1,
            btn_notice;

    /*Arrival*/
    private LinearLayoutManager arrival_mLayoutManager;
    /**
     * The arrival list view, looked up inside layout_arrival on each arrival-tab build, because
     * the state layout also holds a view with the same id.
     */
    private RecyclerView arrival_recyclerView;
    /**
     * Created by setArrivalRecyclerView on a page-1 load with rows. clearArrivalData and the
     * select-all and clear buttons call it once rows exist.
     */
    private RecyclerView.Adapter arrival_recyclerAdapter;
    /**
     * Per-row arrival data kept as parallel lists. The adapter reads every list at the same
     * position, so they must stay the same length as arrival_Title_List, which sets the row count.
     */
    private List<String> arrival_Title_List,
            arrival_SellerId_List,
            arrival_Img_List,
            arrival_BcaId_List,
            arrival_ItemId_List,
            arrival_PackingId_List,
            arrival_WonPirce_List,
            arrival_WonPirceTw_List,
            arrival_WarehousingDate_List,
            arrival_WarehousingDay_List,
            arrival_memo_List;
    private static final String TAG = "telnotor_debug";
    /**
     * Endpoint for arrival rows. It is built from BaseConfig.getDomain() once, when the class
     * loads.
     */
    private static String ARRIVAL_URL = BaseConfig.getDomain()+"/app/config/yahoo/won_rcv.php";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * User id copied from preferences by checkLogin. Each request's getParams reads it, so a
     * successful checkLogin must come before any fetch.
     */
    private String id;
    /**
     * Endpoint for the shipment records shown on the state tabs.
     */
    private static String LOCLIST_URL = BaseConfig.getDomain()+"/app/config/tw_rcv/loclist.php";
    /**
     * Endpoint returning the count shown beside each tab label.
     */
    private static String INFO_COUNT_URL  = BaseConfig.getDomain()+"/app/config/info_count.php";
    /**
     * True while the arrival list may request another page. The scroll listener clears it before a
     * fetch, and addArrivalRecyclerView sets it again only after that page added rows, so an empty
     * page ends paging.
     */
    private boolean arrival_loading = true;
    /**
     * Tick state for each arrival row, parallel to the arrival lists. coin rows start ticked and
     * Item rows start unticked.
     */
    private List<Boolean> arrival_checkbox = new ArrayList<>();
    /**
     * arrival_page is the next arrival page to request, starting at 1. shipment_state is the state
     * sent with shipment requests, set from function in initDetailView: function 1 gives 0,
     * function 2 gives 1, and functions 3 to 7 give 3 to 7.
     */
    private int arrival_page = 1, shipment_state = 0;
    /**
     * The one scroll container for both tabs. Each list setup installs its own scroll listener
     * here, replacing the previous one.
     */
    private NestedScrollView nestedScrollView;
    private FloatingActionButton fab;
    /**
     * Price format with thousands commas and no fraction; for example 12345.6 is shown as 12,346.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * Public static flags that onResume reads and resets. finish_shipment_activity closes the
     * screen, and reload_shiplist and reload_arr refetch a tab from page 1. Being static, they are
     * shared by every instance of this class.
     */
    public static Boolean finish_shipment_activity = false,reload_shiplist = false,reload_arr = false;
    /*shiplist*/
    private RecyclerView shiplist_recyclerView;
    private RecyclerView.Adapter shiplist_recyclerAdapter;
    private LinearLayoutManager shiplist_mLayoutManager;
    /**
     * Per-row shipment data as parallel lists. The ship adapter reads them all by position and
     * takes its row count from shiplist_LocId_List.
     */
    private List<String> shiplist_LocId_List,
            shiplist_TranType_List,
            shiplist_Quantity_List,
            shiplist_NotifiedTime_List,
            shiplist_ShipTime_List,
            shiplist_IsPaid_List,
            shiplist_IsSend_List,
            shiplist_IsNotified_List,
            shiplist_state_List,
            shiplist_IsChange_List;
    /**
     * Same paging guard as arrival_loading, but for the state-tab list.
     */
    private boolean shiplist_loading = true;
    /**
     * Next shipment page to request; reset to 1 by initShiplistData.
     */
    private int shiplist_page = 1;
    /**
     * Rebuilt by initSortDialog on every state-tab build.
     */
    private Dialog sort_dialog;
    private Spinner sort_input_spinner;
    /**
     * Values sent as the sort parameter, indexed by the spinner position.
     */
    private List<String> sort_List;
    /**
     * Current sort value. It starts as the first entry and changes on spinner selection or reset.
     */
    private String sort_str;
    private RelativeLayout history_rl;
    /**
     * function selects the tab: 0 is arrival and 1 to 7 are the state tabs. Both function and from
     * come from the launching intent; from is passed unchanged to the history screen.
     */
    private int function = 0,from = 0;
    /**
     * Preference keys in the TELNOTOR file. While ZERO_CARD_CHECK is true, onResume sends the
     * stored ZERO_CARD_ORDER_ID to the zero-card check.
     */
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK", ZERO_CARD_ORDER_ID ="ZERO_CARD_ORDER_ID";
    /**
     * GET endpoint used by getZeroCardCheckDataInfo, with order_id appended as a query parameter.
     */
    private static String ZERO_CARD_URL = BaseConfig.getDomain()+"/config/apis/class/zero_card/zero_card_display.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment);
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        // Missing extras or missing keys fall back to 0, which opens the arrival tab.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            function = bundle.getInt("function", 0);
            from = bundle.getInt("from", 0);
        }
        // initView must run before initDetailView, because initDetailView repaints the tab views
        // that initView looks up.
        initView();
        initDetailView(function);

    }

    /**
     * Looks up the tab strip and wires each tab cell to store its index in function and rebuild
     * through initDetailView. It also wires the back button and the scroll-to-top button.
     */
    private void initView() {
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        layout_arrival = (LinearLayout) findViewById(R.id.layout_arrival);
        layout_method = (LinearLayout) findViewById(R.id.layout_method);
        shipment_arrivel = (RelativeLayout) findViewById(R.id.shipment_arrivel);
        shipment_method0 = (RelativeLayout) findViewById(R.id.shipment_method0);
        shipment_method1 = (RelativeLayout) findViewById(R.id.shipment_method1);
        shipment_method3 = (RelativeLayout) findViewById(R.id.shipment_method3);
        shipment_method4 = (RelativeLayout) findViewById(R.id.shipment_method4);
        shipment_method5 = (RelativeLayout) findViewById(R.id.shipment_method5);
        shipment_method6 = (RelativeLayout) findViewById(R.id.shipment_method6);
        shipment_method7 = (RelativeLayout) findViewById(R.id.shipment_method7);

        imv_arrivel = (ImageView) findViewById(R.id.imv_arrivel);
        imv_method0 = (ImageView) findViewById(R.id.imv_method0);
        imv_method1 = (ImageView) findViewById(R.id.imv_method1);
        imv_method3 = (ImageView) findViewById(R.id.imv_method3);
        imv_method4 = (ImageView) findViewById(R.id.imv_method4);
        imv_method5 = (ImageView) findViewById(R.id.imv_method5);
        imv_method6 = (ImageView) findViewById(R.id.imv_method6);
        imv_method7 = (ImageView) findViewById(R.id.imv_method7);

        tv_arrivel = (TextView) findViewById(R.id.tv_arrivel);
        tv_method0 = (TextView) findViewById(R.id.tv_method0);
        tv_method1 = (TextView) findViewById(R.id.tv_method1);
        tv_method3 = (TextView) findViewById(R.id.tv_method3);
        tv_method4 = (TextView) findViewById(R.id.tv_method4);
        tv_method5 = (TextView) findViewById(R.id.tv_method5);
        tv_method6 = (TextView) findViewById(R.id.tv_method6);
        tv_method7 = (TextView) findViewById(R.id.tv_method7);

        // Every tab click writes function before the rebuild, so the field always names the tab on
        // screen.
        shipment_arrivel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function = 0;
                initDetailView(function);
            }
        });
        shipment_method0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function = 1;
                initDetailView(function);
            }
        });
        shipment_method1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function = 2;
                initDetailView(function);
            }
        });
        shipment_method3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function = 3;
                initDetailView(function);
            }
        });
        shipment_method4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function = 4;
                initDetailView(function);
            }
        });
        shipment_method5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function = 5;
                initDetailView(function);
            }
        });
        shipment_method6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function = 6;
                initDetailView(function);
            }
        });
        shipment_method7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function = 7;
                initDetailView(function);
            }
        });

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button scrolls the shared container back to the top. The list scroll listeners show
        // it only past 1000 px.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.scrollTo(0, 0);
            }
        });

        new NavigationBarUtillity(ShipmentActivity.this, 5);
    }

    /**
     * Repaints the tab strip for the given function, shows the matching layout and, when logged
     * in, restarts that tab's data from page 1. It runs on every tab click and on zero-card
     * success, so it rebinds its listeners and rebuilds the sort dialog each time.
     */
    private void initDetailView(int function) {
        if (function == 0) {
            // On the arrival tab, the arrival icon gets the selected look and every state tab is
            // set plain here, because the state-tab repaint below runs only when function is
            // greater than 0.
            imv_arrivel.setBackgroundResource(R.drawable.svg_box_select);
            tv_arrivel.setTextColor(getResources().getColor(R.color.text_watchlist));

            imv_method0.setBackgroundResource(R.drawable.svg_clipboard);
            tv_method0.setTextColor(getResources().getColor(R.color.text_color));

            imv_method1.setBackgroundResource(R.drawable.svg_bell);
            tv_method1.setTextColor(getResources().getColor(R.color.text_color));

            imv_method3.setBackgroundResource(R.drawable.svg_money_check_black);
            tv_method3.setTextColor(getResources().getColor(R.color.text_color));

            imv_method4.setBackgroundResource(R.drawable.svg_money_check_black);
            tv_method4.setTextColor(getResources().getColor(R.color.text_color));

            imv_method5.setBackgroundResource(R.drawable.svg_store);
            tv_method5.setTextColor(getResources().getColor(R.color.text_color));

            imv_method6.setBackgroundResource(R.drawable.svg_truck_black);
            tv_method6.setTextColor(getResources().getColor(R.color.text_color));

            imv_method7.setBackgroundResource(R.drawable.svg_check_clipboard);
            tv_method7.setTextColor(getResources().getColor(R.color.text_color));

            layout_arrival.setVisibility(View.VISIBLE);
            layout_method.setVisibility(View.GONE);

            // The lookup is scoped to layout_arrival because both layouts hold a recyclerView id.
            arrival_recyclerView = (RecyclerView) layout_arrival.findViewById(R.id.recyclerView);
            arrival_recyclerView.setNestedScrollingEnabled(false);

            // clearArrivalData empties the old lists and reports the removed rows to the adapter.
            // initArrivalData then installs fresh empty lists, and page 1 is fetched together with
            // the tab counts. If login fails, the old rows stay.
            if (checkLogin()) {
                clearArrivalData();
                initArrivalData();
                getArrivalDataInfo();
                getCountDataInfo();
            }

            list_all = (RelativeLayout) layout_arrival.findViewById(R.id.list_all);
            list_cancel = (RelativeLayout) layout_arrival.findViewById(R.id.list_cancel);
            btn_notice = (AppCompatButton) layout_arrival.findViewById(R.id.btn_notice);
            count_tv1 = (TextView) layout_arrival.findViewById(R.id.count_tv1);
            count_tv2 = (TextView) layout_arrival.findViewById(R.id.count_tv2);

            // Select-all ticks every arrival row, redraws the list and updates the button count.
            // It does nothing while the list is empty.
            list_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrival_checkbox.size() > 0) {
                        Collections.fill(arrival_checkbox, true);
                        arrival_recyclerAdapter.notifyDataSetChanged();
                        setNoticeCount();
                    }
                }
            });

            // Clear-all unticks every row. Like select-all, it needs the adapter, which exists
            // once rows exist.
            list_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrival_checkbox.size() > 0) {
                        Collections.fill(arrival_checkbox, false);
                        arrival_recyclerAdapter.notifyDataSetChanged();
                        setNoticeCount();
                    }
                }
            });

            // Groups the ticked rows by the prefix parseArrivalJson put on their ids. The checks
            // run in order: tjs, then tjl, then te. Anything else counts as a plain BcaId.
            btn_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String select_str = "";
                    List<String> select_list = new ArrayList<String>();
                    List<String> select_list_tjs = new ArrayList<String>();
                    List<String> select_list_tjl = new ArrayList<String>();
                    List<String> select_list_te = new ArrayList<String>();
                    for (int i = 0; i < arrival_checkbox.size(); i++) {
                        if (arrival_checkbox.get(i)) {
                            if (arrival_BcaId_List.get(i).contains("tjs"))
                                select_list_tjs.add(arrival_BcaId_List.get(i));
                            else if (arrival_BcaId_List.get(i).contains("tjl"))
                                select_list_tjl.add(arrival_BcaId_List.get(i));
                            else if (arrival_BcaId_List.get(i).contains("te"))
                                select_list_te.add(arrival_BcaId_List.get(i));
                            else
                            select_list.add(arrival_BcaId_List.get(i));
                        }
                    }
                    // Each prefixed group is sent as its list text with the prefix removed, and
                    // the two replace calls drop the quotes around that text so it reads as an
                    // array. For example, ids tjs12 and tjs15 become [12, 15], and {"buy_id":"[12,
                    // 15]"} becomes {"buy_id":[12, 15]}.
                    JSONObject json = new JSONObject();
                    try {
                        if (select_list.size() > 0)
                            json.put("bca_id", select_list);
                        if (select_list_tjs.size() > 0)
                            json.put("buy_id", select_list_tjs.toString().replace("tjs", ""));
                        if (select_list_tjl.size() > 0)
                            json.put("selection_id", select_list_tjl.toString().replace("tjl", ""));
                        if (select_list_te.size() > 0)
                            json.put("ebay_id", select_list_te.toString().replace("te", ""));
                        select_str = json.toString();
                        select_str = select_str.replace("\"[", "[");
                        select_str = select_str.replace("]\"", "]");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty object prints as {}, two characters long, which means nothing was
                    // ticked. In that case a hint shows instead of opening ItemNoticeActivity.
                    if (select_str.length() == 2) {
                        Toast.makeText(ShipmentActivity.this, getString(R.string.shipment_hint2), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(ShipmentActivity.this, ItemNoticeActivity.class);
                        intent.putExtra("select_id", select_str);
                        startActivity(intent);
                    }
                }
            });
        } else {
            // On any state tab, the arrival icon and label go back to the plain look.
            imv_arrivel.setBackgroundResource(R.drawable.svg_box);
            tv_arrivel.setTextColor(getResources().getColor(R.color.text_color));
        }
        // Only the tab equal to function gets the selected look and sets shipment_state. Every
        // other state tab is repainted plain, so switching between state tabs leaves one
        // highlight.
        if (function > 0) {
            if (function == 1) {
                shipment_state = 0;
                imv_method0.setBackgroundResource(R.drawable.svg_clipboard_select);
                tv_method0.setTextColor(getResources().getColor(R.color.text_watchlist));
            } else {
                imv_method0.setBackgroundResource(R.drawable.svg_clipboard);
                tv_method0.setTextColor(getResources().getColor(R.color.text_color));
            }
            if (function == 2) {
                shipment_state = 1;
                imv_method1.setBackgroundResource(R.drawable.svg_bell_select);
                tv_method1.setTextColor(getResources().getColor(R.color.text_watchlist));
            } else {
                imv_method1.setBackgroundResource(R.drawable.svg_bell);
                tv_method1.setTextColor(getResources().getColor(R.color.text_color));
            }
            if (function == 3) {
                shipment_state = 3;
                imv_method3.setBackgroundResource(R.drawable.svg_money_check_select);
                tv_method3.setTextColor(getResources().getColor(R.color.text_watchlist));
            } else {
                imv_method3.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method3.setTextColor(getResources().getColor(R.color.text_color));
            }
            if (function == 4) {
                shipment_state = 4;
                imv_method4.setBackgroundResource(R.drawable.svg_money_check_select);
                tv_method4.setTextColor(getResources().getColor(R.color.text_watchlist));
            } else {
                imv_method4.setBackgroundResource(R.drawable.svg_money_check_black);
                tv_method4.setTextColor(getResources().getColor(R.color.text_color));
            }
            if (function == 5) {
                shipment_state = 5;
                imv_method5.setBackgroundResource(R.drawable.svg_store_select);
                tv_method5.setTextColor(getResources().getColor(R.color.text_watchlist));
            } else {
                imv_method5.setBackgroundResource(R.drawable.svg_store);
                tv_method5.setTextColor(getResources().getColor(R.color.text_color));
            }
            if (function == 6) {
                shipment_state = 6;
                imv_method6.setBackgroundResource(R.drawable.svg_truck_select);
                tv_method6.setTextColor(getResources().getColor(R.color.text_watchlist));
            } else {
                imv_method6.setBackgroundResource(R.drawable.svg_truck_black);
                tv_method6.setTextColor(getResources().getColor(R.color.text_color));
            }
            if (function == 7) {
                shipment_state = 7;
                imv_method7.setBackgroundResource(R.drawable.svg_check_clipboard_select);
                tv_method7.setTextColor(getResources().getColor(R.color.text_watchlist));
            } else {
                imv_method7.setBackgroundResource(R.drawable.svg_check_clipboard);
                tv_method7.setTextColor(getResources().getColor(R.color.text_color));
            }

            layout_arrival.setVisibility(View.GONE);
            layout_method.setVisibility(View.VISIBLE);
            // The history row and link are looked up in layout_method and forced visible on each
            // state-tab build.
            history_rl = (RelativeLayout) layout_method.findViewById(R.id.history_rl);
            history_rl.setVisibility(View.VISIBLE);
            history_tv = (TextView) layout_method.findViewById(R.id.history_tv);
            history_tv.setVisibility(View.VISIBLE);
            // History opens only after a fresh checkLogin and carries from through unchanged.
            history_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkLogin()) {
                        Intent intent = new Intent(ShipmentActivity.this, ShipmentHistoryActivity.class);
                        intent.putExtra("from", from);
                        startActivity(intent);
                    }
                }
            });
            sort_rl = (RelativeLayout) layout_method.findViewById(R.id.sort_rl);
            // This must come after sort_rl is found, since initSortDialog attaches the click that
            // opens the dialog. It also resets sort_str to the first entry, so a tab switch drops
            // the earlier sort.
            initSortDialog();
            shiplist_recyclerView = (RecyclerView) layout_method.findViewById(R.id.recyclerView);
            shiplist_recyclerView.setNestedScrollingEnabled(false);


            // Same reset-then-fetch order as the arrival tab. shipment_state is already set above,
            // so page 1 is requested for the chosen state.
            if(checkLogin()) {
                clearShiplistData();
                initShiplistData();
                getShiplistDataInfo();
                getCountDataInfo();
            }
        }
    }

    /**
     * Builds a new sort dialog from category_sort. A spinner pick only records sort_str; nothing
     * is fetched until the search button is pressed.
     */
    private void initSortDialog() {
        // The spinner shows list_shipment while the values sent come from list_sort_shipment at
        // the same position. The two arrays must have the same order and length, or a position
        // past the end of sort_List throws.
        sort_List = Arrays.asList(getResources().getStringArray(R.array.list_sort_shipment));
        sort_str = sort_List.get(0);
        sort_dialog = new Dialog(this);
        sort_dialog.setContentView(R.layout.category_sort);
        // The dialog window background is made transparent so only the layout's own drawing shows.
        sort_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        sort_input_spinner = (Spinner) sort_dialog.findViewById(R.id.input_spinner);
        btn_search1 = (AppCompatButton) sort_dialog.findViewById(R.id.btn_search);
        btn_reset1 = (TextView) sort_dialog.findViewById(R.id.btn_reset);

        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.list_shipment, android.R.layout.simple_spinner_dropdown_item);
        sort_input_spinner.setAdapter(adapter3);
        sort_input_spinner.setSelection(0);
        sort_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sort_str = sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reset returns the spinner and sort_str to the first entry without refetching.
        btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_input_spinner.setSelection(0);
                sort_str = sort_List.get(0);
            }
        });

        // Search restarts the current state tab from page 1 with the chosen sort. The dialog
        // closes even when the user is not logged in.
        btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()) {
                    clearShiplistData();
                    initShiplistData();
                    getShiplistDataInfo();
                    getCountDataInfo();
                }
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
     * Reads ID from the TELNOTOR preferences into id. Any stored value counts as logged in. A
     * missing one shows the login toast and returns false, and every caller then skips its fetch.
     */
    private Boolean checkLogin(){
        SharedPreferences sp_username = getSharedPreferences(DATA, MODE_PRIVATE);
        id = sp_username.getString(TELNOTOR_ID, null);

        if (id != null) {
            return true;
        }else{
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Fetches the per-tab counts and writes them into the tab labels. It runs after each tab
     * reload so the numbers follow the lists.
     */
    private void getCountDataInfo() {
        StringRequest request = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response count :  " + response);
                        BaseConfig.checkNeedLogin(ShipmentActivity.this, response);
                        try {
                            JSONObject res = new JSONObject(response);
                            // Counts are compared as strings. "0" leaves the plain label and any
                            // other value is appended in parentheses; for example, tw_loc "3"
                            // turns the first state label into label(3). A missing key throws, and
                            // the catch leaves the remaining labels unchanged.
                            if(!res.getString("tw_rcv").equals("0")){
                                tv_arrivel.setText(getString(R.string.shipment_arrival2)+"("+res.getString("tw_rcv")+")");
                            }else{
                                tv_arrivel.setText(getString(R.string.shipment_arrival2));
                            }
                            if(!res.getString("tw_loc").equals("0")){
                                tv_method0.setText(getString(R.string.shipment_method0)+"("+res.getString("tw_loc")+")");
                            }else{
                                tv_method0.setText(getString(R.string.shipment_method0));
                            }
                            if(!res.getString("tw_notfied").equals("0")){
                                tv_method1.setText(getString(R.string.shipment_method1)+"("+res.getString("tw_notfied")+")");
                            }else{
                                tv_method1.setText(getString(R.string.shipment_method1));
                            }
                            if(!res.getString("tw_member").equals("0")){
                                tv_method3.setText(getString(R.string.shipment_method3)+"("+res.getString("tw_member")+")");
                            }else{
                                tv_method3.setText(getString(R.string.shipment_method3));
                            }
                            if(!res.getString("tw_vefifed").equals("0")){
                                tv_method4.setText(getString(R.string.shipment_method4)+"("+res.getString("tw_vefifed")+")");
                            }else{
                                tv_method4.setText(getString(R.string.shipment_method4));
                            }
                            if(!res.getString("tw_ezship").equals("0")){
                                tv_method5.setText(getString(R.string.shipment_method5)+"("+res.getString("tw_ezship")+")");
                            }else{
                                tv_method5.setText(getString(R.string.shipment_method5));
                            }
                            if(!res.getString("tw_send").equals("0")){
                                tv_method6.setText(getString(R.string.shipment_method6)+"("+res.getString("tw_send")+")");
                            }else{
                                tv_method6.setText(getString(R.string.shipment_method6));
                            }
                            if(!res.getString("tw_done").equals("0")){
                                tv_method7.setText(getString(R.string.shipment_method7)+"("+res.getString("tw_done")+")");
                            }else{
                                tv_method7.setText(getString(R.string.shipment_method7));
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException : " + e);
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
                params.put("action", "tw_rcv");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + INFO_COUNT_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(this);
        // 30000 ms timeout with one retry. With a multiplier of 1.0, Volley's retry timeout grows
        // to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mRequestQueue.add(request);
    }

    /*Arrival*/
    private void clearArrivalData() {
        // Before the first load the lists are null, so nothing happens. An empty list also skips
        // the notify. Otherwise every arrival list and the tick list are emptied, and the old size
        // is reported as removed.
        if(arrival_Title_List!=null) {
            if (arrival_Title_List.size() > 0) {
                int size = arrival_Title_List.size();
                arrival_Title_List.clear();
                arrival_SellerId_List.clear();
                arrival_Img_List.clear();
                arrival_BcaId_List.clear();
                arrival_ItemId_List.clear();
                arrival_PackingId_List.clear();
                arrival_WonPirce_List.clear();
                arrival_WonPirceTw_List.clear();
                arrival_WarehousingDate_List.clear();
                arrival_WarehousingDay_List.clear();
                arrival_memo_List.clear();
                arrival_checkbox.clear();
                arrival_recyclerAdapter.notifyItemRangeRemoved(0, size);
            }
        }
    }

    /**
     * Replaces each arrival list with a new empty one and resets paging to page 1 with loading
     * allowed. The adapter reads these fields on every call, so it sees the new lists at once.
     */
    private void initArrivalData() {
        arrival_Title_List = new ArrayList<>();
        arrival_SellerId_List = new ArrayList<>();
        arrival_Img_List = new ArrayList<>();
        arrival_BcaId_List = new ArrayList<>();
        arrival_ItemId_List = new ArrayList<>();
        arrival_PackingId_List = new ArrayList<>();
        arrival_WonPirce_List = new ArrayList<>();
        arrival_WonPirceTw_List = new ArrayList<>();
        arrival_WarehousingDate_List = new ArrayList<>();
        arrival_WarehousingDay_List = new ArrayList<>();
        arrival_memo_List = new ArrayList<>();
        arrival_page = 1;
        arrival_loading = true;
        arrival_checkbox = new ArrayList<>();
    }

    /**
     * Shows a TelnotorDialog, posts action list with the current arrival_page, and passes the
     * reply to parseArrivalJson. The dialog is dismissed on both success and error.
     */
    private void getArrivalDataInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(ShipmentActivity.this);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ARRIVAL_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Arrival :  " + response);
                        BaseConfig.checkNeedLogin(ShipmentActivity.this, response);
                        // parseArrivalJson catches its own JSON errors, so the dismiss that
                        // follows still runs.
                        parseArrivalJson(response);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id", id);
                // Read when the request is sent. The scroll listener increments arrival_page
                // before calling getArrivalDataInfo, so the new page is the one requested.
                params.put("page", "" + arrival_page);
                params.put("androidTest", "true");
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ARRIVAL_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mRequestQueue.add(request);
    }

    /**
     * Appends one page of arrival rows to the parallel lists and updates the page header. On page
     * 1 with rows it builds the adapter; on later pages it reports the inserted range.
     */
    private void parseArrivalJson(String json_str) {
        JSONObject res;
        try {
            res = new JSONObject(json_str);
            // The header is rewritten on every page and always starts the range at 1. For example,
            // ItemCount "35", PageCount "2" and ItemEndPosition "20" show 2 pages and 1~20 of 35.
            // An ItemCount of "0" shows zero pages and 0~0.
            if (res.has("PageList")) {
                JSONObject PageList = new JSONObject(res.getString("PageList"));
                if (!PageList.getString("ItemCount").equals("0")) {
                    count_tv1.setText("共"+PageList.getString("PageCount")+"頁");
                    count_tv2.setText("1~"+PageList.getString("ItemEndPosition")+getString(R.string.notice_total2_1)+PageList.getString("ItemCount")+getString(R.string.notice_total2));
                }else{
                    count_tv1.setText("共0頁");
                    count_tv2.setText("0~0件/0件");
                }
            }
            // coin rows are read only on page 1, so later pages never repeat them. They go ahead
            // of the Item rows and start ticked.
            if (res.has("coin") && arrival_page == 1) {
                JSONArray coin = new JSONArray(res.getString("coin"));
                for (int i = 0; i < coin.length(); i++) {
                    arrival_Title_List.add(coin.getJSONObject(i).getString("Title"));
                    arrival_SellerId_List.add(coin.getJSONObject(i).getString("SellerId"));
                    arrival_ItemId_List.add(coin.getJSONObject(i).getString("ItemId"));
                    arrival_PackingId_List.add(coin.getJSONObject(i).getString("PackingId"));
                    arrival_WonPirce_List.add(coin.getJSONObject(i).getString("WonPirce"));
                    arrival_WonPirceTw_List.add(coin.getJSONObject(i).getString("WonPirceTw"));
                    arrival_WarehousingDate_List.add(coin.getJSONObject(i).getString("WarehousingDate"));
                    arrival_WarehousingDay_List.add(coin.getJSONObject(i).getString("WarehousingDay"));
                    // The id records which key it came from: BcaId is kept as is, BuyId gets tjs,
                    // SelectionId gets tjl, and EbayId gets te. For example, BuyId 88 becomes
                    // tjs88. btn_notice later splits on these prefixes.
                    if(coin.getJSONObject(i).has("BcaId")) {
                        arrival_BcaId_List.add(coin.getJSONObject(i).getString("BcaId"));
                    }else if(coin.getJSONObject(i).has("BuyId")){
                        arrival_BcaId_List.add("tjs"+coin.getJSONObject(i).getString("BuyId"));
                    }else if(coin.getJSONObject(i).has("SelectionId")){
                        arrival_BcaId_List.add("tjl"+coin.getJSONObject(i).getString("SelectionId"));
                    }else if(coin.getJSONObject(i).has("EbayId")){
                        arrival_BcaId_List.add("te"+coin.getJSONObject(i).getString("EbayId"));
                    }
                    if(coin.getJSONObject(i).getString("Img").contains("http://")){
                        String http_img =coin.getJSONObject(i).getString("Img").replace("http://","https://");
                        arrival_Img_List.add(http_img);
                    }else if(coin.getJSONObject(i).getString("Img").contains("https://")){
                        arrival_Img_List.add(coin.getJSONObject(i).getString("Img"));
                    }else{
                        arrival_Img_List.add("https://"+coin.getJSONObject(i).getString("Img"));
                    }

                    // coin rows start ticked, so the notice button counts them as soon as the
                    // adapter binds.
                    arrival_checkbox.add(true);
                    // memo matters only by presence. "1" hides the row's detail button in the
                    // adapter and "0" shows it.
                    if(coin.getJSONObject(i).has("memo")){
                        arrival_memo_List.add("1");
                    }else{
                        arrival_memo_List.add("0");
                    }
                }

            }
            // Item rows from every page are appended after the existing rows and start unticked.
            if (res.has("Item")) {
                JSONArray Item = new JSONArray(res.getString("Item"));
                for (int i = 0; i < Item.length(); i++) {
                    arrival_Title_List.add(Item.getJSONObject(i).getString("Title"));
                    arrival_SellerId_List.add(Item.getJSONObject(i).getString("SellerId"));
                    arrival_ItemId_List.add(Item.getJSONObject(i).getString("ItemId"));
                    arrival_PackingId_List.add(Item.getJSONObject(i).getString("PackingId"));
                    arrival_WonPirce_List.add(Item.getJSONObject(i).getString("WonPirce"));
                    arrival_WonPirceTw_List.add(Item.getJSONObject(i).getString("WonPirceTw"));
                    arrival_WarehousingDate_List.add(Item.getJSONObject(i).getString("WarehousingDate"));
                    arrival_WarehousingDay_List.add(Item.getJSONObject(i).getString("WarehousingDay"));
                    if(Item.getJSONObject(i).has("BcaId")) {
                        arrival_BcaId_List.add(Item.getJSONObject(i).getString("BcaId"));
                    }else if(Item.getJSONObject(i).has("BuyId")){
                        arrival_BcaId_List.add("tjs"+Item.getJSONObject(i).getString("BuyId"));
                    }else if(Item.getJSONObject(i).has("SelectionId")){
                        arrival_BcaId_List.add("tjl"+Item.getJSONObject(i).getString("SelectionId"));
                    }else if(Item.getJSONObject(i).has("EbayId")){
                        arrival_BcaId_List.add("te"+Item.getJSONObject(i).getString("EbayId"));
                    }if(Item.getJSONObject(i).getString("Img").contains("http://")){
                        String http_img =Item.getJSONObject(i).getString("Img").replace("http://","https://");
                        arrival_Img_List.add(http_img);
                    }else if(Item.getJSONObject(i).getString("Img").contains("https://")){
                        arrival_Img_List.add(Item.getJSONObject(i).getString("Img"));
                    }else{
                        arrival_Img_List.add("https://"+Item.getJSONObject(i).getString("Img"));
                    }
                    arrival_checkbox.add(false);
                    if(Item.getJSONObject(i).has("memo")){
                        arrival_memo_List.add("1");
                    }else{
                        arrival_memo_List.add("0");
                    }
                }
                // The adapter is created when page 1 has rows (Item or the ticked coin rows). Later
                // pages just announce the insertion and re-enable paging.
                if (Item.length() > 0 || (arrival_page == 1 && arrival_Title_List.size() > 0)) {
                    // A later page with no Item rows skips this block, leaving arrival_loading
                    // false, so scrolling stops requesting pages.
                    if (arrival_page > 1) {
                        addArrivalRecyclerView(Item.length());
                    } else {
                        setArrivalRecyclerView();
                    }
                }
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Attaches a new layout manager and adapter over the current lists. The divider is added only
     * when none exists, so repeated page-1 loads do not stack dividers. The paging listener it
     * installs replaces any earlier listener on the shared scroll view, including the shipment
     * one.
     */
    private void setArrivalRecyclerView() {
        arrival_mLayoutManager = new LinearLayoutManager(ShipmentActivity.this);
        arrival_recyclerView.setLayoutManager(arrival_mLayoutManager);
        arrival_recyclerAdapter = new RecyclerViewAdapter_Arr();
        arrival_recyclerView.setAdapter(arrival_recyclerAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(arrival_recyclerView.getContext(), arrival_mLayoutManager.getOrientation());
        if (arrival_recyclerView.getItemDecorationCount() == 0)
            arrival_recyclerView.addItemDecoration(itemDecoration);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll-to-top button shows only once the view is scrolled more than 1000 px.
                if (scrollY > 1000) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
                // The bottom is reached when scrollY equals child height minus view height; for
                // example, 5000 px of content in an 1800 px view triggers at 3200. Clearing the
                // flag first stops a second request until addArrivalRecyclerView sets it again.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && arrival_loading == true) {
                    arrival_loading = false;
                    arrival_page += 1;
                    getArrivalDataInfo();
                }
            }
        });

    }

    /**
     * For example, with 20 rows shown before and 20 added, the list now holds 40, so the insert is
     * reported from index 40 - 20 = 20 for 20 rows.
     */
    private void addArrivalRecyclerView(int added) {
        // Every row the page added is reported as inserted after the rows already shown.
        arrival_recyclerAdapter.notifyItemRangeInserted(arrival_Title_List.size() - added, added);
        // Paging is turned back on only here, after a page actually added rows.
        arrival_loading = true;
    }



    /*shiplist*/
    private void clearShiplistData() {
        // Nothing happens before the first load, when the lists are null, or when they are empty.
        // Otherwise every shipment list is emptied and the old size is reported as removed.
        if(shiplist_LocId_List!=null) {
            if (shiplist_LocId_List.size() > 0) {
                int size = shiplist_LocId_List.size();
                shiplist_LocId_List.clear();
                shiplist_TranType_List.clear();
                shiplist_Quantity_List.clear();
                shiplist_NotifiedTime_List.clear();
                shiplist_ShipTime_List.clear();
                shiplist_IsPaid_List.clear();
                shiplist_IsSend_List.clear();
                shiplist_IsNotified_List.clear();
                shiplist_state_List.clear();
                shiplist_IsChange_List.clear();
                shiplist_recyclerAdapter.notifyItemRangeRemoved(0, size);
            }
        }
    }


    /**
     * Installs fresh empty shipment lists and resets paging to page 1 with loading allowed. The
     * adapter reads the fields directly, so it switches to these lists.
     */
    private void initShiplistData() {
        shiplist_LocId_List = new ArrayList<String>();
        shiplist_TranType_List = new ArrayList<String>();
        shiplist_Quantity_List = new ArrayList<String>();
        shiplist_NotifiedTime_List = new ArrayList<String>();
        shiplist_ShipTime_List = new ArrayList<String>();
        shiplist_IsPaid_List = new ArrayList<String>();
        shiplist_IsSend_List = new ArrayList<String>();
        shiplist_IsNotified_List = new ArrayList<String>();
        shiplist_IsChange_List = new ArrayList<String>();
        shiplist_state_List = new ArrayList<String>();
        shiplist_page = 1;
        shiplist_loading = true;
    }

    /**
     * Shows a TelnotorDialog and posts action list with the page, the shipment state and the sort
     * value. The reply goes to parseShiplistJson, and the dialog closes on both success and error.
     */
    private void getShiplistDataInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(ShipmentActivity.this);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, LOCLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Shiplist :  " + response);
                        BaseConfig.checkNeedLogin(ShipmentActivity.this, response);
                        parseShiplistJson(response);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id", id);
                params.put("page", "" + shiplist_page);
                // shipment_state and sort_str are read when the request is sent, so they reflect
                // the tab and sort in force at that moment.
                params.put("state", "" + shipment_state);
                params.put("tokon", BaseConfig.getDate());
                params.put("sort", sort_str);
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + LOCLIST_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mRequestQueue.add(request);
    }

    /**
     * Appends one page of Loc records to the shipment lists. Page 1 builds the adapter, and later
     * pages report the inserted range.
     */
    private void parseShiplistJson(String json_str) {
        JSONObject res;
        try {

            res = new JSONObject(json_str);
            if (res.has("Loc")) {
                // Each Loc entry must carry all ten keys. A missing key throws, and the catch
                // skips the rest of the page, including the adapter update.
                JSONArray Item = new JSONArray(res.getString("Loc"));
                for (int i = 0; i < Item.length(); i++) {
                    shiplist_LocId_List.add(Item.getJSONObject(i).getString("LocId"));
                    shiplist_TranType_List.add(Item.getJSONObject(i).getString("TranType"));
                    shiplist_Quantity_List.add(Item.getJSONObject(i).getString("Quantity"));
                    shiplist_NotifiedTime_List.add(Item.getJSONObject(i).getString("NotifiedTime"));
                    shiplist_ShipTime_List.add(Item.getJSONObject(i).getString("ShipTime"));
                    shiplist_IsPaid_List.add(Item.getJSONObject(i).getString("IsPaid"));
                    shiplist_IsSend_List.add(Item.getJSONObject(i).getString("IsSend"));
                    shiplist_IsNotified_List.add(Item.getJSONObject(i).getString("IsNotified"));
                    shiplist_IsChange_List.add(Item.getJSONObject(i).getString("IsChange"));
                    shiplist_state_List.add(Item.getJSONObject(i).getString("state"));
                }
                // A later page whose Loc array is empty reaches neither branch, so
                // shiplist_loading stays false and paging ends.
                if (Item.length() > 0) {
                    if (shiplist_page > 1) {
                        addShiplistRecyclerView(Item.length());
                    } else {
                        setShiplistRecyclerView();
                    }
                }
            }else{
                // Without a Loc key, the adapter and scroll listener are built over the current
                // lists anyway, so a fresh page-1 load shows an empty list instead of stale rows.
                setShiplistRecyclerView();
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }

    }

    /**
     * Unlike the arrival setup, no divider is added. The scroll listener set here replaces the
     * arrival one on the shared NestedScrollView.
     */
    private void setShiplistRecyclerView() {
        shiplist_mLayoutManager = new LinearLayoutManager(ShipmentActivity.this);
        shiplist_recyclerView.setLayoutManager(shiplist_mLayoutManager);
        shiplist_recyclerAdapter = new RecyclerViewAdapter_Ship();
        shiplist_recyclerView.setAdapter(shiplist_recyclerAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 1000) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
                // Same bottom test and one-request-at-a-time guard as the arrival listener, but
                // for the shipment paging fields.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && shiplist_loading == true) {
                    shiplist_loading = false;
                    shiplist_page += 1;
                    getShiplistDataInfo();
                }
            }
        });

    }

    /**
     * For example, 10 rows before and 10 added give 20 rows, so the insert is reported from index
     * 20 - 10 = 10 for 10 rows, and paging is turned back on.
     */
    private void addShiplistRecyclerView(int added) {
        shiplist_recyclerAdapter.notifyItemRangeInserted(shiplist_LocId_List.size() - added, added);
        shiplist_loading = true;
    }

    /**
     * Binds one shipment record per row straight from the shipment lists, by position. Status
     * icons, the status text and one of two action buttons are all chosen from the record's string
     * flags.
     */
    public class RecyclerViewAdapter_Ship extends RecyclerView.Adapter<RecyclerViewAdapter_Ship.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView locid;
            public AppCompatTextView tran_type;
            public AppCompatTextView quantity;
            public AppCompatTextView notified_time;
            public AppCompatTextView ship_time;
            public AppCompatTextView now_process;
            public AppCompatButton manage,manage2;
            public ImageView second_check,
                    second_notify,
                    taiwan_send;

            /**
             * Caches the row's views once, so binding does no lookups.
             */
            public ViewHolder(View view) {
                super(view);
                locid = (AppCompatTextView) view.findViewById(R.id.locid);
                tran_type = (AppCompatTextView) view.findViewById(R.id.tran_type);
                quantity = (AppCompatTextView) view.findViewById(R.id.quantity);
                notified_time = (AppCompatTextView) view.findViewById(R.id.notified_time);
                ship_time = (AppCompatTextView) view.findViewById(R.id.ship_time);
                now_process = (AppCompatTextView) view.findViewById(R.id.now_process);
                manage = (AppCompatButton) view.findViewById(R.id.manage);
                manage2 = (AppCompatButton) view.findViewById(R.id.manage2);
                second_check = (ImageView) view.findViewById(R.id.second_check);
                second_notify = (ImageView) view.findViewById(R.id.second_notify);
                taiwan_send = (ImageView) view.findViewById(R.id.taiwan_send);
            }
        }

        @Override
        public RecyclerViewAdapter_Ship.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shiplist_data_info2, parent, false);
            return new RecyclerViewAdapter_Ship.ViewHolder(view);
        }


        /**
         * Holders are reused for other rows, so every view this method toggles is set in both
         * branches.
         */
        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Ship.ViewHolder holder, final int position) {
            holder.locid.setText(shiplist_LocId_List.get(position));
            holder.tran_type.setText(shiplist_TranType_List.get(position));
            holder.notified_time.setText(shiplist_NotifiedTime_List.get(position));
            // Rows whose state is "48" wrap the quantity in the notice_total strings. Other rows
            // show the quantity bare.
            if(shiplist_state_List.get(position).equals("48")){
                holder.quantity.setText(getString(R.string.notice_total) + shiplist_Quantity_List.get(position) + getString(R.string.notice_total2));
            }else {
                holder.quantity.setText(shiplist_Quantity_List.get(position));
            }
            // org.json returns the text "null" for a JSON null, and that value is shown as a
            // hyphen.
            if(shiplist_ShipTime_List.get(position).equals("null")){
                holder.ship_time.setText(getString(R.string.hyphen));
            }else {
                holder.ship_time.setText(shiplist_ShipTime_List.get(position));
            }
            // The notified, paid and sent icons each show only when their flag is "1".
            if(shiplist_IsNotified_List.get(position).equals("1")){
                holder.second_notify.setVisibility(View.VISIBLE);
            }else {
                holder.second_notify.setVisibility(View.GONE);
            }
            if(shiplist_IsPaid_List.get(position).equals("1")){
                holder.second_check.setVisibility(View.VISIBLE);
            }else {
                holder.second_check.setVisibility(View.GONE);
            }
            if(shiplist_IsSend_List.get(position).equals("1")){
                holder.taiwan_send.setVisibility(View.VISIBLE);
            }else {
                holder.taiwan_send.setVisibility(View.GONE);
            }
            // now_process is cleared first so a reused holder keeps no old status. It is filled
            // only when notified, paid and sent are all "1", where state "48" picks title10 and
            // any other state picks title7, or by the unpaid-and-notified case below.
            holder.now_process.setText("");
            if(shiplist_IsNotified_List.get(position).equals("1")&& shiplist_IsPaid_List.get(position).equals("1")&& shiplist_IsSend_List.get(position).equals("1")){
                if(shiplist_state_List.get(position).equals("48")) {
                    holder.now_process.setText(getString(R.string.shipment_list_title10));
                }else{
                    holder.now_process.setText(getString(R.string.shipment_list_title7));
                }
            }
            // Action buttons, first match wins. Paid "0" and notified "1" shows manage2 leading to
            // ItemSecondPayActivity. Paid "0", notified "0" and change "1" shows manage2 leading
            // to ItemChangeActivity. Anything else shows manage leading to ItemDetailListActivity.
            // Each target receives loc and state.
            if(shiplist_IsPaid_List.get(position).equals("0")&& shiplist_IsNotified_List.get(position).equals("1")){
                holder.now_process.setText(getString(R.string.shipment_list_title6_2));
                holder.manage.setVisibility(View.GONE);
                holder.manage2.setVisibility(View.VISIBLE);
                holder.manage2.setText(getString(R.string.shipment_list_hint1));
                holder.manage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShipmentActivity.this, ItemSecondPayActivity.class);
                        // The click reads the lists at the position captured at bind time.
                        intent.putExtra("loc", shiplist_LocId_List.get(position));
                        intent.putExtra("state", shiplist_state_List.get(position));
                        startActivity(intent);
                    }
                });
            }else if(shiplist_IsPaid_List.get(position).equals("0")&& shiplist_IsNotified_List.get(position).equals("0")&& shiplist_IsChange_List.get(position).equals("1")){
                holder.manage.setVisibility(View.GONE);
                holder.manage2.setVisibility(View.VISIBLE);
                holder.manage2.setText(getString(R.string.shipment_list_hint3));
                holder.manage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShipmentActivity.this, ItemChangeActivity.class);
                        intent.putExtra("loc", shiplist_LocId_List.get(position));
                        intent.putExtra("state", shiplist_state_List.get(position));
                        startActivity(intent);
                    }
                });
            }else{
                holder.manage2.setVisibility(View.GONE);
                holder.manage.setVisibility(View.VISIBLE);
                holder.manage.setText(getString(R.string.shipment_list_hint2));
                holder.manage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShipmentActivity.this, ItemDetailListActivity.class);
                        intent.putExtra("loc", shiplist_LocId_List.get(position));
                        intent.putExtra("state", shiplist_state_List.get(position));
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Row count comes from the LocId list, so the other shipment lists must be at least as
            // long.
            return shiplist_LocId_List.size();
        }

    }

    /**
     * Binds one arrival row: title, prices, warehousing dates, image, the detail button and the
     * tick box. The tick box writes back into arrival_checkbox.
     */
    public class RecyclerViewAdapter_Arr extends RecyclerView.Adapter<RecyclerViewAdapter_Arr.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, price, price_tv, price_tv2, tw_price, tw_price_tv, tw_price_tv2, time, item_id, order, warehousingDay;
            public RelativeLayout relativeLayout;
            public ImageView img;
            public AppCompatButton btn_detail;
            public CheckBox cb;
            /**
             * Label texts taken from the freshly inflated layout. A reused holder uses them to
             * restore labels that a TJL or TE row changed.
             */
            public CharSequence price_tv_default, price_tv2_default;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                price = (TextView) view.findViewById(R.id.price);
                tw_price = (TextView) view.findViewById(R.id.tw_price);
                time = (TextView) view.findViewById(R.id.time);
                warehousingDay = (TextView) view.findViewById(R.id.warehousingDay);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
                btn_detail = (AppCompatButton) view.findViewById(R.id.btn_detail);
                cb = (CheckBox) view.findViewById(R.id.cb);
                price_tv = (TextView) view.findViewById(R.id.price_tv);
                price_tv2 = (TextView) view.findViewById(R.id.price_tv2);
                // Captured in the constructor, before any bind can change the labels.
                price_tv_default = price_tv.getText();
                price_tv2_default = price_tv2.getText();
                tw_price_tv = (TextView) view.findViewById(R.id.tw_price_tv);
                tw_price_tv2 = (TextView) view.findViewById(R.id.tw_price_tv2);
                item_id = (TextView) view.findViewById(R.id.item_id);
                order = (TextView) view.findViewById(R.id.order);
            }
        }

        @Override
        public RecyclerViewAdapter_Arr.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shipment_data_info2, parent, false);
            return new RecyclerViewAdapter_Arr.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Arr.ViewHolder holder, final int position) {
            holder.title.setText(arrival_Title_List.get(position));
            // A "null" won price clears the field. Any other value must parse as a number,
            // and "#,###" renders 12345.6 as "12,346".
            if(!arrival_WonPirce_List.get(position).equals("null"))
                holder.price.setText(""+mDecimalFormat.format(Double.parseDouble(arrival_WonPirce_List.get(position))));
            else
                holder.price.setText("");
            // WonPirceTw must hold a number; for example 3500 is shown as 3,500.
            holder.tw_price.setText(""+mDecimalFormat.format(Double.parseDouble(arrival_WonPirceTw_List.get(position))));
            // Packing ids containing upper-case TJL show a single unit price: the price field
            // takes the TW value and the second price row is hidden. All other rows restore the
            // default label and show that row again.
            if(arrival_PackingId_List.get(position).contains("TJL")){
                holder.price_tv.setText(getString(R.string.jp_track_unit_price));
                holder.price.setText(""+mDecimalFormat.format(Double.parseDouble(arrival_WonPirceTw_List.get(position))));

                holder.price_tv2.setVisibility(View.GONE);
                holder.tw_price_tv.setVisibility(View.GONE);
                holder.tw_price.setVisibility(View.GONE);
                holder.tw_price_tv2.setVisibility(View.GONE);
            }else{
                holder.price_tv.setText(holder.price_tv_default);
                holder.price_tv2.setVisibility(View.VISIBLE);
                holder.tw_price_tv.setVisibility(View.VISIBLE);
                holder.tw_price.setVisibility(View.VISIBLE);
                holder.tw_price_tv2.setVisibility(View.VISIBLE);
            }
            // Packing ids containing TE get the ebay_dollar unit label. Others restore the label
            // captured when the holder was made.
            if(arrival_PackingId_List.get(position).contains("TE")){
                holder.price_tv2.setText(getString(R.string.ebay_dollar));
            }else{
                holder.price_tv2.setText(holder.price_tv2_default);
            }
            holder.time.setText(arrival_WarehousingDate_List.get(position));
            holder.item_id.setText(arrival_ItemId_List.get(position));
            holder.order.setText(arrival_PackingId_List.get(position));
            // WarehousingDay must be an integer string, with 14 days as the boundary. For example,
            // 20 shows 20 - 14 = 6 days with hint1, and 9 shows 14 - 9 = 5 days with hint2.
            if(Integer.valueOf(arrival_WarehousingDay_List.get(position))>14){
                int delay_day = Integer.valueOf(arrival_WarehousingDay_List.get(position))-14;
                holder.warehousingDay.setText(getString(R.string.shipment_warehousingDay_hint1) +delay_day+getString(R.string.jp_select_timeleft2));
            }else if(Integer.valueOf(arrival_WarehousingDay_List.get(position))<=14){
                int remaining_day = 14- Integer.valueOf(arrival_WarehousingDay_List.get(position));
                holder.warehousingDay.setText(getString(R.string.shipment_warehousingDay_hint2)+remaining_day+getString(R.string.jp_select_timeleft2));
            }
            Log.i(TAG, "arrival_Img_List :  " + arrival_Img_List.get(position));
            // Glide loads the image into the row and shows icon_oops if loading fails.
            Glide.with(ShipmentActivity.this).load(arrival_Img_List.get(position))
                    .error(R.drawable.icon_oops).fitCenter().into(holder.img);

            // The detail target depends on the packing id, checked in order. TJS opens
            // JpOrderTrackActivity with the packing id. TJL does nothing. TE opens
            // EbayItemDetailListActivity with the id after removing te. Anything else opens
            // ItemOrderListActivity with the ItemId.
            holder.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(arrival_PackingId_List.get(position).contains("TJS")) {
                        Intent intent = new Intent(ShipmentActivity.this, JpOrderTrackActivity.class);
                        intent.putExtra("order_encode_id", arrival_PackingId_List.get(position));
                        intent.putExtra("isCancel", "0");
                        startActivity(intent);
                    }else if(arrival_PackingId_List.get(position).contains("TJL")){
                        // TJL items open no detail page
                    }else if(arrival_PackingId_List.get(position).contains("TE")){
                        Intent intent = new Intent(ShipmentActivity.this, EbayItemDetailListActivity.class);
                        intent.putExtra("bca_id", arrival_BcaId_List.get(position).replace("te", ""));
                        intent.putExtra("packing_id", arrival_PackingId_List.get(position));
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(ShipmentActivity.this, ItemOrderListActivity.class);
                        intent.putExtra("aid", arrival_ItemId_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            // The listener is removed before setChecked, so the previous row's listener on this
            // reused holder cannot overwrite another row's tick.
            holder.cb.setOnCheckedChangeListener(null);
            if (arrival_checkbox.get(position)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the new tick at this row's position and refreshes the count on the
                    // notice button.
                    arrival_checkbox.set(position, isChecked);
                    setNoticeCount();
                }
            });
            // Rows flagged with a memo hide the detail button. The else branch shows it again for
            // reused holders.
            if(arrival_memo_List.get(position).contains("1")){
                holder.btn_detail.setVisibility(View.GONE);
            }else{
                holder.btn_detail.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Row count comes from the title list. The other arrival lists and arrival_checkbox
            // must be at least as long.
            return arrival_Title_List.size();
        }

    }

    /**
     * Counts ticked rows and puts the number on the notice button; for example, 3 ticked shows
     * notice_shipment(3), and zero shows the bare label. It relies on btn_notice, which only the
     * arrival-tab build looks up.
     */
    private void setNoticeCount() {
        int count = 0;
        for (int i = 0; i < arrival_checkbox.size(); i++) {
            if (arrival_checkbox.get(i))
                count += 1;
        }
        if (count > 0)
            btn_notice.setText(getString(R.string.notice_shipment) + "(" + count + ")");
        else
            btn_notice.setText(getString(R.string.notice_shipment));
    }

    /**
     * Sends a GET to the zero-card endpoint with order_id in the query string. A reply code of "0"
     * shows success and switches to tab 4, and any other code shows the reply's msg. Network
     * errors show a generic error toast.
     */
    private void getZeroCardCheckDataInfo(final String order_id) {
        final TelnotorDialog dialog = new TelnotorDialog(ShipmentActivity.this);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, ZERO_CARD_URL+"?order_id="+order_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, ""+"ZERO_CARD_URL : "+ZERO_CARD_URL+"?order_id="+order_id+" \nresponse Zero Card Pay :  " + response);
                        try {
                            JSONObject res = new JSONObject(response);
                            // Setting function to 4 and rebuilding makes the screen show the
                            // state-4 list and reload it from page 1.
                            if(res.getString("code").equals("0")) {
                                Toast.makeText(ShipmentActivity.this, "" + getString(R.string.zero_card_hint10), Toast.LENGTH_LONG).show();
                                function = 4;
                                initDetailView(function);
                            }else{
                                Toast.makeText(ShipmentActivity.this, getString(R.string.zero_card_hint5)+res.get("msg") , Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(ShipmentActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mRequestQueue.add(request);
        // The check flag is cleared right after the request is queued, before any reply arrives,
        // so each set flag triggers the check once, whatever the outcome.
        getSharedPreferences(DATA, MODE_PRIVATE).edit().putBoolean(ZERO_CARD_CHECK, false).apply();

    }

    /**
     * Runs on every return to this screen and applies the static flags and the pending zero-card
     * check.
     */
    @Override
    public void onResume() {
        super.onResume();
        // finish() does not stop this method, so the reloads and the zero-card check below still
        // run.
        if(finish_shipment_activity){
            finish_shipment_activity = false;
            finish();
        }
        // Each reload flag is reset even when the user is not logged in and nothing was fetched.
        if(reload_shiplist){
            if(checkLogin()) {
                clearShiplistData();
                initShiplistData();
                getShiplistDataInfo();
                getCountDataInfo();
            }
            reload_shiplist = false;
        }
        // Reloads the arrival tab from page 1, in the same order as initDetailView uses.
        if(reload_arr){
            if(checkLogin()) {
                clearArrivalData();
                initArrivalData();
                getArrivalDataInfo();
                getCountDataInfo();
            }
            reload_arr = false;
        }
        ///zerocard
        try {
            // Any exception while reading the preference or starting the check is only logged.
            SharedPreferences sp = getSharedPreferences(DATA, MODE_PRIVATE);
            if (sp.getBoolean(ZERO_CARD_CHECK, false)) {
                String order_id = sp.getString(ZERO_CARD_ORDER_ID, "");
                getZeroCardCheckDataInfo(order_id);
            }
        }catch (Exception e) {
            Log.i(TAG, "zero card resume Exception "+e);
        }
    }
}
