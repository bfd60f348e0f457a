package tw.com.telnotor.jpshopping;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.ReviewAsk;

public class JpItemFunctionActivity extends AppCompatActivity {

    /**
     * These are built once, when the class loads, from BaseConfig.getDomain(). A later domain
     * change does not reach them.
     */
    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private static String REPURCHASE_URL = BaseConfig.getDomain() + "/app/jpshopping/myorderlist.php";
    private static String RATE_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";



    private String id;
    private Dialog dialog;
    private RelativeLayout function_seller;
    private TextView tv_cart, tv_order_track, tv_order_check,tv_order_cancel,tv_compare,tv_watchlist,tv_done,tv_seller,tv_category;


    /**
     * Each label shows its plain text when the count string is exactly "0" and appends "(n)"
     * otherwise, so cartlist "3" gives "cart(3)". The comparison is on strings, so "" would show
     * "()". getString throws on the first missing key, and every label after it keeps its previous
     * text.
     */
    private void getCountDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response count :  " + response);
                        // This runs on the raw response before parsing, so it runs even when the
                        // JSON is invalid.
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (!jsonObj.getString("cartlist").equals("0"))
                                tv_cart.setText(getString(R.string.telnotor_shopping_cart) + "(" + jsonObj.getString("cartlist") + ")");
                            else
                                tv_cart.setText(getString(R.string.telnotor_shopping_cart));
                            if (!jsonObj.getString("instate_order").equals("0"))
                                tv_order_track.setText(getString(R.string.jp_order_track) + "(" + jsonObj.getString("instate_order") + ")");
                            else
                                tv_order_track.setText(getString(R.string.jp_order_track));
                            if (!jsonObj.getString("recheck_order").equals("0"))
                                tv_order_check.setText(getString(R.string.jp_order_check) + "(" + jsonObj.getString("recheck_order") + ")");
                            else
                                tv_order_check.setText(getString(R.string.jp_order_check));
                            if (!jsonObj.getString("cancel_order").equals("0")) {
                                // Counts of four or more characters, from "1000" up, go on a
                                // second line. "999" stays on the same line.
                                if (jsonObj.getString("cancel_order").length() > 3)
                                    tv_order_cancel.setText(getString(R.string.jp_order_cancel2) + "\n(" + jsonObj.getString("cancel_order") + ")");
                                else
                                    tv_order_cancel.setText(getString(R.string.jp_order_cancel2) + "(" + jsonObj.getString("cancel_order") + ")");
                            }else
                                tv_order_cancel.setText(getString(R.string.jp_order_cancel2));
                            if (!jsonObj.getString("compare").equals("0"))
                                tv_compare.setText(getString(R.string.compare) + "(" + jsonObj.getString("compare") + ")");
                            else
                                tv_compare.setText(getString(R.string.compare));
                            if (!jsonObj.getString("end_order").equals("0"))
                                tv_done.setText(getString(R.string.bid_won_done) + "(" + jsonObj.getString("end_order") + ")");
                            else
                                tv_done.setText(getString(R.string.bid_won_done));
                            if (!jsonObj.getString("watchlist").equals("0"))
                                tv_watchlist.setText(getString(R.string.title_format_list) + "(" + jsonObj.getString("watchlist") + ")");
                            else
                                tv_watchlist.setText(getString(R.string.title_format_list));
                            if (!jsonObj.getString("bookmarkSeller").equals("0"))
                                tv_seller.setText(getString(R.string.function_seller) + "(" + jsonObj.getString("bookmarkSeller") + ")");
                            else
                                tv_seller.setText(getString(R.string.function_seller));
                            if (!jsonObj.getString("bookmarkCategory").equals("0"))
                                tv_category.setText(getString(R.string.function_class) + "(" + jsonObj.getString("bookmarkCategory") + ")");
                            else
                                tv_category.setText(getString(R.string.function_class));


                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            // Volley calls this when it builds the form body. The URL and parameters are logged
            // only in TEST_MODE.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "jpshopping");
                map.put("id",  id);
                // The count request sends the BaseConfig.getDate() value under the key "tokon",
                // while buyAgain sends it under "token". Each request keeps its own key.
                map.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + INFO_COUNT_URL);
                    Log.i("telnotor_debug", "params:" + map);
                }
                return map;
            }
        };
        // Each call creates and starts a new queue. Volley delivers both listeners on the main
        // thread, so they can touch views directly.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Volley grows the timeout by timeout times multiplier on each retry, so this allows 30 s
        // and then one retry at 60 s, about 90 s at worst before onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    private void getRepurchaseDataInfo(final String order_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REPURCHASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Repurchase :  " + response);
                        // This uses checkNeedLoginNewJson, unlike the other two requests, and this
                        // response uses the data/error envelope.
                        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.has("data")) {
                                // Nested values are read with getString and parsed again. This
                                // works whether the server sends a nested object or a string
                                // holding JSON, since getString on an object returns its JSON
                                // text.
                                JSONObject child_obj = new JSONObject(jsonObj.getString("data"));
                                // A data code other than "200" shows nothing.
                                if(child_obj.getString("code").equals("200")) {
                                    child_obj = new JSONObject(child_obj.getString("details"));
                                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                    dialog.setContentView(R.layout.repurchase_confirm);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                    dialog.setCancelable(false);
                                    ((TextView) dialog.findViewById(R.id.title1)).setText(getString(R.string.jpshopping_buyagain1) +
                                            child_obj.getString("addedAmount") + getString(R.string.jpshopping_buyagain2));
                                    ((TextView) dialog.findViewById(R.id.title2)).setText(getString(R.string.jpshopping_buyagain3) +
                                            child_obj.getString("currentAmount") + getString(R.string.jpshopping_buyagain4));

                                    ((RelativeLayout) dialog.findViewById(R.id.sure_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Confirm starts a fresh instance with function 0 and
                                            // finishes this one instead of refreshing in place.
                                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemFunctionActivity.class);
                                            intent.putExtra("function", 0);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    });

                                    ((RelativeLayout) dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Cancel stays on this screen and only refetches the
                                            // badge counts.
                                            getCountDataInfo();
                                            dialog.dismiss();
                                        }
                                    });
                                }

                            } else if (jsonObj.has("error")) {
                                JSONObject child_obj = new JSONObject(jsonObj.getString("error"));
                                // For code "400", "message" must itself be JSON holding maxAmount.
                                // If it is plain text, parsing fails and no dialog appears.
                                if(child_obj.getString("code").equals("400")) {
                                    JSONObject child_obj2 = new JSONObject(child_obj.getString("message"));
                                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                    dialog.setContentView(R.layout.repurchase_error);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(false);
                                    TextView title1_tv = (TextView) dialog.findViewById(R.id.title1);
                                    TextView title2_tv = (TextView) dialog.findViewById(R.id.title2);
                                    // Only the targets cartSellerMaxLimit and cartMaxLimit fill
                                    // the titles. Any other target shows the dialog with the
                                    // layout's own text.
                                    if(child_obj.getString("target").equals("cartSellerMaxLimit")){
                                        title1_tv.setText(getString(R.string.jpshopping_buyagain5) + child_obj2.getString("maxAmount") + getString(R.string.jpshopping_buyagain6));
                                        title2_tv.setText(getString(R.string.jpshopping_buyagain7));
                                    }else if(child_obj.getString("target").equals("cartMaxLimit")){
                                        title1_tv.setText(getString(R.string.jpshopping_buyagain8) + child_obj2.getString("maxAmount") + getString(R.string.jpshopping_buyagain9));
                                        title2_tv.setText(getString(R.string.jpshopping_buyagain7));
                                    }
                                    // Here the texts are set before show(), while the confirm
                                    // dialog sets them after showing.
                                    dialog.show();

                                    ((RelativeLayout) dialog.findViewById(R.id.sure_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemFunctionActivity.class);
                                            intent.putExtra("function", 0);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    });

                                    ((RelativeLayout) dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Unlike the confirm dialog's cancel, this does not
                                            // refetch counts.
                                            dialog.dismiss();
                                        }
                                    });
                                }else if(!child_obj.getString("code").equals("403")){
                                    Toast.makeText(JpItemFunctionActivity.this, child_obj.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("orderId", order_id);
                map.put("action", "buyAgain");
                map.put("id", id);
                map.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(REPURCHASE_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Precondition: star_position must be a valid index in qna_evaluationInfo. List.set throws
     * IndexOutOfBoundsException, which the JSONException catch does not handle, so the progress
     * dialog would then stay open.
     */
    private void sendRateToTelnotor(final String rateStar, final String qna_sn, final int star_position, final ImageView star1, final ImageView star2, final ImageView star3, final ImageView star4, final ImageView star5) {

        final TelnotorDialog dotProgressBar=new TelnotorDialog(this);
        dotProgressBar.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Rate :  " + response);
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.getString("error_code").equals("0")) {
                                // The stored rating changes before the stars repaint, and only
                                // when error_code is "0". Any other code leaves both untouched and
                                // shows no message.
                                qna_evaluationInfo.set(star_position, rateStar);
                                // The first rateStar stars turn yellow and the rest gray. Any
                                // value outside "1" to "5" paints all five gray.
                                if (rateStar.equals("5")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star4.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star5.setBackgroundResource(R.drawable.svg_star_yellow);
                                } else if (rateStar.equals("4")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star4.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else if (rateStar.equals("3")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else if (rateStar.equals("2")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star3.setBackgroundResource(R.drawable.svg_star_gray);
                                    star4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else if (rateStar.equals("1")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_gray);
                                    star3.setBackgroundResource(R.drawable.svg_star_gray);
                                    star4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else {
                                    star1.setBackgroundResource(R.drawable.svg_star_gray);
                                    star2.setBackgroundResource(R.drawable.svg_star_gray);
                                    star3.setBackgroundResource(R.drawable.svg_star_gray);
                                    star4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                }
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            // A parse failure here shows a generic error toast. The other two
                            // requests only log it.
                            Toast.makeText(JpItemFunctionActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                        }
                        // Kept after the try so the progress dialog closes on success, on a
                        // non-zero error_code and on a parse failure. The error listener closes it
                        // for network failures.
                        dotProgressBar.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                dotProgressBar.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "reply_mms");
                map.put("sn", qna_sn);
                map.put("id", id);
                map.put("evaluation", rateStar);
                map.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + map);
                }
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Returns an unstarted 300 ms linear rotation from `from` to `to` degrees on target. The
     * caller starts it.
     */
    private ObjectAnimator createRotateAnimator(View target, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }


    @Override
    public void onResume() {
        super.onResume();
        // checkLogin runs only when reload_return is set. The flag is cleared only after a
        // logged-in reload, so it stays pending across resumes until then.
        if(reload_return && checkLogin()){
            clearReturnData();
            initReturnData();
            setFunctionInfo("order_list", 5,0);
            getCountDataInfo();
            reload_return = false;
        }
        // The ratings prompt runs on every resume while reload_cart is set, even when not logged
        // in, because the flag is cleared only inside the login branch.
        if(reload_cart) {
            ReviewAsk review = new ReviewAsk();
            review.askRatings(this);
            if(checkLogin()) {
                clearCartData();
                initCartData();
                getCartDataInfo();
                getCountDataInfo();
                reload_cart = false;
            }
        }

        // This reads the "TELNOTOR" preferences in private mode. With ZERO_CARD_CHECK set, the stored
        // order id is checked, defaulting to "". Any exception is logged so onResume still
        // completes.
        try{
            SharedPreferences settings = getSharedPreferences("TELNOTOR", 0);
            if(settings.getBoolean("ZERO_CARD_CHECK", false))
                getZeroCardCheckDataInfo(settings.getString("ZERO_CARD_ORDER_ID",""));
        }catch (Exception e){
            Log.i("telnotor_debug","zero card resume Exception " + e);
        }

    }

    /**
     * These are public static, so any class can set them, and they outlive a single instance of
     * this activity.
     */
    public static Boolean reload_cart;
    public static Boolean reload_return;

    private class RecyclerViewAdapter_Cart extends RecyclerView.Adapter<ViewHolder> {
        private List<String> title_L;

        /**
         * The list is held by reference, so the item count follows later changes made by the
         * caller.
         */
        private RecyclerViewAdapter_Cart(List<String> list) {
            title_L = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartlist_jp_data_info2, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return title_L.size();
        }


    }


    private List<View> pageList;

    /**
     * Each page view is its own key. instantiateItem adds it, isViewFromObject compares by
     * identity, and destroyItem removes it. A view can sit in the container only once, and
     * pageList must be set before this adapter is attached.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

    /**
     * Rating strings, indexed by the star_position passed to sendRateToTelnotor.
     */
    private List<String> qna_evaluationInfo;

}
