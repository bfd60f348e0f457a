package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.ebay.EbayCategoryListActivity;
import tw.com.telnotor.ebay.EbayItemPageActivity;
import tw.com.telnotor.jpshopping.JpItemPageActivity;
import tw.com.telnotor.jpshopping.JpItemPageMercariActivity;
import tw.com.telnotor.jpshopping.JpItemPageOtherActivity;
import tw.com.telnotor.jpshopping.JpItemPageMercariActivity;
import tw.com.telnotor.library.NDSpinner;

public class KeywordSearchActivity extends AppCompatActivity {
    /**
     * Suggestion endpoint; getDataInfo appends the market pid and then "&p=" with the encoded
     * text, e.g. pid "yaauc" and text "a b" give ...ssh.php?pid=yaauc&p=a%20b.
     */
    private static String SSH_URL = BaseConfig.getDomain()+"/ssh.php?pid=";
    private static final String TAG = "telnotor_debug";
    /**
     * Market code sent with every suggestion request; onCreate sets it before any request is
     * built, "ebayus" for market 4 and "yaauc" otherwise.
     */
    private String pid = "";
    /**
     * Yahoo seller bookmark endpoint, queried by getSellerDataInfo only for a logged-in user when
     * TAG_CLASS_IN is 0.
     */
    private static String SELLER_URL = BaseConfig.getDomain()+"/app/config/yahoo/bookmark.php";
    /**
     * eBay seller favourites endpoint, queried by getEbaySellerDataInfo only for a logged-in user
     * when TAG_CLASS_IN is 4.
     */
    private static String EBAY_SELLER_URL = BaseConfig.getDomain()+"/app/ebay/my_favorite_list.php";
    /**
     * Endpoint that turns a pasted item URL into a mall name and item code; getURLDataInfo posts
     * to it and parseURLJson acts on the reply.
     */
    private static String PARSE_ITEM_URL = BaseConfig.getDomain()+"/app/config/item_info.php";

