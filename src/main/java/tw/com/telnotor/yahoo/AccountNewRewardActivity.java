/*
 * Shows a logged-in user's reward coupons in three tabs: usable, used and a usage log. Each tab is
 * a copy of the same page layout inside a ViewPager. Choosing a tab or pulling to refresh empties
 * a shared set of parallel string lists, POSTs the tab's action, the user id and a page number to
 * the reward endpoint, and parses the reply's "reward" array into those lists. The RecyclerView,
 * adapter, page counter and loading flag are single fields that every tab reuses, and each tab
 * load points them at that tab. Scrolling to the last row raises the page number and fetches
 * again, and the new rows are appended through the adapter.
 */
package tw.com.telnotor.yahoo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountNewRewardActivity extends AppCompatActivity {

	private static final String TAG = "telnotor_debug";
	/**
	 * The three tab pages. getDataInfo, getParams and setUseRecyclerView compare against these by
	 * reference to pick the action, the parser and the adapter.
	 */
	private View view1, view2, view3;
	/**
	 * The pull-to-refresh container of the page loaded most recently, reassigned by
	 * initRewardView.
	 */
	private SwipeRefreshLayout use_swipeRefreshLayout;
	private TextView back;
	private ViewPager pager;
	private TabLayout tabs;
	/**
	 * Page source for viewPagerAdapter. Its order matches the tab order, so a tab position is also
	 * a pager index.
	 */
	private List<View> view_list;
	/**
	 * The list and adapter of the tab loaded most recently. clearData and addUseRecyclerView send
	 * their change notices to this adapter.
	 */
	private androidx.recyclerview.widget.RecyclerView use_recyclerView;
	private androidx.recyclerview.widget.RecyclerView.Adapter use_recyclerAdapter;
	/**
	 * Parallel row lists: index i in every list describes the same row, so each parser must add to
	 * all of its lists once per row. The log tab also reuses use_sn, use_m_id, use_abstract,
	 * use_used_price and use_use_price_limit, alongside the log_ lists below.
	 */
	private List<String> use_sn, use_m_id, use_start_time, use_end_time, use_abstract, use_price, use_used_price,
			use_limit_price, use_used_close, use_use_set, use_use_price_limit, use_remark, use_description_domain,
			use_description_category, use_use_sort; // 後台提供欄位有增減動一下程式
	private List<String> log_use_time, log_use_from, log_refurn_price, log_balance, log_pn, log_packing_id, log_won_id; // 後台提供欄位有增減動一下程式
	/**
	 * User id read by checkLogin and sent as the "id" request parameter. It stays null until a
	 * login is found.
	 */
	private String id;
	/**
	 * Scroll measurements refreshed on each downward scroll. They are only used to detect when the
	 * last row is on screen.
	 */
	private int use_visibleItemCount;
	private int use_totalItemCount;
	private int use_pastVisiblesItems;
	/**
	 * One-based page number sent to the server. initData resets it to 1, and the scroll listener
	 * raises it.
	 */
	private int page;
	/**
	 * True while another page may be requested. The scroll listener clears it when it starts a
	 * fetch, and addUseRecyclerView sets it again once rows are appended. If a later page comes
	 * back with an empty array, it stays false and paging stops.
	 */
	private boolean loading;
	private LinearLayoutManager use_mLayoutManager;

	/**
	 * Built once when the class loads, from whatever BaseConfig.getDomain() returns at that
	 * moment.
	 */
	private static final String REWARD_URL = BaseConfig.getDomain() + "/app/config/user_reward_list_v2.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_new_reward);
		// SSL交易檢查
		if (BaseConfig.TEST_MODE)
			HTTPSTrustManager.allowAllSSL();

		initView();
	}

	/**
	 * Reads "ID" from the "TELNOTOR" preferences into the id field, which getParams later sends. A
	 * missing id shows the login toast and returns false, so callers skip the request.
	 */
	private boolean checkLogin() {
		SharedPreferences settings = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
		id = settings.getString("ID", null);
		// 如果沒登入提示登入
		if (id == null) {
			Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void initView() {
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tabs are added in the order usable, used, log, which must match view_list and the switch
		// in the listener below.
		tabs = (TabLayout) findViewById(R.id.tabs);
		tabs.addTab(tabs.newTab().setText(getString(R.string.coupons_use)));
		tabs.addTab(tabs.newTab().setText(getString(R.string.coupons_used)));
		tabs.addTab(tabs.newTab().setText(getString(R.string.coupons_log)));
		tabs.setTabTextColors(getResources().getColor(R.color.tab_no_select),
				getResources().getColor(R.color.tab_select));

		pager = findViewById(R.id.pager);

		// Each page is a separate inflation of the same layout, so each has its own RecyclerView
		// and SwipeRefreshLayout with the same ids.
		view1 = getLayoutInflater().inflate(R.layout.watchlist_page, null);
		view2 = getLayoutInflater().inflate(R.layout.watchlist_page, null);
		view3 = getLayoutInflater().inflate(R.layout.watchlist_page, null);

		view_list = new ArrayList<>();
		view_list.add(view1);
		view_list.add(view2);
		view_list.add(view3);

		pager.setAdapter(new viewPagerAdapter());

		tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pager.setCurrentItem(tab.getPosition());
				// Every selection reloads the tab from page 1. Data is not cached per tab, because
				// all tabs share one set of lists.
				switch (tab.getPosition()) {
				case 0:
					initRewardView(view1);
					break;
				case 1:
					initRewardView(view2);
					break;
				case 2:
					initRewardView(view3);
					break;
				default:
					break;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// Swiping the pager selects the matching tab, which loads it.
		pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

		// The listener is attached after the tabs were added, so the initial selection of tab 0
		// never reaches it. The first page is therefore loaded here directly.
		initRewardView(view1);
	}

	/**
	 * Points the shared RecyclerView and refresh fields at this page's views, then loads page 1.
	 * Steps that run later, such as parsing and paging, act on whichever page was targeted here
	 * last.
	 */
	private void initRewardView(final View view) {
		use_recyclerView = (androidx.recyclerview.widget.RecyclerView) view.findViewById(R.id.recyclerView);
		use_swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		use_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 載入有無登入驗證
				if (checkLogin()) {
					// clearData must run before initData: it needs the old lists to know how many
					// rows to report as removed, and initData then replaces those lists.
					clearData();
					initData();
					getDataInfo(view);
				}
				// The spinner is stopped at once. The TelnotorDialog shown by getDataInfo covers
				// the wait for the reply.
				use_swipeRefreshLayout.setRefreshing(false);
			}
		});

		// 載入有無登入驗證
		if (checkLogin()) {
			clearData();
			initData();
			getDataInfo(view);
		}
	}

	/**
	 * Does nothing when no rows are loaded. With 12 rows loaded, it empties every list and reports
	 * positions 0 to 11 as removed to the current adapter. The log lists are only touched when
	 * they hold rows.
	 */
	private void clearData() {
		// 範例是介紹使用數個List來接過來資料，自行更換資料來源
		if (use_sn != null && use_sn.size() > 0) {
			int size = use_sn.size();
			use_sn.clear();
			use_m_id.clear();
			use_description_domain.clear();
			use_description_category.clear();
			use_start_time.clear();
			use_end_time.clear();
			use_abstract.clear();
			use_price.clear();
			use_used_price.clear();
			use_limit_price.clear();
			use_used_close.clear();
			use_use_sort.clear();
			use_use_set.clear();
			use_use_price_limit.clear();
			use_remark.clear();

			if (log_use_time != null && log_use_time.size() > 0) {
				log_use_time.clear();
				log_use_from.clear();
				log_refurn_price.clear();
				log_balance.clear();
				log_pn.clear();
				log_packing_id.clear();
				log_won_id.clear();
			}

			use_recyclerAdapter.notifyItemRangeRemoved(0, size);
		}
	}

	/**
	 * Creates new list objects instead of clearing the old ones. getDataInfo compares list
	 * identity to tell a reply for the current lists from one for replaced lists.
	 */
	private void initData() {
		page = 1;
		loading = true;
		use_sn = new ArrayList<>();
		use_m_id = new ArrayList<>();
		use_description_domain = new ArrayList<>();
		use_description_category = new ArrayList<>();
		use_start_time = new ArrayList<>();
		use_end_time = new ArrayList<>();
		use_abstract = new ArrayList<>();
		use_price = new ArrayList<>();
		use_used_price = new ArrayList<>();
		use_limit_price = new ArrayList<>();
		use_used_close = new ArrayList<>();
		use_use_sort = new ArrayList<>();
		use_use_set = new ArrayList<>();
		use_use_price_limit = new ArrayList<>();
		use_remark = new ArrayList<>();

		log_use_time = new ArrayList<>();
		log_use_from = new ArrayList<>();
		log_refurn_price = new ArrayList<>();
		log_balance = new ArrayList<>();
		log_pn = new ArrayList<>();
		log_packing_id = new ArrayList<>();
		log_won_id = new ArrayList<>();
	}

	private void getDataInfo(final View view) {
		// A blocking progress dialog is shown for each request. Both the success and error
		// listeners dismiss it, including when a reply is dropped.
		final TelnotorDialog mDialog = new TelnotorDialog(AccountNewRewardActivity.this);
		mDialog.show();
		// The lists this request fills. A tab switch or refresh replaces them, and the old reply is
		// then dropped.
		final List<String> requestRows = use_sn;
		// For example, tab 0 requests page 1 and the user switches to tab 1 before the reply
		// arrives. initData has by then assigned a new use_sn, so the tab 0 reply no longer
		// matches requestRows and is not parsed.
		StringRequest strRequest = new StringRequest(Request.Method.POST, REWARD_URL,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response Coupon :  " + response);
						// BaseConfig.checkNeedLogin sees every reply before any parsing, whether
						// or not that reply is later dropped.
						BaseConfig.checkNeedLogin(AccountNewRewardActivity.this, response);
						// 每頁回傳資料請依照server回應資料上下修正
						if (requestRows != use_sn) {
							// a reply for lists already replaced is dropped
						} else if (view == view1) {
							parseUseJson(response);
						} else if (view == view2) {
							parseUsedJson(response);
						} else if (view == view3) {
							parseLogJson(response);
						}
						mDialog.dismiss();
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "VolleyError :  " + error);
						mDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> maps = new HashMap<>();
				// The action is chosen by comparing page views by reference, in the same order as
				// the parser choice in onResponse.
				if (view == view1) {
					maps.put("action", "use");
				} else if (view == view2) {
					maps.put("action", "used");
				} else if (view == view3) {
					maps.put("action", "log");
				}
				maps.put("id", id);
				// Sent as a decimal string, for example "3" for the third page.
				maps.put("page", page + "");
				maps.put("tokon", BaseConfig.getDate());
				if (BaseConfig.TEST_MODE) {
					Log.i(TAG, "URL:" + REWARD_URL);
					Log.i(TAG, "params:" + maps);
				}
				return maps;
			}
		};
		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		// 設定request連結中斷後重新連接的機制
		strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(strRequest);
	}

	/**
	 * Appends usable coupons from the reply. The "reward" value is read as text and parsed as an
	 * array.
	 */
	private void parseUseJson(String response) {
		// 每頁回傳資料請依照server回應資料上下修正
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray array = new JSONArray(jsonObject.getString("reward"));
			// Row count before appending. It becomes the start position for the insert notice when
			// a later page arrives.
			int oldSize = use_sn.size();

			for (int i = 0; i < array.length(); i++) {
				// 有些狀況後台會回傳使用期限為現在之後的優惠券，這個div可以在客戶端確定回傳值為有效或無效的
				try {
					// end_time is parsed as a date in Asia/Taipei, which gives midnight at the
					// start of that day. A row is kept only if that instant is still after the
					// current time. For example, an end_time equal to today's Taipei date is
					// already past and is filtered out.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					sdf.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
					Date nw = sdf.parse(array.getJSONObject(i).getString("end_time"));
					Log.i(TAG, nw + " " + (new Date()));
					Log.i(TAG, " " + nw.after(new Date()));
					// 判斷現在時間是早於後台提供的時間(應用時間)
					if (nw.after(new Date())) {

						use_sn.add(array.getJSONObject(i).getString("sn"));
						use_m_id.add(array.getJSONObject(i).getString("m_id"));
						use_description_domain.add(array.getJSONObject(i).getString("description_domain"));
						use_description_category.add(array.getJSONObject(i).getString("description_category"));
						use_start_time.add(array.getJSONObject(i).getString("start_time"));
						use_end_time.add(array.getJSONObject(i).getString("end_time"));
						use_abstract.add(array.getJSONObject(i).getString("abstract"));
						use_price.add(array.getJSONObject(i).getString("price"));
						use_used_price.add(array.getJSONObject(i).getString("used_price"));
						use_limit_price.add(array.getJSONObject(i).getString("limit_price"));
						use_used_close.add(array.getJSONObject(i).getString("used_close"));
						use_use_sort.add(array.getJSONObject(i).getString("use_sort"));
						use_use_set.add(array.getJSONObject(i).getString("use_set"));
						use_use_price_limit.add(array.getJSONObject(i).getString("use_price_limit"));
						use_remark.add(array.getJSONObject(i).getString("remark"));
					}
				} catch (Exception e) {
					Log.i(TAG, "DateException :  " + e);
				}
			}

			// This tests the raw array length, not the rows kept. If every row was filtered out,
			// page 1 still installs an empty adapter, and a later page still resets loading
			// through addUseRecyclerView.
			if (array.length() > 0) {
				// Page 1 builds a new adapter and scroll listener. Later pages only report the
				// appended range to the adapter that already exists.
				if (page > 1)
					addUseRecyclerView(oldSize);
				else
					setUseRecyclerView(view1);
			}
		} catch (JSONException e) {
			Log.i(TAG, "JSONException :  " + e);
		}
	}

	/**
	 * Appends used coupons without any date filter. A missing key throws out of the loop to the
	 * outer catch, which skips the rest of the array and the adapter update.
	 */
	private void parseUsedJson(String response) {
		// 每頁回傳資料請依照server回應資料上下修正
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray array = new JSONArray(jsonObject.getString("reward"));
			int oldSize = use_sn.size();

			for (int i = 0; i < array.length(); i++) {
				use_sn.add(array.getJSONObject(i).getString("sn"));
				use_m_id.add(array.getJSONObject(i).getString("m_id"));
				use_description_domain.add(array.getJSONObject(i).getString("description_domain"));
				use_description_category.add(array.getJSONObject(i).getString("description_category"));
				use_start_time.add(array.getJSONObject(i).getString("start_time"));
				use_end_time.add(array.getJSONObject(i).getString("end_time"));
				use_abstract.add(array.getJSONObject(i).getString("abstract"));
				use_price.add(array.getJSONObject(i).getString("price"));
				use_used_price.add(array.getJSONObject(i).getString("used_price"));
				use_limit_price.add(array.getJSONObject(i).getString("limit_price"));
				use_used_close.add(array.getJSONObject(i).getString("used_close"));
				use_use_sort.add(array.getJSONObject(i).getString("use_sort"));
				use_use_set.add(array.getJSONObject(i).getString("use_set"));
				use_use_price_limit.add(array.getJSONObject(i).getString("use_price_limit"));
				use_remark.add(array.getJSONObject(i).getString("remark"));
			}

			if (array.length() > 0) {
				if (page > 1)
					addUseRecyclerView(oldSize);
				else
					setUseRecyclerView(view2);
			}
		} catch (JSONException e) {
			Log.i(TAG, "JSONException :  " + e);
		}
	}

	/**
	 * Appends log rows. use_sn holds used_list_id here, and the coupon-only lists, such as
	 * use_price and use_remark, stay empty for this tab.
	 */
	private void parseLogJson(String response) {
		// 每頁回傳資料請依照server回應資料上下修正
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray array = new JSONArray(jsonObject.getString("reward"));
			int oldSize = use_sn.size();

			for (int i = 0; i < array.length(); i++) {
				use_sn.add(array.getJSONObject(i).getString("used_list_id"));
				use_m_id.add(array.getJSONObject(i).getString("m_id"));
				log_use_time.add(array.getJSONObject(i).getString("use_time"));
				log_use_from.add(array.getJSONObject(i).getString("use_from"));
				use_abstract.add(array.getJSONObject(i).getString("abstract"));
				use_used_price.add(array.getJSONObject(i).getString("used_price"));
				log_refurn_price.add(array.getJSONObject(i).getString("refurn_price"));
				log_balance.add(array.getJSONObject(i).getString("balance"));
				log_pn.add(array.getJSONObject(i).getString("pn"));
				log_packing_id.add(array.getJSONObject(i).getString("packing_id"));
				// won_id is optional. An empty string is stored when it is missing, which keeps
				// log_won_id the same length as the other lists.
				if (array.getJSONObject(i).has("won_id"))
					log_won_id.add(array.getJSONObject(i).getString("won_id"));
				else
					log_won_id.add("");

				use_use_price_limit.add(array.getJSONObject(i).getString("use_price_limit"));
			}

			// Uses the same page-1 versus later-page split as the other parsers. An empty array
			// leaves the list unchanged and leaves loading false.
			if (array.length() > 0) {
				if (page > 1)
					addUseRecyclerView(oldSize);
				else
					setUseRecyclerView(view3);
			}
		} catch (JSONException e) {
			Log.i(TAG, "JSONException :  " + e);
		}
	}

	/**
	 * Runs on each page-1 load. It creates a new layout manager and adapter, choosing the adapter
	 * by which page view is being loaded.
	 */
	private void setUseRecyclerView(final View view) {
		use_mLayoutManager = new LinearLayoutManager(this);
		use_recyclerView.setLayoutManager(use_mLayoutManager);
		if (view == view1)
			use_recyclerAdapter = new RecyclerViewAdapter_Use();
		else if (view == view2)
			use_recyclerAdapter = new RecyclerViewAdapter_Used();
		else if (view == view3)
			use_recyclerAdapter = new RecyclerViewAdapter_Log();

		use_recyclerView.setAdapter(use_recyclerAdapter);

		use_swipeRefreshLayout.setVisibility(View.VISIBLE);

		// Earlier listeners are removed first. Otherwise each reload would add another listener,
		// and one scroll could start several fetches.
		use_recyclerView.clearOnScrollListeners();
		use_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls are checked, so scrolling up never starts a fetch.
				if (dy > 0) // check for scroll down
				{
					use_visibleItemCount = use_mLayoutManager.getChildCount();
					use_totalItemCount = use_mLayoutManager.getItemCount();
					use_pastVisiblesItems = use_mLayoutManager.findFirstVisibleItemPosition();

					if (loading) {
						// With 10 rows loaded, the first visible row at index 6 and 4 rows on
						// screen, 6 + 4 >= 10 means the end is reached. The code then moves to
						// page 2 and fetches it.
						if ((use_visibleItemCount + use_pastVisiblesItems) >= use_totalItemCount) {
							// Cleared before the fetch so that further scroll events cannot
							// request the same page again until the reply is appended.
							loading = false;
							Log.i(TAG, "Last Item Wow !");
							// Do pagination: fetch the next page
							page++;
							getDataInfo(view);
						}
					}
				}
			}
		});
	}

	/**
	 * With oldSize 10 and 18 rows after parsing, this reports 8 rows inserted from position 10. It
	 * then lets the scroll listener request the next page.
	 */
	private void addUseRecyclerView(int oldSize) {
		use_recyclerAdapter.notifyItemRangeInserted(oldSize, use_sn.size() - oldSize);

		loading = true;
	}

	/**
	 * Serves the three prebuilt page views. Pages are never recreated, so each keeps its own
	 * RecyclerView between swipes.
	 */
	private class viewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return view_list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view object is added and returned, so isViewFromObject can match pages by
			// reference.
			container.addView(view_list.get(position));
			return view_list.get(position);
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
	 * Binds usable coupons from the shared parallel lists by position. It has no storage of its
	 * own.
	 */
	private class RecyclerViewAdapter_Use
			extends androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerViewAdapter_Use.ViewHolder> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_detail_data_info, parent,
					false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// 範例是介紹使用數個List來接過來資料，每頁回傳資料請依照server回應資料上下修正
			holder.use_sn.setText(use_sn.get(position));
			try {
				// The remaining amount is price minus used_price when both parse as integers:
				// "500" and "120" show "380". If either fails to parse, for example "12.5", the
				// raw price text is shown instead.
				int not_use_reward = Integer.valueOf(use_price.get(position))
						- Integer.valueOf(use_used_price.get(position));
				holder.reward_price.setText(not_use_reward + "");
			} catch (Exception e) {
				holder.reward_price.setText(use_price.get(position));
			}
			holder.reward_price2.setText(use_used_price.get(position));
			holder.use_limit_cost.setText(use_limit_price.get(position));
			holder.use_date.setText(use_end_time.get(position));
			holder.use_end_date.setText(use_start_time.get(position));
			holder.description_domain.setText(use_description_domain.get(position));
			holder.description_category.setText(use_description_category.get(position));
			// An empty abstract hides the title entirely rather than showing a blank line.
			if (use_abstract.get(position).length() > 0) {
				holder.use_title.setVisibility(View.VISIBLE);
				holder.use_title.setText(use_abstract.get(position));
			} else {
				holder.use_title.setVisibility(View.GONE);
			}

			// Memo
			if (use_remark.get(position).equals("null") || use_remark.get(position).length() == 0) { // MEMO無資料
				// A remark stored as "null" or as empty collapses the memo row by giving it weight
				// 0 out of a sum of 5. Otherwise it gets weight 1 of 6. Both branches set the
				// layout in full, because holders are reused for other rows.
				holder.linearLayout2.setWeightSum(5);
				LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						0);
				mParam.weight = 0;
				holder.relativeLayout4_memo.setLayoutParams(mParam);
			} else { // MEMO有資料
				holder.linearLayout2.setWeightSum(6);
				LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						0);
				mParam.weight = 1;
				holder.relativeLayout4_memo.setLayoutParams(mParam);
				holder.use_memo_tv.setText(use_remark.get(position));
			}
		}

		@Override
		public int getItemCount() {
			// 範例是介紹使用數個List來接過來資料，每頁回傳資料請依照server回應資料上下修正
			return use_sn.size();
		}

		/**
		 * Looks up the row's views once per inflation, so binding only sets their values.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public RelativeLayout relayout;
			public TextView reward_price, reward_price2, use_sn, use_title, description_domain, description_category,
					use_limit_cost, use_date, use_end_date, use_memo_tv;
			public LinearLayout linearLayout2;
			public RelativeLayout relativeLayout4_memo; // memo

			public ViewHolder(View itemView) {
				super(itemView);
				use_sn = (TextView) itemView.findViewById(R.id.use_sn);
				reward_price = (TextView) itemView.findViewById(R.id.reward_price);
				reward_price2 = (TextView) itemView.findViewById(R.id.reward_price2);
				use_title = (TextView) itemView.findViewById(R.id.use_title);
				description_domain = (TextView) itemView.findViewById(R.id.description_domain);
				description_category = (TextView) itemView.findViewById(R.id.description_category);
				use_limit_cost = (TextView) itemView.findViewById(R.id.use_limit_cost);
				use_date = (TextView) itemView.findViewById(R.id.use_date);
				use_end_date = (TextView) itemView.findViewById(R.id.use_end_date);
				relativeLayout4_memo = (RelativeLayout) itemView.findViewById(R.id.relativeLayout4_memo);
				linearLayout2 = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
				use_memo_tv = (TextView) itemView.findViewById(R.id.use_memo_tv);
			}
		}
	}

	/**
	 * Binds used coupons the same way as RecyclerViewAdapter_Use, except that the remaining amount
	 * is always shown as "0".
	 */
	private class RecyclerViewAdapter_Used
			extends androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerViewAdapter_Used.ViewHolder> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_detail_data_info2, parent,
					false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// 範例是介紹使用數個List來接過來資料，每頁回傳資料請依照server回應資料上下修正
			holder.use_sn.setText(use_sn.get(position));
			holder.reward_price.setText("0");
			holder.reward_price2.setText(use_used_price.get(position));
			holder.use_limit_cost.setText(use_limit_price.get(position));
			holder.use_date.setText(use_end_time.get(position));
			holder.use_end_date.setText(use_start_time.get(position));
			holder.description_domain.setText(use_description_domain.get(position));
			holder.description_category.setText(use_description_category.get(position));
			if (use_abstract.get(position).length() > 0) {
				holder.use_title.setVisibility(View.VISIBLE);
				holder.use_title.setText(use_abstract.get(position));
			} else {
				holder.use_title.setVisibility(View.GONE);
			}
			// Memo
			if (use_remark.get(position).equals("null") || use_remark.get(position).length() == 0) { // MEMO無資料
				holder.linearLayout2.setWeightSum(5);
				LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						0);
				mParam.weight = 0;
				holder.relativeLayout4_memo.setLayoutParams(mParam);
			} else { // MEMO有資料
				holder.linearLayout2.setWeightSum(6);
				LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						0);
				mParam.weight = 1;
				holder.relativeLayout4_memo.setLayoutParams(mParam);
				holder.use_memo_tv.setText(use_remark.get(position));
			}
		}

		@Override
		public int getItemCount() {
			// 範例是介紹使用數個List來接過來資料，每頁回傳資料請依照server回應資料上下修正
			return use_sn.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public RelativeLayout relayout;
			public TextView reward_price, reward_price2, use_sn, use_title, description_domain, description_category,
					use_limit_cost, use_date, use_end_date, use_memo_tv;
			public LinearLayout linearLayout2;
			public RelativeLayout relativeLayout4_memo; // memo

			public ViewHolder(View itemView) {
				super(itemView);
				use_sn = (TextView) itemView.findViewById(R.id.use_sn);
				reward_price = (TextView) itemView.findViewById(R.id.reward_price);
				reward_price2 = (TextView) itemView.findViewById(R.id.reward_price2);
				use_title = (TextView) itemView.findViewById(R.id.use_title);
				description_domain = (TextView) itemView.findViewById(R.id.description_domain);
				description_category = (TextView) itemView.findViewById(R.id.description_category);
				use_limit_cost = (TextView) itemView.findViewById(R.id.use_limit_cost);
				use_date = (TextView) itemView.findViewById(R.id.use_date);
				use_end_date = (TextView) itemView.findViewById(R.id.use_end_date);
				relativeLayout4_memo = (RelativeLayout) itemView.findViewById(R.id.relativeLayout4_memo);
				linearLayout2 = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
				use_memo_tv = (TextView) itemView.findViewById(R.id.use_memo_tv);
			}
		}
	}

	/**
	 * Binds log rows, which come from use_sn, use_abstract, use_used_price and the log_ lists
	 * filled by parseLogJson.
	 */
	private class RecyclerViewAdapter_Log
			extends androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerViewAdapter_Log.ViewHolder> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_detail_data_info3, parent,
					false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// 範例是介紹使用數個List來接過來資料，每頁回傳資料請依照server回應資料上下修正
			holder.log_sn.setText(use_sn.get(position));
			// pn "1" puts the amount in reward_price and "0" in reward_price2, and pn "0" swaps
			// them. Any other pn value sets neither field.
			if (log_pn.get(position).equals("1")) {
				holder.reward_price.setText(use_used_price.get(position));
				holder.reward_price2.setText("0");
			} else if (log_pn.get(position).equals("0")) {
				holder.reward_price.setText("0");
				holder.reward_price2.setText(use_used_price.get(position));
			}

			holder.log_packing_id.setText(log_packing_id.get(position));

			holder.log_abstract.setText(use_abstract.get(position));
			holder.log_date.setText(log_use_time.get(position));
			// The packing label is shown only when the row has a non-empty packing id.
			if (log_packing_id.get(position).length() > 0) {
				holder.log_packing_id_tv.setVisibility(View.VISIBLE);
			} else {
				holder.log_packing_id_tv.setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			// 範例是介紹使用數個List來接過來資料，每頁回傳資料請依照server回應資料上下修正
			return use_sn.size();
		}

		/**
		 * Holds the row views of the log layout, which differ from the two coupon layouts.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView reward_price, reward_price2, log_sn, log_packing_id, log_abstract, log_date,
					log_packing_id_tv;

			public ViewHolder(View itemView) {
				super(itemView);
				reward_price = (TextView) itemView.findViewById(R.id.reward_price);
				reward_price2 = (TextView) itemView.findViewById(R.id.reward_price2);
				log_sn = (TextView) itemView.findViewById(R.id.log_sn);
				log_packing_id = (TextView) itemView.findViewById(R.id.log_packing_id);
				log_abstract = (TextView) itemView.findViewById(R.id.log_abstract);
				log_date = (TextView) itemView.findViewById(R.id.log_date);
				log_packing_id_tv = (TextView) itemView.findViewById(R.id.log_packing_id_tv);

			}
		}
	}
}
