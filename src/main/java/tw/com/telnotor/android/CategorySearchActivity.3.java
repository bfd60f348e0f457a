package tw.com.telnotor.android;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

public class CategorySearchActivity extends AppCompatActivity {

  /**
   * Both URLs are built once, when the class loads, from BaseConfig.getDomain().
   */
  private static String ADD_CATEGORY_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
  private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";

  private int mTotalScrolled;
  private FloatingActionButton fab;
  private RecyclerView recyclerView;
  private GridLayoutManager mGridLayoutManager;
  private RecyclerView.Adapter recyclerAdapter_history;
  private LinearLayout linearLayout, linearLayout2;
  private SwipeRefreshLayout swipeRefreshLayout2, swipeRefreshLayout3;
  private RecyclerView recyclerView_history, recyclerView_my_history;
  private GridLayoutManager mGridLayoutManager_history;
  private NestedScrollView nestedScrollView;
  private TextView category_list_bid, category_list_history, category_list_my_history;
  private TextView category_list_count;
  private RelativeLayout delete_history;
  private List<String> history_img_List;
  private List<String> history_title_List;
  private int history_grid;
  private RelativeLayout category_sort2, category_select2, category_history_grid2, category_history_grid3, category_history_grid4_add;

  private ToggleButton search_price_all, search_price_now, search_price_buy, search_all_seller, search_store, search_normal;
  private ToggleButton search_offer, search_is_new, search_is_buy, search_new, search_old, search_all_status;
  private EditText input_min, input_max, input_seller;
  private EditText search_input;
  private String sort, sort2;

  private Dialog dialog_sort, dialog_select, dialog_sort2;
  private LinearLayout linearLayout0, linearLayout1;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView_category;
  private Spinner input_spinner, input_spinner2;
  private List<String> sort_List;
  private List<String> sort_history_List;
  private String category_title = "";
  private AppCompatButton btn_search1, btn_search2, btn_search3;
  private TextView btn_reset1, btn_reset2, btn_reset3;
  private String price_type;
  private String min_pirce, max_price, seller, keyword, keyword_history;
  private String item_status, is_store, is_buy, is_offer, is_new;
  private RelativeLayout category_sort;
  private RelativeLayout bid_relativeLayout, relativeLayout2;

  private boolean is_history, is_my_history;
  private boolean have_banner, have_sub_banner, have_category_path;
  private String current_category, current_name, parrent_category, parrent_name;
  private String category_path;
  private String bundle_seller;
  private String id;


  /**
   * Looks up the controls of dialog_select and dialog_sort, wires their listeners and puts every
   * filter and the sort back to their defaults. dialog_select, dialog_sort, recyclerView,
   * mGridLayoutManager, fab and the other fields used here must be set before the first call. The
   * filter reset and the first two tabs call it again to restore the defaults.
   */
  private void initCheck() {

    search_price_all = dialog_select.findViewById(R.id.search_price_all);
    search_price_now = dialog_select.findViewById(R.id.search_price_now);
    search_price_buy = dialog_select.findViewById(R.id.search_price_buy);

    relativeLayout2 = dialog_select.findViewById(R.id.relativeLayout2);

    search_all_seller = dialog_select.findViewById(R.id.search_all_seller);
    search_store = dialog_select.findViewById(R.id.search_store);
    search_normal = dialog_select.findViewById(R.id.search_normal);

    search_all_status = dialog_select.findViewById(R.id.search_all_status);
    search_new = dialog_select.findViewById(R.id.search_new);
    search_old = dialog_select.findViewById(R.id.search_old);

    search_is_buy = dialog_select.findViewById(R.id.search_is_buy);
    search_offer = dialog_select.findViewById(R.id.search_offer);
    search_is_new = dialog_select.findViewById(R.id.search_is_new);

    input_min = dialog_select.findViewById(R.id.input_min);
    input_max = dialog_select.findViewById(R.id.input_max);
    input_seller = dialog_select.findViewById(R.id.input_seller);


    btn_search2 = dialog_select.findViewById(R.id.btn_search);
    btn_reset2 = dialog_select.findViewById(R.id.btn_reset);


    input_spinner = dialog_sort.findViewById(R.id.input_spinner);
    btn_search1 = dialog_sort.findViewById(R.id.btn_search);
    btn_reset1 = dialog_sort.findViewById(R.id.btn_reset);


    // sort_List holds the value for each label of R.array.search_order and is indexed by spinner
    // position. Both arrays need the same order and length, with at least 5 entries for the
    // default index 4.
    sort_List = Arrays.asList(getResources().getStringArray(R.array.search_order_sort_new));
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.search_order, android.R.layout.simple_spinner_dropdown_item);
    input_spinner.setAdapter(adapter);
    // sort is set directly, so it holds the default even before the spinner reports a selection.
    input_spinner.setSelection(4);
    sort = sort_List.get(4);

