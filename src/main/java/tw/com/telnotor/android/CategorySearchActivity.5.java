package tw.com.telnotor.android;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.NavigationBarUtillity;

public class CategorySearchActivity extends AppCompatActivity {

    private String keyword;
    private RecyclerView recyclerView_category;
    private RecyclerView recyclerView_sup;
    private TextView category_list_count;
    private RelativeLayout banner_layout;

    private List<String> category_title_List;
    private List<String> category_id_List;

    private ImageView top_image;
    private ImageView sub_image;
    private LinearLayout linearLayout0;
    private LinearLayout linearLayout1;

    private List<String> img_List;
    private List<String> item_id_List;
    private List<String> price_List;
    private List<String> tw_price_List;
    private List<String> title_List;
    private List<String> to_end_List;
    private List<String> new_List;
    private List<String> now_List;
    private List<String> bid_List;
    private List<String> buy_List;
    private List<String> tw_buy_List;
    private List<String> seller_List;

    private List<String> history_id_List;
    private List<String> history_img_List;
    private List<String> history_title_List;
    private List<String> history_bids_List;
    private List<String> history_ePrice_List;
    private List<String> history_twPrice_List;
    private List<String> history_endtime2_List;
    private List<String> history_seller_List;
    private List<String> history_isBlackListSeller_List;
    private Boolean isMyBookmarkSeller;

    private List<String> is_tran_List;                //運送狀態
    private List<String> is_offer_List;               // 是否開放出價
    private List<String> is_store_List;


    private List<String> fishing_coupon_tag_List;     //釣魚王優惠券

    private List<String> bidPrice_List;
    private List<String> stakeholder_List;
    private List<String> isBlackListSeller_List;

    private boolean have_banner;
    private boolean have_sub_banner;
    private String category_path;
    private boolean have_category_path;
    private ArrayList<String> category_path_list;
    private String current_category;
    private String parrent_category;
    private String current_name;
    private String parrent_name;
    private int page;
    private int page_history;
    private NavigationBarUtillity navigation;

    private ImageView float_banner_imv;
    private TextView float_banner_tv, float_banner_date_tv;
    private ImageView float_close_imv;
    private boolean float_show;

    private EditText input_seller;

