package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class EbayItemFunctionActivity extends AppCompatActivity {

    private Dialog dialog, won_dialog;
    private AppCompatButton won_btn_search1;
    private Spinner won_input_spinner;
    private Spinner input_spinner;

    private String id;

    private String won_sort2;
    private List<String> won_sort_List2;

    private TextView search_bar_title;

    private LinearLayout layout_watchlist_all, layout_watchlist_over, layout_bid,
            layout_won, layout_lost, layout_done, layout_history, layout_qna, layout_compare,
            layout_category, layout_keyword, layout_seller, layout_blocklist,
            layout_watchlist;

    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_done, imv_history, imv_qna, imv_compare,
            imv_category, imv_keyword, imv_seller, imv_blocklist;
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_done, tv_history, tv_qna, tv_compare,
            tv_category, tv_keyword, tv_seller, tv_blocklist;

    private boolean wonlist_loading = true;
    private TextView won_btn_reset1;
    private RecyclerView.Adapter wonlist_recyclerAdapter;
    private RecyclerView wonlist_recyclerView;
    private RelativeLayout bid_sort_layout;
    private RelativeLayout won_sort_layout, wonlist_check, wonlist_camera, wonlist_select_all, wonlist_cancel_all, abandon_layout;
    private int wonlist_page = 1;

    /**
     * Parallel lists: index i in every won_* list, won_checkbox and won_state_number_List
     * describes the same row, so they must always be filled, cleared and replaced together.
     */
    private List<String> won_Title_List, won_Img_List, won_BcaId_List, won_ItemId_List,
            won_PackingId_List, won_WonPirce_List, won_WonPirceTw_List, won_TimeLeft_List,
            won_StateMsg_List, won_State_List, won_pay_time_List, won_pic_List, won_repackage_List, won_state_number_List;
    private List<Boolean> won_checkbox;


    private List<String> re_BcaId_List, re_pic_List, re_repackage_List;


    /**
     * Switches the screen to the won tab: shows only layout_won, highlights its icon and text,
     * wires the won-list buttons and loads the first page when checkLogin() passes.
     */
    private void initWonView(View view) {

        search_bar_title.setText(getString(R.string.ebay_function_title_3));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.VISIBLE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);


        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle_full_check);
        tv_won.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);


        wonlist_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        wonlist_recyclerView.setNestedScrollingEnabled(false);

        // The won tab reuses the bid_sort_layout id for its sort button.
        won_sort_layout = (RelativeLayout) view.findViewById(R.id.bid_sort_layout);

        wonlist_check = (RelativeLayout) view.findViewById(R.id.wonlist_check);
        wonlist_camera = (RelativeLayout) view.findViewById(R.id.wonlist_camera);
        wonlist_select_all = (RelativeLayout) view.findViewById(R.id.wonlist_select_all);
        wonlist_cancel_all = (RelativeLayout) view.findViewById(R.id.wonlist_cancel_all);

        abandon_layout = (RelativeLayout) view.findViewById(R.id.abandon_layout);


        // Selects only the items whose state number is between 201 and 205
        wonlist_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty list does nothing, not even an adapter refresh.
                if (won_checkbox.size() > 0) {

                    // A state number that does not parse as an integer ends the loop at that row.
                    // Earlier rows keep their new check state and later rows keep their old one.
                    try {
                        for (int i = 0; i < won_checkbox.size(); i++) {
                            if (Integer.valueOf(won_state_number_List.get(i)) > 200 && Integer.valueOf(won_state_number_List.get(i)) < 206) {
                                won_checkbox.set(i, true);
                            } else {
                                won_checkbox.set(i, false);
                            }
                        }
                    } catch (Exception e) {
                    }

                    wonlist_recyclerAdapter.notifyDataSetChanged();
                }
            }
        });


        wonlist_cancel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (won_checkbox.size() > 0) {
                    // Fill keeps the size, so checkbox indices stay aligned with the other lists.
                    Collections.fill(won_checkbox, false);
                    wonlist_recyclerAdapter.notifyDataSetChanged();
                }
            }
        });


        wonlist_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                re_BcaId_List = new ArrayList<>();
                re_repackage_List = new ArrayList<>();

                for (int i = 0; i < won_checkbox.size(); i++) {
                    // Rows whose state is "true" are left out even when checked.
                    if (won_checkbox.get(i) && !won_State_List.get(i).equals("true")) {
                        re_BcaId_List.add(won_BcaId_List.get(i));
                        re_repackage_List.add(won_repackage_List.get(i));
                    }
                }

                if (re_BcaId_List.size() == 0) {
                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                } else {

                    // A local dialog that shadows the field of the same name, so each tap builds
                    // its own dialog.
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_cancel_dialog);
                    final TextView alertText = (TextView) dialog.findViewById(R.id.bid_cancel_alert1);
                    final RelativeLayout backLayout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    final RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                    // A transparent window background lets only the dialog layout's own background
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    backLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Three cases by repackage flag: mixed "1" and "0" sends only the non-"1" rows
                    // to create, all "1" offers cancel for all of them, and no "1" offers create
                    // for all of them.
                    if (re_repackage_List.contains("1")) {

                        if (re_repackage_List.contains("0")) {

                            re_BcaId_List = new ArrayList<>();

                            for (int i = 0; i < won_checkbox.size(); i++) {
                                // This rebuild tests only the checkbox and the repackage flag, not
                                // won_State_List.
                                if (won_checkbox.get(i) && !won_repackage_List.get(i).equals("1")) {
                                    re_BcaId_List.add(won_BcaId_List.get(i));
                                }
                            }

                            alertText.setText(R.string.ebay_bid_wonlist_check_hint1);
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setWonCheckDataInfo("create");
                                    dialog.dismiss();
                                }
                            });

                        } else {

                            alertText.setText(R.string.ebay_bid_wonlist_check_hint3);
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setWonCheckDataInfo("cancel");
                                    dialog.dismiss();
                                }
                            });
                        }

                    } else {

                        alertText.setText(R.string.ebay_bid_wonlist_check_hint1);
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setWonCheckDataInfo("create");
                                dialog.dismiss();
                            }
                        });

                    }


                }


            }
        });

        // Same flow as wonlist_check, but it splits on won_pic_List and calls
        // setWonCameraDataInfo.
        wonlist_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                re_BcaId_List = new ArrayList<>();
                re_pic_List = new ArrayList<>();

                for (int i = 0; i < won_checkbox.size(); i++) {
                    if (won_checkbox.get(i) && !won_State_List.get(i).equals("true")) {
                        re_BcaId_List.add(won_BcaId_List.get(i));
                        re_pic_List.add(won_pic_List.get(i));
                    }
                }

                if (re_BcaId_List.size() == 0) {
                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                } else {

                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_cancel_dialog);
                    final TextView alertText = (TextView) dialog.findViewById(R.id.bid_cancel_alert1);
                    final RelativeLayout backLayout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    final RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    backLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Mixed "1" and "0" sends only the non-"1" rows to create, all "1" offers
                    // cancel, and no "1" offers create for the full selection.
                    if (re_pic_List.contains("1")) {

                        if (re_pic_List.contains("0")) {

                            re_BcaId_List = new ArrayList<>();

                            for (int i = 0; i < won_checkbox.size(); i++) {
                                if (won_checkbox.get(i) && !won_pic_List.get(i).equals("1")) {
                                    re_BcaId_List.add(won_BcaId_List.get(i));
                                }
                            }

                            alertText.setText(R.string.ebay_bid_wonlist_check_hint2);
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setWonCameraDataInfo("create");
                                    dialog.dismiss();
                                }
                            });

                        } else {

                            alertText.setText(R.string.ebay_bid_wonlist_check_hint5);
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setWonCameraDataInfo("cancel");
                                    dialog.dismiss();
                                }
                            });
                        }

                    } else {

                        alertText.setText(R.string.ebay_bid_wonlist_check_hint2);
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setWonCameraDataInfo("create");
                                dialog.dismiss();
                            }
                        });
                    }


                }


            }
        });


        initWonNavigation();

        // Order matters: clearWonData needs the old lists to tell the adapter how many rows
        // vanished, initWonData then replaces them, and the fetch fills the fresh ones.
        if (checkLogin()) {
            clearWonData();
            initWonData();
            getWonDataInfo();
            getCountDataInfo();
        }


    }


    /**
     * Built once when the class loads, from whatever BaseConfig.getDomain() returns at that time.
     */
    private static String BID_URL = BaseConfig.getDomain() + "/app/ebay/my_bidding.php";


    /**
     * Builds the sort dialog. The spinner shows labels from ebay_won_order, while the value sent
     * is the entry at the same position in ebay_won_sort_order, so both arrays must keep the same
     * length and order.
     */
    private void initWonNavigation() {


        won_sort_List2 = Arrays.asList(getResources().getStringArray(R.array.ebay_won_sort_order));

        // Until the user picks another entry, the first sort value is the default.
        won_sort2 = won_sort_List2.get(0);

        won_dialog = new Dialog(EbayItemFunctionActivity.this);
        won_dialog.setContentView(R.layout.category_sort);
        won_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        won_input_spinner = (Spinner) won_dialog.findViewById(R.id.input_spinner);

        won_btn_search1 = (AppCompatButton) won_dialog.findViewById(R.id.btn_search);

        won_btn_reset1 = (TextView) won_dialog.findViewById(R.id.btn_reset);

        ArrayAdapter<CharSequence> WON_typeAdapter = ArrayAdapter.createFromResource(
                this, R.array.ebay_won_order,
                android.R.layout.simple_spinner_dropdown_item);
        won_input_spinner.setAdapter(WON_typeAdapter);
        won_input_spinner.setSelection(0);
        won_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes straight into won_sort_List2.
                won_sort2 = won_sort_List2.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        won_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                won_input_spinner.setSelection(0);
                // Set directly as well, so the value is right even before the spinner's selection
                // callback runs.
                won_sort2 = won_sort_List2.get(0);
            }
        });

        won_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Search restarts from page 1 with the chosen sort. The dialog closes even when
                // the login check fails.
                if (checkLogin()) {
                    clearWonData();
                    initWonData();
                    getWonDataInfo();
                }

                won_dialog.dismiss();
            }
        });

        won_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                won_dialog.show();
            }
        });
    }


    /**
     * Clears the won list in place and notifies the adapter. It does nothing when the lists are
     * still null or already empty.
     */
    private void clearWonData() {

        if (won_Title_List != null && won_Title_List.size() > 0) {

            // The count is taken before clearing because notifyItemRangeRemoved needs the old
            // size, e.g. 20 rows gives notifyItemRangeRemoved(0, 20).
            int wonMessageList_size = won_Title_List.size();
            won_Title_List.clear();
            won_Img_List.clear();
            won_BcaId_List.clear();
            won_ItemId_List.clear();
            won_PackingId_List.clear();
            won_WonPirce_List.clear();
            won_WonPirceTw_List.clear();
            won_TimeLeft_List.clear();
            won_StateMsg_List.clear();
            won_State_List.clear();
            won_pay_time_List.clear();
            won_pic_List.clear();
            won_repackage_List.clear();
            won_checkbox.clear();

            won_state_number_List.clear();


            wonlist_recyclerAdapter.notifyItemRangeRemoved(0, wonMessageList_size);

        }

    }

    /**
     * Replaces every list with a new empty instance and resets paging to page 1 with loading on.
     */
    private void initWonData() {


        won_Title_List = new ArrayList<>();
        won_Img_List = new ArrayList<>();
        won_BcaId_List = new ArrayList<>();
        won_ItemId_List = new ArrayList<>();
        won_PackingId_List = new ArrayList<>();
        won_WonPirce_List = new ArrayList<>();
        won_WonPirceTw_List = new ArrayList<>();
        won_TimeLeft_List = new ArrayList<>();
        won_StateMsg_List = new ArrayList<>();
        won_State_List = new ArrayList<>();
        won_pay_time_List = new ArrayList<>();
        won_pic_List = new ArrayList<>();
        won_repackage_List = new ArrayList<>();
        won_checkbox = new ArrayList<>();
        won_state_number_List = new ArrayList<>();


        wonlist_page = 1;
        wonlist_loading = true;
    }

    /**
     * Posts the won-list query for the current page and sort, shows a loading dialog, and hands
     * the reply to parseWonJson.
     */
    private void getWonDataInfo() {

        final TelnotorDialog dialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        dialog.show();


        StringRequest request = new StringRequest(Request.Method.POST, BID_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Won :  " + response);

                        // The login check runs on the raw reply before any parsing.
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);

                        parseWonJson(response);
                        // The loading dialog closes only after parsing. On error it just closes
                        // and the lists stay as they were.
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        dialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "won");
                params.put("id", id);
                params.put("page", "" + wonlist_page);
                params.put("sortorder", "" + won_sort2);
                // The key is spelled "tokon" exactly as written here.
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        // Each call creates its own request queue.
        final RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        // Timeout 30000 ms, one retry, multiplier 1.0: the retry's timeout grows to 30000 + 30000
        // × 1.0 = 60000 ms, so a dead connection can take about 90 s to reach the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);

    }

}
