package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;

public class ItemPageActivity extends FragmentActivity {
    /**
     * These URLs are built once, when the class is loaded. A later change to
     * BaseConfig.getDomain() does not affect them.
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/yahoo/item.php";
    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
    private String id;
    /**
     * Starts as an empty string, not null, so a request sent before it is set carries an empty
     * value.
     */
    private String SellerId = "";
    private String item_id;
    private String item_condition;
    private TelnotorDialog progressDialog;
    private FragmentPagerAdapter adapter;
    private List<String> img_List;
    private List<String> img_alt_List;
    private List<String> category_id_List;
    private List<String> category_title_List;
    private List<String> like_id_List;
    private List<String> like_img_List;
    private List<String> like_price_List;
    private List<String> like_title_List;
    private List<String> seller_id_List;
    private List<String> seller_img_List;
    private List<String> seller_price_List;
    private List<String> seller_title_List;
    private List<String> history_id_List;
    private List<String> history_img_List;
    private List<String> history_title_List;
    private RecyclerView.Adapter recyclerAdapter1;
    private RecyclerView.Adapter recyclerAdapter2;
    private RecyclerView.Adapter recyclerAdapter3;
    private RecyclerView.Adapter recyclerAdapter_item_category;
    private CountDownTimer cdt;
    /**
     * clearData resets this to 0 when it cancels the timer.
     */
    private int CountDown30;

    /* 立即下標 Start */
    private String bid_item_title;
    private String bid_item_id;
    private String bid_endtime;
    private String bid_seller_id = "";
    private String bid_seller_rating;
    private String bid_seller_rating_p;
    private String bid_seller_rating_n;
    private String bid_currentprice;
    private String bid_bidorbuy;
    private String bid_mintobid;
    private String bid_isoffer;
    private String bid_quantity;
    private String bid_isautoext;
    private String bid_image1;
    private String bid_isstore;
    private String bid_title_encode;
    private String prevent_token;
    private String contactHour;
    private String categoryidpath;
    private String categorypath;
    private Boolean IsShoppingCartEnabled;

    /* 立即下標 End */

    private void intentBid() {

        // Copies the bid_* fields into the preview screen's extras. The item_condition,
        // contactHour and category path values are passed without the bid_ prefix.
        Intent intent = new Intent(ItemPageActivity.this, ItemBidPreviewActivity.class);

        //bid_preview page
        intent.putExtra("item_title", bid_item_title);
        intent.putExtra("item_id", bid_item_id);
        intent.putExtra("endtime", bid_endtime);
        intent.putExtra("seller_id", bid_seller_id);
        intent.putExtra("seller_rating", bid_seller_rating);
        intent.putExtra("seller_rating_p", bid_seller_rating_p);
        intent.putExtra("seller_rating_n", bid_seller_rating_n);
        intent.putExtra("currentprice", bid_currentprice);
        intent.putExtra("bidorbuy", bid_bidorbuy);
        intent.putExtra("mintobid", bid_mintobid);
        intent.putExtra("isoffer", bid_isoffer);
        intent.putExtra("quantity", bid_quantity);
        intent.putExtra("isautoext", bid_isautoext);
        intent.putExtra("image1", bid_image1);
        intent.putExtra("isstore", bid_isstore);
        intent.putExtra("title_encode", bid_title_encode);
        intent.putExtra("prevent_token", prevent_token);
        intent.putExtra("item_condition", item_condition);
        intent.putExtra("contactHour", contactHour);
        intent.putExtra("categoryidpath", categoryidpath);
        intent.putExtra("categorypath", categorypath);
        // The Boolean object matches the Serializable overload of putExtra rather than the boolean
        // one, so a null value is stored as null instead of being unboxed.
        intent.putExtra("IsShoppingCartEnabled", IsShoppingCartEnabled);

        startActivity(intent);
    }