    private TextView back, category_tv, side_title, history_delete, category_hint_tv, history_title;
    private EditText search_input, seller_input;
    private ImageView search_p_clear;
    private NDSpinner category_spinner;
    private AppCompatButton btn_send;
    private ArrayAdapter<CharSequence> sort_text_list;
    /**
     * Counts spinner selection callbacks. The first callback comes from attaching the adapter, not
     * from the user, and it is skipped so that the category passed in by the intent survives.
     */
    private int check = 0;
    private RecyclerView recyclerView_category, recyclerView_history, recyclerView_seller;
    /**
     * p holds the latest non-empty search text and is the keyword used when a suggested category
     * row is tapped. initView replaces category_id and category_title with the launching intent's
     * extras.
     */
    private String category_id = "0", keyword = "", category_title = "", p = "";
    /**
     * query_List, isCategory_List, category_id_List and is_leaf_List are parallel: parseJson
     * appends one entry to each per suggestion row, and the search adapter reads all four at one
     * position. keyword_history_temp holds one "0" per keyword_history entry, so the history
     * adapter can remove from both at the same index.
     */
    private List<String> query_List, idInfo, isCategory_List, category_id_List, is_leaf_List, keyword_history, keyword_history_temp;
    /**
     * Maps a non-leaf category's display name, with <se> tags stripped, to the raw JSON text of
     * its children. parseJson fills it and setChildRecyclerView reads it; a later row with the
     * same name replaces an earlier one.
     */
    private Map<String, String> childs;
    private DrawerLayout drawerLayout;
    private RecyclerView.Adapter recyclerAdapter_search, recyclerAdapter_child, recyclerAdapter_history, recyclerAdapter_seller;
    /**
     * refreshUI lets getDataInfo apply at most one response per text change. isKeyword is true
     * while the search box holds text, and it decides whether setRecyclerView shows suggestions or
     * history.
     */
    private Boolean refreshUI = false, isKeyword = false;
    /**
     * checkLogin sets id, and both seller bookmark requests send it as the user id.
     */
    private String seller_id, id;
    private RelativeLayout relativeLayout_delete;
    /**
     * Parallel seller names and memos. The two seller parsers append to them, and
     * RecyclerViewAdapter_Seller reads them directly by position.
     */
    private List<String> seller_name_List, seller_memo_List;
    private SharedPreferences settings;
    /**
     * Separate queue for suggestion requests. It is created on first use and held in a field so
     * that onDestroy can stop it.
     */
    private RequestQueue suggestQueue;
    private final static String DATA = "TELNOTOR";
    private final static String TELNOTOR_KEYWORD = "KEYWORD";
    private final static String TELNOTOR_ID = "ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, so that the inflated views pick up the blue
        // style for market 4.
        if(MainActivity.TAG_CLASS_IN == 4) {
            pid = "ebayus";
            setTheme(R.style.AppThemeBlue);
        }else{
            pid = "yaauc";
        }
        setContentView(R.layout.activity_keyword_search);
        // Order matters here. initView wires the listeners and applies the intent extras. initData
        // creates the lists that the parsers fill. getKeywordHistory must run before
        // setRecyclerView and before any focus callback, because those read keyword_history.
        initView();
        initData();
        getKeywordHistory();
        // Seller bookmarks are requested only when a user id is stored and the market is 0 or 4;
        // checkLogin also stores the id that the request sends. Other markets get no bookmark
        // list.
        if(checkLogin() && MainActivity.TAG_CLASS_IN == 0){
            getSellerDataInfo();
        }else if(checkLogin() && MainActivity.TAG_CLASS_IN == 4){
            getEbaySellerDataInfo();
        }
        // isKeyword is still false at this point, so the saved history is shown if there is any.
        setRecyclerView();
    }

    @Override
    protected void onDestroy() {
        // Stops dispatching on the suggestion queue once the screen is gone. The seller and URL
        // requests go through BaseConfig.getRequestQueue, which this method leaves alone.
        if(suggestQueue != null){
            suggestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Looks up the views, attaches every listener, and applies the seller and category that the
     * launching intent passed in.
     */
    private void initView(){
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.clearFocus();
        category_spinner = (NDSpinner) findViewById(R.id.category_spinner);
        // The adapter and idInfo come from paired array resources, so spinner position n shows
        // label n and selects id n. Market 4 uses the eBay pair.
        if(MainActivity.TAG_CLASS_IN == 4) {
            sort_text_list = ArrayAdapter.createFromResource(this, R.array.ebay_category_all,
                    android.R.layout.simple_spinner_dropdown_item);
            idInfo = Arrays.asList(getResources().getStringArray(R.array.ebay_category_id_all));
        }else{
            sort_text_list = ArrayAdapter.createFromResource(this, R.array.category_all,
                    android.R.layout.simple_spinner_dropdown_item);
            idInfo = Arrays.asList(getResources().getStringArray(R.array.category_id_all));
        }
        category_tv = (TextView) findViewById(R.id.category_tv);
        category_spinner.setAdapter(sort_text_list);

        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, the callback fired when the adapter is attached makes check 1 and
                // is ignored; the user's first pick makes it 2 and updates the label, id and
                // title.
                check++;
                if (check > 1) {
                    category_tv.setText(sort_text_list.getItem(position));
                    category_id = idInfo.get(position);
                    category_title = sort_text_list.getItem(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        category_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label opens the spinner's dropdown, so the label works as the
                // visible category control.
                category_spinner.performClick();
            }
        });
        btn_send = (AppCompatButton) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = search_input.getText().toString();
                // The link is saved to history before the asynchronous resolve. The screen stays
                // open until parseURLJson starts an activity.
                if(keyword.contains("https://")){
                    setKeywordHistory();
                    getURLDataInfo();
                }else if(MainActivity.TAG_CLASS_IN == 4){
                    if(keyword.length()>0){
                        // setKeywordHistory stores the keyword field set above. The eBay
                        // item-number test needs one lowercase letter or digit followed by 9 to 13
                        // digits. For example, "1234567890" (a "1", then 9 digits) opens
                        // EbayItemPageActivity, while "1234" or "abc123" starts a list search.
                        setKeywordHistory();
                        // 輸入看起來像商品編號時直接開啟商品頁
                        if(keyword.length()>0 && keyword.substring(0,1).matches("[a-z0-9]") && keyword.substring(1).length()>=9 && keyword.substring(1).length()<=13 && keyword.substring(1).matches("[0-9]+")){
                            Intent intent = new Intent(KeywordSearchActivity.this, EbayItemPageActivity.class);
                            intent.putExtra("item_id", ""+keyword);
                            startActivity(intent);
                            // finish removes this screen, so Back from the opened page skips the
                            // search form. Every branch below that starts an activity does the
                            // same.
                            finish();
                        }else {
                            Intent intent = new Intent(KeywordSearchActivity.this, EbayCategoryListActivity.class);
                            intent.putExtra("category_id", category_id);
                            intent.putExtra("category_title", category_title);
                            intent.putExtra("keyword", keyword);
                            // eBay list searches pass the seller under "search_seller"; the Yahoo
                            // branch uses "sellerId".
                            if(seller_input.getText().length()>0){
                                intent.putExtra("search_seller", seller_input.getText().toString());
                            }
                            startActivity(intent);
                            finish();
                        }
                    }else if(seller_input.getText().length()>0){
                        Intent intent = new Intent(KeywordSearchActivity.this, EbayCategoryListActivity.class);
                        intent.putExtra("category_id", category_id);
                        intent.putExtra("category_title", category_title);
                        intent.putExtra("keyword", keyword);
                        if(seller_input.getText().length()>0){
                            intent.putExtra("search_seller", seller_input.getText().toString());
                        }
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(KeywordSearchActivity.this, ""+getString(R.string.jpselect_hint6), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(keyword.length()>0){
                        // setKeywordHistory stores the keyword field set above. The Yahoo
                        // item-number test needs one lowercase letter or digit followed by 7 to 11
                        // digits. For example, "a12345678" (8 digits after "a") opens
                        // ItemPageActivity, while a first character followed by 12 digits falls
                        // through to the list search.
                        setKeywordHistory();
                        // 輸入看起來像商品編號時直接開啟商品頁
                        if(keyword.length()>0 && keyword.substring(0,1).matches("[a-z0-9]") && keyword.substring(1).length()>=7 && keyword.substring(1).length()<=11 && keyword.substring(1).matches("[0-9]+")){
                            Intent intent = new Intent(KeywordSearchActivity.this, ItemPageActivity.class);
                            intent.putExtra("item_id", ""+keyword);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent = new Intent(KeywordSearchActivity.this, CategoryListActivity.class);
                            intent.putExtra("category_id", category_id);
                            intent.putExtra("category_title", category_title);
                            intent.putExtra("keyword", keyword);
                            if(seller_input.getText().length()>0){
                                intent.putExtra("sellerId", seller_input.getText().toString());
                            }
                            startActivity(intent);
                            finish();
                        }
                    }else if(seller_input.getText().length()>0){
                        Intent intent = new Intent(KeywordSearchActivity.this, CategoryListActivity.class);
                        intent.putExtra("category_id", category_id);
                        intent.putExtra("category_title", category_title);
                        intent.putExtra("keyword", keyword);
                        if(seller_input.getText().length()>0){
                            intent.putExtra("sellerId", seller_input.getText().toString());
                        }
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(KeywordSearchActivity.this, ""+getString(R.string.jpselect_hint6), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // recyclerView_history shows either the history adapter or the suggestion adapter;
        // setRecyclerView swaps between them. recyclerView_seller takes the same screen area while
        // the seller field has focus.
        recyclerView_history = (RecyclerView) findViewById(R.id.recyclerView_history);
        recyclerView_history.setNestedScrollingEnabled(false);
        recyclerView_category = (RecyclerView) findViewById(R.id.recyclerView_category);
        recyclerView_seller = (RecyclerView) findViewById(R.id.recyclerView_seller);
        recyclerView_seller.setNestedScrollingEnabled(false);

        history_delete = (TextView) findViewById(R.id.history_delete);
        history_title = (TextView) findViewById(R.id.history_title);
        relativeLayout_delete = (RelativeLayout) findViewById(R.id.relativeLayout_delete);
        history_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog for clearing all history. back_layout only dismisses it, and
                // cancel_layout is the one that performs the clear.
                final Dialog dialog = new Dialog(KeywordSearchActivity.this);

                dialog.setContentView(R.layout.watchlist_delete_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
                RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                back_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                cancel_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Writing a null string for the key removes it from SharedPreferences, so
                        // the next read in getKeywordHistory or setKeywordHistory falls back to
                        // "[]".
                        getSharedPreferences(DATA, MODE_PRIVATE).edit()
                                .putString(TELNOTOR_KEYWORD,  null)
                                .apply();
                        relativeLayout_delete.setVisibility(View.GONE);
                        history_title.setVisibility(View.GONE);
                        // Both parallel lists are cleared together. The removal is reported with
                        // the size saved beforehand, because the count is gone after clear().
                        if(keyword_history.size()>0){
                            int copy_long = keyword_history.size();
                            keyword_history.clear();
                            keyword_history_temp.clear();
                            recyclerAdapter_history.notifyItemRangeRemoved(0, copy_long);
                        }
                    }
                });
            }
        });

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a fresh suggestion request for the whole text, including
                // setText from a tapped history or suggestion row. Emptying the box shows history
                // again, and p keeps its last non-empty value.
                if (search_input.getText().toString().length() > 0) {
                    isKeyword = true;
                    p = search_input.getText().toString();
                    refreshUI = true;
                    getDataInfo();
                }else{
                    isKeyword = false;
                    setRecyclerView();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the search box hides the seller bookmarks and brings back the
                // history/suggestion list. The history header appears only when history exists and
                // no text is typed.
                if(hasFocus) {
                    recyclerView_seller.setVisibility(View.GONE);
                    if(keyword_history.size()>0 & !isKeyword){
                        relativeLayout_delete.setVisibility(View.VISIBLE);
                        history_title.setVisibility(View.VISIBLE);
                    }
                    recyclerView_history.setVisibility(View.VISIBLE);
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        side_title = (TextView) findViewById(R.id.side_title);
        search_p_clear = (ImageView) findViewById(R.id.search_p_clear);
        recyclerView_category.setNestedScrollingEnabled(false);

        seller_input = (EditText)findViewById(R.id.seller_input);
        category_hint_tv = (TextView)findViewById(R.id.category_hint_tv);
        //回傳值
        Intent intent = getIntent();
        // A seller passed by the caller prefills the seller field; setText here does not trigger a
        // suggestion search, because the watcher is on search_input.
        seller_id = intent.getStringExtra("seller");
        if(seller_id!=null){
            seller_input.setText(seller_id);
        }

        // These extras replace the defaults "0" and "" even when the caller omits them. The label
        // keeps its layout text unless a name came in.
        category_id = intent.getStringExtra("CategoryId");
        category_title = intent.getStringExtra("CategoryName");
        if(category_title!=null){
            category_tv.setText(category_title);
        }
        // Colours characters 2-4, 6-9 and 11-14 of the hint, since span end indexes are exclusive.
        // The hint string must be at least 15 characters long, or setSpan throws.
        String msg = getString(R.string.category_search_hint4);
        SpannableString sp = new SpannableString(msg);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb42a")), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb42a")), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb42a")), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        category_hint_tv.setText(sp);

        seller_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // Focusing the seller field empties it and swaps the history area, including
                    // its header, for the seller bookmark list.
                    seller_input.getText().clear();
                    recyclerView_seller.setVisibility(View.VISIBLE);
                    recyclerView_history.setVisibility(View.GONE);
                    relativeLayout_delete.setVisibility(View.GONE);
                    history_title.setVisibility(View.GONE);
                }
            }
        });

        search_p_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the TextWatcher, which sets isKeyword false and switches
                // the list back to history.
                search_input.setText("");
            }
        });
    }

    /**
     * The lists start empty so that setRecyclerView, clearData and the parsers can use them before
     * any response arrives.
     */
    private void initData() {
        query_List = new ArrayList<>();
        isCategory_List = new ArrayList<>();
        category_id_List = new ArrayList<>();
        is_leaf_List = new ArrayList<>();
        childs = new HashMap<>();
        seller_name_List = new ArrayList<>();
        seller_memo_List = new ArrayList<>();
    }

    /**
     * Empties all four suggestion lists together to keep them aligned, and tells the current
     * suggestion adapter how many rows vanished. childs is also emptied, so a drawer opened later
     * only finds categories from the new response.
     */
    private void clearData(){
        if(query_List!=null && query_List.size()>0){
            int copy_long = query_List.size();
            query_List.clear();
            isCategory_List.clear();
            category_id_List.clear();
            is_leaf_List.clear();
            recyclerAdapter_search.notifyItemRangeRemoved(0, copy_long);
        }
        if(childs!=null && childs.size()>0){
            childs.clear();
        }
    }

    /**
     * 取得data
     */
    private void getDataInfo() {
        // Snapshot of the text this request is for; the response handler compares it with p.
        final String query = p;
        // Uri.encode keeps characters such as spaces, & or # inside the p value instead of letting
        // them break the query string.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                SSH_URL + pid +"&p="+ android.net.Uri.encode(p),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(BaseConfig.TEST_MODE){
                            Log.i(TAG, "responseeeeee :  " + SSH_URL + pid +"&p="+ p);
                        }
                        Log.i(TAG, "response :  " + response);
                        // Every text change sends a request, but only a response for the current
                        // text is applied. refreshUI is cleared here, so later responses are
                        // dropped until the text changes again.
                        if(refreshUI && query.equals(p)){
                            refreshUI = false;
                            clearData();
                            parseJson(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        });
        // The queue is created lazily on the first keystroke and reused for every later suggestion
        // request.
        if(suggestQueue == null){
            suggestQueue = Volley.newRequestQueue(this);
        }
        // 5 second timeout, shorter than the 30 seconds used by the other requests here, with
        // Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        suggestQueue.add(stringRequest);
    }

    /**
     * 解析json
     *
     * @param json
     */
    private void parseJson(String json) {
        // Expects an optional "category" object and an optional "query" array of suggestion
        // strings. The "childs" array inside "category" holds entries with category_name_zh_tw,
        // category_id and is_leaf, and non-leaf entries carry their own "childs". Category rows
        // come first and query rows after; each row appends to all four parallel lists.
        JSONObject content;
        try {
            content = new JSONObject(json);
            if(content.has("category")){
                JSONObject category  =  new JSONObject(content.getString("category"));
                JSONArray childs_content = new JSONArray(category.getString("childs"));
                for(int i = 0; i < childs_content.length(); i++){
                    String is_leaf = childs_content.getJSONObject(i).getString ("is_leaf");
                    // Only non-leaf categories keep their children text, because only they open
                    // the subcategory drawer.
                    if(!is_leaf.equals("1")) {
                        childs.put(childs_content.getJSONObject(i).getString("category_name_zh_tw").replace("<se>","").replace("</se>",""), childs_content.getJSONObject(i).getString("childs"));
                    }
                    // <se> markup is stripped from the name before display and before its use as
                    // the childs key, so lookups by the shown name match.
                    query_List.add(childs_content.getJSONObject(i).getString("category_name_zh_tw").replace("<se>","").replace("</se>",""));
                    category_id_List.add(childs_content.getJSONObject(i).getString ("category_id"));
                    is_leaf_List.add(childs_content.getJSONObject(i).getString ("is_leaf"));
                    // "1" marks a category row; query rows below get "0" together with placeholder
                    // id and leaf values.
                    isCategory_List.add("1");
                }
            }
            if(content.has("query")){
                // An unparsable "query" part is ignored, so category rows already added are still
                // shown.
                try{
                    JSONArray query_content = new JSONArray(content.getString("query"));
                    for(int i = 0; i < query_content.length(); i++){
                        query_List.add(query_content.get(i).toString().replace("<se>","").replace("</se>",""));
                        isCategory_List.add("0");
                        category_id_List.add("0");
                        is_leaf_List.add("0");
                    }
                }catch (Exception e){

                }
            }
            // The list is rebuilt whenever the response produced rows, including a response with
            // categories alone.
            if(query_List.size() > 0) {
                setRecyclerView();
            }
        } catch (Exception e) {
            Log.i(TAG, "e :  " + e);
        }
    }

    //實作RecyclerView
    private void setRecyclerView() {
        // Chooses one of three states. Saved history shows when there is history and no typed
        // text. Suggestions show when text is typed and rows exist. Otherwise the header is hidden
        // and the list keeps whatever adapter it had.
        if(keyword_history.size() > 0 & !isKeyword){
            relativeLayout_delete.setVisibility(View.VISIBLE);
            history_title.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager_search = new LinearLayoutManager(this);
            recyclerView_history.setLayoutManager(layoutManager_search);
            // The history adapter wraps keyword_history and keyword_history_temp themselves, so
            // its delete button edits these fields directly.
            recyclerAdapter_history = new RecyclerViewAdapter_History(keyword_history, keyword_history_temp);
            recyclerView_history.setAdapter(recyclerAdapter_history);
        }else if(isKeyword & query_List.size() > 0){
            LinearLayoutManager layoutManager_search = new LinearLayoutManager(this);
            recyclerView_history.setLayoutManager(layoutManager_search);
            // Suggestions reuse the history RecyclerView, replacing its adapter.
            recyclerAdapter_search = new RecyclerViewAdapter_Search(query_List, isCategory_List);
            recyclerView_history.setAdapter(recyclerAdapter_search);
            relativeLayout_delete.setVisibility(View.GONE);
            history_title.setVisibility(View.GONE);
        }else{
            relativeLayout_delete.setVisibility(View.GONE);
            history_title.setVisibility(View.GONE);
        }

    }

    /**
     * 設定子分類的列表
     */
    private void setChildRecyclerView(String child_name, String category){
        // Builds the drawer list for one non-leaf category by flattening two levels: each child
        // row is followed by its own children, flagged "1" for indentation. For example, children
        // A (non-leaf, with A1 and A2) and B (leaf) give rows A, A1, A2, B with flags 0, 1, 1, 0.
        try{
            side_title.setText(child_name);
            JSONArray child_content = new JSONArray(childs.get(child_name));
            List<String> compare_name = new ArrayList<>();
            List<String> compare_number = new ArrayList<>();
            List<String> compare_child = new ArrayList<>();
            for(int i = 0; i < child_content.length(); i++){
                compare_name.add(child_content.getJSONObject(i).getString("category_name_zh_tw").replace("<se>","").replace("</se>",""));
                compare_number.add(child_content.getJSONObject(i).getString ("category_id"));
                compare_child.add("0");
                // Only a non-leaf child that actually has a "childs" field is expanded; deeper
                // levels are not shown.
                if(!child_content.getJSONObject(i).getString ("is_leaf").equals("1") && child_content.getJSONObject(i).has("childs")){
                    JSONArray no_leaf= new JSONArray(child_content.getJSONObject(i).getString("childs"));
                    for(int j = 0; j < no_leaf.length(); j++){
                        compare_name.add(no_leaf.getJSONObject(j).getString("category_name_zh_tw").replace("<se>","").replace("</se>",""));
                        compare_number.add(no_leaf.getJSONObject(j).getString ("category_id"));
                        compare_child.add("1");
                    }
                }
            }
            LinearLayoutManager layoutManager_compare = new LinearLayoutManager(this);
            recyclerView_category.setLayoutManager(layoutManager_compare);
            recyclerAdapter_child = new RecyclerViewAdapter_Child(compare_name, compare_number, compare_child);
            recyclerView_category.setAdapter(recyclerAdapter_child);
        }catch (Exception e){
            Log.i(TAG, "e :  " + e);
        }
    }

    /**
     * 取得keyword history
     */
    private void getKeywordHistory() {
        // Rebuilds both history lists from storage. Entries are objects with a "keyword" field
        // stored oldest-first, and a missing key reads as "[]". A parse error keeps the entries
        // read before it.
        keyword_history = new ArrayList<>();
        keyword_history_temp = new ArrayList<>();
        try {
            settings = getSharedPreferences(DATA, MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(settings.getString(TELNOTOR_KEYWORD, "[]"));
            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    keyword_history.add(jsonArray.getJSONObject(i).getString("keyword"));
                    keyword_history_temp.add("0");
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }

    /**
     * 設定keyword history
     */
    private void setKeywordHistory(){
        try {
            // Saves the keyword field as the newest entry. Matching old entries are removed, the
            // oldest entry is dropped when 20 remain, and the new keyword is appended at the end.
            // For example, [a, b, c] plus "b" becomes [a, c, b]. Only storage changes here;
            // keyword_history in memory is not updated.
            Boolean repeat = false;
            settings = getSharedPreferences(DATA, MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(settings.getString(TELNOTOR_KEYWORD, "[]"));
            for(int i = 0; i < jsonArray.length(); i++){
                if(jsonArray.getJSONObject(i).getString("keyword").equals(keyword)){
                    jsonArray.remove(i);
                }
            }
            if (jsonArray.length() == 0) {
                jsonArray = new JSONArray();
            } else if (jsonArray.length() == 20) {
                // 已滿20筆時移除最舊的一筆
                JSONArray new_history = new JSONArray();
                for (int i = 1; i < jsonArray.length(); i++) {
                    new_history.put(jsonArray.getJSONObject(i));
                }
                jsonArray = new JSONArray();
                for (int i = 0; i < new_history.length(); i++) {
                    jsonArray.put(new_history.getJSONObject(i));
                }
            }
            JSONObject jsonAuction = new JSONObject();
            jsonAuction.put("keyword", ""+keyword);
            jsonArray.put(jsonAuction);

            Log.i(TAG, "jsonArray :  " + jsonArray.toString());
            // apply writes asynchronously, so saving does not hold up the finish() that usually
            // follows a search.
            settings.edit()
                    .putString(TELNOTOR_KEYWORD, jsonArray.toString())
                    .apply();
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }

    //列表Adapter
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {
        /**
         * keywordInfo is the stored oldest-first history. isCategoryInfo is only kept the same
         * length so that both shrink together.
         */
        private List<String> keywordInfo, isCategoryInfo;

        public RecyclerViewAdapter_History(List<String> keywordInfo, List<String> isCategoryInfo) {
            this.keywordInfo = keywordInfo;
            this.isCategoryInfo = isCategoryInfo;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info8,parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Rows show newest-first by reading index size-1-position; with 3 entries, row 0 shows
            // index 2 and row 2 shows index 0.
            holder.title_tv.setText(keywordInfo.get(keywordInfo.size()-1-position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Filling the search box fires the TextWatcher, so tapping a history entry
                        // runs a suggestion search for it rather than a full search.
                        search_input.setText(keywordInfo.get(keywordInfo.size()-1-position));
                    }catch (Exception e){
                        Log.e(TAG, "keywordInfo get Exception "+e);
                    }
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Removes the stored entry at the same reversed index the row maps to,
                        // which relies on storage and keyword_history holding the same order.
                        settings = getSharedPreferences(DATA, MODE_PRIVATE);
                        JSONArray jsonArray = new JSONArray(settings.getString(TELNOTOR_KEYWORD, "[]"));
                        jsonArray.remove(keywordInfo.size()-1-position);
                        settings.edit()
                                .putString(TELNOTOR_KEYWORD, jsonArray.toString())
                                .apply();

                    } catch (Exception e) {
                        Log.i(TAG, "Exception :  " + e);
                    }
                    keywordInfo.remove(keywordInfo.size()-1-position);
                    isCategoryInfo.remove(isCategoryInfo.size()-1-position);
                    // A full refresh rebinds every row, so each click listener captures a position
                    // that matches the shortened list.
                    recyclerAdapter_history.notifyDataSetChanged();
                    // Once the last entry is gone, the delete-all row and the history title are
                    // hidden.
                    if(keywordInfo.size() == 0){
                        relativeLayout_delete.setVisibility(View.GONE);
                        history_title.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return keywordInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public RelativeLayout relativeLayout;
            public ImageView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                title_tv = (TextView) itemView.findViewById(R.id.title_tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
                delete = (ImageView)itemView.findViewById(R.id.delete);
            }
        }
    }

    //列表Adapter
    private class RecyclerViewAdapter_Search extends RecyclerView.Adapter<RecyclerViewAdapter_Search.ViewHolder> {
        /**
         * Shows suggestion rows from query_List. Category rows also read is_leaf_List and
         * category_id_List at the same position, which relies on the alignment that parseJson
         * builds.
         */
        private List<String> keywordInfo, isCategoryInfo;

        public RecyclerViewAdapter_Search(List<String> keywordInfo, List<String> isCategoryInfo) {
            this.keywordInfo = keywordInfo;
            this.isCategoryInfo = isCategoryInfo;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info6,parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Category rows get the keyword_class label in front and a distinct colour; plain
            // query rows show the bare text.
            if(isCategoryInfo.get(position).equals("1")){
                holder.title_tv.setText(getString(R.string.keyword_class)+keywordInfo.get(position));
                holder.title_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A leaf category starts a list search at once, with the typed text p as
                        // keyword and the row's category id and name. A non-leaf category opens
                        // the right-hand drawer with its subcategories.
                        if(is_leaf_List.get(position).equals("1")) {
                            keyword = p;
                            setKeywordHistory();
                            Intent intent;
                            if(MainActivity.TAG_CLASS_IN == 4){
                                intent = new Intent(KeywordSearchActivity.this, EbayCategoryListActivity.class);
                            }else{
                                intent = new Intent(KeywordSearchActivity.this, CategoryListActivity.class);
                            }
                            intent.putExtra("keyword", keyword);
                            intent.putExtra("category_id", category_id_List.get(position));
                            intent.putExtra("category_title", keywordInfo.get(position));
                            if(seller_input.getText().length()>0){
                                // The seller key follows the market, as in the send button
                                // handler.
                                intent.putExtra(MainActivity.TAG_CLASS_IN == 4 ? "search_seller" : "sellerId", seller_input.getText().toString());
                            }
                            startActivity(intent);
                            finish();
                        }else{
                            setChildRecyclerView(keywordInfo.get(position), category_id_List.get(position));
                            // The drawer is unlocked before openDrawer so it can be shown and then
                            // closed by the user.
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            drawerLayout.openDrawer(Gravity.RIGHT);
                        }
                    }
                });
            }else{
                holder.title_tv.setText(keywordInfo.get(position));
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Choosing a query suggestion replaces the text, which triggers
                            // another suggestion request rather than a search.
                            search_input.setText(keywordInfo.get(position));
                        }catch (Exception e){
                            Log.e(TAG, "keywordInfo get Exception "+e);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return keywordInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                title_tv = (TextView) itemView.findViewById(R.id.title_tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            }
        }
    }

    //列表Adapter
    private class RecyclerViewAdapter_Child extends RecyclerView.Adapter<RecyclerViewAdapter_Child.ViewHolder> {
        /**
         * titleInfo, numberInfo and childInfo are the parallel name, category id and indent flag
         * lists built by setChildRecyclerView.
         */
        private List<String> titleInfo, numberInfo, childInfo;

        public RecyclerViewAdapter_Child(List<String> titleInfo, List<String> numberInfo, List<String> childInfo) {
            this.titleInfo = titleInfo;
            this.numberInfo = numberInfo;
            this.childInfo = childInfo;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info6,parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            // Grandchild rows ("1") get a white background and 30 pixels of left padding;
            // top-level children use event_color17.
            if(childInfo.get(position).equals("1")){
                holder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
                holder.title_tv.setPadding(30,0,0,0);
            }else{
                holder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.event_color17));
            }

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any row at either level searches the typed text p within that row's
                    // category, and also saves it to history.
                    keyword = p;
                    setKeywordHistory();
                    Intent intent;
                    if(MainActivity.TAG_CLASS_IN == 4){
                        intent = new Intent(KeywordSearchActivity.this, EbayCategoryListActivity.class);
                    }else{
                        intent = new Intent(KeywordSearchActivity.this, CategoryListActivity.class);
                    }
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("category_id", numberInfo.get(position));
                    intent.putExtra("category_title", titleInfo.get(position));
                    if(seller_input.getText().length()>0){
                        intent.putExtra(MainActivity.TAG_CLASS_IN == 4 ? "search_seller" : "sellerId", seller_input.getText().toString());
                    }
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                title_tv = (TextView) itemView.findViewById(R.id.title_tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            }
        }
    }

    private Boolean checkLogin(){
        // Any stored user id counts as logged in. The id is kept in the id field for the seller
        // requests, so this must run before getSellerDataInfo or getEbaySellerDataInfo.
        SharedPreferences preferences = getSharedPreferences(DATA, MODE_PRIVATE);
        id = preferences.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        }
        return false;
    }

    /**
     * 取得賣家bookmark
     */
    private void getSellerDataInfo() {
        // POSTs action "seller", the user id, page "0" and a tokon value from
        // BaseConfig.getDate(). Failures are only logged, and the seller list stays empty.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Seller :  " + response);
                        parseSellerJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so id is read at send time.
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller");
                params.put("id", id);
                params.put("page", "0");
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + SELLER_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * 解析Seller json
     *
     * @param json
     */
    private void parseSellerJson(String json) {
        // Reads the "Item" array, taking SellerName and Memo from each element, and builds the
        // seller list only when the array is not empty. The lists are appended to, not replaced.
        JSONObject content;
        try {
            content = new JSONObject(json);
            JSONArray childs_content = new JSONArray(content.getString("Item"));
            if(childs_content.length() > 0){
                for(int i = 0; i < childs_content.length(); i++){
                    seller_name_List.add(childs_content.getJSONObject(i).getString("SellerName"));
                    seller_memo_List.add(childs_content.getJSONObject(i).getString("Memo"));
                }
                setSellerRecyclerView();
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * 解析商品網址
     */
    private void getURLDataInfo() {

        // Sends the keyword wrapped as {"url": keyword} in the "data" field, along with a tokon
        // value. Network errors show the error text in a toast, and the screen stays open.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                PARSE_ITEM_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response : " + response);
                        parseURLJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(KeywordSearchActivity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "parseItemUrl");
                params.put("tokon", BaseConfig.getDate());
                try{
                    JSONObject data = new JSONObject();
                    data.put("url", keyword);
                    params.put("data", data.toString());
                }catch (JSONException e){
                    Log.i(TAG,"JSONException:"+e);
                }
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(PARSE_ITEM_URL,params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * 解析json
     *
     * @param json
     */
    private void parseURLJson(String json) {
        // A "data" object with code "200" supplies details.mall and details.itemCode, and the mall
        // picks the item page to open. An unknown mall or any other code does nothing. Without
        // "data", an "error" whose target is "notFound" sends the raw link to
        // JpItemPageOtherActivity.
        JSONObject response;
        try {
            response = new JSONObject(json);
            if(response.has("data")){
                JSONObject data = new JSONObject(response.getString("data"));
                if(data.getString("code").equals("200")){
                    JSONObject details = new JSONObject(data.getString("details"));
                    String item_id = details.getString("itemCode");
                    switch (details.getString("mall")){
                        case "yahooBid":
                            Intent yahooBid = new Intent(KeywordSearchActivity.this, ItemPageActivity.class);
                            yahooBid.putExtra("item_id", item_id);
                            startActivity(yahooBid);
                            finish();
                        break;

                        case "ebayBid":
                            Intent ebay = new Intent(KeywordSearchActivity.this, EbayItemPageActivity.class);
                            ebay.putExtra("item_id", item_id);
                            startActivity(ebay);
                            finish();
                        break;

                        // Both Japanese shopping cases open JpItemPageActivity and differ only in
                        // the domain extra, "yahoo" or "rakuten".
                        case "jpshoppingYahoo":
                            Intent yahoo = new Intent(KeywordSearchActivity.this, JpItemPageActivity.class);
                            yahoo.putExtra("domain", "yahoo");
                            yahoo.putExtra("itemcode", item_id);
                            startActivity(yahoo);
                            finish();
                        break;

                        case "jpshoppingRakuten":
                            Intent rakuten = new Intent(KeywordSearchActivity.this, JpItemPageActivity.class);
                            rakuten.putExtra("domain", "rakuten");
                            rakuten.putExtra("itemcode", item_id);
                            startActivity(rakuten);
                            finish();
                        break;

                        // Rakuma and Mercari share JpItemPageMercariActivity and differ only in
                        // jpCategoryClass, "2" or "3".
                        case "jpshoppingRakuma":
                            Intent rakuma = new Intent(KeywordSearchActivity.this, JpItemPageMercariActivity.class);
                            rakuma.putExtra("itemcode", item_id);
                            rakuma.putExtra("jpCategoryClass", "2");
                            startActivity(rakuma);
                            finish();
                        break;

                        case "jpshoppingMercari":
                            Intent mercari = new Intent(KeywordSearchActivity.this, JpItemPageMercariActivity.class);
                            mercari.putExtra("itemcode", item_id);
                            mercari.putExtra("jpCategoryClass", "3");
                            startActivity(mercari);
                            finish();
                        break;

                        default:
                        break;
                    }
                }
            }else {
                JSONObject error = new JSONObject(response.getString("error"));
                if (error.getString("target").equals("notFound")) {
                    Intent other = new Intent(KeywordSearchActivity.this, JpItemPageOtherActivity.class);
                    // keyword still holds the pasted link here, because it was set when send was
                    // pressed.
                    other.putExtra("item_url",""+keyword);
                    startActivity(other);
                    finish();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "e :  " + e);
        }
    }

    /**
     * 取得賣家bookmark
     */
    private void getEbaySellerDataInfo() {
        // Same request shape as getSellerDataInfo, but it posts action "seller_list" to the eBay
        // favourites endpoint, with a 30 second timeout.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                EBAY_SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Seller :  " + response);
                        parseEbaySellerJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller_list");
                params.put("id", id);
                params.put("page", "0");
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + SELLER_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * 解析Seller json
     *
     * @param json
     */
    private void parseEbaySellerJson(String json) {
        // Reads the "list" array, taking "seller" and "comment" into the same name and memo lists
        // that the Yahoo parser fills.
        JSONObject content;
        try {
            content = new JSONObject(json);
            JSONArray childs_content = new JSONArray(content.getString("list"));
            if(childs_content.length() > 0){
                for(int i = 0; i < childs_content.length(); i++){
                    seller_name_List.add(childs_content.getJSONObject(i).getString("seller"));
                    seller_memo_List.add(childs_content.getJSONObject(i).getString("comment"));
                }
                setSellerRecyclerView();
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    //實作RecyclerView
    private void setSellerRecyclerView() {
        // Builds a new adapter on every call; the adapter reads the seller lists directly, so no
        // list is passed in.
        LinearLayoutManager layoutManager_seller = new LinearLayoutManager(this);
        recyclerView_seller.setLayoutManager(layoutManager_seller);
        recyclerAdapter_seller = new RecyclerViewAdapter_Seller();
        recyclerView_seller.setAdapter(recyclerAdapter_seller);
    }

    //列表Adapter
    private class RecyclerViewAdapter_Seller extends RecyclerView.Adapter<RecyclerViewAdapter_Seller.ViewHolder> {


        public RecyclerViewAdapter_Seller() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_seller_data_info,parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The memo area is shown only when the bookmark has a non-empty memo.
            holder.title_tv.setText(seller_name_List.get(position));
            if(seller_memo_List.get(position).length()>0){
                holder.relativeLayout2.setVisibility(View.VISIBLE);
                holder.memo_tv.setText(seller_memo_List.get(position));
            }else{
                holder.relativeLayout2.setVisibility(View.GONE);
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a bookmark fills the seller field and returns to the history list.
                    // It applies the same header rule as the search box's focus handler.
                    seller_input.setText(seller_name_List.get(position));
                    recyclerView_seller.setVisibility(View.GONE);
                    if(keyword_history.size()>0 & !isKeyword){
                        relativeLayout_delete.setVisibility(View.VISIBLE);
                        history_title.setVisibility(View.VISIBLE);
                    }
                    recyclerView_history.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return seller_name_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv, memo_tv;
            public RelativeLayout relativeLayout, relativeLayout2;

            public ViewHolder(View itemView) {
                super(itemView);
                title_tv = (TextView) itemView.findViewById(R.id.title_tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
                memo_tv = (TextView)itemView.findViewById(R.id.memo_tv);
                relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);
            }
        }
    }
}
