package tw.com.telnotor.ebay;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.KeywordSearchActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.CalendarReminderUtils;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.TelnotorSideBar;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;

/**
 * Shows one item with its watchlist, compare, collect, block, memo, calendar reminder and bid
 * actions, plus both side drawers. Server actions are POSTs that only count as done when
 * error_code is "0".
 */
public class EbayItemPageActivity extends AppCompatActivity {

    /**
     * These are static fields computed once, when the class loads, from BaseConfig.getDomain(). A
     * domain change after that point does not reach these URLs.
     */
    private static String WATCHLIST_URL = BaseConfig.getDomain() + "/app/ebay/watchlist.php";
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/ebay/compare.php";

    private ImageView imv_track, imv_compare, item_new_imv, dm, imv_block;
    private TextView seller, rating, btn_seller_all, location, price,
            allowed, item_seller_more, bid, buy, start, end, jp_fee,
            auction_id, bidder, quantity, item_new, my_status,
            layout_banned_tv, layout_bid_tv, item_more, pay_account, pay_zero_card, pay_ecTransport, pay_aftee, side_back
            , log_in_tv, log_out_tv, services_call, services_line3, navigation_title_tv;
    private RelativeLayout relativeLayout, relativeLayout5, relativeLayout6
            , relativeLayout6_1, relativeLayout6_2, relativeLayout_spec, relativeLayout23,
            relativeLayout19, relativeLayout22, relativeLayout_black_msg, relativeLayout6_hint,
            relativeLayout_right_list, relativeLayout_right_home, log_in_rl, log_out_rl,
            rl2, relativeLayout7_share, relativeLayout7_bell, layout_home, layout_bid, layout_track, layout_compare, layout_memo
            , layout_banned, layout_collect, layout_block;
    private RecyclerView recyclerView1, recyclerView2, recyclerView_item_category, recyclerView_account;
    private ImageView move_imv1, move_imv2, move_imv3;
    private LinearLayout relativeLayout_key, linearLayout_yahoo, linearLayout_ebay, linearLayout_jpshopping, linearLayout_shipment, linearLayout_shipmentsea;
    private RelativeLayout move_layout1, move_layout2, move_layout3, move_layout4;
    private EditText search_input;

    private List<String> ValueList, NameList, category_id_List, category_title_List, like_img_List, like_title_List, like_price_List, like_id_List
            , seller_img_List, seller_title_List, seller_price_List, seller_id_List, img_List, spec_choose_List;
    private TextView myblacklist_seller_msg;

    private RecyclerView.Adapter recyclerAdapter_item_category;
    private String id, item_id;
    private AppCompatButton btn_autopay, btn_offer_enabled, btn_cancel_bid, btn_google, btn_open_url;
    private NestedScrollView nestedScrollView;
    private DrawerLayout drawerLayout;
    private TextView back;
    private SharedPreferences settings;
    private TextView exchange_rate_USD, exchange_rate_JPY;
    private FragmentPagerAdapter adapter;
    private TabLayout mTablayout;
    private String GoogleTarnUrl, orginal_URL;
    private RecyclerView.Adapter recyclerAdapter5;
    private RecyclerView.Adapter recyclerAdapter6;
    private TelnotorDialog progressDialog;
    private RecyclerView.Adapter recyclerAdapter7;
    private RecyclerView.Adapter recyclerAdapter8;
    private RecyclerView.Adapter recyclerAdapter9;
    private RecyclerView.Adapter recyclerAdapter11;
    private RecyclerView.Adapter recyclerAdapter12;
    private List<String> ebay_count_List;
    private List<String> ebay_count_List2;
    private List<String> jpshopping_count_List;
    private List<String> shipment_count_List;
    private List<String> shipmentsea_count_List;

    /**
     * Finds views, resets every list and binds all listeners. It can run again on the same
     * instance: the guards at the top clear the old lists and notify adapters before new ones
     * replace them.
     */
    private void initDataAndView() {

        // The size is read before clear(), because clear() drops it to 0. The adapter must then be
        // told the exact range that went away. For example, five old categories give
        // notifyItemRangeRemoved(0, 5) for positions 0 to 4. This block only runs on a repeat
        // call, when the lists already exist.
        if (category_id_List != null && category_id_List.size() > 0) {
            int size = category_id_List.size();
            category_id_List.clear();
            category_title_List.clear();
            recyclerAdapter_item_category.notifyItemRangeRemoved(0, size);
        }
        // These are new list instances that replace the cleared ones. Anything that kept a
        // reference to the previous lists still holds the cleared objects, not these.
        category_id_List = new ArrayList<>();
        category_title_List = new ArrayList<>();

        // If img_List already holds images, adapter must be non-null here. Only a repeat call can
        // reach this branch, after the pager adapter has been set.
        if (img_List != null && img_List.size() > 0) {
            img_List.clear();
            adapter.notifyDataSetChanged();
        }
        img_List = new ArrayList<>();
        spec_title_List = new ArrayList<>();
        spec_content_List = new ArrayList<>();
        spec_choose_List = new ArrayList<>();
        like_img_List = new ArrayList<>();
        like_title_List = new ArrayList<>();
        like_price_List = new ArrayList<>();
        like_id_List = new ArrayList<>();

        seller_img_List = new ArrayList<>();
        seller_title_List = new ArrayList<>();
        seller_price_List = new ArrayList<>();
        seller_id_List = new ArrayList<>();

        NameList = new ArrayList<>();
        ValueList = new ArrayList<>();

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
        relativeLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout6);
        relativeLayout6_2 = (RelativeLayout) findViewById(R.id.relativeLayout6_2);
        relativeLayout_spec = (RelativeLayout) findViewById(R.id.relativeLayout_spec);