    /**
     * Fetches the item for item_id. On a network error it shows a "no item" dialog whose button
     * closes this page.
     */
    private void getDataInfo() {
        // show loading
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request
        StringRequest yahooRequest = new StringRequest(Request.Method.POST, LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        parseItemJson(response);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Any failure while building the error dialog is only logged. The page then stays
                // open without a message.
                try {
                    final Dialog dialog= new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView bid_alert3 = ((TextView) dialog.findViewById(R.id.bid_alert3));
                    bid_alert3.setText(getString(R.string.item_no_item));

                    TextView bid_alert4 = ((TextView) dialog.findViewById(R.id.bid_alert4));
                    bid_alert4.setVisibility(View.GONE);

                    ImageView if_tick = ((ImageView) dialog.findViewById(R.id.if_tick));
                    if_tick.setVisibility(View.GONE);

                    RelativeLayout know_layout = ((RelativeLayout) dialog.findViewById(R.id.know_layout));
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShipmentActivity.reload_arr = true;
                            dialog.dismiss();
                            finish();
                        }
                    });
                }catch (Exception e){
                    Log.i("telnotor_debug", "Response.ErrorListener Exception :  " + e);
                }

            }}) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                // checkLogin2 also reloads the id field from preferences. When no user is stored,
                // the id key is left out entirely instead of being sent as null.
                if(checkLogin2()){
                    params.put("id", id);
                }
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LIST_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue mQueue = Volley.newRequestQueue(this);
        // 30 s timeout with one retry. Volley grows the timeout by timeout × 1.0 before retrying,
        // so the retry waits 60 s and the error listener can fire up to about 90 s after the
        // request is sent.
        yahooRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mQueue.add(yahooRequest);
    }

    private void clearData() {
        try {

            if (img_List != null && img_List.size() > 0) {
                img_List.clear();

                // The pager adapter is touched only when images were present, so it may still be
                // null while img_List is empty.
                adapter.notifyDataSetChanged();
            }

            if (img_alt_List != null && img_alt_List.size() > 0) {
                img_alt_List.clear();
            }

            if (category_id_List != null && category_id_List.size() > 0) {
                // The size has to be read before clear(), because afterwards it is 0. With 5
                // categories this calls notifyItemRangeRemoved(0, 5).
                int test_size = category_id_List.size();

                category_id_List.clear();
                // The title list is index-aligned with category_id_List and is cleared only when
                // that list is non-empty. The two must always change together.
                category_title_List.clear();

                recyclerAdapter_item_category.notifyItemRangeRemoved(0,test_size);
            }

            if (like_img_List != null && like_img_List.size() > 0) {

                // The like_* lists are parallel. The removed count comes from like_img_List alone,
                // so all four must hold the same number of items.
                int test_size = like_img_List.size();

                like_img_List.clear();
                like_title_List.clear();
                like_price_List.clear();
                like_id_List.clear();

                recyclerAdapter1.notifyItemRangeRemoved(0,test_size);
            }

            if (seller_img_List != null && seller_img_List.size() > 0) {

                int test_size = seller_img_List.size();

                seller_img_List.clear();
                seller_title_List.clear();
                seller_price_List.clear();
                seller_id_List.clear();

                recyclerAdapter2.notifyItemRangeRemoved(0,test_size);
            }

            if (history_img_List != null && history_img_List.size() > 0) {

                int test_size = history_img_List.size();

                history_img_List.clear();
                history_title_List.clear();
                history_id_List.clear();

                recyclerAdapter3.notifyItemRangeRemoved(0,test_size);
            }

            // This is the last step, so a null timer only throws after every list is cleared. If
            // any earlier step throws, the timer keeps running and CountDown30 is not reset.
            cdt.cancel();
            CountDown30 = 0;

        }catch (Exception e){
            Log.i("telnotor_debug", "clearData Exception :  " + e);
        }
    }
    /**
     * black_memo and is_list_item are sent as Memo and display_block_notice by
     * setBookFunctionInfo. block_list_id is the entry deleBlackList removes.
     */
    private String black_memo;
    private String is_list_item;
    private String block_list_id;
    /**
     * Asks for confirmation before removing block_list_id from the blacklist. Closing the dialog
     * does nothing else.
     */
    private void deleBlackList() {

        final Dialog dialog_del = new Dialog(ItemPageActivity.this);
        dialog_del.setContentView(R.layout.dialog_exclamation_confirm);
        dialog_del.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_del.show();

        TextView error_msg = ((TextView) dialog_del.findViewById(R.id.error_msg));
        error_msg.setText("您要從黑名單解除封鎖此賣家嗎？");

        TextView sure = ((TextView) dialog_del.findViewById(R.id.sure));
        sure.setText("確定");

        RelativeLayout sure_layout = ((RelativeLayout) dialog_del.findViewById(R.id.sure_layout));
        sure_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_del.dismiss();


                // The list always carries exactly one id, the current block_list_id.
                ArrayList<String> arrayList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject();
                try {

                    arrayList.add(block_list_id);
                    jsonObject.put("list_id", arrayList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // List<String> --> to Json String
                String list_string = jsonObject.toString().replace("\"[","[").replace("]\"","]");
                deleteBlocklistDataInfo(list_string);
            }
        });


        RelativeLayout close_rv = ((RelativeLayout) dialog_del.findViewById(R.id.close_rv));
        close_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_del.dismiss();
            }
        });
    }

    /**
     * Shown when the server answers error_code 300. Choosing login opens the login screen and
     * closes this page, so finishing login does not return here.
     */
    private void needLogin() {
        // Dialog
        final Dialog dialog_login = new Dialog(ItemPageActivity.this);
        dialog_login.setContentView(R.layout.dialog_exclamation_confirm);
        dialog_login.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_login.show();

        TextView error_msg = ((TextView) dialog_login.findViewById(R.id.error_msg));
        error_msg.setText(getString(R.string.item_login3));

        TextView sure = ((TextView) dialog_login.findViewById(R.id.sure));
        sure.setText(getString(R.string.item_login4));

        RelativeLayout sure_layout = ((RelativeLayout) dialog_login.findViewById(R.id.sure_layout));
        sure_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent refresh_i = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                startActivity(refresh_i);
                dialog_login.dismiss();
                finish();
            }
        });

        RelativeLayout close_rv = ((RelativeLayout) dialog_login.findViewById(R.id.close_rv));
        close_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_login.dismiss();
            }
        });
    }

    /**
     * This is a silent login check with no UI. It returns true only when preferences hold an ID,
     * and it always overwrites the id field.
     */
    private Boolean checkLogin2() {
        /* 登入處理 根據SharePreferences來做登入，如果id=null則代表非登入狀態 */
        SharedPreferences settings = getSharedPreferences("TELNOTOR", 0);
        id = settings.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check as checkLogin2, but when logged out it shows a confirm dialog. The page closes
     * only if the user picks the login button; closing the dialog leaves the page open.
     */
    private Boolean checkLogin1() {
        /* 登入處理 根據SharePreferences來做登入，如果id=null則代表非登入狀態 */
        SharedPreferences settings = getSharedPreferences("TELNOTOR", 0);
        id = settings.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            // Dialog
            final Dialog dialog_check = new Dialog(ItemPageActivity.this);
            dialog_check.setContentView(R.layout.dialog_exclamation_confirm);
            dialog_check.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_check.show();

            TextView error_msg = ((TextView) dialog_check.findViewById(R.id.error_msg));
            error_msg.setText(getString(R.string.item_login3));

            TextView sure = ((TextView) dialog_check.findViewById(R.id.sure));
            sure.setText(getString(R.string.item_login4));

            RelativeLayout sure_layout = ((RelativeLayout) dialog_check.findViewById(R.id.sure_layout));
            sure_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent refresh_i = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                    startActivity(refresh_i);
                    dialog_check.dismiss();
                    finish();
                }
            });

            RelativeLayout close_rv = ((RelativeLayout) dialog_check.findViewById(R.id.close_rv));
            close_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_check.dismiss();
                }
            });

            return false;
        }
    }

    /**
     * Same check, but when logged out it shows a toast and opens the login screen directly. This
     * page is not finished.
     */
    private Boolean checkLogin() {
        /* 登入處理 根據SharePreferences來做登入，如果id=null則代表非登入狀態 */
        SharedPreferences settings = getSharedPreferences("TELNOTOR", 0);
        id = settings.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            Intent go_login_intent = new Intent(this, AccountLoginActivity.class);
            startActivity(go_login_intent);
            return false;
        }
    }

    private static String LOGOUT_URL = BaseConfig.getDomain()+"/app/config/logout.php";
    private TextView log_in_tv;
    private TextView log_out_tv;
    private RelativeLayout log_in_rl;
    private RelativeLayout log_out_rl;
    private RelativeLayout rl2;
    private RecyclerView recyclerView_account;
    private SharedPreferences settings;

    private void logout() {

        // show loading
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // The loading dialog cannot be cancelled, so the user cannot act while the logout request
        // is pending.
        progressDialog.setCancelable(false);

        // Request
        StringRequest logoutRequest = new StringRequest(Request.Method.POST, LOGOUT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Logout:  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both codes 0 and 180 count as logged out on the device. A missing
                            // error_code throws JSONException, which is only logged, and the
                            // loading dialog is still dismissed below.
                            if (jsonObject.getString("error_code").equals("0") || jsonObject.getString("error_code").equals("180")) {
                                Toast.makeText(ItemPageActivity.this, getString(R.string.logout_hint), Toast.LENGTH_LONG).show();
                                // putString(null) removes the key, so later checkLogin calls read
                                // null and report logged out. commit() writes synchronously before
                                // the UI is switched over.
                                settings.edit()
                                        .putString("ID", null)
                                        .putString("PETNAME", null)
                                        .commit();
                                log_in_tv.setText(getString(R.string.login));
                                log_out_tv.setText(getString(R.string.register));

                                log_in_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent refresh_i = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                                        startActivity(refresh_i);
                                        finish();
                                    }
                                });

                                log_out_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent refresh_i = new Intent(ItemPageActivity.this, AccountRegisterActivity.class);
                                        startActivity(refresh_i);
                                        finish();
                                    }
                                });
                                // These views are hidden only on a successful logout. On failure
                                // the account views stay as they were.
                                rl2.setVisibility(View.GONE);
                                recyclerView_account.setVisibility(View.GONE);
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
                Toast.makeText(ItemPageActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the id left by the most recent checkLogin* call.
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:"+LOGOUT_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }
                return params;
            }
        };
        RequestQueue mQueue = Volley.newRequestQueue(this);
        logoutRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mQueue.add(logoutRequest);
    }

    /**
     * The function value is sent as the action. Only a successful "SellerBlacklist" reloads the
     * page; other actions just show the toast.
     */
    private void setBookFunctionInfo(final String function) {

        // Dialog
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request
        StringRequest mitemRequest = new StringRequest(Request.Method.POST, BOOKMARK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {
                                Toast.makeText(ItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();

                                if(function.equals("SellerBlacklist")){
                                    // Order matters: clearData uses the current lists and adapters
                                    // before initData runs, and getDataInfo then fetches fresh
                                    // data.
                                    clearData();
                                    initData();
                                    getDataInfo();
                                }

                            } else if (jsonObject.getString("error_code").equals("300")) {
                                needLogin();
                            } else {
                                Toast.makeText(ItemPageActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", function);
                params.put("SellerId", SellerId);
                params.put("id", id);
                // Every call sends add=1. The memo and block-notice values are whatever black_memo
                // and is_list_item hold at send time.
                params.put("add", "1");
                params.put("Memo", black_memo);
                params.put("display_block_notice", is_list_item);

                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(BOOKMARK_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue mQueue = Volley.newRequestQueue(this);
        mitemRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mQueue.add(mitemRequest);

    }

    /**
     * list_id is the JSON text built in deleBlackList. A successful response reloads the whole
     * page, the same way adding to the blacklist does.
     */
    private void deleteBlocklistDataInfo(final String list_id) {

        // Dialog
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request
        StringRequest mitemRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Blocklist de :  " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {

                                clearData();
                                initData();
                                getDataInfo();

                            } else if (jsonObject.getString("error_code").equals("300")) {
                                needLogin();
                            } else {
                                Toast.makeText(ItemPageActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // This runs after the try, so the loading dialog is closed on both a
                        // parsed and an unparsable response.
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
                params.put("action", "blocklist_delete");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(FAVOURUTE_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue mQueue = Volley.newRequestQueue(this);
        mitemRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mQueue.add(mitemRequest);
    }
}
