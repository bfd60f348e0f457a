package tw.com.telnotor.android;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.NavigationBarUtillity;
import tw.com.telnotor.yahoo.AccountNewsActivity;

/**
 * Category browse and search screen. It shows results in a switchable grid, holds a slide menu of
 * categories and account links, and saves the current seller, keyword or category as a bookmark
 * through ADD_CATEGORY_URL.
 */
public class CategorySearchActivity extends AppCompatActivity {

    /**
     * This is static and built once when the class loads, so a later change to
     * BaseConfig.getDomain() does not reach this URL.
     */
    private static String ADD_CATEGORY_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
    //slide menu
    private DrawerLayout drawerLayout;
    private ImageView dm;
    private TextView back;
    private RelativeLayout category_sort;
    private RelativeLayout category_select;
    //recycler view
    private RelativeLayout category_grid1, category_grid2, category_grid3;
    private RelativeLayout category_grid4_add;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView_all;
    private RecyclerView recyclerView_account;
    private RecyclerView recyclerView_sup;
    private RecyclerView recyclerView_category;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    //manual banner
    private FloatingActionButton fab;
    private RelativeLayout bid_relativeLayout;
    private RelativeLayout banner_layout;
    private ImageView float_banner_imv;
    private TextView float_banner_tv;
    private TextView float_banner_date_tv;
    private ImageView float_close_imv;
    //img_list
    private List<String> img_List;
    private List<String> title_List;
    //spinner
    private NDSpinner category_spinner;
    //tab bar
    private NavigationBarUtillity navigation;
    //dialog for category selection
    private Dialog dialog_select;
    //dialog for category sort
    private Dialog dialog_sort;
    // linearlayout control
    private LinearLayout linearLayout0;
    // for top banner
    private ImageView top_image;
    // linearlayout control
    private LinearLayout linearLayout1;
    // for sub banner
    private ImageView sub_image;
    private TextView category_tv;
    private EditText search_input;
    private EditText input_seller;
    private AppCompatButton btn_send;
    //category_title
    private TextView category_title_tv;
    //search category id
    private String category_id = "";
    private String category_title = "";
    private String seller;
    private String keyword;
    private int grid;
    //spinner selection counter
    private int check;
    private RelativeLayout rl2, rl3, rl4, rl5, rl6;
    /**
     * These are boxed flags, so they must be given a value before the first tap on rl2 or rl6.
     * Unboxing null throws.
     */
    private Boolean category_open, account_open;
    private List<String> categoryInfo_all;
    private List<String> idInfo_all;
    /**
     * When set, the keyword search screen receives current_category and current_name as extras.
     */
    private boolean have_category_path;
    private String parrent_category, current_category, parrent_name, current_name, category_path;
    private Boolean isMyBookmarkSeller;
    /**
     * Sent as the "id" parameter of both keyword_update and category_update.
     */
    private String id;

