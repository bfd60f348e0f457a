/*
 * Drives a search screen for several Japanese shopping markets: spinners pick the market and
 * category, and the user types a keyword or seller to open a category result list, or pastes an
 * https link that the server resolves to an item page. Each text change sends a suggestion
 * request, and its response fills four parallel lists of category and query rows. Those rows share
 * one RecyclerView with the saved keyword history, and the view switches between the two. The
 * market choice lives in jpCategoryClass, pid and isRakuten, and the category list Intents carry
 * it with category_id and category_title. History is a JSON array in SharedPreferences, stored
 * oldest first and shown newest first.
 */
package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemPageActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.ebay.EbayItemPageActivity;
import tw.com.telnotor.library.NDSpinner;

public class JpKeywordSearchActivity extends AppCompatActivity
{
    /**
     * SharedPreferences file name used with the keys below: RAKUMA_CATEGORY and MERCARI_CATEGORY
     * hold category JSON that is read at start, and KEYWORD holds the history array.
     */
    private static final String DATA = "TELNOTOR" ;
    private static final String RAKUMA_CATEGORY = "RAKUMA_CATEGORY" ;
    private static final String MERCARI_CATEGORY = "MERCARI_CATEGORY" ;
    private static final String TELNOTOR_KEYWORD = "KEYWORD" ;
    private static final String TELNOTOR_ID = "ID" ;
    private static final String TAG = "telnotor_debug";
    private SharedPreferences settings;
    private NDSpinner category_spinner_rakuten,category_spinner_yahoo,category_spinner_rakuma,category_spinner_mercari,jp_class_spinner;
    private ArrayAdapter<CharSequence> sort_text_list,sort_text_list_yahoo,jp_class_text_list;
    private ArrayAdapter<String> sort_text_list_rakuma,sort_text_list_mercari;
    private DrawerLayout drawerLayout;
    private AppCompatButton btn_send;
    private EditText search_input,seller_input;
    private TextView category_tv,jp_class_tv,back,history_delete,history_title,category_hint_tv;
    /**
     * Each id list runs parallel to its spinner's label list, so spinner position i maps to entry
     * i of the matching id list.
     */
    private List<String> idInfo,idInfo_rakuma,nameInfo_rakuma,idInfo_mercari,nameInfo_mercari,idInfo_yahoo;
    /**
     * query_List, isCategory_List, category_id_List and is_leaf_List are parallel, so one index
     * describes one suggestion row; the flags are stored as the strings "1" and "0".
     */
    private List<String> keyword_history,query_List,isCategory_List,category_id_List,is_leaf_List;
    /**
     * Maps a non-leaf category name, with its <se> markers stripped, to the raw JSON string of its
     * children, which the side drawer reads.
     */
    private Map<String, String> childs;
    private RecyclerView recyclerView_history,recyclerView_category;
    private RelativeLayout relativeLayout_delete;
    private TextView side_title;
    private ImageView search_p_clear;
    private RecyclerView.Adapter recyclerAdapter_history,recyclerAdapter_child,recyclerAdapter_search;
    /**
     * Each spinner counter counts onItemSelected callbacks, and its listener acts only from the
     * second call on. The callback a spinner fires for its initial selection therefore cannot
     * overwrite the category taken from the Intent extras.
     */
    private int check = 0;
    private int check_yahoo = 0;
    private int check_rakuma = 0;
    private int check_mercari = 0;
    private int check_class = 0;
    /**
     * category_id, category_title, p and seller are what the category list Intents receive; p also
     * holds the text the latest suggestion request was built for, and defaults to category "0"
     * when no extras arrive.
     */
    private String category_id = "0";
    private String keyword = "";
    private String category_title = "";
    private String p = "";
    private String seller = "";
    private String jpCategoryClass = "";
    /**
     * Suggestion endpoint; getDataInfo appends pid and the URL-encoded query to it.
     */
    private static String SSH_URL = BaseConfig.getDomain() + "/ssh.php?pid=";
    private static String PARSE_ITEM_URL = BaseConfig.getDomain() + "/app/config/item_info.php";
    /**
     * Market selector sent with suggestion requests; every branch that changes jpCategoryClass
     * also sets it.
     */
    private String pid = "jpshopping-rakuten";
    /**
     * Set on each text change so that the next matching suggestion response is applied; that
     * response clears it.
     */
    private Boolean refreshUI = false;
    /**
     * True only while Rakuten is the chosen market, in which case category_tv opens the Rakuten
     * category spinner.
     */
    private Boolean isRakuten = true;
    /**
     * True while the search box has text, so the shared list shows suggestions instead of history.
     */
    private Boolean isKeyword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_keyword_search);

        // Order matters. getKeywordHistory must fill keyword_history before setRecyclerView reads
        // its size. A request started by initView's setText(p) is answered on the main thread only
        // after onCreate returns, so initData's lists exist by then.
        initView();
        initData();
        getKeywordHistory();
        setRecyclerView();
    }

    /**
     * Binds views and listeners and loads the stored Rakuma and Mercari categories, then applies
     * the market, category, seller and query passed in the Intent.
     */
    private void initView()
    {
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.clearFocus();
        category_spinner_rakuten = (NDSpinner)findViewById(R.id.category_spinner_rakuten);
        category_spinner_yahoo = (NDSpinner)findViewById(R.id.category_spinner_yahoo);
        category_spinner_rakuma = (NDSpinner)findViewById(R.id.category_spinner_rakuma);
        category_spinner_mercari = (NDSpinner)findViewById(R.id.category_spinner_mercari);
        jp_class_spinner = (NDSpinner)findViewById(R.id.jp_class_spinner);

        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        try
        {
            List<String> ids_1 = new ArrayList<>();
            List<String> names_1 = new ArrayList<>();
            // The stored string nests data, then code "200", then details, then a list of
            // categoryId and categoryName pairs; getString turns each nested level back into text
            // before it is parsed again. With nothing stored, the default "" makes the JSONObject
            // constructor throw, so both lists stay null and the fallback below applies.
            JSONObject object = new JSONObject(settings.getString(RAKUMA_CATEGORY,""));
            if (object.has("data"))
            {
                JSONObject object1 = new JSONObject(object.getString("data"));
                if(object1.getString("code").equals("200"))
                {
                    JSONObject object2 = new JSONObject(object1.getString("details"));
                    JSONArray array = new JSONArray(object2.getString("list"));
                    for(int i=0;i<array.length();i++)
                    {
                        ids_1.add(array.getJSONObject(i).getString("categoryId"));
                        names_1.add(array.getJSONObject(i).getString("categoryName"));
                    }
                }
            }
            // The fields are assigned only after the whole list has parsed, so a failure midway
            // leaves them null rather than half filled.
            idInfo_rakuma = new ArrayList<>(ids_1);
            nameInfo_rakuma = new ArrayList<>(names_1);
        }
        catch (Exception e)
        {
            Log.i("debug","RAKUMA_CATEGORY:" + e);
        }
        // Fall back to empty lists when the stored categories could not be parsed
        if (idInfo_rakuma == null || nameInfo_rakuma == null)
        {
            idInfo_rakuma = new ArrayList<>();
            nameInfo_rakuma = new ArrayList<>();
        }
        // The fixed label with id "0" is inserted before the adapter is built, so spinner position
        // 0 maps to id "0" and every stored category sits one position later in both lists.
        nameInfo_rakuma.add(0,"全部分類");
        idInfo_rakuma.add(0,"0");

        // Same parsing and fallback as for Rakuma, here for the Mercari categories.
        try
        {
            List<String> ids_1 = new ArrayList<>();
            List<String> names_1 = new ArrayList<>();
            JSONObject object = new JSONObject(settings.getString(MERCARI_CATEGORY,""));
            if (object.has("data"))
            {
                JSONObject object1 = new JSONObject(object.getString("data"));
                if(object1.getString("code").equals("200"))
                {
                    JSONObject object2 = new JSONObject(object1.getString("details"));
                    JSONArray array = new JSONArray(object2.getString("list"));
                    for(int i=0;i<array.length();i++)
                    {
                        ids_1.add(array.getJSONObject(i).getString("categoryId"));
                        names_1.add(array.getJSONObject(i).getString("categoryName"));
                    }
                }
            }
            idInfo_mercari = new ArrayList<>(ids_1);
            nameInfo_mercari = new ArrayList<>(names_1);
        }
        catch (Exception e)
        {
            Log.i("debug","MERCARI_CATEGORY:" + e);
        }
        // Fall back to empty lists when the stored categories could not be parsed
        if (idInfo_mercari == null || nameInfo_mercari == null)
        {
            idInfo_mercari = new ArrayList<>();
            nameInfo_mercari = new ArrayList<>();
        }
        nameInfo_mercari.add(0,"全部分類");
        idInfo_mercari.add(0,"0");

        // Rakuten and Yahoo labels and ids come from paired string-array resources. Each label
        // array and its id array must have the same length and order, because the spinner position
        // indexes idInfo or idInfo_yahoo directly.
        sort_text_list = ArrayAdapter.createFromResource(this, R.array.rakuten_category_all, android.R.layout.simple_spinner_dropdown_item);
        sort_text_list_yahoo = ArrayAdapter.createFromResource(this, R.array.yahoo_category_all, android.R.layout.simple_spinner_dropdown_item);
        sort_text_list_rakuma = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nameInfo_rakuma);
        sort_text_list_mercari = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nameInfo_mercari);
        jp_class_text_list = ArrayAdapter.createFromResource(this, R.array.category_jpshopping2, android.R.layout.simple_spinner_dropdown_item);
        idInfo = Arrays.asList(getResources().getStringArray(R.array.rakuten_category_id_all));
        idInfo_yahoo = Arrays.asList(getResources().getStringArray(R.array.yahoo_category_id_all));
        search_input.setHint(getString(R.string.search_hint));
        category_tv = (TextView)findViewById(R.id.category_tv);
        jp_class_tv = (TextView)findViewById(R.id.jp_class_tv);
        category_spinner_rakuten.setAdapter(sort_text_list);
        // Copies the chosen label and id into the shared category fields that the Intents read,
        // once the initial callback has been skipped.
        category_spinner_rakuten.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                check++;
                if(check>1)
                {
                    category_tv.setText(sort_text_list.getItem(i));
                    category_id = idInfo.get(i);
                    category_title = sort_text_list.getItem(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        category_spinner_yahoo.setAdapter(sort_text_list_yahoo);
        category_spinner_yahoo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                check_yahoo++;
                if(check_yahoo>1)
                {
                    category_tv.setText(sort_text_list_yahoo.getItem(i));
                    category_id = idInfo_yahoo.get(i);
                    category_title = sort_text_list_yahoo.getItem(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        category_spinner_rakuma.setAdapter(sort_text_list_rakuma);
        category_spinner_rakuma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                check_rakuma++;
                if(check_rakuma>1)
                {
                    category_tv.setText(sort_text_list_rakuma.getItem(i));
                    category_id = idInfo_rakuma.get(i);
                    category_title = sort_text_list_rakuma.getItem(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        category_spinner_mercari.setAdapter(sort_text_list_mercari);
        category_spinner_mercari.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                check_mercari++;
                if(check_mercari>1)
                {
                    category_tv.setText(sort_text_list_mercari.getItem(i));
                    category_id = idInfo_mercari.get(i);
                    category_title = sort_text_list_mercari.getItem(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Opens the category spinner of the current market: Rakuten when isRakuten is true,
        // otherwise Mercari for class "3", Rakuma for "2" and Yahoo for any other class value.
        category_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(isRakuten)
                {
                    category_spinner_rakuten.performClick();
                }
                else
                {
                    if(jpCategoryClass.equals("3"))
                    {
                        category_spinner_mercari.performClick();
                    }
                    else if(jpCategoryClass.equals("2"))
                    {
                        category_spinner_rakuma.performClick();
                    }
                    else
                    {
                        category_spinner_yahoo.performClick();
                    }
                }
            }
        });

        jp_class_spinner.setAdapter(jp_class_text_list);
        // Switching market updates the class code, pid and isRakuten, resets that market's
        // category spinner and refreshes the shared list for the new market; check_class skips
        // this spinner's initial callback as well.
        jp_class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                check_class++;
                if (check_class > 1)
                {
                    jp_class_tv.setText(jp_class_text_list.getItem(i));
                    // Spinner positions and class codes differ: position 0 gives "0" Rakuten, 1
                    // gives "1" Yahoo, 2 gives "3" Mercari and 3 gives "2" Rakuma. For example,
                    // picking position 2 sets pid to jpshopping-mercari and resets the Mercari
                    // spinner.
                    if (i == 0)
                    {
                        isRakuten = true;
                        jpCategoryClass = "0";
                        pid = "jpshopping-rakuten";
                        // category_tv and category_id change only if the reset spinner's own
                        // listener acts on the resulting callback, which it does only after its
                        // counter has passed its first call.
                        category_spinner_rakuten.setSelection(0);
                    }
                    else if (i == 1)
                    {
                        isRakuten = false;
                        jpCategoryClass = "1";
                        pid = "jpshopping-yahoo";
                        category_spinner_yahoo.setSelection(0);
                    }
                    else if (i == 2)
                    {
                        isRakuten = false;
                        jpCategoryClass = "3";
                        pid = "jpshopping-mercari";
                        category_spinner_mercari.setSelection(0);
                    }
                    else if (i == 3)
                    {
                        isRakuten = false;
                        jpCategoryClass = "2";
                        pid = "jpshopping-rakuma";
                        category_spinner_rakuma.setSelection(0);
                    }
                    // With text in the box, suggestions are requested again under the new pid;
                    // with an empty box the history view is redrawn.
                    if(search_input.getText().toString().length()>0)
                    {
                        isKeyword = true;
                        p = search_input.getText().toString();
                        refreshUI = true;
                        getDataInfo();
                    }
                    else
                    {
                        isKeyword = false;
                        setRecyclerView();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView){}
        });

        jp_class_tv.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { jp_class_spinner.performClick(); } });

        btn_send = (AppCompatButton)findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                keyword = search_input.getText().toString();
                seller = seller_input.getText().toString();
                if(keyword.length()>0)
                {
                    setKeywordHistory();
                    if(keyword.contains("https://"))
                    {
                        getURLDataInfo();
                    }
                    else
                    {
                        // This activity finishes after the launch, so it is removed from the back
                        // stack.
                        Intent intent = new Intent(JpKeywordSearchActivity.this, JpCategoryListActivity.class);
                        intent.putExtra("p",keyword);
                        intent.putExtra("jpCategoryClass",jpCategoryClass);
                        intent.putExtra("category_id",category_id);
                        intent.putExtra("category_title",category_title);
                        intent.putExtra("seller",seller);
                        startActivity(intent);
                        finish();
                    }
                }
                else if(seller.length()>0)
                {
                    // A seller-only search sends no "p" extra, so the list screen receives only
                    // the market, the category and the seller.
                    Intent intent = new Intent(JpKeywordSearchActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("jpCategoryClass",jpCategoryClass);
                    intent.putExtra("category_id",category_id);
                    intent.putExtra("category_title",category_title);
                    intent.putExtra("seller",seller);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    // Reached only when both the keyword and the seller are empty.
                    Toast.makeText(JpKeywordSearchActivity.this,getString(R.string.jpselect_hint6),Toast.LENGTH_SHORT).show();
                }
            }

        });

        back = (TextView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        recyclerView_history = (RecyclerView)findViewById(R.id.recyclerView_history);
        recyclerView_history.setNestedScrollingEnabled(false);

        recyclerView_category = (RecyclerView)findViewById(R.id.recyclerView_category);

        history_delete = (TextView)findViewById(R.id.history_delete);
        history_title = (TextView)findViewById(R.id.history_title);
        relativeLayout_delete = (RelativeLayout)findViewById(R.id.relativeLayout_delete);

        history_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Confirmation dialog: back_layout only dismisses it, while cancel_layout
                // dismisses it and erases the whole history.
                final Dialog dialog = new Dialog(JpKeywordSearchActivity.this);
                dialog.setContentView(R.layout.watchlist_delete_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                back_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });

                RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                cancel_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
                        // putString with null removes the key, so later reads fall back to their
                        // "[]" default and yield an empty history.
                        settings.edit().putString(TELNOTOR_KEYWORD, null).apply();
                        relativeLayout_delete.setVisibility(View.GONE);
                        history_title.setVisibility(View.GONE);
                        // keyword_history is the same list object that the history adapter holds,
                        // so clearing it and announcing the removed range keeps that adapter
                        // consistent.
                        if(keyword_history.size()>0)
                        {
                            int size = keyword_history.size();
                            keyword_history.clear();
                            recyclerAdapter_history.notifyItemRangeRemoved(0, size);
                        }
                    }
                });
            }
        });

        search_input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            // Runs on every edit, including setText from the clear icon, from history and
            // suggestion rows, and from the Intent's p. Non-empty text stores it in p, marks
            // refreshUI and sends a request; empty text goes back to the history view.
            @Override
            public void afterTextChanged(Editable editable)
            {
                if(search_input.getText().toString().length()>0)
                {
                    isKeyword = true;
                    p = search_input.getText().toString();
                    refreshUI = true;
                    getDataInfo();
                }
                else
                {
                    isKeyword = false;
                    setRecyclerView();
                }
            }
        });

        // Focusing the search box shows the list again after the seller box hid it, and shows the
        // history headers only outside suggestion mode.
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if(keyword_history.size()>0&!isKeyword)
                    {
                        relativeLayout_delete.setVisibility(View.VISIBLE);
                        history_title.setVisibility(View.VISIBLE);
                    }
                    recyclerView_history.setVisibility(View.VISIBLE);
                }
            }
        });


        drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        side_title = (TextView)findViewById(R.id.side_title);
        search_p_clear = (ImageView)findViewById(R.id.search_p_clear);

        recyclerView_category.setNestedScrollingEnabled(false);

        search_p_clear = (ImageView)findViewById(R.id.search_p_clear);
        seller_input = (EditText)findViewById(R.id.seller_input);
        category_hint_tv = (TextView)findViewById(R.id.category_hint_tv);


        // Missing extras keep the field defaults. A bundle that lacks category_id turns it into ""
        // rather than "0", and the branches below then decide the category.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            seller = extras.getString("seller","");
            p = extras.getString("p","");
            isRakuten = extras.getBoolean("isRakuten",true);
            jpCategoryClass = extras.getString("jpCategoryClass","");
            category_title = extras.getString("category_title","");
            category_id = extras.getString("category_id","");
        }

        if(seller.length()>0) seller_input.setText(seller);

        // The Intent's market decides pid and the category shown. Only Mercari keeps an incoming
        // category, and only when both id and title are non-empty. Rakuma, Yahoo and Rakuten reset
        // to their first entry, and any non-Rakuten class other than "3" or "2" is forced to "1",
        // Yahoo.
        if(!isRakuten)
        {
            if(jpCategoryClass.equals("3"))
            {
                pid = "jpshopping-mercari";
                jp_class_tv.setText(getString(R.string.category_mercari));
                if(category_id.length() > 0 && category_title.length() > 0)
                {
                    category_tv.setText(category_title);
                }
                else
                {
                    category_tv.setText(sort_text_list_mercari.getItem(0));
                    category_id = idInfo_mercari.get(0);
                    category_title = sort_text_list_mercari.getItem(0).toString();
                }
            }
            else if(jpCategoryClass.equals("2"))
            {
                pid = "jpshopping-rakuma";
                jp_class_tv.setText(getString(R.string.category_rakuma));
                category_tv.setText(sort_text_list_rakuma.getItem(0));
                category_id = idInfo_rakuma.get(0);
                category_title = sort_text_list_rakuma.getItem(0).toString();
            }
            else
            {
                jp_class_tv.setText(getString(R.string.category_jdirectitems_shopping));
                jpCategoryClass = "1";
                pid = "jpshopping-yahoo";
                category_tv.setText(sort_text_list_yahoo.getItem(0));
                category_id = idInfo_yahoo.get(0);
                category_title = sort_text_list_yahoo.getItem(0).toString();
            }
        }
        else
        {
            jpCategoryClass = "0";
            pid = "jpshopping-rakuten";
            category_tv.setText(sort_text_list.getItem(0));
            category_id = idInfo.get(0);
            category_title = sort_text_list.getItem(0).toString();
        }

        // Setting p fires afterTextChanged, so an incoming query requests suggestions at once.
        if(p.length()>0) search_input.setText(p);

        String htmlString = getString(R.string.category_search_hint4);
        SpannableString spannableString = new SpannableString(htmlString);

        // Characters 2 to 4, 6 to 9 and 11 to 14 of the hint are coloured. The resource text must
        // be at least 15 characters long, or setSpan throws.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffb42a"));
        spannableString.setSpan(foregroundColorSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffb42a"));
        spannableString.setSpan(foregroundColorSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffb42a"));
        spannableString.setSpan(foregroundColorSpan, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        category_hint_tv.setText(spannableString);

        seller_input.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Focusing the seller box empties it and hides the history list and its
                    // headers.
                    seller_input.getText().clear();
                    recyclerView_history.setVisibility(View.GONE);
                    relativeLayout_delete.setVisibility(View.GONE);
                    history_title.setVisibility(View.GONE);
                }
            }
        });

        search_p_clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing goes through afterTextChanged, which switches the list back to history.
                search_input.setText("");
            }
        });
    }

    /**
     * Creates the suggestion lists and the child map that parseJson fills and clearData empties;
     * they must exist before the first suggestion response arrives.
     */
    private void initData()
    {
        query_List = new ArrayList<>();
        isCategory_List = new ArrayList<>();
        category_id_List = new ArrayList<>();
        is_leaf_List = new ArrayList<>();
        childs = new HashMap<>();
    }

    /**
     * Empties the four parallel lists together so their indices stay aligned. The search adapter
     * holds these same list objects, so it is told its rows are gone before parseJson refills the
     * lists.
     */
    private void clearData()
    {
        if(query_List!=null&&query_List.size()>0)
        {
            int size = query_List.size();
            query_List.clear();
            isCategory_List.clear();
            category_id_List.clear();
            is_leaf_List.clear();
            if(recyclerAdapter_search!=null) recyclerAdapter_search.notifyItemRangeRemoved(0, size);
        }
        if(childs!=null&&childs.size()>0)
        {
            childs.clear();
        }
    }

    private void getDataInfo()
    {
        // requestP keeps the text this request was built for, so the handler can compare it with p
        // when the response is delivered.
        final String requestP = p;
        // Only the query is URL-encoded; pid is appended as it stands.
        StringRequest stringRequest = new StringRequest(SSH_URL + pid + "&p=" + android.net.Uri.encode(p), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                if(BaseConfig.TEST_MODE)
                {
                    Log.i(TAG, "responseeeeee :  " + SSH_URL + pid + "&p=" + p);
                }
                Log.i(TAG, "response :  " + response);
                // A response is applied only if it was requested for the current p and refreshUI
                // is still set. The first such response after a keystroke clears it, and responses
                // arriving before the next keystroke are dropped.
                if(refreshUI && requestP.equals(p))
                {
                    refreshUI = false;
                    clearData();
                    parseJson(response);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Log.i(TAG, "VolleyError :  " + volleyError);
            }
        });

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 5000 ms initial timeout and one retry; Volley's multiplier of 1.0 grows the retry's
        // timeout to 10000 ms. Errors are only logged, so the list keeps its last contents.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        queue.add(stringRequest);

    }

    /**
     * Appends the category rows first and the plain query suggestions after them to the four
     * parallel lists. Category rows carry their id, their leaf flag and isCategory "1"; query rows
     * carry "0" in all three.
     */
    private void parseJson(String response)
    {
        try
        {
            JSONObject object1 = new JSONObject(response);
            if (object1.has("category"))
            {
                JSONObject object3 = new JSONObject(object1.getString("category"));
                JSONArray array2 = new JSONArray(object3.getString("childs"));
                for (int i = 0; i < array2.length(); i++)
                {
                    // Only non-leaf categories get their children saved, keyed by the name with
                    // <se> removed, while the shown title turns <se> into a red font tag. The
                    // search adapter strips exactly that tag before looking up childs, so both
                    // strings must stay in step. Example: "a<se>b</se>" is stored under "ab" and
                    // shown as "a<font color='#FF0000'>b</font>".
                    if (!array2.getJSONObject(i).getString("is_leaf").equals("1"))
                    {
                        // Two categories whose stripped names match share one key, and the later
                        // one's children replace the earlier.
                        childs.put(array2.getJSONObject(i).getString("category_name_zh_tw").replace("<se>","").replace("</se>", ""), array2.getJSONObject(i).getString("childs"));
                    }
                    query_List.add(array2.getJSONObject(i).getString("category_name_zh_tw").replace("<se>", "<font color='#FF0000'>").replace("</se>", "</font>"));
                    category_id_List.add(array2.getJSONObject(i).getString("category_id"));
                    is_leaf_List.add(array2.getJSONObject(i).getString("is_leaf"));
                    isCategory_List.add("1");
                }
            }
            if (object1.has("query"))
            {
                JSONArray array = null;
                // A malformed query array is skipped here, so the category rows already added are
                // still shown.
                try
                {
                    array = new JSONArray(object1.getString("query"));
                    for (int j = 0; j < array.length(); j++)
                    {
                        // Query suggestions lose their <se> markers completely and are later drawn
                        // in black without highlighting.
                        query_List.add(array.get(j).toString().replace("<se>","").replace("</se>",""));
                        isCategory_List.add("0");
                        category_id_List.add("0");
                        is_leaf_List.add("0");
                    }
                }
                catch (Exception ignored) { }
            }
            // The list is rebuilt whenever the response produced rows, including a response with
            // categories alone.
            if(query_List.size()>0)
            {
                setRecyclerView();
            }
        }
        catch (Exception e)
        {
            Log.i(TAG, "e :  " + e);
        }
    }

    /**
     * The one RecyclerView shows either history or suggestions. History wins when it has entries
     * and the box is empty. Suggestions need isKeyword and at least one row. Otherwise only the
     * history headers are hidden and the current adapter stays, and keyword_history must be loaded
     * before this runs.
     */
    private void setRecyclerView()
    {
        if(keyword_history.size()>0&!isKeyword)
        {
            relativeLayout_delete.setVisibility(View.VISIBLE);
            history_title.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView_history.setLayoutManager(llm);
            // The adapter wraps keyword_history itself, so a removal through either reference
            // changes the same list.
            recyclerAdapter_history = new RecyclerViewAdapter_History(keyword_history);
            recyclerView_history.setAdapter(recyclerAdapter_history);
        }
        else if(isKeyword&query_List.size()>0)
        {
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView_history.setLayoutManager(llm);
            recyclerAdapter_search = new RecyclerViewAdapter_Search(query_List,isCategory_List);
            recyclerView_history.setAdapter(recyclerAdapter_search);
            relativeLayout_delete.setVisibility(View.GONE);
            history_title.setVisibility(View.GONE);
        }
        else
        {
            relativeLayout_delete.setVisibility(View.GONE);
            history_title.setVisibility(View.GONE);
        }
    }

    /**
     * Flattens one drawer level: each child row is followed by its own children, which are marked
     * "1" so the adapter indents them. Example: children A, which holds A1 and A2, and leaf B give
     * rows A "0", A1 "1", A2 "1", B "0". An unknown side_category makes the lookup miss; the
     * exception is logged after side_title has already changed.
     */
    private void setChildRecyclerView(String side_category, String side_category_id)
    {
        try
        {
            side_title.setText(Html.fromHtml(side_category));
            JSONArray array = new JSONArray(childs.get(side_category));
            List<String> titleInfo = new ArrayList<>();
            List<String> numberinfo = new ArrayList<>();
            List<String> childInfo = new ArrayList<>();
            for(int j = 0;j < array.length();j++)
            {
                titleInfo.add(array.getJSONObject(j).getString("category_name_zh_tw").replace("<se>", "<font color=#ff7800>").replace("</se>", "</font>"));
                numberinfo.add(array.getJSONObject(j).getString("category_id"));
                childInfo.add("0");
                if(!array.getJSONObject(j).getString("is_leaf").equals("1"))
                {
                    if(array.getJSONObject(j).has("childs"))
                    {
                        JSONArray array2 = new JSONArray(array.getJSONObject(j).getString("childs"));
                        for(int i = 0;i < array2.length();i++)
                        {
                            titleInfo.add(array2.getJSONObject(i).getString("category_name_zh_tw").replace("<se>", "<font color=#ff7800>").replace("</se>", "</font>"));
                            numberinfo.add(array2.getJSONObject(i).getString("category_id"));
                            childInfo.add("1");
                        }
                    }
                }
            }
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView_category.setLayoutManager(llm);
            recyclerAdapter_child = new RecyclerViewAdapter_Child(titleInfo,numberinfo,childInfo);
            recyclerView_category.setAdapter(recyclerAdapter_child);
        }
        catch (Exception e)
        {
            Log.i(TAG, "e :  " + e);
        }
    }

    /**
     * Shows keywordInfo in reverse, so the newest keyword, stored last, is on top. Example: with
     * x, y, z stored, position 0 shows z, and deleting it removes index 2 from both preferences
     * and the list.
     */
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder>
    {
        private List<String> keywordInfo;

        public RecyclerViewAdapter_History(List<String> keywordInfo)
        {
            this.keywordInfo = keywordInfo;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView title_tv;
            public RelativeLayout relativeLayout;
            public ImageView delete;

            public ViewHolder(View itemView)
            {
                super(itemView);
                title_tv = (TextView)itemView.findViewById(R.id.title_tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
                delete = (ImageView)itemView.findViewById(R.id.delete);
            }
        }

        public RecyclerViewAdapter_History.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_data_info8, viewGroup, false);
            return new RecyclerViewAdapter_History.ViewHolder(itemView);
        }

        public void onBindViewHolder(RecyclerViewAdapter_History.ViewHolder viewHolder, final int position)
        {
            viewHolder.title_tv.setText(keywordInfo.get(keywordInfo.size() - 1- position));
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        // Putting the keyword into the box triggers a suggestion request through
                        // the text watcher.
                        search_input.setText(keywordInfo.get(keywordInfo.size() - 1- position));
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG,"keywordInfo get Exception " + e);
                    }
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
                        JSONArray jsonArray = new JSONArray(settings.getString(TELNOTOR_KEYWORD,"[]"));
                        // The stored array and keywordInfo lose the same reversed index, which
                        // assumes both hold the same order and length. The list is changed even
                        // when the preferences update fails.
                        jsonArray.remove(keywordInfo.size() - 1- position);
                        settings.edit().putString(TELNOTOR_KEYWORD, jsonArray.toString()).apply();
                    }
                    catch (Exception e)
                    {
                        Log.i(TAG,"Exception :  " + e);
                    }

                    keywordInfo.remove(keywordInfo.size() - 1- position);
                    // A full refresh rebinds every row, so the listeners, which captured position
                    // values, pick up the shifted positions.
                    recyclerAdapter_history.notifyDataSetChanged();
                    if(keywordInfo.size()==0)
                    {
                        relativeLayout_delete.setVisibility(View.GONE);
                        history_title.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() { return keywordInfo.size(); }
    }

    /**
     * Rows marked "1" are grandchildren shown on white with left padding, and "0" rows use
     * event_color17. A tap saves p to history and opens the category list for p with that row's id
     * and title.
     */
    private class RecyclerViewAdapter_Child extends RecyclerView.Adapter<RecyclerViewAdapter_Child.ViewHolder>
    {
        private List<String> titleInfo;
        private List<String> numberInfo;
        private List<String> childInfo;

        public RecyclerViewAdapter_Child(List<String> titleInfo,List<String> numberInfo,List<String> childInfo)
        {
            this.titleInfo = titleInfo;
            this.numberInfo = numberInfo;
            this.childInfo = childInfo;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView title_tv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView)
            {
                super(itemView);
                title_tv = (TextView)itemView.findViewById(R.id.title_tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            }
        }

        public RecyclerViewAdapter_Child.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_data_info6, viewGroup, false);
            return new RecyclerViewAdapter_Child.ViewHolder(itemView);
        }

        public void onBindViewHolder(RecyclerViewAdapter_Child.ViewHolder viewHolder, final int position)
        {
            viewHolder.title_tv.setText(Html.fromHtml(titleInfo.get(position)));

            if(childInfo.get(position).equals("1"))
            {
                viewHolder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
                viewHolder.title_tv.setPadding(30, 0, 0, 0);
            }
            else
            {
                viewHolder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.event_color17));
            }

            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // keyword is set to p so that setKeywordHistory stores the typed text rather
                    // than the category name.
                    keyword = p;
                    setKeywordHistory();
                    Intent intent = new Intent(JpKeywordSearchActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("p",keyword);
                    intent.putExtra("jpCategoryClass",jpCategoryClass);
                    intent.putExtra("category_id",numberInfo.get(position));
                    intent.putExtra("category_title",titleInfo.get(position));
                    intent.putExtra("seller",seller_input.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() { return titleInfo.size(); }
    }

    /**
     * Category rows show the keyword_class prefix and open the result list for a leaf, or the side
     * drawer with the children otherwise. Plain suggestion rows put their text into the box, which
     * starts a new suggestion request.
     */
    private class RecyclerViewAdapter_Search extends RecyclerView.Adapter<RecyclerViewAdapter_Search.ViewHolder>
    {
        private List<String> keywordInfo;
        private List<String> isCategoryInfo;

        public RecyclerViewAdapter_Search(List<String> keywordInfo,List<String> isCategoryInfo)
        {
            this.keywordInfo = keywordInfo;
            this.isCategoryInfo = isCategoryInfo;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView title_tv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView)
            {
                super(itemView);
                title_tv = (TextView)itemView.findViewById(R.id.title_tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            }
        }

        public RecyclerViewAdapter_Search.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_data_info6, viewGroup, false);
            return new RecyclerViewAdapter_Search.ViewHolder(itemView);
        }

        public void onBindViewHolder(RecyclerViewAdapter_Search.ViewHolder viewHolder, final int position)
        {
            if (isCategoryInfo.get(position).equals("1"))
            {
                viewHolder.title_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                viewHolder.title_tv.setText(Html.fromHtml(getString(R.string.keyword_class) + keywordInfo.get(position)));
                Log.i(TAG,"keywordInfo:" + keywordInfo.get(0));
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // is_leaf_List and category_id_List are read at this row's index, which
                        // relies on them staying parallel to keywordInfo.
                        if (is_leaf_List.get(position).equals("1"))
                        {
                            keyword = p;
                            setKeywordHistory();
                            Intent intent = new Intent(JpKeywordSearchActivity.this, JpCategoryListActivity.class);
                            intent.putExtra("p",keyword);
                            intent.putExtra("jpCategoryClass",jpCategoryClass);
                            intent.putExtra("category_id",category_id_List.get(position));
                            // The red highlight tags are removed so that the title passed on is
                            // plain text.
                            intent.putExtra("category_title",keywordInfo.get(position).replace("<font color='#FF0000'>", "").replace("</font>", ""));
                            intent.putExtra("seller",seller_input.getText().toString());
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            // The stripped title must equal a childs key for setChildRecyclerView
                            // to find the children; the drawer is then unlocked and opened from
                            // the right edge.
                            setChildRecyclerView(keywordInfo.get(position).replace("<font color='#FF0000'>", "").replace("</font>", ""), category_id_List.get(position));
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            drawerLayout.openDrawer(Gravity.RIGHT);
                        }
                    }
                });
            }
            else
            {
                viewHolder.title_tv.setTextColor(getResources().getColor(R.color.black));
                viewHolder.title_tv.setText(Html.fromHtml(keywordInfo.get(position)));
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            search_input.setText(keywordInfo.get(position));
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG,"keywordInfo get Exception " + e);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() { return keywordInfo.size(); }
    }

    /**
     * Reads the stored array of keyword objects in stored order, oldest first. A missing key gives
     * "[]" and an empty list, and a parse error keeps the entries read before it.
     */
    private void getKeywordHistory()
    {
        keyword_history = new ArrayList<>();
        try
        {
            SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(settings.getString(TELNOTOR_KEYWORD,"[]"));
            if(jsonArray.length()>0)
            {
                for(int i=0;i<jsonArray.length();i++)
                {
                    keyword_history.add(jsonArray.getJSONObject(i).getString("keyword"));
                }
            }

        }
        catch (Exception e)
        {
            Log.i(TAG,"Exception :  " + e);
        }
    }


    /**
     * Moves keyword to the end of the stored array, so a repeated search becomes the newest entry
     * instead of a duplicate. Only preferences change; keyword_history in memory is not updated
     * here.
     */
    private void setKeywordHistory()
    {

        try
        {
            Boolean isNew = false;
            SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(settings.getString(TELNOTOR_KEYWORD,"[]"));
            for(int i=0;i<jsonArray.length();i++)
            {
                if(jsonArray.getJSONObject(i).getString("keyword").equals(keyword))
                {
                    jsonArray.remove(i);
                }
            }
            if(jsonArray.length()==0)
            {
                jsonArray = new JSONArray();
            }
            else if (jsonArray.length()==20)
            {
                // Copying from index 1 drops the oldest entry, so a full array of 20 is back at 20
                // after the append below, with the new keyword last.
                JSONArray jsonArray_temp = new JSONArray();
                for(int i=1;i<jsonArray.length();i++)
                {
                    jsonArray_temp.put(jsonArray.getJSONObject(i));
                }
                jsonArray = new JSONArray();
                for(int i=0;i<jsonArray_temp.length();i++)
                {
                    jsonArray.put(jsonArray_temp.getJSONObject(i));
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("keyword",""+keyword);
            jsonArray.put(jsonObject);
            Log.i(TAG,"jsonArray :  " + jsonArray.toString());
            settings.edit().putString(TELNOTOR_KEYWORD, jsonArray.toString()).apply();
        }
        catch (Exception e)
        {
            Log.i(TAG,"Exception :  " + e);
        }
    }

    /**
     * POSTs the pasted link to the item parser and passes the reply to parseURLJson. Here a 30000
     * ms initial timeout with one retry grows to 60000 ms, and a failure shows the Volley error
     * text in a toast.
     */
    private void getURLDataInfo()
    {
        StringRequest jsonObReq = new StringRequest(Request.Method.POST,PARSE_ITEM_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.i(TAG, "response : " + response);
                parseURLJson(response);
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(JpKeywordSearchActivity.this,error + "",Toast.LENGTH_SHORT).show();
            }
        })
        {
            // Volley calls getParams when it builds the POST body, so keyword is read at that
            // point, not when the request object is created.
            protected Map<String, String> getParams()
            {
                Map<String,String> map = new HashMap<>();
                map.put("action", "parseItemUrl");
                map.put("tokon",BaseConfig.getDate());
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url",keyword);
                    // The link travels as the JSON text of a url field in "data"; if building it
                    // fails, "data" is left out of the map.
                    map.put("data", jsonObject.toString());
                }
                catch (JSONException e) {
                    Log.i(TAG, "JSONException:" + e);
                }
                if(BaseConfig.TEST_MODE)
                {
                    BaseConfig.getPostManData(PARSE_ITEM_URL,map.toString());
                }
                return map;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        jsonObReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        queue.add(jsonObReq);
    }

    /**
     * A reply with data and code "200" names the item's mall and itemCode, and each known mall
     * opens its item page and finishes this screen. An unknown mall or any other code does
     * nothing, so the user stays here.
     */
    private void parseURLJson(String response)
    {
        try
        {
            JSONObject object1 = new JSONObject(response);
            if (object1.has("data"))
            {
                JSONObject object2 = new JSONObject(object1.getString("data"));
                if(object2.getString("code").equals("200"))
                {
                    JSONObject object3 =new JSONObject(object2.getString("details"));
                    String itemCode = object3.getString("itemCode");
                    String mall = object3.getString("mall");
                    switch (mall)
                    {
                        // Auction items pass the code as item_id, while the shopping pages use
                        // itemcode together with a domain or a class code.
                        case "ebayBid":
                            Intent intent_eBay = new Intent(JpKeywordSearchActivity.this, EbayItemPageActivity.class);
                            intent_eBay.putExtra("item_id", itemCode);
                            startActivity(intent_eBay);
                            finish();
                            break;
                        case "yahooBid":
                            Intent intent_yahooBid = new Intent(JpKeywordSearchActivity.this, ItemPageActivity.class);
                            intent_yahooBid.putExtra("item_id", itemCode);
                            startActivity(intent_yahooBid);
                            finish();
                            break;
                        case "jpshoppingYahoo":
                            Intent intent_yahoo = new Intent(JpKeywordSearchActivity.this, JpItemPageActivity.class);
                            intent_yahoo.putExtra("domain","yahoo");
                            intent_yahoo.putExtra("itemcode", itemCode);
                            startActivity(intent_yahoo);
                            finish();
                            break;
                        case "jpshoppingRakuten":
                            Intent intent_rakuten = new Intent(JpKeywordSearchActivity.this, JpItemPageActivity.class);
                            intent_rakuten.putExtra("domain","rakuten");
                            intent_rakuten.putExtra("itemcode", itemCode);
                            startActivity(intent_rakuten);
                            finish();
                            break;
                        // Rakuma and Mercari share one item page and are told apart by the class
                        // codes "2" and "3" that this class uses.
                        case "jpshoppingRakuma":
                            Intent intent_rakuma = new Intent(JpKeywordSearchActivity.this, JpItemPageMercariActivity.class);
                            intent_rakuma.putExtra("itemcode", itemCode);
                            intent_rakuma.putExtra("jpCategoryClass","2");
                            startActivity(intent_rakuma);
                            finish();
                            break;
                        case "jpshoppingMercari":
                            Intent intent_mercari = new Intent(JpKeywordSearchActivity.this, JpItemPageMercariActivity.class);
                            intent_mercari.putExtra("itemcode", itemCode);
                            intent_mercari.putExtra("jpCategoryClass","3");
                            startActivity(intent_mercari);
                            finish();
                            break;
                    }
                }

            }
            else
            {
                // Without data, an error object is expected; "notFound" opens the generic page
                // with the raw link, any other target does nothing, and a missing error key throws
                // into the logging catch.
                JSONObject object3 =new JSONObject(object1.getString("error"));
                String target = object3.getString("target");
                if(target.equals("notFound"))
                {
                    Intent intent = new Intent(JpKeywordSearchActivity.this, JpItemPageOtherActivity.class);
                    intent.putExtra("item_url",""+ keyword);
                    startActivity(intent);
                    finish();

                }

            }
        }
        catch (Exception e)
        {
            Log.i(TAG,"e :  "+ e);
        }

    }

}
