package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Screen that lists category search results. Each row's values are kept as strings in parallel
 * lists that share one index per item.
 */
public class CategorySearchActivity extends AppCompatActivity {


    private RelativeLayout relativeLayout2;

    /**
     * Every list below must hold an entry for every adapter position. A shorter list throws
     * IndexOutOfBoundsException when that row is bound.
     */
    private List<String> title_List;
    private List<String> img_List;
    private List<String> item_id_List;
    private List<String> is_offer_List;
    private List<String> price_List;
    private List<String> tw_price_List;
    private List<String> buy_List;
    private List<String> tw_buy_List;
    private List<String> bid_List;
    private List<String> is_store_List;
    private List<String> is_tran_List;
    private List<String> new_List;
    private List<String> now_List;
    private List<String> to_end_List;

    /**
     * When this is 2, discount tags after the first go to a second row, linearLayout4_seller2.
     * Otherwise that row is never touched.
     */
    private int grid;

    private List<String> stakeholder_List;
    private List<String> bidPrice_List;
    private List<String> isBlackListSeller_List;
    private List<String> seller_List;
    private List<String> fishing_coupon_tag_List;

    /**
     * Sent as "id" in both the add and delete watchlist payloads.
     */
    private String id;

    /**
     * Static, so the domain is read once, when the class is initialised, not on each request.
     */
    private static String WATCHLISTAPIS_UPDATE_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    /**
     * Shared by the add and delete requests. getParams reads it when Volley builds the body, not
     * when the request is created.
     */
    private String watchlist_data;

    /**
     * Formats every price, buy-now and bid value shown in a row.
     */
    final DecimalFormat mDecimalFormat;


    // RecyclerViewAdapter
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        /**
         * These shadow the activity's lists of the same name. Binding reads title and image from
         * these copies, and every other field from the activity's lists.
         */
        private List<String> title_List;
        private List<String> img_List;


