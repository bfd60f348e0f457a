/*
 * Shows a two-column category browser: a left list of top-level categories headed by a popular
 * row, and a right side that shows either a three-column grid of hot categories or the subcategory
 * tree of the chosen top-level category. onCreate wires the views and reads an optional category
 * path from the intent. It then loads the category tree from the SharedPreferences cache or from a
 * POST to CATEGORY_URL, and separately requests the hot categories from the same URL.
 * parseCategoryJson fills the parallel first-column lists, preselects the category named by the
 * path and calls changeSecondPage, which builds the lists for RecyclerViewAdapter_Subcategories.
 * Tapping a leaf, an "all" row or a hot item starts EbayCategoryListActivity with a category_id
 * extra.
 */
package tw.com.telnotor.ebay;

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

public class EbayCategoryNewActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    /**
     * Assigned only in createCategory; parseCategoryJson writes the cache through it, so
     * createCategory must run before any network response is parsed.
     */
    private SharedPreferences settings;
    /**
     * Key for the raw category response text, stored unchanged so it can be parsed again later by
     * the same parseCategoryJson.
     */
    private static final String EBAY_CATEGORY = "EBAY_CATEGORY";
    /**
     * Key for the flattened list built by parseCategoryChildren: one object per category at every
     * depth, with categoryId, categoryName and icon.
     */
    private static final String EBAY_CATEGORY_CHILDREN = "EBAY_CATEGORY_CHILDREN";
    /**
     * Key for the BaseConfig.getDate() value recorded at the last network fetch; createCategory
     * compares it against a gap of 30 to decide whether to refetch.
     */
    private static final String EBAY_CATEGORY_DATE = "EBAY_CATEGORY_DATE";
    /**
     * Both requests post to this one URL and differ only in their "action" parameter.
     */
    private static String CATEGORY_URL = BaseConfig.getDomain() + "/app/ebayus/category.php";
    private RecyclerView recyclerView_first;
    private RecyclerView recyclerView_second_popular;
    private RecyclerView recyclerView_second;
    /**
     * First-column adapter; null until parseCategoryJson has built at least one row, which is why
     * onResume checks it before refreshing.
     */
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Replaced with a new instance on every changeSecondPage call, so the second column's
     * selection state does not survive a change of top-level category.
     */
    private RecyclerView.Adapter recyclerAdapter_sub;
    private RecyclerView.Adapter recyclerAdapter_hot;
    private RelativeLayout back;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager_sub;
    private GridLayoutManager mGridLayoutManager_hot;
    /**
     * id_list, name_list, icon_list, children_list and selected_list are parallel: index 0 is the
     * popular row and index k is the (k-1)th top-level category, so they must always be appended
     * together.
     */
    private List<String> id_list;
    private List<String> name_list;
    private List<String> icon_list;
    /**
     * Each entry is the "subcategories" JSON array of that top-level category in text form;
     * changeSecondPage parses it again on every call.
     */
    private List<String> children_list;
    /**
     * Highlight flags for the first column; every click clears them all and sets the tapped row to
     * true.
     */
    private List<Boolean> selected_list;
    /**
     * Parallel to hot_name_list and hot_img_list, filled only by parseHotCategoryJson.
     */
    private List<String> hot_id_list;
    private List<String> hot_name_list;
    private List<String> hot_img_list;
    /**
     * Read as a path: the entry equal to a top-level categoryId, then the next entry as the
     * second-level id and the one after it as the third-level id.
     */
    private ArrayList<String> category_path_list;
    /**
     * Shown as the alternative to recyclerView_second_popular; every code path that shows one of
     * them hides the other.
     */
    private RelativeLayout relativeLayout_second;
    private TextView category_child_title_tv;
    /**
     * Shared by the category and hot requests and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeBlue);
        setContentView(R.layout.activity_ebay_category_new);

        // Runs before any request is queued, so both requests are made under the same setting.
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        requestQueue = Volley.newRequestQueue(this);
        // initView must run before GetBundle, because it installs the empty default path list that
        // GetBundle replaces only when extras exist.
        initView();
        GetBundle();
        // Runs after GetBundle because parseCategoryJson reads category_path_list to preselect
        // rows; the hot request that follows is independent and may finish first.
        createCategory();
        getHotCategoryDataInfo();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView_first = (RecyclerView) findViewById(R.id.recyclerView_first);
        recyclerView_second_popular = (RecyclerView) findViewById(R.id.recyclerView_second_popular);
        relativeLayout_second = (RelativeLayout) findViewById(R.id.relativeLayout_second);
        category_child_title_tv = (TextView) findViewById(R.id.category_child_title_tv);
        recyclerView_second = (RecyclerView) findViewById(R.id.recyclerView_second);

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
     * Leaves the empty list from initView in place when the activity was started without extras,
     * so no category is preselected.
     */
    private void GetBundle(){
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            category_path_list = bundle.getStringArrayList("category_path_list");
        }
    }

    /**
     * Chooses the data source: a network fetch when nothing is cached or when AppSignIn's gap
     * count for the stored date is 30 or more, otherwise the cached text parsed with isInternet
     * false. With no stored date the default is today's date, so only the empty-data check can
     * trigger a fetch.
     */
    private void createCategory(){
        settings = getSharedPreferences(DATA, MODE_PRIVATE);
        String ebay_category_data = settings.getString(EBAY_CATEGORY, "");
        String ebay_category_date = settings.getString(EBAY_CATEGORY_DATE,  BaseConfig.getDate());
        AppSignIn signin = new AppSignIn(this);
        if(ebay_category_data.equals("") || signin.GetGapCount(ebay_category_date) >= 30){
            getCategoryDataInfo();
        }else {
            parseCategoryJson(ebay_category_data, false);
        }
    }

    private void getCategoryDataInfo() {
        // The dialog stays up until one of the two listeners dismisses it; both the success and
        // the error path call dismiss.
        final TelnotorDialog ld = new TelnotorDialog(this);
        ld.show();
        // Volley calls both listeners on the main thread, so parseCategoryJson can touch the views
        // directly.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"response : " + response);
                        parseCategoryJson(response, true);
                        ld.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(EbayCategoryNewActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                        ld.dismiss();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("action", "fetchCategoryHierarchy");
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                }
                return params;
            }
        };
        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"data":{"code":"200","details":{"list":[...]}}}, where each list item has
     * categoryId, categoryName, icon and subcategories. Any other code, a missing "data" or any
     * parse error leaves the columns unbuilt, and the catch only logs it.
     */
    private void parseCategoryJson(String info, Boolean isInternet){
        try {
            JSONObject object = new JSONObject(info);
            if(object.has("data")) {
                // getString on a nested object returns its JSON text, so reparsing it accepts
                // "data" sent either as an object or as a JSON string.
                JSONObject obj = new JSONObject(object.getString("data"));
                if (obj.getString("code").equals("200")) {
                    JSONObject jobj = new JSONObject(obj.getString("details"));
                    JSONArray jarr = new JSONArray(jobj.getString("list"));
                    // The cache and its date are rewritten only after a network fetch; rewriting
                    // the date on a cache read would keep the age check in createCategory from
                    // ever reaching 30.
                    if(isInternet) {
                        settings.edit().putString(EBAY_CATEGORY, info).apply();
                        settings.edit().putString(EBAY_CATEGORY_DATE, BaseConfig.getDate()).apply();

                        JSONArray children_array = new JSONArray();
                        children_array = parseCategoryChildren(jarr, children_array);
                        settings.edit().putString(EBAY_CATEGORY_CHILDREN, children_array.toString()).apply();
                    }

                    Boolean isSetFirstColumn = false;
                    String click_category_id = "";
                    int first_category_position = 0;
                    // Every path entry is compared with every top-level id, and the last match
                    // wins. For example, the path ["A","B","C"] with top-level ids ["X","A"]
                    // yields click_category_id "A" and first_category_position 0.
                    for(int i = 0; i < jarr.length(); i++){
                        for(int j = 0; j < category_path_list.size(); j++){
                            if(category_path_list.get(j).equals(jarr.getJSONObject(i).getString("categoryId"))){
                                isSetFirstColumn = true;
                                click_category_id = category_path_list.get(j);
                                first_category_position = j;
                            }
                        }
                    }

                    //set first category column
                    for(int i = 0; i < jarr.length(); i++){
                        // Row 0 is the popular row with an empty id and no children, so list
                        // positions sit one ahead of jarr indices. With a matched path the
                        // matching category is selected and the popular row is not; without one
                        // the popular row is selected. If jarr is empty, no row is added at all.
                        if(isSetFirstColumn) {
                            if(i == 0){
                                id_list.add("");
                                name_list.add("熱門類別");
                                icon_list.add("");
                                children_list.add("");
                                selected_list.add(false);
                            }
                            if(jarr.getJSONObject(i).getString("categoryId").equals(click_category_id)) {
                                id_list.add(jarr.getJSONObject(i).getString("categoryId"));
                                name_list.add(jarr.getJSONObject(i).getString("categoryName"));
                                icon_list.add(jarr.getJSONObject(i).getString("icon"));
                                children_list.add(jarr.getJSONObject(i).getString("subcategories"));
                                selected_list.add(true);
                            }else{
                                id_list.add(jarr.getJSONObject(i).getString("categoryId"));
                                name_list.add(jarr.getJSONObject(i).getString("categoryName"));
                                icon_list.add(jarr.getJSONObject(i).getString("icon"));
                                children_list.add(jarr.getJSONObject(i).getString("subcategories"));
                                selected_list.add(false);
                            }
                        }else {
                            if(i == 0){
                                id_list.add("");
                                name_list.add("熱門類別");
                                icon_list.add("");
                                children_list.add("");
                                selected_list.add(true);
                            }
                            id_list.add(jarr.getJSONObject(i).getString("categoryId"));
                            name_list.add(jarr.getJSONObject(i).getString("categoryName"));
                            icon_list.add(jarr.getJSONObject(i).getString("icon"));
                            children_list.add(jarr.getJSONObject(i).getString("subcategories"));
                            selected_list.add(false);
                        }
                    }

                    // An empty top-level list leaves recyclerView_first without an adapter and
                    // recyclerAdapter null.
                    if(id_list.size() > 0){
                        setRecyclerView();
                    }

                    // A matched path opens the subcategory panel for that category, and a missing
                    // match leaves the hot grid visible.
                    if(isSetFirstColumn){
                        recyclerView_second_popular.setVisibility(View.GONE);
                        relativeLayout_second.setVisibility(View.VISIBLE);
                        String second_category_id = "";
                        String third_category_id = "";
                        // Takes the two entries after the matched one. For the path ["A","B","C"]
                        // matched at 0, the second id is "B" and the third is "C"; a path of just
                        // ["A"] leaves both empty, so nothing is highlighted in the second column.
                        for(int j = 0; j < category_path_list.size(); j++){
                            if(j == (first_category_position + 1)){
                                second_category_id = category_path_list.get(j);
                            }else if(j == (first_category_position + 2)){
                                third_category_id = category_path_list.get(j);
                            }
                        }
                        changeSecondPage(click_category_id, second_category_id, third_category_id);
                    }else {
                        recyclerView_second_popular.setVisibility(View.VISIBLE);
                        relativeLayout_second.setVisibility(View.GONE);
                    }
                }
            }
        }catch(Exception e){
            Log.i(TAG,"Exception : " + " " + e);
        }
    }

    /**
     * Runs alongside the category request without a progress dialog; a failure only shows a toast
     * and leaves the hot grid empty.
     */
    private void getHotCategoryDataInfo(){
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"HotCategory response : " + response);
                        parseHotCategoryJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(EbayCategoryNewActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("action", "getHotCategory");
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * Uses the same data/code/details/list envelope as the category response; each item supplies
     * categoryId, categoryName and img.
     */
    private void parseHotCategoryJson(String info){
        try {
            JSONObject object = new JSONObject(info);
            if(object.has("data")) {
                JSONObject obj = new JSONObject(object.getString("data"));
                if (obj.getString("code").equals("200")) {
                    JSONObject jobj = new JSONObject(obj.getString("details"));
                    JSONArray jarr = new JSONArray(jobj.getString("list"));
                    for(int i = 0; i < jarr.length(); i++){
                        hot_id_list.add(jarr.getJSONObject(i).getString("categoryId"));
                        hot_name_list.add(jarr.getJSONObject(i).getString("categoryName"));
                        hot_img_list.add(jarr.getJSONObject(i).getString("img"));
                    }

                    // The grid adapter is attached only when at least one hot item arrived.
                    if(hot_id_list.size() > 0){
                        setHotRecyclerView();
                    }
                }
            }
        }catch(Exception e){
            Log.i(TAG,"HotCategory Exception : " + " " + e);
        }
    }

    /**
     * Depth-first flattening that appends each category before its descendants. For A with
     * children [B, C], where B has child D, the order is A, B, D, C. Recursion writes into the
     * same array, so the return value of the inner call is not needed.
     */
    private JSONArray parseCategoryChildren(JSONArray data, JSONArray array){
        try{
            int i = 0;
            for(i = 0; i < data.length(); i++){
                JSONObject obj = new JSONObject();
                obj.put("categoryId", data.getJSONObject(i).getString("categoryId"));
                obj.put("categoryName", data.getJSONObject(i).getString("categoryName"));
                obj.put("icon", data.getJSONObject(i).getString("icon"));
                array.put(obj);
                // A length of 2 or less covers the text "[]", so categories without children are
                // not descended into.
                if(data.getJSONObject(i).getString("subcategories").length() > 2) {
                    parseCategoryChildren(new JSONArray(data.getJSONObject(i).getString("subcategories")), array);
                }
            }
        }catch(Exception e){
            Log.i(TAG,"children_Exception : " + " " + e);
        }
        return array;
    }

    /**
     * Finds the top-level row whose id equals click_category_id, titles the panel with its name
     * and lists an "all" row, carrying the parent's own id, followed by each direct subcategory. A
     * row is preselected when its id equals click_second_category_id, and click_third_category_id
     * becomes the adapter's initial highlighted grandchild.
     */
    private void changeSecondPage(String click_category_id, String click_second_category_id, String click_third_category_id){
        List<String> idInfo = new ArrayList<>();
        List<String> nameInfo = new ArrayList<>();
        List<String> subInfo = new ArrayList<>();
        List<Boolean> selectedInfo = new ArrayList<>();
        Boolean seleted_info = false;
        for(int i = 0; i < id_list.size(); i++){
            if(id_list.get(i).equals(click_category_id)){
                category_child_title_tv.setText(name_list.get(i));
                JSONArray subcategories_array;
                try {
                    subcategories_array = new JSONArray(children_list.get(i));
                    for (int j = 0; j < subcategories_array.length(); j++) {
                        // The "all" row is added just before the first child, so a category with
                        // no subcategories produces an empty second column.
                        if (j == 0) {
                            idInfo.add(id_list.get(i));
                            nameInfo.add("全部" + name_list.get(i));
                            subInfo.add("");
                            if(click_second_category_id.equals(id_list.get(i))){
                                selectedInfo.add(true);
                            }else {
                                selectedInfo.add(seleted_info);
                            }
                        }
                        idInfo.add(subcategories_array.getJSONObject(j).getString("categoryId"));
                        nameInfo.add(subcategories_array.getJSONObject(j).getString("categoryName"));
                        subInfo.add(subcategories_array.getJSONObject(j).getString("subcategories"));
                        // With an empty second id no child is preselected, which is how a plain
                        // click from the first column opens the panel.
                        if(click_second_category_id.length() > 0){
                            if(subcategories_array.getJSONObject(j).getString("categoryId").equals(click_second_category_id))
                                selectedInfo.add(true);
                            else
                                selectedInfo.add(seleted_info);
                        }else {
                            selectedInfo.add(seleted_info);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        // A fresh layout manager and adapter on each call reset scrolling and the expanded row for
        // the newly chosen category.
        mLayoutManager_sub = new LinearLayoutManager(this);
        recyclerView_second.setLayoutManager(mLayoutManager_sub);
        recyclerAdapter_sub = new RecyclerViewAdapter_Subcategories(idInfo, nameInfo, subInfo, selectedInfo, click_third_category_id);
        recyclerView_second.setAdapter(recyclerAdapter_sub);
    }

    // Days between the given dd/MM/yyyy date and today; 0 if a date can't be parsed
    private int getGapCount(String start_date){
        long gap_days;
        try {
            String today = BaseConfig.getDate();
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date date_start = format.parse(start_date);
            Date date_end = format.parse(today);
            GregorianCalendar calendar_start = new GregorianCalendar();
            GregorianCalendar calendar_end = new GregorianCalendar();
            calendar_start.setTime(date_start);
            calendar_end.setTime(date_end);
            // 86400000 ms is one day, and the integer division drops any remainder; a start date
            // ten days before today gives 10.
            gap_days = (calendar_end.getTimeInMillis() - calendar_start.getTimeInMillis()) / 86400000L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return (int) gap_days;
    }

    /**
     * Lists the "all" row and the second-level categories of one parent. The selected row expands
     * in place to show its own "all" entry and its third-level children, which are parsed from
     * subInfo at bind time.
     */
    public class RecyclerViewAdapter_Subcategories extends RecyclerView.Adapter<RecyclerViewAdapter_Subcategories.ViewHolder> {
        private List<String> idInfo;
        private List<String> nameInfo;
        private List<String> subInfo;
        private List<Boolean> selectedInfo;
        /**
         * The third-level id to highlight inside the expanded row; any title tap clears it, and a
         * tap on a grandchild sets it.
         */
        private String selectedId;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout;
            public TextView title;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            }
        }

        public RecyclerViewAdapter_Subcategories(List<String> idInfo, List<String> nameInfo, List<String> subInfo, List<Boolean> selectedInfo, String selectedId) {
            this.idInfo = idInfo;
            this.nameInfo = nameInfo;
            this.subInfo = subInfo;
            this.selectedInfo = selectedInfo;
            this.selectedId = selectedId;
        }

        @Override
        public RecyclerViewAdapter_Subcategories.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info10, parent, false);
            return new RecyclerViewAdapter_Subcategories.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.title.setText(nameInfo.get(position));
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every flag before setting one keeps at most one row expanded, and
                    // notifyDataSetChanged rebinds every row so the old expansion collapses.
                    Collections.fill(selectedInfo, false);
                    selectedInfo.set(position, true);
                    selectedId = "";
                    recyclerAdapter_sub.notifyDataSetChanged();
                    // Position 0 is the parent's "all" row, which has no children to expand, so it
                    // opens the list at once; other titles only expand.
                    if(position == 0){
                        Intent intent = new Intent(EbayCategoryNewActivity.this, EbayCategoryListActivity.class);
                        intent.putExtra("category_id", idInfo.get(position));
                        startActivity(intent);
                    }
                }
            });
            // A selected title is drawn bold, in gray while a grandchild is highlighted and in the
            // accent color otherwise, so only one level carries the accent color.
            if(selectedInfo.get(position)){
                if(selectedId.length() > 0){
                    holder.title.setTextColor(getResources().getColor(R.color.q_gray60));
                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                }else {
                    holder.title.setTextColor(getResources().getColor(R.color.text_watchlist3));
                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                }
                if(position != 0){
                    holder.linearLayout.setVisibility(View.VISIBLE);
                    // Holders are reused, so the child views from an earlier binding must be
                    // removed before the new ones are added.
                    holder.linearLayout.removeAllViews();
                    // The extra "all" entry opens the list for the second-level category itself,
                    // with idInfo at this position as the id.
                    TextView textView_default = new TextView(EbayCategoryNewActivity.this);
                    LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,0,0, BaseConfig.dpToPx(EbayCategoryNewActivity.this, 10));
                    textView_default.setLayoutParams(layoutParams);
                    textView_default.setText("全部"+nameInfo.get(position));
                    textView_default.setTextColor(getResources().getColor(R.color.q_gray60));
                    textView_default.setTypeface(Typeface.DEFAULT);
                    textView_default.setPadding(0, 0, 0, BaseConfig.dpToPx(EbayCategoryNewActivity.this, 5));
                    textView_default.setTextSize(13);
                    textView_default.setEllipsize(TextUtils.TruncateAt.END);
                    textView_default.setSingleLine(true);
                    textView_default.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedId = "";
                            recyclerAdapter_sub.notifyDataSetChanged();
                            Intent intent = new Intent(EbayCategoryNewActivity.this, EbayCategoryListActivity.class);
                            intent.putExtra("category_id", idInfo.get(position));
                            startActivity(intent);
                        }
                    });
                    holder.linearLayout.addView(textView_default);
                    try {
                        // subInfo holds this row's subcategories array as text; a parse failure is
                        // logged and leaves only the "all" entry in the expansion.
                        JSONArray subcategories_array = new JSONArray(subInfo.get(position));
                        for (int j = 0; j < subcategories_array.length(); j++) {
                            TextView textView = new TextView(EbayCategoryNewActivity.this);
                            textView.setLayoutParams(layoutParams);
                            textView.setText(subcategories_array.getJSONObject(j).getString("categoryName"));
                            if (subcategories_array.getJSONObject(j).getString("categoryId").equals(selectedId)) {
                                textView.setTextColor(getResources().getColor(R.color.text_watchlist3));
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                            } else {
                                textView.setTextColor(getResources().getColor(R.color.q_gray60));
                                textView.setTypeface(Typeface.DEFAULT);
                            }
                            textView.setPadding(0, 0, 0, BaseConfig.dpToPx(EbayCategoryNewActivity.this, 5));
                            textView.setTextSize(13);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setSingleLine(true);
                            // Captured as a final local so each listener keeps its own id after
                            // the loop moves on.
                            final String category_id = subcategories_array.getJSONObject(j).getString("categoryId");
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedId = category_id;
                                    recyclerAdapter_sub.notifyDataSetChanged();
                                    Intent intent = new Intent(EbayCategoryNewActivity.this, EbayCategoryListActivity.class);
                                    intent.putExtra("category_id", category_id);
                                    startActivity(intent);
                                }
                            });
                            holder.linearLayout.addView(textView);
                        }
                    } catch (JSONException e) {
                        Log.i(TAG, "Subcategories : " + e);
                    }
                }
            }else {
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
     * Adapter for the first column. It binds the parallel first-column lists by position, with
     * position 0 as the popular row.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relativeLayout;
            public TextView title;
            public ImageView img;

            public ViewHolder(View view) {
                super(view);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                title = (TextView) view.findViewById(R.id.title);
                img = (ImageView) view.findViewById(R.id.img);
            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info1, parent, false);
            return new RecyclerViewAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title.setText(name_list.get(position));
            // The popular row uses a bundled icon, and tapping it brings the hot grid back and
            // hides the subcategory panel.
            if(position == 0){
                holder.img.setImageResource(R.drawable.category_hot_icon);
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerView_second_popular.setVisibility(View.VISIBLE);
                        relativeLayout_second.setVisibility(View.GONE);
                        Collections.fill(selected_list, false);
                        selected_list.set(position, true);
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });
            }else {
                // Icons load by URL through Glide, with a bundled fallback image when loading
                // fails.
                Glide.with(EbayCategoryNewActivity.this).load(icon_list.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerView_second_popular.setVisibility(View.GONE);
                        relativeLayout_second.setVisibility(View.VISIBLE);
                        Collections.fill(selected_list, false);
                        selected_list.set(position, true);
                        recyclerAdapter.notifyDataSetChanged();
                        // Empty second and third ids mean a manual tap opens the category with no
                        // subcategory preselected.
                        changeSecondPage(id_list.get(position), "", "");
                    }
                });
            }
            // Selection tints the icon and title in the accent color and shades the row
            // background.
            if(selected_list.get(position)){
                holder.title.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                holder.img.setColorFilter(getResources().getColor(R.color.text_watchlist3));
                holder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.q_gray40));
            }else {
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

    private void setRecyclerView () {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView_first.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView_first.setAdapter(recyclerAdapter);
    }

    private void setHotRecyclerView () {
        // Lays the hot categories out three per row, scrolling vertically.
        int size = 3;
        mGridLayoutManager_hot = new GridLayoutManager(this, size, GridLayoutManager.VERTICAL,false);
        recyclerView_second_popular.setLayoutManager(mGridLayoutManager_hot);
        recyclerAdapter_hot = new RecyclerViewAdapter_Hot();
        recyclerView_second_popular.setAdapter(recyclerAdapter_hot);
    }

    /**
     * Adapter for the hot-category grid. Each cell shows a name and an image and opens the list
     * for its categoryId.
     */
    public class RecyclerViewAdapter_Hot extends RecyclerView.Adapter<RecyclerViewAdapter_Hot.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relayout;
            public ImageView img;
            public TextView tv;
            public ViewHolder(View v) {
                super(v);
                img = (ImageView) v.findViewById(R.id.img);
                relayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                tv = (TextView) v.findViewById(R.id.tv);
            }
        }

        @Override
        public RecyclerViewAdapter_Hot.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_jpshopping_data_info6, parent, false);
            return new RecyclerViewAdapter_Hot.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv.setText(hot_name_list.get(position));
            Glide.with(EbayCategoryNewActivity.this).load(hot_img_list.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EbayCategoryNewActivity.this, EbayCategoryListActivity.class);
                    intent.putExtra("category_id", hot_id_list.get(position));
                    startActivity(intent);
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
        // Rebinds the first column when returning from another screen; it is skipped if the
        // category list was never built.
        if(recyclerAdapter != null){
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if(requestQueue != null){
            // Stops the queue's dispatchers, so requests still waiting are no longer processed
            // after the activity is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