        relativeLayout_key = (LinearLayout) findViewById(R.id.relativeLayout_key);
        relativeLayout19 = (RelativeLayout) findViewById(R.id.relativeLayout19);

        relativeLayout22 = (RelativeLayout) findViewById(R.id.relativeLayout22);
        relativeLayout23 = (RelativeLayout) findViewById(R.id.relativeLayout23);
        relativeLayout_black_msg = (RelativeLayout) findViewById(R.id.relativeLayout_black_msg);
        myblacklist_seller_msg = (TextView) findViewById(R.id.myblacklist_seller_msg);
        imv_block = (ImageView) findViewById(R.id.imv_block);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        item_seller_more = (TextView) findViewById(R.id.item_seller_more);
        item_more = (TextView) findViewById(R.id.item_more);

        // These sections start hidden, so a repeat call does not leave a previous item's sections
        // showing.
        relativeLayout5.setVisibility(View.GONE);
        relativeLayout6.setVisibility(View.GONE);
        relativeLayout6_2.setVisibility(View.GONE);
        relativeLayout_spec.setVisibility(View.GONE);
        item_seller_more.setVisibility(View.GONE);
        item_more.setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        tw_price = (TextView) findViewById(R.id.tw_price);
        buy = (TextView) findViewById(R.id.buy);
        tw_buy = (TextView) findViewById(R.id.tw_buy);
        bid = (TextView) findViewById(R.id.bid);
        to_end = (TextView) findViewById(R.id.to_end);
        seller = (TextView) findViewById(R.id.seller);
        rating = (TextView) findViewById(R.id.rating);
        btn_seller_all = (TextView) findViewById(R.id.btn_seller_all);

        layout_collect = (RelativeLayout) findViewById(R.id.layout_collect);
        layout_block = (RelativeLayout) findViewById(R.id.layout_block);
        location = (TextView) findViewById(R.id.location);
        jp_fee = (TextView) findViewById(R.id.jp_fee);
        quantity = (TextView) findViewById(R.id.quantity);
        bidder = (TextView) findViewById(R.id.bidder);
        start = (TextView) findViewById(R.id.start);
        end = (TextView) findViewById(R.id.end);
        auction_id = (TextView) findViewById(R.id.auction_id);
        allowed = (TextView) findViewById(R.id.allowed);
        warning = (TextView) findViewById(R.id.warning);
        imv_track = (ImageView) findViewById(R.id.imv_track);
        imv_compare = (ImageView) findViewById(R.id.imv_compare);
        layout_bid = (RelativeLayout) findViewById(R.id.layout_bid);
        layout_track = (RelativeLayout) findViewById(R.id.layout_track);
        layout_compare = (RelativeLayout) findViewById(R.id.layout_compare);
        layout_memo = (RelativeLayout) findViewById(R.id.layout_memo);
        layout_home = (RelativeLayout) findViewById(R.id.layout_home);
        layout_banned = (RelativeLayout) findViewById(R.id.layout_banned);
        layout_banned_tv = (TextView) findViewById(R.id.layout_banned_tv);
        layout_bid_tv = (TextView) findViewById(R.id.layout_bid_tv);
        relativeLayout6_1 = (RelativeLayout) findViewById(R.id.relativeLayout6_1);
        my_status = (TextView) findViewById(R.id.my_status);
        btn_cancel_bid = (AppCompatButton) findViewById(R.id.btn_cancel_bid);
        // relativeLayout6_1 starts hidden as well, for the same reason.
        relativeLayout6_1.setVisibility(View.GONE);

        btn_autopay = (AppCompatButton) findViewById(R.id.btn_autopay);
        btn_offer_enabled = (AppCompatButton) findViewById(R.id.btn_offer_enabled);
        item_new_imv = (ImageView) findViewById(R.id.item_new_imv);
        item_new = (TextView) findViewById(R.id.item_new);

