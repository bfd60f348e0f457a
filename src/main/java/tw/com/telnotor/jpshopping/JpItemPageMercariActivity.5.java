package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

public class JpItemPageMercariActivity extends AppCompatActivity {

    private String id, url, href, WatchListId, str_title, str_unit_price, Description, str_price, GoogleTarnUrl, Seller, SellerId, total_num,
            banned_item, shopId, zingala_url, OriginalPriceJP, eventDiscountedPrice, eventDiscountedPriceTw;

    private LinearLayout linearLayout0, linearLayout1, linearLayout4_event;
    private ImageView top_image, sub_image;

    private TextView brand, TransportFee, shippingMethod, transportNumber, status,
            hint, rate, evaluate_good, evaluate_normal, evaluate_bad,
            pay_account, pay_zero_card, pay_ecTransport, pay_aftee, mercari_maxDiscount_tv,
            notice_volume, notice_sea, order_wonprice_event, order_wonprice_event2, order_wonprice_event3, order_wonprice_event0;

    private EditText num;

    private ImageView evaluate_good_imv, evaluate_normal_imv, evaluate_bad_imv;

    private RelativeLayout relativeLayout, relativeLayout_spec, relativeLayout5_event, installment_ly,
            relativeLayout6_brand, relativeLayout6_spec, relativeLayout6_hint,
            relativeLayout7_hint, relativeLayout7_5, layout_block, layout_add_cart, layout_shopping_cart, layout_track;
    private TextView spec_tv, title, seller, tv_shopping_cart, btn_transport_fee, layout_block_tv;
    private ImageView imv_track, imv_shopping_cart;

    private String spec = "";
    private String str_Img;
    private List<String> img_List;
    /**
     * These are boxed Booleans, so they stay null until something assigns them.
     */
    private Boolean is_track, isAddCart;
    private String price_string, item_price_jp, item_price_tw;

    private GridLayoutManager mGridLayoutManager_category;
    private List<String> category_id_List, category_title_List, variantsId_List, variantsName_List, variantsQuantity_List;
    private RecyclerView recyclerView_category, recyclerView_item_category;
    private RecyclerView.Adapter recyclerAdapter_category, recyclerAdapter_item_category;
    private String category_id_str, category_name_str, categorypath = "", categoryidpath = "", more_category_id = "", variantId = "";
    private boolean aluminum_ring;

    private TelnotorDialog progressDialog;

    /**
     * This field is final, so it must be assigned in a constructor.
     */
    final DecimalFormat mDecimalFormat;

    private Boolean haveSpec, is_cooperation_seller;

    private String jpCategoryClass;

    /**
     * Parses the item-page response and fills the fields and views. Missing required keys,
     * non-numeric prices and any other exception not caught by an inner block end in the outer
     * catch. That catch dismisses progressDialog and opens RepairActivity.
     */
    private void parseItemJson(String Response) {

        try {
            JSONObject jsonObject = new JSONObject(Response);

            if (jsonObject.has("Item")) {

                String item = jsonObject.getString("Item");

                JSONObject jsonObject_items = new JSONObject(item);

                if (jsonObject_items.has("Largeimg")) {
                    try {
                        JSONArray mJSONArray_items = new JSONArray(jsonObject_items.getString("Largeimg"));
                        for (int i = 0; i < mJSONArray_items.length(); i++) {
                            img_List.add(mJSONArray_items.get(i).toString());
                        }

                        // An empty image array throws IndexOutOfBoundsException here. That is not
                        // a JSONException, so it skips the local fallback and reaches the outer
                        // catch, which opens RepairActivity.
                        str_Img = img_List.get(0);

                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                        // On a malformed image array, the no-image drawable id is stored as a
                        // string, and str_Img keeps its previous value.
                        img_List.add(String.valueOf(R.drawable.img_no_image));
                        e.printStackTrace();
                    }
                } else if (jsonObject_items.has("LargeImg")) {
                    try {
                        JSONArray mJSONArray_items = new JSONArray(jsonObject_items.getString("LargeImg"));
                        for (int i = 0; i < mJSONArray_items.length(); i++) {
                            img_List.add(mJSONArray_items.get(i).toString());
                        }

                        str_Img = img_List.get(0);
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                        img_List.add(String.valueOf(R.drawable.img_no_image));
                        e.printStackTrace();
                    }
                }

                // This runs even when neither image key exists; img_List is then whatever it held
                // before.
                initImgView();

                // org.json returns the text "null" for a JSON null, which is why this compares
                // against the string. Parsing continues after the dialog is shown; only its button
                // finishes the activity.
                if (jsonObject_items.getString("Title").equals("null")) {
                    final Dialog alertDialog = new Dialog(this);
                    alertDialog.setContentView(R.layout.bid_preview_dialog_last);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    TextView content = alertDialog.findViewById(R.id.bid_alert3);

                    // The second message line and the tick are hidden, leaving a single-button
                    // notice.
                    content.setText(this.getString(R.string.item_no_item));
                    (alertDialog.findViewById(R.id.bid_alert4)).setVisibility(View.GONE);
                    (alertDialog.findViewById(R.id.if_tick)).setVisibility(View.GONE);
                    RelativeLayout last = alertDialog.findViewById(R.id.know_layout);
                    last.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            finish();
                        }
                    });
                }

