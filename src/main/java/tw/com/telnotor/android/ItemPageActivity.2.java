package tw.com.telnotor.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import tw.com.telnotor.library.CalendarReminderUtils;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.TelnotorSideBar;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;
import tw.com.telnotor.yahoo.AccountUpdateActivity;

/**
 * Item detail page with left and right drawers, tab panels, and the bookmark, blacklist,
 * watchlist, compare, memo and bid actions.
 */
public class ItemPageActivity extends FragmentActivity {

    /**
     * Built once when the class loads, from the domain BaseConfig returns at that moment.
     */
    private static String DELETE_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";

    private DrawerLayout drawerLayout;
    private AppCompatButton btn_send;
    private TextView back;
    private String id, item_id;
    private String AuctionItemUrl, bid_item_title, EndTime2;
    private FloatingActionButton fab;
    /**
     * Static, so the flag outlives this instance. It is set to true before the account update
     * screen is opened.
     */
    public static Boolean reload_page;
    private Boolean isMyBlacklistSeller, isMyBookmarkSeller;
    private TextView action_seller;
    private TextView allowed;
    private TextView auction_id;
    private TextView auto_extension;
    private RelativeLayout banner_layout;
    private TextView bid;
    private TextView bidder;
    private RelativeLayout blacklistSeller_layout;
    private AppCompatButton btn_block;
    private AppCompatButton btn_cancel_bid;
    private AppCompatButton btn_collect;
    private AppCompatButton btn_no_auto_extension;
    private AppCompatButton btn_offer_enabled;
    private AppCompatButton btn_open_url;
    private TextView btn_seller_all;
    private TextView buy;
    private List<String> category_id_List;
    private NDSpinner category_spinner;
    private List<String> category_title_List;
    private TextView category_tv;
    private TextView condition;
    private TextView coupon_count;
    private TextView coupon_link;
    private TextView discount_alert_hint;
    private ImageView dm;
    private TextView early_closing;
    private List<String> ebay_count_List;
    private List<String> ebay_count_List2;
    private TextView end;
    private TextView evaluation_bad_tv;
    private TextView evaluation_good_tv;
    private TextView exchange_rate_JPY;
    private TextView exchange_rate_USD;
    private TextView float_banner_date_tv;
    private ImageView float_banner_imv;
    private TextView float_banner_tv;
    private ImageView float_close_imv;
    private FrameLayout frameLayout2;
    private List<String> img_List;
    private List<String> img_alt_List;
    private ImageView imv_compare;
    private ImageView imv_track;
    private TextView initprice;
    private TextView item_more;
    private TextView item_new;
    private TextView item_seller_more;
    private TextView jp_fee;
    private List<String> jpshopping_count_List;
    private RelativeLayout layout_bid;
    private TextView layout_bid_tv;
    private RelativeLayout layout_compare;
    private RelativeLayout layout_home;
    private RelativeLayout layout_memo;
    private RelativeLayout layout_track;
    private LinearLayout linearLayout0;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout4_event;
    private LinearLayout linearLayout4_event2;
    private LinearLayout linearLayout5_event;
    private LinearLayout linearLayout_ebay;
    private LinearLayout linearLayout_jpshopping;
    private LinearLayout linearLayout_shipment;
    private LinearLayout linearLayout_shipmentsea;
    private LinearLayout linearLayout_tabs;
    private LinearLayout linearLayout_tabs2;
    private LinearLayout linearLayout_yahoo;
    private TextView location;
    private RelativeLayout log_in_rl;
    private TextView log_in_tv;
    private RelativeLayout log_out_rl;
    private TextView log_out_tv;
    private ImageView move_imv1;
    private ImageView move_imv2;
    private ImageView move_imv3;
    private RelativeLayout move_layout1;
    private RelativeLayout move_layout2;
    private RelativeLayout move_layout3;
    private RelativeLayout move_layout4;
    private TextView my_status;
    private TextView navigation_title_tv;
    private NestedScrollView nestedScrollView;
    private TextView pay_account;
    private TextView pay_aftee;
    private TextView pay_ecTransport;
    private TextView pay_zero_card;
    private TextView price;
    private TelnotorDialog progressDialog;
    private TextView quantity;
    private TextView rating;
    private RecyclerView.Adapter recyclerAdapter11;
    private RecyclerView.Adapter recyclerAdapter12;
    private RecyclerView.Adapter recyclerAdapter5;
    private RecyclerView.Adapter recyclerAdapter6;
    private RecyclerView.Adapter recyclerAdapter7;
    private RecyclerView.Adapter recyclerAdapter8;
    private RecyclerView.Adapter recyclerAdapter9;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerView_account;
    private RecyclerView recyclerView_item_category;
    private RelativeLayout relativeLayout;
    private RelativeLayout relativeLayout22;
    private RelativeLayout relativeLayout23;
    private RelativeLayout relativeLayout24;
    private RelativeLayout relativeLayout5;
    private RelativeLayout relativeLayout6;
    private RelativeLayout relativeLayout6_1;
    private RelativeLayout relativeLayout6_2;
    private RelativeLayout relativeLayout6_3;
    private RelativeLayout relativeLayout6_hint;
    private RelativeLayout relativeLayout7_bell;
    private RelativeLayout relativeLayout7_share;
    private RelativeLayout relativeLayout_coupon;
    /**
     * Counts category spinner callbacks; see the check in onItemSelected.
     */
    private int check;

