package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Shows the user's eBay favourites lists (categories and saved keywords) from one endpoint. Each
 * section keeps one list per field, and index i in every list of a section is the same row.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {

	/**
	 * This is built once when the class loads, so a domain returned later by
	 * BaseConfig.getDomain() is not picked up.
	 */
	private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/ebay/my_favorite_list.php";

	private String id,keyword_sort;

	private List<String> category_CategoryId_List,category_CategoryName_List,category_Content_List,category_Memo_List,category_UpdateTime_List,category_sn_List;
	private RecyclerView.Adapter category_recyclerAdapter;
	private Dialog dialog;
	private ImageView imv_bid,imv_blocklist,imv_category,imv_compare,imv_done,imv_history,imv_keyword,imv_lost,imv_qna,imv_seller,imv_watchlist,imv_won;
	private LinearLayout layout_bid,layout_blocklist,layout_category,layout_compare,layout_done,layout_history,layout_keyword,layout_lost,layout_qna,layout_seller,layout_watchlist,layout_watchlist_all,layout_watchlist_over,layout_won;
	private NestedScrollView nestedScrollView;
	private TextView search_bar_title,tv_bid,tv_blocklist,tv_category,tv_compare,tv_done,tv_history,tv_keyword,tv_lost,tv_qna,tv_seller,tv_watchlist,tv_won;

	private RecyclerView.Adapter keyword_recyclerAdapter;
	private List<String> keyword_KeyWord_List,keyword_CategoryId_List,keyword_Memo_List,keyword_UpdateTime_List,keyword_sn_List,keyword_category_path_List;
	private LinearLayoutManager keyword_mLayoutManager;
	private RelativeLayout keyword_ry,keyword_sort_ry;
	private TextView keyword_count_tv;
	private RecyclerView keyword_recyclerView;
	private boolean keyword_loading = true;
	private int keyword_page = 1;

	/**
	 * Deletes one category row on the server. Position must index the category lists as they were
	 * when the request was made.
	 */
	private void deleteCategoryDataInfo(final String sn, final int position) {

		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("telnotor_debug", "response Category de :  " + response);
						// This runs before parsing, so a reply that needs a login is handled even
						// when it has no error_code. A JSONException still reaches the dismiss
						// below, because the catch does not rethrow.
						BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String error_code = jsonObject.getString("error_code");
							if (error_code.equals("0")){
								// All six lists drop the same index so the rows stay aligned. This
								// only happens after the server returns error_code "0", so a
								// failed delete leaves the row shown.
								category_sn_List.remove(position);
								category_Content_List.remove(position);
								category_CategoryName_List.remove(position);
								category_CategoryId_List.remove(position);
								category_Memo_List.remove(position);
								category_UpdateTime_List.remove(position);
								deleteCategoryRecyclerView();
							}
						}catch (JSONException e){
							Log.i("telnotor_debug" ,"JSONException :  " + e);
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "category_del");
				params.put("id", id);
				params.put("sn", sn);
				params.put("tokon", BaseConfig.getDate());
				if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
					Log.i("telnotor_debug", "params:" + params);
				}
				return params;
			}
		};

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// 30000 ms timeout with 1 retry. With a backoff of 1.0, Volley doubles the timeout for the
		// retry, so it waits up to 60000 ms, or about 90 s in total.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0f));
		requestQueue.add(stringRequest);
	}

	/**
	 * Rebinds every row. The memo edit uses it too, not only deletes.
	 */
	private void deleteCategoryRecyclerView(){
		category_recyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * Updates a category memo on the server. The local memo is changed only when the server
	 * reports error_code "0".
	 */
	private void editCategoryDataInfo(final String sn, final int position,final String memo) {

		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("telnotor_debug", "response Category ed :  " + response);
						BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String error_code = jsonObject.getString("error_code");
							if (error_code.equals("0")){
								category_Memo_List.set(position,memo);
								deleteCategoryRecyclerView();
							}
						}catch (JSONException e){
							Log.i("telnotor_debug" ,"JSONException :  " + e);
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "category_update_memo");
				params.put("id", id);
				params.put("sn", sn);
				params.put("comment", memo);
				params.put("tokon", BaseConfig.getDate());
				if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
					Log.i("telnotor_debug", "params:" + params);
				}
				return params;
			}
		};

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0f));
		requestQueue.add(stringRequest);
	}

	/**
	 * Switches the screen to the keyword section: hides the other panels, highlights only the
	 * keyword tab, and loads page 1 sorted with "1" if the user is logged in.
	 */
	private void initKeywordView(View view) {
		search_bar_title.setText(getString(R.string.ebay_function_title_10));
		layout_watchlist_over.setVisibility(View.GONE);
		layout_watchlist.setVisibility(View.GONE);
		layout_watchlist_all.setVisibility(View.GONE);
		layout_bid.setVisibility(View.GONE);
		layout_won.setVisibility(View.GONE);
		layout_lost.setVisibility(View.GONE);
		layout_done.setVisibility(View.GONE);
		layout_history.setVisibility(View.GONE);
		layout_qna.setVisibility(View.GONE);
		layout_compare.setVisibility(View.GONE);

		imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
		tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
		imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
		tv_bid.setTextColor(getResources().getColor(R.color.text_color));
		imv_won.setBackgroundResource(R.drawable.svg_check_circle);
		tv_won.setTextColor(getResources().getColor(R.color.text_color));
		imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
		tv_lost.setTextColor(getResources().getColor(R.color.text_color));
		imv_compare.setBackgroundResource(R.drawable.svg_clone);
		tv_compare.setTextColor(getResources().getColor(R.color.text_color));
		imv_qna.setBackgroundResource(R.drawable.svg_comments);
		tv_qna.setTextColor(getResources().getColor(R.color.text_color));
		imv_history.setBackgroundResource(R.drawable.svg_list_alt);
		tv_history.setTextColor(getResources().getColor(R.color.text_color));
		imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
		tv_done.setTextColor(getResources().getColor(R.color.text_color));
		imv_category.setBackgroundResource(R.drawable.svg_class);
		tv_category.setTextColor(getResources().getColor(R.color.text_color));
		imv_keyword.setBackgroundResource(R.drawable.svg_search_plus_full_select);
		tv_keyword.setTextColor(getResources().getColor(R.color.text_watchlist));
		imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
		tv_seller.setTextColor(getResources().getColor(R.color.text_color));
		imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
		tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

		layout_category.setVisibility(View.GONE);
		layout_keyword.setVisibility(View.VISIBLE);
		layout_seller.setVisibility(View.GONE);
		layout_blocklist.setVisibility(View.GONE);

		keyword_recyclerView = view.findViewById(R.id.recyclerView);
		keyword_ry = view.findViewById(R.id.top_rl);
		keyword_ry.setVisibility(View.VISIBLE);
		keyword_count_tv = view.findViewById(R.id.count_tv);

		keyword_sort_ry = view.findViewById(R.id.keyword_sort_layout);
		keyword_sort_ry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
				dialog.setContentView(R.layout.dialog_time_sort);
				// A transparent window background lets the dialog layout's own shape show.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.show();

				TextView close_tv =dialog.findViewById(R.id.close_tv);
				close_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				RelativeLayout time1_rl = dialog.findViewById(R.id.time_rl_1);
				time1_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed whether or not the login check passes. Without a
						// login, no reload happens.
						if (checkLogin()) {
							keyword_sort = "1";
							clearKeywordData();
							initKeywordData();
							getKeywordDataInfo();
							getCountDataInfo();
						}

						dialog.dismiss();
					}
				});
				RelativeLayout time2_rl = dialog.findViewById(R.id.time_rl_2);
				time2_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkLogin()) {
							keyword_sort = "2";
							clearKeywordData();
							initKeywordData();
							getKeywordDataInfo();
							getCountDataInfo();
						}
						dialog.dismiss();
					}
				});
			}
		});

		nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				setFabVisibility(scrollY);
			}
		});

		if (checkLogin()) {
			keyword_sort = "1";
			// Clear has to run before initKeywordData, because it reports removals against the old
			// lists before they are replaced.
			clearKeywordData();
			initKeywordData();
			getKeywordDataInfo();
			getCountDataInfo();
		}
	}

	/**
	 * The lists are null before the first load. When they are empty, the adapter is not touched,
	 * since it may not exist yet.
	 */
	private void clearKeywordData() {
		if (keyword_KeyWord_List != null) {
			if (keyword_KeyWord_List.size() > 0) {
				// The size is taken before clear() so the removed range can still be reported.
				// Example: 25 rows clear as notifyItemRangeRemoved(0, 25).
				int size = keyword_KeyWord_List.size();
				keyword_KeyWord_List.clear();
				keyword_CategoryId_List.clear();
				keyword_Memo_List.clear();
				keyword_UpdateTime_List.clear();
				keyword_sn_List.clear();
				keyword_category_path_List.clear();
				keyword_recyclerAdapter.notifyItemRangeRemoved(0, size);
			}

		}
	}

	private void initKeywordData() {
		keyword_KeyWord_List = new ArrayList<>();
		keyword_CategoryId_List = new ArrayList<>();
		keyword_Memo_List = new ArrayList<>();
		keyword_UpdateTime_List = new ArrayList<>();
		keyword_sn_List = new ArrayList<>();
		keyword_category_path_List = new ArrayList<>();
		keyword_page = 1;
		keyword_loading = true;
		// Scrolling back to the top keeps the bottom check from firing at once on the reset list.
		nestedScrollView.scrollTo(0, 0);
	}

	private void getKeywordDataInfo() {

		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("telnotor_debug", "response Keyword :  " + response);
						BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
						parseKeywordJson(response);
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
				// Volley calls this when it builds the request body, so keyword_page and
				// keyword_sort are read at send time, not when getKeywordDataInfo was called.
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				params.put("page", keyword_page + "");
				params.put("tokon", BaseConfig.getDate());
				// Only "0", "1" and "2" map to an action; any other value sends no action. A null
				// keyword_sort throws here, so it must be set before getKeywordDataInfo runs.
				if (keyword_sort.equals("0")) {
					params.put("action", "keyword_list");
				} else if (keyword_sort.equals("1")) {
					params.put("action", "keyword_sort");
					params.put("order", "HTL");
				} else if (keyword_sort.equals("2")) {
					params.put("action", "keyword_sort");
					params.put("order", "LTH");
				}
				if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
					Log.i("telnotor_debug", "params:" + params);
				}
				return params;
			}
		};

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0f));
		requestQueue.add(stringRequest);
	}

	private void parseKeywordJson(String response) {
		try {

			JSONObject jsonObject = new JSONObject(response);
			// Reading "list" with getString and parsing it again accepts both a JSON array and a
			// string holding array text. If "list" is missing, the catch below runs, so no rows
			// are added and the count text is left as it was.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
			for (int i = 0; i < jsonArray.length(); i++) {
				keyword_KeyWord_List.add(jsonArray.getJSONObject(i).getString("keyword"));
				keyword_CategoryId_List.add(jsonArray.getJSONObject(i).getString("category_id"));
				keyword_Memo_List.add(jsonArray.getJSONObject(i).getString("comment"));
				keyword_UpdateTime_List.add(jsonArray.getJSONObject(i).getString("updatetime"));
				keyword_sn_List.add(jsonArray.getJSONObject(i).getString("sn"));
				keyword_category_path_List.add(jsonArray.getJSONObject(i).getString("category_path"));
			}
			if (jsonObject.has("PageList")) {
				JSONObject jsonObjectPage = new JSONObject(jsonObject.getString("PageList"));
				if (jsonObjectPage.getString("ItemCount").equals("0")) {
					keyword_count_tv.setText("0-0" + "件 / " + "0" + "件");
				} else {
					// Example: ItemEndPosition 20 and ItemCount 57 show "1-20件 / 57件".
					keyword_count_tv.setText("1-" + jsonObjectPage.getString("ItemEndPosition") + "件 / " + jsonObjectPage.getString("ItemCount") + "件");
				}
			}

			// An empty page leaves keyword_loading false, which stops further page loads until
			// initKeywordData resets it.
			if (jsonArray.length() > 0) {

				// Page 1 builds a new adapter and installs the paging scroll listener. Later pages
				// only notify the adapter that exists already.
				if (keyword_page > 1) {
					addKeywordRecyclerView();
				} else {
					setKeywordRecyclerView();
				}
			}
		} catch (JSONException e) {
			Log.i("telnotor_debug", "JSONException :  " + e);
		}
	}

	private void setKeywordRecyclerView() {
		keyword_mLayoutManager = new LinearLayoutManager(this);
		keyword_recyclerView.setLayoutManager(keyword_mLayoutManager);
		keyword_recyclerAdapter = new RecyclerViewAdapter_Key();
		keyword_recyclerView.setAdapter(keyword_recyclerAdapter);
		// With nested scrolling off, the RecyclerView lays out at full height and the
		// NestedScrollView does all the scrolling, which the bottom check below relies on.
		keyword_recyclerView.setNestedScrollingEnabled(false);

		// This replaces the listener set in initKeywordView, which only handled the FAB, with one
		// that also pages. For example, with content 3000 px tall and a viewport of 1200 px, the
		// next page loads when scrollY is 1800.
		nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				setFabVisibility(scrollY);
				View contentView = v.getChildAt(0);
				// Load the next page once scrolled to the bottom
				if (scrollY == contentView.getMeasuredHeight() - v.getMeasuredHeight()) {
					// This flag allows one page request at a time. It is set back to true only in
					// addKeywordRecyclerView, so a failed or empty page ends paging.
					if (keyword_loading) {
						keyword_loading = false;
						keyword_page++;
						getKeywordDataInfo();
					}
				}
			}
		});
	}

	private void addKeywordRecyclerView() {
		// Only the last index is reported as inserted, and then paging is enabled again.
		keyword_recyclerAdapter.notifyItemInserted(keyword_KeyWord_List.size() - 1);
		keyword_loading = true;
	}


	/**
	 * Deletes one keyword row on the server by sn. Position must still match the keyword lists
	 * when the reply arrives.
	 */
	private void deleteKeywordDataInfo(final String sn, final int position) {

		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("telnotor_debug", "response Keyword de :  " + response);
						BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String error_code = jsonObject.getString("error_code");
							if (error_code.equals("0")){
								// Same rule as the category delete: remove one index from every
								// keyword list, and only after error_code "0".
								keyword_KeyWord_List.remove(position);
								keyword_CategoryId_List.remove(position);
								keyword_Memo_List.remove(position);
								keyword_UpdateTime_List.remove(position);
								keyword_sn_List.remove(position);
								keyword_category_path_List.remove(position);
								deleteKeywordRecyclerView();
							}
						}catch (JSONException e){
							Log.i("telnotor_debug" ,"JSONException :  " + e);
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "keyword_del");
				params.put("id", id);
				params.put("sn", sn);
				params.put("tokon", BaseConfig.getDate());
				if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
					Log.i("telnotor_debug", "params:" + params);
				}
				return params;
			}
		};

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0f));
		requestQueue.add(stringRequest);
	}

	private void deleteKeywordRecyclerView(){
		keyword_recyclerAdapter.notifyDataSetChanged();
	}
}