                str_title = jsonObject_items.getString("Title");

                title.setText(jsonObject_items.getString("Title"));
                // The JPY price is rounded half up to a whole number and kept as text, for example
                // "1299.5" becomes "1300". A non-numeric PriceJP throws NumberFormatException into
                // the outer catch.
                price_string = (int) Math.round(Float.parseFloat(jsonObject_items.getString("PriceJP"))) + "";

                str_unit_price = jsonObject_items.getString("PriceJP");

                url = jsonObject_items.getString("ItemUrl");

                item_price_jp = jsonObject_items.getString("PriceJP");
                item_price_tw = jsonObject_items.getString("PriceTW");

                OriginalPriceJP = jsonObject_items.getString("OriginalPriceJP");
                // These two keys are read from the top-level object, not from Item. Both are
                // required: if either is missing, getString throws and the whole page falls
                // through to the outer catch.
                eventDiscountedPrice = jsonObject.getString("eventDiscountedPrice");
                eventDiscountedPriceTw = jsonObject.getString("eventDiscountedPriceTw");

                str_price = jsonObject_items.getString("PriceTW");

                // Called only after all the price fields above have been assigned.
                getZeroCardInstallmentDataInfo();

                // For class "3", Seller is a nested object with name and id. For other classes it
                // is a plain string.
                if (jpCategoryClass.equals("3")) {
                    if (jsonObject_items.has("Seller")) {
                        JSONObject jsonObject_Seller = new JSONObject(jsonObject_items.getString("Seller"));
                        Seller = jsonObject_Seller.getString("name");
                        SellerId = jsonObject_Seller.getString("id");
                        seller.setText(Html.fromHtml("<u>" + SellerId + " - " + Seller + "</u>"));
                        checkLogin2();
                    }
                } else {
                    if (jsonObject_items.has("Seller")) {
                        Seller = jsonObject_items.getString("Seller");
                        seller.setText(Seller);
                        checkLogin2();
                    }
                }

                // A non-empty WatchListId marks the item as already tracked and shows the filled
                // heart.
                if (jsonObject_items.has("WatchListId") && jsonObject_items.getString("WatchListId").length() > 0) {
                    WatchListId = jsonObject_items.getString("WatchListId");
                    imv_track.setBackgroundResource(R.drawable.svg_heart_full);
                    is_track = true;
                }

                if (jsonObject_items.has("Description")) {
                    Description = jsonObject_items.getString("Description");
                }


                if (jsonObject_items.has("DescriptionUrl")) {
                    GoogleTarnUrl = jsonObject_items.getString("DescriptionUrl");
                }
                if (jsonObject_items.has("Href")) {
                    // Href is relative and is prefixed with the configured domain.
                    href = BaseConfig.getDomain() + jsonObject_items.getString("Href");
                }
                if (jsonObject_items.has("category")) {
                    more_category_id = jsonObject_items.getString("category");

                    if (jpCategoryClass.equals("3")) {
                        setMercariDetailChildrenData();
                    }
                }
                if (jsonObject_items.has("brandName")) {
                    // An empty brandName or a JSON null hides the brand row, the same as a missing
                    // key.
                    if (jsonObject_items.getString("brandName").length() > 0 && !jsonObject_items.getString("brandName").equals("null")) {
                        brand.setText(jsonObject_items.getString("brandName"));
                    } else {
                        relativeLayout6_brand.setVisibility(View.GONE);
                    }

                } else {
                    relativeLayout6_brand.setVisibility(View.GONE);
                }