    /**
     * Binds every view and sets every listener. It runs again on pull-to-refresh, and each rerun
     * replaces the earlier listeners.
     */
    public void initData() {

        // Lists are replaced on every initData, so a refresh starts from empty image and category
        // lists.
        img_List = new ArrayList<>();
        img_alt_List = new ArrayList<>();
        category_id_List = new ArrayList<>();
        category_title_List = new ArrayList<>();

        relativeLayout = findViewById(R.id.relativeLayout);
        // The main content starts hidden on every init, including a refresh.
        relativeLayout.setVisibility(View.INVISIBLE);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        frameLayout2 = findViewById(R.id.frameLayout2);
        space_line6_1 = findViewById(R.id.space_line6_1);
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        tw_price = findViewById(R.id.tw_price);
        relativeLayout6 = findViewById(R.id.relativeLayout6);
        relativeLayout5 = findViewById(R.id.relativeLayout5);
        buy = findViewById(R.id.buy);
        tw_buy = findViewById(R.id.tw_buy);
        bid = findViewById(R.id.bid);
        to_end = findViewById(R.id.to_end);
        seller = findViewById(R.id.seller);
        rating = findViewById(R.id.rating);
        taxrate = findViewById(R.id.taxrate);
        taxrate_tv2 = findViewById(R.id.taxrate_tv2);
        location = findViewById(R.id.location);
        jp_fee = findViewById(R.id.jp_fee);
        send = findViewById(R.id.send);
        quantity = findViewById(R.id.quantity);
        initprice = findViewById(R.id.initprice);
        bidder = findViewById(R.id.bidder);
        start = findViewById(R.id.start);
        end = findViewById(R.id.end);
        auction_id = findViewById(R.id.auction_id);
        auto_extension = findViewById(R.id.auto_extension);
        early_closing = findViewById(R.id.early_closing);
        allowed = findViewById(R.id.allowed);
        condition = findViewById(R.id.condition);
        warning = findViewById(R.id.warning);
        layout_track = findViewById(R.id.layout_track);
        imv_track = findViewById(R.id.imv_track);
        imv_compare = findViewById(R.id.imv_compare);
        relativeLayout6_2 = findViewById(R.id.relativeLayout6_2);
        btn_offer_enabled = findViewById(R.id.btn_offer_enabled);
        btn_no_auto_extension = findViewById(R.id.btn_no_auto_extension);
        btn_collect = findViewById(R.id.btn_collect);
        btn_block = findViewById(R.id.btn_block);
        blacklistSeller_layout = findViewById(R.id.blacklistSeller_layout);
        btn_seller_all = findViewById(R.id.btn_seller_all);
        btn_open_url = findViewById(R.id.btn_open_url);
        layout_compare = findViewById(R.id.layout_compare);

        layout_memo = findViewById(R.id.layout_memo);
        layout_home = findViewById(R.id.layout_home);
        layout_bid = findViewById(R.id.layout_bid);
        layout_bid_tv = findViewById(R.id.layout_bid_tv);
        // The bid label and its plain typeface are reset on every init.
        layout_bid_tv.setText(getString(R.string.item_bid));
        layout_bid_tv.setTypeface(Typeface.DEFAULT);
        relativeLayout6_1 = findViewById(R.id.relativeLayout6_1);
        my_status = findViewById(R.id.my_status);
        btn_cancel_bid = findViewById(R.id.btn_cancel_bid);
        relativeLayout6_1.setVisibility(View.GONE);

        item_new = findViewById(R.id.item_new);
        linearLayout0 = findViewById(R.id.linearLayout0);
        top_image = findViewById(R.id.top_image);
        linearLayout1 = findViewById(R.id.linearLayout1);
        sub_image = findViewById(R.id.sub_image);
        float_banner_imv = findViewById(R.id.float_banner_imv);
        float_close_imv = findViewById(R.id.float_close_imv);
        banner_layout = findViewById(R.id.banner_layout);
        float_banner_tv = findViewById(R.id.float_banner_tv);
        float_banner_date_tv = findViewById(R.id.float_banner_date_tv);
        action_seller = findViewById(R.id.action_seller);
        fab = findViewById(R.id.fab);
        // Hidden until the scroll listener sees scrollY above 1000.
        fab.setVisibility(View.INVISIBLE);
        relativeLayout22 = findViewById(R.id.relativeLayout22);
        relativeLayout23 = findViewById(R.id.relativeLayout23);
        relativeLayout24 = findViewById(R.id.relativeLayout24);

        move_layout1 = findViewById(R.id.move_layout1);
        move_layout2 = findViewById(R.id.move_layout2);
        move_layout3 = findViewById(R.id.move_layout3);
        move_layout4 = findViewById(R.id.move_layout4);
        move_imv1 = findViewById(R.id.move_imv1);
        move_imv2 = findViewById(R.id.move_imv2);
        move_imv3 = findViewById(R.id.move_imv3);
        relativeLayout_right_list = findViewById(R.id.relativeLayout_right_list);
        recyclerView_item_category = findViewById(R.id.recyclerView_item_category);
        side_back = findViewById(R.id.side_back);
        linearLayout_tabs = findViewById(R.id.linearLayout_tabs);
        tabs_layout1 = findViewById(R.id.tabs_layout1);
        tabs_layout2 = findViewById(R.id.tabs_layout2);
        tabs_layout3 = findViewById(R.id.tabs_layout3);
        tabs_layout4 = findViewById(R.id.tabs_layout4);
        tab_tv1 = findViewById(R.id.tab_tv1);
        tab_tv2 = findViewById(R.id.tab_tv2);
        tab_tv3 = findViewById(R.id.tab_tv3);
        tab_tv4 = findViewById(R.id.tab_tv4);
        linearLayout_tabs2 = findViewById(R.id.linearLayout_tabs2);
        tabs2_layout1 = findViewById(R.id.tabs2_layout1);
        tabs2_layout2 = findViewById(R.id.tabs2_layout2);
        tabs2_layout3 = findViewById(R.id.tabs2_layout3);
        tab2_tv1 = findViewById(R.id.tab2_tv1);
        tab2_tv2 = findViewById(R.id.tab2_tv2);
        tab2_tv3 = findViewById(R.id.tab2_tv3);
        relativeLayout_coupon = findViewById(R.id.relativeLayout_coupon);
        coupon_count  = findViewById(R.id.coupon_count);
        coupon_link = findViewById(R.id.coupon_link);
        linearLayout4_event = findViewById(R.id.linearLayout4_event);
        linearLayout4_event2 = findViewById(R.id.linearLayout4_event2);
        linearLayout5_event = findViewById(R.id.linearLayout5_event);
        relativeLayout7_share = findViewById(R.id.relativeLayout7_share);
        relativeLayout7_bell = findViewById(R.id.relativeLayout7_bell);
        relativeLayout6_hint = findViewById(R.id.relativeLayout6_hint);
        pay_account = findViewById(R.id.pay_account);
        pay_zero_card = findViewById(R.id.pay_zero_card);
        pay_ecTransport = findViewById(R.id.pay_ecTransport);
        pay_aftee = findViewById(R.id.pay_aftee);
        relativeLayout6_3 = findViewById(R.id.relativeLayout6_3);
        discount_alert_hint = findViewById(R.id.discount_alert_hint);
        evaluation_good_tv = findViewById(R.id.evaluation_good_tv);
        evaluation_bad_tv = findViewById(R.id.evaluation_bad_tv);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh rebuilds everything: clearData, then initData again (rebinding views
                // and replacing every click listener), then the loaders. setRefreshing(false) runs
                // as soon as these calls return, not when any response arrives.
                clearData();
                initData();
                getDataInfo();
                getLikeInfo();
                getSellerInfo();
                setHistoryRecyclerView();
                swipeRefreshLayout.setRefreshing(false);
                // Posted so the scroll runs after the rebuilt layout is measured;
                // relativeLayout.getTop() is not final before that.
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.scrollTo(0, relativeLayout.getTop());
                    }
                });
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The back-to-top button appears only after scrolling more than 1000 px; at 1000
                // or less it is hidden but keeps its layout space.
                if (scrollY > 1000) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.INVISIBLE);
                }

                // Bottom test: scrollY + viewport height reaches the height of the single child.
                // For example, scrollY 2200 + height 800 = 3000 against a child of 3000 counts as
                // the bottom.
                int scrollViewHeight = v.getScrollY() + v.getHeight();
                // A NestedScrollView holds exactly one direct child, so index 0 is the whole
                // scrollable content.
                int nestedScrollViewHeight = v.getChildAt(0).getMeasuredHeight();

                // The three arrow icons are mutually exclusive. The first branch requires that the
                // bottom is not yet reached, so at the bottom move_imv3 always wins, even when
                // scrollY is past the tabs. Otherwise, past the tabs shows move_imv2, and above
                // them shows move_imv1.
                if (scrollY >= linearLayout_tabs.getTop() && nestedScrollViewHeight > scrollViewHeight) {
                    move_imv1.setVisibility(View.GONE);
                    move_imv2.setVisibility(View.VISIBLE);
                    move_imv3.setVisibility(View.GONE);
                } else if (nestedScrollViewHeight <= scrollViewHeight) {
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
            public void onClick(View view) {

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
            public void onClick(View view) {

                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Lands one pixel past the tabs' top, so the scroll listener's "scrollY >=
                        // getTop()" test is met and move_imv2 is shown.
                        nestedScrollView.scrollTo(0, linearLayout_tabs.getTop() + 1);
                    }
                });
            }
        });
        move_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The right drawer shows the category list panel and hides the home panel before
                // opening. The logged-in branch below sets the opposite pair at init.
                relativeLayout_right_list.setVisibility(View.VISIBLE);
                relativeLayout_right_home.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        side_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        tabs2_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.red7));
                tab2_tv2.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv3.setTextColor(getResources().getColor(R.color.text_color2));
                relativeLayout22.setVisibility(View.VISIBLE);
                relativeLayout23.setVisibility(View.GONE);
                relativeLayout24.setVisibility(View.GONE);
            }
        });
        tabs2_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv2.setTextColor(getResources().getColor(R.color.red7));
                tab2_tv3.setTextColor(getResources().getColor(R.color.text_color2));
                relativeLayout22.setVisibility(View.GONE);
                relativeLayout23.setVisibility(View.VISIBLE);
                relativeLayout24.setVisibility(View.GONE);
            }
        });
        tabs2_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv2.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv3.setTextColor(getResources().getColor(R.color.red7));
                relativeLayout22.setVisibility(View.GONE);
                relativeLayout23.setVisibility(View.GONE);
                relativeLayout24.setVisibility(View.VISIBLE);
                // The history list is rebuilt every time the third tab is selected.
                setHistoryRecyclerView();
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.scrollTo(0, 0);
            }
        });

        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin1()) {
                    // isMyBookmarkSeller is a Boolean and is unboxed here. It must have been
                    // assigned before the button is tapped, or the unboxing throws.
                    if (!isMyBookmarkSeller) {
                        //收藏
                        final Dialog dialog = new Dialog(ItemPageActivity.this);
                        dialog.setContentView(R.layout.favourute_dialog_category2);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        TextView favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                        // Shows encodeId read-only; the field is disabled so it cannot be edited.
                        favourute_dialog_name.setText(encodeId);
                        favourute_dialog_name.setEnabled(false);
                        EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                        // A one-element final array lets the anonymous switch listener change the
                        // value. It stays "0" unless the switch is toggled on.
                        final String[] isNotify = {"0"};
                        Switch show_switch1 = dialog.findViewById(R.id.show_switch1);
                        show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    isNotify[0] = "1";
                                } else {
                                    isNotify[0] = "0";
                                }
                            }
                        });
                        RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                        relativeLayout3.setVisibility(View.GONE);
                        ImageView close = dialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        AppCompatButton btn_save = dialog.findViewById(R.id.btn_save);
                        btn_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setNewBookFunctionInfo("create", favourute_dialog_memo.getText().toString(), isNotify[0]);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Removing a bookmark needs no dialog: empty memo and notify "0".
                        setNewBookFunctionInfo("delete", "", "0");
                    }
                }
            }
        });

        btn_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same unboxing rule applies to isMyBlacklistSeller. A blacklisted seller is
                // removed at once, without a dialog or a login check.
                if (!isMyBlacklistSeller) {
                    if (checkLogin1()) {
                        final Dialog dialog = new Dialog(ItemPageActivity.this);
                        dialog.setContentView(R.layout.favourute_dialog_black2);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        TextView favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                        favourute_dialog_name.setText(encodeId);
                        favourute_dialog_name.setEnabled(false);
                        EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                        final Switch show_switch1 = dialog.findViewById(R.id.show_switch1);
                        final TextView notice = dialog.findViewById(R.id.notice);
                        // The switch is checked before its listener is attached, so the listener
                        // does not fire. is_list_item and the notice are therefore set by hand to
                        // match the checked state.
                        show_switch1.setChecked(true);
                        is_list_item = "1";
                        notice.setText(getString(R.string.item_block_notice1));

                        show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    is_list_item = "1";
                                    notice.setText(getString(R.string.item_block_notice1));
                                } else {
                                    is_list_item = "0";
                                    notice.setText(getString(R.string.item_block_notice2));
                                }
                            }
                        });
                        ImageView close = dialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        AppCompatButton btn_save = dialog.findViewById(R.id.btn_save);
                        btn_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // An empty memo is sent as "" rather than skipped.
                                if (favourute_dialog_memo.getText().toString().length() > 0) {
                                    black_memo = favourute_dialog_memo.getText().toString();
                                } else {
                                    black_memo = "";
                                }
                                setBookFunctionInfo("SellerBlacklist");
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    deleBlackList();
                }
            }
        });
        blacklistSeller_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleBlackList();
            }
        });

        btn_seller_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                intent.putExtra("sellerId", SellerId);
                startActivity(intent);
            }
        });
        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                intent.putExtra("sellerId", SellerId);
                startActivity(intent);
            }
        });

        btn_open_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentWebview(AuctionItemUrl);
            }
        });
        relativeLayout7_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Shared text is the title, a newline, then the site link built from item_id.
                share.putExtra(Intent.EXTRA_TEXT, bid_item_title + "\n" + BaseConfig.getDomain() + "/yahoojp/auctions/item.php?aID=" + item_id);
                share.setType("text/plain");
                Intent chooser = Intent.createChooser(share, null);
                startActivity(chooser);
            }
        });
        relativeLayout7_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two try levels catch different failures. A RuntimeException from the
                // calendar insert shows the item_bell_no toast. The checked ParseException from a
                // malformed EndTime2 skips the inner catch and is only logged by the outer one, so
                // the user sees nothing.
                try {
                    try {
                        int permissionCheck = ActivityCompat.checkSelfPermission(ItemPageActivity.this, Manifest.permission.WRITE_CALENDAR);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            // EndTime2 must be "yyyy-MM-dd HH:mm:ss", for example "2024-05-01
                            // 21:30:00". It is read in the device's default time zone, so the
                            // reminder time moves if the server means another zone.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = simpleDateFormat.parse(EndTime2);
                            long milliseconds = date.getTime();
                            CalendarReminderUtils.addCalendarEvent(ItemPageActivity.this, bid_item_title, bid_item_title, milliseconds, 0);
                            Toast.makeText(ItemPageActivity.this, getString(R.string.item_bell_ok), Toast.LENGTH_SHORT).show();


                            // The calendar event is already added at this point whether or not the
                            // user is logged in. Only the watchlist add depends on the login
                            // check.
                            if (checkLogin2()) {
                                addWatchlist(false);
                            } else {
                                Toast.makeText(ItemPageActivity.this, getString(R.string.item_bell_no_login), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // If permission is missing, this tap only asks for it (request code
                            // 5566) and adds no event. The user has to tap the bell again once it
                            // is granted.
                            ActivityCompat.requestPermissions(ItemPageActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR
                            }, 5566);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(ItemPageActivity.this, getString(R.string.item_bell_no), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "D Exception " + e);
                }
            }
        });
        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // is_track decides the action. An untracked item is added after a login check. A
                // tracked one asks for confirmation, then deleteWatchlist.
                if (!is_track) {

                    if (checkLogin()) {
                        addWatchlist(false);
                    }
                } else {

                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            deleteWatchlist();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent main = new Intent(ItemPageActivity.this, MainActivity.class);
                startActivity(main);
                // Going home finishes this page, so back does not return to the item.
                finish();
            }
        });

        layout_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adding to compare goes through setFunctionInfo. Removal is the inline request
                // below, sent to DELETE_URL with add = "0".
                if (!is_compare) {
                    if (checkLogin()) {
                        setFunctionInfo("Compare");
                    }
                } else {

                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // This local dialog shadows the field of the same name, so each
                            // removal tap gets its own spinner.
                            final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
                            progressDialog.show();

                            StringRequest stringRequest = new StringRequest(Request.Method.POST, DELETE_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            Log.i("telnotor_debug", "response delete :  " + response);

                                            try {
                                                JSONObject jsonObject = new JSONObject(response);

                                                // error_code "0" means removed: reset the icon and
                                                // flag. "300" shows the login message. Any other
                                                // code is shown raw in a toast.
                                                if (jsonObject.getString("error_code").equals("0")) {
                                                    imv_compare.setBackgroundResource(R.drawable.svg_clone);
                                                    is_compare = false;
                                                } else if (jsonObject.getString("error_code").equals("300")) {
                                                    Toast.makeText(ItemPageActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(ItemPageActivity.this, jsonObject.getString("error_code"), Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception e) {
                                                Log.i("telnotor_debug", "watchlist Exception :  " + e);
                                            }
                                            // Dismissed after the try block, so the spinner closes
                                            // even when the response is not valid JSON. The error
                                            // listener below does the same for network failures.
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
                                    Map<String, String> params = new HashMap<>();
                                    params.put("action", "Compare");
                                    params.put("id", id);
                                    params.put("item_id", item_id);
                                    params.put("add", "0");
                                    params.put("tokon", BaseConfig.getDate());

                                    // Request URL and params are logged only in TEST_MODE.
                                    if (BaseConfig.TEST_MODE) {
                                        Log.i("telnotor_debug", "URL:" + DELETE_URL);
                                        Log.i("telnotor_debug", "params:" + params);
                                    }
                                    return params;
                                }
                            };
                            //進行連線
                            RequestQueue queue = Volley.newRequestQueue(view.getContext());
                            // Timeout 30000 ms, 1 retry, backoff multiplier 1.0. That gives at
                            // most two attempts of about 30 s each, so up to about 60 s before the
                            // error listener runs.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                            queue.add(stringRequest);
                            // The confirm dialog closes as soon as the request is queued. The
                            // outcome shows only through the icon or a toast.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        layout_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(bid_item_title);
                    final EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(Bca_Watchlist_Memo);
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Login is checked again at save time, since the session can change
                            // while the dialog is open.
                            if (checkLogin()) {
                                item_memo = favourute_dialog_memo.getText().toString();

                                // A memo on a tracked item goes through refreshAndMemo. Otherwise
                                // the item is added with addWatchlist(true), the only caller shown
                                // passing true.
                                if (is_track) {
                                    refreshAndMemo();
                                } else {
                                    addWatchlist(true);
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);

        item_more = findViewById(R.id.item_more);
        item_seller_more = findViewById(R.id.item_seller_more);

        item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent cl = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                cl.putExtra("category_id", CategoryID);
                startActivity(cl);
            }
        });
        item_seller_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent cl = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                cl.putExtra("sellerId", SellerId);
                startActivity(cl);
            }
        });

        layout_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bid checks run in a fixed priority: Forbidden, then Shipping, then Confirm, then
                // bidding directly. Only the first true flag's message is shown.
                if (Forbidden) {
                    //顯示 Dialog
                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView content = dialog.findViewById(R.id.content);
                    // The server text is rendered as HTML. LinkMovementMethod makes its links
                    // tappable inside the dialog.
                    content.setText(Html.fromHtml(Forbidden_String));
                    content.setMovementMethod(LinkMovementMethod.getInstance());

                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else if (Shipping) {
                    //顯示 Dialog
                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView content = dialog.findViewById(R.id.content);
                    content.setText(Html.fromHtml(Shipping_String));
                    content.setMovementMethod(LinkMovementMethod.getInstance());

                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else if (Confirm) {
                    try {
                        final Dialog confirm_dialog = new Dialog(ItemPageActivity.this);
                        confirm_dialog.setContentView(R.layout.watchlist_delete_dialog2);
                        Window window = confirm_dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        confirm_dialog.show();

                        TextView tracklist_alert1 = confirm_dialog.findViewById(R.id.tracklist_alert1);
                        tracklist_alert1.setText(Html.fromHtml(Confirm_String));
                        tracklist_alert1.setMovementMethod(LinkMovementMethod.getInstance());
                        TextView tracklist_alert3 = confirm_dialog.findViewById(R.id.tracklist_alert3);
                        tracklist_alert3.setText(getString(R.string.sure));
                        RelativeLayout back_layout = confirm_dialog.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirm_dialog.dismiss();
                            }
                        });
                        RelativeLayout cancel_layout = confirm_dialog.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirm_dialog.dismiss();
                                // The confirm dialog is dismissed before the login check, so a
                                // failed check leaves no dialog open.
                                if (checkLogin1()) {
                                    // When unableToAbandon is set, the account update screen opens
                                    // instead of bidding, and reload_page is set for use on
                                    // return.
                                    if (unableToAbandon) {
                                        Intent yu = new Intent(ItemPageActivity.this, AccountUpdateActivity.class);
                                        yu.putExtra("id", id);
                                        startActivity(yu);
                                        reload_page = true;
                                    } else {
                                        intentBid();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "Exception " + e);
                    }
                } else {
                    if (checkLogin1()) {
                        if (unableToAbandon) {
                            Intent yu = new Intent(ItemPageActivity.this, AccountUpdateActivity.class);
                            yu.putExtra("id", id);
                            startActivity(yu);
                            reload_page = true;
                        } else {
                            intentBid();
                        }
                    }
                }
            }
        });

        search_input = findViewById(R.id.search_input);
        search_input.clearFocus();
        // Focusing the field opens the search screen instead of typing here. Clearing focus lets
        // the next tap fire the listener again.
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    Intent intent = new Intent(ItemPageActivity.this, KeywordSearchActivity.class);
                    startActivity(intent);
                    search_input.clearFocus();
                }
            }
        });
        category_spinner = findViewById(R.id.category_spinner);
        // Labels and ids are matched by position. category_all and category_id_all must have the
        // same length and order, or get(i) picks the wrong id or throws.
        final ArrayAdapter sort_text_list = ArrayAdapter.createFromResource(this, R.array.category_all, android.R.layout.simple_spinner_dropdown_item);
        final List<String> idInfo = Arrays.asList(getResources().getStringArray(R.array.category_id_all));
        category_tv = findViewById(R.id.category_tv);

        category_spinner.setAdapter(sort_text_list);
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // the first callback comes from the initial selection, not from the user
                check++;
                // check is only ever incremented, never reset in this method. Only the first
                // callback over the field's life is skipped. After a pull-to-refresh reruns
                // initData, the new adapter's initial callback is counted as a user pick.
                if (check > 1) {
                    category_tv.setText((CharSequence) sort_text_list.getItem(i));
                    category_id = idInfo.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        category_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category_spinner.performClick();
            }
        });

        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                keyword = search_input.getText().toString();
                // a keyword shaped like an auction id opens that item directly
                if (keyword.length() > 0 &&
                        keyword.substring(0, 1).matches("[a-z0-9]") && keyword.substring(1).length() >= 7 && keyword.substring(1).length() <= 11 && keyword.substring(1).matches("[0-9]+")) {
                    Intent intent1 = new Intent(ItemPageActivity.this, ItemPageActivity.class);
                    // The matched keyword becomes the item_id of a new item page stacked on this
                    // one.
                    intent1.putExtra("item_id", "" + keyword);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                    intent1.putExtra("category_id", category_id);
                    intent1.putExtra("category_title", category_title);
                    intent1.putExtra("keyword", keyword);
                    startActivity(intent1);
                }
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        dm = findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlocked again on each open, in case another path locked the drawer.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                // Exchange rates are fetched each time the left drawer opens. Until then the views
                // show MainActivity's static rate_JPY and rate_USD.
                ImportConfirm importconfirm = new ImportConfirm(ItemPageActivity.this);
                importconfirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });

        recyclerView_account = findViewById(R.id.recyclerView_account);
        List<String> account_title_list = Arrays.asList(getResources().getStringArray(R.array.account2));
        TypedArray images_account = getResources().obtainTypedArray(R.array.account_image_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(layoutManager);
        RecyclerView.Adapter recyclerViewAdapter = new RecyclerViewAdapter_Account(account_title_list, images_account);
        recyclerView_account.setAdapter(recyclerViewAdapter);
        recyclerView_account.setNestedScrollingEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.recyclerView_service);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        List<String> service_title_list = Arrays.asList(getResources().getStringArray(R.array.service));
        TypedArray images_service = getResources().obtainTypedArray(R.array.service_image_list);
        recyclerViewAdapter = new TelnotorSideBar.RecyclerViewAdapter_Service(this, service_title_list, images_service);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_help);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> help_title_list = Arrays.asList(getResources().getStringArray(R.array.help));
        TypedArray images_help = getResources().obtainTypedArray(R.array.help_image_list);
        recyclerViewAdapter = new TelnotorSideBar.RecyclerViewAdapter_Help(this, help_title_list, images_help);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_about);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> about_title_list = Arrays.asList(getResources().getStringArray(R.array.about));
        TypedArray images_about = getResources().obtainTypedArray(R.array.about_image_list);
        recyclerViewAdapter = new TelnotorSideBar.RecyclerViewAdapter_About(this, about_title_list, images_about);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        log_in_tv = findViewById(R.id.log_in_tv);
        log_out_tv = findViewById(R.id.log_out_tv);
        exchange_rate_JPY = findViewById(R.id.exchange_rate_JPY);
        exchange_rate_JPY.setText(MainActivity.rate_JPY);
        exchange_rate_USD = findViewById(R.id.exchange_rate_USD);
        exchange_rate_USD.setText(MainActivity.rate_USD);
        rl2 = findViewById(R.id.rl2);
        log_in_rl = findViewById(R.id.log_in_rl);
        log_out_rl = findViewById(R.id.log_out_rl);

        relativeLayout_right_home = findViewById(R.id.relativeLayout_right_home);

        settings = getSharedPreferences("TELNOTOR", 0);
        String petName = settings.getString("PETNAME", null);

        // PETNAME in the "TELNOTOR" preferences (mode 0, private) decides which drawer state is
        // built. Its absence means logged out.
        if (petName != null) {
            log_in_tv.setText(petName + getString(R.string.hello));
            log_out_tv.setText(getString(R.string.logout));

            log_in_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            log_out_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout();
                }
            });


            rl2.setVisibility(View.VISIBLE);
            recyclerView_account.setVisibility(View.VISIBLE);

            relativeLayout_right_home.setVisibility(View.VISIBLE);
            relativeLayout_right_list.setVisibility(View.GONE);

        } else {
            log_in_tv.setText(getString(R.string.login));
            log_out_tv.setText(getString(R.string.register));

            log_in_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                    startActivity(intent);
                    // The item page is closed when leaving for login or register.
                    finish();
                }
            });

            log_out_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ItemPageActivity.this, AccountRegisterActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


            rl2.setVisibility(View.GONE);
            recyclerView_account.setVisibility(View.GONE);

        }

        services_line3 = findViewById(R.id.services_line3);
        services_call = findViewById(R.id.services_call);

        services_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ItemPageActivity.this, ItemWebviewActivity.class);
                String url = "https://line.me/R/ti/p/%40example_account";
                intent1.putExtra("url", url);
                startActivity(intent1);
            }
        });
        services_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
            }
        });
        navigation_title_tv = findViewById(R.id.navigation_title_tv);
        linearLayout_yahoo = findViewById(R.id.linearLayout_yahoo);
        linearLayout_ebay = findViewById(R.id.linearLayout_ebay);
        linearLayout_jpshopping = findViewById(R.id.linearLayout_jpshopping);
        linearLayout_shipment = findViewById(R.id.linearLayout_shipment);
        linearLayout_shipmentsea = findViewById(R.id.linearLayout_shipmentsea);
        yahoo_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo1));
        yahoo_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo2));
        ebay_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay1));
        ebay_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay2));
        jpshopping_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_jpshopping));
        shipment_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipment));
        shipmentsea_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipmentsea));


        //Yahoo
        recyclerView = findViewById(R.id.recyclerView_yahoo1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> yahoo_list1 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray image_list1 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        recyclerAdapter5 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo1(this, yahoo_list1, image_list1, yahoo_count_List);
        recyclerView.setAdapter(recyclerAdapter5);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_yahoo2);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> yahoo_list2 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray image_list2 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        recyclerAdapter6 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo2(this, yahoo_list2, image_list2, yahoo_count_List2);
        recyclerView.setAdapter(recyclerAdapter6);
        recyclerView.setNestedScrollingEnabled(false);

        //Ebay
        recyclerView = findViewById(R.id.recyclerView_ebay1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> ebay_list1 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray image_list3 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        recyclerAdapter7 = new TelnotorSideBar.RecyclerViewAdapter_Ebay1(this, ebay_list1, image_list3, ebay_count_List);
        recyclerView.setAdapter(recyclerAdapter7);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_ebay2);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> ebay_list2 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray image_list4 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        recyclerAdapter8 = new TelnotorSideBar.RecyclerViewAdapter_Ebay2(this, ebay_list2, image_list4, ebay_count_List2);
        recyclerView.setAdapter(recyclerAdapter8);
        recyclerView.setNestedScrollingEnabled(false);


        recyclerView = findViewById(R.id.recyclerView_jpshopping);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> jpshopping_list = Arrays.asList(getResources().getStringArray(R.array.home_jpshopping));
        TypedArray image_list5 = getResources().obtainTypedArray(R.array.home_jpshopping_image_list);
        recyclerAdapter9 = new TelnotorSideBar.RecyclerViewAdapter_Jpshopping(this, jpshopping_list, image_list5, jpshopping_count_List);
        recyclerView.setAdapter(recyclerAdapter9);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_shipment);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> shipment_list = Arrays.asList(getResources().getStringArray(R.array.home_shipment));
        TypedArray image_list6 = getResources().obtainTypedArray(R.array.home_shipment_image_list);
        recyclerAdapter11 = new TelnotorSideBar.RecyclerViewAdapter_Shipment(this, shipment_list, image_list6, shipment_count_List);
        recyclerView.setAdapter(recyclerAdapter11);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_shipmentsea);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> shipmentsea_list = Arrays.asList(getResources().getStringArray(R.array.home_shipmentsea));
        TypedArray image_list7 = getResources().obtainTypedArray(R.array.home_shipmentsea_image_list);
        recyclerAdapter12 = new TelnotorSideBar.RecyclerViewAdapter_Shipmentsea(this, shipmentsea_list, image_list7, shipmentsea_count_List);
        recyclerView.setAdapter(recyclerAdapter12);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