    input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        sort = sort_List.get(pos);
      }

      public void onNothingSelected(AdapterView<?> parent) {
      }
    });


    // each toggle group below keeps exactly one of its options checked
    search_price_all.setChecked(true);
    // An empty price_type means no price type. relativeLayout2 is visible only while one of the
    // two specific price types is chosen.
    price_type = "";
    relativeLayout2.setVisibility(View.GONE);
    search_price_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          price_type = "";
          search_price_now.setChecked(false);
          search_price_buy.setChecked(false);
          relativeLayout2.setVisibility(View.GONE);
        } else {
          // The listener runs after the button's new state is set. When another button in the
          // group is checked, it unchecks this one, and this test then sees that button already
          // checked and leaves this one off. Only a tap that turns off the checked button finds
          // nothing else checked and turns it back on, so the group keeps exactly one choice.
          if (!search_price_now.isChecked() && !search_price_buy.isChecked()) {
            search_price_all.setChecked(true);
          }
        }

      }
    });


    search_price_now.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_price_all.setChecked(false);
          search_price_buy.setChecked(false);
          price_type = "currentprice";
          relativeLayout2.setVisibility(View.VISIBLE);
        } else {
          if (!search_price_all.isChecked() && !search_price_buy.isChecked()) {
            search_price_now.setChecked(true);
          }
        }
      }
    });


    search_price_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_price_now.setChecked(false);
          search_price_all.setChecked(false);
          price_type = "bidorbuyprice";
          relativeLayout2.setVisibility(View.VISIBLE);
        } else {
          if (!search_price_all.isChecked() && !search_price_now.isChecked()) {
            search_price_buy.setChecked(true);
          }
        }
      }
    });

    search_all_seller.setChecked(true);
    // is_store is "0" for all sellers, "1" for search_store and "2" for search_normal. This group
    // keeps one choice the same way as the price group.
    is_store = "0";
    search_all_seller.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_store.setChecked(false);
          search_normal.setChecked(false);
          is_store = "0";
        } else {
          if (!search_store.isChecked() && !search_normal.isChecked()) {
            search_all_seller.setChecked(true);
          }
        }
      }
    });


    search_store.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_all_seller.setChecked(false);
          search_normal.setChecked(false);
          is_store = "1";
        } else {
          if (!search_all_seller.isChecked() && !search_normal.isChecked()) {
            search_store.setChecked(true);
          }
        }
      }
    });


    search_normal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_all_seller.setChecked(false);
          search_store.setChecked(false);
          is_store = "2";
        } else {
          if (!search_all_seller.isChecked() && !search_store.isChecked()) {
            search_normal.setChecked(true);
          }
        }
      }
    });


    search_all_status.setChecked(true);
    // item_status uses the same scheme: "0" for all, "1" for search_new and "2" for search_old.
    item_status = "0";
    search_all_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_new.setChecked(false);
          search_old.setChecked(false);
          item_status = "0";
        } else {
          if (!search_new.isChecked() && !search_old.isChecked()) {
            search_all_status.setChecked(true);
          }
        }
      }
    });


    search_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_all_status.setChecked(false);
          search_old.setChecked(false);
          item_status = "1";
        } else {
          if (!search_all_status.isChecked() && !search_old.isChecked()) {
            search_new.setChecked(true);
          }
        }
      }
    });


    search_old.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_all_status.setChecked(false);
          search_new.setChecked(false);
          item_status = "2";
        } else {
          if (!search_all_status.isChecked() && !search_new.isChecked()) {
            search_old.setChecked(true);
          }
        }
      }
    });


    search_is_buy.setChecked(false);
    search_offer.setChecked(false);
    search_is_new.setChecked(false);
    // These three are independent flags, each "1" when checked and an empty string when not.
    is_buy = "";
    is_offer = "";
    is_new = "";
    search_is_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          is_buy = "1";
        } else {
          is_buy = "";
        }
      }
    });


    search_offer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          is_offer = "1";
        } else {
          is_offer = "";
        }
      }
    });


    search_is_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          is_new = "1";
        } else {
          is_new = "";
        }
      }
    });

    min_pirce = "";
    max_price = "";
    seller = "";

    btn_search1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The sort dialog's search also takes what the filter dialog's fields hold, so sorting
        // keeps the current price and seller filters.
        max_price = input_max.getText().toString();
        min_pirce = input_min.getText().toString();
        seller = input_seller.getText().toString();
        buttonSearch();
        dialog_sort.dismiss();


      }
    });

    btn_search2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        max_price = input_max.getText().toString();
        min_pirce = input_min.getText().toString();
        seller = input_seller.getText().toString();
        // In history mode the filter applies to the history list, which is cleared and reloaded;
        // otherwise the main search runs.
        if (is_history) {
          clearHistoryData();
          initHistoryData();
          getHistoryDataInfo();
        } else {
          buttonSearch();
        }
        dialog_select.dismiss();
      }
    });

    // Restores every filter to its default and empties the text fields, but runs no search.
    // Through initCheck this also puts the sort spinner back to index 4.
    btn_reset2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        initCheck();
        min_pirce = "";
        max_price = "";
        seller = "";
        input_max.setText("");
        input_min.setText("");
        input_seller.setText("");
        // Clearing bundle_seller stops the tab handlers from putting the passed-in seller back
        // into the filter on the next tab switch.
        bundle_seller = "";
      }
    });

    btn_reset1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Restores the default sort without running a search.
        input_spinner.setSelection(4);
        sort = sort_List.get(4);
      }
    });

    // hide the header views while scrolled down, show them again near the top
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Any exception while checking positions or animating is dropped, and the header keeps its
        // last state.
        try {
          // Positions above 4 hide the header and positions below 4 show it. At exactly 4 neither
          // branch runs, so the current state is kept. For example, scrolling back from 6 to 4
          // leaves the header hidden until position 3 is reached. An empty list reports -1, which
          // shows the header.
          if (mGridLayoutManager.findFirstVisibleItemPosition() > 4) {
            fab.setVisibility(View.VISIBLE);
            viewGoneAnimator(bid_relativeLayout);
            if (have_category_path)
              viewGoneAnimator(recyclerView_category);
            if (have_banner)
              viewGoneAnimator(linearLayout0);
            if (have_sub_banner)
              viewGoneAnimator(linearLayout1);
          }

          if (mGridLayoutManager.findFirstVisibleItemPosition() < 4) {
            viewVisibleAnimator(bid_relativeLayout);
            fab.setVisibility(View.INVISIBLE);
            if (have_category_path)
              viewVisibleAnimator(recyclerView_category);
            if (have_banner)
              viewVisibleAnimator(linearLayout0);
            if (have_sub_banner)
              viewVisibleAnimator(linearLayout1);
          }
        } catch (Exception e) {
        }
      }
    });
    linearLayout = findViewById(R.id.linearLayout);
    linearLayout2 = findViewById(R.id.linearLayout2);
    swipeRefreshLayout2 = findViewById(R.id.swipeRefreshLayout2);
    recyclerView_history = findViewById(R.id.recyclerView_history);
    swipeRefreshLayout3 = findViewById(R.id.swipeRefreshLayout3);
    recyclerView_my_history = findViewById(R.id.recyclerView_my_history);
    delete_history = findViewById(R.id.delete_history);
    nestedScrollView = findViewById(R.id.nestedScrollView);
    category_list_bid = findViewById(R.id.category_list_bid);
    category_list_history = findViewById(R.id.category_list_history);
    category_list_my_history = findViewById(R.id.category_list_my_history);
    category_list_count = findViewById(R.id.category_list_count);
    category_sort2 = findViewById(R.id.category_sort2);
    category_select2 = findViewById(R.id.category_select2);
    category_history_grid2 = findViewById(R.id.category_history_grid2);
    category_history_grid3 = findViewById(R.id.category_history_grid3);
    category_history_grid4_add = findViewById(R.id.category_history_grid4_add);
    recyclerView_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {
          // Uses the same thresholds as the main list. The field is read on every scroll, so after
          // a grid button replaces mGridLayoutManager_history, this listener follows the new
          // manager.
          if (mGridLayoutManager_history.findFirstVisibleItemPosition() > 4) {
            fab.setVisibility(View.VISIBLE);
            viewGoneAnimator(bid_relativeLayout);
            if (have_category_path)
              viewGoneAnimator(recyclerView_category);
            if (have_banner)
              viewGoneAnimator(linearLayout0);
            if (have_sub_banner)
              viewGoneAnimator(linearLayout1);
          }

          if (mGridLayoutManager_history.findFirstVisibleItemPosition() < 4) {
            viewVisibleAnimator(bid_relativeLayout);
            fab.setVisibility(View.INVISIBLE);
            if (have_category_path)
              viewVisibleAnimator(recyclerView_category);
            if (have_banner)
              viewVisibleAnimator(linearLayout0);
            if (have_sub_banner)
              viewVisibleAnimator(linearLayout1);
          }
        } catch (Exception e) {
        }
      }
    });