                if (jsonObject_items.has("statusDescription"))
                    status.setText(jsonObject_items.getString("statusDescription"));

                if (jsonObject_items.has("needLocalTransportFee")) {
                    // Only the exact text "false" shows the free-domestic-shipping label. Any
                    // other value, "null" included, shows the buyer-pays label.
                    if (jsonObject_items.getString("needLocalTransportFee").equals("false")) {
                        TransportFee.setText("免日本運費");
                    } else {
                        TransportFee.setText("買方付運費");
                    }
                }

                if (jsonObject_items.has("shippingMethod"))
                    shippingMethod.setText(jsonObject_items.getString("shippingMethod"));

                if (jsonObject_items.has("hasTransportNumber")) {
                    if (jsonObject_items.getString("hasTransportNumber").equals("true")) {
                        transportNumber.setText("有");
                        transportNumber.setTextColor(getResources().getColor(R.color.text_color5));
                    } else {
                        transportNumber.setText("無");
                        transportNumber.setTextColor(getResources().getColor(R.color.red2));
                    }
                }

                if (jsonObject_items.has("SellOut")) {
                    if (jsonObject_items.getString("SellOut").equals("true")) {
                        relativeLayout7_hint.setVisibility(View.VISIBLE);
                        hint.setText("缺貨或已售完");
                        // total_num is the stock cap kept as text. "0" marks sold out, and "9999"
                        // stands for unlimited when no count is known.
                        total_num = "0";
                        num.setText("0");

                        if (jpCategoryClass.equals("3")) {
                            isAddCart = false;
                            tv_shopping_cart.setText(R.string.jp_shopping_cart);
                            imv_shopping_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
                        }
                    } else {
                        num.setText("1");
                        total_num = "9999";
                        relativeLayout7_hint.setVisibility(View.GONE);

                        if (jpCategoryClass.equals("3")) {
                            isAddCart = true;
                            tv_shopping_cart.setText(R.string.jp_select_addcart);
                            imv_shopping_cart.setBackgroundResource(R.drawable.cart_plus_light_1);
                        }
                    }
                } else {
                    num.setText("1");
                    total_num = "9999";
                    relativeLayout7_hint.setVisibility(View.GONE);

                    if (jpCategoryClass.equals("3")) {
                        isAddCart = true;
                        tv_shopping_cart.setText(R.string.jp_select_addcart);
                        imv_shopping_cart.setBackgroundResource(R.drawable.cart_plus_light_1);
                    }
                }

