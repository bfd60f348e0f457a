/*
 * Shows a two-pane category browser. The left list holds a fixed first row followed by the
 * top-level categories. The right pane shows either a three-column grid of hot categories or the
 * subcategories of the chosen left row. onCreate builds the views, reads an optional category path
 * from the intent, then fills the left list from a SharedPreferences cache or a POST request, and
 * separately fetches the hot categories on the same lazily created Volley queue. Parsed rows are
 * kept in parallel lists that share an index and are read directly by the adapters, and tapping a
 * leaf entry opens CategoryListActivity with a category_id extra.
 */
package tw.com.telnotor.android;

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
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class CategoryNewActivity extends AppCompatActivity {

    /**
     * Preference key under which parseCategoryJson stores the whole raw response string of the
     * hierarchy request, not just the list.
     */
    private final static String AUCTION_CATEGORY = "AUCTION_CATEGORY";
    private final static String AUCTION_CATEGORY_CHILDREN = "AUCTION_CATEGORY_CHILDREN";
    /**
     * Preference key holding BaseConfig.getDate() from the moment the cache was written;
     * createCategory measures the cache age from it.
     */
    private final static String AUCTION_CATEGORY_DATE = "AUCTION_CATEGORY_DATE";
    /**
     * Single endpoint for both requests; the POST parameter "action" decides whether the hierarchy
     * or the hot list comes back.
     */
    private static String CATEGORY_URL = BaseConfig.getDomain()+"/app/jdirectitem/category.php";

    /**
     * Assigned in createCategory before either parse path runs, which matters because
     * parseCategoryJson writes to it when autoSave is true.
     */
    private SharedPreferences settings;
    private final static String DATA = "TELNOTOR";
    private final static String TAG = "telnotor_debug";

    private RelativeLayout back;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;
    private RecyclerView recyclerView_first,recyclerView_second_popular,recyclerView_second;
    private RelativeLayout relativeLayout_second;
    private TextView category_child_title_tv;

    private GridLayoutManager mGridLayoutManager_hot;
    private RecyclerView.Adapter recyclerAdapter_hot;
    private LinearLayoutManager mLayoutManager_sub;
    private RecyclerView.Adapter recyclerAdapter_sub;

    /**
     * The first five lists run in parallel: index i in id_list, name_list, icon_list,
     * children_list and selected_list describes the same left-pane row, so they must grow
     * together; the hot_ lists likewise share one index per grid cell.
     */
    private List<String> id_list,name_list,icon_list,children_list,hot_id_list,hot_name_list,hot_img_list;
    private List<Boolean> selected_list;
    /**
     * Category path passed in by the caller; stays an empty list when the intent has no extras,
     * which leaves the hot row selected.
     */
    private ArrayList<String> category_path_list;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_category_new);
        if (BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }
        // Order matters: initView creates the lists that GetBundle and both parsers fill, and
        // GetBundle must run before createCategory because the cached path parses synchronously
        // and reads category_path_list.
        initView();
        GetBundle();
        createCategory();
        getHotCategoryDataInfo();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView_first =  (RecyclerView) findViewById(R.id.recyclerView_first);
        recyclerView_second_popular =  (RecyclerView) findViewById(R.id.recyclerView_second_popular);
        relativeLayout_second =  (RelativeLayout) findViewById(R.id.relativeLayout_second);
        category_child_title_tv =  (TextView) findViewById(R.id.category_child_title_tv);
        recyclerView_second =  (RecyclerView) findViewById(R.id.recyclerView_second);

        // All row lists start empty here and are only ever appended to, never cleared.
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

    private void GetBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            category_path_list = bundle.getStringArrayList("category_path_list");
        }
    }//end GetBundle

    private void createCategory() {
        // Restore preferences
        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        String jsonArray_category = settings.getString(AUCTION_CATEGORY,"");
        // When no date is stored, today's date is the default, but an empty cached JSON still
        // forces a network fetch, so a first run always requests.
        String category_date = settings.getString(AUCTION_CATEGORY_DATE,BaseConfig.getDate());

        AppSignIn app = new AppSignIn(this);

        // Reuse the cached category list while it is less than 30 days old
        if (!jsonArray_category.equals("") && app.GetGapCount(category_date) < 30) {
            // Cached data is parsed with autoSave false so the stored date is not refreshed; the
            // cache therefore expires 30 days after the last network fetch, not after the last
            // use.
            parseCategoryJson(jsonArray_category,false);
        }else{
            getCategoryDataInfo();
        }
    }

    private void getCategoryDataInfo() {
        // Only the hierarchy fetch shows this dialog; it is dismissed on both the success and the
        // error callback.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest_fetchCategoryHierarchy = new StringRequest(Request.Method.POST, CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG,"response : "+s);
                        // Parsing happens before dismissal, so the dialog stays up while the left
                        // list is being built.
                        parseCategoryJson(s,true);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(CategoryNewActivity.this, volleyError+"", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Selects the full category tree from the shared endpoint.
                map.put("action","fetchCategoryHierarchy");
                if (BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CATEGORY_URL, map.toString());
                }
                return map;
            }
        };
        // Both fetches share one queue, which is stopped in onDestroy.
        RequestQueue requestQueue_fetchCategoryHierarchy = getRequestQueue();
        // Volley's DefaultRetryPolicy here allows one retry with backoff multiplier 1.0, so the
        // first attempt waits 30,000 ms and the retry 60,000 ms.
        stringRequest_fetchCategoryHierarchy.setRetryPolicy(new DefaultRetryPolicy(30*1000,1,1.0f));//if time out
        requestQueue_fetchCategoryHierarchy.add(stringRequest_fetchCategoryHierarchy);
    }

    /**
     * Expects {"data":{"code":"200","details":{"list":[...]}}}; data and details are read with
     * getString and re-parsed, so they may arrive as nested objects or as JSON text. A missing key
     * or bad JSON throws, is logged, and leaves the lists as filled up to that point.
     */
    private void parseCategoryJson(String jsonString,Boolean autoSave) {
        try {
            JSONObject objectJson1 = new JSONObject(jsonString);
            if (objectJson1.has("data")) {
                JSONObject dataObject = new JSONObject(objectJson1.getString("data"));
                String resultCode = dataObject.getString("code");
                if (resultCode.equals("200")) {
                    JSONObject objectJson2 = new JSONObject(dataObject.getString("details"));
                    JSONArray jsonArray = new JSONArray(objectJson2.getString("list"));
                    // Only network responses are saved, and the whole response string is stored so
                    // the same parser can read it back later.
                    if (autoSave){
                        // Save To Local.
                        settings.edit().putString(AUCTION_CATEGORY, jsonString).apply();
                        settings.edit().putString(AUCTION_CATEGORY_DATE,BaseConfig.getDate()).apply();
                    }
                    Boolean isSelected = false;
                    String selected_id = "", selected_child = "";
                    int selectIndex = 0;
                    // Finds which top-level category appears in the path: every list entry is
                    // compared with every path entry, and the last match in this scan order wins.
                    // Example: path [A, B, C] with A in the list gives selected_id A and
                    // selectIndex 0.
                    for (int i=0; i < jsonArray.length(); i++){
                        for (int j=0; j < category_path_list.size(); j++){

                            if (category_path_list.get(j).equals(jsonArray.getJSONObject(i).getString("categoryId"))){
                                isSelected = true;
                                selected_id = category_path_list.get(j);
                                selectIndex = j;
                            }
                        }
                    }
                    // Builds the left rows. A synthetic row with empty id, icon and children is
                    // inserted before the first category, so left row i+1 matches list entry i. If
                    // the list is empty, no synthetic row is added either and id_list stays empty.
                    for (int i=0; i < jsonArray.length(); i++){
                        // With a matched path the matching category row starts selected and the
                        // synthetic row does not; without one the synthetic row is the selected
                        // one.
                        if (isSelected){
                            if (i == 0) {
                                id_list.add("");
                                name_list.add("熱門類別");
                                icon_list.add("");
                                children_list.add("");
                                selected_list.add(false);
                            }
                            if (jsonArray.getJSONObject(i).getString("categoryId").equals(selected_id)) {
                                id_list.add(jsonArray.getJSONObject(i).getString("categoryId"));
                                name_list.add(jsonArray.getJSONObject(i).getString("categoryName"));
                                icon_list.add(jsonArray.getJSONObject(i).getString("icon"));
                                children_list.add(jsonArray.getJSONObject(i).getString("subcategories"));
                                selected_list.add(true);
                            }else{
                                id_list.add(jsonArray.getJSONObject(i).getString("categoryId"));
                                name_list.add(jsonArray.getJSONObject(i).getString("categoryName"));
                                icon_list.add(jsonArray.getJSONObject(i).getString("icon"));
                                children_list.add(jsonArray.getJSONObject(i).getString("subcategories"));
                                selected_list.add(false);
                            }
                        }else{
                            if (i == 0) {
                                id_list.add("");
                                name_list.add("熱門類別");
                                icon_list.add("");
                                children_list.add("");
                                selected_list.add(true);
                            }
                            id_list.add(jsonArray.getJSONObject(i).getString("categoryId"));
                            name_list.add(jsonArray.getJSONObject(i).getString("categoryName"));
                            icon_list.add(jsonArray.getJSONObject(i).getString("icon"));
                            children_list.add(jsonArray.getJSONObject(i).getString("subcategories"));
                            selected_list.add(false);
                        }
                    }

                    // An empty category list leaves the left adapter unset, which is why onResume
                    // checks it for null.
                    if (id_list.size() > 0) {
                        setRecyclerView();
                    }

                    // A matched path opens the subcategory pane directly; otherwise the hot grid
                    // stays visible.
                    if (isSelected){
                        recyclerView_second_popular.setVisibility(View.GONE);
                        relativeLayout_second.setVisibility(View.VISIBLE);

                        String selected_name = "";
                        // Takes the path entries right after the match as the child and the
                        // third-level value. Example: path [A, B, C] with selectIndex 0 gives
                        // child B and name C; a path of just [A] leaves both empty, so nothing in
                        // the second pane starts selected.
                        for (int m=0; m < category_path_list.size(); m++){
                            if (m == (selectIndex+1)){
                                selected_child = category_path_list.get(m);
                            }

                            if (m == (selectIndex+2)){
                                selected_name = category_path_list.get(m);
                            }
                        }
                        // Must run after setRecyclerView's data is complete, since
                        // changeSecondPage looks the row up in id_list.
                        changeSecondPage(selected_id,selected_child,selected_name);
                    }else{
                        recyclerView_second_popular.setVisibility(View.VISIBLE);
                        relativeLayout_second.setVisibility(View.GONE);
                    }

                }
            }
        }catch (Exception e){
            Log.i(TAG,"Exception :  "+e);
        }
    }

    /**
     * Runs alongside the hierarchy fetch without a dialog, so the grid can fill before or after
     * the left list.
     */
    private void getHotCategoryDataInfo() {
        StringRequest stringRequest_getHotCategory = new StringRequest(Request.Method.POST, CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG,"HotCategory response : "+s);
                        parseHotCategoryJson(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(CategoryNewActivity.this, volleyError+"", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Selects the hot-category list from the shared endpoint.
                map.put("action","getHotCategory");
                if (BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CATEGORY_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue_getHotCategory = getRequestQueue();
        stringRequest_getHotCategory.setRetryPolicy(new DefaultRetryPolicy(30*1000,1,1.0f));//if time out
        requestQueue_getHotCategory.add(stringRequest_getHotCategory);
    }

    /**
     * Same response envelope as the hierarchy; each item must carry categoryId, categoryName and
     * img, or parsing stops at that item with what was read so far kept.
     */
    private void parseHotCategoryJson(String jsonString) {
        try {
            JSONObject objectJson1 = new JSONObject(jsonString);
            if (objectJson1.has("data")) {
                JSONObject dataObject = new JSONObject(objectJson1.getString("data"));
                String resultCode = dataObject.getString("code");
                if (resultCode.equals("200")) {
                    JSONObject objectJson2 = new JSONObject(dataObject.getString("details"));
                    JSONArray jsonArray = new JSONArray(objectJson2.getString("list"));
                    for (int i=0; i < jsonArray.length(); i++){
                        hot_id_list.add(jsonArray.getJSONObject(i).getString("categoryId"));
                        hot_name_list.add(jsonArray.getJSONObject(i).getString("categoryName"));
                        hot_img_list.add(jsonArray.getJSONObject(i).getString("img"));
                    }

                    // The grid adapter is attached only once there is at least one hot item.
                    if (hot_id_list.size() > 0) {
                        setHotRecyclerView();
                    }
                }
            }
        }catch (Exception e){
            Log.i(TAG,"HotCategory Exception :  "+e);
        }
    }

    // Flattens nested subcategories into a single array
    private JSONArray parseCategoryChildren(JSONArray jsonArray, JSONArray childrenArray) {
        // Walks depth first in pre-order: each node is appended before its descendants, and the
        // recursion writes into the same childrenArray that is returned.
        try {
            for (int i=0; i < jsonArray.length(); i++){
                JSONObject childObject = new JSONObject();
                childObject.put("categoryId", jsonArray.getJSONObject(i).getString("categoryId"));
                childObject.put("categoryName", jsonArray.getJSONObject(i).getString("categoryName"));
                childObject.put("icon", jsonArray.getJSONObject(i).getString("icon"));
                childrenArray.put(childObject);
                // Subcategory text of two characters or fewer, such as "[]", counts as having no
                // children and is not parsed.
                if (jsonArray.getJSONObject(i).getString("subcategories").length() > 2) {
                    parseCategoryChildren(new JSONArray(jsonArray.getJSONObject(i).getString("subcategories")), childrenArray);
                }
            }
        }catch (Exception e){
            Log.i(TAG,"children_Exception :  "+e);
        }
        // On an exception the items appended before it remain in the returned array.
        return childrenArray;
    }

    // Android callback function
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until setRecyclerView runs; the refresh redraws the left rows from
        // selected_list when the activity comes back to the front.
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }// end onResume()

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests from this activity are not processed after it
        // is destroyed; the field is null if no request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue on first use, so both fetch methods end up on one instance.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * A fresh adapter is created on each call; it holds no copy of the data and reads the
     * activity's lists on every bind.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView_first.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView_first.setAdapter(recyclerAdapter);
    }

    private void setHotRecyclerView() {
        // Vertical grid with three columns per row.
        mGridLayoutManager_hot = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);
        recyclerView_second_popular.setLayoutManager(mGridLayoutManager_hot);
        recyclerAdapter_hot = new RecyclerViewAdapter_Hot();
        recyclerView_second_popular.setAdapter(recyclerAdapter_hot);
    }

    /**
     * Fills the right pane for the left row whose id equals selected_id. The first entry is an
     * entry for the whole category that carries the parent's own id and empty subInfo; the
     * category's direct children follow. selected_child marks which entry starts selected, and
     * selected_name is handed to the adapter as the third-level id to highlight.
     */
    private void changeSecondPage(String selected_id,String selected_child,String selected_name) {
        List<String> idInfo = new ArrayList<>();
        List<String> nameInfo = new ArrayList<>();
        List<String> subInfo = new ArrayList<>();
        List<Boolean> selectedInfo = new ArrayList<>();
        // Never changes, so every entry not matched by selected_child starts unselected.
        Boolean isChecked = false;
        for (int i=0; i < id_list.size(); i++){
            if (id_list.get(i).equals(selected_id)){
                category_child_title_tv.setText(name_list.get(i));
                try {
                    // Children that parse to an empty array skip the loop entirely, so not even
                    // the entry for the whole category is added and the pane stays empty.
                    JSONArray subArray = new JSONArray(children_list.get(i));
                    for (int j=0; j < subArray.length(); j++){
                        // The entry for the whole category is added inside the loop, only on the
                        // first child, so it only exists when there is at least one child.
                        if (j == 0) {
                            idInfo.add(id_list.get(i));
                            nameInfo.add("全部" + name_list.get(i));
                            subInfo.add("");
                            // The entry for the whole category starts selected when the path's
                            // child value is the parent's own id.
                            if (selected_child.equals(id_list.get(i))) {
                                selectedInfo.add(true);
                            }else{
                                selectedInfo.add(isChecked);
                            }
                        }
                        idInfo.add(subArray.getJSONObject(j).getString("categoryId"));
                        nameInfo.add(subArray.getJSONObject(j).getString("categoryName"));
                        subInfo.add(subArray.getJSONObject(j).getString("subcategories"));
                        // With no child in the path, every child row starts unselected.
                        if (selected_child.length() > 0) {
                            if (subArray.getJSONObject(j).getString("categoryId").equals(selected_child)) {
                                selectedInfo.add(true);
                            }else{
                                selectedInfo.add(isChecked);
                            }
                        }else{
                            selectedInfo.add(isChecked);
                        }
                    }
                }catch (JSONException in){
                }
            }
        }
        mLayoutManager_sub = new LinearLayoutManager(this);
        recyclerView_second.setLayoutManager(mLayoutManager_sub);
        // Each call replaces the adapter, so selection state from the previous category is
        // dropped.
        recyclerAdapter_sub = new RecyclerViewAdapter_Subcategories(idInfo,nameInfo,subInfo,selectedInfo,selected_name);
        recyclerView_second.setAdapter(recyclerAdapter_sub);
    }

    /**
     * Counts whole days from start_date to today, parsing both with pattern dd/MM/yyyy. Example:
     * 01/01 to 31/01 of the same year gives 30.
     */
    private int getGapCount(String start_date) {
        int gap = 0;
        try {
            String endday = BaseConfig.getDate();
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
            java.util.Date date1 = myFormat.parse(start_date);
            java.util.Date date2 = myFormat.parse(endday);

            GregorianCalendar gcal = new GregorianCalendar();
            GregorianCalendar pcal = new GregorianCalendar();

            gcal.setTime(date1);
            pcal.setTime(date2);

            // The millisecond difference is divided by 86,400,000 (one day) in long arithmetic
            // before widening to double, so partial days are already truncated.
            double f = (pcal.getTimeInMillis() - gcal.getTimeInMillis()) / 86400000;
            gap = (int) f;
        } catch (Exception exp) {
            exp.printStackTrace();
            // Any parse failure yields 0 days.
            return 0;
        }
        return gap;
    }

    /**
     * Grid of hot categories; it reads the activity's hot_ lists directly, and each cell opens
     * CategoryListActivity for its category id.
     */
    public class RecyclerViewAdapter_Hot extends RecyclerView.Adapter<RecyclerViewAdapter_Hot.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout relayout;
            public ImageView img;
            public TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                tv = (TextView) itemView.findViewById(R.id.tv);
            }//end ItemHolder

        }//end itemholder
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_jpshopping_data_info6, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv.setText(hot_name_list.get(position));
            // Loads the image URL with Glide and shows icon_oops when loading fails.
            Glide.with(CategoryNewActivity.this).load(hot_img_list.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent cateIntent = new Intent(CategoryNewActivity.this, CategoryListActivity.class);
                    cateIntent.putExtra("category_id",hot_id_list.get(position));
                    startActivity(cateIntent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts by the name list, which grows together with the id and image lists.
            return hot_name_list.size();
        }

    }

    /**
     * Right-pane list of subcategories with single selection. The selected row expands to show an
     * entry for the row itself plus its third-level children. id3 holds the third-level category
     * id to highlight and is cleared by taps on the title or on the entry for the row itself.
     */
    public class RecyclerViewAdapter_Subcategories extends RecyclerView.Adapter<RecyclerViewAdapter_Subcategories.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public LinearLayout linearLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            }//end ItemHolder

        }//end itemholder

        private List<String> idInfo,nameInfo,subInfo;
        private String id3;
        private List<Boolean> selectedInfo;
        /**
         * Keeps the lists passed by changeSecondPage as they are, so taps change selectedInfo in
         * place.
         */
        public RecyclerViewAdapter_Subcategories(List<String> idInfo,List<String> nameInfo,List<String> subInfo, List<Boolean> selectedInfo, String id3){
            this.idInfo = idInfo;
            this.nameInfo = nameInfo;
            this.subInfo = subInfo;
            this.selectedInfo = selectedInfo;
            this.id3 = id3;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_data_info10, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.title.setText(nameInfo.get(position));
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single selection: every flag is cleared, then the tapped row is set.
                    // Clearing id3 moves the highlight from any third-level entry back to the row
                    // title.
                    Collections.fill(selectedInfo,false);
                    selectedInfo.set(position,true);
                    id3 = "";
                    // Refreshes through the activity field, which changeSecondPage points at this
                    // adapter.
                    recyclerAdapter_sub.notifyDataSetChanged();
                    // The first row is the entry for the whole category and opens the list at
                    // once; other rows only expand on tap.
                    if (position == 0) {
                        Intent cateIntent = new Intent(CategoryNewActivity.this, CategoryListActivity.class);
                        cateIntent.putExtra("category_id", idInfo.get(position));
                        startActivity(cateIntent);
                    }
                }
            });

            // A selected title is bold in either case; it takes the accent color only when no
            // third-level entry holds the highlight, otherwise gray.
            if (selectedInfo.get(position)){

                if (id3.length() > 0){
                    holder.title.setTextColor(getResources().getColor(R.color.q_gray60));
                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                }else {
                    holder.title.setTextColor(getResources().getColor(R.color.text_watchlist3));
                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                }

                // The first row never expands because it has no subInfo.
                if (position != 0){
                    holder.linearLayout.setVisibility(View.VISIBLE);
                    // Holders are recycled, so views added for another row are removed before
                    // rebuilding.
                    holder.linearLayout.removeAllViews();

                    TextView text1 = new TextView(CategoryNewActivity.this);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // One LayoutParams instance serves the entry for the row and every third-level
                    // entry, giving each a 10 dp bottom margin.
                    layoutParams1.setMargins(0,0,0,BaseConfig.dpToPx(CategoryNewActivity.this,10));
                    text1.setLayoutParams(layoutParams1);
                    text1.setText("全部" + nameInfo.get(position));
                    text1.setTextColor(getResources().getColor(R.color.q_gray60));
                    text1.setTypeface(Typeface.DEFAULT);
                    text1.setPadding(0,0,0,BaseConfig.dpToPx(CategoryNewActivity.this,5));
                    text1.setTextSize(13);
                    text1.setEllipsize(TextUtils.TruncateAt.END);
                    text1.setSingleLine(true);
                    text1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing id3 before the refresh un-highlights any third-level entry
                            // when the row itself is opened.
                            id3 = "";
                            recyclerAdapter_sub.notifyDataSetChanged();
                            Intent cateIntent = new Intent(CategoryNewActivity.this, CategoryListActivity.class);
                            cateIntent.putExtra("category_id", idInfo.get(position));
                            startActivity(cateIntent);
                        }
                    });
                    holder.linearLayout.addView(text1);

                    try {
                        // subInfo holds the row's subcategories as JSON text; if it does not
                        // parse, the panel keeps only the entry for the row itself and the error
                        // is logged.
                        JSONArray subArray = new JSONArray(subInfo.get(position));
                        for (int j=0; j < subArray.length(); j++){
                            TextView text2 = new TextView(CategoryNewActivity.this);
                            text2.setLayoutParams(layoutParams1);
                            text2.setText(subArray.getJSONObject(j).getString("categoryName"));
                            // The third-level entry whose id equals id3 gets the accent color and
                            // bold type.
                            if (subArray.getJSONObject(j).getString("categoryId").equals(id3)){
                                text2.setTextColor(getResources().getColor(R.color.text_watchlist3));
                                text2.setTypeface(Typeface.DEFAULT_BOLD);
                            }else{
                                text2.setTextColor(getResources().getColor(R.color.q_gray60));
                                text2.setTypeface(Typeface.DEFAULT);
                            }
                            text2.setPadding(0,0,0,BaseConfig.dpToPx(CategoryNewActivity.this,5));
                            text2.setTextSize(13);
                            text2.setEllipsize(TextUtils.TruncateAt.END);
                            text2.setSingleLine(true);

                            // Captured as a final local so each listener opens its own category
                            // rather than the last one in the loop.
                            final String id4 = subArray.getJSONObject(j).getString("categoryId");
                            text2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Recording the id before the refresh keeps this entry
                                    // highlighted on the next bind.
                                    id3 = id4;
                                    recyclerAdapter_sub.notifyDataSetChanged();
                                    Intent cateIntent = new Intent(CategoryNewActivity.this, CategoryListActivity.class);
                                    cateIntent.putExtra("category_id", id4);
                                    startActivity(cateIntent);
                                }
                            });
                            holder.linearLayout.addView(text2);
                        }
                    }catch (JSONException e){
                        Log.i(TAG,"Subcategories : "+e);
                    }
                }
            }else{
                // Unselected rows are collapsed so a recycled holder does not show another row's
                // expanded panel.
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
     * Left-pane list; it binds from the activity's parallel lists, with row 0 being the synthetic
     * hot-category row.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_data_info1, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.title.setText(name_list.get(position));
            // The synthetic row uses a local icon and, when tapped, brings back the hot grid
            // instead of a subcategory list.
            if (position == 0){
                holder.img.setImageResource(R.drawable.category_hot_icon);
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerView_second_popular.setVisibility(View.VISIBLE);
                        relativeLayout_second.setVisibility(View.GONE);
                        Collections.fill(selected_list,false);
                        selected_list.set(position,true);
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });
            }else {
                // Category rows load their icon URL with Glide; tapping one shows its
                // subcategories with no entry preselected.
                Glide.with(CategoryNewActivity.this).load(icon_list.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerView_second_popular.setVisibility(View.GONE);
                        relativeLayout_second.setVisibility(View.VISIBLE);
                        Collections.fill(selected_list,false);
                        selected_list.set(position,true);
                        recyclerAdapter.notifyDataSetChanged();
                        // Empty child and third-level values mean nothing in the new right pane
                        // starts selected.
                        changeSecondPage(id_list.get(position),"","");
                    }
                });
            }

            // The selected row gets accent text, an accent tint on its icon and a gray background;
            // all other rows are reset to gray on white so recycled holders keep no old highlight.
            if (selected_list.get(position)){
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

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView img;
            public TextView title;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
            }

        }
    }
}