        /**
         * Holders are recycled, so every view that one branch changes must be set again in the
         * other branch. Otherwise the previous row's state shows through.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.title.setText(title_List.get(position));
            // A non-numeric price is swallowed here, so the view keeps whatever text it already
            // had.
            try {
                holder.price.setText(mDecimalFormat.format(Double.parseDouble(price_List.get(position))));
                holder.tw_price.setText(mDecimalFormat.format(Double.parseDouble(tw_price_List.get(position))));
            } catch (Exception e) {
            }

            try {
                // An empty value and "0" both mean no buy-now price: show a hyphen and hide the
                // block.
                if (buy_List.get(position).length() == 0) {
                    holder.buy.setText(getString(R.string.hyphen));
                    holder.relativeLayout2.setVisibility(View.GONE);
                } else {
                    if (buy_List.get(position).equals("0")) {
                        holder.buy.setText(getString(R.string.hyphen));
                        holder.relativeLayout2.setVisibility(View.GONE);
                    } else {
                        holder.buy.setText(mDecimalFormat.format(Double.parseDouble(buy_List.get(position))));
                        holder.relativeLayout2.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
            try {
                // "0" or empty hides the local-currency buy-now block. A parse failure leaves the
                // block as it was.
                if (tw_buy_List.get(position).equals("0")) {
                    holder.relativeLayout2_1.setVisibility(View.GONE);
                } else {
                    if (tw_buy_List.get(position).length() == 0) {
                        holder.relativeLayout2_1.setVisibility(View.GONE);
                    } else {
                        holder.tw_buy.setText(mDecimalFormat.format(Double.parseDouble(tw_buy_List.get(position))));
                        holder.relativeLayout2_1.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }


            holder.bid.setText(bid_List.get(position));
            holder.to_end.setText(to_end_List.get(position));


            // icon_oops is shown when the image fails to load.
            Glide.with(CategorySearchActivity.this).load(img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

            if (!new_List.get(position).equals("1")) {
                holder.now_icon.setVisibility(View.GONE);
            } else {
                holder.now_icon.setVisibility(View.VISIBLE);
            }
            if (!now_List.get(position).equals("1")) {
                holder.new_icon.setVisibility(View.GONE);
            } else {
                holder.new_icon.setVisibility(View.VISIBLE);
            }
            if (!is_store_List.get(position).equals("1")) {
                holder.store_icon.setVisibility(View.GONE);
            } else {
                holder.store_icon.setVisibility(View.VISIBLE);
            }
            if (!is_offer_List.get(position).equals("1")) {
                holder.offer_icon.setVisibility(View.GONE);
            } else {
                holder.offer_icon.setVisibility(View.VISIBLE);
            }
            // Only the exact string "0" hides the user's own bid. Any other value is parsed as a
            // number.
            if (!bidPrice_List.get(position).equals("0")) {
                holder.relativeLayout3_my.setVisibility(View.VISIBLE);
                holder.my.setText(mDecimalFormat.format(Double.parseDouble(bidPrice_List.get(position))));
            } else {
                holder.relativeLayout3_my.setVisibility(View.GONE);
            }

            // This background is the watch state. The tran click handler reads it back to choose
            // between adding and deleting.
            if (is_tran_List.get(position).equals("1")) {
                holder.tran.setBackgroundResource(R.drawable.btn_like_pressed);
            } else {
                holder.tran.setBackgroundResource(R.drawable.btn_like_n);
            }

            // The flag is the string "true", not "1" like the other flags. Blacklisted sellers get
            // a confirmation dialog before the item page opens.
            if (isBlackListSeller_List.get(position).equals("true")) {
                holder.relativeLayout_blackListSeller.setVisibility(View.VISIBLE);
                holder.relayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(CategorySearchActivity.this);
                        dialog.setContentView(R.layout.dialog_exclamation_confirm);
                        // A transparent window background leaves only the layout's own shape
                        // visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();

                        RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(CategorySearchActivity.this, ItemPageActivity.class);
                                // position is captured when the row is bound. The listener is
                                // replaced on every bind, so it matches the row it belongs to.
                                it.putExtra("item_id", item_id_List.get(position));
                                startActivity(it);
                                dialog.dismiss();
                            }
                        });

                        RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                        close_rv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            } else {
                holder.relativeLayout_blackListSeller.setVisibility(View.GONE);
                holder.relayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(CategorySearchActivity.this, ItemPageActivity.class);
                        it.putExtra("item_id", item_id_List.get(position));
                        startActivity(it);
                    }
                });
            }

            holder.tran.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Compares constant states because each getDrawable call returns a new
                    // Drawable instance. If the background is neither drawable, the click does
                    // nothing.
                    if (holder.tran.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_like_n).getConstantState())) {


                        // Only adding needs a login check. Removing goes straight to the
                        // confirmation dialog.
                        if (checkLogin()) {

                            final TelnotorDialog progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                            progressDialog.show();

                            // Cleared first so a failed JSON build sends an empty payload rather
                            // than the previous click's data.
                            watchlist_data = "";
                            try {

                                JSONObject object = new JSONObject();
                                object.put("id", id);
                                // The add payload sends itemID as a single string plus sellerID.
                                // The delete payload sends itemID as an array.
                                object.put("itemID", item_id_List.get(position));
                                object.put("sellerID", seller_List.get(position));
                                watchlist_data = object.toString();

                            } catch (Exception e) {
                                Log.i("telnotor_debug", "object Exception :  " + e);
                            }


                            // Request a string response from the provided URL.
                            StringRequest stringPostRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            Log.i("telnotor_debug", "response add :  " + response);


                                            try {
                                                JSONObject jObject = new JSONObject(response);
                                                // The "data" and "error" values are themselves JSON
                                                // text, so they are parsed a second time. Only code
                                                // "200" changes the watch state.
                                                if (jObject.has("data")) {
                                                    JSONObject json = new JSONObject(jObject.getString("data"));
                                                    if (json.getString("code").equals("200")) {
                                                        // The list is updated together with the background,
                                                        // so rebinding this row keeps the new state.
                                                        is_tran_List.set(position, "1");
                                                        holder.tran.setBackgroundResource(R.drawable.btn_like_pressed);
                                                    }
                                                } else if (jObject.has("error")) {
                                                    JSONObject json = new JSONObject(jObject.getString("error"));
                                                    Toast.makeText(CategorySearchActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                                Log.i("telnotor_debug", "JSONException :  " + e);
                                            }

                                            // The progress dialog closes whatever the response
                                            // held, including unparseable JSON.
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
                                    Map<String, String> MyData = new HashMap<String, String>();
                                    MyData.put("action", "addActionWatchList"); //Add the data you'd like to send to the server.
                                    MyData.put("token", BaseConfig.getDate());
                                    MyData.put("data", watchlist_data);

                                    if (BaseConfig.TEST_MODE) {
                                        BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, MyData.toString());
                                    }
                                    return MyData;
                                }
                            };

                            // Instantiate the RequestQueue.
                            RequestQueue queue = Volley.newRequestQueue(v.getContext());

                            // A 30 s timeout with one retry and multiplier 1. The retry's timeout
                            // becomes 30000 + 30000 × 1 = 60000 ms, so a hung server can keep the
                            // dialog up for about 90 s.
                            stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    30000,
                                    1,
                                    1f));

                            // Add the request to the RequestQueue.
                            queue.add(stringPostRequest);

                        } else {
                            Toast.makeText(CategorySearchActivity.this, getString(R.string.item_login), Toast.LENGTH_SHORT).show();
                        }
                    } else if (holder.tran.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_like_pressed).getConstantState())) {
                        // Any failure while building the delete dialog is only logged. The row is
                        // left unchanged.
                        try {
                            final Dialog dialog = new Dialog(CategorySearchActivity.this);
                            dialog.setContentView(R.layout.watchlist_delete_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.show();

                            // back_layout only closes the dialog. cancel_layout is the control
                            // that sends the delete.
                            RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                            back_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    final TelnotorDialog loginDialog = new TelnotorDialog(CategorySearchActivity.this);
                                    loginDialog.show();


                                    watchlist_data = "";
                                    try {

                                        JSONArray arr = new JSONArray();
                                        JSONObject object = new JSONObject();
                                        object.put("id", id);
                                        // The item id goes inside a one-element array, e.g.
                                        // ["123"].
                                        arr.put("" + item_id_List.get(position));
                                        object.put("itemID", arr);

                                        watchlist_data = object.toString();

                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "object Exception :  " + e);
                                    }


                                    // Request a string response from the provided URL.
                                    StringRequest stringPostRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {

                                                    Log.i("telnotor_debug", "response Processing :  " + response);
                                                    // Unlike the add path, the delete response is first
                                                    // handed to checkNeedLoginNewJson.
                                                    BaseConfig.checkNeedLoginNewJson(CategorySearchActivity.this, response);

                                                    try {
                                                        JSONObject jObject = new JSONObject(response);
                                                        if (jObject.has("data")) {
                                                            JSONObject json = new JSONObject(jObject.getString("data"));
                                                            if (json.getString("code").equals("200")) {
                                                                // Returns the row to the unwatched state, in the
                                                                // list and on screen, only on code "200".
                                                                is_tran_List.set(position, "0");
                                                                holder.tran.setBackgroundResource(R.drawable.btn_like_n);
                                                            }
                                                        } else if (jObject.has("error")) {
                                                            JSONObject json = new JSONObject(jObject.getString("error"));
                                                            Toast.makeText(CategorySearchActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        Log.i("telnotor_debug", "JSONException :  " + e);
                                                    }

                                                    // Closes the progress dialog on every parsed or
                                                    // unparsed response.
                                                    loginDialog.dismiss();
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.i("telnotor_debug", "VolleyError :  " + error);

                                            loginDialog.dismiss();
                                        }
                                    }) {

                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> MyData = new HashMap<String, String>();
                                            MyData.put("action", "delActionWatchList"); //Add the data you'd like to send to the server.
                                            MyData.put("token", BaseConfig.getDate());
                                            MyData.put("data", watchlist_data);

                                            if (BaseConfig.TEST_MODE) {
                                                BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, MyData.toString());
                                            }

                                            return MyData;
                                        }
                                    };

                                    // Instantiate the RequestQueue.
                                    RequestQueue queue = Volley.newRequestQueue(CategorySearchActivity.this);

                                    stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(
                                            30000,
                                            1,
                                            1f));

                                    // Add the request to the RequestQueue.
                                    queue.add(stringPostRequest);

                                    // The confirmation dialog closes as soon as the request is
                                    // queued. The progress dialog covers the wait.
                                    dialog.dismiss();

                                }
                            });
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "Exception " + e);
                        }
                    }
                }
            });

            // Tags are rebuilt on each bind. removeAllViews runs first so recycled holders don't
            // pile up old tags.
            if (stakeholder_List.get(position).length() > 0) {


                holder.seller_icon.setVisibility(View.VISIBLE);
                holder.linearLayout4_seller.removeAllViews();
                if (grid == 2) {
                    holder.linearLayout4_seller2.removeAllViews();
                }


                try {

                    JSONObject obj = new JSONObject(stakeholder_List.get(position));

                    // If the text or its discount_tag array doesn't parse, the rows stay cleared
                    // but seller_icon remains visible.
                    JSONArray arr = new JSONArray(obj.getString("discount_tag"));

                    holder.linearLayout4_seller.setVisibility(View.VISIBLE);
                    TextView labelTxt = new TextView(CategorySearchActivity.this);
                    LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textparams.setMargins(0, 0, 0, 0);
                    labelTxt.setLayoutParams(textparams);
                    // This fixed label is always added first, even when discount_tag is an empty
                    // array.
                    labelTxt.setText("滿額回饋200日幣");
                    labelTxt.setTextColor(getResources().getColor(R.color.white));
                    labelTxt.setBackgroundColor(getResources().getColor(R.color.red12));
                    labelTxt.setPadding(5, 0, 5, 0);
                    labelTxt.setTextSize(9);
                    holder.linearLayout4_seller.addView(labelTxt);


                    for (int i = 0; i < arr.length(); i++) {


                        // With grid 2, tag 0 sits in the first row after the fixed label and the
                        // rest go to the second row. For example, three tags give row 1 = label +
                        // tag0 and row 2 = tag1, tag2. With other grid values, all tags go in the
                        // first row.
                        if (i > 0 && grid == 2) {
                            holder.linearLayout4_seller2.setVisibility(View.VISIBLE);
                            TextView labelTxt2 = new TextView(CategorySearchActivity.this);
                            LinearLayout.LayoutParams textparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Second-row tags are spaced on the right, and first-row tags on the
                            // left, after the fixed label.
                            textparams2.setMargins(0, 0, 10, 0);
                            labelTxt2.setLayoutParams(textparams2);
                            labelTxt2.setText(arr.getString(i));
                            labelTxt2.setTextColor(getResources().getColor(R.color.white));
                            labelTxt2.setBackgroundColor(getResources().getColor(R.color.event_color11));
                            labelTxt2.setPadding(5, 0, 5, 0);
                            labelTxt2.setTextSize(9);
                            holder.linearLayout4_seller2.addView(labelTxt2);

                        } else {
                            TextView labelTxt3 = new TextView(CategorySearchActivity.this);
                            LinearLayout.LayoutParams textparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textparams3.setMargins(10, 0, 0, 0);
                            labelTxt3.setLayoutParams(textparams3);
                            labelTxt3.setText(arr.getString(i));
                            labelTxt3.setTextColor(getResources().getColor(R.color.white));
                            labelTxt3.setBackgroundColor(getResources().getColor(R.color.event_color11));
                            labelTxt3.setPadding(5, 0, 5, 0);
                            labelTxt3.setTextSize(9);
                            holder.linearLayout4_seller.addView(labelTxt3);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.seller_icon.setVisibility(View.GONE);

                holder.linearLayout4_seller.setVisibility(View.GONE);
                if (grid == 2) {
                    holder.linearLayout4_seller2.setVisibility(View.GONE);
                }
            }


            // Empty text and the literal string "null" both mean no coupon tag.
            if (fishing_coupon_tag_List.get(position).length() > 0 && !fishing_coupon_tag_List.get(position).equals("null")) {


                holder.linearLayout4_seller3.removeAllViews();


                try {

                    JSONObject obj = new JSONObject(fishing_coupon_tag_List.get(position));

                    holder.linearLayout4_seller3.setVisibility(View.VISIBLE);
                    TextView labelTxt = new TextView(CategorySearchActivity.this);
                    LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textparams.setMargins(0, 0, 0, 0);
                    labelTxt.setLayoutParams(textparams);
                    labelTxt.setText(obj.getString("tagTitle"));
                    labelTxt.setTextColor(getResources().getColor(R.color.white));
                    labelTxt.setBackgroundColor(getResources().getColor(R.color.red2));
                    labelTxt.setPadding(5, 0, 5, 0);
                    labelTxt.setTextSize(9);

                    // tagUrl is a path. The domain is prepended when the link opens.
                    String url = obj.getString("tagUrl");

                    holder.linearLayout4_seller3.addView(labelTxt);


                    // The whole tag container is clickable, not just the label.
                    holder.linearLayout4_seller3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it_ = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                            it_.putExtra("url", BaseConfig.getDomain() + url);
                            startActivity(it_);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only visibility is reset here. Any earlier click listener stays on the hidden
                // container.
                holder.linearLayout4_seller3.setVisibility(View.GONE);
            }
        }


    }


}
