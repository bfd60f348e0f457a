package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.InstallmentDialog;
import tw.com.telnotor.library.OkHttpCallback;
import tw.com.telnotor.yahoo.AccountNewsActivity;

public class JpItemPageActivity extends FragmentActivity {
    private String url;
    private Boolean is_track, isRakuten;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView back, title,  price_tv, price, tw_price, translate_tv, layout_bid_tv, left, btn_open_url,
                     btn_transport_hint, btn_transport_fee, seller, btn_seller_all, item_seller_more, item_more,
                     tab2_tv1, tab2_tv2, exchange_rate_JPY, exchange_rate_USD, layout_block_tv, hint,
                     rate, log_in_tv, log_out_tv, pay_account, pay_zero_card, pay_ecTransport, pay_aftee, installment_tv_top,
                     order_wonprice_event, order_wonprice_event2, order_wonprice_event3;
    private AppCompatButton btn_num_add, btn_num_minus;
    private EditText num, search_input;
    private RelativeLayout relativeLayout, layout_track, layout_home, layout_shopping_cart,  relativeLayout7_hint,
                           relativeLayout7_share, relativeLayout7_translate, relativeLayout6_seller, tabs2_layout1, tabs2_layout2, rl2, rl3, rl4, rl5, rl6,
                           log_in_rl, log_out_rl, relativeLayout6_hint, installment_ly, relativeLayout5_event,
                           layout_compare, layout_add_cart, layout_block, relativeLayout22, relativeLayout23;
    private RecyclerView recyclerView1, recyclerView2, recyclerView_account;
    private NestedScrollView nestedScrollView;
    private ImageView imv_track, top_image, sub_image, star_imv1, star_imv2, star_imv3, star_imv4, star_imv5, dm;
    private LinearLayout linearLayout0, linearLayout1, installment_more, relativeLayout_key;
    private String id, quantity, total_num, category_id, Seller, spec = "", ins1, ins2, ins3, ins4, ins5, ins6, ins7, ins8, str_title;
    private List<String> img_List, ItemId_List, Quantity_List, title_List, choose_List, choose_List2, rakuten_Content_List, rakuten_Title_List, vairant_values, variant_id,
            like_Img_List, like_Title_List, like_PriceJP_List, like_PriceTW_List, like_Url_List, like_Href_List, like_Itemcode_List,
            seller_Img_List, seller_Title_List, seller_PriceJP_List, seller_PriceTW_List, seller_Url_List, seller_Href_List, seller_Itemcode_List, choose_List2_key,
            categoryInfo, categoryIdInfo, variant_quantity, variant_price, variant_isSoldOut,
            customization_key, customization_inputType, customization_required, customization_selections;
    private List<LinkedHashSet<String>> content_List;
    private List<Map<String, String>> Option_Hashmap, Order_Hashmap;
    private DrawerLayout drawerLayout;
    private Boolean category_open, account_open, specCanBuy, specCanBuy2;
    private String domain, more_category_id = "", GoogleTransTitle;
    private Map<String, String> choose_Map;

