/*
 * Shows a two-pane category browser for one of four shop sources, chosen by the "jpCategoryClass"
 * extra. The left pane lists top-level categories under a fixed popular-categories row; the right
 * pane shows either a three-column grid of hot categories or the subcategories of the chosen
 * entry. On create, the extras pick the endpoint URL and SharedPreferences keys. The category tree
 * then comes from a cache under 30 days old, or from a POST with action "fetchCategoryHierarchy";
 * the hot list is always posted for with action "getHotCategory". Both replies fill parallel lists
 * in fields, which the three inner adapters read by position, and tapping a deep enough choice or
 * a hot tile opens JpCategoryListActivity.
 */
package tw.com.telnotor.jpshopping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Owns all list state and the three adapters. Every parse and click handler runs on the main
 * thread, so the shared lists are only touched from there.
 */
public class JpCategoryNewActivity extends AppCompatActivity {

    /**
     * Log tag used for every debug line in this activity.
     */
    private static final String TAG = "telnotor_debug";

    private RelativeLayout back;

    private RecyclerView recyclerView_first;
    /**
     * Grid of hot categories. It and relativeLayout_second are switched as a pair, so one of the
     * two right-pane views is visible and the other is GONE.
     */
    private RecyclerView recyclerView_second_popular;

    /**
     * Container for the subcategory title and recyclerView_second, shown when a real top-level
     * entry is chosen.
     */
    private RelativeLayout relativeLayout_second;
    private TextView category_child_title_tv;
    private RecyclerView recyclerView_second;

    /**
     * Parallel lists for the left column, read by position in RecyclerViewAdapter. Index 0 is the
     * popular row with empty id, icon and children, so item k of the server list sits at index
     * k+1. All five lists must stay the same length because getItemCount uses name_list only.
     */
    private List<String> id_list;
    private List<String> name_list;
    private List<String> icon_list;
    /**
     * Each entry's "subcategories" value kept as raw JSON text; it is parsed only when the entry
     * is opened in changeSecondPage.
     */
    private List<String> children_list;
    /**
     * Highlight flags for the left column; the click handlers clear them all and set one.
     */
    private List<Boolean> selected_list;

    /**
     * Category ids from the intent, used to preselect a top-level entry and the two levels below
     * it; GetBundle leaves it non-null.
     */
    private ArrayList<String> category_path_list;

    /**
     * Source selector, "0" to "3"; it is also forwarded to JpCategoryListActivity so the list
     * screen uses the same source.
     */
    private String jpCategoryClass = "0";

    /**
     * Parallel hot-category lists filled by parseHotCategoryJson and read by
     * RecyclerViewAdapter_Hot.
     */
    private List<String> hot_id_list;
    private List<String> hot_name_list;
    private List<String> hot_img_list;
    private GridLayoutManager mGridLayoutManager_hot;
    private RecyclerView.Adapter recyclerAdapter_hot;

    /**
     * Adapters are kept in fields because click handlers call notifyDataSetChanged on them after
     * changing selection flags.
     */
    private RecyclerView.Adapter recyclerAdapter;
    private RecyclerView.Adapter recyclerAdapter_sub;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager_sub;

    /**
     * Assigned in createCategory and used by parseCategoryJson to store a fresh reply, so
     * createCategory must run before any network parse.
     */
    private SharedPreferences settings;
    /**
     * Created lazily by whichever request method runs first, then shared; stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Preferences file name; each source has its own key set so caches of different sources never
     * overwrite each other.
     */
    private static final String DATA = "TELNOTOR";
    private static final String RAKUTEN_CATEGORY = "RAKUTEN_CATEGORY";
    private static final String RAKUTEN_CATEGORY_DATE = "RAKUTEN_CATEGORY_DATE";
    private static final String RAKUTEN_CATEGORY_CHILDREN = "RAKUTEN_CATEGORY_CHILDREN";
    private static final String JDSHOPPING_CATEGORY = "JDSHOPPING_CATEGORY";
    private static final String JDSHOPPING_CATEGORY_DATE = "JDSHOPPING_CATEGORY_DATE";
    private static final String JDSHOPPING_CATEGORY_CHILDREN = "JDSHOPPING_CATEGORY_CHILDREN";
    private static final String RAKUMA_CATEGORY = "RAKUMA_CATEGORY";
    private static final String RAKUMA_CATEGORY_DATE = "RAKUMA_CATEGORY_DATE";
    private static final String RAKUMA_CATEGORY_CHILDREN = "RAKUMA_CATEGORY_CHILDREN";
    private static final String MERCARI_CATEGORY = "MERCARI_CATEGORY";
    private static final String MERCARI_CATEGORY_DATE = "MERCARI_CATEGORY_DATE";
    private static final String MERCARI_CATEGORY_CHILDREN = "MERCARI_CATEGORY_CHILDREN";