    /**
     * Binds views and wires every listener. Fields read here, such as category_title, are read at
     * call time. Values assigned after this runs reach only the listeners, which read the fields
     * when they fire.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        bid_relativeLayout = (RelativeLayout) findViewById(R.id.bid_relativeLayout);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        float_banner_imv = (ImageView) findViewById(R.id.float_banner_imv);
        float_close_imv = (ImageView) findViewById(R.id.float_close_imv);
        banner_layout = (RelativeLayout) findViewById(R.id.banner_layout);
        float_banner_tv = (TextView) findViewById(R.id.float_banner_tv);
        float_banner_date_tv = (TextView) findViewById(R.id.float_banner_date_tv);
        //pull to refresh reloads the list
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearData();
                initData();
                getDataInfo();
                // The indicator is turned off as soon as these calls return.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        navigation = new NavigationBarUtillity(this, 1);
        NavigationBarUtillity.location = 0;
        category_grid1 = (RelativeLayout) findViewById(R.id.category_grid1);
        category_grid2 = (RelativeLayout) findViewById(R.id.category_grid2);
        category_grid3 = (RelativeLayout) findViewById(R.id.category_grid3);
        category_grid4_add = (RelativeLayout) findViewById(R.id.category_grid4_add);
        category_sort = (RelativeLayout) findViewById(R.id.category_sort);
        category_select = (RelativeLayout) findViewById(R.id.category_select);
        category_grid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid = 1;
                category_grid1.setBackgroundResource(R.color.q_gray5);
                category_grid2.setBackgroundResource(R.color.white);
                category_grid3.setBackgroundResource(R.color.white);
                // Grid 1 shows a single column.
                mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this, 1);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerAdapter = new RecyclerViewAdapter(title_List, img_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
        category_grid2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid = 2;
                category_grid2.setBackgroundResource(R.color.q_gray5);
                category_grid1.setBackgroundResource(R.color.white);
                category_grid3.setBackgroundResource(R.color.white);
                // Grid 2 shows two columns.
                mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this, 2);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerAdapter = new RecyclerViewAdapter(title_List, img_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
        category_grid3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid = 3;
                category_grid3.setBackgroundResource(R.color.q_gray5);
                category_grid2.setBackgroundResource(R.color.white);
                category_grid1.setBackgroundResource(R.color.white);
                // Grid 3 also uses one column. Only the grid field and the highlighted button set
                // it apart from grid 1.
                mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this, 1);
                recyclerView.setLayoutManager(mGridLayoutManager);
                // A new adapter is built over the same title_List and img_List on every switch.
                recyclerAdapter = new RecyclerViewAdapter(title_List, img_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
        //add bookmark: seller, keyword or category
        category_grid4_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (checkLogin()) {
                        // The seller bookmark path runs only when the seller box has text and
                        // keyword is empty. keyword and isMyBookmarkSeller must be non-null here.
                        // Otherwise the exception ends up in the catch below and is only logged.
                        if (input_seller.getText().toString().length() > 0 && keyword.length() == 0) {
                            // A seller already bookmarked is removed at once, with no dialog or
                            // confirmation.
                            if (!isMyBookmarkSeller) {
                                final Dialog dialog = new Dialog(CategorySearchActivity.this);
                                dialog.setContentView(R.layout.favourute_dialog_category2);
                                // A transparent window background lets the layout's own shape show
                                // instead of the default dialog frame.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                TextView favourute_dialog_name = (TextView) dialog.findViewById(R.id.favourute_dialog_name);
                                favourute_dialog_name.setText(input_seller.getText().toString());
                                favourute_dialog_name.setEnabled(false);
                                final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                                // This is a one-element array because the anonymous listener can
                                // only capture a final local. It stays "0" unless the switch is
                                // toggled.
                                final String[] isNotify = {"0"};
                                ((Switch) dialog.findViewById(R.id.show_switch1))
                                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            isNotify[0] = "1";
                                        } else {
                                            isNotify[0] = "0";
                                        }
                                    }
                                });
                                ((RelativeLayout) dialog.findViewById(R.id.relativeLayout3)).setVisibility(View.GONE);
                                ((ImageView) dialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                ((AppCompatButton) dialog.findViewById(R.id.btn_save)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends the memo and the notify flag as they are when Save
                                        // is tapped.
                                        setNewBookFunctionInfo("create", favourute_dialog_memo.getText().toString(), isNotify[0]);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // Removal sends an empty memo and a notify flag of "0".
                                setNewBookFunctionInfo("delete", "", "0");
                            }
                        } else {
                            final Dialog dialog = new Dialog(CategorySearchActivity.this);
                            dialog.setContentView(R.layout.favourute_dialog_category);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                            EditText favourute_dialog_path = (EditText) dialog.findViewById(R.id.favourute_dialog_path);
                            final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                            TextView title2 = (TextView) dialog.findViewById(R.id.title2);
                            RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
                            // A non-empty keyword saves a keyword bookmark (keyword_update).
                            // Otherwise the current category is saved (category_update).
                            if (keyword.length() > 0) {
                                title2.setText(getString(R.string.favourute_keyword));
                                favourute_dialog_name.setText(keyword);
                                favourute_dialog_name.setEnabled(false);
                                favourute_dialog_path.setText(category_path);
                                favourute_dialog_path.setEnabled(false);
                                ((RelativeLayout) dialog.findViewById(R.id.save_layout)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The memo is copied at tap time because getParams runs
                                        // later, after this dialog has been dismissed. The other
                                        // parameters are read from fields at that later time.
                                        final String dialog_memo = favourute_dialog_memo.getText().toString();
                                        final TelnotorDialog progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                                        progressDialog.show();
                                        final StringRequest stringRequest = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.i("telnotor_debug", "response :  " + response);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            // getString returns the value as text, so a numeric
                                                            // 0 also matches "0". A missing key throws, and then
                                                            // only a log line is written, with no toast.
                                                            if (jsonObject.getString("error_code").equals("0")) {
                                                                Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(CategorySearchActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            Log.i("telnotor_debug", "JSONException :  " + e);
                                                        }
                                                        // This sits outside the try, so the progress dialog
                                                        // closes on success, on a server error, and on
                                                        // unparseable JSON alike.
                                                        progressDialog.dismiss();
                                                    }
                                                }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Log.i("telnotor_debug", "VolleyError :  " + error);
                                                // On a network failure or timeout the user sees no
                                                // message. Only the progress dialog closes.
                                                progressDialog.dismiss();
                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("action", "keyword_update");
                                                // Besides the keyword, the current category and its
                                                // parent are sent, so a keyword bookmark is tied to
                                                // the category being browsed.
                                                params.put("id", id);
                                                params.put("keyword", keyword);
                                                params.put("memo", dialog_memo);
                                                params.put("CategoryId", current_category);
                                                params.put("CategoryName", current_name);
                                                params.put("ContentId", parrent_category);
                                                params.put("Content", parrent_name);
                                                params.put("tokon", BaseConfig.getDate());
                                                // The URL and params are logged only in test mode.
                                                if (BaseConfig.TEST_MODE) {
                                                    Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                                                    Log.i("telnotor_debug", "params:" + params);
                                                }
                                                return params;
                                            }
                                        };
                                        // Each save creates its own request queue.
                                        RequestQueue requestQueue = Volley.newRequestQueue(CategorySearchActivity.this);
                                        // 30000 ms first timeout, 1 retry, backoff 1.0. Volley
                                        // grows the timeout by timeout × multiplier, so the retry
                                        // waits 60000 ms. That is up to about 90 s before the
                                        // error listener runs.
                                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                                        requestQueue.add(stringRequest);
                                        // The input dialog closes right after the request is
                                        // queued. The progress dialog stays up until a response or
                                        // an error arrives.
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                favourute_dialog_name.setText(category_title);
                                favourute_dialog_name.setEnabled(false);
                                favourute_dialog_path.setText(category_path);
                                favourute_dialog_path.setEnabled(false);
                                ((RelativeLayout) dialog.findViewById(R.id.save_layout)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Copied now, because getParams reads it after the dialog
                                        // is gone.
                                        final String dialog_memo = favourute_dialog_memo.getText().toString();
                                        final TelnotorDialog progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                                        progressDialog.show();
                                        final StringRequest stringRequest = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.i("telnotor_debug", "response :  " + response);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            if (jsonObject.getString("error_code").equals("0")) {
                                                                Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(CategorySearchActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            Log.i("telnotor_debug", "JSONException :  " + e);
                                                        }
                                                        progressDialog.dismiss();
                                                    }
                                                }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Log.i("telnotor_debug", "VolleyError :  " + error);
                                                progressDialog.dismiss();
                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                Map<String, String> params = new HashMap<String, String>();
                                                // A category bookmark sends no keyword. It sends
                                                // only the current and parent category ids and
                                                // names.
                                                params.put("action", "category_update");
                                                params.put("CategoryId", current_category);
                                                params.put("CategoryName", current_name);
                                                params.put("ContentId", parrent_category);
                                                params.put("Content", parrent_name);
                                                params.put("id", id);
                                                params.put("memo", dialog_memo);
                                                params.put("tokon", BaseConfig.getDate());
                                                if (BaseConfig.TEST_MODE) {
                                                    Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                                                    Log.i("telnotor_debug", "params:" + params);
                                                }
                                                return params;
                                            }
                                        };
                                        RequestQueue requestQueue = Volley.newRequestQueue(CategorySearchActivity.this);
                                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                                        requestQueue.add(stringRequest);
                                        dialog.dismiss();
                                    }
                                });
                            }
                            ((RelativeLayout) dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // When not logged in, nothing is sent and only this message is shown.
                        Toast.makeText(CategorySearchActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any failure in the bookmark flow, including null fields, is swallowed here
                    // and only logged.
                    Log.i("telnotor_debug", "Exception " + e);
                }
            }
        });
        // Both dialogs are built once and reused, so each tap only calls show().
        dialog_select = new Dialog(this);
        dialog_select.setContentView(R.layout.category_select);
        dialog_select.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_sort = new Dialog(this);
        dialog_sort.setContentView(R.layout.category_sort);
        dialog_sort.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        category_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sort.show();
            }
        });
        category_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_select.show();
            }
        });
        search_input = (EditText) findViewById(R.id.search_input);
        // Focus is cleared so the box does not start focused. Otherwise the keyword screen would
        // open as soon as this one appears.
        search_input.clearFocus();
        //focusing the search box opens the keyword search screen
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(CategorySearchActivity.this, KeywordSearchActivity.class);
                    // seller must be non-null by the time the box gains focus.
                    if (seller.length() > 0) {
                        intent.putExtra("seller", seller);
                    }
                    if (have_category_path) {
                        intent.putExtra("CategoryId", current_category);
                        intent.putExtra("CategoryName", current_name);
                    }
                    startActivity(intent);
                    // Focus is cleared after launching. Otherwise the box would keep focus, and
                    // the next tap would bring no focus change and so would not reopen the search
                    // screen.
                    search_input.clearFocus();
                }
            }
        });
        category_spinner = (NDSpinner) findViewById(R.id.category_spinner);
        final ArrayAdapter<CharSequence> sort_text_list = ArrayAdapter.createFromResource(this, R.array.category_all,
                android.R.layout.simple_spinner_dropdown_item);
        // Position-parallel with R.array.category_all. Both arrays must keep the same order and
        // length, or a selection maps to the wrong id or runs past the end.
        final List<String> idInfo = Arrays.asList(getResources().getStringArray(R.array.category_id_all));
        category_tv = (TextView) findViewById(R.id.category_tv);
        // At this point category_title is whatever was assigned before initView. The field default
        // is "", which leaves the text view untouched.
        if (category_title.length() > 0) {
            category_tv.setText(category_title);
        }
        category_spinner.setAdapter(sort_text_list);
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                //skip the selection fired when the spinner is first set up
                if (++check > 1) {
                    category_tv.setText(sort_text_list.getItem(position));
                    category_id = idInfo.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping the category label opens the same keyword search as the search box, with the
        // same extras.
        category_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySearchActivity.this, KeywordSearchActivity.class);
                // seller must be non-null here.
                if (seller.length() > 0) {
                    intent.putExtra("seller", seller);
                }
                if (have_category_path) {
                    intent.putExtra("CategoryId", current_category);
                    intent.putExtra("CategoryName", current_name);
                }
                startActivity(intent);
            }
        });
        btn_send = (AppCompatButton) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button builds the same intent as the search box and the category label.
                Intent intent = new Intent(CategorySearchActivity.this, KeywordSearchActivity.class);
                if (seller.length() > 0) {
                    intent.putExtra("seller", seller);
                }
                if (have_category_path) {
                    intent.putExtra("CategoryId", current_category);
                    intent.putExtra("CategoryName", current_name);
                }
                startActivity(intent);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dm = (ImageView) findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        category_title_tv = (TextView) findViewById(R.id.category_title);
        // Set once here. A later change to category_title does not update this view.
        category_title_tv.setText(category_title);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        //slide menu category list
        recyclerView_all = (RecyclerView) findViewById(R.id.recyclerView_all);
        // categoryInfo_all and idInfo_all are position-parallel. Each menu row's label and id come
        // from the same index.
        categoryInfo_all = Arrays.asList(getResources().getStringArray(R.array.category));
        idInfo_all = Arrays.asList(getResources().getStringArray(R.array.category_id));
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this);
        recyclerView_all.setLayoutManager(categoryLayoutManager);
        RecyclerViewAdapter_Category categoryAdapter = new RecyclerViewAdapter_Category(categoryInfo_all, idInfo_all);
        recyclerView_all.setAdapter(categoryAdapter);
        // Nested scrolling is turned off so this list scrolls with the drawer's content instead of
        // on its own.
        recyclerView_all.setNestedScrollingEnabled(false);
        //slide menu account list
        recyclerView_account = (RecyclerView) findViewById(R.id.recyclerView_account);
        recyclerView_account.setNestedScrollingEnabled(false);
        // The account menu is built from the string array alone, with no ids.
        List<String> accountInfo = Arrays.asList(getResources().getStringArray(R.array.account));
        LinearLayoutManager accountLayoutManager = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(accountLayoutManager);
        RecyclerViewAdapter_Account accountAdapter = new RecyclerViewAdapter_Account(accountInfo);
        recyclerView_account.setAdapter(accountAdapter);
        recyclerView_account.setNestedScrollingEnabled(false);
        recyclerView_sup = (RecyclerView) findViewById(R.id.recyclerView_sup);
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // account_open tracks whether the account list is shown. Each tap flips it and the
                // list's visibility together.
                if (account_open) {
                    account_open = false;
                    recyclerView_account.setVisibility(View.GONE);
                } else {
                    account_open = true;
                    recyclerView_account.setVisibility(View.VISIBLE);
                }
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySearchActivity.this, AccountNewsActivity.class);
                startActivity(intent);
            }
        });
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                // The help and unboxing pages open in ItemWebviewNoClickActivity under the same
                // domain as the bookmark URL.
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=101000");
                startActivity(intent);
            }
        });
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/unboxing.php");
                startActivity(intent);
            }
        });
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // category_open tracks whether the category list is shown. Each tap flips it and
                // the list's visibility together.
                if (category_open) {
                    category_open = false;
                    recyclerView_all.setVisibility(View.GONE);
                } else {
                    category_open = true;
                    recyclerView_all.setVisibility(View.VISIBLE);
                }
            }
        });
        linearLayout0 = (LinearLayout) findViewById(R.id.linearLayout0);
        top_image = (ImageView) findViewById(R.id.top_image);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        sub_image = (ImageView) findViewById(R.id.sub_image);
        recyclerView_category = (RecyclerView) findViewById(R.id.recyclerView_category);
    }
}
