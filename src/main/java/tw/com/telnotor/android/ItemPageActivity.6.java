package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;

public class ItemPageActivity extends FragmentActivity {

    private TelnotorDialog progressDialog;
    private int CountDown30;

    private String Description, EndTime, EndTime2, zingala_url, contactHour;
    private String shoppingItemCode_string;
    private String id, item_id, item_condition, AuctionItemUrl, price_string, TaxinPrice_string;
    private String bid_currentprice, bid_item_id, bid_item_title, bid_quantity, bid_mintobid,
            bid_seller_rating, bid_seller_rating_p, bid_seller_rating_n, bid_bidorbuy, bid_isoffer,
            bid_isautoext, bid_isstore, bid_endtime, bid_title_encode, bid_image1, bid_seller_id = "";
    private String categoryidpath, categorypath, CategoryID = "", shipmentToken = "", prevent_token;
    private String shipment_PostageSetId = "", shipment_ItemWeight = "", shipment_SellerId = "";
    private String SellerId = "", encodeId = "", Forbidden_String, Confirm_String, Shipping_String;
    private String GoogleTarnUrl, AnsweredQAndANum = "0", isAdult = "0", block_list_id;
    private String Bca_Watchlist_source, Bca_Watchlist_Memo;

    private Boolean isMyBookmarkSeller, isMyBlacklistSeller, unableToAbandon;
    private Boolean has_Bidorbuy, IsShoppingCartEnabled;
    private Boolean Forbidden, Unallowed, Shipping, Confirm;
    private Boolean is_track, is_compare;

    private CountDownTimer cdt;

    private NestedScrollView nestedScrollView;

    final DecimalFormat mDecimalFormat;

    private TextView title, price, buy, bid, condition, location, jp_fee, action_seller, quantity,
            initprice, start, end, auction_id, auto_extension, early_closing, seller, send, to_end,
            layout_bid_tv;
    private TextView pay_account, pay_zero_card, pay_ecTransport, pay_aftee;
    private TextView tw_price, tw_buy;
    private TextView item_new;
    private TextView rating;
    private TextView coupon_count, coupon_link;
    private TextView allowed;
    private TextView bidder;
    private TextView taxrate, taxrate_tv2;
    private TextView warning;
    private TextView my_status;
    private TextView evaluation_good_tv, evaluation_bad_tv;
    private TextView float_banner_tv, float_banner_date_tv, discount_alert_hint;
    private AppCompatButton btn_collect, btn_block, btn_q_send, btn_cancel_bid, btn_offer_enabled,
            btn_no_auto_extension;
    private EditText item_qna_et;
    private LinearLayout linearLayout0, linearLayout1, linearLayout4_event,
            linearLayout4_event2, linearLayout5_event;
    private RelativeLayout banner_layout, relativeLayout5, relativeLayout6, relativeLayout6_1,
            relativeLayout6_2, relativeLayout_coupon, relativeLayout6_hint, relativeLayout6_3;
    private RelativeLayout relativeLayout, relativeLayout22, relativeLayout23, relativeLayout24;
    private RelativeLayout blacklistSeller_layout, layout_bid;
    private FrameLayout frameLayout2;
    private ImageView float_banner_imv, float_close_imv, top_image, sub_image, imv_track, imv_compare,
            space_line6_1;
    private List<String> img_List;
    private List<String> img_alt_List;
    private List<String> category_title_List;
    private List<String> category_id_List;

    private boolean float_show;