    /**
     * Defaults match source "0", so a missing or unknown jpCategoryClass keeps the first source's
     * endpoint and cache keys.
     */
    private String CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuten/category.php";
    private String CATEGORY = RAKUTEN_CATEGORY;
    private String CATEGORY_DATE = RAKUTEN_CATEGORY_DATE;
    private String CATEGORY_CHILDREN = RAKUTEN_CATEGORY_CHILDREN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_jp_category_new);
        if(BaseConfig.TEST_MODE) { HTTPSTrustManager.allowAllSSL(); }
        // initView must come before GetBundle because initView resets category_path_list, which
        // GetBundle then replaces from the extras. GetBundle must come before both loads because
        // they read CATEGORY_URL and the cache keys it sets.
        initView();
        GetBundle();
        createCategory();
        getHotCategoryDataInfo();
    }

    /**
     * Binds the views and creates the empty lists that the parse methods append to.
     */
    private void initView(){

        back = (RelativeLayout) this.findViewById(R.id.back);
        // The back area simply closes this screen.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JpCategoryNewActivity.this.finish();
            }
        });

        recyclerView_first = (RecyclerView) this.findViewById(R.id.recyclerView_first);
        recyclerView_second_popular = (RecyclerView) this.findViewById(R.id.recyclerView_second_popular);

        relativeLayout_second = (RelativeLayout) this.findViewById(R.id.relativeLayout_second);
        category_child_title_tv = (TextView) this.findViewById(R.id.category_child_title_tv);
        recyclerView_second = (RecyclerView) this.findViewById(R.id.recyclerView_second);

        id_list = new ArrayList<>();
        name_list = new ArrayList<>();
        icon_list = new ArrayList<>();
        children_list = new ArrayList<>();
        selected_list = new ArrayList<>();

        category_path_list = new ArrayList<>();

        hot_id_list = new ArrayList<>();
        hot_name_list = new ArrayList<>();
        hot_img_list = new ArrayList<>();

    }

    /**
     * With no extras the defaults stay: source "0" and an empty path list.
     */
    private void GetBundle(){
        Bundle extras_titles = this.getIntent().getExtras();
        if (extras_titles != null) {
            jpCategoryClass = extras_titles.getString("jpCategoryClass", "0");
            category_path_list = extras_titles.getStringArrayList("category_path_list");
            // A missing list extra is replaced with an empty list, so the size() log and the
            // matching loops below never see null.
            if (category_path_list == null) {
                category_path_list = new ArrayList<>();
            }
        }
        Log.i(TAG, "category_path_list : " + category_path_list );
        Log.i(TAG, "category_path_list size : " + category_path_list.size() );
        Log.i(TAG, "jpCategoryClass : " + jpCategoryClass );

        // Maps the source code to its endpoint and cache keys; for example "2" selects the rakuma
        // endpoint with the RAKUMA_ keys, and any other value keeps the field defaults.
        if(jpCategoryClass.equals("0")){

            CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuten/category.php";
            CATEGORY = RAKUTEN_CATEGORY;
            CATEGORY_DATE = RAKUTEN_CATEGORY_DATE;
            CATEGORY_CHILDREN = RAKUTEN_CATEGORY_CHILDREN;

        }else if(jpCategoryClass.equals("1")){

            CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/jdirectitem/category.php";
            CATEGORY = JDSHOPPING_CATEGORY;
            CATEGORY_DATE = JDSHOPPING_CATEGORY_DATE;
            CATEGORY_CHILDREN = JDSHOPPING_CATEGORY_CHILDREN;

        }else if(jpCategoryClass.equals("2")){

            CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuma/category.php";
            CATEGORY = RAKUMA_CATEGORY;
            CATEGORY_DATE = RAKUMA_CATEGORY_DATE;
            CATEGORY_CHILDREN = RAKUMA_CATEGORY_CHILDREN;

        }else if(jpCategoryClass.equals("3")){

            CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/category.php";
            CATEGORY = MERCARI_CATEGORY;
            CATEGORY_DATE = MERCARI_CATEGORY_DATE;
            CATEGORY_CHILDREN = MERCARI_CATEGORY_CHILDREN;

        }
    }

    /**
     * Chooses between the cached reply and a fresh fetch.
     */
    private void createCategory(){

        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        String response =  settings.getString(CATEGORY, "");
        // With no stored date, BaseConfig.getDate() is the fallback, the same value
        // parseCategoryJson stores after a fresh fetch.
        String gap_date = settings.getString(CATEGORY_DATE, BaseConfig.getDate());

        AppSignIn appSignIn = new AppSignIn(JpCategoryNewActivity.this);

        Log.i(TAG, "response : " + response );
        Log.i(TAG, "appSignIn.GetGapCount : " + appSignIn.GetGapCount(gap_date) );

        // Use the cached category list while it is less than 30 days old
        if(!response.equals("") && !(appSignIn.GetGapCount(gap_date) >= 30) ){
            // The cache path passes false, so the stored text and date are not rewritten and the
            // 30-day age keeps counting from the last network fetch.
            parseCategoryJson(response, false);
        }else{
            // Reached when the cache is empty or its age is 30 or more; a gap of exactly 30
            // already forces a refetch.
            getCategoryDataInfo();
        }
    }

    /**
     * Fetches the full category tree behind a modal progress dialog that is dismissed on both
     * success and error.
     */
    private void getCategoryDataInfo(){

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST , CATEGORY_URL ,
                new Response.Listener<String>(){
                    public void onResponse(String response) {
                        Log.i(TAG, "response : " + response );
                        // true makes parseCategoryJson store this reply and date as the new cache.
                        parseCategoryJson(response, true);
                        progressDialog.dismiss();
                    }
                } ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the toast shows the error's text; nothing is cached and the
                        // left column stays without an adapter.
                        Toast.makeText(JpCategoryNewActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                })
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();

                // The action value tells this request apart from the hot-category request, which
                // posts to the same URL.
                params.put("action","fetchCategoryHierarchy");

                // Post data test area //
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                }
                // Post data test area //

                return params;
            }
        };
        // Both requests are queued from onCreate on the main thread, so whichever runs first
        // creates the queue and the other reuses it.
        if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }
        // 30 s timeout with one retry; Volley grows the timeout by the multiplier, so the retry
        // waits 30000 + 30000 × 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000 , 1 , 1.0f));
        requestQueue.add(request);
    }

    /**
     * Expects data.code equal to "200" and an array at data.details.list, each item holding
     * categoryId, categoryName, icon and subcategories. Any other code or a missing "data" leaves
     * everything untouched, and a parse error is logged after whatever rows were already appended.
     * Rows are appended, never cleared, so this runs once per activity instance.
     */
    private void parseCategoryJson(String response, Boolean isNew){

        try {
            JSONObject proObject = new JSONObject(response);

            if(proObject.has("data")){

                JSONObject proObject2 = new JSONObject(proObject.getString("data"));
                if(proObject2.getString("code").equals("200")){

                    JSONObject proObject3 = new JSONObject(proObject2.getString("details"));
                    JSONArray proArray = new JSONArray(proObject3.getString("list"));

                    // The cache is written only after the code check and the list parse succeed,
                    // so a failed reply never replaces a good cache.
                    if(isNew){
                        settings.edit().putString(CATEGORY, response).apply();
                        settings.edit().putString(CATEGORY_DATE, BaseConfig.getDate()).apply();
                    }

                    // Finds which path id, if any, is a top-level category, to preselect it.
                    String categoryId_second = "";
                    int categoryId_second_position = 0;
                    Boolean isSetdefault = false;

                    // Every path id is compared with every top-level id; a later path match
                    // overwrites an earlier one. For path ["100","205","310"] where "100" is
                    // top-level, the result is categoryId_second "100" at position 0.
                    for (int i = 0; i < proArray.length(); i++) {
                        for (int j = 0; j < category_path_list.size(); j++) {
                            if( category_path_list.get(j).equals(proArray.getJSONObject(i).getString("categoryId")) ){
                                isSetdefault = true;
                                categoryId_second = category_path_list.get(j);
                                categoryId_second_position = j;
                            }
                        }

                    }


                    // The popular row is added once, just before the first real row, so an empty
                    // server list adds no rows at all.
                    for (int i = 0; i < proArray.length(); i++) {
                        if(isSetdefault) {

                            // With a match, the popular row starts unselected and only the row
                            // whose id equals the match is selected.
                            if (i == 0) {
                                id_list.add("");
                                name_list.add("熱門類別");
                                icon_list.add("");
                                children_list.add("");
                                selected_list.add(false);
                            }

                            if (proArray.getJSONObject(i).getString("categoryId").equals(categoryId_second)) {

                                id_list.add(proArray.getJSONObject(i).getString("categoryId"));
                                name_list.add(proArray.getJSONObject(i).getString("categoryName"));
                                icon_list.add(proArray.getJSONObject(i).getString("icon"));
                                children_list.add(proArray.getJSONObject(i).getString("subcategories"));
                                selected_list.add(true);
                            } else {

                                id_list.add(proArray.getJSONObject(i).getString("categoryId"));
                                name_list.add(proArray.getJSONObject(i).getString("categoryName"));
                                icon_list.add(proArray.getJSONObject(i).getString("icon"));
                                children_list.add(proArray.getJSONObject(i).getString("subcategories"));
                                selected_list.add(false);

                            }
                        }else{

                            // Without a match the popular row starts selected, which fits the hot
                            // grid being shown.
                            if (i == 0) {
                                id_list.add("");
                                name_list.add("熱門類別");
                                icon_list.add("");
                                children_list.add("");
                                selected_list.add(true);
                            }

                            id_list.add(proArray.getJSONObject(i).getString("categoryId"));
                            name_list.add(proArray.getJSONObject(i).getString("categoryName"));
                            icon_list.add(proArray.getJSONObject(i).getString("icon"));
                            children_list.add(proArray.getJSONObject(i).getString("subcategories"));
                            selected_list.add(false);

                        }

                    }

                    // The adapter is created only once rows exist; an empty list leaves the column
                    // without one.
                    if (id_list.size() > 0) {
                        setRecyclerView();
                    }

                    // With a match, the right pane switches from the hot grid to the subcategory
                    // panel.
                    if(isSetdefault) {

                        recyclerView_second_popular.setVisibility(View.GONE);
                        relativeLayout_second.setVisibility(View.VISIBLE);

                        String categoryId_child = "";
                        String categoryId_third = "";
                        // The child id is the path entry right after the match and the third id
                        // the one after that; missing entries stay "". With the path above this
                        // gives "205" and "310"; with path ["100"] both stay "".
                        for (int i = 0; i < category_path_list.size(); i++) {
                            if(i == categoryId_second_position +1){

                                categoryId_child = category_path_list.get(i);

                            }else if(i == categoryId_second_position +2) {

                                categoryId_third = category_path_list.get(i);

                            }
                        }

                        changeSecondPage(categoryId_second, categoryId_child, categoryId_third);

                    }else{

                        recyclerView_second_popular.setVisibility(View.VISIBLE);
                        relativeLayout_second.setVisibility(View.GONE);

                    }
                }

            }

        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }

    /**
     * Requests the hot categories on every open, with no progress dialog and no caching of the
     * reply.
     */
    private void getHotCategoryDataInfo(){

        StringRequest request = new StringRequest(Request.Method.POST , CATEGORY_URL ,
                new Response.Listener<String>(){
                    public void onResponse(String response) {
                        Log.i(TAG, "HotCategory response : " + response );
                        parseHotCategoryJson(response);
                    }
                } ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(JpCategoryNewActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();

                params.put("action","getHotCategory");

                // Post data test area //
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                }
                // Post data test area //

                return params;
            }
        };
        if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }
        request.setRetryPolicy(new DefaultRetryPolicy(30000 , 1 , 1.0f));
        requestQueue.add(request);
    }

    /**
     * Uses the same data.code and data.details.list envelope; each item needs categoryId,
     * categoryName and img. A missing key throws out of the loop, keeping earlier items but
     * skipping setHotRecyclerView, so no grid appears.
     */
    private void parseHotCategoryJson(String response){

        try {
            JSONObject proObject = new JSONObject(response);

            if(proObject.has("data")){

                JSONObject proObject2 = new JSONObject(proObject.getString("data"));
                if(proObject2.getString("code").equals("200")){

                    JSONObject proObject3 = new JSONObject(proObject2.getString("details"));
                    JSONArray proArray = new JSONArray(proObject3.getString("list"));

                    for(int i=0; i<proArray.length(); i++){

                        hot_id_list.add(proArray.getJSONObject(i).getString("categoryId"));
                        hot_name_list.add(proArray.getJSONObject(i).getString("categoryName"));
                        hot_img_list.add(proArray.getJSONObject(i).getString("img"));

                    }

                    if (hot_id_list.size() > 0) {
                        setHotRecyclerView();
                    }
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "HotCategory Exception :  " + e);
        }
    }

    // Flattens the category tree into jsonArray_last
    private JSONArray parseCategoryChildren(JSONArray jsonArray, JSONArray jsonArray_last){

        try {

            int i = 0;
            while (i < jsonArray.length()) {

                JSONObject jproObject = new JSONObject();
                jproObject.put( "categoryId", jsonArray.getJSONObject(i).getString("categoryId") );
                jproObject.put( "categoryName", jsonArray.getJSONObject(i).getString("categoryName") );
                jproObject.put( "icon", jsonArray.getJSONObject(i).getString("icon") );
                jsonArray_last.put(jproObject);

                if( jsonArray.getJSONObject(i).getString("subcategories").length() > 2 ){

                    JSONArray jarray = new JSONArray(jsonArray.getJSONObject(i).getString("subcategories"));
                    parseCategoryChildren(jarray, jsonArray_last);

                }

                i++;
            }

        } catch (Exception e) {
            Log.i(TAG, "children_Exception :  " + e);
        }

        return jsonArray_last;

    }

    /**
     * Rebuilds the right-pane list for the top-level id. It sets the panel title from every left
     * row with that id and pairs each subcategory with a selection flag. The adapter is replaced
     * on each call, so earlier subcategory choices are dropped.
     */
    private void changeSecondPage(String categoryId,String categoryId_child, String categoryId_third ){

        List<String> id_list_sub;
        List<String> name_list_sub;
        List<String> children_list_sub;
        List<Boolean> selected_list_sub;

        id_list_sub = new ArrayList<>();
        name_list_sub = new ArrayList<>();
        children_list_sub = new ArrayList<>();
        selected_list_sub = new ArrayList<>();

        Boolean isDefault_selected = false;

        for(int i =0; i < id_list.size(); i++){

            if(id_list.get(i).equals(categoryId)){

                category_child_title_tv.setText(name_list.get(i));

                try {
                    // Children text that is not a JSON array throws here; the catch keeps only the
                    // rows added so far.
                    JSONArray proArray = new JSONArray(children_list.get(i));

                    for (int j = 0; j < proArray.length(); j++) {

                        // The "All" row is added just before the first subcategory, so it exists
                        // only when the entry has at least one subcategory. It carries the
                        // parent's own id.
                        if (j == 0) {

                            id_list_sub.add(id_list.get(i));
                            name_list_sub.add("全部" + name_list.get(i));
                            children_list_sub.add("");
                            // The "All" row starts selected only when the requested child id
                            // equals the parent id.
                            if(categoryId_child.equals(id_list.get(i))){
                                selected_list_sub.add(true);
                            }else {
                                selected_list_sub.add(isDefault_selected);
                            }
                        }

                        String sub_id = proArray.getJSONObject(j).getString("categoryId");
                        String sub_name = proArray.getJSONObject(j).getString("categoryName");
                        String sub_children = proArray.getJSONObject(j).getString("subcategories");
                        id_list_sub.add(sub_id);
                        name_list_sub.add(sub_name);
                        children_list_sub.add(sub_children);
                        // The length check keeps an empty child id from matching a subcategory.
                        if(categoryId_child.length() > 0 &&
                                proArray.getJSONObject(j).getString("categoryId").equals(categoryId_child)
                        ){
                            selected_list_sub.add(true);
                        }else {
                            selected_list_sub.add(isDefault_selected);
                        }
                    }
                }catch (JSONException e) {

                }
            }

        }

        // The third-level id goes to the adapter so that entry shows highlighted when its row is
        // expanded.
        mLayoutManager_sub = new LinearLayoutManager(JpCategoryNewActivity.this);
        recyclerView_second.setLayoutManager(mLayoutManager_sub);
        recyclerAdapter_sub = new RecyclerViewAdapter_Subcategories(id_list_sub, name_list_sub,children_list_sub, selected_list_sub, categoryId_third);
        recyclerView_second.setAdapter(recyclerAdapter_sub);
    }

    private int getGapCount(String date){

        long dayCount = 0;

        final String OLD_FORMAT = "dd/MM/yyyy";

        try {
            String final_date = BaseConfig.getDate();
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);

            Date mDate = sdf.parse(date);  //oldDate
            Date mDate2 = sdf.parse(final_date);  //finalDate

            final GregorianCalendar gregorianCalendarOldDate = new GregorianCalendar();
            final GregorianCalendar gregorianCalendarFinalDate = new GregorianCalendar();

            gregorianCalendarOldDate.setTime(mDate);
            gregorianCalendarFinalDate.setTime(mDate2);

            dayCount = (gregorianCalendarFinalDate.getTimeInMillis() -
                    gregorianCalendarOldDate.getTimeInMillis()) / (24 * 60 * 60 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return (int)(double)dayCount;
    }

    /* RecyclerView */

    private void setRecyclerView(){
        // The adapter reads the activity's lists directly, so it is attached after they are
        // filled; later flag changes only need notifyDataSetChanged.
        mLayoutManager = new LinearLayoutManager(JpCategoryNewActivity.this);
        recyclerView_first.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView_first.setAdapter(recyclerAdapter);
    }

    private void setHotRecyclerView() {

        // Three columns, scrolling vertically.
        mGridLayoutManager_hot = new GridLayoutManager(JpCategoryNewActivity.this, 3, LinearLayoutManager.VERTICAL, false);
        recyclerView_second_popular.setLayoutManager(mGridLayoutManager_hot);
        recyclerAdapter_hot = new RecyclerViewAdapter_Hot();
        recyclerView_second_popular.setAdapter(recyclerAdapter_hot);
    }

    /**
     * Binds the left column from name_list, icon_list and selected_list; position 0 is the popular
     * row.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_data_info1, parent, false);

            return new RecyclerViewAdapter.ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public ImageView img;
            public RelativeLayout relativeLayout;

            public ViewHolder(View v) {

                super(v);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                title = (TextView) v.findViewById(R.id.title);
                img = (ImageView) v.findViewById(R.id.img);
            }

        }
        /**
         * Row 0 gets a fixed icon and a handler that shows the hot grid; every other row loads its
         * icon and opens its subcategories.
         */
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {

            holder.title.setText( name_list.get(position));

            if(position == 0){

                holder.img.setImageResource(R.drawable.category_hot_icon);

                // Tapping the popular row swaps the right pane back to the hot grid without
                // touching the subcategory adapter.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        recyclerView_second_popular.setVisibility(View.VISIBLE);
                        relativeLayout_second.setVisibility(View.GONE);

                        // Clearing all flags and then setting this one leaves exactly one row
                        // selected; notifyDataSetChanged rebinds every row so the old highlight
                        // goes away.
                        Collections.fill(selected_list, Boolean.FALSE);
                        selected_list.set(position, true);
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });

            }else{

                // Glide loads the icon URL and shows icon_oops if the load fails.
                Glide.with(JpCategoryNewActivity.this)
                        .load(icon_list.get(position))
                        .error(R.drawable.icon_oops)
                        .centerCrop()
                        .into(holder.img);

                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        recyclerView_second_popular.setVisibility(View.GONE);
                        relativeLayout_second.setVisibility(View.VISIBLE);

                        Collections.fill(selected_list, Boolean.FALSE);
                        selected_list.set(position, true);
                        recyclerAdapter.notifyDataSetChanged();

                        // Empty child and third ids mean no subcategory starts selected and every
                        // row starts collapsed.
                        changeSecondPage(id_list.get(position),"", "");

                    }
                });
            }

            // Both branches set colour, typeface, tint and background, because recycled holders
            // keep whatever the previous bind set.
            if (selected_list.get(position)) {

                holder.title.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                holder.img.setColorFilter(getResources().getColor(R.color.text_watchlist3));
                holder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.q_gray40));

            }else{

                holder.title.setTextColor(getResources().getColor(R.color.q_gray60));
                holder.title.setTypeface(Typeface.DEFAULT);
                holder.img.setColorFilter(getResources().getColor(R.color.q_gray60));
                holder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

        }

        @Override
        public int getItemCount() {
            return name_list.size();
        }
    }

    /**
     * Right-pane adapter over the lists built by changeSecondPage. It changes selectedInfo in
     * place, and selectedId names the third-level entry to highlight inside the expanded row.
     */
    public class RecyclerViewAdapter_Subcategories extends RecyclerView.Adapter<RecyclerViewAdapter_Subcategories.ViewHolder> {

        private List<String> idInfo;
        private List<String> nameInfo;
        private List<String> subInfo;
        private List<Boolean> selectedInfo;
        private String selectedId;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public LinearLayout linearLayout;

            public ViewHolder(View v) {

                super(v);
                title = (TextView) v.findViewById(R.id.title);
                linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
            }

        }

        /**
         * Keeps the caller's lists as they are, so changes to selectedInfo here are what later
         * binds read.
         */
        public RecyclerViewAdapter_Subcategories(List<String> idInfo, List<String> nameInfo, List<String> subInfo,List<Boolean> selected, String selectedId) {

            this.idInfo = idInfo;
            this.nameInfo = nameInfo;
            this.subInfo = subInfo;
            this.selectedInfo = selected;
            this.selectedId = selectedId;
        }

        @Override
        public RecyclerViewAdapter_Subcategories.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_data_info10, parent, false);

            return new RecyclerViewAdapter_Subcategories.ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Subcategories.ViewHolder holder, final int position) {


            // Every row gets a title handler; what a tap does depends on whether it is the "All"
            // row.
            holder.title.setText( nameInfo.get(position) );

            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a title selects that row alone and clears any third-level highlight
                    // before the redraw.
                    Collections.fill(selectedInfo, Boolean.FALSE);
                    selectedInfo.set(position, true);

                    selectedId = "";

                    recyclerAdapter_sub.notifyDataSetChanged();

                    // Only the "All" row opens the list at once, using the parent id; other rows
                    // just expand to show their own children.
                    if(position == 0) {
                        Intent intent = new Intent(JpCategoryNewActivity.this, JpCategoryListActivity.class);
                        intent.putExtra("category_id", idInfo.get(position));
                        intent.putExtra("category_title", nameInfo.get(position));
                        intent.putExtra("jpCategoryClass", jpCategoryClass);
                        JpCategoryNewActivity.this.startActivity(intent);
                    }

                }
            });

            // A selected row gets a bold title; non-zero rows also expand below it.
            if (selectedInfo.get(position)) {

                // When a third-level entry is chosen, the row title turns grey so the highlight
                // colour marks only that entry.
                if(selectedId.length() > 0){
                    holder.title.setTextColor(getResources().getColor(R.color.q_gray60));
                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    holder.title.setTextColor(getResources().getColor(R.color.text_watchlist3));
                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                }

                if(position != 0){

                    holder.linearLayout.setVisibility(View.VISIBLE);
                    // Recycled holders may still hold views from an earlier bind, so the container
                    // is emptied before views are added.
                    holder.linearLayout.removeAllViews();

                    TextView clickDymanicTextView = new TextView(JpCategoryNewActivity.this);
                    // One params object, with a 10 dp bottom margin, is shared by the "All" link
                    // and every child view in this row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(0, 0, 0, BaseConfig.dpToPx(JpCategoryNewActivity.this, 10));
                    clickDymanicTextView.setLayoutParams(layoutParams);
                    clickDymanicTextView.setText("全部"+ nameInfo.get(position));
                    clickDymanicTextView.setTextColor(getResources().getColor(R.color.q_gray60));
                    clickDymanicTextView.setTypeface(Typeface.DEFAULT);
                    clickDymanicTextView.setPadding(0,0,0,BaseConfig.dpToPx(JpCategoryNewActivity.this, 5));
                    clickDymanicTextView.setTextSize(13);
                    clickDymanicTextView.setEllipsize(TextUtils.TruncateAt.END);
                    clickDymanicTextView.setSingleLine(true);

                    // The "All" link opens the list for this subcategory's own id and clears the
                    // third-level highlight.
                    clickDymanicTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            selectedId = "";

                            recyclerAdapter_sub.notifyDataSetChanged();

                            Intent intent = new Intent(JpCategoryNewActivity.this, JpCategoryListActivity.class);
                            intent.putExtra("category_id", idInfo.get(position));
                            intent.putExtra("category_title", nameInfo.get(position));
                            intent.putExtra("jpCategoryClass", jpCategoryClass);
                            JpCategoryNewActivity.this.startActivity(intent);

                        }
                    });


                    holder.linearLayout.addView(clickDymanicTextView);

                    try {
                        // The row's raw "subcategories" text; if it is not a JSON array, the catch
                        // leaves just the "All" link.
                        JSONArray proArray = new JSONArray(subInfo.get(position));

                        for (int j = 0; j < proArray.length(); j++) {


                            TextView clickDymanicTextView2 = new TextView(JpCategoryNewActivity.this);
                            clickDymanicTextView2.setLayoutParams(layoutParams);
                            clickDymanicTextView2.setText(proArray.getJSONObject(j).getString("categoryName"));

                            // The child whose id equals selectedId gets the highlight colour and
                            // bold face.
                            if( proArray.getJSONObject(j).getString("categoryId").equals(selectedId) ){
                                clickDymanicTextView2.setTextColor(getResources().getColor(R.color.text_watchlist3));
                                clickDymanicTextView2.setTypeface(Typeface.DEFAULT_BOLD);
                            }else {
                                clickDymanicTextView2.setTextColor(getResources().getColor(R.color.q_gray60));
                                clickDymanicTextView2.setTypeface(Typeface.DEFAULT);
                            }


                            clickDymanicTextView2.setPadding(0,0,0,BaseConfig.dpToPx(JpCategoryNewActivity.this, 5));
                            clickDymanicTextView2.setTextSize(13);
                            clickDymanicTextView2.setEllipsize(TextUtils.TruncateAt.END);
                            clickDymanicTextView2.setSingleLine(true);
                            // Final copies are needed because the listener outlives this loop and
                            // cannot capture j.
                            final String subId = proArray.getJSONObject(j).getString("categoryId");
                            final String subName = proArray.getJSONObject(j).getString("categoryName");
                            clickDymanicTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // selectedId is set before the redraw so the rebind highlights
                                    // the tapped child.
                                    selectedId = subId;
                                    recyclerAdapter_sub.notifyDataSetChanged();

                                    Intent intent = new Intent(JpCategoryNewActivity.this, JpCategoryListActivity.class);
                                    intent.putExtra("category_id", subId);
                                    intent.putExtra("category_title", subName);
                                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                                    JpCategoryNewActivity.this.startActivity(intent);

                                }
                            });

                            holder.linearLayout.addView(clickDymanicTextView2);

                        }
                    }catch (JSONException e) {
                        Log.i(TAG, "Subcategories : " + e);
                    }

                }else{
                    // Row 0, the "All" row, never expands.
                    holder.linearLayout.setVisibility(View.GONE);
                }

            }else{

                // Unselected rows are plain and collapsed.
                holder.title.setTextColor(getResources().getColor(R.color.q_gray60));
                holder.title.setTypeface(Typeface.DEFAULT);
                holder.linearLayout.setVisibility(View.GONE);
            }


        }

        @Override
        public int getItemCount() {
            return nameInfo.size();
        }
    }

    /**
     * Grid adapter over the hot lists; each tile shows a name and image and opens the list screen.
     */
    public class RecyclerViewAdapter_Hot extends RecyclerView.Adapter<RecyclerViewAdapter_Hot.ViewHolder> {

        @Override
        public RecyclerViewAdapter_Hot.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_jpshopping_data_info6, parent, false);

            return new RecyclerViewAdapter_Hot.ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv;
            public ImageView img;
            public RelativeLayout relayout;

            public ViewHolder(View v) {

                super(v);
                img = (ImageView) v.findViewById(R.id.img);
                relayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                tv = (TextView) v.findViewById(R.id.tv);
            }

        }

        public void onBindViewHolder(final RecyclerViewAdapter_Hot.ViewHolder holder, final int i) {

            holder.tv.setText(hot_name_list.get(i));

            // fitCenter keeps the whole image visible inside the tile; icon_oops is shown when
            // loading fails.
            Glide.with(JpCategoryNewActivity.this)
                    .load(hot_img_list.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the list screen for the tile's category under the same source.
                    Intent intent = new Intent(JpCategoryNewActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("category_id", hot_id_list.get(i));
                    intent.putExtra("category_title", hot_name_list.get(i));
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    JpCategoryNewActivity.this.startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            return hot_name_list.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the left column on return to this screen; the null check covers a resume before
        // any category rows were parsed.
        if(recyclerAdapter != null){
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers before the activity is torn down; the check covers a
            // queue that was never created.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