    /**
     * Parses one page of search results. Each item appends exactly one entry to every item list,
     * so all the lists stay the same length and one index names one item. Items from a later page
     * are appended to the ones already held.
     */
    private void parseListJson(String jsonObject) {
        try {
            JSONObject response = new JSONObject(jsonObject);
            JSONObject page_obj = new JSONObject(response.getString("page"));

            if (Integer.valueOf(page_obj.getString("total")) > 0) {

                JSONArray ary = new JSONArray(response.getString("list"));

                for (int i = 0; i < ary.length(); i++) {
                    img_List.add(ary.getJSONObject(i).getString("img"));
                    item_id_List.add(ary.getJSONObject(i).getString("item_id"));
                    is_offer_List.add(ary.getJSONObject(i).getString("is_offer"));
                    is_store_List.add(ary.getJSONObject(i).getString("is_store"));
                    buy_List.add(ary.getJSONObject(i).getString("buy"));
                    tw_buy_List.add(ary.getJSONObject(i).getString("tw_buy"));
                    price_List.add(ary.getJSONObject(i).getString("price"));
                    tw_price_List.add(ary.getJSONObject(i).getString("tw_price"));
                    bid_List.add(ary.getJSONObject(i).getString("bid"));
                    title_List.add(ary.getJSONObject(i).getString("title"));
                    to_end_List.add(ary.getJSONObject(i).getString("to_end"));
                    new_List.add(ary.getJSONObject(i).getString("new"));
                    now_List.add(ary.getJSONObject(i).getString("now"));
                    is_tran_List.add(ary.getJSONObject(i).getString("is_tran"));
                    seller_List.add(ary.getJSONObject(i).getString("seller"));

                    // Optional fields get a default ("0", "" or "false") so the lists stay aligned
                    // even when the server leaves a key out.
                    if (ary.getJSONObject(i).has("BidPrice"))
                        bidPrice_List.add(ary.getJSONObject(i).getString("BidPrice"));
                    else
                        bidPrice_List.add("0");

                    if (ary.getJSONObject(i).has("stakeholder"))
                        stakeholder_List.add(ary.getJSONObject(i).getString("stakeholder"));
                    else
                        stakeholder_List.add("");

                    if (ary.getJSONObject(i).has("fishing_coupon_tag"))
                        fishing_coupon_tag_List.add(ary.getJSONObject(i).getString("fishing_coupon_tag"));
                    else
                        fishing_coupon_tag_List.add("");
                    if (ary.getJSONObject(i).has("isBlackListSeller")) {
                        isBlackListSeller_List.add(ary.getJSONObject(i).getString("isBlackListSeller"));
                    } else {
                        isBlackListSeller_List.add("false"); //不包含黑名單seller
                    }
                }

                // Page 1 rebuilds the list view. Later pages only append the new rows to the
                // adapter already shown.
                if (page > 1)
                    addRecyclerView();
                else
                    setRecyclerView();
            }
            if (page_obj.has("total")) {
                category_list_count.setText(getString(R.string.notice_total) + page_obj.getString("total") + getString(R.string.notice_total2));
            }
            // This has its own catch so a missing or non-numeric "page_count" does not skip the
            // category, banner and bookmark handling below.
            try {
                // A page count of 0 still calls setRecyclerView so an earlier result is replaced
                // by an empty list.
                if (Integer.valueOf(page_obj.getString("page_count")) == 0) {
                    setRecyclerView();

                    Toast.makeText(CategorySearchActivity.this, getString(R.string.search_no_item), Toast.LENGTH_LONG).show();

                    // Keyword suggestions are fetched only for the first page of a keyword search,
                    // never for the following pages or a category-only search.
                    if (keyword.length() > 0 && page == 1)
                        getReckwInfo();
                } else {
                    // A single page of results also triggers suggestions, under the same
                    // first-page and non-empty-keyword rule.
                    if (Integer.valueOf(page_obj.getString("page_count")) == 1 && keyword.length() > 0 && page == 1) {
                        getReckwInfo();
                    }
                }
            } catch (Exception e) {

            }
            if (response.has("sub_category_info")) {    //頂部分類
                try {
                    JSONObject sub_category_obj = new JSONObject(response.getString("sub_category_info"));
                    JSONArray category_ary = new JSONArray(sub_category_obj.getString("category"));
                    JSONArray name_ary = new JSONArray(sub_category_obj.getString("name"));
                    // Names are read at the same index as the category ids, so the two arrays are
                    // expected to be the same length.
                    if (category_ary.length() > 0) {
                        List<String> sub_name_List = new ArrayList<>();
                        List<String> sub_category_List = new ArrayList<>();
                        for (int i = 0; i < category_ary.length(); i++) {
                            sub_name_List.add(name_ary.getString(i));
                            sub_category_List.add(category_ary.getString(i));
                        }
                        RecyclerView.LayoutManager mMainLayoutManager = new LinearLayoutManager(this);
                        recyclerView_sup.setLayoutManager(mMainLayoutManager);
                        RecyclerViewAdapter_Category adapter = new RecyclerViewAdapter_Category(sub_name_List, sub_category_List);
                        recyclerView_sup.setAdapter(adapter);
                        recyclerView_sup.setVisibility(View.VISIBLE);
                        recyclerView_sup.setNestedScrollingEnabled(false);
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "sub_category_info Exception " + e);
                }
            }

            if (response.has("top_banner"))         // 判斷關鍵字是否需要自訂首圖，顯示在上方
            {
                JSONObject top_banner_obj = new JSONObject(response.getString("top_banner"));
                if (top_banner_obj.has("img")) {
                    have_banner = true;
                    linearLayout0.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(this).load(top_banner_obj.getString("img"))
                                .error(R.drawable.icon_oops).fitCenter().into(top_image);
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "top_banner Exception " + e);
                    }
                }

                // The click listener is only set when event_page is non-empty. Otherwise any
                // listener set earlier stays on the layout.
                if (top_banner_obj.has("event_page")) {
                    final String event_page = top_banner_obj.getString("event_page");
                    if (event_page.length() > 0) {
                        linearLayout0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", event_page);
                                startActivity(intent);

                            }
                        });
                    }
                }
            }


            try    //顯示目錄
            {
                if (response.has("category")) {
                    // The breadcrumb is built only from the first response that carries
                    // "category". Later pages leave it as it is.
                    if (category_title_List.size() == 0) {
                        JSONObject category_obj = new JSONObject(response.getString("category"));
                        String[] category_array = category_obj.getString("category").split(",");
                        String category_name = category_obj.getString("name");
                        category_path = category_obj.getString("name");

                        // category_path is kept for display with ">" in place of the "&gt;"
                        // entity. name_array below is split on the entity itself, with its
                        // surrounding spaces.
                        if (category_path.contains("&gt;")) {
                            category_path = category_path.replaceAll("&gt;", ">");
                        }

                        String[] name_array = category_name.split(" &gt; ");
                        if (category_path_list != null && category_path_list.size() > 0)
                            category_path_list.clear();
                        // Example: category "a,b,c" with name "X &gt; Y &gt; Z" gives titles [X,
                        // Y, Z], ids [a, b, c], category_path "X > Y > Z" and category_path_list
                        // [b, c].
                        for (int i = 0; i < category_array.length; i++) {
                            category_title_List.add(name_array[i]);
                            category_id_List.add(category_array[i]);

                            // Index 0 is left out of category_path_list, so the navigation path
                            // starts at the second level.
                            if (i != 0)
                                category_path_list.add(category_array[i]);
                        }

                        // A breadcrumb is only shown when there is more than one level. A single
                        // root level just hides the category list.
                        if (category_title_List.size() > 1) {
                            navigation.setCategoryPath(category_path_list);
                            have_category_path = true;
                            recyclerView_category.setVisibility(View.GONE);
                            setCategoryRecyclerView();
                            current_category = category_obj.getString("current_category");
                            current_name = category_obj.getString("current_name");
                            parrent_category = category_obj.getString("parrent_category");
                            parrent_name = category_obj.getString("parrent_name");

                        } else
                            recyclerView_category.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView_category.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

            if (response.has("get_reward_ticket_event")) {
                JSONObject banner_obj = new JSONObject(response.getString("get_reward_ticket_event"));

                // The floating banner is shown at most once per day. It stays hidden when the
                // stored "DATE" equals today's date or after it was closed in this activity.
                if (float_show && !getSharedPreferences("TELNOTOR", MODE_PRIVATE).getString("DATE", "").equals(BaseConfig.getDate())) {
                    banner_layout.setVisibility(View.VISIBLE);
                }
                float_close_imv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing stores today's date, so the banner stays hidden for the rest of
                        // that day, including in later visits.
                        banner_layout.setVisibility(View.GONE);
                        float_show = false;
                        CategorySearchActivity.this.getSharedPreferences("TELNOTOR", MODE_PRIVATE).edit().putString("DATE", BaseConfig.getDate()).apply();
                    }
                });
                if (banner_obj.has("event_img")) {
                    try {
                        Glide.with(this).load(banner_obj.getString("event_img"))
                                .error(R.drawable.icon_oops).fitCenter().into(float_banner_imv);
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "top_banner Exception " + e);
                    }
                }

                if (banner_obj.has("event_url")) {
                    final String event_page = banner_obj.getString("event_url");
                    if (event_page.length() > 0) {
                        float_banner_imv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", event_page);
                                startActivity(intent);

                            }
                        });
                    }
                }
                if (banner_obj.has("event_reward")) {
                    String bonus = banner_obj.getString("event_reward");
                    if (bonus.length() > 0) {
                        float_banner_tv.setText(bonus + getString(R.string.category_nt_dollar));
                    } else {
                        float_banner_tv.setVisibility(View.GONE);
                    }
                }
                if (banner_obj.has("event_expired")) {
                    String bonus = "優惠至\n" + banner_obj.getString("event_expired") + "止";
                    if (bonus.length() > 0) {
                        float_banner_date_tv.setText(bonus);
                    } else {
                        float_banner_date_tv.setVisibility(View.GONE);
                    }
                }
            }
            if (response.has("sub_banner"))         // 判斷關鍵字是否需要自訂首圖，顯示在下方
            {
                JSONObject top_banner_obj = new JSONObject(response.getString("sub_banner"));
                // Unlike the top banner, the lower banner also needs a non-empty "img" before it
                // is shown.
                if (top_banner_obj.has("img") && top_banner_obj.getString("img").length() > 0) {
                    have_sub_banner = true;
                    linearLayout1.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(this).load(top_banner_obj.getString("img"))
                                .error(R.drawable.icon_oops).fitCenter().into(sub_image);
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "sub_banner Exception " + e);
                    }
                }

                if (top_banner_obj.has("event_url")) {
                    final String event_page = top_banner_obj.getString("event_url");
                    if (event_page.length() > 0) {
                        linearLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", event_page);
                                startActivity(intent);

                            }
                        });
                    }
                }
            }

            // The bookmark flag is true only when the returned id matches the seller typed into
            // input_seller. A parse failure leaves the previous value.
            if (response.has("myfav")) {
                try {
                    JSONObject seller_obj = new JSONObject(response.getString("myfav"));
                    if (seller_obj.has("id")) {
                        if (seller_obj.getString("id").equals(input_seller.getText().toString())) {
                            isMyBookmarkSeller = true;
                        } else {
                            isMyBookmarkSeller = false;
                        }
                    } else {
                        isMyBookmarkSeller = false;
                    }
                } catch (Exception e) {

                }
            }

        } catch (JSONException ex) {
            Log.i("telnotor_debug", "JSONException :  " + ex);
        }

    }

    /**
     * Buffer for the next page, loaded ahead of time. It is filled in the same parallel,
     * one-index-per-item way as the visible lists.
     */
    private List<String> pre_img_List;
    private List<String> pre_item_id_List;
    private List<String> pre_is_offer_List;
    private List<String> pre_is_store_List;
    private List<String> pre_price_List;
    private List<String> pre_tw_price_List;
    private List<String> pre_title_List;
    private List<String> pre_to_end_List;
    private List<String> pre_new_List;
    private List<String> pre_now_List;
    private List<String> pre_bid_List;
    private List<String> pre_buy_List;
    private List<String> pre_tw_buy_List;
    private List<String> pre_is_tran_List;   //運送狀態
    private List<String> pre_seller_List;
    private List<String> pre_bidPrice_List;
    private List<String> pre_stakeholder_List;
    private List<String> pre_fishing_coupon_tag_List;
    private List<String> pre_isBlackListSeller_List;

    /**
     * preloading is true once the buffer holds a page. userReadyToLoad is true while the user has
     * reached the end before that page arrived. dataEnd is true once the server has no more items.
     */
    private boolean preloading;
    private boolean userReadyToLoad;
    private boolean dataEnd;


    /**
     * Parses the preloaded next page into the pre_ lists without touching the visible list. It
     * appends unless the buffer was emptied beforehand.
     */
    private void parsePreloadListJson(String jsonObject) {


        try {
            JSONObject response = new JSONObject(jsonObject);
            JSONObject page_obj = new JSONObject(response.getString("page"));

            if (Integer.valueOf(page_obj.getString("total")) > 0) {

                if (response.has("list")) {
                    JSONArray ary = new JSONArray(response.getString("list"));

                    for (int i = 0; i < ary.length(); i++) {
                        pre_img_List.add(ary.getJSONObject(i).getString("img"));
                        pre_item_id_List.add(ary.getJSONObject(i).getString("item_id"));

                        pre_is_offer_List.add(ary.getJSONObject(i).getString("is_offer"));
                        pre_is_store_List.add(ary.getJSONObject(i).getString("is_store"));

                        pre_price_List.add(ary.getJSONObject(i).getString("price"));
                        pre_tw_price_List.add(ary.getJSONObject(i).getString("tw_price"));
                        pre_buy_List.add(ary.getJSONObject(i).getString("buy"));
                        pre_tw_buy_List.add(ary.getJSONObject(i).getString("tw_buy"));
                        pre_bid_List.add(ary.getJSONObject(i).getString("bid"));
                        pre_title_List.add(ary.getJSONObject(i).getString("title"));
                        pre_to_end_List.add(ary.getJSONObject(i).getString("to_end"));
                        // 運送狀態
                        pre_is_tran_List.add(ary.getJSONObject(i).getString("is_tran"));
                        pre_new_List.add(ary.getJSONObject(i).getString("new"));
                        pre_now_List.add(ary.getJSONObject(i).getString("now"));

                        if (ary.getJSONObject(i).has("BidPrice"))
                            pre_bidPrice_List.add(ary.getJSONObject(i).getString("BidPrice"));
                        else
                            pre_bidPrice_List.add("0");

                        if (ary.getJSONObject(i).has("stakeholder"))
                            pre_stakeholder_List.add(ary.getJSONObject(i).getString("stakeholder"));
                        else
                            pre_stakeholder_List.add("");

                        if (ary.getJSONObject(i).has("fishing_coupon_tag"))
                            pre_fishing_coupon_tag_List.add(ary.getJSONObject(i).getString("fishing_coupon_tag"));
                        else
                            pre_fishing_coupon_tag_List.add("");
                        if (ary.getJSONObject(i).has("isBlackListSeller")) {
                            pre_isBlackListSeller_List.add(ary.getJSONObject(i).getString("isBlackListSeller"));
                        } else {
                            pre_isBlackListSeller_List.add("false"); //不包含黑名單seller
                        }


                        // Here "seller" is optional and defaults to "". The visible list parser
                        // reads it as a required field.
                        if (ary.getJSONObject(i).has("seller"))
                            pre_seller_List.add(ary.getJSONObject(i).getString("seller"));
                        else
                            pre_seller_List.add("");
                    }
                    // The preload is marked ready before the check below, so a page that arrives
                    // while the user is not waiting stays buffered until it is asked for.
                    preloading = true;
                    // If the user already scrolled to the end while this page was loading, it is
                    // shown at once. The flag is cleared first so the same wait is not served
                    // twice.
                    if (userReadyToLoad) {
                        userReadyToLoad = false;
                        addPreloadRecyclerView();
                    }
                } else
                    dataEnd = true;
            } else {
                dataEnd = true;
            }
        } catch (JSONException ex) {
            Log.i("telnotor_debug", "JSONException :  " + ex);
        }
    }

    /**
     * Parses one page of ended (history) items into the history lists. The page number is
     * page_history, which is kept apart from page, so history and live results page separately.
     */
    private void parseHistoryJson(String jsonObject) {
        try {
            JSONObject response = new JSONObject(jsonObject);
            JSONObject page_obj = new JSONObject(response.getString("page"));
            // When there are no pages, the count shows "0" and the view is still reset so earlier
            // history rows are cleared.
            if (Integer.valueOf(page_obj.getString("page_count")) == 0) {
                category_list_count.setText("0" + getResources().getString(R.string.item_qna_title_2));
                setHistoryRecyclerView();
            } else {
                category_list_count.setText(page_obj.getString("total") + " " + getResources().getString(R.string.item_qna_title_2));

                // Rows are only read when total is positive. A non-zero page count with a total of
                // 0 updates the count text only.
                if (Integer.valueOf(page_obj.getString("total")) > 0) {
                    JSONArray ary = new JSONArray(response.getString("list"));

                    for (int i = 0; i < ary.length(); i++) {
                        history_img_List.add(ary.getJSONObject(i).getString("img"));
                        history_title_List.add(ary.getJSONObject(i).getString("title"));
                        history_id_List.add(ary.getJSONObject(i).getString("item_id"));
                        history_seller_List.add(ary.getJSONObject(i).getString("seller"));
                        history_ePrice_List.add(ary.getJSONObject(i).getString("price"));
                        history_bids_List.add(ary.getJSONObject(i).getString("bid"));
                        history_endtime2_List.add(ary.getJSONObject(i).getString("to_end"));
                        history_twPrice_List.add(ary.getJSONObject(i).getString("tw_price"));
                        if (ary.getJSONObject(i).has("isBlackListSeller")) {
                            history_isBlackListSeller_List.add(ary.getJSONObject(i).getString("isBlackListSeller"));
                        } else {
                            history_isBlackListSeller_List.add("false"); //不包含黑名單seller
                        }
                    }
                    // The same rule as the live list: the first history page rebuilds the view and
                    // later pages append.
                    if (page_history > 1)
                        addHistoryRecyclerView();
                    else
                        setHistoryRecyclerView();
                }
            }
        } catch (JSONException ex) {
            Log.i("telnotor_debug", "JSONException :  " + ex);
        } catch (NumberFormatException exc) {
            Log.i("telnotor_debug", "NumberFormatException :  " + exc);
        } catch (Exception exc) {
            Log.i("telnotor_debug", "Exception :  " + exc);
        }
    }


}
