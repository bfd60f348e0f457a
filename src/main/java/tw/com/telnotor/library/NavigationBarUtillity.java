/*
 * Wires the shared bottom navigation bar of an activity: it highlights the icon for the given
 * position, attaches click handlers to six tabs, and asks the server for badge counts. Each
 * handler chooses where to go from the static location, which every instance shares; setLocation
 * writes it, and the bid and cart handlers also change it themselves. checkLogin reads the stored
 * ID from SharedPreferences and caches it in the id field, which the badge request later sends.
 * After starting the new screen, most handlers finish the current activity unless its class name
 * is on a fixed list of screens that should stay on the back stack.
 */
package tw.com.telnotor.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.CategoryNewActivity;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.ebay.EbayCategoryNewActivity;
import tw.com.telnotor.ebay.EbayHomeActivity;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpCategoryNewActivity;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;

public class NavigationBarUtillity {
    /**
     * The six tab containers that receive click listeners; they are found in the host activity's
     * layout, not created here.
     */
    private RelativeLayout navigation_bar_home, navigation_bar_class, navigation_bar_track, navigation_bar_bid, navigation_bar_cart, navigation_bar_member;
    private TextView navigation_bar_bid_count, navigation_bar_cart_count;
    /**
     * Icons are swapped to their "_select" drawables for the current position; the member dot is
     * only shown when the server reports member as "true".
     */
    private ImageView navigation_bar_home_imv, navigation_bar_class_imv, navigation_bar_track_imv, navigation_bar_bid_imv, navigation_bar_cart_imv, navigation_bar_member_imv;
    private ImageView navigation_bar_member_dot;
    /**
     * Current tab: 0 home, 1 class, 2 track, 3 bid, 4 cart, 5 member. InitView uses it for
     * highlighting, and the handlers use it to ignore taps on the tab already shown.
     */
    private int position = 0;
    /**
     * Static, so the value is shared by every bar in every activity, and handlers read it at click
     * time rather than at construction.
     */
    public static int location;         // 0: main, 1-4: Japanese shopping, 5: eBay
    /**
     * Set by each checkLogin call and null until one runs; getParams reads it when the badge
     * request is sent.
     */
    private String id;
    /**
     * Name of the preference file; the ID key marks a logged-in user and the NEWS key holds the
     * notice read time sent to the server.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_NEWS = "NEWS";
    /**
     * Built once when the class loads, from whatever domain BaseConfig.getDomain() returns at that
     * moment.
     */
    private static String NAVIGATE_COUNT_URL = BaseConfig.getDomain() + "/app/common/navigate.php";
    private Activity activity;
    /**
     * Sent as the category_path_list extra whenever the class tab is tapped; empty until
     * setCategoryPath supplies a list.
     */
    private ArrayList<String> category_path_list = new ArrayList<>();

    /**
     * The host activity must already show a layout containing the bar views, because InitView
     * looks them up with findViewById and uses them straight away.
     */
    public NavigationBarUtillity(Activity activity, int position){
        this.activity = activity;
        this.position = position;
        InitView();
        // Runs after InitView so the badge views exist before the network response tries to update
        // them.
        getUserCount();
    }

    /**
     * Because location is static, this changes the target of every bar, including bars in
     * activities already on the back stack.
     */
    public void setLocation(int n){
        location = n;
    }

