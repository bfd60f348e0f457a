/*
 * Shows the signed-in member's coupons in two tabs, available and used. Each tab is a page built
 * from the same layout, inside a ViewPager that is kept in step with a TabLayout. Choosing a tab,
 * or pulling to refresh, checks the stored login, resets the shared parallel lists and posts a
 * page-1 request; the reply is parsed into those lists and bound by one RecyclerView adapter.
 * Scrolling to the bottom posts the next page and appends its rows. Both tabs share the same list,
 * paging and view fields, and replies to requests started before the latest reset are ignored.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountNewCouponActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    private TextView back;
    private TabLayout tab;
    private ViewPager vPage;
    private View use, used;

    /**
     * True while the used tab is the one initCouponView ran for last; the adapter reads it to hide
     * images and grey out rows.
     */
    private boolean isUsed = false;

    //account
    private String COUPON_URL = BaseConfig.getDomain() + "/app/config/coupon_history.php";

    /**
     * Parallel lists with one entry per coupon, in server order. parseCouponJson appends to every
     * list for each item, so index i across all of them describes row i, and coupon_id's size is
     * the row count.
     */
    private List<String> coupon_id, use_abstract, limit_price, start_time, end_time;
    private List<String> use_yahoo, use_jpshopping, use_ebayus, use_jpselection, use_pay2;
    private List<String> coupon_string, use_kind, use_price;
    /**
     * used_order_id holds the text "null" when an item has no order, which the binder treats as
     * unused.
     */
    private List<String> used_order_id, used_time;
    private List<String> use_from_string, use_img;
    /**
     * One-based page number sent with each request; initData resets it to 1 and the scroll
     * listener increments it.
     */
    private int page;
    /**
     * used_recyclerView and used_swipeRefreshLayout hold the views of whichever tab initCouponView
     * ran for last, whatever the prefix suggests.
     */
    private RecyclerView used_recyclerView;
    private LinearLayoutManager used_mLayoutManager;
    /**
     * True while another page may be requested. The scroll listener sets it false when it fires,
     * and only a non-empty later page sets it back, so an empty reply stops paging.
     */
    private boolean loading;
    private int used_pastVisiblesItems, used_visibleItemCount, used_totalItemCount;
    /**
     * Created only when a page-1 reply has items; clearData notifies it before the lists are
     * replaced.
     */
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Member id cached by checkLogin and sent as the id parameter.
     */
    private String id;
    private SwipeRefreshLayout used_swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_new_coupon);
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        initView();
        // The tab listener is attached after the tabs are added, so the first tab's data is loaded
        // directly here.
        initCouponView(use);
    }

    /**
     * Reports whether a member id is stored under "ID" in the "TELNOTOR" preferences and caches it
     * in id for the request. When none is stored it shows the login toast and returns false, so
     * callers skip loading.
     */
    private Boolean checkLogin() {
        SharedPreferences mPrefs = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = mPrefs.getString("ID", null);//無登入會是null
        if (id != null)
            return true;
        else {
            Toast.makeText(AccountNewCouponActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tab = findViewById(R.id.tabs);
        // Tab order matches the pager positions: 0 is available coupons and 1 is used ones.
        // getDataInfo, the page adapter and the scroll listener all rely on this order.
        tab.addTab(tab.newTab().setText(getString(R.string.coupons_use2)));
        tab.addTab(tab.newTab().setText(getString(R.string.coupons_used2)));

        tab.setTabTextColors(getResources().getColor(R.color.tab_no_select),
                getResources().getColor(R.color.blue4));

        vPage = findViewById(R.id.pager);
        LayoutInflater inflater = getLayoutInflater();
        // Both pages inflate the same layout, so each has its own recyclerView and
        // swipeRefreshLayout under the same ids; identity against use and used tells them apart.
        use = inflater.inflate(R.layout.watchlist_page, null);
        used = inflater.inflate(R.layout.watchlist_page, null);

        vPage.setAdapter(new pageAdapter());

        // Every selection, by tap or by swiping the pager through the listener added below,
        // reloads that tab from page 1; reselection does nothing.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vPage.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0) {
                    initCouponView(use);
                } else if (tab.getPosition() == 1) {
                    initCouponView(used);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Swiping the pager selects the matching tab, which runs the listener above.
        vPage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
    }

    /**
     * Points the shared view fields and isUsed at the given page, then starts a fresh load.
     * clearData must run before initData: it notifies the adapter of removals while the old lists
     * still report their size, and only then does initData swap in empty lists and reset paging.
     */
    private void initCouponView(final View view) {

        if (view == use) {
            isUsed = false;
        } else if (view == used) {
            isUsed = true;
        }

        used_recyclerView = view.findViewById(R.id.recyclerView);

        //資料的下拉更新
        used_swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The listener captures this page's view, so a refresh reloads the same tab even after the
        // fields point at the other one.
        used_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (checkLogin()) {
                    clearData();
                    initData();
                    getDataInfo(view);
                }
                // This runs straight away, not when the response arrives. The TelnotorDialog shown by
                // getDataInfo marks the load instead.
                used_swipeRefreshLayout.setRefreshing(false);
            }
        });

        //檢查有無登入(分頁切換資料會重抓)
        if (checkLogin()) {
            clearData();
            initData();
            getDataInfo(view);
        }
    }

    /**
     * Posts one coupon-list request for the given page and shows a progress dialog, which both the
     * reply handler and the error handler dismiss. The action parameter is chosen by view
     * identity: use sends "use" and used sends "used".
     */
    private void getDataInfo(final View view) {

        final TelnotorDialog progressDialog = new TelnotorDialog(AccountNewCouponActivity.this);
        progressDialog.show();
        // The lists this request fills. A tab switch or refresh replaces them, and the old reply is
        // then dropped.
        final List<String> requestCoupons = coupon_id;

        StringRequest postRequest = new StringRequest(Request.Method.POST, COUPON_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.i(TAG, "response Coupon :  " + response);

                        //判斷需要登入
                        BaseConfig.checkNeedLogin(AccountNewCouponActivity.this, response);

                        //解析優惠券資訊
                        if (requestCoupons == coupon_id) {
                            parseCouponJson(response);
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
                }) {

            // Volley calls this while building the request body, so id and page are read at that
            // point, not when the request is queued.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                if (view == use) {
                    //可使用
                    params.put("action", "use");
                } else if (view == used) {
                    //已使用
                    params.put("action", "used");
                }

                params.put("id", id);
                params.put("page", "" + page);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + COUPON_URL);
                    Log.i(TAG, "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // At most two attempts in all, the first timing out after 30 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    /**
     * Appends one entry per item in the reply's "item" array to every parallel list, then updates
     * the list view. On page 1 it builds a new adapter; on later pages it notifies only the
     * appended range. "item" is read as text and reparsed, so both a nested array and a string
     * holding one will parse. A missing required key or a malformed reply throws, the outer catch
     * logs it, and no view update follows.
     */
    private void parseCouponJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray jsonArray = new JSONArray(json.getString("item"));
            // Marks where this page's rows start; for example, 20 rows already present and 10 new
            // ones give an insert at positions 20 to 29.
            int oldSize = coupon_id.size();

            for (int i = 0; i < jsonArray.length(); i++) {
                coupon_id.add(jsonArray.getJSONObject(i).getString("coupon_id"));//序號
                use_abstract.add(jsonArray.getJSONObject(i).getString("abstract"));//優惠券內容敘述
                limit_price.add(jsonArray.getJSONObject(i).getString("limit_price"));//最低使用金額
                start_time.add(jsonArray.getJSONObject(i).getString("start_time"));//使用期限(開始)
                end_time.add(jsonArray.getJSONObject(i).getString("end_time"));//使用期限(結束)
                use_yahoo.add(jsonArray.getJSONObject(i).getString("use_yahoo"));//使用類別(朋友市集)
                use_jpshopping.add(jsonArray.getJSONObject(i).getString("use_jpshopping"));//使用類別(日本代購)
                use_ebayus.add(jsonArray.getJSONObject(i).getString("use_ebayus"));//使用類別(美國代購)
                use_jpselection.add(jsonArray.getJSONObject(i).getString("use_jpselection"));//使用類別(日本精選)
                use_pay2.add(jsonArray.getJSONObject(i).getString("use_pay2"));//使用類別(即期)
                coupon_string.add(jsonArray.getJSONObject(i).getString("coupon_string"));//折扣(N元折價、M%折扣)
                use_kind.add(jsonArray.getJSONObject(i).getString("use_kind"));//使用類別(消耗紅利.紅利回饋.下單活動)
                // The server's <br> breaks become newlines for the TextView.
                use_price.add(jsonArray.getJSONObject(i).getString("use_price").replace("<br>", "\n"));//使用價格
                //已使用的訂單與時間
                if (jsonArray.getJSONObject(i).has("used_order_id")) {
                    used_order_id.add(jsonArray.getJSONObject(i).getString("used_order_id"));
                } else {
                    used_order_id.add("null");
                }
                if (jsonArray.getJSONObject(i).has("used_time")) {
                    used_time.add(jsonArray.getJSONObject(i).getString("used_time"));
                } else {
                    used_time.add("");
                }
                //圖片
                if (jsonArray.getJSONObject(i).has("mobile_img")) {
                    use_img.add(jsonArray.getJSONObject(i).getString("mobile_img"));
                } else {
                    use_img.add("");
                }

                // use_from_string gets "" for items without the key, as onBindViewHolder reads it
                // for every position.
                if (jsonArray.getJSONObject(i).has("use_from_string")) {

                    String str = "";

                    try {
                        // The value is a JSON array joined with commas, so ["A","B"] becomes
                        // "A,B". If it does not parse as an array, the inner catch logs it and the
                        // entry stays empty, so the row shows the fallback notice.
                        JSONArray jsonArray2 = new JSONArray(jsonArray.getJSONObject(i).getString("use_from_string"));

                        for (int j = 0; j < jsonArray2.length(); j++) {
                            if (j == 0) {
                                str += jsonArray2.get(j);
                            } else {
                                str += "," + jsonArray2.get(j);
                            }
                        }

                    } catch (Exception e) {
                        Log.i(TAG, "use_from_string Exception :  " + e);
                    }

                    use_from_string.add(str);

                } else {
                    use_from_string.add("");
                }
            }

            //設定優惠券RecyclerView
            if (jsonArray.length() > 0) {
                if (page > 1) {
                    addUsedRecyclerView(oldSize);
                } else {
                    setUsedRecyclerView();
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Empties the current lists in place and tells the adapter their rows are gone, using the size
     * read before clearing. It does nothing when the lists were never created or are already
     * empty, which also covers the case where no adapter exists yet.
     */
    private void clearData() {
        if (coupon_id != null && coupon_id.size() > 0) {
            int size = coupon_id.size();
            coupon_id.clear();
            use_abstract.clear();
            limit_price.clear();
            start_time.clear();
            end_time.clear();
            use_yahoo.clear();
            use_jpshopping.clear();
            use_ebayus.clear();
            use_jpselection.clear();
            use_pay2.clear();
            coupon_string.clear();
            use_kind.clear();
            use_price.clear();
            used_order_id.clear();
            used_time.clear();

            use_from_string.clear();
            use_img.clear();
            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Replaces every list with a new one instead of reusing it, which is what lets getDataInfo
     * recognise replies to earlier loads by list identity. It also resets paging to page 1 with
     * loading enabled.
     */
    private void initData() {
        coupon_id = new ArrayList<>();
        use_abstract = new ArrayList<>();
        limit_price = new ArrayList<>();
        start_time = new ArrayList<>();
        end_time = new ArrayList<>();
        use_yahoo = new ArrayList<>();
        use_jpshopping = new ArrayList<>();
        use_ebayus = new ArrayList<>();
        use_jpselection = new ArrayList<>();
        use_pay2 = new ArrayList<>();
        coupon_string = new ArrayList<>();
        use_kind = new ArrayList<>();
        use_price = new ArrayList<>();
        used_order_id = new ArrayList<>();
        used_time = new ArrayList<>();
        use_from_string = new ArrayList<>();
        use_img = new ArrayList<>();

        page = 1;
        loading = true;
    }


    /**
     * Runs after a non-empty page-1 reply. It attaches a new layout manager and adapter to the
     * current tab's RecyclerView, shows its refresh layout, and clears earlier scroll listeners so
     * only one pagination trigger is active.
     */
    private void setUsedRecyclerView() {

        used_mLayoutManager = new LinearLayoutManager(this);
        used_recyclerView.setLayoutManager(used_mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter_Used();
        used_recyclerView.setAdapter(recyclerAdapter);
        used_swipeRefreshLayout.setVisibility(View.VISIBLE);

        //滑動時
        used_recyclerView.clearOnScrollListeners();
        used_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0)
                //check for scroll down
                {
                    used_visibleItemCount = used_mLayoutManager.getChildCount();
                    used_totalItemCount = used_mLayoutManager.getItemCount();
                    used_pastVisiblesItems = used_mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires once the last item is on screen; for example, 5 visible rows
                        // starting at position 15 of 20 gives 20 >= 20. Setting loading to false
                        // first stops later scroll events from queuing duplicate page requests
                        // until addUsedRecyclerView sets it back.
                        if ((used_visibleItemCount + used_pastVisiblesItems) >= used_totalItemCount) {
                            loading = false;
                            Log.i(TAG, "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data

                            page++;
                            // The tab is picked from the pager's current position, following the
                            // tab order set in initView.
                            if (vPage.getCurrentItem() == 0) {
                                getDataInfo(use);
                            } else {
                                getDataInfo(used);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Notifies only the rows the later page appended, then allows the next page to be requested.
     */
    private void addUsedRecyclerView(int oldSize) {
        recyclerAdapter.notifyItemRangeInserted(oldSize, coupon_id.size() - oldSize);
        loading = true;
    }


    //==============================================================================================
    private class pageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count follows the tab count, which is two here.
            return tab.getTabCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return o == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any position other than 0 yields the used page.
            if (position == 0) {
                container.addView(use);
                return use;
            } else {
                container.addView(used);
                return used;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    //==============================================================================================
    private class RecyclerViewAdapter_Used extends RecyclerView.Adapter<RecyclerViewAdapter_Used.ViewHolder> {

        /**
         * The adapter reads the activity's list fields directly on every bind, so it always sees
         * whichever lists initData created most recently.
         */
        public RecyclerViewAdapter_Used() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coupon_new_data_info, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Every list is read at the same position, relying on parseCouponJson having kept them
            // the same length.
            holder.use_sn.setText(coupon_id.get(position));
            holder.coupon_use_price.setText(use_price.get(position));
            holder.use_end_date.setText(start_time.get(position));
            holder.use_class_all.setText(use_kind.get(position));

            // Images show only on the available tab and only for a real URL; both "" and "null"
            // mean none.
            if (!use_img.get(position).equals("") && !use_img.get(position).equals("null") && !isUsed) {
                Glide.with(AccountNewCouponActivity.this).load(use_img.get(position)).into(holder.img);
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }

            // The price hint shows only when the price text contains a dollar sign.
            if (use_price.get(position).contains("$")) {
                holder.coupon_use_price_hint.setVisibility(View.VISIBLE);
            } else {
                holder.coupon_use_price_hint.setVisibility(View.GONE);
            }

            // The abstract title shows only while the pager is on the available tab; the order
            // branches below may still reuse the title view for the order id.
            if ((use_abstract.get(position).length() > 0) && (vPage.getCurrentItem() == 0)) {
                holder.use_title.setVisibility(View.VISIBLE);
                holder.use_title.setText(use_abstract.get(position));
                holder.use_title.setTextColor(getResources().getColor(R.color.reward_color));
            } else {
                holder.use_title.setVisibility(View.GONE);
            }

            // Only use_yahoo is shown in both branches. It carries the joined source list, or a
            // fixed notice when that list is empty; the other four category views are always
            // hidden.
            if (!use_from_string.get(position).equals("")) {

                holder.use_yahoo.setVisibility(View.VISIBLE);
                holder.use_yahoo.setText(use_from_string.get(position));

                holder.use_jpshopping.setVisibility(View.GONE);
                holder.use_ebayus.setVisibility(View.GONE);
                holder.use_jpselection.setVisibility(View.GONE);
                holder.use_pay2.setVisibility(View.GONE);

            } else {

                holder.use_yahoo.setVisibility(View.VISIBLE);
                holder.use_yahoo.setText("請參考活動頁面");

                holder.use_jpshopping.setVisibility(View.GONE);
                holder.use_ebayus.setVisibility(View.GONE);
                holder.use_jpselection.setVisibility(View.GONE);
                holder.use_pay2.setVisibility(View.GONE);
            }

            // On the used tab, a row with an order shows its used time and order id, and a row
            // without one shows its end time. In both cases the row is greyed and the end date
            // hidden.
            if (isUsed) {
                if (used_order_id.size() != 0 && !used_order_id.get(position).equals("null")) {
                    holder.use_date.setText(used_time.get(position));
                    holder.use_date_hint.setText(getString(R.string.event_coupons_hint1));
                    holder.use_title.setText(used_order_id.get(position));
                    holder.use_title.setVisibility(View.VISIBLE);
                    holder.use_title.setTextColor(getResources().getColor(R.color.reward_color5));
                } else {
                    holder.use_date.setText(end_time.get(position));
                    holder.use_date_hint.setText(getString(R.string.wallet_coupon_period));
                }

                holder.coupon_use_price.setTextColor(getResources().getColor(R.color.reward_color5));
                holder.coupon_use_price_hint.setTextColor(getResources().getColor(R.color.reward_color5));

                holder.use_date_hint2.setVisibility(View.GONE);

                holder.use_end_date.setVisibility(View.GONE);
                holder.linearLayout3_1.setBackgroundResource(R.color.reward_color9);
            } else {
                // On the available tab, a row that still has an order id gets the same used
                // styling.
                if (used_order_id.size() != 0 && !used_order_id.get(position).equals("null")) {

                    holder.coupon_use_price.setTextColor(getResources().getColor(R.color.reward_color5));
                    holder.coupon_use_price_hint.setTextColor(getResources().getColor(R.color.reward_color5));

                    holder.use_date.setText(used_time.get(position));
                    holder.use_date_hint.setText(getString(R.string.event_coupons_hint1));

                    holder.use_date_hint2.setVisibility(View.GONE);
                    holder.use_end_date.setVisibility(View.GONE);
                    holder.linearLayout3_1.setBackgroundResource(R.color.reward_color9);

                    holder.use_title.setText(used_order_id.get(position));
                    holder.use_title.setVisibility(View.VISIBLE);
                    holder.use_title.setTextColor(getResources().getColor(R.color.reward_color5));
                } else {
                    // A recycled row may carry a used coupon's look, so the layout's is restored.
                    holder.use_date.setText(end_time.get(position));
                    holder.use_date_hint.setText(getString(R.string.wallet_coupon_period));
                    holder.coupon_use_price.setTextColor(getResources().getColor(R.color.white));
                    holder.coupon_use_price_hint.setTextColor(getResources().getColor(R.color.white));
                    holder.use_date_hint2.setVisibility(View.VISIBLE);
                    holder.use_end_date.setVisibility(View.VISIBLE);
                    holder.linearLayout3_1.setBackgroundResource(R.color.reward_color);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from coupon_id alone.
            return coupon_id.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            //use
            public TextView use_sn, coupon_use_price, use_title;
            public TextView use_yahoo, use_jpshopping, use_ebayus, use_jpselection, use_pay2, use_class_all;
            public TextView use_date, use_end_date, coupon_use_price_hint;
            public TextView use_date_hint, use_date_hint2;
            public ImageView img;
            public LinearLayout linearLayout2;
            public RelativeLayout linearLayout3_1, relayout;

            /**
             * Looks up each row view once, so binding needs no further lookups.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                //use
                use_sn = itemView.findViewById(R.id.use_sn);
                coupon_use_price = itemView.findViewById(R.id.coupon_use_price);
                use_title = itemView.findViewById(R.id.use_title);
                use_yahoo = itemView.findViewById(R.id.use_yahoo);
                use_jpshopping = itemView.findViewById(R.id.use_jpshopping);
                use_ebayus = itemView.findViewById(R.id.use_ebayus);
                use_jpselection = itemView.findViewById(R.id.use_jpselection);
                use_pay2 = itemView.findViewById(R.id.use_pay2);
                use_class_all = itemView.findViewById(R.id.use_class_all);
                use_date = itemView.findViewById(R.id.use_date);
                use_end_date = itemView.findViewById(R.id.use_end_date);
                coupon_use_price_hint = itemView.findViewById(R.id.coupon_use_price_hint);
                use_date_hint = itemView.findViewById(R.id.use_date_hint);
                use_date_hint2 = itemView.findViewById(R.id.use_date_hint2);
                img = itemView.findViewById(R.id.img);
                linearLayout2 = itemView.findViewById(R.id.linearLayout2);
                linearLayout3_1 = itemView.findViewById(R.id.linearLayout3_1);

            }
        }
    }

}