        relativeLayout7_share = (RelativeLayout) findViewById(R.id.relativeLayout7_share);
        relativeLayout7_bell = (RelativeLayout) findViewById(R.id.relativeLayout7_bell);
        relativeLayout6_hint = (RelativeLayout) findViewById(R.id.relativeLayout6_hint);

        pay_account = (TextView) findViewById(R.id.pay_account);
        pay_zero_card = (TextView) findViewById(R.id.pay_zero_card);
        pay_ecTransport = (TextView) findViewById(R.id.pay_ecTransport);
        pay_aftee = (TextView) findViewById(R.id.pay_aftee);

        move_layout1 = (RelativeLayout) findViewById(R.id.move_layout1);
        move_layout2 = (RelativeLayout) findViewById(R.id.move_layout2);
        move_layout3 = (RelativeLayout) findViewById(R.id.move_layout3);
        move_layout4 = (RelativeLayout) findViewById(R.id.move_layout4);
        move_imv1 = (ImageView) findViewById(R.id.move_imv1);
        move_imv2 = (ImageView) findViewById(R.id.move_imv2);
        move_imv3 = (ImageView) findViewById(R.id.move_imv3);

        relativeLayout_right_list = (RelativeLayout) findViewById(R.id.relativeLayout_right_list);
        recyclerView_item_category = (RecyclerView) findViewById(R.id.recyclerView_item_category);
        side_back = (TextView) findViewById(R.id.side_back);
        mTablayout = (TabLayout) findViewById(R.id.tabs);

