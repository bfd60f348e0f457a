package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.TelnotorFirebaseMessagingService;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.InstallmentDialog;
import tw.com.telnotor.library.OkHttpCallback;
import tw.com.telnotor.yahoo.AccountNewsActivity;

/**
 * Item page for the Japanese shopping section. jpCategoryClass picks the data source: "2" loads
 * through getDataInfo(), "3" through getMercariDataInfo() and also uses the logo_mercari drawable
 * and the cached MERCARI_CATEGORY list. Any other value loads nothing.
 */
public class JpItemPageMercariActivity extends AppCompatActivity {
    private TextView pay_account, pay_zero_card, pay_ecTransport, pay_aftee;
    private TextView layout_bid_tv, notice_volume, notice_sea, evaluate_good, evaluate_normal, evaluate_bad;
    private TextView TransportFee, layout_block_tv;
    private EditText num, search_input;
    private AppCompatButton btn_num_add, btn_num_minus;
    private RelativeLayout relativeLayout6_spec, relativeLayout_spec, relativeLayout6_brand;
    private RelativeLayout layout_track, layout_block, layout_shopping_cart, layout_add_cart, layout_compare, layout_home, relativeLayout6_seller;
    private RelativeLayout relativeLayout, relativeLayout7_share, relativeLayout7_2, relativeLayout7_5;
    private RelativeLayout relativeLayout7_translate, relativeLayout7_hint, relativeLayout6_hint;
    private TextView origin_price, promote_price, hint, order_wonprice_event, order_wonprice_event0, order_wonprice_event2, order_wonprice_event3;
    private TextView btn_seller_all, btn_transport_hint, btn_transport_fee, btn_open_url, rate, brand, seller;
    private ImageView imv_track, imv_shopping_cart, logo_imv, dm, evaluate_good_imv, evaluate_normal_imv, evaluate_bad_imv;

    private TextView priceJp, priceTw, priceTw2, price_after_discount, back;

    private LinearLayout origin_price_linear, promote_price_linear, price_linear2;

    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView_recommend, recyclerView_category, recyclerView_account, recyclerView_seller, recyclerView_item_category;
    private LinearLayout see_all_recommend, see_all_seller;
    private TextView mercari_maxDiscount_tv;
    private String ins1, ins2, ins3, ins4, ins5, ins6, ins7, ins8, jpCategoryClass;
    private ImageView move_imv1, move_imv2, move_imv3;
    private RelativeLayout move_layout1, move_layout2, move_layout3, move_layout4, relativeLayout_right_list;
    private DrawerLayout drawerLayout;
    private TextView exchange_rate_JPY, exchange_rate_USD, log_in_tv, log_out_tv;
    private RelativeLayout rl2, rl3, rl4, rl5, rl6, log_in_rl, log_out_rl;
    private LinearLayout linearLayout0, linearLayout1, linearLayout4_event;
    private RelativeLayout relativeLayout5_event, installment_ly;
    private LinearLayout installment_more;
    private TextView installment_tv_top;
    private String SellerId, domain, id, url, quantity, category_id;

    private List<String> img_List, ItemId_List, Quantity_List, choose_List, choose_List2, choose_List2_key;
    private List<String> category_id_List, category_title_List;
    private List<String> customization_key, customization_inputType, customization_selections, customization_required;
    private List<String> like_img_List, like_title_List, like_price_List, like_itemcode_List;
    private List<String> categoryInfo, categoryIdInfo, rakuten_Title_List, rakuten_Content_List;
    private List<Map<String, String>> Option_Hashmap, Order_Hashmap;
    private List<LinkedHashSet<String>> content_List;

    private Map<String, String> choose_Map;
    private TabLayout mTablayout;