    private void parseItemJson(String item_info) {
        String imgNum;
        try {
            JSONObject obj = new JSONObject(item_info);
            if (obj.has("Result")) {
                String Result = obj.getString("Result");
                JSONObject myResult = new JSONObject(Result);
                try {
                    String imgs_str = myResult.getString("Img");
                    JSONObject imgs = new JSONObject(imgs_str);
                    Iterator<String> imgKeys = imgs.keys();
                    while (imgKeys.hasNext()) {
                        imgNum = imgKeys.next();
                        img_List.add(imgs.getString(imgNum));
                        img_alt_List.add("");
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                    img_List.add("2131231094");
                    e.printStackTrace();
                }
                try {
                    if (myResult.has("Imgs_alt")) {
                        String imgs_alt_str = myResult.getString("Imgs_alt");
                        JSONArray imgs_alt = new JSONArray(imgs_alt_str);
                        for (int i = 0; i < imgs_alt.length(); i++) {
                            img_alt_List.set(i, imgs_alt.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "Imgs_alt JSONException :  " + e);
                    e.printStackTrace();
                }
                initImgView();

                title.setText(myResult.getString("Title"));
                price.setText(" " + mDecimalFormat.format(
                        Double.valueOf(myResult.getString("Price"))));
                price_string = "" + Math.round(Float.parseFloat(myResult.getString("Price")));
                if (myResult.has("TaxinPrice")) {
                    TaxinPrice_string = " " + Math.round(
                            Float.parseFloat(myResult.getString("TaxinPrice")));
                } else {
                    TaxinPrice_string = "";
                }
                if (myResult.has("ShoppingItemCode")) {
                    shoppingItemCode_string = myResult.getString("ShoppingItemCode");
                } else {
                    shoppingItemCode_string = "";
                }
                tw_price.setText(" " + mDecimalFormat.format(
                        Double.valueOf(myResult.getString("PriceTw"))));
                if (myResult.has("Bidorbuy")) {
                    buy.setText(" " + mDecimalFormat.format(
                            Double.valueOf(myResult.getString("Bidorbuy"))));
                } else {
                    buy.setText(" " + getString(R.string.hyphen) + " ");
                    relativeLayout6.setVisibility(View.GONE);
                }
                if (myResult.getString("BidorbuyTw").equals("-1")) {
                    tw_buy.setText(" " + getString(R.string.hyphen) + " ");
                } else {
                    tw_buy.setText(" " + mDecimalFormat.format(
                            Double.valueOf(myResult.getString("BidorbuyTw"))));
                }
                if (myResult.has("Bids")) {
                    bid.setText(" " + myResult.getString("Bids"));
                    bid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            Intent intent = new Intent(ItemPageActivity.this,
                                    ItemWebviewActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain()
                                    + "/yahoojp/auctions/bid_history.php?aID=" + item_id);
                            startActivity(intent);
                        }
                    });
                }

                if (myResult.has("IsAdult")) {
                    if (myResult.getString("IsAdult").equals("true")) {
                        isAdult = "1";
                    } else {
                        isAdult = "0";
                    }
                }
                if (myResult.has("AnsweredQAndANum")) {
                    AnsweredQAndANum = myResult.getString("AnsweredQAndANum");
                }


                if (myResult.has("GoogleTarnUrl")) {
                    GoogleTarnUrl = myResult.getString("GoogleTarnUrl");

                }
                if (myResult.has("EndTime")) {
                    EndTime = myResult.getString("EndTime");

                }
                if (myResult.has("EndTime2")) {
                    EndTime2 = myResult.getString("EndTime2");

                }
                if (myResult.has("IsOffer")) {
                    if (myResult.getString("IsOffer").equals("true")) {
                        relativeLayout6_2.setVisibility(View.VISIBLE);
                        btn_offer_enabled.setVisibility(View.VISIBLE);
                    }
                }
                if (myResult.has("ConditionString")) {
                    condition.setText(myResult.getString("ConditionString"));
                }

                final String total_millis = myResult.getString("TimeLeftCnt");
                try {
                    if (!total_millis.contains("-")) {
                        long MILLIS_TOTAL = Long.parseLong(total_millis) * 1000;
                        cdt = new CountDownTimer(MILLIS_TOTAL, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                                millisUntilFinished = millisUntilFinished - TimeUnit.DAYS.toMillis(
                                        days);
                                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                                millisUntilFinished =
                                        millisUntilFinished - TimeUnit.HOURS.toMillis(hours);
                                long minutes =
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                                millisUntilFinished =
                                        millisUntilFinished - TimeUnit.MINUTES.toMillis(minutes);
                                long second =
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                                to_end.setText(
                                        " " + days + getString(R.string.item_day) + "+" + hours + ":"
                                                + minutes + ":" + second);

                                // Near the end, reload the whole page after 30 ticks
                                if (Integer.valueOf(total_millis) <= 300) {
                                    CountDown30++;
                                    if (CountDown30 >= 30) {
                                        clearData();
                                        initData();
                                        getDataInfo();
                                        getLikeInfo();
                                        getSellerInfo();
                                        setHistoryRecyclerView();
                                        nestedScrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                nestedScrollView.scrollTo(0, relativeLayout.getTop());
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                to_end.setText(getString(R.string.item_has_end));
                                clearData();
                                initData();
                                getDataInfo();
                                getLikeInfo();
                                getSellerInfo();
                                setHistoryRecyclerView();
                                nestedScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nestedScrollView.scrollTo(0, relativeLayout.getTop());
                                    }
                                });
                            }
                        }.start();
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "CountDownTimer Exception : " + e);
                }
                if (myResult.has("TaxRate")) {
                    Log.i("telnotor_debug", "TaxRate :  " + myResult.getString("TaxRate"));
                    if (myResult.getString("TaxRate").equals("0")) {
                        if (myResult.has("IsStore")) {
                            if (myResult.getString("IsStore").equals("1")) {
                                taxrate.setText(getString(R.string.item_tax_other));
                                taxrate_tv2.setVisibility(View.GONE);
                            } else {
                                try {
                                    String Seller = myResult.getString("Seller");
                                    JSONObject myResult1 = new JSONObject(Seller);
                                    String Rating = myResult1.getString("Rating");
                                    JSONObject myResult2 = new JSONObject(Rating);
                                    if (myResult2.getString("IsSuspended").equals("true")
                                            || myResult2.getString("IsDeleted").equals("true")) {
                                        taxrate.setText("賣家帳號已停止或刪除，請進入原始頁面查看");
                                        taxrate_tv2.setVisibility(View.GONE);
                                    } else {
                                        taxrate.setText(getString(R.string.item_tax_no));
                                        taxrate_tv2.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            taxrate.setText(getString(R.string.item_tax_no));
                            taxrate_tv2.setVisibility(View.GONE);
                        }
                    } else {
                        if (myResult.getString("TaxRate").isEmpty()) {
                            taxrate.setText(getString(R.string.item_tax_other));
                             taxrate_tv2.setVisibility(View.GONE);
                        } else {
                            float tax = Float.valueOf(myResult.getString("TaxinPrice")) - Float.valueOf(myResult.getString("Price"));
                            if (myResult.has("TaxAmount")) {
                                taxrate.setText(
                                        myResult.getString("TaxAmount") + getString(R.string.item_taxrate2));
                            } else {
                                taxrate.setText(tax + getString(R.string.item_taxrate2));
                            }
                            taxrate_tv2.setVisibility(View.GONE);
                        }

                    }
                }
                location.setText(" " + myResult.getString("Location"));
                location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        Intent intent = new Intent(ItemPageActivity.this,
                                ItemWebviewActivity.class);
                        intent.putExtra("url", BaseConfig.getDomain()
                                + "/yahoojp/auctions/jp_map.php?name=" + location.getText());
                        startActivity(intent);
                    }
                });
                if (myResult.has("ChargeForShippingMsg")) {
                    if (myResult.getString("ChargeForShippingMsg").length() == 22) {
                        jp_fee.setText(" " + getString(R.string.item_shipping_fee));
                    } else {
                        if (myResult.getString("ChargeForShippingMsg").contains("樂淘獨家")) {

                            action_seller.setVisibility(View.VISIBLE);
                            action_seller.setText(myResult.getString("ChargeForShippingMsg"));
                            jp_fee.setText(" " + myResult.getString("ChargeForShippingMsg"));
                            jp_fee.setTextColor(getResources().getColor(R.color.white));
                            jp_fee.setBackgroundColor(getResources().getColor(R.color.event_color11));
                        } else {
                            jp_fee.setText(" " + myResult.getString("ChargeForShippingMsg"));
                        }


                    }
                }
                quantity.setText(" " + myResult.getString("Quantity"));
                initprice.setText(" " + Math.round(Float.parseFloat(myResult.getString("Initprice")))
                        + getString(R.string.category_nt_dollar_jp));
                start.setText(" " + myResult.getString("StartTime1"));
                end.setText(" " + myResult.getString("EndTime1"));
                auction_id.setText(" " + myResult.getString("AuctionID"));

                if (myResult.has("IsAutomaticExtension")) {
                    if (myResult.getString("IsAutomaticExtension").equals(
                            getString(R.string.item_true_json))) {
                        auto_extension.setText(" " + getString(R.string.item_true));
                    } else {
                        auto_extension.setText(" " + getString(R.string.item_false));
                        relativeLayout6_2.setVisibility(View.VISIBLE);
                        btn_no_auto_extension.setVisibility(View.VISIBLE);
                    }
                }
                if (myResult.has("IsEarlyClosing")) {
                    if (myResult.getString("IsEarlyClosing").equals(
                            getString(R.string.item_true_json))) {
                        early_closing.setText(" " + getString(R.string.item_true));
                    } else {
                        early_closing.setText(" " + getString(R.string.item_false));
                    }
                }

                if (myResult.has("Description")) {
                    Description = myResult.getString("Description");

                }

                if (myResult.has("IsShoppingCartEnabled")) {
                    try {
                        if (myResult.has("Bidorbuy")) {
                            has_Bidorbuy = true;
                        }

                        if (myResult.getString("IsShoppingCartEnabled").equals("true")
                                && has_Bidorbuy) {
                            IsShoppingCartEnabled = true;
                            layout_bid_tv.setText(getString(R.string.item_ishopping_cart));
                            relativeLayout5.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "IsShoppingCartEnabled Exception : " + e);
                    }
                }
                isMyBookmarkSeller = Boolean.valueOf(myResult.getString("isMyBookmarkSeller"));
                if (isMyBookmarkSeller) {
                    btn_collect.setBackgroundResource(R.drawable.textview_border18);
                    btn_collect.setText("已收藏此賣家");
                    btn_collect.setTextColor(getResources().getColor(R.color.q_gray2));
                } else {
                    btn_collect.setBackgroundResource(R.drawable.textview_border17);
                    btn_collect.setText(R.string.item_collect);
                    btn_collect.setTextColor(getResources().getColor(R.color.white));
                }
                isMyBlacklistSeller = Boolean.valueOf(myResult.getString("isMyBlacklistSeller"));
                if (isMyBlacklistSeller) {
                    btn_block.setBackgroundResource(R.drawable.textview_border18);
                    btn_block.setText("已加入黑名單");
                    btn_block.setTextColor(getResources().getColor(R.color.q_gray2));
                    blacklistSeller_layout.setVisibility(View.VISIBLE);
                    layout_bid_tv.setText(getString(R.string.item_bid));
                    layout_bid_tv.setTextColor(getResources().getColor(R.color.white));
                    layout_bid.setBackgroundResource(R.color.q_gray35);
                    layout_bid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            final Dialog dialog1 = new Dialog(ItemPageActivity.this);
                            dialog1.setContentView(R.layout.dialog_exclamation_confirm);
                            dialog1.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            dialog1.show();

                            TextView error_msg = dialog1.findViewById(R.id.error_msg);
                            error_msg.setText("此賣家已被你設為黑名單，請先解除封鎖再出價");

                            TextView sure = dialog1.findViewById(R.id.sure);
                            sure.setText("解除封鎖");
                            RelativeLayout sure_layout = dialog1.findViewById(R.id.sure_layout);
                            sure_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View p1) {
                                    dialog1.dismiss();
                                    deleBlackList();
                                }
                            });
                            RelativeLayout close_rv = dialog1.findViewById(R.id.close_rv);
                            close_rv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View p1) {
                                    dialog1.dismiss();
                                }
                            });
                        }
                    });
                    try {
                        String myBlackSeller = myResult.getString("myBlackSeller");
                        JSONObject myBlackSeller_obj = new JSONObject(myBlackSeller);
                        block_list_id = myBlackSeller_obj.getString("list_id");
                    } catch (JSONException e) {
                        block_list_id = "";
                    }
                } else {
                    btn_block.setBackgroundResource(R.drawable.textview_border17);
                    btn_block.setText(R.string.item_block2);
                    btn_block.setTextColor(getResources().getColor(R.color.white));
                    blacklistSeller_layout.setVisibility(View.GONE);
                    layout_bid.setBackgroundResource(R.color.red4);
                    block_list_id = "";
                }

                if (myResult.has("AuctionItemUrl")) {
                    AuctionItemUrl = myResult.getString("AuctionItemUrl");
                }

                CategoryID = myResult.getString("CategoryID");

                getLikeInfo();

                bid_currentprice = myResult.getString("Price");
                bid_item_title = myResult.getString("Title");
                bid_item_id = myResult.getString("AuctionID");
                bid_mintobid = myResult.getString("MinToBid");
                if (myResult.has("IsOffer")) {
                    bid_isoffer = myResult.getString("IsOffer");
                }
                bid_quantity = myResult.getString("Quantity");

                if (myResult.has("IsAutomaticExtension")) {
                    bid_isautoext = myResult.getString("IsAutomaticExtension");
                }
                if (myResult.has("Title_encode")) {
                    bid_title_encode = myResult.getString("Title_encode");
                } else {
                    bid_title_encode = "";
                }
                categoryidpath = myResult.getString("CategoryIdPath");
                categorypath = myResult.getString("CategoryPath");
                if (myResult.has("IsStore")) {
                    Log.i("telnotor_debug", "IsStore :  " + myResult.getString("IsStore"));
                    if (myResult.getString("IsStore").equals("1")) {
                        bid_isstore = "1";
                    } else {
                        bid_isstore = "0";
                    }
                } else {
                    bid_isstore = "0";
                }

                if (myResult.has("EndTime")) {
                    bid_endtime = myResult.getString("EndTime");
                } else {
                    bid_endtime = "0";
                }

                if (myResult.has("Bidorbuy")) {
                    bid_bidorbuy = myResult.getString("Bidorbuy");
                    has_Bidorbuy = true;
                } else {
                    bid_bidorbuy = "0";
                }

                if (img_List.size() > 0) {
                    bid_image1 = img_List.get(0);
                }

                setCookieHistory();

                if (myResult.has("Status")) {
                    if (!myResult.getString("Status").equals("open")) {
                        if (myResult.getString("Status").equals("closed")) {
                            layout_bid_tv.setText(getString(R.string.item_closed));
                            layout_bid_tv.setTextColor(getResources().getColor(R.color.white));
                            layout_bid.setBackgroundResource(R.color.q_gray35);
                            layout_bid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View p1) {
                                }
                            });
                            try {
                                item_qna_et = (EditText) findViewById(R.id.item_qna_et);
                                btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
                                item_qna_et.setHint(getString(R.string.item_q_hint7));
                                btn_q_send.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "Exception :  " + e);
                            }
                        } else if (myResult.getString("Status").equals("cancelled")) {
                            layout_bid_tv.setText(getString(R.string.item_cancelled));
                            layout_bid_tv.setTextColor(getResources().getColor(R.color.white));
                            layout_bid.setBackgroundResource(R.color.q_gray35);
                            layout_bid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View p1) {
                                }
                            });
                            try {
                                item_qna_et = (EditText) findViewById(R.id.item_qna_et);
                                btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
                                item_qna_et.setHint(getString(R.string.item_q_hint7));
                                btn_q_send.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "Exception :  " + e);
                            }
                        }
                    }
                } else {
                    layout_bid_tv.setText(getString(R.string.item_closed));
                    layout_bid_tv.setTextColor(getResources().getColor(R.color.white));
                    layout_bid.setBackgroundResource(R.color.q_gray35);
                    layout_bid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                        }
                    });
                    try {
                        item_qna_et = (EditText) findViewById(R.id.item_qna_et);
                        btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
                        item_qna_et.setHint(getString(R.string.item_q_hint7));
                        btn_q_send.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "Exception :  " + e);
                    }
                }

                if (myResult.has("Bca")) {
                    String Bca = myResult.getString("Bca");
                    if (!Bca.equals("false")) {
                        JSONObject myBca = new JSONObject(Bca);
                        if (myBca.has("Watchlist")) {
                            String Watchlist = (myBca.getString("Watchlist"));
                            JSONObject myWatchlist = new JSONObject(Watchlist);
                            if (myWatchlist.has("bca_id")) {
                                if (myWatchlist.getString("bca_id").equals("null")) {
                                    imv_track.setBackgroundResource(R.drawable.svg_heart);
                                    is_track = false;
                                } else {
                                    imv_track.setBackgroundResource(R.drawable.svg_heart_full_red);
                                    is_track = true;
                                }
                            }
                            if (myWatchlist.has("source")) {
                                Bca_Watchlist_source = (myWatchlist.getString("source"));
                            }
                            if (myWatchlist.has("Memo")) {
                                if (!myWatchlist.getString("Memo").equals("null")) {
                                    Bca_Watchlist_Memo = (myWatchlist.getString("Memo"));
                                }
                            }
                        }
                        if (myBca.has("Won")) {
                            String Won = myBca.getString("Won");
                            JSONObject myWon = new JSONObject(Won);
                            if (myWon.has("Msg")) {
                                relativeLayout6_1.setVisibility(View.VISIBLE);
                                my_status.setText(myWon.getString("Msg"));
                                btn_cancel_bid.setVisibility(View.INVISIBLE);
                                RelativeLayout.LayoutParams layoutParams =
                                        (RelativeLayout.LayoutParams) my_status.getLayoutParams();
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                my_status.setLayoutParams(layoutParams);
                            }
                        }
                        if (myBca.has("Active")) {
                            Unallowed = false;
                            String Active = myBca.getString("Active");
                            JSONObject myActive = new JSONObject(Active);

                            if (myActive.has("Msg")) {
                                if (myActive.getString("Msg").equals(getString(R.string.item_my_status1))) {
                                    relativeLayout6_1.setVisibility(View.VISIBLE);
                                    my_status.setText(myActive.getString("Msg"));
                                    btn_cancel_bid.setVisibility(View.INVISIBLE);
                                    RelativeLayout.LayoutParams layoutParams =
                                            (RelativeLayout.LayoutParams) my_status.getLayoutParams();
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    my_status.setLayoutParams(layoutParams);
                                } else {
                                    if (myActive.getString("Msg").equals(getString(R.string.item_my_status2))) {
                                        relativeLayout6_1.setVisibility(View.VISIBLE);
                                        my_status.setText(
                                                myActive.getString("Msg") + getString(R.string.item_my_status_hint1) + myActive.getString(
                                                        "MaxBid") + getString(R.string.item_my_status_hint2));
                                        btn_cancel_bid.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View p1) {
                                                final Dialog dialog1 = new Dialog(ItemPageActivity.this);
                                                dialog1.setContentView(R.layout.bid_cancel_dialog);
                                                dialog1.getWindow().setBackgroundDrawable(
                                                        new ColorDrawable(Color.TRANSPARENT));
                                                dialog1.show();
                                                RelativeLayout back_layout =
                                                        dialog1.findViewById(R.id.back_layout);
                                                back_layout.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View p1) {
                                                                dialog1.dismiss();
                                                            }
                                                        });
                                                RelativeLayout cancel_layout =
                                                        dialog1.findViewById(R.id.cancel_layout);
                                                cancel_layout.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View p1) {
                                                                dialog1.dismiss();
                                                                setCancelBidData(item_id);
                                                            }
                                                        });
                                            }
                                        });
                                    } else if (myActive.getString("Msg").equals(getString(R.string.item_my_status3))) {
                                        relativeLayout6_1.setVisibility(View.VISIBLE);
                                        my_status.setText(myActive.getString("Msg"));
                                        btn_cancel_bid.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View p1) {
                                                final Dialog dialog1 = new Dialog(ItemPageActivity.this);
                                                dialog1.setContentView(R.layout.bid_cancel_dialog);
                                                dialog1.getWindow().setBackgroundDrawable(
                                                        new ColorDrawable(Color.TRANSPARENT));
                                                dialog1.show();
                                                RelativeLayout back_layout =
                                                        dialog1.findViewById(R.id.back_layout);
                                                back_layout.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View p1) {
                                                                dialog1.dismiss();
                                                            }
                                                        });
                                                RelativeLayout cancel_layout =
                                                        dialog1.findViewById(R.id.cancel_layout);
                                                cancel_layout.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View p1) {
                                                                dialog1.dismiss();
                                                                setCancelBidData(item_id);
                                                            }
                                                        });
                                            }
                                        });
                                    }

                                }
                            }
                        } else {
                            Unallowed = true;
                        }
                        try {
                            if (myBca.has("Compare")) {
                                String Compare = (myBca.getString("Compare"));
                                JSONObject myCompare = new JSONObject(Compare);
                                if (myCompare.has("sn")) {
                                    if (myCompare.getString("sn").equals("null")) {
                                        imv_compare.setBackgroundResource(R.drawable.svg_clone);
                                        is_compare = false;
                                    } else {
                                        imv_compare.setBackgroundResource(R.drawable.svg_clone_full_red);
                                        is_compare = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "Compare Exception : " + e);
                        }
                    }
                }
                if (myResult.has("ItemStatus")) {
                    String ItemStatus = myResult.getString("ItemStatus");
                    JSONObject myItemStatus = new JSONObject(ItemStatus);
                    item_condition = myItemStatus.getString("Condition");
                    if (myItemStatus.getString("Condition").contains(
                            getString(R.string.item_used_json))) {
                        item_new.setText(" " + getString(R.string.item_used));
                    } else {
                        item_new.setText(" " + getString(R.string.item_new));
                    }
                }
                String AucUserId, DisplayName, StoreName;
                String Seller = myResult.getString("Seller");
                JSONObject myResult1 = new JSONObject(Seller);
                if (myResult1.has("AucUserId")) {
                    AucUserId = myResult1.getString("AucUserId");
                    bid_seller_id = AucUserId;
                } else {
                    AucUserId = "";
                }
                if (myResult1.has("DisplayName")) {
                    DisplayName = myResult1.getString("DisplayName");
                } else {
                    DisplayName = "";
                }
                if (myResult1.has("StoreName")) {
                    StoreName = myResult1.getString("StoreName");
                } else {
                    StoreName = "";
                }
                if (!StoreName.equals("[]") && StoreName.length() > 0) {
                    seller.setText(" " + StoreName);
                } else {
                    if (DisplayName.length() > 0) {
                        seller.setText(" " + DisplayName);
                    } else {
                        seller.setText(" " + AucUserId);
                    }
                }
                if (myResult1.has("AucUserId")) {
                    SellerId = myResult1.getString("AucUserId");

                }
                if (myResult1.has("ShoppingSellerId")) {
                    shipment_SellerId = myResult1.getString("ShoppingSellerId");
                }
                if (myResult1.has("encodeId")) {
                    encodeId = myResult1.getString("encodeId");
                }
                getSellerInfo();
                String Rating = myResult1.getString("Rating");
                JSONObject myResult2 = new JSONObject(Rating);
                rating.setText(" " + Float.valueOf(myResult2.getString("Rate"))
                        + getString(R.string.item_percentage));
                final String finalAucUserId = AucUserId;
                rating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        Intent intent = new Intent(ItemPageActivity.this,
                                ItemWebviewActivity.class);
                        intent.putExtra("url", "https://auctions.yahoo.co.jp/jp/show/rating?auc_user_id="
                                + finalAucUserId);
                        startActivity(intent);
                    }
                });
                if (obj.has("shipmentToken")) {
                    shipmentToken = obj.getString("shipmentToken");
                }
                if (myResult.has("ShippingList")) {
                    String ShippingList = myResult.getString("ShippingList");
                    JSONArray myShippingList = new JSONArray(ShippingList);
                    String all = "";
                    for (int i = 0; i < myShippingList.length(); i++) {
                        if (myShippingList.getJSONObject(i).getString("Name").length() > 0) {
                            if (i > 0) {
                                all += ("\n");
                            }
                            all += myShippingList.getJSONObject(i).getString("Name");
                        }
                        if (!myShippingList.getJSONObject(i).getString("SinglePrice").equals("0")) {
                            all += " " + myShippingList.getJSONObject(i).getString("SinglePrice")
                                    + getString(R.string.category_nt_dollar_jp);
                            try {
                                if (Integer.valueOf(myShippingList.getJSONObject(i).getString("SinglePrice")
                                ) >= 5000 && Unallowed) {
                                    Shipping = true;
                                    Shipping_String = getString(R.string.forbidden_transfee);
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "SinglePrice Exception :  " + e);
                            }
                        }
                        String ShipArrangeList = myShippingList.getJSONObject(i).getString(
                                "LongDistanceShipping");
                        JSONArray myShipArrangeList = new JSONArray(ShipArrangeList);
                        for (int j = 0; j < myShipArrangeList.length(); j++) {
                            if (!myShipArrangeList.getJSONObject(j).getString("Price").equals("0")) {
                                all += ("\n") + myShipArrangeList.getJSONObject(j).getString("Name")
                                        + " " + myShipArrangeList.getJSONObject(j).getString(
                                        "Price") + getString(R.string.category_nt_dollar_jp);
                            }
                        }

                    }
                    send.setText(all);
                }
                if (myResult.has("Shipping")) {
                    String Shipping_str = myResult.getString("Shipping");
                    JSONObject myShipping = new JSONObject(Shipping_str);
                    if (myShipping.has("Method")) {
                        try {
                            String Method = myShipping.getString("Method");
                            JSONObject myMethod = new JSONObject(Method);
                            if (!myMethod.getString("SinglePrice").equals("0")) {
                                if ((Integer.valueOf(myMethod.getString("SinglePrice"))
                                ) >= 5000 && Unallowed) {
                                    Shipping = true;
                                    Shipping_String = getString(R.string.forbidden_transfee);
                                }
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "SinglePrice Exception :  " + e);
                        }
                    }
                    getShipmentInfo("getItemShipments");
                } else {
                    if (myResult.has("ShoppingItem")) {
                        String ShoppingItem = myResult.getString("ShoppingItem");
                        JSONObject myShoppingItem = new JSONObject(ShoppingItem);
                        if (myShoppingItem.has("PostageSetId")) {
                            shipment_PostageSetId = myShoppingItem.getString("PostageSetId");
                        }
                        if (myShoppingItem.has("ItemWeight")) {
                            shipment_ItemWeight = myShoppingItem.getString("ItemWeight");
                        }
                        getShipmentInfo("getShoppingInfoShipments");
                    } else {
                        getShipmentInfo("getCommonShipments");
                    }
                }
                if (myResult.has("ItemReturnable")) {
                    String ItemReturnable = myResult.getString("ItemReturnable");
                    JSONObject myItemReturnable = new JSONObject(ItemReturnable);
                    if (myItemReturnable.has("Allowed")) {
                        if (myItemReturnable.getString("Allowed").equals(
                                getString(R.string.item_true_json))) {
                            allowed.setText(" " + getString(R.string.item_true));
                        } else {
                            allowed.setText(" " + getString(R.string.item_false));
                        }
                    } else {
                        allowed.setText(getString(R.string.hyphen));
                    }
                }
                try {
                    String HighestBidders = "";
                    if (myResult.has("HighestBidders")) {
                        HighestBidders = myResult.getString("HighestBidders");
                    } else {
                        HighestBidders = "";
                    }
                    JSONObject myHighestBidders = new JSONObject(HighestBidders);
                    String Bidding_attributes = myHighestBidders.getString("@attributes");
                    JSONObject myBidding_attributes = new JSONObject(Bidding_attributes);
                    String totalHighestBidders = myBidding_attributes.getString(
                            "totalHighestBidders");
                    Iterator<String> HighestBiddersKeys = myHighestBidders.keys();
                    while (HighestBiddersKeys.hasNext()) {
                        String nextType = HighestBiddersKeys.next();
                        if (nextType.equals("Bidder")) {
                            // Several top bidders come as an array, a single one as an object
                            if ((Integer.valueOf(totalHighestBidders)) > 1) {
                                String Bidder = myHighestBidders.getString(nextType);
                                JSONArray myBidder = new JSONArray(Bidder);
                                bidder.setText(" " + myBidder.getJSONObject(0).getString("Id"));
                            } else {
                                String Bidder = myHighestBidders.getString(nextType);
                                JSONObject myBidder = new JSONObject(Bidder);
                                bidder.setText(" " + myBidder.getString("Id"));
                            }

                        }
                    }
                } catch (Exception e) {
                }
                String Warning = myResult.getString("Warning");
                JSONObject myWarning = new JSONObject(Warning);
                String H1 = myWarning.getString("H1");
                JSONObject myH1 = new JSONObject(H1);
                String Hl = myH1.getString("String");
                if (myH1.has("Forbidden")) {
                    if (myH1.getString("Forbidden").equals("true")) {
                        Forbidden = true;
                        Forbidden_String = (myH1.getString("String"));
                    } else if (myH1.getString("Forbidden").equals("false")) {
                        Forbidden = false;
                        Forbidden_String = "";
                    }
                    Log.i("telnotor_debug", "Forbidden :  " + Forbidden);
                }
                try {
                    if (myH1.has("Confirm")) {
                        if (myH1.getString("Confirm").equals("true")) {
                            Confirm = true;
                            Confirm_String = (myH1.getString("String"));
                        } else {
                            Confirm = false;
                        }
                        Log.i("telnotor_debug", "Confirm :  " + Confirm);
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "Confirm Exception : " + e);
                }


                String H2 = myWarning.getString("H2");
                JSONObject myH2 = new JSONObject(H2);
                contactHour = myH2.getString("contactHour");
                String ItemNote = (myH2.getString("ItemNote"));
                ItemNote = ItemNote.replace(",", "\n");
                ItemNote = ItemNote.replace("[", "");
                ItemNote = ItemNote.replace("\"", "");
                ItemNote = ItemNote.replace("]", "");
                if (!myH2.getString("LocationAlarmMsg").equals("null")) {
                    ItemNote += ("\n" + myH2.getString("LocationAlarmMsg"));
                }
                if (!myH2.getString("LocationOverseasMsg").equals("null")) {
                    ItemNote += ("\n" + myH2.getString("LocationOverseasMsg"));
                }
                if (!myH2.getString("bundleNGMsg").equals("null")) {
                    ItemNote += ("\n" + myH2.getString("bundleNGMsg"));
                }
                if (!myH2.getString("SellerRatingAlarmMsg").equals("null")) {
                    ItemNote += ("\n" + myH2.getString("SellerRatingAlarmMsg"));
                }
                warning.setText(Html.fromHtml(Hl + ("\n") + ItemNote));
                warning.setMovementMethod(LinkMovementMethod.getInstance());

                bid_seller_rating = myResult2.getString("Rate");
                bid_seller_rating_p = myResult2.getString("TotalGoodRating");
                bid_seller_rating_n = myResult2.getString("TotalBadRating");
                try {
                    evaluation_good_tv.setText(getString(R.string.item_evaluation1) + mDecimalFormat.format(
                            Double.valueOf(myResult2.getString("TotalGoodRating")))
                            + getString(R.string.item_qna2));
                    evaluation_bad_tv.setText(getString(R.string.item_evaluation2) + mDecimalFormat.format(
                            Double.valueOf(myResult2.getString("TotalBadRating")))
                            + getString(R.string.item_qna2));
                } catch (Exception e) {
                    Log.i("telnotor_debug", "evaluation_tv Exception " + e);
                }

                if (obj.has("top_banner")) {
                    String top_banner_str = obj.getString("top_banner");
                    JSONObject top_banner_obj = new JSONObject(top_banner_str);
                    if (top_banner_obj.has("img")) {
                        linearLayout0.setVisibility(View.VISIBLE);
                        try {
                            Glide.with(this).load(top_banner_obj.getString("img"))
                                    .error(R.drawable.icon_oops).fitCenter().into(top_image);
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "top_banner Exception " + e);
                        }
                    }
                    if (top_banner_obj.has("event_page")) {
                        final String event_page = top_banner_obj.getString("event_page");
                        if (event_page.length() > 0) {
                            linearLayout0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemPageActivity.this,
                                            ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_page);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                if (obj.has("sub_banner")) {
                    String sub_banner_str = obj.getString("sub_banner");
                    JSONObject sub_banner_obj = new JSONObject(sub_banner_str);
                    if (sub_banner_obj.has("img")) {
                        if (sub_banner_obj.getString("img").length() > 0) {
                            linearLayout1.setVisibility(View.VISIBLE);
                            try {
                                if (!sub_banner_obj.getString("img").equals("null")) {
                                    Glide.with(this).load(sub_banner_obj.getString("img"))
                                            .error(R.drawable.icon_oops).fitCenter().into(sub_image);
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "sub_banner Exception " + e);
                            }
                        }
                    }
                    if (sub_banner_obj.has("event_url")) {
                        final String event_url = sub_banner_obj.getString("event_url");
                        if (event_url.length() > 0) {
                            linearLayout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemPageActivity.this,
                                            ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_url);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                if (obj.has("get_reward_ticket_event")) {
                    String get_reward_ticket_event_str = obj.getString("get_reward_ticket_event");
                    JSONObject get_reward_ticket_event_obj = new JSONObject(
                            get_reward_ticket_event_str);
                    // The floating banner is shown at most once per day
                    if (float_show) {
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "TELNOTOR", Context.MODE_PRIVATE);
                        String DATE = sharedPreferences.getString("DATE", "");
                        if (!DATE.equals(BaseConfig.getDate())) {
                            banner_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    float_close_imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            banner_layout.setVisibility(View.GONE);
                            float_show = false;
                            SharedPreferences sharedPreferences = getSharedPreferences("TELNOTOR",
                                    Context.MODE_PRIVATE);
                            sharedPreferences.edit().putString("DATE", BaseConfig.getDate()).apply();
                        }
                    });
                    if (get_reward_ticket_event_obj.has("event_img")) {
                        try {
                            Glide.with(this).load(get_reward_ticket_event_obj.getString(
                                    "event_img")).error(R.drawable.icon_oops).fitCenter().into(
                                    float_banner_imv);
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "top_banner Exception " + e);
                        }
                    }
                    if (get_reward_ticket_event_obj.has("event_url")) {
                        final String event_page = get_reward_ticket_event_obj.getString(
                                "event_url");
                        if (event_page.length() > 0) {
                            float_banner_imv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemPageActivity.this,
                                            ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_page);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    if (get_reward_ticket_event_obj.has("event_reward")) {
                        String event_reward = get_reward_ticket_event_obj.getString("event_reward");
                        if (event_reward.length() > 0) {
                            float_banner_tv.setText(event_reward + getString(
                                    R.string.category_nt_dollar));
                        } else {
                            float_banner_tv.setVisibility(View.GONE);
                        }
                    }
                    if (get_reward_ticket_event_obj.has("event_expired")) {
                        String event_expired = "優惠至\n" + get_reward_ticket_event_obj.getString(
                                "event_expired") + "止";
                        if (event_expired.length() > 0) {
                            float_banner_date_tv.setText(event_expired);
                        } else {
                            float_banner_date_tv.setVisibility(View.GONE);
                        }
                    }
                }

                if (myResult.has("Category")) {
                    try {
                        String Category = myResult.getString("Category");
                        JSONObject myCategory = new JSONObject(Category);
                        Iterator<String> CategoryKeys = myCategory.keys();
                        String CategoryNum;
                        while (CategoryKeys.hasNext()) {
                            CategoryNum = CategoryKeys.next();
                            if (!CategoryNum.equals("0")) {
                                category_title_List.add(myCategory.getString(CategoryNum));
                                category_id_List.add(CategoryNum);
                            }
                        }
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                        e.printStackTrace();
                    }
                    if (category_title_List.size() > 0) {
                        setCategoryRecyclerView();
                    }
                }
                if (obj.has("get_coupon_ticket")) {
                    try {
                        String get_coupon_ticket_str = obj.getString("get_coupon_ticket");
                        JSONObject get_coupon_ticket_obj = new JSONObject(get_coupon_ticket_str);
                        if (get_coupon_ticket_obj.has("check")) {
                            if (get_coupon_ticket_obj.getString("check").equals("1")) {
                                relativeLayout_coupon.setVisibility(View.VISIBLE);
                                coupon_count.setText(get_coupon_ticket_obj.getString("num"));
                                coupon_link.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemPageActivity.this,
                                                ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", BaseConfig.getDomain()
                                                + "/events/tw/20200603_DailyCheckIn/index.php");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        relativeLayout_coupon.setVisibility(View.GONE);
                        Log.i("telnotor_debug", "get_coupon_ticket Exception :  " + e);
                        e.printStackTrace();
                    }
                }
                if (myResult.has("stakeholder")) {
                    try {
                        String stakeholder = myResult.getString("stakeholder");
                        JSONObject stakeholder_json = new JSONObject(stakeholder);
                        String discount_tag = stakeholder_json.getString("discount_tag");
                        JSONArray discount_tag_json = new JSONArray(discount_tag);
                        linearLayout4_event.removeAllViews();
                        linearLayout4_event2.removeAllViews();
                        linearLayout4_event.setVisibility(View.VISIBLE);
                        final ImageView imageView = new ImageView(this);
                        float density = getResources().getDisplayMetrics().density;
                        float logo_height = density * 18;
                        LinearLayout.LayoutParams imageView_params = new LinearLayout.LayoutParams(
                                -2, (int) logo_height);
                        imageView.setLayoutParams(imageView_params);
                        linearLayout4_event.addView(imageView);
                        Glide.with(this).load(
                                "https://images.example/yahoojp/index/exclusive_cooperation/tag_exclusive_s.png")
                                .fitCenter().into(imageView);

                        final TextView textView = new TextView(this);
                        LinearLayout.LayoutParams lineraLayout_params = new LinearLayout.LayoutParams(
                                -2, -2);
                        lineraLayout_params.setMargins(10, 0, 0, 0);
                        textView.setLayoutParams(lineraLayout_params);
                        textView.setText("滿額回饋200日幣");
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setBackgroundColor(getResources().getColor(R.color.red12));
                        textView.setPadding(5, 0, 5, 0);
                        textView.setTextSize(12);
                        linearLayout4_event.addView(textView);

                        // The first two tags go on the first row, the rest on the second
                        for (int c = 0; c < discount_tag_json.length(); c++) {
                            if (c > 1) {
                                final TextView textView1 = new TextView(this);
                                LinearLayout.LayoutParams lineraLayout_params1 = new LinearLayout.LayoutParams(
                                        -2, -2);
                                lineraLayout_params1.setMargins(0, 0, 10, 0);
                                textView1.setLayoutParams(lineraLayout_params1);
                                textView1.setText(discount_tag_json.getString(c));
                                textView1.setTextColor(getResources().getColor(R.color.white));
                                textView1.setBackgroundColor(getResources().getColor(
                                        R.color.event_color11));
                                textView1.setPadding(10, 0, 10, 0);
                                textView1.setTextSize(12);
                                linearLayout4_event2.addView(textView1);
                                linearLayout4_event2.setVisibility(View.VISIBLE);
                            } else {
                                final TextView textView1 = new TextView(this);
                                LinearLayout.LayoutParams lineraLayout_params1 = new LinearLayout.LayoutParams(
                                        -2, -2);
                                lineraLayout_params1.setMargins(10, 0, 0, 0);
                                textView1.setLayoutParams(lineraLayout_params1);
                                textView1.setText(discount_tag_json.getString(c));
                                textView1.setTextColor(getResources().getColor(R.color.white));
                                textView1.setBackgroundColor(getResources().getColor(
                                        R.color.event_color11));
                                textView1.setPadding(10, 0, 10, 0);
                                textView1.setTextSize(12);
                                linearLayout4_event.addView(textView1);
                            }

                        }
                        if (myResult.has("SellerAlert")) {
                            String SellerAlert = myResult.getString("SellerAlert");
                            final TextView textView1 = new TextView(this);
                            LinearLayout.LayoutParams lineraLayout_params1 = new LinearLayout.LayoutParams(
                                    -2, -2);
                            lineraLayout_params1.setMargins(10, 0, 0, 0);
                            textView1.setLayoutParams(lineraLayout_params1);
                            textView1.setText(SellerAlert);
                            textView1.setTextColor(getResources().getColor(R.color.red));
                            textView1.setTextSize(12);
                            linearLayout4_event.addView(textView1);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "stakeholder JSONException :  " + e);
                        e.printStackTrace();
                    }
                }
                if (obj.has("fishing_coupon_tag")) {
                    try {
                        String fishing_coupon_tag = obj.getString("fishing_coupon_tag");
                        JSONObject fishing_coupon_tag_json = new JSONObject(fishing_coupon_tag);

                        linearLayout5_event.removeAllViews();
                        linearLayout5_event.setVisibility(View.VISIBLE);
                        final TextView textView = new TextView(this);
                        LinearLayout.LayoutParams lineraLayout_params2 = new LinearLayout.LayoutParams(
                                -2, -2);
                        lineraLayout_params2.setMargins(0, 0, 0, 0);
                        textView.setLayoutParams(lineraLayout_params2);
                        textView.setText(fishing_coupon_tag_json.getString("tagTitle"));
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setBackgroundColor(getResources().getColor(R.color.red2));
                        textView.setPadding(10, 0, 10, 0);
                        textView.setTextSize(12);
                        final String url = fishing_coupon_tag_json.getString("tagUrl");
                        linearLayout5_event.addView(textView);
                        linearLayout5_event.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View p1) {
                                Intent intent = new Intent(ItemPageActivity.this,
                                        ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain() + url);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                        linearLayout5_event.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
                if (obj.has("paymentList")) {

                    try {
                        String paymentList = obj.getString("paymentList");
                        JSONObject paymentList_obj = new JSONObject(paymentList);
                        relativeLayout6_hint.setVisibility(View.VISIBLE);
                        if (paymentList_obj.has("account")) {
                            String account = paymentList_obj.getString("account");
                            JSONObject account_obj = new JSONObject(account);
                            if (account_obj.getString("use").equals("true")) {
                                pay_account.setText(account_obj.getString("text"));
                                pay_account.setPaintFlags(pay_account.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                pay_account.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(ItemPageActivity.this,
                                                    AccountNewBankActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                        if (paymentList_obj.has("zero_card")) {
                            String zero_card = paymentList_obj.getString("zero_card");
                            JSONObject zero_card_obj = new JSONObject(zero_card);
                            if (zero_card_obj.getString("use").equals("true")) {
                                pay_zero_card.setText(zero_card_obj.getString("text"));
                                pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                if (zero_card_obj.getString("link").contains("http:")) {
                                    zingala_url = zero_card_obj.getString("link");
                                } else {
                                    zingala_url = BaseConfig.getDomain()
                                            + zero_card_obj.getString("link");
                                }
                                final String tag_url = zingala_url;
                                pay_zero_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemPageActivity.this,
                                                ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        if (paymentList_obj.has("ecTransport")) {
                            String ecTransport = paymentList_obj.getString("ecTransport");
                            JSONObject ecTransport_obj = new JSONObject(ecTransport);
                            if (ecTransport_obj.getString("use").equals("true")) {
                                pay_ecTransport.setText(ecTransport_obj.getString("text"));
                                pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                pay_ecTransport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(ItemPageActivity.this,
                                                    AccountNewBankActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                        if (paymentList_obj.has("aftee")) {
                            String aftee = paymentList_obj.getString("aftee");
                            JSONObject aftee_obj = new JSONObject(aftee);
                            if (aftee_obj.getString("use").equals("true")) {
                                pay_aftee.setText(aftee_obj.getString("text"));
                                pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                String tag_url = "";
                                if (aftee_obj.getString("link").contains("http:")) {
                                    tag_url = aftee_obj.getString("link");
                                } else {
                                    tag_url = BaseConfig.getDomain()
                                            + aftee_obj.getString("link");
                                }
                                final String finalTag_url = tag_url;
                                pay_aftee.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemPageActivity.this,
                                                ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", finalTag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (myResult.has("discount_alert")) {
                        if (myResult.getString("discount_alert").length() > 0) {
                            relativeLayout6_3.setVisibility(View.VISIBLE);
                            discount_alert_hint.setVisibility(View.VISIBLE);
                            discount_alert_hint.setText(myResult.getString("discount_alert"));
                        }
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "discount_alert Exception " + e);
                }
                initFunctionTab();
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                try {
                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                    if (obj.has("error_msg")) {
                        bid_alert3.setText(obj.getString("error_msg"));
                    } else {
                        bid_alert3.setText(getString(R.string.item_no_item));
                    }
                    TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                    bid_alert4.setVisibility(View.GONE);
                    ImageView if_tick = dialog.findViewById(R.id.if_tick);
                    if_tick.setVisibility(View.GONE);
                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            ShipmentActivity.reload_arr = true;
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception e) {

                }
            }
            if (obj.has("unableToAbandon")) {
                try {
                    String Result = obj.getString("Result");
                    JSONObject myResult = new JSONObject(Result);
                    if (obj.getString("unableToAbandon").equals("true") && myResult.getString(
                            "Status").equals("open") && !isMyBlacklistSeller) {
                        unableToAbandon = true;
                        frameLayout2.setVisibility(View.VISIBLE);
                        layout_bid_tv.setText(getString(R.string.hint_update2));
                        layout_bid_tv.setTypeface(Typeface.DEFAULT_BOLD);
                        layout_bid.setBackgroundResource(R.color.red4);
                        final Resources resources = getResources();
                        int marginBottom = 0, marginTop = 0, marginSides = 0;
                        marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                resources.getDisplayMetrics());
                        marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                95, resources.getDisplayMetrics());
                        marginSides = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                20, resources.getDisplayMetrics());
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, space_line6_1.getId());
                        layoutParams.setMargins(marginSides, marginTop, marginSides, marginBottom);
                        relativeLayout22.setLayoutParams(layoutParams);
                        relativeLayout23.setLayoutParams(layoutParams);
                        relativeLayout24.setLayoutParams(layoutParams);
                    } else {
                        unableToAbandon = false;
                        frameLayout2.setVisibility(View.GONE);
                        final Resources resources = getResources();
                        int marginBottom = 0, marginTop = 0, marginSides = 0;
                        marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                resources.getDisplayMetrics());
                        marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                65, resources.getDisplayMetrics());
                        marginSides = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                20, resources.getDisplayMetrics());
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, space_line6_1.getId());
                        layoutParams.setMargins(marginSides, marginTop, marginSides, marginBottom);
                        relativeLayout22.setLayoutParams(layoutParams);
                        relativeLayout23.setLayoutParams(layoutParams);
                        relativeLayout24.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "Exception :  " + e);
                }
            }
            if (obj.has("prevent_token")) {
                prevent_token = obj.getString("prevent_token");
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            startActivity(new Intent(this, RepairActivity.class));
        }
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.i("telnotor_debug", "urlSpan :  " + urlSpan.getURL());
                if (urlSpan.getURL().contains("atm/esunbank/transfer.php")) {
                    Intent intent = new Intent(ItemPageActivity.this,
                            AccountNewBankActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ItemPageActivity.this,
                            ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", urlSpan.getURL());
                    startActivity(intent);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String htmlSpan) {
        Spanned spannedHtml =
                Html.fromHtml(htmlSpan.replaceAll("href=\"", "href=\"" + BaseConfig.getDomain()));
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls =
                clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

}