//---------dialog_sort2------------------------------
    try {
      // If anything in this block throws, the rest of it is skipped without notice, and the
      // history sort dialog or its buttons stay without listeners.
      dialog_sort2 = new Dialog(CategorySearchActivity.this);

      dialog_sort2.setContentView(R.layout.category_sort);

      dialog_sort2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      category_sort2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog_sort2.show();
        }
      });
      input_spinner2 = dialog_sort2.findViewById(R.id.input_spinner);
      btn_search3 = dialog_sort2.findViewById(R.id.btn_search);
      btn_reset3 = dialog_sort2.findViewById(R.id.btn_reset);

      category_select2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog_select.show();
        }
      });

      ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.history_order, android.R.layout.simple_spinner_dropdown_item);
      input_spinner2.setAdapter(adapter2);
      // Same pairing as the search spinner: history_order_id_new supplies the value for each label
      // position in history_order, and index 4 is the default.
      sort_history_List = Arrays.asList(getResources().getStringArray(R.array.history_order_id_new));
      input_spinner2.setSelection(4);
      sort2 = sort_history_List.get(4);

      input_spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          sort2 = sort_history_List.get(pos);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
      });

      btn_search3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The history search takes the keyword from search_input at tap time, then clears and
          // reloads the history list.
          keyword_history = search_input.getText().toString();
          clearHistoryData();
          initHistoryData();
          getHistoryDataInfo();
          dialog_sort2.dismiss();


        }
      });

      btn_reset3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // sort2 changes only through the item-selected listener, and the history list is not
          // reloaded until the sort button is tapped.
          input_spinner2.setSelection(4);
        }
      });
    } catch (Exception e) {
    }

    category_list_bid.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout2.setVisibility(View.GONE);
        recyclerView_category.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        swipeRefreshLayout3.setVisibility(View.GONE);
        category_list_count.setVisibility(View.VISIBLE);
        category_list_bid.setTextColor(getResources().getColor(R.color.select_color));
        category_list_bid.setTypeface(null, Typeface.BOLD);
        category_list_history.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_history.setTypeface(null, Typeface.NORMAL);
        category_list_my_history.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_my_history.setTypeface(null, Typeface.NORMAL);
        mTotalScrolled = 0;
        keyword = search_input.getText().toString();
        initCheck();
        min_pirce = "";
        max_price = "";
        seller = "";
        input_max.setText("");
        input_min.setText("");
        input_seller.setText("");
        // bundle_seller must not be null here. When it is non-empty, it is put back as the seller
        // filter after the reset, so a seller passed in survives tab switches until the filter
        // reset clears it.
        if (bundle_seller.length() > 0) {
          seller = bundle_seller;
          input_seller.setText(bundle_seller);
        }
        buttonSearch();
        // The mode flags change only after the load call, so that call still sees the flags of the
        // tab being left.
        is_history = false;
        is_my_history = false;
      }
    });


    category_list_history.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        linearLayout.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.VISIBLE);
        recyclerView_category.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
        swipeRefreshLayout3.setVisibility(View.GONE);

        category_list_count.setVisibility(View.VISIBLE);
        category_list_bid.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_bid.setTypeface(null, Typeface.NORMAL);
        category_list_history.setTextColor(getResources().getColor(R.color.select_color));
        category_list_history.setTypeface(null, Typeface.BOLD);
        category_list_my_history.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_my_history.setTypeface(null, Typeface.NORMAL);
        mTotalScrolled = 0;
        keyword_history = search_input.getText().toString();
        initCheck();
        min_pirce = "";
        max_price = "";
        seller = "";
        input_max.setText("");
        input_min.setText("");
        input_seller.setText("");
        if (bundle_seller.length() > 0) {
          seller = bundle_seller;
          input_seller.setText(bundle_seller);
        }
        clearHistoryData();
        initHistoryData();
        getHistoryDataInfo();
        is_history = true;
        is_my_history = false;
      }
    });

    category_list_my_history.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This tab hides the category path and the count. Unlike the other two tabs, it neither
        // resets the filters nor reads the keyword.
        linearLayout.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        recyclerView_category.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        swipeRefreshLayout3.setVisibility(View.VISIBLE);

        category_list_count.setVisibility(View.GONE);
        category_list_bid.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_bid.setTypeface(null, Typeface.NORMAL);
        category_list_history.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_history.setTypeface(null, Typeface.NORMAL);
        category_list_my_history.setTextColor(getResources().getColor(R.color.select_color));
        category_list_my_history.setTypeface(null, Typeface.BOLD);
        nestedScrollView.scrollTo(0, 0);
        clearMyHistoryData();
        initMyHistoryData();
        setMyHistoryRecyclerView();
        is_history = false;
        is_my_history = true;
      }
    });


    swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        clearHistoryData();
        initHistoryData();
        getHistoryDataInfo();
        // The refresh indicator is cleared as soon as the reload calls return.
        swipeRefreshLayout2.setRefreshing(false);
      }
    });
    swipeRefreshLayout3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        clearMyHistoryData();
        initMyHistoryData();
        setMyHistoryRecyclerView();
        swipeRefreshLayout3.setRefreshing(false);
        // Posted so the scroll runs on a later pass of the message queue, after the refresh
        // handling has returned.
        nestedScrollView.post(new Runnable() {
          @Override
          public void run() {
            nestedScrollView.scrollTo(0, 0);
          }
        });
      }
    });

    category_history_grid2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // history_grid 2 pairs with a two-column grid, while the grid3 button sets history_grid 3
        // with a single column. Each switch builds a new manager and adapter over the same title
        // and image lists.
        history_grid = 2;
        category_history_grid2.setBackgroundResource(R.color.q_gray5);
        category_history_grid3.setBackgroundResource(R.color.white);
        mGridLayoutManager_history = new GridLayoutManager(CategorySearchActivity.this, 2);
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);
        recyclerAdapter_history = new CategorySearchActivity.RecyclerViewAdapter_History(history_title_List, history_img_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
      }
    });

    category_history_grid3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        history_grid = 3;
        category_history_grid3.setBackgroundResource(R.color.q_gray5);
        category_history_grid2.setBackgroundResource(R.color.white);
        mGridLayoutManager_history = new GridLayoutManager(CategorySearchActivity.this, 1);
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);

        recyclerAdapter_history = new CategorySearchActivity.RecyclerViewAdapter_History(history_title_List, history_img_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
      }
    });

    // favourite dialog: saves the keyword, the seller or the category, in that order of preference
    category_history_grid4_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          // Without a login, only a toast is shown and no dialog opens.
          if (checkLogin()) {

            final Dialog dialog = new Dialog(CategorySearchActivity.this);

            dialog.setContentView(R.layout.favourute_dialog_category);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            final EditText category_name = dialog.findViewById(R.id.favourute_dialog_name);
            final EditText category_path = dialog.findViewById(R.id.favourute_dialog_path);
            final EditText category_memo = dialog.findViewById(R.id.favourute_dialog_memo);
            TextView title2 = dialog.findViewById(R.id.title2);
            RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);

            // keyword_history must not be null here, or length() throws. The outer catch only logs
            // that, and the already showing dialog is left with no save or back listener. A
            // non-empty keyword wins even when a seller is typed.
            if (keyword_history.length() > 0) {
              title2.setText(getString(R.string.favourute_keyword));
              category_name.setText(keyword_history);
              category_name.setEnabled(false);
              category_path.setText(CategorySearchActivity.this.category_path);
              category_path.setEnabled(false);
              RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
              save_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  final String memo = category_memo.getText().toString();
                  final TelnotorDialog progressDialog;
                  progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                  progressDialog.show();
                  StringRequest request = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL,
                          new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                              Log.i("telnotor_debug", "response :  " + response);
                              try {
                                JSONObject jb = new JSONObject(response);
                                // A save counts as successful only when error_code is the string
                                // "0"; any other code shows the server's error_msg. A reply that
                                // is not JSON, or lacks these keys, is only logged, and the
                                // progress dialog is still dismissed.
                                if (jb.getString("error_code").equals("0")) {

                                  Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                } else {
                                  String error_msg = jb.getString("error_msg");
                                  Toast.makeText(CategorySearchActivity.this, error_msg, Toast.LENGTH_LONG).show();

                                }
                              } catch (JSONException e) {
                                Log.i("telnotor_debug", "JSONException :  " + e);
                              }

                              progressDialog.dismiss();

                            }
                          },
                          new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                              Log.i("telnotor_debug", "VolleyError :  " + error);
                              progressDialog.dismiss();

                            }
                          }) {
                    @Override
                    protected Map<String, String> getParams() {
                      Map<String, String> params = new HashMap<>();

                      params.put("action", "keyword_update");
                      params.put("id", id);
                      // These fields are read when Volley builds the request body, so they carry
                      // whatever the activity holds at that moment, not a snapshot from the tap.
                      // Only memo is fixed at tap time.
                      params.put("keyword", keyword_history);
                      params.put("memo", memo);
                      params.put("CategoryId", current_category);
                      params.put("CategoryName", current_name);
                      params.put("ContentId", parrent_category);
                      params.put("Content", parrent_name);

                      params.put("tokon", BaseConfig.getDate());

                      if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                        Log.i("telnotor_debug", "params:" + params);
                      }
                      return params;
                    }
                  };
                  // A new request queue is created for each save. The edit dialog closes right
                  // away, while the progress dialog stays until the reply or the error.
                  RequestQueue queue = Volley.newRequestQueue(CategorySearchActivity.this);
                  // Volley grows the timeout by the backoff multiplier on each retry. With 30000
                  // ms, one retry and 1.0, the first attempt waits 30 s and the retry 60 s. So the
                  // error listener can fire up to about 90 s after the tap, and the progress
                  // dialog stays up until then.
                  request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                  queue.add(request);
                  dialog.dismiss();
                }
              });
            } else if (input_seller.getText().toString().length() > 0) {
              // The seller branch posts to BOOKMARK_URL with the SellerFavorite action and hides
              // relativeLayout3; the path field is left empty.
              title2.setText(getString(R.string.favourute_seller));
              category_name.setText(input_seller.getText().toString());
              category_name.setEnabled(false);
              relativeLayout3.setVisibility(View.GONE);
              RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
              save_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  final String memo = category_memo.getText().toString();
                  final TelnotorDialog progressDialog;
                  progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                  progressDialog.show();
                  StringRequest request = new StringRequest(Request.Method.POST, BOOKMARK_URL,
                          new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                              Log.i("telnotor_debug", "response :  " + response);
                              try {
                                JSONObject jb = new JSONObject(response);
                                if (jb.getString("error_code").equals("0")) {

                                  Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                } else {
                                  String error_msg = jb.getString("error_msg");
                                  Toast.makeText(CategorySearchActivity.this, error_msg, Toast.LENGTH_LONG).show();

                                }
                              } catch (JSONException e) {
                                Log.i("telnotor_debug", "JSONException :  " + e);
                              }

                              progressDialog.dismiss();

                            }
                          },
                          new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                              Log.i("telnotor_debug", "VolleyError :  " + error);
                              progressDialog.dismiss();

                            }
                          }) {
                    @Override
                    protected Map<String, String> getParams() {
                      Map<String, String> params = new HashMap<>();

                      params.put("action", "SellerFavorite");
                      // The seller id is read again from input_seller when the body is built, not
                      // captured at the tap like memo.
                      params.put("SellerId", input_seller.getText().toString());
                      params.put("id", id);
                      params.put("add", "1");
                      params.put("Memo", memo);

                      params.put("tokon", BaseConfig.getDate());

                      if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                        Log.i("telnotor_debug", "params:" + params);
                      }
                      return params;
                    }
                  };
                  RequestQueue queue = Volley.newRequestQueue(CategorySearchActivity.this);
                  request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                  queue.add(request);
                  dialog.dismiss();
                }
              });
            } else {
              // Fallback when there is neither a keyword nor a seller: the current category is
              // saved, shown with its title and path.
              category_name.setText(category_title);
              category_name.setEnabled(false);
              category_path.setText(CategorySearchActivity.this.category_path);
              category_path.setEnabled(false);
              RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
              save_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  final String memo = category_memo.getText().toString();
                  final TelnotorDialog progressDialog;
                  progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                  progressDialog.show();
                  StringRequest request = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL,
                          new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                              Log.i("telnotor_debug", "response :  " + response);
                              try {
                                JSONObject jb = new JSONObject(response);
                                if (jb.getString("error_code").equals("0")) {

                                  Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                } else {
                                  String error_msg = jb.getString("error_msg");
                                  Toast.makeText(CategorySearchActivity.this, error_msg, Toast.LENGTH_LONG).show();

                                }
                              } catch (JSONException e) {
                                Log.i("telnotor_debug", "JSONException :  " + e);
                              }

                              progressDialog.dismiss();

                            }
                          },
                          new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                              Log.i("telnotor_debug", "VolleyError :  " + error);
                              progressDialog.dismiss();

                            }
                          }) {
                    @Override
                    protected Map<String, String> getParams() {
                      Map<String, String> params = new HashMap<>();


                      params.put("action", "category_update");
                      params.put("CategoryId", current_category);
                      params.put("CategoryName", current_name);
                      params.put("ContentId", parrent_category);
                      params.put("Content", parrent_name);
                      params.put("id", id);
                      params.put("memo", memo);
                      params.put("tokon", BaseConfig.getDate());

                      if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                        Log.i("telnotor_debug", "params:" + params);
                      }
                      return params;
                    }
                  };
                  RequestQueue queue = Volley.newRequestQueue(CategorySearchActivity.this);
                  request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                  queue.add(request);
                  dialog.dismiss();
                }
              });
            }
            RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
            back_layout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });

          } else {
            Toast.makeText(CategorySearchActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
          }
        } catch (Exception e) {
          Log.i("telnotor_debug", "Exception " + e);
        }
      }
    });

    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mTotalScrolled = 0;
        bid_relativeLayout.setVisibility(View.VISIBLE);
        fab.setVisibility(View.INVISIBLE);
        // Both lists are sent back to the top, since either may be the one showing. The header is
        // shown directly rather than waiting for the scroll listener.
        recyclerView.scrollToPosition(0);
        recyclerView_history.scrollToPosition(0);
      }
    });
  }
}