                if (jsonObject_items.has("ItemVariants")) {
                    try {
                        JSONArray ItemVariants = new JSONArray(jsonObject_items.getString("ItemVariants"));

                        for (int i = 0; i < ItemVariants.length(); i++) {
                            variantsId_List.add(ItemVariants.getJSONObject(i).getString("id"));
                            variantsName_List.add(ItemVariants.getJSONObject(i).getString("name"));
                            variantsQuantity_List.add(ItemVariants.getJSONObject(i).getString("quantity"));
                        }

                        // A single variant is selected automatically with no picker. With zero
                        // variants, variantId keeps its earlier value.
                        if (variantsId_List.size() == 1) {
                            variantId = variantsId_List.get(0);
                        } else if (variantsId_List.size() > 1) {
                            spec_tv.setText("請選擇");
                            variantId = "";
                            total_num = "9999";
                            // With several variants, the stock cap and amount reset until a
                            // variant is picked.
                            num.setText("1");

                            // These three lists run in parallel, and index 0 is the placeholder
                            // entry. Its id is "" and its quantity is "9999", so picking it clears
                            // variantId and restores the default stock cap instead of showing the
                            // sold-out hint.
                            List<String> temp_name = new ArrayList<>();
                            temp_name.add("請選擇");

                            List<String> temp_id = new ArrayList<>();
                            temp_id.add("");

                            List<String> temp_quantity = new ArrayList<>();
                            temp_quantity.add("9999");

                            // only variants that are still in stock can be picked
                            for (int i = 0; i < variantsId_List.size(); i++) {

                                // A variant is offered only when its quantity is not "null", empty
                                // or "0". If every variant is filtered out, the picker holds just
                                // the placeholder and its max value is 0.
                                if (!variantsQuantity_List.get(i).equals("null") && !variantsQuantity_List.get(i).equals("") && !variantsQuantity_List.get(i).equals("0")) {
                                    temp_name.add(variantsName_List.get(i));
                                    temp_id.add(variantsId_List.get(i));
                                    temp_quantity.add(variantsQuantity_List.get(i));
                                }
                            }

                            String[] datas = temp_name.toArray(new String[temp_name.size()]);

                            final Dialog d = new Dialog(this);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.number_picker_dialog);
                            // transparent dialog background
                            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final NumberPicker np = d.findViewById(R.id.numberPicker1);

                            np.setMinValue(0);

                            // The range is set to match datas before setDisplayedValues.
                            // NumberPicker throws IllegalArgumentException when the displayed
                            // array is shorter than max - min + 1.
                            np.setMaxValue(datas.length - 1);
                            // Wrapping is off, so the placeholder always stays at the top of the
                            // wheel.
                            np.setWrapSelectorWheel(false);
                            np.setDisplayedValues(datas);

                            RelativeLayout cancel_layout = d.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    d.dismiss();

                                }
                            });
                            RelativeLayout sure_layout = d.findViewById(R.id.sure_layout);
                            sure_layout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // The index comes from the picker, so all three temp lists
                                    // must stay the same length.
                                    if (temp_quantity.get(np.getValue()).equals("0")) {
                                        spec_tv.setText(temp_name.get(np.getValue()));
                                        variantId = temp_id.get(np.getValue());
                                        relativeLayout7_hint.setVisibility(View.VISIBLE);
                                        hint.setText("缺貨或已售完");
                                        total_num = "0";
                                        num.setText("0");
                                    } else {
                                        spec_tv.setText(temp_name.get(np.getValue()));
                                        variantId = temp_id.get(np.getValue());
                                        relativeLayout7_hint.setVisibility(View.GONE);
                                        // The chosen variant's quantity becomes the cap, and the
                                        // amount resets to 1.
                                        total_num = temp_quantity.get(np.getValue());
                                        num.setText("1");
                                    }

                                    // The spec text is cleared when the placeholder is chosen, so
                                    // no "種類:" line goes out for it.
                                    if (!temp_name.get(np.getValue()).equals("請選擇")) {
                                        spec = "種類:" + temp_name.get(np.getValue());
                                    } else {
                                        spec = "";
                                    }
                                    // Logs the chosen id, name and quantity at info level under
                                    // telnotor_debug.
                                    Log.i("telnotor_debug", "variantId :  " + temp_id.get(np.getValue()));
                                    Log.i("telnotor_debug", "temp_name :  " + temp_name.get(np.getValue()));
                                    Log.i("telnotor_debug", "temp_quantity :  " + temp_quantity.get(np.getValue()));
                                    d.dismiss();

                                }
                            });

                            // The picker dialog is built once per parse. Every tap on the spec row
                            // reopens the same dialog, so the previous choice is still selected.
                            relativeLayout_spec.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    d.show();
                                }
                            });

                            relativeLayout6_spec.setVisibility(View.VISIBLE);

                            // haveSpec becomes true only when more than one variant exists.
                            haveSpec = true;

                        }
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                    }
                }

                // Only classes other than "3" read Category. For classes other than "2", both
                // paths keep their earlier values.
                if (jsonObject.has("Category") && !jpCategoryClass.equals("3")) {
                    JSONObject jsonObject_category = new JSONObject(jsonObject.getString("Category"));

                    if (jpCategoryClass.equals("3")) {
                        categorypath = jsonObject_category.getString("name");
                        categoryidpath = jsonObject_category.getString("category");
                    } else if (jpCategoryClass.equals("2")) {
                        categorypath = jsonObject_category.getString("categorypath");
                        categoryidpath = jsonObject_category.getString("categoryidpath");
                    }

                    // This is a substring match on the whole id path string.
                    if (categoryidpath.contains("42417")) {
                        aluminum_ring = true;
                    }

                    if (jsonObject_category.has("path")) {

                        JSONArray mJSONArray_category = new JSONArray(jsonObject_category.getString("path"));

                        if (mJSONArray_category.length() > 0) {

                            // The last element of path is the leaf category, and its id and name
                            // are kept separately.
                            category_id_str = mJSONArray_category.getJSONObject(mJSONArray_category.length() - 1).getString("id");
                            category_name_str = mJSONArray_category.getJSONObject(mJSONArray_category.length() - 1).getString("name");

                            for (int i = 0; i < mJSONArray_category.length(); i++) {
                                category_id_List.add(mJSONArray_category.getJSONObject(i).getString("id"));
                                category_title_List.add(mJSONArray_category.getJSONObject(i).getString("name_zh_tw"));

                                // The managers and adapters are rebuilt on every pass. The ones
                                // built on the last pass stay attached and see the complete lists.
                                mGridLayoutManager_category = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
                                recyclerView_category.setLayoutManager(mGridLayoutManager_category);
                                recyclerAdapter_category = new RecyclerViewAdapter_Category();
                                recyclerView_category.setAdapter(recyclerAdapter_category);
                                recyclerView_category.setNestedScrollingEnabled(false);

                                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                                recyclerView_item_category.setLayoutManager(layoutManager);
                                recyclerAdapter_item_category = new RecyclerViewAdapter_right_Category(category_title_List, category_id_List);
                                recyclerView_item_category.setAdapter(recyclerAdapter_item_category);
                            }

                        }

                    }
                }


                initFunctionTab();

                // The main layout becomes visible only after the item fields are parsed. An
                // exception before this point leaves it hidden.
                relativeLayout.setVisibility(View.VISIBLE);

                // top_banner parsing is not wrapped locally; only the Glide load is. A malformed
                // banner object reaches the outer catch.
                if (jsonObject.has("top_banner")) {
                    JSONObject jsonObject_top_banner = new JSONObject(jsonObject.getString("top_banner"));

                    if (jsonObject_top_banner.has("img")) {
                        linearLayout0.setVisibility(View.VISIBLE);
                        try {
                            Glide.with(this).load(jsonObject_top_banner.getString("img")).error(R.drawable.icon_oops).fitCenter().into(top_image);
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "top_banner Exception " + e);
                        }
                    }

                    if (jsonObject_top_banner.has("event_page")) {

                        final String event_page = jsonObject_top_banner.getString("event_page");

                        if (event_page.length() > 0) {
                            linearLayout0.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_page);
                                    JpItemPageMercariActivity.this.startActivity(intent);
                                }
                            });
                        }
                    }
                }

                // The whole sub_banner block is wrapped, so a bad sub banner only skips itself.
                try {
                    if (jsonObject.has("sub_banner")) {
                        JSONObject jsonObject_sub_banner = new JSONObject(jsonObject.getString("sub_banner"));

                        if (jsonObject_sub_banner.has("img")) {
                            linearLayout1.setVisibility(View.VISIBLE);
                            Glide.with(this).load(jsonObject_sub_banner.getString("img")).error(R.drawable.icon_oops).fitCenter().into(sub_image);
                        }

                        if (jsonObject_sub_banner.has("event_url")) {

                            final String event_url = jsonObject_sub_banner.getString("event_url");

                            if (event_url.length() > 0) {
                                linearLayout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_url);
                                        JpItemPageMercariActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "sub_banner Exception " + e);
                }

                if (jsonObject.has("discountTagList")) {
                    try {
                        JSONArray mJSONArray = new JSONArray(jsonObject.getString("discountTagList"));

                        if (mJSONArray.length() > 0) {

                            // Only the first tag in discountTagList is shown. The link is attached
                            // only when eventUrl is non-empty and not "null".
                            final String eventUrl = mJSONArray.getJSONObject(0).getString("eventUrl");

                            order_wonprice_event0.setText(mJSONArray.getJSONObject(0).getString("title"));
                            order_wonprice_event0.setVisibility(View.VISIBLE);
                            relativeLayout5_event.setVisibility(View.VISIBLE);

                            if (eventUrl.length() > 0 && !eventUrl.equals("null")) {
                                order_wonprice_event0.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", eventUrl);
                                        JpItemPageMercariActivity.this.startActivity(intent);

                                    }
                                });
                            }

                        }

                    } catch (Exception e) {
                        Log.i("telnotor_debug", "discountTagList Exception " + e);
                    }

                }


                if (jsonObject.has("discount")) {
                    try {
                        JSONObject discount = new JSONObject(jsonObject.getString("discount"));

                        if (discount.has("discount_msg")) {
                            // When discount_msg is present, discount_event_link must be present
                            // too. A missing link throws into this block's catch, which also skips
                            // the service_msg part below.
                            final String event_url = discount.getString("discount_event_link");

                            relativeLayout5_event.setVisibility(View.VISIBLE);

                            if (discount.getString("discount_msg").length() > 0) {

                                order_wonprice_event.setVisibility(View.VISIBLE);
                                order_wonprice_event.setText(discount.getString("discount_msg"));

                                if (event_url.length() > 0 && !event_url.equals("null")) {
                                    order_wonprice_event.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", event_url);
                                            JpItemPageMercariActivity.this.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }

                        if (discount.has("service_msg")) {

                            final String event_url = discount.getString("service_event_link");

                            relativeLayout5_event.setVisibility(View.VISIBLE);

                            if (discount.getString("service_msg").length() > 0) {

                                order_wonprice_event2.setVisibility(View.VISIBLE);
                                order_wonprice_event2.setText(discount.getString("service_msg"));

                                // Unlike discount_msg, the service link is attached without
                                // checking for an empty or "null" value.
                                order_wonprice_event2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_url);
                                        JpItemPageMercariActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "discount Exception " + e);
                    }
                }

                if (jsonObject.has("cooperationSeller")) {
                    try {
                        JSONObject cooperationSeller = new JSONObject(jsonObject.getString("cooperationSeller"));

                        if (cooperationSeller.has("discountPercent")) {
                            is_cooperation_seller = true;

                            // The container is cleared first, so parsing again does not stack
                            // duplicate tags.
                            linearLayout4_event.removeAllViews();
                            // The tag row is shown only when discountPercent is present.
                            linearLayout4_event.setVisibility(View.VISIBLE);
                            ImageView imageView = new ImageView(this);
                            // The sizes are in dp converted to px. At density 2.0, 55 x 18 dp
                            // becomes 110 x 36 px.
                            LinearLayout.LayoutParams imageView_params = new LinearLayout.LayoutParams((int) (55 * getResources().getDisplayMetrics().density), (int) (18 * getResources().getDisplayMetrics().density));
                            imageView.setLayoutParams(imageView_params);
                            imageView.setBackgroundResource(R.drawable.tag_exclusive_s);
                            linearLayout4_event.addView(imageView);

                            TextView textView = new TextView(this);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            param.setMargins(10, 0, 0, 0); // 向左位移10px
                            textView.setLayoutParams(param);
                            // The percent text is placed between two string resources and is not
                            // parsed.
                            textView.setText(getString(R.string.mercari_tag_1) + cooperationSeller.getString("discountPercent") + getString(R.string.mercari_tag_2));
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setBackgroundColor(getResources().getColor(R.color.red19));
                            // Padding here is in raw px, not dp.
                            textView.setPadding(10, 5, 10, 5);
                            textView.setTextSize(11);
                            Drawable drawable = this.getResources().getDrawable(R.drawable.svg_tag_white);
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // must be set first. These bounds give a 26 x 27 px icon.
                            drawable.setBounds(1, 1, 27, 28);
                            textView.setCompoundDrawables(drawable, null, null, null);
                            textView.setCompoundDrawablePadding(8);
                            linearLayout4_event.addView(textView);
                        }


                        if (cooperationSeller.has("maxDiscount")) {
                            try {
                                // A "null" or decimal value throws here and is caught locally,
                                // which only hides the note. A value of 0 or less also hides it.
                                int maxDiscount = Integer.valueOf(cooperationSeller.getString("maxDiscount"));
                                if (maxDiscount > 0) {
                                    mercari_maxDiscount_tv.setVisibility(View.VISIBLE);
                                    // maxDiscount is formatted with mDecimalFormat before display.
                                    mercari_maxDiscount_tv.setText("※優惠賣家商品以日幣原價5%現折。(最高折抵￥" + mDecimalFormat.format(maxDiscount) + "日幣)");
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "maxDiscount Exception : " + e);
                            }
                        }

                    } catch (Exception e) {
                        Log.i("telnotor_debug", "cooperationSeller Exception " + e);
                    }

                }

                // This runs after the discount and cooperation-seller blocks have been parsed.
                showPriceDetail();

                // The text "false" means there is no link; any other value is used as the link.
                if (jsonObject.has("doubleElevenLink") && !jsonObject.getString("doubleElevenLink").equals("false")) {

                    final String event_url = jsonObject.getString("doubleElevenLink");

                    relativeLayout5_event.setVisibility(View.VISIBLE);
                    order_wonprice_event3.setVisibility(View.VISIBLE);
                    order_wonprice_event3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", event_url);
                            JpItemPageMercariActivity.this.startActivity(intent);
                        }
                    });
                }

                if (jsonObject.has("paymentList")) {
                    try {
                        // One try covers all payment methods. A malformed entry skips every method
                        // after it.
                        JSONObject paymentList = new JSONObject(jsonObject.getString("paymentList"));
                        relativeLayout6_hint.setVisibility(View.VISIBLE);

                        if (paymentList.has("account")) {
                            JSONObject account = new JSONObject(paymentList.getString("account"));

                            if (account.getString("use").equals("true")) {
                                pay_account.setText(account.getString("text"));
                                pay_account.setPaintFlags(pay_account.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                pay_account.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(JpItemPageMercariActivity.this, AccountNewBankActivity.class);
                                            JpItemPageMercariActivity.this.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }

                        if (paymentList.has("zero_card")) {

                            JSONObject zero_card = new JSONObject(paymentList.getString("zero_card"));

                            if (zero_card.getString("use").equals("true")) {
                                pay_zero_card.setText(zero_card.getString("text"));

                                pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                final String tag_url;
                                // A link is kept as it is only when it contains "http:". Anything
                                // else, an "https:" link included, gets the domain prepended.
                                if (zero_card.getString("link").contains("http:"))
                                    tag_url = zero_card.getString("link");
                                else
                                    tag_url = BaseConfig.getDomain() + zero_card.getString("link");

                                // The resolved zero-card link is also kept in zingala_url.
                                zingala_url = tag_url;

                                pay_zero_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        JpItemPageMercariActivity.this.startActivity(intent);
                                    }
                                });
                            } else {
                                // The installment row is hidden only when zero_card exists and use
                                // is not "true". If the key is absent, the row is left as it is.
                                installment_ly.setVisibility(View.GONE);
                            }
                        }

                        if (paymentList.has("ecTransport")) {
                            JSONObject ecTransport = new JSONObject(paymentList.getString("ecTransport"));

                            if (ecTransport.getString("use").equals("true")) {
                                pay_ecTransport.setText(ecTransport.getString("text"));

                                pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                pay_ecTransport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(JpItemPageMercariActivity.this, AccountNewBankActivity.class);
                                            JpItemPageMercariActivity.this.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }

                        if (paymentList.has("aftee")) {
                            JSONObject aftee = new JSONObject(paymentList.getString("aftee"));

                            if (aftee.getString("use").equals("true")) {
                                pay_aftee.setText(aftee.getString("text"));

                                pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                final String tag_url;
                                if (aftee.getString("link").contains("http:"))
                                    tag_url = aftee.getString("link");
                                else
                                    tag_url = BaseConfig.getDomain() + aftee.getString("link");

                                pay_aftee.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);

                                        JpItemPageMercariActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The volume and sea notices share relativeLayout7_5, so either one shows it.
                if (jsonObject.has("isVolumeItem") && jsonObject.getString("isVolumeItem").equals("true")) {
                    relativeLayout7_5.setVisibility(View.VISIBLE);
                    notice_volume.setVisibility(View.VISIBLE);
                }

                // Only the exact text "false" for useMercariSea shows the sea notice.
                if (jsonObject.has("useMercariSea") && jsonObject.getString("useMercariSea").equals("false")) {
                    relativeLayout7_5.setVisibility(View.VISIBLE);
                    notice_sea.setVisibility(View.VISIBLE);
                }

                // Here TransportFee is a link, and it is opened by an external app with
                // ACTION_VIEW. If no app handles the URI, startActivity throws
                // ActivityNotFoundException.
                if (jsonObject_items.has("TransportFee") && jsonObject_items.getString("TransportFee").length() > 0 && !jsonObject_items.getString("TransportFee").equals("null")) {
                    final String url = jsonObject_items.getString("TransportFee");
                    btn_transport_fee.setVisibility(View.VISIBLE);
                    btn_transport_fee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                }

                try {
                    // shopId is set only when Seller is an object that has shopId. Otherwise the
                    // exception is swallowed and shopId keeps its earlier value.
                    shopId = jsonObject_items.getJSONObject("Seller").getString("shopId");
                } catch (Exception e) {

                }

                // shopId must not be null here. A null reaches the outer catch and opens
                // RepairActivity.
                if (shopId.length() > 0) {
                    rate.setText("Mercari Shop");
                    evaluate_good.setVisibility(View.GONE);
                    evaluate_normal.setVisibility(View.GONE);
                    evaluate_bad.setVisibility(View.GONE);
                    evaluate_good_imv.setVisibility(View.GONE);
                    evaluate_normal_imv.setVisibility(View.GONE);
                    evaluate_bad_imv.setVisibility(View.GONE);
                } else {
                    if (jsonObject_items.has("shopReviewRatio")) {
                        String shopReviewRatio = jsonObject_items.getString("shopReviewRatio");
                        rate.setText(Html.fromHtml("<u>" + shopReviewRatio + "%</u>"));
                        // Once shopReviewRatio is present, the three count keys are required. A
                        // JSON null count is shown as 0.
                        if (jsonObject_items.getString("shopReviewLike").equals("null")) {
                            evaluate_good.setText("好(0)");
                        } else {
                            evaluate_good.setText("好(" + jsonObject_items.getString("shopReviewLike") + ")");
                        }
                        if (jsonObject_items.getString("shopReviewNormal").equals("null")) {
                            evaluate_normal.setText("普通(0)");
                        } else {
                            evaluate_normal.setText("普通(" + jsonObject_items.getString("shopReviewNormal") + ")");
                        }

                        if (jsonObject_items.getString("shopReviewUnlike").equals("null")) {
                            evaluate_bad.setText("差(0)");
                        } else {
                            evaluate_bad.setText("差(" + jsonObject_items.getString("shopReviewUnlike") + ")");
                        }
                    }

                    // The review views are shown for non-shop sellers even when shopReviewRatio is
                    // absent.
                    evaluate_good.setVisibility(View.VISIBLE);
                    evaluate_normal.setVisibility(View.VISIBLE);
                    evaluate_bad.setVisibility(View.VISIBLE);
                    evaluate_good_imv.setVisibility(View.VISIBLE);
                    evaluate_normal_imv.setVisibility(View.VISIBLE);
                    evaluate_bad_imv.setVisibility(View.VISIBLE);
                }

                if (jsonObject.has("mercariBlock")) {
                    try {
                        JSONObject mercariBlock = new JSONObject(jsonObject.getString("mercariBlock"));
                        // A non-empty sellerID that is not "null" replaces the track and cart
                        // actions with the block layout. banned_item is set to "false" to record
                        // this.
                        if (mercariBlock.getString("sellerID").length() > 0 && !mercariBlock.getString("sellerID").equals("null")) {
                            layout_track.setVisibility(View.GONE);
                            layout_shopping_cart.setVisibility(View.GONE);
                            layout_add_cart.setVisibility(View.GONE);
                            layout_block.setVisibility(View.VISIBLE);
                            // "false" matches the value the banned_item block stores for a banned
                            // item.
                            banned_item = "false";
                        } else {
                            layout_track.setVisibility(View.VISIBLE);
                            layout_shopping_cart.setVisibility(View.VISIBLE);
                            layout_add_cart.setVisibility(View.VISIBLE);
                            layout_block.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {

                    }
                }

                // This block runs after mercariBlock, so a banned item hides the track and cart
                // actions even when mercariBlock has just shown them. It also replaces the block
                // text with the server's error_message.
                if (jsonObject.has("banned_item")) {
                    try {
                        JSONObject banned_item_jsonObject = new JSONObject(jsonObject.getString("banned_item"));
                        if (banned_item_jsonObject.getString("use").equals("false")) {
                            layout_track.setVisibility(View.GONE);
                            layout_shopping_cart.setVisibility(View.GONE);
                            layout_add_cart.setVisibility(View.GONE);
                            layout_block.setVisibility(View.VISIBLE);
                            // banned_item takes the server's use value, which is always "false"
                            // here.
                            banned_item = banned_item_jsonObject.getString("use");
                            layout_block_tv.setText(banned_item_jsonObject.getString("error_message"));
                        }
                    } catch (Exception e) {

                    }
                }

            } else {

                // A response with no Item key shows the same no-item dialog. Closing it finishes
                // the activity.
                final Dialog alertDialog = new Dialog(this);
                alertDialog.setContentView(R.layout.bid_preview_dialog_last);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                TextView content = alertDialog.findViewById(R.id.bid_alert3);

                content.setText(this.getString(R.string.item_no_item));
                (alertDialog.findViewById(R.id.bid_alert4)).setVisibility(View.GONE);
                (alertDialog.findViewById(R.id.if_tick)).setVisibility(View.GONE);
                RelativeLayout last = alertDialog.findViewById(R.id.know_layout);
                last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
            }

        } catch (Exception e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
            // progressDialog is dismissed here only on failure.
            progressDialog.dismiss();
            Intent intent = new Intent(JpItemPageMercariActivity.this, RepairActivity.class);
            startActivity(intent);
        }
    }

}