        relativeLayout7_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // If item_id is still null, string concatenation produces the text "null" in the
                // shared link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, BaseConfig.getDomain() + "/ebayus/item.php?item_id=" + item_id);
                shareIntent.setType("text/plain");
                // Wrapping the intent in a chooser forces the app picker on every share, even when
                // the user has set a default app. A null title falls back to the system title.
                shareIntent = Intent.createChooser(shareIntent, null);
                startActivity(shareIntent);
            }

        });

        relativeLayout7_bell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A ParseException from f.parse is checked, not a RuntimeException, so it skips
                // the inner handler and lands in this outer one. The outer handler only logs, so
                // the user sees no toast for an end time that will not parse. A null str_end_time
                // throws a NullPointerException instead, which the inner handler turns into the
                // item_bell_no toast.
                try {
                    try{
                        if (ActivityCompat.checkSelfPermission(EbayItemPageActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {// 已經得到授權，可以添加Calendar
                            // This uses the device's default time zone and locale, and
                            // str_end_time must match the pattern yyyy-MM-dd HH:mm:ss exactly.
                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            long timeInMillis = f.parse(str_end_time).getTime();
                            CalendarReminderUtils.addCalendarEvent(EbayItemPageActivity.this, title_encode, title_encode, timeInMillis, 0);
                            Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_bell_ok), Toast.LENGTH_SHORT).show();
                            // The calendar event is added before the login check. A logged-out
                            // user still gets the reminder, but it is not added to the watchlist.
                            if(checkLogin(false)){
                                getWatchlistDataInfo("");
                            }else {
                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_bell_no_login), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // This tap adds no event. Within this handler, the event is only added
                            // on a later tap made after WRITE_CALENDAR has been granted.
                            // READ_CALENDAR is requested as well, although only WRITE_CALENDAR is
                            // checked.
                            ActivityCompat.requestPermissions(EbayItemPageActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 5566);
                        }
                    }catch (RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(EbayItemPageActivity.this,getString(R.string.item_bell_no), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    Log.i("telnotor_debug", "D Exception " + e);
                }
            }
        });


        layout_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                    // This reuses the category dialog layout. relativeLayout3 is hidden so only
                    // the name and memo remain.
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    final EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                    // The name field shows the seller and is disabled, so the memo is the only
                    // input.
                    favourute_dialog_name.setText(string_seller);
                    favourute_dialog_name.setEnabled(false);
                    final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is checked again at save time. If the check fails, nothing is
                            // sent, but the dialog still closes.
                            if (checkLogin(true)) {
                                // The collect comment is never sent empty. A blank memo becomes
                                // ".".
                                if (favourute_dialog_memo.getText().toString().length() > 0) {
                                    collect_comment = favourute_dialog_memo.getText().toString();
                                } else {
                                    collect_comment = ".";
                                }
                                getCollectDataInfo();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        layout_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_black);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    final EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(string_seller);
                    favourute_dialog_name.setEnabled(false);
                    final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    final Switch show_switch1 = (Switch) dialog.findViewById(R.id.show_switch1);
                    final TextView title3 = (TextView) dialog.findViewById(R.id.title3);

                    show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // is_list_item only changes when the switch is toggled. If the user
                            // never touches it, the value left by an earlier dialog, or the
                            // field's initial value, is what gets used.
                            is_list_item = isChecked;
                            if (isChecked) {
                                title3.setText(getString(R.string.ebay_black_show));
                            } else {
                                title3.setText(getString(R.string.ebay_black_no_show));
                            }
                        }
                    });
                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkLogin(true)) {
                                // Same rule for the block comment: a blank memo is replaced with
                                // ".".
                                if (favourute_dialog_memo.getText().toString().length() > 0) {
                                    black_comment = favourute_dialog_memo.getText().toString();
                                } else {
                                    black_comment = ".";
                                }
                                getBlockDataInfo();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        btn_google = (AppCompatButton) findViewById(R.id.btn_google);
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                i.putExtra("url", GoogleTarnUrl);
                startActivity(i);
            }
        });

        btn_open_url = (AppCompatButton) findViewById(R.id.btn_open_url);
        btn_open_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                i.putExtra("url", orginal_URL);
                startActivity(i);
            }
        });

        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, EbayCategoryListActivity.class);
                i.putExtra("category_id", "0");
                i.putExtra("search_seller", string_seller);
                startActivity(i);
            }
        });
        btn_seller_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, EbayCategoryListActivity.class);
                i.putExtra("category_id", "0");
                i.putExtra("search_seller", string_seller);
                startActivity(i);
            }
        });

        layout_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The checks run in a fixed order, and the first one that matches is the only message
            // shown: login, spec missing, isForbid, block message, no quantity, low rating,
            // unselected spec, then the optional confirm dialog. isForbid and mmsBlockMsg must be
            // non-null by the time this is tapped.
            if(checkLogin(true)){
                if (no_spec) {
                    Toast.makeText(EbayItemPageActivity.this, getString(R.string.ebay_item_spec_no), Toast.LENGTH_LONG).show();
                }else if(isForbid.equals("true")){
                    Toast.makeText(EbayItemPageActivity.this, getString(R.string.ebay_item_isForbid), Toast.LENGTH_LONG).show();
                }else if(mmsBlockMsg.length()>0){
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView content = (TextView) dialog.findViewById(R.id.content);
                    // mmsBlockMsg is rendered as HTML, so its markup shows as formatting rather
                    // than literal text.
                    content.setText(Html.fromHtml(mmsBlockMsg));
                    RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else if (no_quantity) {
                    Toast.makeText(EbayItemPageActivity.this, getString(R.string.ebay_no_qnantity), Toast.LENGTH_LONG).show();
                }else{
                    if(isLowRating) {
                        final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                        dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        TextView content = (TextView) dialog.findViewById(R.id.content);
                        content.setText(R.string.ebay_low_rating);
                        RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }else {
                        // All extras are copied from fields at tap time. A field that is still
                        // unset when the user taps goes through as null, and the preview screen
                        // receives whatever has loaded so far.
                        Intent i = new Intent(EbayItemPageActivity.this, EbayItemBidPreviewActivity.class);
                        i.putExtra("item_id", item_id);
                        i.putExtra("isForbid", isForbid);
                        i.putExtra("endtime", str_end_time);
                        i.putExtra("b", b);
                        i.putExtra("title_encode", title_encode);
                        i.putExtra("img_encode", img_encode);
                        i.putExtra("quantity", str_quantity);
                        i.putExtra("seller_user_id", string_seller);
                        i.putExtra("feedback_score", feedback_score);
                        i.putExtra("positive_feedback_percent", positive_feedback_percent);
                        i.putExtra("high_bidder_user_id", highbidder_id);
                        i.putExtra("condition", condition);
                        i.putExtra("quantity_sold", quantity_sold);
                        i.putExtra("reserve_met", reserve_met);
                        i.putExtra("autopay", autopay);
                        i.putExtra("currency_id", currency_id);
                        i.putExtra("currency_exchange", currency_exchange);
                        i.putExtra("currency_exchange_rate", currency_exchange_rate);
                        i.putExtra("current_price", current_price);
                        i.putExtra("is_clock_bid", is_clock_bid);
                        i.putExtra("local_pickup", local_pickup);
                        i.putExtra("shipping_type", shipping_type);
                        i.putExtra("price", str_price);
                        i.putExtra("bidorbuy", bidorbuy);
                        i.putExtra("bid_count", bid_count);
                        i.putExtra("shipping_service_cost", shipping_service_cost);
                        i.putExtra("minimum_to_bid", minimum_to_bid);
                        // spec_title_List and spec_choose_List are index-aligned. spec_choose_List
                        // must be at least as long as spec_title_List, or get(cc) throws
                        // IndexOutOfBoundsException. For example, titles [color, size] need two
                        // choices such as [red, M].
                        if (spec_title_List.size() > 0) {
                            ArrayList<String> keyList1 = new ArrayList<>();
                            ArrayList<String> keyList2 = new ArrayList<>();
                            for (int cc = 0; cc < spec_title_List.size(); cc++) {
                                keyList1.add(spec_title_List.get(cc));
                                keyList2.add(spec_choose_List.get(cc));
                            }
                            i.putStringArrayListExtra("spec_title_array", keyList1);
                            i.putStringArrayListExtra("spec_choose_array", keyList2);
                        }

                        // An empty string in spec_choose_List means that spec has no chosen value.
                        // The loop stops at the first empty entry. If spec_choose_List is empty,
                        // the loop never runs and no_select_value_spec keeps whatever value it had
                        // before, because it is a field.
                        for (int c = 0; c < spec_choose_List.size(); c++) {
                            if (spec_choose_List.get(c).length() == 0) {
                                no_select_value_spec = true;
                                break;
                            } else {
                                no_select_value_spec = false;
                            }
                        }
                        if (no_select_value_spec) {
                            Toast.makeText(EbayItemPageActivity.this, getString(R.string.ebay_no_select_spec), Toast.LENGTH_LONG).show();
                        } else {
                            // When need_check is set, the bid preview only opens from the confirm
                            // button. Cancel opens nothing. Either way the same prepared Intent i
                            // is used, so every extra above is fixed at the moment of the first
                            // tap.
                            if (need_check) {
                                final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                                dialog.setContentView(R.layout.jp_favourute_dialog_seller4);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                                sure_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(i);
                                        dialog.dismiss();
                                    }
                                });
                                RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                                cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }else{
                                startActivity(i);
                            }
                        }
                    }
                }
            }
            }
        });

        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, EbayHomeActivity.class);
                startActivity(i);
                // The item page is finished after opening home, so Back from home does not return
                // here.
                finish();
            }
        });

        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_track selects the action. When false, the tap adds the item to the watchlist
                // with an empty memo. When true, it asks for confirmation and then sends a delete.
                if (!is_track) {
                    if(checkLogin(true)) {
                        getWatchlistDataInfo("");
                    }
                } else {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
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
                            // This local progressDialog shadows the field of the same name. The
                            // response and error listeners close only the one created for this
                            // request.
                            final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemPageActivity.this);
                            progressDialog.show();

                            StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i("telnotor_debug", "response Processing :  " + response);
                                    BaseConfig.checkNeedLogin(EbayItemPageActivity.this, response);
                                    String error_code;
                                    try {
                                        JSONObject jObj = new JSONObject(response);
                                        error_code = jObj.getString("error_code");
                                        // error_code "0" is the only success path, and it is the
                                        // only path that clears is_track. Code "300" asks the user
                                        // to log in. Any other code is shown as raw text in a
                                        // toast.
                                        if (error_code.equals("0")) {
                                            imv_track.setBackgroundResource(R.drawable.svg_heart);
                                            is_track = false;
                                        } else if (error_code.equals("300")) {
                                            Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(EbayItemPageActivity.this, error_code, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        Log.i("telnotor_debug", "JSONException :  " + e);
                                    }
                                    // This dismiss runs whether or not the JSON parsed, so the
                                    // progress dialog never stays up after a response.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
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
                                    Map<String, String> map = new HashMap<String, String>();
                                    // Parameter names are sent exactly as spelled here, including
                                    // tokon. watchlist_id must already hold the id returned when
                                    // the item was added, since it names the entry to delete.
                                    map.put("action", "del");
                                    map.put("id", id);
                                    map.put("bca_id", watchlist_id);
                                    map.put("tokon", BaseConfig.getDate());
                                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(WATCHLIST_URL, map.toString());
                                    return map;
                                }
                            };

                            // A new request queue is created for each request rather than shared.
                            RequestQueue requestQueue = Volley.newRequestQueue(EbayItemPageActivity.this);//creating a request queue
                            // The initial timeout is 30000 ms, with the library's default retry
                            // count and backoff. A POST that times out can be sent again, so the
                            // server may receive the same delete request more than once.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            requestQueue.add(stringRequest);//adding the string request to request queue
                            // The confirm dialog closes as soon as the request is queued, without
                            // waiting for the server. The progress dialog covers the wait, and the
                            // heart icon only changes on a "0" reply.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        layout_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the watchlist one: add when is_compare is false, confirm and
                // delete when it is true.
                if (!is_compare) {
                    if(checkLogin(true)) {
                        getCompareDataInfo();
                    }
                } else {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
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
                            final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemPageActivity.this);
                            progressDialog.show();
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i("telnotor_debug", "response Processing :  " + response);
                                    BaseConfig.checkNeedLogin(EbayItemPageActivity.this, response);
                                    String error_code;
                                    try {
                                        JSONObject jObj = new JSONObject(response);
                                        error_code = jObj.getString("error_code");
                                        // Only error_code "0" resets the compare icon and
                                        // is_compare. On any failure the item stays marked as
                                        // compared.
                                        if (error_code.equals("0")) {
                                            imv_compare.setBackgroundResource(R.drawable.svg_clone);
                                            is_compare = false;
                                        } else if (error_code.equals("300")) {
                                            Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(EbayItemPageActivity.this, error_code, Toast.LENGTH_LONG).show();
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
                                    Map<String, String> map = new HashMap<String, String>();
                                    // This sends the compare delete request; comparelist_id must
                                    // hold the id of the existing compare entry.
                                    map.put("action", "del");
                                    map.put("id", id);
                                    map.put("compare_id", comparelist_id);
                                    map.put("tokon", BaseConfig.getDate());
                                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(COMPARE_URL, map.toString());
                                    return map;
                                }
                            };
                            RequestQueue requestQueue = Volley.newRequestQueue(EbayItemPageActivity.this);//creating a request queue
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            requestQueue.add(stringRequest);//adding the string request to request queue
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        layout_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    ((EditText) dialog.findViewById(R.id.favourute_dialog_name)).setText(item_title);
                    final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkLogin(true)) {
                                // Unlike collect and block, an empty memo here is passed through
                                // as an empty string.
                                getWatchlistDataInfo(favourute_dialog_memo.getText().toString());
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        search_input = (EditText) findViewById(R.id.search_input);
        // The search field acts as a button: gaining focus opens the search screen. Clearing focus
        // afterwards lets the next tap trigger it again.
        search_input.clearFocus();
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent i = new Intent(EbayItemPageActivity.this, KeywordSearchActivity.class);
                    startActivity(i);
                    search_input.clearFocus();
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

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int scrollViewMeasuredHeight = v.getScrollY() + v.getHeight();
                int scrollViewHeight = v.getChildAt(0).getMeasuredHeight();
                // scrollViewMeasuredHeight is the bottom edge of the visible window, and
                // scrollViewHeight is the full content height. For example, scrollY 1200 with a
                // view height of 800 gives 2000. If the content is also 2000 tall, the first test
                // fails and the second shows move_imv3 (at bottom). Scrolled past the tab bar but
                // not at the bottom shows move_imv2. Anything else shows move_imv1.
                if (scrollY >= mTablayout.getTop() && scrollViewHeight > scrollViewMeasuredHeight) {
                    move_imv1.setVisibility(View.GONE);
                    move_imv2.setVisibility(View.VISIBLE);
                    move_imv3.setVisibility(View.GONE);
                } else if (scrollViewHeight <= scrollViewMeasuredHeight) {
                    move_imv1.setVisibility(View.GONE);
                    move_imv2.setVisibility(View.GONE);
                    move_imv3.setVisibility(View.VISIBLE);
                } else {
                    move_imv1.setVisibility(View.VISIBLE);
                    move_imv2.setVisibility(View.GONE);
                    move_imv3.setVisibility(View.GONE);
                }
            }
        });
        move_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll is posted so it runs after any pending layout pass. Scrolling before
                // layout could use stale child positions.
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.scrollTo(0, 0);
                    }
                });
            }
        });
        move_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // This lands one pixel past the tab bar's top. That satisfies scrollY >=
                        // mTablayout.getTop() in the scroll listener, so the middle indicator
                        // becomes the one shown.
                        nestedScrollView.scrollTo(0, mTablayout.getTop() + 1);
                    }
                });
            }
        });
        move_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

        move_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_right_list.setVisibility(View.VISIBLE);
                // relativeLayout_right_home and drawerLayout are assigned further down this
                // method. The listeners only read them when clicked, so all of initDataAndView
                // must finish before any of these clicks can be handled.
                relativeLayout_right_home.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        side_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The drawer is unlocked here so it can be swiped open, not only opened by the buttons.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        dm = (ImageView) findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                // Exchange rates are fetched again each time the left drawer opens. The initial
                // text below comes from MainActivity's stored rates.
                ImportConfirm importConfirm = new ImportConfirm(EbayItemPageActivity.this);
                importConfirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });

        recyclerView_account = (RecyclerView) findViewById(R.id.recyclerView_account);
        List<String> color_list = Arrays.asList(getResources().getStringArray(R.array.account2));
        TypedArray rid_list = getResources().obtainTypedArray(R.array.account_image_list);
        LinearLayoutManager layoutManager_account = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(layoutManager_account);
        RecyclerViewAdapter_Account adapter_account = new RecyclerViewAdapter_Account(color_list, rid_list);
        recyclerView_account.setAdapter(adapter_account);
        recyclerView_account.setNestedScrollingEnabled(false);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_service);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        List<String> color_list2 = Arrays.asList(getResources().getStringArray(R.array.service));
        TypedArray rid_list2 = getResources().obtainTypedArray(R.array.service_image_list);
        TelnotorSideBar.RecyclerViewAdapter_Service mRecyclerViewAdapter = new TelnotorSideBar.RecyclerViewAdapter_Service(this, color_list2, rid_list2);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        RecyclerView mRecyclerView3 = (RecyclerView) findViewById(R.id.recyclerView_help);
        LinearLayoutManager mLinearLayoutManager3 = new LinearLayoutManager(this);
        mRecyclerView3.setLayoutManager(mLinearLayoutManager3);
        List<String> color_list3 = Arrays.asList(getResources().getStringArray(R.array.help));
        TypedArray rid_list3 = getResources().obtainTypedArray(R.array.help_image_list);
        TelnotorSideBar.RecyclerViewAdapter_Help mRecyclerViewAdapter3 = new TelnotorSideBar.RecyclerViewAdapter_Help(this, color_list3, rid_list3);
        mRecyclerView3.setAdapter(mRecyclerViewAdapter3);
        mRecyclerView3.setNestedScrollingEnabled(false);

        RecyclerView mRecyclerView4 = (RecyclerView) findViewById(R.id.recyclerView_about);
        LinearLayoutManager mLinearLayoutManager4 = new LinearLayoutManager(this);
        mRecyclerView4.setLayoutManager(mLinearLayoutManager4);
        List<String> color_list4 = Arrays.asList(getResources().getStringArray(R.array.about));
        TypedArray rid_list4 = getResources().obtainTypedArray(R.array.about_image_list);
        TelnotorSideBar.RecyclerViewAdapter_About mRecyclerViewAdapter4 = new TelnotorSideBar.RecyclerViewAdapter_About(this, color_list4, rid_list4);
        mRecyclerView4.setAdapter(mRecyclerViewAdapter4);
        mRecyclerView4.setNestedScrollingEnabled(false);

        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        log_in_tv = (TextView) findViewById(R.id.log_in_tv);
        log_out_tv = (TextView) findViewById(R.id.log_out_tv);
        exchange_rate_JPY = (TextView) findViewById(R.id.exchange_rate_JPY);
        exchange_rate_USD = (TextView) findViewById(R.id.exchange_rate_USD);
        log_in_rl = (RelativeLayout) findViewById(R.id.log_in_rl);
        log_out_rl = (RelativeLayout) findViewById(R.id.log_out_rl);

        exchange_rate_JPY.setText(MainActivity.rate_JPY);
        exchange_rate_USD.setText(MainActivity.rate_USD);

        relativeLayout_right_home = (RelativeLayout) findViewById(R.id.relativeLayout_right_home);
        // Mode 0 is MODE_PRIVATE. A null PETNAME is treated as logged out.
        settings = getSharedPreferences("TELNOTOR", 0);
        String getPetName = settings.getString("PETNAME", null);

        if (getPetName == null) {
            log_in_tv.setText(getString(R.string.login));
            log_out_tv.setText(getString(R.string.register));
            log_in_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EbayItemPageActivity.this, AccountLoginActivity.class);
                    startActivity(i);
                    // Login and register both finish this page, so it is not left under the
                    // account screens.
                    finish();
                }
            });
            log_out_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EbayItemPageActivity.this, AccountRegisterActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            rl2.setVisibility(View.GONE);
            recyclerView_account.setVisibility(View.GONE);
        } else {
            log_in_tv.setText(getPetName + getString(R.string.hello));
            log_out_tv.setText(getString(R.string.logout));
            // When logged in, this replaces any login handler from a previous call with one that
            // does nothing.
            log_in_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            log_out_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });

            rl2.setVisibility(View.VISIBLE);
            recyclerView_account.setVisibility(View.VISIBLE);
            // When logged in, the right drawer opens on its home pane rather than the category
            // list.
            relativeLayout_right_home.setVisibility(View.VISIBLE);
            relativeLayout_right_list.setVisibility(View.GONE);
        }

        services_line3 = (TextView) findViewById(R.id.services_line3);
        services_call = (TextView) findViewById(R.id.services_call);
        services_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                // The link opens in the in-app webview rather than in an external app.
                String url = "https://line.me/R/ti/p/%40example_account";
                i.putExtra("url", url);
                startActivity(i);
            }
        });
        services_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and places no call, so no call permission
                // is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0212345678"));
                startActivity(intent);
            }
        });

        navigation_title_tv = (TextView) findViewById(R.id.navigation_title_tv);
        linearLayout_yahoo = (LinearLayout) findViewById(R.id.linearLayout_yahoo);
        linearLayout_ebay = (LinearLayout) findViewById(R.id.linearLayout_ebay);
        linearLayout_jpshopping = (LinearLayout) findViewById(R.id.linearLayout_jpshopping);
        linearLayout_shipment = (LinearLayout) findViewById(R.id.linearLayout_shipment);
        linearLayout_shipmentsea = (LinearLayout) findViewById(R.id.linearLayout_shipmentsea);

        yahoo_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo1));
        yahoo_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo2));
        ebay_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay1));
        ebay_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay2));
        jpshopping_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_jpshopping));
        shipment_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipment));
        shipmentsea_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipmentsea));

        RecyclerView recyclerView_jpshopping = (RecyclerView) findViewById(R.id.recyclerView_yahoo1);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(this);
        recyclerView_jpshopping.setLayoutManager(layoutManager5);
        List<String> color_list5 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray rid_list5 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        recyclerAdapter5 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo1(this, color_list5, rid_list5, yahoo_count_List);
        recyclerView_jpshopping.setAdapter(recyclerAdapter5);
        recyclerView_jpshopping.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping2 = (RecyclerView) findViewById(R.id.recyclerView_yahoo2);
        LinearLayoutManager layoutManager6 = new LinearLayoutManager(this);
        recyclerView_jpshopping2.setLayoutManager(layoutManager6);
        List<String> color_list6 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray rid_list6 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        recyclerAdapter6 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo2(this, color_list6, rid_list6, yahoo_count_List2);
        recyclerView_jpshopping2.setAdapter(recyclerAdapter6);
        recyclerView_jpshopping2.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping3 = (RecyclerView) findViewById(R.id.recyclerView_ebay1);
        LinearLayoutManager layoutManager7 = new LinearLayoutManager(this);
        recyclerView_jpshopping3.setLayoutManager(layoutManager7);
        List<String> color_list7 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray rid_list7 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        recyclerAdapter7 = new TelnotorSideBar.RecyclerViewAdapter_Ebay1(this, color_list7, rid_list7, ebay_count_List);
        recyclerView_jpshopping3.setAdapter(recyclerAdapter7);
        recyclerView_jpshopping3.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping4 = (RecyclerView) findViewById(R.id.recyclerView_ebay2);
        LinearLayoutManager layoutManager8 = new LinearLayoutManager(this);
        recyclerView_jpshopping4.setLayoutManager(layoutManager8);
        List<String> color_list8 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray rid_list8 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        recyclerAdapter8 = new TelnotorSideBar.RecyclerViewAdapter_Ebay2(this, color_list8, rid_list8, ebay_count_List2);
        recyclerView_jpshopping4.setAdapter(recyclerAdapter8);
        recyclerView_jpshopping4.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping5 = (RecyclerView) findViewById(R.id.recyclerView_jpshopping);
        LinearLayoutManager layoutManager10 = new LinearLayoutManager(this);
        recyclerView_jpshopping5.setLayoutManager(layoutManager10);
        List<String> color_list9 = Arrays.asList(getResources().getStringArray(R.array.home_jpshopping));
        TypedArray rid_list9 = getResources().obtainTypedArray(R.array.home_jpshopping_image_list);
        recyclerAdapter9 = new TelnotorSideBar.RecyclerViewAdapter_Jpshopping(this, color_list9, rid_list9, jpshopping_count_List);
        recyclerView_jpshopping5.setAdapter(recyclerAdapter9);
        recyclerView_jpshopping5.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping6 = (RecyclerView) findViewById(R.id.recyclerView_shipment);
        LinearLayoutManager layoutManager12 = new LinearLayoutManager(this);
        recyclerView_jpshopping6.setLayoutManager(layoutManager12);
        List<String> color_list11 = Arrays.asList(getResources().getStringArray(R.array.home_shipment));
        TypedArray rid_list11 = getResources().obtainTypedArray(R.array.home_shipment_image_list);
        recyclerAdapter11 = new TelnotorSideBar.RecyclerViewAdapter_Shipment(this, color_list11, rid_list11, shipment_count_List);
        recyclerView_jpshopping6.setAdapter(recyclerAdapter11);
        recyclerView_jpshopping6.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping7 = (RecyclerView) findViewById(R.id.recyclerView_shipmentsea);
        LinearLayoutManager layoutManager13 = new LinearLayoutManager(this);
        recyclerView_jpshopping7.setLayoutManager(layoutManager13);
        List<String> color_list12 = Arrays.asList(getResources().getStringArray(R.array.home_shipmentsea));
        TypedArray rid_list12 = getResources().obtainTypedArray(R.array.home_shipmentsea_image_list);
        recyclerAdapter12 = new TelnotorSideBar.RecyclerViewAdapter_Shipmentsea(this, color_list12, rid_list12, shipmentsea_count_List);
        recyclerView_jpshopping7.setAdapter(recyclerAdapter12);
        recyclerView_jpshopping7.setNestedScrollingEnabled(false);

    }

}