    public void initData() {
        img_List = new ArrayList<String>();
        ItemId_List = new ArrayList<String>();
        Quantity_List = new ArrayList<>();
        Option_Hashmap = new ArrayList<Map<String, String>>();
        Order_Hashmap = new ArrayList<Map<String, String>>();
        title_List = new ArrayList<String>();
        content_List = new ArrayList<LinkedHashSet<String>>();
        rakuten_Content_List = new ArrayList<String>();
        rakuten_Title_List = new ArrayList<String>();
        vairant_values = new ArrayList<String>();
        variant_id = new ArrayList<String>();
        variant_quantity = new ArrayList<String>();
        variant_isSoldOut = new ArrayList<String>();
        customization_key = new ArrayList<String>();
        customization_inputType = new ArrayList<String>();
        customization_selections = new ArrayList<String>();
        customization_required = new ArrayList<String>();
        choose_List2 = new ArrayList<String>();
        choose_List2_key = new ArrayList<String>();
        choose_List = new ArrayList<String>();
        choose_Map = new HashMap<String, String>();
        variantsId_List = new ArrayList<String>();
        variantsName_List = new ArrayList<String>();
        variantsQuantity_List = new ArrayList<String>();
        like_img_List = new ArrayList<String>();
        like_title_List = new ArrayList<String>();
        like_price_List = new ArrayList<String>();
        like_itemcode_List = new ArrayList<String>();
        seller_img_List = new ArrayList<String>();
        seller_title_List = new ArrayList<String>();
        seller_price_List = new ArrayList<String>();
        seller_itemcode_List = new ArrayList<String>();
        category_id_List = new ArrayList<String>();
        category_title_List = new ArrayList<String>();

        relativeLayout = findViewById(R.id.relativeLayout);
        // Hidden here. The refresh handler scrolls back to this view's top.
        relativeLayout.setVisibility(View.INVISIBLE);
        title = findViewById(R.id.title);
        layout_bid_tv = findViewById(R.id.layout_bid_tv);

        num = findViewById(R.id.num);//编辑框
        // The quantity box is display-only. Its text is read when the cart or buy buttons are
        // pressed.
        num.setClickable(false);
        num.setCursorVisible(false);
        num.setLongClickable(false);
        num.setFocusable(false);

        btn_num_add = findViewById(R.id.btn_num_add);//数量+
        btn_num_minus = findViewById(R.id.btn_num_minus);//数量-
        relativeLayout6_spec = findViewById(R.id.relativeLayout6_spec);
        relativeLayout_spec = findViewById(R.id.relativeLayout_spec);

        spec_tv = findViewById(R.id.spec_tv);
        imv_track = findViewById(R.id.imv_track);
        layout_track = findViewById(R.id.layout_track);

        layout_home = findViewById(R.id.layout_home);

        layout_shopping_cart = findViewById(R.id.layout_shopping_cart);
        imv_shopping_cart = findViewById(R.id.imv_shopping_cart);

        tv_shopping_cart = findViewById(R.id.tv_shopping_cart);
        layout_block = findViewById(R.id.layout_block);
        layout_block_tv = findViewById(R.id.layout_block_tv);

        btn_open_url = findViewById(R.id.btn_open_url);
        btn_transport_hint = findViewById(R.id.btn_transport_hint);
        btn_transport_fee = findViewById(R.id.btn_transport_fee);
        layout_compare = findViewById(R.id.layout_compare);
        layout_add_cart = findViewById(R.id.layout_add_cart);

        origin_price_linear = findViewById(R.id.origin_price_linear);
        promote_price_linear = findViewById(R.id.promote_price_linear);
        price_linear2 = findViewById(R.id.price_linear2);

        origin_price = findViewById(R.id.origin_price);
        promote_price = findViewById(R.id.promote_price);
        price_after_discount = findViewById(R.id.price_after_discount);
        price_after_discount.setText("折扣後");

        priceJp = findViewById(R.id.priceJp);
        priceTw = findViewById(R.id.priceTw);
        priceTw2 = findViewById(R.id.priceTw2);
        order_wonprice_event0 = findViewById(R.id.order_wonprice_event0);

        btn_open_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        relativeLayout7_hint = findViewById(R.id.relativeLayout7_hint);
        hint = findViewById(R.id.hint);
        order_wonprice_event = findViewById(R.id.order_wonprice_event);
        order_wonprice_event2 = findViewById(R.id.order_wonprice_event2);
        order_wonprice_event3 = findViewById(R.id.order_wonprice_event3);
        relativeLayout5_event = findViewById(R.id.relativeLayout5_event);
        linearLayout4_event = findViewById(R.id.linearLayout4_event);
        mercari_maxDiscount_tv = findViewById(R.id.mercari_maxDiscount_tv);
        relativeLayout6_hint = findViewById(R.id.relativeLayout6_hint);
        pay_account = findViewById(R.id.pay_account);
        pay_zero_card = findViewById(R.id.pay_zero_card);
        pay_ecTransport = findViewById(R.id.pay_ecTransport);
        pay_aftee = findViewById(R.id.pay_aftee);
        installment_tv_top = findViewById(R.id.installment_tv_top);
        installment_more = findViewById(R.id.installment_more);
        installment_ly = findViewById(R.id.installment_ly);

        installment_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ins1 to ins8 are read at tap time, so the dialog shows whatever values they hold
                // then.
                new InstallmentDialog(JpItemPageMercariActivity.this, ins1, ins2, ins3, ins4, ins5, ins6, ins7, ins8);
            }
        });

        linearLayout0 = findViewById(R.id.linearLayout0);
        top_image = findViewById(R.id.top_image);
        linearLayout1 = findViewById(R.id.linearLayout1);
        sub_image = findViewById(R.id.sub_image);

        relativeLayout7_share = findViewById(R.id.relativeLayout7_share);
        relativeLayout7_translate = findViewById(R.id.relativeLayout7_translate);
        translate_tv = findViewById(R.id.translate_tv);
        relativeLayout6_seller = findViewById(R.id.relativeLayout6_seller);

        btn_seller_all = findViewById(R.id.btn_seller_all);
        btn_seller_all.setText(Html.fromHtml("<u>全部賣家商品</u>"));

        seller = findViewById(R.id.seller);
        relativeLayout6_brand = findViewById(R.id.relativeLayout6_brand);
        brand = findViewById(R.id.brand);
        rate = findViewById(R.id.rate);
        evaluate_good = findViewById(R.id.evaluate_good);
        evaluate_normal = findViewById(R.id.evaluate_normal);
        evaluate_bad = findViewById(R.id.evaluate_bad);

        evaluate_good_imv = findViewById(R.id.evaluate_good_imv);
        evaluate_normal_imv = findViewById(R.id.evaluate_normal_imv);
        evaluate_bad_imv = findViewById(R.id.evaluate_bad_imv);
        status = findViewById(R.id.status);
        TransportFee = findViewById(R.id.TransportFee);

        relativeLayout7_2 = findViewById(R.id.relativeLayout7_2);
        recyclerView_category = findViewById(R.id.recyclerView_category);
        logo_imv = findViewById(R.id.logo_imv);

        relativeLayout7_5 = findViewById(R.id.relativeLayout7_5);
        shippingMethod = findViewById(R.id.shippingMethod);
        transportNumber = findViewById(R.id.transportNumber);

        notice_volume = findViewById(R.id.notice_volume);
        notice_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201009");
                startActivity(intent);
            }
        });

        notice_sea = findViewById(R.id.notice_sea);
        notice_sea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=183");
                startActivity(intent);
            }
        });

        nestedScrollView = findViewById(R.id.nestedScrollView);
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
        recyclerView_recommend = findViewById(R.id.recyclerView_recommend);
        recyclerView_seller = findViewById(R.id.recyclerView_seller);
        see_all_recommend = findViewById(R.id.see_all_recommend);
        see_all_seller = findViewById(R.id.see_all_seller);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉事件
                clearData();
                initData();

                // Only "2" and "3" fetch data; any other class leaves the page empty after a
                // refresh.
                if (jpCategoryClass.equals("2")) {
                    getDataInfo();
                } else if (jpCategoryClass.equals("3")) {
                    getMercariDataInfo();
                }

                // The spinner stops right after the fetch calls return, not when their data
                // arrives.
                swipeRefreshLayout.setRefreshing(false); //停止刷新動畫

                // Posted so the scroll runs after the pending layout pass, when
                // relativeLayout.getTop() holds its laid-out position.
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        nestedScrollView.scrollTo(0, relativeLayout.getTop());
                    }
                });
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (jpCategoryClass.equals("2")) {
                    int x = v.getScrollY();
                    int y = v.getHeight();
                    // z is the bottom edge of the viewport in content coordinates. Example:
                    // scrollY 1200 plus height 800 gives 2000, and with contentHeight 2000 the
                    // view is at the bottom.
                    int z = x + y;

                    //取得 NestedScrollView 內容高度
                    int contentHeight = v.getChildAt(0).getMeasuredHeight();
                    // 判斷是否滑過詳情頁籤
                    if (scrollY >= mTablayout.getTop() && contentHeight > z) {
                        move_imv1.setVisibility(View.GONE);
                        move_imv2.setVisibility(View.VISIBLE);
                        move_imv3.setVisibility(View.GONE);
                        //判斷是否滑至最下方
                    } else if (contentHeight <= z) {
                        move_imv1.setVisibility(View.GONE);
                        move_imv2.setVisibility(View.GONE);
                        move_imv3.setVisibility(View.VISIBLE);
                    } else {
                        move_imv1.setVisibility(View.VISIBLE);
                        move_imv2.setVisibility(View.GONE);
                        move_imv3.setVisibility(View.GONE);
                    }
                } else if (jpCategoryClass.equals("3")) {
                    int x = v.getScrollY();
                    int y = v.getHeight();
                    int z = x + y;

                    //取得 NestedScrollView 內容高度
                    int contentHeight = v.getChildAt(0).getMeasuredHeight();
                    // mTablayout is not assigned in this method. Here any exception from the
                    // checks, such as a null tab layout, is only logged and the indicators keep
                    // their previous state.
                    try {
                        // 判斷是否滑過詳情頁籤
                        if (scrollY >= mTablayout.getTop() && contentHeight > z) {
                            move_imv1.setVisibility(View.GONE);
                            move_imv2.setVisibility(View.VISIBLE);
                            move_imv3.setVisibility(View.GONE);
                            //判斷是否滑至最下方
                        } else if (contentHeight <= z) {
                            move_imv1.setVisibility(View.GONE);
                            move_imv2.setVisibility(View.GONE);
                            move_imv3.setVisibility(View.VISIBLE);
                        } else {
                            move_imv1.setVisibility(View.VISIBLE);
                            move_imv2.setVisibility(View.GONE);
                            move_imv3.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "Exception :  " + e);
                    }
                }
            }
        });

        //滾動至頂部
        move_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        nestedScrollView.scrollTo(0, 0);
                    }
                });
            }
        });
        //滾動至詳情
        move_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        // Lands one pixel past the tab's top, so the scrollY >=
                        // mTablayout.getTop() test in the scroll listener holds and move_imv2 is
                        // the one shown.
                        nestedScrollView.scrollTo(0, mTablayout.getTop() + 1);
                    }
                });
            }
        });
        //滾動至最下
        move_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        // fullScroll is posted like the other jumps so it runs after layout and
                        // sees the full content height.
                        nestedScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
        //側欄
        move_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout_right_list.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        //側欄關閉
        side_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        NavigationView navigationView1 = findViewById(R.id.navigation_view2);
        ViewGroup.LayoutParams params1 = navigationView1.getLayoutParams();
        // Stretches the right-hand drawer to the full screen width, so it covers the whole page
        // when open.
        params1.width = getResources().getDisplayMetrics().widthPixels;
        navigationView1.setLayoutParams(params1);

        //收藏
        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding needs a login check first. Removing goes straight to the confirm dialog
                // without one.
                if (!is_track) {
                    if (checkLogin()) {
                        setFunctionInfo("watchlist_add");
                    }
                } else {
                    final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                    dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
                    // A transparent window background, so only the dialog layout's own shape is
                    // drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                    final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    // back_layout only closes the dialog.
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    // Tapping cancel_layout is what sends watchlist_delete.
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setFunctionInfo("watchlist_delete");
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        btn_seller_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                intent.putExtra("jpCategoryClass", jpCategoryClass);
                // SellerId is preferred, then shopId. If both are empty the empty SellerId is
                // still sent, so the "seller" extra is always present. Both fields must be
                // non-null here.
                if (SellerId.length() > 0) {
                    intent.putExtra("seller", SellerId);
                } else if (shopId.length() > 0) {
                    intent.putExtra("seller", shopId);
                } else {
                    intent.putExtra("seller", SellerId);
                }
                startActivity(intent);
            }
        });

        see_all_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                intent.putExtra("jpCategoryClass", jpCategoryClass);
                if (SellerId.length() > 0) {
                    intent.putExtra("seller", SellerId);
                } else if (shopId.length() > 0) {
                    intent.putExtra("seller", shopId);
                } else {
                    intent.putExtra("seller", SellerId);
                }
                startActivity(intent);
            }
        });

        see_all_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                intent.putExtra("jpCategoryClass", jpCategoryClass);

                // Unlike the seller lists, this sends no "category_id" extra when both ids are
                // empty.
                if (category_id.length() > 0) {
                    intent.putExtra("category_id", category_id);
                } else if (more_category_id.length() > 0) {
                    intent.putExtra("category_id", more_category_id);
                }
                startActivity(intent);
            }
        });

        //首頁
        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(JpItemPageMercariActivity.this, JpShoppingActivity.class);
                // Opens the shopping home on tree "3" and closes this page, so Back does not
                // return here.
                i1.putExtra("jpCategoryTree", "3");
                startActivity(i1);
                JpItemPageMercariActivity.this.finish();
            }
        });

        //购物车
        layout_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // When isAddCart is false the button becomes a shortcut to the cart screen
                    // (function 0) instead of adding the item.
                    if (isAddCart) {
                        //数量
                        quantity = num.getText().toString();
                        // The check is on the text, so only an exact "0" or an empty box is
                        // refused.
                        if (quantity.equals("0") || (quantity.length() == 0)) {
                            Toast.makeText(v.getContext(), getString(R.string.jp_add_error), Toast.LENGTH_LONG).show();
                            //判断是否选择规格
                        } else if (haveSpec && variantId.equals("")) {
                            Toast.makeText(v.getContext(), getString(R.string.ebay_no_select_spec), Toast.LENGTH_LONG).show();
                        } else {
                            //加入购物车
                            setFunctionInfo("cart_add");
                        }
                    } else {
                        Intent intent = new Intent(JpItemPageMercariActivity.this, JpItemFunctionActivity.class);
                        intent.putExtra("function", 0);
                        JpItemPageMercariActivity.this.startActivity(intent);
                        JpItemPageMercariActivity.this.finish();
                    }
                }
            }
        });

        //立即购买
        layout_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkLogin()) {
                    //数量
                    quantity = num.getText().toString();

                    if (quantity.equals("0") || (quantity.length() == 0)) {
                        Toast.makeText(v.getContext(), getString(R.string.jp_add_error), Toast.LENGTH_LONG).show();
                        //判断是否选择自定义规格
                    } else {
                        // customization_inputType, customization_required and choose_List2 are
                        // parallel lists read by the same index, so choose_List2 must be at least
                        // as long as customization_inputType. Each required field adds "0" when
                        // filled and "1" when empty. Other input types, and fields that are not
                        // required, are not checked.
                        if (customization_inputType.size() > 0) {
                            List<String> buy_List_text = new ArrayList<>();
                            List<String> buy_List_selection = new ArrayList<>();
                            for (int bb1 = 0; bb1 < customization_inputType.size(); bb1++) {
                                if (customization_inputType.get(bb1).equals("FREE_TEXT") && customization_required.get(bb1).equals("true")) {
                                    if (choose_List2.get(bb1).length() > 0) {
                                        buy_List_text.add("0");
                                    } else {
                                        buy_List_text.add("1");
                                    }

                                } else if (customization_inputType.get(bb1).equals("SINGLE_SELECTION") && customization_required.get(bb1).equals("true")) {
                                    if (choose_List2.get(bb1).length() > 0) {
                                        buy_List_selection.add("0");
                                    } else {
                                        buy_List_selection.add("1");
                                    }
                                }
                            }

                            //判断2个规格list有否有1
                            if (buy_List_text.contains("1")) {
                                specCanBuy = false;
                            } else {
                                specCanBuy = true;
                            }
                            if (buy_List_selection.contains("1")) {
                                specCanBuy2 = false;
                            } else {
                                specCanBuy2 = true;
                            }
                        }

                        //判断是否选中规格
                        if (specCanBuy2) {
                            //判断是否有设置输入框
                            if (specCanBuy) {
                                //判断是否选择规格
                                if (haveSpec && variantId.equals("")) {
                                    Toast.makeText(v.getContext(), getString(R.string.ebay_no_select_spec), Toast.LENGTH_LONG).show();
                                } else {
                                    //快速下单规格判断
                                    if (domain.equals("yahoo")) {
                                        // Keyed by the spec title, so a repeated title keeps only
                                        // the last choice. choose_Map is reset only in initData,
                                        // so entries from an earlier press stay in it.
                                        for (int h = 0; h < choose_List.size(); h++) {
                                            choose_Map.put(title_List.get(h), choose_List.get(h));
                                        }
                                        // The entry-set text "[color=red, size=M]" becomes
                                        // "color=red, size=M". HashMap order is not fixed, so the
                                        // pairs may come out in any order.
                                        spec = choose_Map.entrySet().toString().replace("[", "").replace("]", "");
                                    } else if (domain.equals("rakuten")) {
                                        // Builds "title:choice," for each option, then
                                        // "key:value," for each customization, and keeps the
                                        // trailing comma. Example: "Color:Red,Engraving:ABC,".
                                        // rakuten_Title_List must have an entry for each index of
                                        // choose_List.
                                        spec = "";
                                        if (choose_List.size() > 0) {
                                            for (int p = 0; p < choose_List.size(); p++) {
                                                spec = spec + rakuten_Title_List.get(p) + ":" + choose_List.get(p) + ",";
                                            }

                                            for (int t = 0; t < choose_List2_key.size(); t++) {
                                                spec = spec + choose_List2_key.get(t) + ":" + choose_List2.get(t) + ",";
                                            }
                                        } else if (choose_List2_key.size() > 0) {
                                            for (int t = 0; t < choose_List2_key.size(); t++) {
                                                spec = spec + choose_List2_key.get(t) + ":" + choose_List2.get(t) + ",";
                                            }
                                        }
                                    }
                                    // Other domain values leave spec as it was. isBuyNow is set
                                    // before cart_add so this add can be told apart from a plain
                                    // cart add.
                                    isBuyNow = true;
                                    setFunctionInfo("cart_add");
                                }
                            } else {
                                Toast.makeText(v.getContext(), getString(R.string.setting_must), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(v.getContext(), getString(R.string.setting_selection), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        //首頁搜尋關鍵單字查詢
        search_input = findViewById(R.id.search_input);
        search_input.clearFocus();
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The field is only a launcher for the keyword search screen. Clearing focus after
                // starting it lets the next tap gain focus and fire this listener again.
                if (hasFocus) {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, JpKeywordSearchActivity.class);
                    intent.putExtra("isRakuten", false);
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    startActivity(intent);
                    search_input.clearFocus();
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
                // 開啟使用者頁面
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                // 匯率動態查詢
                ImportConfirm importConfirm = new ImportConfirm(JpItemPageMercariActivity.this);
                importConfirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });

        RecyclerView RecyclerView = findViewById(R.id.recyclerView_item);

        SharedPreferences shared = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);

        if (jpCategoryClass.equals("3")) {
            logo_imv.setBackgroundResource(R.drawable.logo_mercari);

            try {
                List<String> categoryIdList = new ArrayList<>();
                List<String> categoryList = new ArrayList<>();
                // An empty or malformed cache throws here and is only logged. "data" is read as a
                // string and parsed again, and only code "200" gives a list.
                JSONObject json = new JSONObject(shared.getString("MERCARI_CATEGORY", ""));
                if (json.has("data")) {
                    JSONObject data = new JSONObject(json.getString("data"));
                    String code = data.getString("code");
                    if (code.equals("200")) {
                        JSONObject details = new JSONObject(data.getString("details"));
                        JSONArray list = new JSONArray(details.getString("list"));
                        for (int x = 0; x < list.length(); x++) {
                            categoryIdList.add(list.getJSONObject(x).getString("categoryId"));
                            categoryList.add(list.getJSONObject(x).getString("categoryName"));
                        }
                    }
                }
                // Both lists are assigned only after the whole parse succeeds, so a failure
                // part-way never leaves a partial category list. If it fails, or jpCategoryClass
                // is not "3", the adapter gets whatever these fields already held.
                categoryIdInfo = new ArrayList<>(categoryIdList);
                categoryInfo = new ArrayList<>(categoryList);


            } catch (Exception e) {
                Log.i("debug", "MERCARI_CATEGORY:" + e);
            }
        }

        RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewAdapter_Left rvAdapter = new RecyclerViewAdapter_Left(categoryInfo, categoryIdInfo);
        RecyclerView.setAdapter(rvAdapter);
        // The list sits inside the scrolling drawer, so its own nested scrolling is turned off.
        RecyclerView.setNestedScrollingEnabled(false);

        recyclerView_account = findViewById(R.id.recyclerView_account);
        recyclerView_account.setNestedScrollingEnabled(false);
        List<String> account = Arrays.asList(getResources().getStringArray(R.array.account));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(linearLayoutManager);
        RecyclerViewAdapter_Account adapter = new RecyclerViewAdapter_Account(account);
        recyclerView_account.setAdapter(adapter);
        recyclerView_account.setNestedScrollingEnabled(false);

        log_in_tv = findViewById(R.id.log_in_tv);
        log_out_tv = findViewById(R.id.log_out_tv);
        exchange_rate_JPY = findViewById(R.id.exchange_rate_JPY);
        exchange_rate_USD = findViewById(R.id.exchange_rate_USD);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);
        rl5 = findViewById(R.id.rl5);
        rl6 = findViewById(R.id.rl6);
        log_in_rl = findViewById(R.id.log_in_rl);
        log_out_rl = findViewById(R.id.log_out_rl);

        // Shows the rates already stored in MainActivity until the drawer refreshes them.
        exchange_rate_JPY.setText(MainActivity.rate_JPY);
        exchange_rate_USD.setText(MainActivity.rate_USD);

        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // account_open and category_open track each list's expanded state. Each tap flips
                // between GONE and VISIBLE.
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
                startActivity(new Intent(JpItemPageMercariActivity.this, AccountNewsActivity.class));
            }
        });

        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=101000");
                startActivity(intent);
            }
        });

        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/unboxing.php");
                startActivity(intent);
            }
        });

        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category_open) {
                    category_open = false;
                    RecyclerView.setVisibility(View.GONE);
                } else {
                    category_open = true;
                    RecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        relativeLayout7_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String jsonFinal = URLEncoder.encode(url, "UTF-8");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, str_title + "\n" + BaseConfig.getDomain() + "/jpshopping/item.php?url=" + jsonFinal);
                    intent.setType("text/plain");
                    // A null chooser title leaves the system share sheet with its default heading.
                    Intent chooserTitle = Intent.createChooser(intent, null);
                    startActivity(chooserTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        relativeLayout7_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the toggle state: item_google2 means the original title is
                // showing, item_google3 means the translation is showing.
                if (translate_tv.getText().toString().equals(getString(R.string.item_google2))) {

                    // The translation is fetched only once. Later toggles reuse GoogleTransTitle.
                    if (GoogleTransTitle.length() == 0) {
                        BaseConfig.getTranslateString(title.getText().toString(), new OkHttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // The callback can arrive after the page is closed. In that case
                                // it stops before touching any views.
                                if (isDestroyed()) {
                                    return;
                                }
                                // The response comes off the main thread, so the views are updated
                                // through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            translate_tv.setText(getString(R.string.item_google3));
                                            // The response is URL-decoded before it is shown and
                                            // cached.
                                            GoogleTransTitle = Uri.decode(response);
                                            title.setText(GoogleTransTitle);

                                        } catch (Exception e) {
                                            Log.i("telnotor_debug", "GoogleTransTitle e :  " + e);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        translate_tv.setText(getString(R.string.item_google3));
                        title.setText(GoogleTransTitle);
                    }

                } else {
                    translate_tv.setText(getString(R.string.item_google2));
                    // Switching back always restores str_title, the title as originally loaded.
                    title.setText(str_title);
                }

            }
        });

        String firebase_token = "";
        try {
            firebase_token = TelnotorFirebaseMessagingService.getToken_2(this);
        } catch (Exception e) {
            Log.i("telnotor_debug", "firebase_token Exception :" + e);
        }

        // aid stays an empty string if the token lookup throws.
        aid = firebase_token;


    }

}
