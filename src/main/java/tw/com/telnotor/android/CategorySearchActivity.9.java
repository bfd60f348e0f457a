package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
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
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Category search screen. The nested RecyclerView adapters bind search results, search history,
 * the category path and viewed items, and handle item clicks and bookmark requests.
 */
public class CategorySearchActivity extends AppCompatActivity {

    /**
     * Formats both history prices, so a pattern change affects the original and NT dollar amounts
     * alike.
     */
    final DecimalFormat mDecimalFormat;
    /**
     * Built once when the class is initialised. A domain returned later by BaseConfig.getDomain()
     * does not change this URL.
     */
    private static String BOOKMARK_URL = BaseConfig.getDomain()+"/app/yahoo/set_bookmark.php";

    private List<String> title_List;
    private List<String> img_List;

    private List<String> category_id_List;

    private List<String> history_title_List;
    private List<String> history_img_List;
    private List<String> history_id_List;
    private List<String> history_bids_List;
    private List<String> history_endtime2_List;
    private List<String> history_seller_List;
    private List<String> history_ePrice_List;
    private List<String> history_twPrice_List;
    private List<String> history_isBlackListSeller_List;

    private String seller;
    private String id;

    /**
     * Read in the results ViewHolder constructor, so a change affects only holders created
     * afterwards.
     */
    private int grid;
    /**
     * Read in onCreateViewHolder. Existing history rows keep their old layout until their holders
     * are recreated.
     */
    private int history_grid;

    private RelativeLayout relativeLayout2;

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<String> title_List ;

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView tw_price;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;

            public ImageView now_icon;
            public ImageView new_icon;
            public ImageView store_icon;
            public ImageView tran;
            public ImageView offer_icon;
            public RelativeLayout relativeLayout2;

            public RelativeLayout relativeLayout2_1;

            public RelativeLayout relativeLayout3_my;
            public TextView my;

            public RelativeLayout relativeLayout_blackListSeller;
            public ImageView seller_icon;

            public LinearLayout linearLayout4_seller;

            public LinearLayout linearLayout4_seller3;