    private void InitView(){
        navigation_bar_home = (RelativeLayout)activity.findViewById(R.id.navigation_bar_home);
        navigation_bar_class = (RelativeLayout)activity.findViewById(R.id.navigation_bar_class);
        navigation_bar_track = (RelativeLayout)activity.findViewById(R.id.navigation_bar_track);
        navigation_bar_bid = (RelativeLayout)activity.findViewById(R.id.navigation_bar_bid);
        navigation_bar_cart = (RelativeLayout)activity.findViewById(R.id.navigation_bar_cart);
        navigation_bar_member = (RelativeLayout)activity.findViewById(R.id.navigation_bar_member);
        navigation_bar_home_imv = (ImageView)activity.findViewById(R.id.navigation_bar_home_imv);
        navigation_bar_class_imv = (ImageView)activity.findViewById(R.id.navigation_bar_class_imv);
        navigation_bar_track_imv = (ImageView)activity.findViewById(R.id.navigation_bar_track_imv);
        navigation_bar_bid_imv = (ImageView)activity.findViewById(R.id.navigation_bar_bid_imv);
        navigation_bar_cart_imv = (ImageView)activity.findViewById(R.id.navigation_bar_cart_imv);
        navigation_bar_member_imv = (ImageView)activity.findViewById(R.id.navigation_bar_member_imv);
        navigation_bar_member_dot = (ImageView)activity.findViewById(R.id.navigation_bar_member_dot);
        navigation_bar_bid_count = (TextView)activity.findViewById(R.id.navigation_bar_bid_count);
        navigation_bar_cart_count = (TextView)activity.findViewById(R.id.navigation_bar_cart_count);
        // Cases 0 and 1 only set the selected icon for one tab, while cases 2 to 5 also reset the
        // other three of track, bid, cart and member to their plain icons; any other value leaves
        // the icons as the layout defines them.
        switch (position){
            case 0:
                navigation_bar_home_imv.setImageResource(R.drawable.navigation_bar_home_select);
                break;
            case 1:
                navigation_bar_class_imv.setImageResource(R.drawable.navigation_bar_class_select);
                break;
            case 2:
                navigation_bar_track_imv.setImageResource(R.drawable.navigation_bar_track_select);
                navigation_bar_bid_imv.setImageResource(R.drawable.navigation_bar_bid);
                navigation_bar_cart_imv.setImageResource(R.drawable.navigation_bar_cart);
                navigation_bar_member_imv.setImageResource(R.drawable.navigation_bar_member);
                break;
            case 3:
                navigation_bar_track_imv.setImageResource(R.drawable.navigation_bar_track);
                navigation_bar_bid_imv.setImageResource(R.drawable.navigation_bar_bid_select);
                navigation_bar_cart_imv.setImageResource(R.drawable.navigation_bar_cart);
                navigation_bar_member_imv.setImageResource(R.drawable.navigation_bar_member);
                break;
            case 4:
                navigation_bar_track_imv.setImageResource(R.drawable.navigation_bar_track);
                navigation_bar_bid_imv.setImageResource(R.drawable.navigation_bar_bid);
                navigation_bar_cart_imv.setImageResource(R.drawable.navigation_bar_cart_select);
                navigation_bar_member_imv.setImageResource(R.drawable.navigation_bar_member);
                break;
            case 5:
                navigation_bar_track_imv.setImageResource(R.drawable.navigation_bar_track);
                navigation_bar_bid_imv.setImageResource(R.drawable.navigation_bar_bid);
                navigation_bar_cart_imv.setImageResource(R.drawable.navigation_bar_cart);
                navigation_bar_member_imv.setImageResource(R.drawable.navigation_bar_member_select);
                break;
        }

        navigation_bar_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping home while already on the home tab does nothing.
                if(position != 0){
                    Intent intent = null;
                    // For locations 1 to 4, JpShoppingActivity gets jpCategoryTree set to location
                    // minus one; for example, location 3 sends "2".
                    switch (location){
                        case 0:
                            intent = new Intent(activity, MainActivity.class);
                            break;
                        case 1:
                            intent = new Intent(activity, JpShoppingActivity.class);
                            intent.putExtra("jpCategoryTree", "0");
                            break;
                        case 2:
                            intent = new Intent(activity, JpShoppingActivity.class);
                            intent.putExtra("jpCategoryTree", "1");
                            break;
                        case 3:
                            intent = new Intent(activity, JpShoppingActivity.class);
                            intent.putExtra("jpCategoryTree", "2");
                            break;
                        case 4:
                            intent = new Intent(activity, JpShoppingActivity.class);
                            intent.putExtra("jpCategoryTree", "3");
                            break;
                        case 5:
                            intent = new Intent(activity, EbayHomeActivity.class);
                            break;
                    }
                    activity.startActivity(intent);
                    // The current screen is finished so home replaces it instead of stacking on
                    // top of it.
                    activity.finish();
                }
            }
        });

        // There is no position check here, so the class tab opens a new category screen even when
        // it is the current tab.
        navigation_bar_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // As with home, locations 1 to 4 map to jpCategoryClass "0" to "3", and every
                // branch passes the current category path list.
                switch (location){
                    case 0:
                        intent = new Intent(activity, CategoryNewActivity.class);
                        intent.putExtra("category_path_list", category_path_list);
                        break;
                    case 1:
                        intent = new Intent(activity, JpCategoryNewActivity.class);
                        intent.putExtra("jpCategoryClass", "0");
                        intent.putExtra("category_path_list", category_path_list);
                        break;
                    case 2:
                        intent = new Intent(activity, JpCategoryNewActivity.class);
                        intent.putExtra("jpCategoryClass", "1");
                        intent.putExtra("category_path_list", category_path_list);
                        break;
                    case 3:
                        intent = new Intent(activity, JpCategoryNewActivity.class);
                        intent.putExtra("jpCategoryClass", "2");
                        intent.putExtra("category_path_list", category_path_list);
                        break;
                    case 4:
                        intent = new Intent(activity, JpCategoryNewActivity.class);
                        intent.putExtra("jpCategoryClass", "3");
                        intent.putExtra("category_path_list", category_path_list);
                        break;
                    case 5:
                        intent = new Intent(activity, EbayCategoryNewActivity.class);
                        intent.putExtra("category_path_list", category_path_list);
                        break;
                }
                activity.startActivity(intent);
                String activity_name = activity.getClass().getName();
                // Hub and category list screens stay on the back stack under the new category
                // screen, and all other screens are closed. The match is on fully qualified class
                // names, so renaming or moving any of these classes changes this behavior without
                // a compile error.
                if(!activity_name.equals("tw.com.telnotor.android.MainActivity") && !activity_name.equals("tw.com.telnotor.jpshopping.JpShoppingActivity") && !activity_name.equals("tw.com.telnotor.ebay.EbayHomeActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity") && !activity_name.equals("tw.com.telnotor.android.CategoryListActivity") && !activity_name.equals("tw.com.telnotor.jpshopping.JpCategoryListActivity") && !activity_name.equals("tw.com.telnotor.ebay.EbayCategoryListActivity")){
                    activity.finish();
                }
            }
        });

        navigation_bar_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty branch makes a tap on the track tab do nothing while it is the current
                // tab.
                if(position == 2){

                }else {
                    String activity_name = activity.getClass().getName();
                    // Passing true shows a toast when no ID is stored, and the login screen is
                    // then opened.
                    if (checkLogin(true)) {
                        // The same tab maps to different function codes per section: location 5
                        // and 0 send function 0, and every other location, including 1 to 4, sends
                        // function 4 to JpItemFunctionActivity.
                        if (location == 5){
                            Intent intent = new Intent(activity, EbayItemFunctionActivity.class);
                            intent.putExtra("function", 0);
                            activity.startActivity(intent);
                            if (!activity_name.equals("tw.com.telnotor.ebay.EbayHomeActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity")) {
                                activity.finish();
                            }
                        }else if (location == 0){
                            Intent intent = new Intent(activity, ItemFunctionActivity.class);
                            intent.putExtra("function", 0);
                            activity.startActivity(intent);
                            if (!activity_name.equals("tw.com.telnotor.android.MainActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity")) {
                                activity.finish();
                            }
                        }else{
                            Intent intent = new Intent(activity, JpItemFunctionActivity.class);
                            intent.putExtra("function", 4);
                            activity.startActivity(intent);
                            if (!activity_name.equals("tw.com.telnotor.jpshopping.JpShoppingActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity")) {
                                activity.finish();
                            }
                        }
                    } else {
                        // The login screen opens on top, and the current activity is left running.
                        Intent intent = new Intent(activity, AccountLoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        navigation_bar_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping bid while it is the current tab does nothing.
                if(position == 3){

                }else {
                    String activity_name = activity.getClass().getName();
                    if (checkLogin(true)) {
                        if (location == 5) {
                            Intent intent = new Intent(activity, EbayItemFunctionActivity.class);
                            intent.putExtra("function", 1);
                            activity.startActivity(intent);
                            if (!activity_name.equals("tw.com.telnotor.ebay.EbayHomeActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity")) {
                                activity.finish();
                            }
                        } else if (location == 0) {
                            Intent intent = new Intent(activity, ItemFunctionActivity.class);
                            intent.putExtra("function", 1);
                            activity.startActivity(intent);
                            if (!activity_name.equals("tw.com.telnotor.android.MainActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity")) {
                                activity.finish();
                            }
                        } else {
                            // From any location other than 0 and 5, bidding is handled by the main
                            // section. location is reset to 0 so later taps target the main
                            // screens, and MainActivity is started before ItemFunctionActivity so
                            // that going back from the bid list lands on MainActivity.
                            location = 0;
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            Intent intent1 = new Intent(activity, ItemFunctionActivity.class);
                            intent1.putExtra("function", 1);
                            activity.startActivity(intent1);
                            // Outside the hub and account detail screens, the current screen and
                            // the Japanese hub held in JpShoppingActivity.activity are both
                            // closed. Any exception from closing the hub is ignored so navigation
                            // still completes.
                            if (!activity_name.equals("tw.com.telnotor.jpshopping.JpShoppingActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity")) {
                                activity.finish();
                                try {
                                    JpShoppingActivity.activity.finish();
                                } catch (Exception e) {
                                }
                            } else if (activity_name.equals("tw.com.telnotor.jpshopping.JpShoppingActivity")) {
                                activity.finish();
                            }
                        }
                    } else {
                        Intent intent = new Intent(activity, AccountLoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        navigation_bar_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == 4){

                }else {
                    String activity_name = activity.getClass().getName();
                    if (checkLogin(true)) {
                        // The cart always belongs to the Japanese section. From location 0 or 5,
                        // location becomes 1 and JpShoppingActivity is started first, so it sits
                        // under the cart screen opened below.
                        if (location == 0 || location == 5){
                            location = 1;
                            Intent intent1 = new Intent(activity, JpShoppingActivity.class);
                            activity.startActivity(intent1);
                            if(!activity_name.equals("tw.com.telnotor.android.MainActivity") && !activity_name.equals("tw.com.telnotor.ebay.EbayHomeActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity")) {
                                activity.finish();
                                try {
                                    // MainActivity.TAG_CLASS_IN picks which hub to close as well:
                                    // 0 closes MainActivity.activity and 4 closes
                                    // EbayHomeActivity.activity. Any exception is swallowed.
                                    if (MainActivity.TAG_CLASS_IN == 0) {
                                        MainActivity.activity.finish();
                                    }
                                    if (MainActivity.TAG_CLASS_IN == 4) {
                                        EbayHomeActivity.activity.finish();
                                    }
                                } catch (Exception e) {
                                }
                            } else if (activity_name.equals("tw.com.telnotor.android.MainActivity") || activity_name.equals("tw.com.telnotor.ebay.EbayHomeActivity")) {
                                // When a main or Ebay hub is current, it is finished because the
                                // Japanese hub replaces it.
                                activity.finish();
                            }
                        }else{
                            // Already inside the Japanese section, only the current screen is
                            // closed, unless it is the Japanese hub or account detail.
                            if (!activity_name.equals("tw.com.telnotor.jpshopping.JpShoppingActivity") && !activity_name.equals("tw.com.telnotor.yahoo.AccountDetailActivity")) {
                                activity.finish();
                            }
                        }
                        // Runs after either branch, so the cart list always opens on top of
                        // whatever the branch left in place.
                        Intent intent = new Intent(activity, JpItemFunctionActivity.class);
                        intent.putExtra("function", 0);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, AccountLoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        navigation_bar_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the member tab is current, a tap only acts on the listed item-function and
                // shipment screens. They are replaced by account detail or login, and a tap on any
                // other screen does nothing.
                if (position == 5){
                    String activity_name = activity.getClass().getName();
                    if (activity_name.equals("tw.com.telnotor.android.ItemFunctionActivity") || activity_name.equals("tw.com.telnotor.ebay.EbayItemFunctionActivity") ||
                        activity_name.equals("tw.com.telnotor.jpshopping.JpItemFunctionActivity") || activity_name.equals("tw.com.telnotor.yahoo.ShipmentActivity") ||
                        activity_name.equals("tw.com.telnotor.yahoo.ShipmentSeaActivity") || activity_name.equals("tw.com.telnotor.yahoo.ShipmentHistoryActivity")) {
                        Intent intent;
                        if (checkLogin(true)) {
                            intent = new Intent(activity, AccountDetailActivity.class);
                        } else {
                            intent = new Intent(activity, AccountLoginActivity.class);
                        }
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }else {
                    // From another tab, account detail opens when logged in and login otherwise.
                    // The current screen is finished unless it is a hub or category list screen.
                    Intent intent;
                    if (checkLogin(true)) {
                        intent = new Intent(activity, AccountDetailActivity.class);
                    } else {
                        intent = new Intent(activity, AccountLoginActivity.class);
                    }
                    activity.startActivity(intent);
                    String activity_name = activity.getClass().getName();
                    if (!activity_name.equals("tw.com.telnotor.android.MainActivity") && !activity_name.equals("tw.com.telnotor.jpshopping.JpShoppingActivity") && !activity_name.equals("tw.com.telnotor.ebay.EbayHomeActivity") && !activity_name.equals("tw.com.telnotor.android.CategoryListActivity") && !activity_name.equals("tw.com.telnotor.ebay.EbayCategoryListActivity") && !activity_name.equals("tw.com.telnotor.jpshopping.JpCategoryListActivity")) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * Public, so a screen can refresh the badges again. It checks login without a toast, and when
     * no ID is stored no request is made and the badges keep their layout state.
     */
    public void getUserCount(){
        if(checkLogin(false)) {
            try {
                final SharedPreferences preferences = activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
                // Defaults to an empty string when no read time has been stored; the value is
                // wrapped in a JSON object that is posted as the data form field.
                String time = preferences.getString(TELNOTOR_NEWS, "");
                final JSONObject jsonBody = new JSONObject();
                jsonBody.put("noticeReadTime", time);

                // Volley calls these listeners on the main thread, which is why they update views
                // directly.
                StringRequest request = new StringRequest(Request.Method.POST, NAVIGATE_COUNT_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("debug", "response :  " + response);
                        try {
                            // The reply is nested: an outer data value holds JSON with code, and
                            // when code is "200", details holds notifications, bidding, cart and
                            // member. getString returns any value as text, so numbers arrive as
                            // strings. A missing key throws JSONException and skips the remaining
                            // badge updates.
                            JSONObject aJSONObject = new JSONObject(response);
                            if(aJSONObject.has("data")){
                                String data = aJSONObject.getString("data");
                                aJSONObject = new JSONObject(data);
                                String code = aJSONObject.getString("code");
                                if(code.equals("200")){
                                    String details = aJSONObject.getString("details");
                                    aJSONObject = new JSONObject(details);
                                    String msg = aJSONObject.getString("notifications");        //msg is news message
                                    String bid = aJSONObject.getString("bidding"); //bid is bidding quantity
                                    String cart = aJSONObject.getString("cart");
                                    String member = aJSONObject.getString("member");
                                    // Example: bidding 3 shows the bid badge with "3", while
                                    // bidding 0 hides it; the cart badge follows the same rule.
                                    if(!bid.equals("0")) {
                                        navigation_bar_bid_count.setVisibility(View.VISIBLE);
                                        navigation_bar_bid_count.setText(bid);
                                    }else{
                                        navigation_bar_bid_count.setVisibility(View.GONE);
                                    }

                                    if(!cart.equals("0")) {
                                        navigation_bar_cart_count.setVisibility(View.VISIBLE);
                                        navigation_bar_cart_count.setText(cart);
                                    }else{

                                        navigation_bar_cart_count.setVisibility(View.GONE);
                                    }
                                    // The dot is made visible here only; any other value leaves it
                                    // as it was.
                                    if(member.equals("true")) {
                                        navigation_bar_member_dot.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors are only logged, and the badges keep their
                        // current state.
                        Log.i("debug", "VolleyError :  " + error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "getNavInfo");
                        params.put("data", jsonBody.toString());
                        params.put("id", id);
                        // In test mode the URL and parameters are also handed to
                        // BaseConfig.getPostManData before the request is sent.
                        if (BaseConfig.TEST_MODE){
                            BaseConfig.getPostManData(NAVIGATE_COUNT_URL, params.toString());
                        }
                        return params;
                    }
                };

                RequestQueue queue = BaseConfig.getRequestQueue(activity);
                // Timeout of 30000 ms with one retry; a backoff multiplier of 1.0 gives the retry
                // the same timeout.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        1,
                        1.0f));
                queue.add(request);
            } catch (Exception e) {
                // Failures while building the request, such as from JSONObject.put, are logged and
                // no request is queued.
                Log.i("debug", "Exception :  " + e);
            }
        }
    }

    /**
     * Being logged in means a stored ID exists under TELNOTOR_ID. As a side effect the ID is cached
     * in the id field, which getUserCount's request reads. Pass true to show a toast on failure;
     * getUserCount passes false so a background refresh stays silent.
     */
    private Boolean checkLogin(Boolean showToast){
        SharedPreferences preferences = activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = preferences.getString(TELNOTOR_ID, null);
        if(id == null){
            if(showToast){
                Toast.makeText(activity, "請先登入", Toast.LENGTH_LONG).show();
            }
        }else{
            return true;
        }
        return false;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show up in any class-tab
     * intent built afterwards. It must be called before the user taps the class tab for the path
     * to be included.
     */
    public void setCategoryPath(ArrayList<String> list){
        category_path_list = list;
    }
}