    /**
     * Creates every list the page uses and binds the views and listeners. Pull-to-refresh also
     * calls it after clearData, so it must stay safe to run more than once. Each run replaces the
     * lists and re-registers every listener.
     */
    public void initData() {
        img_List = new ArrayList<>();
        ItemId_List = new ArrayList<>();
        Quantity_List = new ArrayList<>();
        Option_Hashmap = new ArrayList<>();
        Order_Hashmap = new ArrayList<>();
        title_List = new ArrayList<>();
        content_List = new ArrayList<>();
        rakuten_Content_List = new ArrayList<>();
        rakuten_Title_List = new ArrayList<>();
        vairant_values = new ArrayList<>();
        variant_id = new ArrayList<>();
        variant_quantity = new ArrayList<>();
        variant_isSoldOut = new ArrayList<>();
        variant_price = new ArrayList<>();
        customization_key = new ArrayList<>();
        customization_inputType = new ArrayList<>();
        customization_selections = new ArrayList<>();
        customization_required = new ArrayList<>();
        choose_List2 = new ArrayList<>();
        choose_List2_key = new ArrayList<>();
        choose_List = new ArrayList<>();
        choose_Map = new HashMap<>();
        like_Img_List = new ArrayList<>();
        like_Title_List = new ArrayList<>();
        like_PriceJP_List = new ArrayList<>();
        like_PriceTW_List = new ArrayList<>();
        like_Url_List = new ArrayList<>();
        like_Href_List = new ArrayList<>();
        like_Itemcode_List = new ArrayList<>();
        seller_Img_List = new ArrayList<>();
        seller_Title_List = new ArrayList<>();
        seller_PriceJP_List = new ArrayList<>();
        seller_PriceTW_List = new ArrayList<>();
        seller_Url_List = new ArrayList<>();
        seller_Href_List = new ArrayList<>();
        seller_Itemcode_List = new ArrayList<>();

        relativeLayout = findViewById(R.id.relativeLayout);
        // The main content starts invisible on every call, including each refresh.
        relativeLayout.setVisibility(View.INVISIBLE);
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        tw_price = findViewById(R.id.tw_price);
        price_tv = findViewById(R.id.price_tv);
        layout_bid_tv = findViewById(R.id.layout_bid_tv);
        num = findViewById(R.id.num);
        left = findViewById(R.id.left);
        btn_num_add = findViewById(R.id.btn_num_add);
        btn_num_minus = findViewById(R.id.btn_num_minus);
        imv_track = findViewById(R.id.imv_track);
        layout_track = findViewById(R.id.layout_track);
        layout_home = findViewById(R.id.layout_home);
        layout_shopping_cart = findViewById(R.id.layout_shopping_cart);
        btn_open_url = findViewById(R.id.btn_open_url);
        btn_transport_hint = findViewById(R.id.btn_transport_hint);
        btn_transport_fee = findViewById(R.id.btn_transport_fee);
        item_seller_more = findViewById(R.id.item_seller_more);
        layout_compare = findViewById(R.id.layout_compare);
        layout_add_cart = findViewById(R.id.layout_add_cart);
        layout_block = findViewById(R.id.layout_block);
        layout_block_tv = findViewById(R.id.layout_block_tv);
        relativeLayout_key = findViewById(R.id.relativeLayout_key);
        rate = findViewById(R.id.rate);
        star_imv1 = findViewById(R.id.star_imv1);
        star_imv2 = findViewById(R.id.star_imv2);
        star_imv3 = findViewById(R.id.star_imv3);
        star_imv4 = findViewById(R.id.star_imv4);
        star_imv5 = findViewById(R.id.star_imv5);

        btn_open_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the item's own url in whatever app handles ACTION_VIEW.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        relativeLayout7_hint = findViewById(R.id.relativeLayout7_hint);
        hint = findViewById(R.id.hint);
        relativeLayout22 = findViewById(R.id.relativeLayout22);
        relativeLayout23 = findViewById(R.id.relativeLayout23);
        order_wonprice_event = findViewById(R.id.order_wonprice_event);
        order_wonprice_event2 = findViewById(R.id.order_wonprice_event2);
        order_wonprice_event3 = findViewById(R.id.order_wonprice_event3);
        relativeLayout5_event = findViewById(R.id.relativeLayout5_event);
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
                // ins1 to ins8 are passed in this order, with the values they hold at tap time.
                new InstallmentDialog(JpItemPageActivity.this, ins1, ins2, ins3, ins4, ins5, ins6, ins7, ins8);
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
        seller = findViewById(R.id.seller);
        tabs2_layout1 = findViewById(R.id.tabs2_layout1);
        tabs2_layout2 = findViewById(R.id.tabs2_layout2);
        tab2_tv1 = findViewById(R.id.tab2_tv1);
        tab2_tv2 = findViewById(R.id.tab2_tv2);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh throws away all list state and rebuilds it in this order: clearData,
        // then initData, then getDataInfo. That way getDataInfo runs against freshly created
        // lists.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                clearData();
                initData();
                getDataInfo();
                swipeRefreshLayout.setRefreshing(false);
                // Posted so the scroll runs after the layout pass queued by the reload, when
                // relativeLayout.getTop() reflects the rebuilt page.
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        nestedScrollView.scrollTo(0, relativeLayout.getTop());
                    }
                });
            }
        });

        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the item is not tracked, it is added to the watchlist after the login
                // check. When it is tracked, a confirmation dialog comes before the delete.
                if (!is_track) {
                    if (checkLogin()) {
                        setFunctionInfo("watchlist_add");
                    }
                } else {
                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
                    // A transparent window background leaves only the dialog layout's own drawing
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // In this dialog cancel_layout is the control that sends watchlist_delete.
                    // back_layout only closes the dialog.
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setFunctionInfo("watchlist_delete");
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    TextView title1 = dialog.findViewById(R.id.title1);
                    // isMySeller switches the dialog between editing an existing bookmark and
                    // creating a new one. Editing uses the edit title, the stored memo, and an
                    // update carrying mySeller_sn.
                    if(isMySeller) {
                        title1.setText(getString(R.string.jp_seller_edit2));
                    }
                    TextView seller1 = dialog.findViewById(R.id.seller);
                    seller1.setText(Seller);
                    TextView web = dialog.findViewById(R.id.web);
                    // For a domain other than rakuten or yahoo, the web label keeps its layout
                    // text.
                    if (domain.equals("rakuten")) {
                        web.setText(getString(R.string.jp_seller_web1));
                    } else if(domain.equals("yahoo")) {
                        web.setText(getString(R.string.jp_seller_web2));
                    }

                    EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    if(isMySeller) {
                        favourute_dialog_memo.setText(mySeller_memo);
                    }

                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view22) {
                            // Login is checked again on confirm. The dialog is dismissed whether
                            // or not the request is sent.
                            if (checkLogin()) {
                                try {
                                    JSONObject orderObject = new JSONObject();
                                    if(isMySeller) {
                                        orderObject.put("action", "updateBookmarkSeller");
                                        orderObject.put("sn", mySeller_sn);
                                    } else {
                                        orderObject.put("action", "createBookmarkSeller");
                                    }
                                    orderObject.put("sellerID", Seller);
                                    orderObject.put("domain", domain);
                                    orderObject.put("memo", favourute_dialog_memo.getText().toString());
                                    // Keys go to setSellerInfo exactly as spelled here, including
                                    // "tokon".
                                    orderObject.put("tokon", BaseConfig.getDate());
                                    orderObject.put("id", id);
                                    setSellerInfo(orderObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        btn_seller_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageActivity.this, JpCategoryListActivity.class);
                // jpCategoryClass is "0" for rakuten and "1" for every other domain.
                // item_seller_more and item_more use the same mapping.
                if(domain.equals("rakuten")) {
                    intent.putExtra("jpCategoryClass", "0");
                } else {
                    intent.putExtra("jpCategoryClass", "1");
                }
                intent.putExtra("seller", Seller);
                startActivity(intent);
            }
        });

        item_seller_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageActivity.this, JpCategoryListActivity.class);
                if(domain.equals("rakuten")) {
                    intent.putExtra("jpCategoryClass", "0");
                } else {
                    intent.putExtra("jpCategoryClass", "1");
                }
                intent.putExtra("seller", Seller);
                startActivity(intent);
            }
        });

        tabs2_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.red7));
                tab2_tv2.setTextColor(getResources().getColor(R.color.text_color2));
                // Only one of relativeLayout22 and relativeLayout23 is visible at a time.
                // closeMore keeps the first hidden even while its tab is selected.
                if(closeMore) {
                    relativeLayout22.setVisibility(View.GONE);
                } else {
                    relativeLayout22.setVisibility(View.VISIBLE);
                }
                relativeLayout23.setVisibility(View.GONE);
            }
        });

        tabs2_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv2.setTextColor(getResources().getColor(R.color.red7));
                relativeLayout22.setVisibility(View.GONE);
                // closeSellerMore keeps relativeLayout23 hidden even while the second tab is
                // selected.
                if(closeSellerMore) {
                    relativeLayout23.setVisibility(View.GONE);
                } else {
                    relativeLayout23.setVisibility(View.VISIBLE);
                }
            }
        });

        layout_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    setFunctionInfo("compare");
                }
            }
        });

        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageActivity.this, JpShoppingActivity.class);
                if (domain.equals("rakuten")) {
                    // Same "0"/"1" domain mapping, under the key jpCategoryTree. The page finishes
                    // so it is not left behind the shopping screen.
                    intent.putExtra("jpCategoryTree", "0");
                } else {
                    intent.putExtra("jpCategoryTree", "1");
                }
                startActivity(intent);
                finish();
            }
        });

        layout_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent intent = new Intent(JpItemPageActivity.this, JpItemFunctionActivity.class);
                    // function 0 is passed as is, and this page finishes after starting the cart
                    // screen.
                    intent.putExtra("function", 0);
                    startActivity(intent);
                    finish();
                }
            }
        });

        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);

        item_more = findViewById(R.id.item_more);
        item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageActivity.this, JpCategoryListActivity.class);
                if(domain.equals("rakuten")) {
                    intent.putExtra("jpCategoryClass", "0");
                } else {
                    intent.putExtra("jpCategoryClass", "1");
                }
                // category_id takes priority over more_category_id. When both are empty, no
                // category_id extra is sent.
                if(category_id.length() > 0) {
                    intent.putExtra("category_id", category_id);
                } else if(more_category_id.length() > 0) {
                    intent.putExtra("category_id", more_category_id);
                }
                startActivity(intent);
            }
        });

        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clamps the typed quantity to total_num: with total_num "5", typing "12" resets
                // the text to "5". The setText re-enters this watcher, but the value then equals
                // total_num, so it stops there. Non-numeric text or a missing total_num is caught
                // and the text is left as typed.
                try {
                    if(num.getText().toString().length() > 0) {
                        if (Integer.valueOf(num.getText().toString()) > Integer.valueOf(total_num)) {
                            num.setText(total_num);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        btn_num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field jumps to 1. Otherwise the count rises by one only while it is
                // below total_num, so with total_num "3" a value of 3 stays 3.
                if (num.getText().toString().length() == 0) {
                    num.setText("1");
                } else if (Integer.valueOf(total_num) > Integer.valueOf(num.getText().toString())) {
                    num.setText("" + (Integer.valueOf(num.getText().toString()) + 1));
                }

            }
        });

        btn_num_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field becomes 0, and the count never drops below 0.
                if (num.getText().toString().length() == 0) {
                    num.setText("0");
                } else if (Integer.valueOf(num.getText().toString()) > 0) {
                    num.setText("" + (Integer.valueOf(num.getText().toString()) - 1));
                }
            }
        });

        layout_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkLogin()) {
                    quantity = num.getText().toString();
                    // Only an empty field or the exact text "0" is rejected here. Any other text
                    // goes on to the customization checks.
                    if (quantity.equals("0") || quantity.length() == 0) {
                        Toast.makeText(view.getContext(), getString(R.string.jp_add_error), Toast.LENGTH_LONG).show();
                    } else {
                        if (customization_inputType.size() > 0) {
                            List<String> success_type1_list = new ArrayList<>();
                            List<String> success_type2_list = new ArrayList<>();
                            // customization_inputType, customization_required and choose_List2 are
                            // read at the same index, so choose_List2 needs at least as many
                            // entries as customization_inputType. A required entry passes when its
                            // text is non-empty. Optional entries and other input types are not
                            // checked.
                            for (int i = 0; i < customization_inputType.size(); i++) {
                                if (customization_inputType.get(i).equals("FREE_TEXT") && customization_required.get(i).equals("true")) {
                                    if (choose_List2.get(i).length() > 0) {
                                        success_type1_list.add("0");
                                    } else {
                                        success_type1_list.add("1");
                                    }
                                } else if (customization_inputType.get(i).equals("SINGLE_SELECTION") && customization_required.get(i).equals("true")) {
                                    if (choose_List2.get(i).length() > 0) {
                                        success_type2_list.add("0");
                                    } else {
                                        success_type2_list.add("1");
                                    }
                                }
                            }

                            if (success_type1_list.contains("1")) {
                                specCanBuy = false;
                            } else {
                                specCanBuy = true;
                            }

                            if (success_type2_list.contains("1")) {
                                specCanBuy2 = false;
                            } else {
                                specCanBuy2 = true;
                            }
                        }

                        // specCanBuy2 is tested before specCanBuy, so a missing required single
                        // selection is reported (setting_selection) ahead of missing required free
                        // text (setting_must). Both flags are recomputed above only when the item
                        // has customizations. Otherwise they keep whatever value they already
                        // held.
                        if (specCanBuy2) {
                            if (specCanBuy) {
                                if (domain.equals("yahoo")) {
                                    // choose_Map is keyed by the title_List entry at the same
                                    // index and is created only in initData. Keys from earlier
                                    // taps stay until the next refresh, and a repeated title keeps
                                    // its latest choice.
                                    for (int i = 0; i < choose_List.size(); i++) {
                                        choose_Map.put(title_List.get(i), choose_List.get(i));
                                    }
                                    // HashMap.entrySet().toString() gives "[k1=v1, k2=v2]", and
                                    // stripping the brackets leaves "k1=v1, k2=v2". Pair order
                                    // follows the HashMap, not title_List. Every '[' or ']' inside
                                    // option text is dropped as well.
                                    spec = choose_Map.entrySet().toString().replace("[", "").replace("]", "");
                                } else if (domain.equals("rakuten")) {
                                    // Each pair is written as "key:value," with a trailing comma.
                                    // Example: rakuten_Title_List ["Color"], choose_List ["Red"],
                                    // choose_List2_key ["Name"] and choose_List2 ["Tom"] give
                                    // "Color:Red,Name:Tom,". For domains other than yahoo and
                                    // rakuten, spec keeps its previous value.
                                    spec = "";
                                    if (choose_List.size() > 0) {
                                        for (int i = 0; i < choose_List.size(); i++) {
                                            spec += rakuten_Title_List.get(i) + ":" + choose_List.get(i) + ",";
                                        }
                                        for (int i = 0; i < choose_List2_key.size(); i++) {
                                            spec += choose_List2_key.get(i) + ":" + choose_List2.get(i) + ",";
                                        }
                                    } else if (choose_List2_key.size() > 0) {
                                        for (int i = 0; i < choose_List2_key.size(); i++) {
                                            spec += choose_List2_key.get(i) + ":" + choose_List2.get(i) + ",";
                                        }
                                    }
                                }

                                Log.i("telnotor_debug", "spec = " + spec);

                                setFunctionInfo("cart_add");
                            } else {
                                Toast.makeText(view.getContext(), getString(R.string.setting_must), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(view.getContext(), getString(R.string.setting_selection), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        search_input = findViewById(R.id.search_input);
        // Gaining focus opens another screen, so the field must not start focused.
        search_input.clearFocus();
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus launches the keyword search. Clearing focus afterwards fires
                // this listener again with false, which does nothing, and a later tap can focus
                // the field and launch the search again.
                if (b) {
                    if (domain.equals("rakuten")) {
                        isRakuten = true;
                    } else {
                        isRakuten = false;
                    }
                    Intent intent = new Intent(JpItemPageActivity.this, JpKeywordSearchActivity.class);
                    intent.putExtra("isRakuten", isRakuten);
                    startActivity(intent);
                    search_input.clearFocus();
                }
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        dm = findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                // Each opening of the drawer refreshes the two exchange-rate views. Until then
                // they show the values copied from MainActivity below.
                new ImportConfirm(JpItemPageActivity.this).getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });

        // Kept as a local because the rl6 listener captures it to show or hide the category list.
        RecyclerView recyclerView = findViewById(R.id.recyclerView_item);
        // The two arrays are read in parallel: entry i of rakuten_category pairs with entry i of
        // rakuten_category_id.
        categoryInfo = Arrays.asList(getResources().getStringArray(R.array.rakuten_category));
        categoryIdInfo = Arrays.asList(getResources().getStringArray(R.array.rakuten_category_id));
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(JpItemPageActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewAdapter_Left recyclerViewAdapter = new RecyclerViewAdapter_Left(categoryInfo, categoryIdInfo);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView_account = findViewById(R.id.recyclerView_account);
        recyclerView_account.setNestedScrollingEnabled(false);

        List<String> accountInfo = Arrays.asList(getResources().getStringArray(R.array.account));

        LinearLayoutManager linearLayoutManager_account = new LinearLayoutManager(JpItemPageActivity.this);
        recyclerView_account.setLayoutManager(linearLayoutManager_account);
        RecyclerViewAdapter_Account recyclerViewAdapter_Account= new RecyclerViewAdapter_Account(accountInfo);
        recyclerView_account.setAdapter(recyclerViewAdapter_Account);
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

        exchange_rate_JPY.setText(MainActivity.rate_JPY);
        exchange_rate_USD.setText(MainActivity.rate_USD);

        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // account_open must be non-null before the first tap, because the if unboxes it.
                // The same holds for category_open in rl6.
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
                Intent intent = new Intent(JpItemPageActivity.this, AccountNewsActivity.class);
                startActivity(intent);
            }
        });
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=101000");
                startActivity(intent);
            }
        });
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/unboxing.php");
                startActivity(intent);
            }
        });
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category_open) {
                    category_open = false;
                    recyclerView.setVisibility(View.GONE);
                } else {
                    category_open = true;
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        relativeLayout7_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The item url is encoded as a query value, so its own '?' and '&' survive
                    // inside item.php?url=. The catch also covers a failure to start the chooser.
                    String encodedUrl = URLEncoder.encode(url, "UTF-8");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, str_title + "\n" + BaseConfig.getDomain() + "/jpshopping/item.php?url=" + encodedUrl);
                    sendIntent.setType("text/plain");
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        relativeLayout7_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text of translate_tv doubles as the toggle state. item_google2 means the
                // original title is showing, item_google3 means the translation is.
                if(translate_tv.getText().toString().equals(getString(R.string.item_google2))) {
                    // The translation is fetched only while GoogleTransTitle is empty. After that
                    // the stored result is reused. An empty result would trigger another fetch on
                    // the next tap.
                    if(GoogleTransTitle.length() == 0) {
                        BaseConfig.getTranslateString(title.getText().toString(), new OkHttpCallback() {
                            @Override
                            public void onSuccess(String str) {
                                // Drops the result if the activity has been destroyed while the
                                // request was running.
                                if (isDestroyed()) {
                                    return;
                                }

                                // Views are touched through runOnUiThread, so this works whichever
                                // thread delivers the callback. The result is URL-decoded before
                                // display.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            translate_tv.setText(getString(R.string.item_google3));
                                            GoogleTransTitle = Uri.decode(str);
                                            title.setText(GoogleTransTitle);
                                        } catch(Exception e) {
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
                    // Restores str_title rather than whatever text was shown before translating.
                    title.setText(str_title);
                }
            }
        });
    }

}