            /**
             * Stays null unless grid == 2 when the holder is built, so any use must check for
             * null.
             */
            public LinearLayout linearLayout4_seller2;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView)itemView.findViewById(R.id.title);
                img = (ImageView)itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price =  (TextView) itemView.findViewById(R.id.tw_price);
                buy =  (TextView) itemView.findViewById(R.id.buy);
                tw_buy =  (TextView) itemView.findViewById(R.id.tw_buy);
                bid =  (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);

                now_icon = (ImageView) itemView.findViewById(R.id.now_icon);
                new_icon = (ImageView) itemView.findViewById(R.id.new_icon);
                store_icon = (ImageView) itemView.findViewById(R.id.store_icon);
                tran = (ImageView) itemView.findViewById(R.id.tran);
                offer_icon = (ImageView) itemView.findViewById(R.id.offer_icon);
                relativeLayout2 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2);

                relativeLayout2_1 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2_1);


                relativeLayout3_my = (RelativeLayout)itemView.findViewById(R.id.relativeLayout3_my);
                my = (TextView)itemView.findViewById(R.id.my);

                relativeLayout_blackListSeller = (RelativeLayout)itemView.findViewById(R.id.relativeLayout_blackListSeller);
                seller_icon = (ImageView)itemView.findViewById(R.id.seller_icon);

                linearLayout4_seller = (LinearLayout)itemView.findViewById(R.id.linearLayout4_seller);

                linearLayout4_seller3 = (LinearLayout)itemView.findViewById(R.id.linearLayout4_seller3);

                // only the grid layout has this view
                if(grid==2)
                    linearLayout4_seller2 = (LinearLayout)itemView.findViewById(R.id.linearLayout4_seller2);
            }
        }
    }// --- 搜尋結果 --- //

    /**
     * Adapter for the search history rows, with a price in both currencies, a blacklisted-seller
     * badge and a compare button that bookmarks the item.
     */
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {
        private List<String> title_List ;
        private List<String> img_List ;

        public RecyclerViewAdapter_History(  List<String> title_List, List<String> img_List) {
            this.title_List = title_List ;
            this.img_List = img_List ;
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public TextView price;
            public TextView price_tw;
            public TextView to_end;
            public TextView bid_count;
            public TextView seller;
            public AppCompatButton btn_compare;
            public RelativeLayout relativeLayout;
            public RelativeLayout relativeLayout_blackListSeller;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                price = (TextView) itemView.findViewById(R.id.price);
                bid_count =  (TextView) itemView.findViewById(R.id.bid_count);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                seller = (TextView)itemView.findViewById(R.id.seller);
                btn_compare = (AppCompatButton)itemView.findViewById(R.id.btn_compare);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                price_tw = (TextView) itemView.findViewById(R.id.price_tw);

                relativeLayout_blackListSeller = (RelativeLayout)itemView.findViewById(R.id.relativeLayout_blackListSeller);

            }
        }


        @Override
        public RecyclerViewAdapter_History.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // A history_grid of 2 selects history_data_info3. Any other value selects
            // history_data_info. Both layouts must contain every view the holder looks up, since
            // binding uses them without null checks.
            if(history_grid == 2) {
               view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_data_info3, parent, false);
            } else {
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_data_info, parent, false);
            }
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_History.ViewHolder holder, final int position) {

            // Row count comes from the title_List passed to the constructor, but the row contents
            // come from the activity's history_* lists. Every history_* list must be at least as
            // long as that title_List and kept in the same order.
            holder.title.setText(history_title_List.get(position));
            // Double.parseDouble throws NumberFormatException on a non-numeric price and
            // NullPointerException on null, so both price lists must hold numeric strings.
            holder.price.setText(mDecimalFormat.format(Double.parseDouble(history_ePrice_List.get(position))));
            holder.bid_count.setText(history_bids_List.get(position));
            holder.to_end.setText(history_endtime2_List.get(position));
            holder.seller.setText(history_seller_List.get(position));
            // The NT dollar suffix comes from a string resource and is appended after formatting.
            holder.price_tw.setText(mDecimalFormat.format(Double.parseDouble(history_twPrice_List.get(position))) + getString(R.string.category_nt_dollar));

            // On a failed load Glide shows icon_oops. The request is tied to this activity's
            // lifecycle.
            Glide.with(CategorySearchActivity.this).load(history_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

            // items of blacklisted sellers ask for confirmation before opening
            if(history_isBlackListSeller_List.get(position).equals("true")){
                holder.relativeLayout_blackListSeller.setVisibility(View.VISIBLE);
                // Holders are recycled, so both branches set the badge visibility and replace the
                // click listener. Otherwise a row would keep the previous item's badge or
                // confirmation behaviour.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(CategorySearchActivity.this);
                        dialog.setContentView(R.layout.dialog_exclamation_confirm);
                        // A transparent window background lets the dialog layout's own shape show
                        // instead of the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();

                        // dialog_exclamation_confirm must contain sure_layout and close_rv.
                        // Otherwise findViewById returns null and setting the listener throws.
                        RelativeLayout sure_layout = (RelativeLayout)dialog.findViewById(R.id.sure_layout);

                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent();
                                it.setClass(CategorySearchActivity.this, ItemPageActivity.class);
                                // Uses the position captured at bind time. If the lists change
                                // without a rebind, this opens whatever item is now at that index.
                                it.putExtra("item_id", history_id_List.get(position));
                                startActivity(it);
                                dialog.dismiss();
                            }
                        });

                       RelativeLayout close_rv = (RelativeLayout)dialog.findViewById(R.id.close_rv);

                        close_rv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                    }
                });
            }else {
                // GONE also clears a badge left over from a blacklisted row that used this holder
                // before.
                holder.relativeLayout_blackListSeller.setVisibility(View.GONE);
                holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        it.setClass(CategorySearchActivity.this,  ItemPageActivity.class);
                        it.putExtra("item_id", history_id_List.get(position));
                        startActivity(it);
                    }
                });
            }

            holder.btn_compare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When checkLogin() is false, only the login toast is shown and no request is
                    // sent.
                    if (checkLogin()) {
                        // The progress dialog is dismissed in both the success and error
                        // listeners, so every outcome closes it.
                        final TelnotorDialog progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                        progressDialog.show();
                        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, BOOKMARK_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        Log.i("telnotor_debug", "response :  " + response);

                                        try {
                                            JSONObject jObj = new JSONObject(response);
                                            // Success is the string "0" in error_code. A missing
                                            // error_code or error_msg throws JSONException, which
                                            // is only logged. No toast appears, but the dialog is
                                            // still dismissed below.
                                            if(jObj.getString("error_code").equals("0")){
                                                Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(CategorySearchActivity.this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) { Log.i("telnotor_debug", "JSONException :  " + e);}

                                        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("telnotor_debug", "VolleyError :  " + error);

                                if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Volley calls getParams when it builds the request body, so id
                                // and the history entry are read at send time, not at tap time.
                                Map<String, String> map = new HashMap<String, String>();

                                map.put("action", "Compare");
                                map.put("item_id", history_id_List.get(position));
                                map.put("id", id);
                                map.put("add", "1");
                                map.put("tokon", BaseConfig.getDate());

                                // The request URL and parameters are logged only in TEST_MODE.
                                if(BaseConfig.TEST_MODE) {
                                    Log.i("telnotor_debug", "URL:" + BOOKMARK_URL);
                                    Log.i("telnotor_debug", "params:" + map);
                                }
                                return map;
                            }
                        };

                        // A new request queue is created on every tap rather than shared between
                        // taps.
                        RequestQueue requestQueue = Volley.newRequestQueue(CategorySearchActivity.this);
                        // Each attempt waits up to 30000 ms. With the default retry count a
                        // timed-out POST may be sent again, so the server can receive the same
                        // add=1 request twice.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(stringRequest);
                    } else {
                        Toast.makeText(CategorySearchActivity.this, getString(R.string.item_login), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }// --- 搜尋履歷 --- //

    /**
     * Adapter for the category path shown as clickable crumbs.
     */
    private class RecyclerViewAdapter_CategoryTop extends RecyclerView.Adapter<RecyclerViewAdapter_CategoryTop.ViewHolder> {
        private List<String> c_title_List ;
        private List<String> c_id_List ;

        public RecyclerViewAdapter_CategoryTop(List<String> c_title_List, List<String> c_id_List) {

            this.c_title_List = c_title_List ;
            this.c_id_List = c_id_List;

        }

        @Override
        public int getItemCount() {
            // The row count comes from the activity's category_id_List, not from c_id_List, so
            // c_title_List and c_id_List must each hold at least that many entries or binding
            // throws IndexOutOfBoundsException.
            return category_id_List.size();
        }



        @Override
        public RecyclerViewAdapter_CategoryTop.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view ;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info5, parent, false);

            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_CategoryTop.ViewHolder holder, final int position) {

            // Only the last crumb has no " >" separator. For a path of A, B, C the rows read "A
            // >", "B >", "C".
            if(position==c_title_List.size()-1) {
                holder.tv.setText(c_title_List.get(position));
            }else{
                holder.tv.setText(c_title_List.get(position)+" >");
            }

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the first crumb does nothing. Any other crumb opens a new
                    // CategorySearchActivity for that category on top of this one.
                    if(position!=0) {
                        Intent it = new Intent();
                        it.setClass(CategorySearchActivity.this, CategorySearchActivity.class);
                        it.putExtra("category_id", c_id_List.get(position));
                        it.putExtra("category_title", c_title_List.get(position));
                        startActivity(it);
                    }
                }
            });

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;

            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);

            }
        }
    }// --- 搜尋類別 --- //

    /**
     * Adapter for viewed items. Entries of url_List are passed on as the item_id extra, so they
     * must be item ids.
     */
    private class RecyclerViewAdapter_My_History extends RecyclerView.Adapter<RecyclerViewAdapter_My_History.ViewHolder> {

        private List<String> title_List ;
        private List<String> recycle_img_List ;
        private List<String> url_List;


        public RecyclerViewAdapter_My_History(List<String > title, List<String > img, List<String > url) {

            this.title_List = title;
            this.recycle_img_List = img;
            this.url_List = url;

        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView)itemView.findViewById(R.id.title);
                img = (ImageView)itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

            }
        }


        @Override
        public RecyclerViewAdapter_My_History.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view ;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.openbox_data_info, parent, false);

            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_My_History.ViewHolder holder, final int position) {

            holder.title.setText(title_List.get(position));
            // On a failed load Glide shows icon_oops. The request is tied to this activity's
            // lifecycle.
            Glide.with(CategorySearchActivity.this).load(recycle_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.setClass(CategorySearchActivity.this, ItemPageActivity.class);
                    it.putExtra("item_id", url_List.get(position));
                    startActivity(it);
                }
            });

        }
    }

}
