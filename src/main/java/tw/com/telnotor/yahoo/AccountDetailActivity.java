/*
 * Shows the signed-in member's account dashboard, with balances, bid summaries, unread counts, VIP
 * and event panels and a menu list, and sends each tap to another screen. onCreate binds every
 * view in initView, then getDataInfo posts four Volley requests keyed by the stored user id. Each
 * reply is written into the views by its own parse method on the main thread, in whatever order
 * the replies arrive. The public static flags reload_page and Reward_Anchor can be set from other
 * screens: the first makes onResume fetch again, and the second makes the next user-info parse
 * scroll to one section. The menu adapter reads detailInfo, list_drawable, count_msg and
 * is_zero_card, which the parse methods replace before calling notifyDataSetChanged.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NavigationBarUtillity;

public class AccountDetailActivity extends AppCompatActivity {

	/**
	 * Only printed in the onResume log line within this class; nothing here branches on it.
	 */
	public static Boolean goto_home = false;
	/**
	 * When true, the next user-info parse that reaches its scroll step moves the NestedScrollView
	 * to relativeLayout2 and then sets this back to false, so the jump happens only once per
	 * setting.
	 */
	public static Boolean Reward_Anchor = false;
	/**
	 * Assigned in getDataInfo; logout writes through it, so logout relies on getDataInfo having
	 * run at least once, which onCreate ensures.
	 */
	private SharedPreferences settings;
	/**
	 * Name of the private SharedPreferences file that holds the id and nickname keys below; the
	 * login-clearing paths and the nickname cache all open this same file.
	 */
	private static final String DATA = "TELNOTOR"; // 資料
	private static final String TELNOTOR_ID = "ID"; // 使用者id帳號
	private static final String TELNOTOR_PETNAME = "PETNAME"; // 使用者暱稱
	/**
	 * Set before opening screens whose actions can change the counts shown here; onResume then
	 * fetches everything again and clears it. Because it is static, any screen can set it.
	 */
	public static Boolean reload_page = false;
	/**
	 * id is read from preferences on every getDataInfo call and is null when no one is signed in;
	 * it is still posted as is. deposit_dollar keeps the raw, unformatted profile_deposit string,
	 * so it can be compared with fixed values and passed on to AccountUpdateActivity.
	 */
	private String id, deposit_dollar;
	private static final String TAG = "telnotor_debug";
	/**
	 * Each endpoint is built once, when the class loads, from BaseConfig.getDomain(); a domain
	 * that changes later is not picked up by these fields.
	 */
	private static String USERINFO_URL = BaseConfig.getDomain() + "/app/config/userInfo.php";// 使用者資訊
	private static String MESSAGE_URL = BaseConfig.getDomain() + "/app/config/uncheck_message.php";// 多少未讀消息&購物訂單
	private static String LOGOUT_URL = BaseConfig.getDomain() + "/app/config/logout.php";// 出去
	private static String PUSH_NOTIFICATION_URL = BaseConfig.getDomain()
			+ "/app/config/set_notice.php";// 推播設定
	private static String EVENT_URL = BaseConfig.getDomain() + "/events/tw/20200829_transport/index.php";//活動
	private static String PROFILE_NUM_URL = BaseConfig.getDomain() + "/app/config/get_profile_num.php";//取將各種消息
	private static String FRIEND_RECOMMEND_URL = BaseConfig.getDomain() + "/app/events/2024/friend_recommend_api.php";// 好友推薦碼

	private TextView bid_max_bid_amount, bid_total_bid_num, bid_bidding_num, bid_wait_paid_num;
	private TextView ebay_max_bid_amount, ebay_total_bid_num, ebay_bidding_num, ebay_wait_paid_num;
	private TextView top_account, top_petname, top_coupon, top_reward, top_deposit;
	private AppCompatButton btn_refund, btn_save, btn_update;
	private RelativeLayout home_layout_class1, home_layout_class2, home_layout_class3, home_layout_class5, home_layout_class6;
	private RelativeLayout home_layout_class4;
	private TextView detail_account, detail_debt, detail_refund, detail_deposit, detail_reward, detail_unread_msg_num, detail_buy_rcv, detail_buy_jp_rcv;
    private TextView detail_watchlist_end_one_day1, detail_watchlist_end_one_day2;

	/**
	 * Menu labels. The index of each label is the position the adapter's click chain uses, so
	 * reordering the string array changes which screen each row opens.
	 */
	private List<String> detailInfo;
	/**
	 * Unread count for the badge on menu row 1. It starts at "0", which count() hides, and stays
	 * hidden until parseProfileNumJson supplies a value.
	 */
	private String count_msg = "0";

	private TextView back;
	private NestedScrollView nestedScrollView;
	private RelativeLayout relativeLayout2;

	private TextView care_tv1, care_tv2, care_tv3, services_line3;

	/**
	 * Menu icons, read by the same index as detailInfo; both are replaced together when the
	 * zero-card layout is chosen.
	 */
	private TypedArray list_drawable;
	private RecyclerView recyclerView;
	private LinearLayoutManager mLayoutManager;
	private RecyclerView.Adapter recyclerAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView bid_title_tv5, bid_title_tv6, bid_title_tv10, bid_title_tv11;

	private RelativeLayout relativeLayout2_1;
	private TextView mgm_tv2, mgm_tv3;

	private RelativeLayout relativeLayout2_3;
	private TextView new_year_tv2, vip_level_tv, vip_hint_tv, vip_link_tv;
	private LinearLayout linearLayout_event;

	private RelativeLayout relativeLayout_diamond;
	private TextView diamond_hint_tv, diamond_level_tv, diamond_link_tv;

	private TextView accountHintDetail;
	private ImageView top_card_imv;

	private TextView top_recommend, receive_recommend;
	private RelativeLayout relativeLayout_top_account, relativeLayout_top_reward, relativeLayout_top_coupon;
	/**
	 * Groups thousands and drops decimals. For example, 1234567.8 formats as "1,234,568".
	 */
	final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");

	private TextView count_yahoo, count_ebay, count_shipment, count_shipmentsea, count_jpshopping;

	private TextView account_tv8, account_tv3;
	/**
	 * Chooses which of the two menu layouts the click chain in onBindViewHolder uses for positions
	 * 15 to 18.
	 */
	private Boolean is_zero_card = false;

	/**
	 * Order matters: initView must create recyclerAdapter and look up every view before
	 * getDataInfo runs, because the reply handlers write straight into those fields.
	 */
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		initView();
		getDataInfo();
	}

	/**
	 * Looks up and stores every view, installs the menu list and pull-to-refresh, and attaches the
	 * click handlers whose targets do not depend on server data. Handlers that need reply data,
	 * such as the recommend button and the VIP and event links, are attached later in
	 * parseUserInfoJson.
	 */
	private void initView(){
		// The helper instance is not kept; only its constructor's effect on this activity is used.
		new NavigationBarUtillity(this, 5);
		detailInfo = Arrays.asList(this.getResources().getStringArray(
				R.array.detail_array2));
		list_drawable = this.getResources().obtainTypedArray(R.array.detail_array_drawable2);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Lets the list scroll as part of the enclosing NestedScrollView rather than on its own.
		recyclerView.setNestedScrollingEnabled(false);
		mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerAdapter = new RecyclerViewAdapter();
		recyclerView.setAdapter(recyclerAdapter);
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
		// Pull-to-refresh fires all four requests again. The spinner is stopped right away, not
		// when the replies land, so the modal dialog from getDataInfo is what covers the wait. The
		// parse methods call notifyDataSetChanged again once their data arrives.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getDataInfo();
				recyclerAdapter.notifyDataSetChanged();
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		detail_account = (TextView) findViewById(R.id.detail_account);
		detail_deposit = (TextView) findViewById(R.id.detail_deposit);
		detail_reward = (TextView) findViewById(R.id.detail_reward);
		detail_debt = (TextView) findViewById(R.id.detail_debt);
		account_tv3 = (TextView) findViewById(R.id.account_tv3);
		detail_refund = (TextView) findViewById(R.id.detail_refund);
		account_tv8 = (TextView) findViewById(R.id.account_tv8);
		bid_max_bid_amount = (TextView) findViewById(R.id.bid_max_bid_amount);
		bid_total_bid_num = (TextView) findViewById(R.id.bid_total_bid_num);
		bid_bidding_num = (TextView) findViewById(R.id.bid_bidding_num);
		bid_wait_paid_num = (TextView) findViewById(R.id.bid_wait_paid_num);
		bid_title_tv5 = (TextView) findViewById(R.id.bid_title_tv5);
		bid_title_tv6 = (TextView) findViewById(R.id.bid_title_tv6);

		ebay_max_bid_amount = (TextView) findViewById(R.id.ebay_max_bid_amount);
		ebay_total_bid_num = (TextView) findViewById(R.id.ebay_total_bid_num);
		ebay_bidding_num = (TextView) findViewById(R.id.ebay_bidding_num);
		ebay_wait_paid_num = (TextView) findViewById(R.id.ebay_wait_paid_num);
		bid_title_tv10 = (TextView) findViewById(R.id.bid_title_tv10);
		bid_title_tv11 = (TextView) findViewById(R.id.bid_title_tv11);

		btn_refund = (AppCompatButton) findViewById(R.id.btn_refund);
		btn_save = (AppCompatButton) findViewById(R.id.btn_save);
		btn_update = (AppCompatButton) findViewById(R.id.btn_update);
		detail_unread_msg_num = (TextView) findViewById(R.id.detail_unread_msg_num);
		detail_buy_rcv = (TextView) findViewById(R.id.detail_buy_rcv);
		detail_buy_jp_rcv = (TextView) findViewById(R.id.detail_buy_jp_rcv);
		detail_watchlist_end_one_day1 = (TextView) findViewById(R.id.detail_watchlist_end_one_day1);
		detail_watchlist_end_one_day2 = (TextView) findViewById(R.id.detail_watchlist_end_one_day2);

        care_tv1 = (TextView) findViewById(R.id.care_tv1);
        care_tv2 = (TextView) findViewById(R.id.care_tv2);
        care_tv3 = (TextView) findViewById(R.id.care_tv3);
        services_line3 = (TextView) findViewById(R.id.services_line3);

		nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);

		btn_refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this,AccountRefundActivity.class);
				startActivity(intent);
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this,AccountNewBankActivity.class);
				startActivity(intent);
			}
		});
		// Passes the current id and the raw deposit string. Both can still be null if the
		// user-info reply has not arrived yet.
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this,AccountUpdateActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("deposit_dollar", deposit_dollar);
				startActivity(intent);
			}
		});
		count_yahoo = (TextView) findViewById(R.id.count_yahoo);
		count_ebay = (TextView) findViewById(R.id.count_ebay);
		count_jpshopping = (TextView) findViewById(R.id.count_jpshopping);
		count_shipment = (TextView) findViewById(R.id.count_shipment);
		count_shipmentsea = (TextView) findViewById(R.id.count_shipmentsea);

		home_layout_class1 = (RelativeLayout) findViewById(R.id.home_layout_class1);
		// Each shopping tile opens its screen and then sets NavigationBarUtillity.location. The
		// new value is written after startActivity is called.
		home_layout_class1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, ItemFunctionActivity.class);
				intent.putExtra("function", 0);
				startActivity(intent);
				NavigationBarUtillity.location = 0;
			}
		});
		home_layout_class2 = (RelativeLayout) findViewById(R.id.home_layout_class2);
		home_layout_class2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, EbayItemFunctionActivity.class);
				intent.putExtra("function", 0);
				startActivity(intent);
				NavigationBarUtillity.location = 5;
			}
		});
		home_layout_class3 = (RelativeLayout) findViewById(R.id.home_layout_class3);
		home_layout_class3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, JpItemFunctionActivity.class);
				intent.putExtra("function", 4);
				startActivity(intent);
				// The location value is chosen from MainActivity.TAG_CLASS_IN. For values other
				// than 1, 6, 7 and 8, location is left as it was.
				if(MainActivity.TAG_CLASS_IN == 1)
					NavigationBarUtillity.location = 2;
				if(MainActivity.TAG_CLASS_IN == 6)
					NavigationBarUtillity.location = 1;
				if(MainActivity.TAG_CLASS_IN == 7)
					NavigationBarUtillity.location = 3;
				if(MainActivity.TAG_CLASS_IN == 8)
					NavigationBarUtillity.location = 4;
			}
		});
		home_layout_class5 = (RelativeLayout) findViewById(R.id.home_layout_class5);
		home_layout_class5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				// Sets reload_page so that returning from this screen refreshes the counts here.
				Intent intent = new Intent(AccountDetailActivity.this, ShipmentActivity.class);
				intent.putExtra("from", 1);
				startActivity(intent);
				reload_page = true;
			}
		});
		home_layout_class6 = (RelativeLayout) findViewById(R.id.home_layout_class6);
		home_layout_class6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, ShipmentSeaActivity.class);
				intent.putExtra("from", 1);
				startActivity(intent);
				reload_page = true;
			}
		});

		back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


		relativeLayout2_1 = (RelativeLayout) findViewById(R.id.relativeLayout2_1);
		mgm_tv2 = (TextView) findViewById(R.id.mgm_tv2);
		mgm_tv3 = (TextView) findViewById(R.id.mgm_tv3);
		// Hidden at start and shown only when the user-info reply carries a non-empty mgm_event.
		// Nothing in this class hides it again once it is shown.
		relativeLayout2_1.setVisibility(View.GONE);
		mgm_tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", "https://images.shop.example/twimg/events/edm/20181107_mgm/edm_detail.html");
				startActivity(intent);
			}
		});

		// Underlines the text from the layout across its full length to mark it as a link. The
		// same pattern is used for care_tv2, care_tv3, vip_link_tv and diamond_link_tv.
		SpannableString content1 = new SpannableString(care_tv1.getText().toString());
		content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
		care_tv1.setText(content1);
		care_tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, ItemWebviewActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=406000");
				startActivity(intent);
			}
		});

		SpannableString content2 = new SpannableString(care_tv2.getText().toString());
		content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
		care_tv2.setText(content2);
		care_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, ItemWebviewActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301002");
				startActivity(intent);
			}
		});

		SpannableString content3 = new SpannableString(care_tv3.getText().toString());
		content3.setSpan(new UnderlineSpan(), 0, content3.length(), 0);
		care_tv3.setText(content3);
		care_tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, ItemWebviewActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301005");
				startActivity(intent);
			}
		});
		// Opens the external chat link inside the in-app web view rather than in another app.
		services_line3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, ItemWebviewActivity.class);
				intent.putExtra("url", "https://line.me/R/ti/p/%40shopaccount");
				startActivity(intent);
			}
		});

		relativeLayout2_3 = (RelativeLayout) findViewById(R.id.relativeLayout2_3);
		new_year_tv2 = (TextView) findViewById(R.id.new_year_tv2);

		vip_level_tv = (TextView) findViewById(R.id.vip_level_tv);
		vip_hint_tv = (TextView) findViewById(R.id.vip_hint_tv);
		vip_link_tv = (TextView) findViewById(R.id.vip_link_tv);
		// Only the underline is applied here; the click target comes from vip_link in the
		// user-info reply, so the link does nothing until that reply is parsed.
		SpannableString content6 = new SpannableString(vip_link_tv.getText().toString());
		content6.setSpan(new UnderlineSpan(), 0, content6.length(), 0);
		vip_link_tv.setText(content6);

		linearLayout_event = (LinearLayout) findViewById(R.id.linearLayout_event);

		relativeLayout_diamond = (RelativeLayout) findViewById(R.id.relativeLayout_diamond);
		diamond_level_tv = (TextView) findViewById(R.id.diamond_level_tv);
		diamond_hint_tv = (TextView) findViewById(R.id.diamond_hint_tv);
		diamond_link_tv = (TextView) findViewById(R.id.diamond_link_tv);
		SpannableString content7 = new SpannableString(diamond_link_tv.getText().toString());
		content7.setSpan(new UnderlineSpan(), 0, content7.length(), 0);
		diamond_link_tv.setText(content7);

		accountHintDetail = (TextView) findViewById(R.id.accountHintDetail);
		// The string resource holds HTML markup, so it is rendered through Html.fromHtml instead
		// of being set as plain text.
		accountHintDetail.setText(Html.fromHtml(this.getString(R.string.account_ezway_hint3)));
		accountHintDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountDetailActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=282");
                startActivity(intent);
            }
        });

		top_card_imv = (ImageView) findViewById(R.id.top_card_imv);
		top_petname = (TextView) findViewById(R.id.top_petname);
		top_recommend = (TextView) findViewById(R.id.top_recommend);
		receive_recommend = (TextView) findViewById(R.id.receive_recommend);

		top_account = (TextView) findViewById(R.id.top_account);
		top_reward = (TextView) findViewById(R.id.top_reward);
		top_coupon = (TextView) findViewById(R.id.top_coupon);
		top_deposit = (TextView) findViewById(R.id.top_deposit);
		relativeLayout_top_account = (RelativeLayout) findViewById(R.id.relativeLayout_top_account);
		relativeLayout_top_reward = (RelativeLayout) findViewById(R.id.relativeLayout_top_reward);
		relativeLayout_top_coupon = (RelativeLayout) findViewById(R.id.relativeLayout_top_coupon);

		// Tapping the three summary cards at the top opens the account record, reward and coupon
		// screens; each card leads to the same screen as its menu row.
		relativeLayout_top_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this, AccountRecordActivity.class);
				startActivity(intent);
			}
		});
		relativeLayout_top_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this,AccountNewRewardActivity.class);
				startActivity(intent);
			}
		});
		relativeLayout_top_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Intent intent = new Intent(AccountDetailActivity.this,AccountNewCouponActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Posts four separate requests that share one queue: user info, profile counts, unread
	 * messages and push settings. The modal progress dialog is dismissed only by the message
	 * request's callbacks, so it stays up until that reply or its error arrives, whatever happens
	 * to the other three. Only the user-info failure shows a toast; the other failures are only
	 * logged.
	 */
	private void getDataInfo(){

		settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
		//	取得使用者ID
		id = settings.getString(TELNOTOR_ID, null);
		final TelnotorDialog mProgressDialog = new TelnotorDialog(this);
		mProgressDialog.show();
		// Made non-cancelable so the user cannot dismiss it before the message reply arrives.
		mProgressDialog.setCancelable(false);
		StringRequest request = new StringRequest(StringRequest.Method.POST, USERINFO_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response111 :  " + response);
						// The raw reply goes to BaseConfig.checkNeedLogin before it is parsed
						// here.
						BaseConfig.checkNeedLogin(AccountDetailActivity.this, response);
						parseUserInfoJson(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
				Toast.makeText(AccountDetailActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> MyData = new HashMap<>();
				MyData.put("id", id);// Add the data you'd like to send to the server.
				MyData.put("tokon", BaseConfig.getDate());// 程式鎖
				if (BaseConfig.TEST_MODE) {
					Log.i(TAG, "URL:" + USERINFO_URL);
					Log.i(TAG, "params:" + MyData);
				}
				return MyData;
			}
		};
		RequestQueue MyRequestQueue = BaseConfig.getRequestQueue(this);
		// The first attempt gets 30 s. With one retry and a backoff multiplier of 1.0, Volley
		// raises the retry's timeout to 60 s, so an unreachable server can take about 90 s to
		// reach the error listener.
		request.setRetryPolicy(new DefaultRetryPolicy(30000,1, 1.0f));
		MyRequestQueue.add(request);

		StringRequest request2 = new StringRequest(StringRequest.Method.POST, PROFILE_NUM_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response44444444 :  " + response);
						// Only this reply sets count_msg, which is the value the menu's row-1
						// badge shows.
						parseProfileNumJson(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> MyData = new HashMap<>();
				MyData.put("action", "getProfileNum");// Add the data you'd like to send to the server.
				MyData.put("id", id);// Add the data you'd like to send to the server.
				MyData.put("tokon", BaseConfig.getDate());// 程式鎖
				if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(PROFILE_NUM_URL, MyData.toString());
				}
				return MyData;
			}
		};
		MyRequestQueue = BaseConfig.getRequestQueue(this);
		request2.setRetryPolicy(new DefaultRetryPolicy(30000,1, 1.0f));
		MyRequestQueue.add(request2);

		StringRequest request3 = new StringRequest(StringRequest.Method.POST, MESSAGE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response2222222222 :  " + response);
						parseMessageInfoJson(response);
						// The dialog is closed only after the message data has been written. The
						// finally block closes it again even if the guarded dismiss throws.
						try {
							if (mProgressDialog != null && mProgressDialog.isShowing())
								mProgressDialog.dismiss();
						} catch (Exception e) {
						} finally {
							mProgressDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
				// On failure only the dialog is closed; the message views keep their previous
				// values.
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> MyData = new HashMap<>();
				MyData.put("id", id);// Add the data you'd like to send to the server.
				MyData.put("tokon", BaseConfig.getDate());// 程式鎖
				if (BaseConfig.TEST_MODE) {
					Log.i(TAG, "URL:" + MESSAGE_URL);
					Log.i(TAG, "params:" + MyData);
				}
				return MyData;
			}
		};

		MyRequestQueue = BaseConfig.getRequestQueue(this);
		request3.setRetryPolicy(new DefaultRetryPolicy(30000,1, 1.0f));
		MyRequestQueue.add(request3);

		StringRequest request4 = new StringRequest(StringRequest.Method.POST, PUSH_NOTIFICATION_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response33333333333 :  " + response);
						// The push-setting reply updates only the Firebase topic subscriptions and
						// touches no views.
						parsePushNotifyJson(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> MyData = new HashMap<>();
				MyData.put("action", "list");// Add the data you'd like to send to the server.
				MyData.put("id", id);// Add the data you'd like to send to the server.
				MyData.put("tokon", BaseConfig.getDate());// 程式鎖
				if (BaseConfig.TEST_MODE) {
					Log.i(TAG, "URL:" + PUSH_NOTIFICATION_URL);
					Log.i(TAG, "params:" + MyData);
				}
				return MyData;
			}
		};

		MyRequestQueue = BaseConfig.getRequestQueue(this);
		request4.setRetryPolicy(new DefaultRetryPolicy(30000,1, 1.0f));
		MyRequestQueue.add(request4);

	}

	/**
	 * Reads the required keys first with getString. If any one is missing, a JSONException skips
	 * everything after it and goes to the catch, which decides between a forced logout and the
	 * repair screen. Optional sections are guarded with has(), and the VIP and event sections have
	 * their own try blocks, so a bad value there does not abort the rest.
	 */
	private void parseUserInfoJson(String response) {
		try {
			JSONObject jObj = new JSONObject(response);
			// Amounts are formatted through formatAmount; for example, "12345" is shown as
			// "12,345".
			detail_account.setText(formatAmount(jObj.getString("profile_account")));
			detail_debt.setText(formatAmount(jObj.getString("profile_debt")));
			detail_deposit.setText(formatAmount(jObj.getString("profile_deposit")));
			detail_reward.setText(formatAmount(jObj.getString("profile_reward")));
			detail_refund.setText(formatAmount(jObj.getString("profile_refund")));
			// Kept raw, because the button logic below compares the exact strings "0", "799" and
			// "1598".
			deposit_dollar = jObj.getString("profile_deposit");
			top_account.setText(getString(R.string.dollar) + formatAmount(jObj.getString("profile_account")));
			top_reward.setText(getString(R.string.dollar) + formatAmount(jObj.getString("profile_reward")));
			top_deposit.setText(getString(R.string.dollar) + formatAmount(jObj.getString("profile_deposit")));

			// The debt row is hidden only when the raw value is exactly "0". A value such as
			// "0.00" is still shown.
			if(jObj.getString("profile_debt").equals("0")) {
				detail_debt.setVisibility(View.GONE);
				account_tv3.setVisibility(View.GONE);
			}else {
				detail_debt.setVisibility(View.VISIBLE);
				account_tv3.setVisibility(View.VISIBLE);
			}

			if(jObj.getString("profile_refund").equals("0")) {
				detail_refund.setVisibility(View.GONE);
				account_tv8.setVisibility(View.GONE);
			}else {
				detail_refund.setVisibility(View.VISIBLE);
				account_tv8.setVisibility(View.VISIBLE);
			}

			//得標清單
			JSONObject bidObj = new JSONObject(jObj.getString("yahoo_bid_info"));
			bid_max_bid_amount.setText(bidObj.getString("max_bid_amount"));
			bid_total_bid_num.setText(bidObj.getString("total_bid_num"));
			bid_bidding_num.setText(bidObj.getString("bidding_num"));
			bid_wait_paid_num.setText(bidObj.getString("wait_paid_num"));

			//ebay得標清單
			JSONObject ebayObj = new JSONObject(jObj.getString("ebay_bid_info"));
			ebay_max_bid_amount.setText(ebayObj.getString("max_bid_amount"));
			ebay_total_bid_num.setText(ebayObj.getString("total_bid_num"));
			ebay_bidding_num.setText(ebayObj.getString("bidding_num"));
			ebay_wait_paid_num.setText(ebayObj.getString("wait_paid_num"));

			// The coupon count is shown raw, without thousands grouping.
			if(jObj != null && jObj.has("coupon_use")) top_coupon.setText(jObj.getString("coupon_use"));

			if(jObj != null && jObj.has("recommend_code")){

				// When the code is absent, JSON null (which getString returns as "null") or empty,
				// tapping fetches one through getFriendRecommendDataInfo. Otherwise the code is
				// shown and the button switches to copy mode.
				if(jObj.getString("recommend_code").equals("null") || jObj.getString("recommend_code").equals("")) {
					receive_recommend.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getFriendRecommendDataInfo();
						}
					});
				}else{
					top_recommend.setText(jObj.getString("recommend_code"));
					receive_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_clone_white, 0, 0, 0);
					receive_recommend.setText("複製");
					receive_recommend.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Skips the copy when the code view is empty, so the clipboard is
							// never overwritten with an empty string.
							if(top_recommend.getText().length() > 0) {
								ClipData clip = ClipData.newPlainText(null, top_recommend.getText().toString());
								ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								clipboard.setPrimaryClip(clip);
								Toast.makeText(AccountDetailActivity.this, "複製成功", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}else{
				receive_recommend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getFriendRecommendDataInfo();
					}
				});
			}

			// When both the nickname and the account are "null", the session is treated as no
			// longer valid: the id is cleared and the login screen opens. finish() does not return
			// from this method, so the sections below still run for this reply.
			if (jObj.getString("profile_petname").equals("null") && jObj.getString("profile_account").equals("null")) {
				Toast.makeText(AccountDetailActivity.this, getString(R.string.mulit_account), Toast.LENGTH_LONG).show();

//				清為空登出
				SharedPreferences mSharedPerferences = getSharedPreferences(DATA, Context.MODE_PRIVATE);

				// commit writes synchronously, so the cleared id is stored before the login screen
				// starts.
				mSharedPerferences.edit().putString(TELNOTOR_ID, null).commit();
				Intent intent = new Intent(AccountDetailActivity.this, AccountLoginActivity.class);
				startActivity(intent);
				AccountDetailActivity.this.finish();
			}else{
				top_petname.setText(jObj.getString("profile_petname"));

				//取得使用者暱稱
				SharedPreferences getPeName = getSharedPreferences(DATA, Context.MODE_PRIVATE);
				getPeName.edit()
						.putString(TELNOTOR_PETNAME, jObj.getString("profile_petname"))
						.apply();
			}

			// Runs on every user-info parse that gets this far, including each refresh.
			new AppSignIn(AccountDetailActivity.this).SignIn();
			//依押金更新按鈕visibility
			if(deposit_dollar.equals("0")){
				btn_update.setVisibility(View.VISIBLE);
			}else{
				if(deposit_dollar.equals("799")){
					btn_update.setVisibility(View.VISIBLE);
				}else if(deposit_dollar.equals("1598")){
					btn_update.setVisibility(View.GONE);
				}
			}


			// Shown only for a non-empty value that is not the text "null"; the text is rendered
			// as HTML.
			if(jObj != null && jObj.has("mgm_event")){
				if(jObj.getString("mgm_event").length()>0 && !jObj.getString("mgm_event").
						equals("null")){
					relativeLayout2_1.setVisibility(View.VISIBLE);
					mgm_tv2.setText(Html.fromHtml(jObj.getString("mgm_event")));
				}
			}


			// The count is placed between two string resources, separated by spaces; a value of
			// "0" leaves the panel as it was.
			if(jObj != null && jObj.has("event_2019_new_year_number")){
				if(!(jObj.getString("event_2019_new_year_number").equals("0"))){
					relativeLayout2_3.setVisibility(View.VISIBLE);
					new_year_tv2.setText(getString(R.string.event_new_year_hint2)+" "+jObj.getString("event_2019_new_year_number") +" "+getString(R.string.event_new_year_hint3));
				}
			}

			//vip等級
			if(jObj != null && jObj.has("vip_level")){

				// A separate try block means a malformed vip_level only skips the VIP and diamond
				// panels; the event, scroll and zero-card steps still run.
				try {
					JSONObject vipObj = new JSONObject(jObj.getString("vip_level"));
					vip_level_tv.setText(getString(R.string.detail_vip_hint10) + vipObj.getString("vip_name") + getString(R.string.detail_vip_hint11));
					// The card image is chosen by tier name: the silver and gold names must match
					// exactly, while any name containing the platinum term matches the third.
					// Other names leave the current image in place, and a failed load shows
					// icon_oops.
					if(vipObj.getString("vip_name").equals("銀卡")){
						Glide.with(this).load("https://cdn.shop.example/common/vip/vip_silver.png")
								.error(R.drawable.icon_oops)
								.fitCenter()
								.into(top_card_imv);
					}else if(vipObj.getString("vip_name").equals("金卡")){
						Glide.with(this).load("https://cdn.shop.example/common/vip/vip_gold.png")
								.error(R.drawable.icon_oops)
								.fitCenter()
								.into(top_card_imv);
					}else if(vipObj.getString("vip_name").contains("白金")){
						Glide.with(this).load("https://cdn.shop.example/common/vip/vip_platinum.png")
								.error(R.drawable.icon_oops)
								.fitCenter()
								.into(top_card_imv);
					}
					vip_hint_tv.setText(vipObj.getString("vip_hint"));
					// Copied into a final local so the click listener keeps the link from this
					// reply.
					final String link_url = vipObj.getString("vip_link");
					vip_link_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick( View view) {
							Intent intent = new Intent(AccountDetailActivity.this,ItemWebviewActivity.class);
							intent.putExtra("url", link_url);
							startActivity(intent);
						}
					});

					// The diamond panel appears only when exclude_member is present and equals
					// "N". Its texts depend on diamond_VIP: "N" shows the not-yet text, and the
					// paid-amount hint only when paid_amount is non-empty.
					if(vipObj.has("exclude_member") && vipObj.getString("exclude_member").equals("N")) {
						relativeLayout_diamond.setVisibility(View.VISIBLE);
						if(vipObj.has("diamond_VIP")){
							if(vipObj.getString("diamond_VIP").equals("N")) {
								diamond_level_tv.setText(getString(R.string.detail_diamond_hint1));

								if(vipObj.has("paid_amount") && vipObj.getString("paid_amount").length() > 0)
									diamond_hint_tv.setText(getString(R.string.detail_diamond_hint3) + vipObj.getString("paid_amount") + getString(R.string.detail_diamond_hint4));

							}else{
								diamond_level_tv.setText(getString(R.string.detail_diamond_hint2));
								diamond_hint_tv.setText(getString(R.string.detail_diamond_hint5));
							}
						}
						diamond_link_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick( View view) {
								Intent intent = new Intent(AccountDetailActivity.this, ItemWebviewNoClickActivity.class);
								intent.putExtra("url", BaseConfig.getDomain() + "/events/tw/20200101_vip/");
								startActivity(intent);
							}
						});
					}

				} catch(JSONException e) {
					Log.i(TAG, "JSONException :  " + e);

				}catch(Exception e) {
					Log.i(TAG, "Exception :  " + e);

				}
			}

			//event
			if(jObj != null && jObj.has("event")){

				try{
					linearLayout_event.setVisibility(View.VISIBLE);
					linearLayout_event.removeAllViews();
					JSONArray jArray = new JSONArray(jObj.getString("event"));

					for (int z = 0; z < jArray.length(); z++) {

						String e_id = "";
						Boolean is_reward = false, is_coupon = false;
						if(jArray.getJSONObject(z).has("event_give_free_reward") && jArray.getJSONObject(z).getString("event_give_free_reward").equals("true")){

							// The use field picks the action button: "reward" or "coupon" shows a
							// claim button, and any other value or a missing field shows a plain
							// details link.
							if(jArray.getJSONObject(z).has("use")){

								if(jArray.getJSONObject(z).getString("use").equals("coupon"))
									is_coupon = true;

								if(jArray.getJSONObject(z).getString("use").equals("reward"))
									is_reward = true;
							}

							// e_id stays an empty string when absent; it is still sent to the
							// claim request.
							if(jArray.getJSONObject(z).has("e_id"))
								e_id = jArray.getJSONObject(z).getString("e_id");

							// Each drawn entry adds three TextViews in order: title, message and
							// action. The margins and padding are given in pixels, because
							// setMargins and setPadding take pixel values.
							TextView event_title_tv = new TextView(this);
							LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT
							);
							layoutParams3.setMargins(0, 10, 10, 0);
							event_title_tv.setLayoutParams(layoutParams3);
							event_title_tv.setText(getString(R.string.detail_vip_hint10) + jArray.getJSONObject(z).getString("event_title") +  getString(R.string.detail_vip_hint13));
							event_title_tv.setTextColor(this.getResources().getColor(R.color.event_color7));
							event_title_tv.setTextSize(13f);
							event_title_tv.setTypeface(null, Typeface.BOLD);
							linearLayout_event.addView(event_title_tv);

							TextView event_hint_tv = new TextView(this);
							LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT
							);
							layoutParams1.setMargins(0, 10, 10, 0);
							event_hint_tv.setLayoutParams(layoutParams1);
							// Replaces the HTML line breaks with newlines, because the message is
							// set as plain text.
							event_hint_tv.setText(jArray.getJSONObject(z).getString("event_msg").replace("<br>", "\n"));
							event_hint_tv.setTextColor(this.getResources().getColor(R.color.text_color2));
							event_hint_tv.setTextSize(13f);
							linearLayout_event.addView(event_hint_tv);

							TextView event_go_tv = new TextView(this);
							LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT
							);
							layoutParams2.setMargins(0, 10, 0, 0);
							layoutParams2.gravity = Gravity.RIGHT;
							event_go_tv.setLayoutParams(layoutParams2);
							event_go_tv.setText(getString(R.string.event_detail));
							event_go_tv.setTextColor(this.getResources().getColor(R.color.text_color2));
							event_go_tv.setTextSize(13f);

							if(is_reward){
								event_go_tv.setPadding(10, 5, 10, 5);
								event_go_tv.setText(getString(R.string.event_get_free_reward));
								event_go_tv.setTextColor(this.getResources().getColor(R.color.text_color));
								event_go_tv.setTextSize(13f);
								event_go_tv.setBackgroundResource(R.drawable.editview_border);
								// Copied into a final local for the listener; the boolean passed
								// below chooses between the reward and coupon claim.
								final String final_e_id = e_id;
								event_go_tv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick( View view) {
										getRewardDataInfo(true, final_e_id);
									}
								});
							}else if(is_coupon) {
								event_go_tv.setPadding(10, 5, 10, 5);
								event_go_tv.setText(getString(R.string.event_get_free_reward));
								event_go_tv.setTextColor(this.getResources().getColor(R.color.text_color));
								event_go_tv.setTextSize(13f);
								event_go_tv.setBackgroundResource(R.drawable.editview_border);
								final String final_e_id = e_id;
								event_go_tv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick( View view) {
										getRewardDataInfo(false, final_e_id);
									}
								});
							}else{

								SpannableString content10 = new SpannableString(event_go_tv.getText().toString());
								content10.setSpan(new UnderlineSpan(), 0, content10.length(), 0);
								event_go_tv.setText(content10);

								// A link that does not contain "http" anywhere gets the site
								// domain as a prefix; for example, "/events/x" becomes the domain
								// followed by "/events/x". A link that contains "http" is used as
								// sent.
								final String link_url = (!jArray.getJSONObject(z).getString("event_link").contains("http")?BaseConfig.getDomain():"")+jArray.getJSONObject(z).getString("event_link");
								event_go_tv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Log.i(TAG, "link_url :  " + link_url);
										Intent intent = new Intent(AccountDetailActivity.this, ItemWebviewNoClickActivity.class);
										intent.putExtra("url", link_url);
										startActivity(intent);
									}
								});
							}
							linearLayout_event.addView(event_go_tv);
						}
					}

				} catch(JSONException e) {
					Log.i(TAG, "JSONException :  " + e);

				}catch(Exception e) {
					Log.i(TAG, "Exception :  " + e);

				}
			}else{
				// Without an event key the container is only hidden; any children from an earlier
				// parse stay inside it.
				linearLayout_event.setVisibility(View.GONE);
			}

			//滑動到anchor
			if(Reward_Anchor){
				// The scroll target is the top of relativeLayout2's grandparent plus
				// relativeLayout2's own top within its parent. For example, with the grandparent
				// at 300 px and the section at 120 px, it scrolls to 420.
				View parent = (View) relativeLayout2.getParent().getParent();
				int y = parent.getTop() + relativeLayout2.getTop();
				Log.i(TAG, "scrollTo : " + y);
				nestedScrollView.smoothScrollTo(0, y);
				Reward_Anchor = false;
			}

			//零元卡
			if(jObj.has("is_zero_card")){
				// A value of "1" switches the menu to the zero-card labels and icons and redraws
				// it. The other branches only clear the flag; the lists keep whatever was last
				// loaded.
				if(jObj.getString("is_zero_card").equals("1")){
					is_zero_card = true;
					detailInfo = Arrays.asList(getResources().getStringArray(R.array.detail_array3));
					list_drawable = getResources().obtainTypedArray(R.array.detail_array_drawable3);
					recyclerAdapter.notifyDataSetChanged();
				}else{
					is_zero_card = false;
				}

			}else{
				is_zero_card = false;
			}

		}catch (JSONException e) {
			Log.i(TAG, "JSONException :  " + e);

			try {
				JSONObject jObj = new JSONObject(response);
				if (jObj != null && jObj.has("error_code")) {
					Toast.makeText(AccountDetailActivity.this, getString(R.string.mulit_account2), Toast.LENGTH_LONG).show();

					//				清為空登出
					SharedPreferences mSharedPerferences = getSharedPreferences(DATA, Context.MODE_PRIVATE);

					mSharedPerferences.edit().putString(TELNOTOR_ID, null).commit();
					Intent intent = new Intent(AccountDetailActivity.this, AccountLoginActivity.class);
					startActivity(intent);
					AccountDetailActivity.this.finish();
				}
			} catch (JSONException f) {
				Intent intent = new Intent(AccountDetailActivity.this, RepairActivity.class);
				startActivity(intent);
				AccountDetailActivity.this.finish();
			}
		}
	}

	/**
	 * All five keys are required, in order. A missing key stops at that point, so the views before
	 * it keep their new values and the views after it keep their old ones.
	 */
	private void parseMessageInfoJson(String response) {
		try {
			JSONObject jObj = new JSONObject(response);
			detail_unread_msg_num.setText(jObj.getString("unread_msg_num"));
			detail_buy_rcv.setText(jObj.getString("buy_rcv"));
			detail_buy_jp_rcv.setText(jObj.getString("buy_jp_rcv"));
            detail_watchlist_end_one_day1.setText(jObj.getString("watchlist_end_one_day"));
            detail_watchlist_end_one_day2.setText(jObj.getString("watchlist_end_one_day_ebay"));


		} catch (JSONException e) {
			Log.i(TAG, "JSONException :  " + e);
		}

	}

	/**
	 * For each of the five topics, "1" subscribes and "2" unsubscribes; any other value leaves
	 * that subscription as it is. The topics are processed in a fixed order, and a missing key
	 * throws and skips all the topics after it.
	 */
	private void parsePushNotifyJson(String response) {
		try {
			JSONObject jObj = new JSONObject(response);
			if(jObj.getString("Important").equals("1")){
				FirebaseMessaging.getInstance().subscribeToTopic("Important");
			}else if(jObj.getString("Important").equals("2")){
				FirebaseMessaging.getInstance().unsubscribeFromTopic("Important");
			}
			if(jObj.getString("Discount").equals("1")){
				FirebaseMessaging.getInstance().subscribeToTopic("Discount");
			}else if(jObj.getString("Discount").equals("2")){
				FirebaseMessaging.getInstance().unsubscribeFromTopic("Discount");
			}
			if(jObj.getString("Merchandise").equals("1")){
				FirebaseMessaging.getInstance().subscribeToTopic("Merchandise");
			}else if(jObj.getString("Merchandise").equals("2")){
				FirebaseMessaging.getInstance().unsubscribeFromTopic("Merchandise");
			}
			if(jObj.getString("Openbox").equals("1")){
				FirebaseMessaging.getInstance().subscribeToTopic("Openbox");
			}else if(jObj.getString("Openbox").equals("2")){
				FirebaseMessaging.getInstance().unsubscribeFromTopic("Openbox");
			}
			if(jObj.getString("Talks").equals("1")){
				FirebaseMessaging.getInstance().subscribeToTopic("Talks");
			}else if(jObj.getString("Talks").equals("2")){
				FirebaseMessaging.getInstance().unsubscribeFromTopic("Talks");
			}

		} catch (JSONException e) {
			Log.i(TAG, "JSONException :  " + e);

		}

	}

	private void parseProfileNumJson(String response) {
		try {
			JSONObject jObj = new JSONObject(response);
			// The counts sit two levels deep, under data and then details, each level possibly
			// sent as a JSON string, so each level is parsed again.
			JSONObject dataObj = new JSONObject(jObj.getString("data"));
			JSONObject detailsObj = new JSONObject(dataObj.getString("details"));

			count_msg = detailsObj.getString("unreadMsgNum");
			// Redraws the menu so that row 1 picks up the new count_msg badge.
			recyclerAdapter.notifyDataSetChanged();
			// Each badge goes through count(), which hides zeros and caps large numbers.
			count(count_yahoo, detailsObj.getString("yahooWaitPayNum"));
			count(count_shipment, detailsObj.getString("rcvTwNum"));
			count(count_shipmentsea, detailsObj.getString("rcvJpNum"));
			count(count_ebay, detailsObj.getString("ebayusWaitPayNum"));
			count(count_jpshopping, detailsObj.getString("jpshoppingReconfirmNum"));

		} catch (JSONException e) {
			Log.i(TAG, "JSONException :  " + e);

		}
	}


	/**
	 * Claims the free reward or coupon of event e_id. A code of "255" or "200" reloads the whole
	 * page through getDataInfo, which shows its own progress dialog, then shows a confirmation
	 * dialog whose text depends on is_reward. "210" shows the server message and opens
	 * AccountPersonalActivity; any other code only shows the message.
	 */
	private void getRewardDataInfo(final Boolean is_reward, final String final_e_id){
		// Unlike the one in getDataInfo, this dialog is left cancelable.
		final TelnotorDialog pDialog = new TelnotorDialog(this);
		pDialog.show();

		StringRequest request = new StringRequest(StringRequest.Method.POST, EVENT_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response Reward :  " + response);
						// Closed before the reply is parsed, so it closes even when the JSON turns
						// out to be malformed.
						pDialog.dismiss();
						BaseConfig.checkNeedLogin(AccountDetailActivity.this,response);
						try {
							JSONObject jObject = new JSONObject(response);
							if (jObject.getString("code").equals("255") || jObject.getString("code").equals("200")) {

								getDataInfo();
								recyclerAdapter.notifyDataSetChanged();
								// The dialog setup has its own catch, so a missing view in the
								// dialog layout is logged without affecting the reload already
								// started.
								try {


									// 提示 Dialog
									final Dialog mDialog = new Dialog(AccountDetailActivity.this);
									mDialog.setContentView(R.layout.bid_preview_dialog_last);
									mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
											Color.TRANSPARENT));
									mDialog.show();
									TextView hint_tv = (TextView) mDialog.findViewById(R.id.bid_alert3);
									if(is_reward)
										hint_tv.setText(getString(R.string.reward_dialog));
									else
										hint_tv.setText(getString(R.string.coupon_dialog));

									TextView bid_alert4 = (TextView) mDialog.findViewById(R.id.bid_alert4);
									bid_alert4.setVisibility(View.GONE);

									RelativeLayout know_layout = (RelativeLayout) mDialog.findViewById(R.id.know_layout);
									know_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
										}
									});

								} catch (Exception e) {
									Log.i(TAG, "getReward Exception " + e);
								}

							} else if (jObject.getString("code").equals("210")){
								Toast.makeText(AccountDetailActivity.this, jObject.getString("msg"), Toast.LENGTH_LONG).show();
								Intent intent = new Intent(AccountDetailActivity.this, AccountPersonalActivity.class);
								startActivity(intent);

							} else {
								Toast.makeText(AccountDetailActivity.this, jObject.getString("msg"), Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							Log.i(TAG, "getReward JSONException :  " + e);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
				Toast.makeText(AccountDetailActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
				pDialog.dismiss();

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> MyData2 = new HashMap<>();
				MyData2.put("id", id);// Add the data you'd like to send to the server.
				if(is_reward)
					MyData2.put("action", "event_give_reward");// Add the data you'd like to send to the server.
				else
					MyData2.put("action", "event_give_coupon");// Add the data you'd like to send to the server.

				// Fixed values, sent unchanged with every claim.
				MyData2.put("entrance", "1");
				MyData2.put("entrance_device", "3");
				MyData2.put("e_id", final_e_id);// 活動ID
				MyData2.put("tokon", BaseConfig.getDate());// 程式鎖
				if (BaseConfig.TEST_MODE) {
					Log.i(TAG, "URL:" + EVENT_URL);
					Log.i(TAG, "params:" + MyData2);
				}
				return MyData2;
			}
		};

		RequestQueue MyRequestQueue = BaseConfig.getRequestQueue(this);
		request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
		MyRequestQueue.add(request);
	}

	/**
	 * Fetches a recommend code when the member has none. A success reply has the form data.code
	 * "200" with the new code in data.details. A failure reply has an error object, whose message
	 * is shown unless its code is "403". On success the button switches to copy mode, the same way
	 * as in parseUserInfoJson.
	 */
	private void getFriendRecommendDataInfo() {

		final TelnotorDialog dialog = new TelnotorDialog(this);
		dialog.show();

		StringRequest request = new StringRequest(StringRequest.Method.POST, FRIEND_RECOMMEND_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response Detail :  " + response);
						BaseConfig.checkNeedLoginNewJson(AccountDetailActivity.this,response);
						try {
							JSONObject jObject = new JSONObject(response);
							if(jObject.has("data")) {
								JSONObject jObj_data = new JSONObject(jObject.getString("data"));
								if (jObj_data.getString("code").equals("200")) {
									JSONObject jObj_details = new JSONObject(jObj_data.getString("details"));
									top_recommend.setText(jObj_details.getString("code"));
									receive_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_clone_white, 0, 0, 0);
									receive_recommend.setText("複製");
									receive_recommend.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(top_recommend.getText().length() > 0) {
												ClipData clip = ClipData.newPlainText(null, top_recommend.getText().toString());
												ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
												clipboard.setPrimaryClip(clip);
												Toast.makeText(AccountDetailActivity.this, "複製成功", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							} else{
								if(jObject.has("error")) {
									JSONObject jObj_error = new JSONObject(jObject.getString("error"));
									if(!jObj_error.getString("code").equals("403")){
										Toast.makeText(AccountDetailActivity.this, jObj_error.getString("message"), Toast.LENGTH_LONG ).show();
									}
								}
							}
						} catch (JSONException e) {
							Log.i(TAG, "JSONException :  " + e);
						}
						// Closed after parsing, and also when parsing throws, because the catch
						// falls through to this line.
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
				Toast.makeText(AccountDetailActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
				dialog.dismiss();

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> MyData = new HashMap<>();
								MyData.put("action", "fetch_code");// Add the data you'd like
				// String concatenation turns a null id into the text "null" rather than a missing
				// value.
				MyData.put("id", ""+id);// Add the data you'd like
				MyData.put("tokon", BaseConfig.getDate());// 程式鎖
				if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(FRIEND_RECOMMEND_URL, MyData.toString());
				}
				return MyData;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
		requestQueue.add(request);
	}


	//登出系統
	private void logout(){
		// Called only from the menu's last row: position 17 in the normal layout, position 18 in
		// the zero-card layout. An error_code of "0" or "180" clears the stored id and nickname,
		// opens the login screen, sets MainActivity.reload and finishes; other codes only close
		// the dialog. It uses settings, which getDataInfo must already have loaded.
		final TelnotorDialog mProgressDialog = new TelnotorDialog(this);
		mProgressDialog.show();
		mProgressDialog.setCancelable(false);
		StringRequest request = new StringRequest(StringRequest.Method.POST, LOGOUT_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "response Logout:  " + response);

						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("error_code").equals("0")
									|| jsonObject.getString("error_code").equals("180")) {
								Toast.makeText(AccountDetailActivity.this, getString(R.string.logout_hint), Toast.LENGTH_LONG).show();
								// commit writes synchronously, so the cleared values are stored
								// before the login screen starts.
								settings.edit().putString(TELNOTOR_ID, null)
										.putString(TELNOTOR_PETNAME, null)
										.commit();
								Intent intent2up = new Intent(AccountDetailActivity.this,
										AccountLoginActivity.class);
								startActivity(intent2up);
								MainActivity.reload = true;
								AccountDetailActivity.this.finish();
							}

						} catch (JSONException e)

						{
							Log.i(TAG, "JSONException :  " + e);
						}
						// Runs whether or not the parse succeeded, so a reply without error_code
						// still closes the dialog.
						if (mProgressDialog != null && mProgressDialog.isShowing())
							mProgressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
				Toast.makeText(AccountDetailActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> MyData = new HashMap<>();
				MyData.put("id", id);// Add the data you'd like to send to the server.
				MyData.put("tokon", BaseConfig.getDate());// 程式鎖
				if (BaseConfig.TEST_MODE) {
					Log.i(TAG, "URL:" + LOGOUT_URL);
					Log.i(TAG, "params:" + MyData);
				}
				return MyData;
			}
		};
		RequestQueue MyRequestQueue = BaseConfig.getRequestQueue(this);
		request.setRetryPolicy(new DefaultRetryPolicy(30000,1, 1.0f));
		MyRequestQueue.add(request);

	}



	/**
	 * Builds one row per entry of detailInfo, with the icon at the same index in list_drawable.
	 * The screen each row opens is decided by its position, not by its label.
	 */
	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// Create a new View
			View layoutView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.account_data_info, parent, false);
			// Create a ViewHolder
			RecyclerViewAdapter.ViewHolder viewHolder = new RecyclerViewAdapter.ViewHolder(
					layoutView);
			return viewHolder;
		}


		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			holder.title_tv.setText(detailInfo.get(position));
			// getResourceId returns -1 when the icon array has no resource at that index.
			holder.title_imv.setBackgroundResource(list_drawable.getResourceId(position, -1));
			// Only row 1 shows a badge. Every other row hides it, which also clears a badge left
			// on a recycled holder.
			if(position == 1)
				count(holder.count_message, count_msg);
			else
				holder.count_message.setVisibility(View.GONE);

			// The position is captured when the row is bound. The zero-card switch calls
			// notifyDataSetChanged, which binds every row again, so the captured positions match
			// the current layout.
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Rows 0 to 14 open the same screens in both layouts. In the normal layout, 15
					// opens print-paid, 16 version and 17 logs out. In the zero-card layout, 15
					// opens the zero-card screen, 16 print-paid, 17 version and 18 logs out.
					if(position == 0){
						Intent intent = new Intent(AccountDetailActivity.this,AccountNewsActivity.class);
						startActivity(intent);
					}else if(position == 1){
						Intent intent = new Intent(AccountDetailActivity.this,AccountMessageActivity.class);
						startActivity(intent);
						reload_page = true;
					}else if(position == 2){
						Intent intent = new Intent(AccountDetailActivity.this,AccountPersonalActivity.class);
						startActivity(intent);
					}else if(position == 3){
						Intent intent = new Intent(AccountDetailActivity.this,PasswordResetActivity.class);
						startActivity(intent);
					}else if(position == 4){
						Intent intent = new Intent(AccountDetailActivity.this,AccountNoticeActivity.class);
						startActivity(intent);
					}else if(position == 5){
						Intent intent = new Intent(AccountDetailActivity.this,AccountSevenActivity.class);
						startActivity(intent);
					}else if(position == 6){
						Intent intent = new Intent(AccountDetailActivity.this,AccountRecordActivity.class);
						startActivity(intent);
					}else if(position == 7){
						Intent intent = new Intent(AccountDetailActivity.this,AccountNewRewardActivity.class);
						startActivity(intent);
					}else if(position == 8){
						Intent intent = new Intent(AccountDetailActivity.this,AccountStoreActivity.class);
						startActivity(intent);
					}else if(position == 9){
						Intent intent = new Intent(AccountDetailActivity.this,AccountCtbcRecordActivity.class);
						startActivity(intent);
					}else if(position == 10){
						Intent intent = new Intent(AccountDetailActivity.this,AccountInvoiceActivity.class);
						startActivity(intent);
					}else if(position == 11){
						Intent intent = new Intent(AccountDetailActivity.this,AccountRecommendCodeActivity.class);
						startActivity(intent);
					}else if(position == 12){
						Intent intent = new Intent(AccountDetailActivity.this,AccountNewCouponActivity.class);
						startActivity(intent);
					}else if(position == 13){
						Intent intent = new Intent(AccountDetailActivity.this,AccountAfteeActivity.class);
						startActivity(intent);
					}else if(position == 14){
						Intent intent = new Intent(AccountDetailActivity.this,AccountCtbcPaymentActivity.class);
						startActivity(intent);
					}else if(position == 15){
						if(is_zero_card){
							Intent intent = new Intent(AccountDetailActivity.this,AccountZeroCardActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(AccountDetailActivity.this,AccountPrintPaidActivity.class);
							startActivity(intent);
						}
					}else if(position == 16){
						if(is_zero_card){
							Intent intent = new Intent(AccountDetailActivity.this,AccountPrintPaidActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(AccountDetailActivity.this, AccountVersionActivity.class);
							startActivity(intent);
						}
					}else if(position == 17){
						if(is_zero_card){
							Intent intent = new Intent(AccountDetailActivity.this,AccountVersionActivity.class);
							startActivity(intent);
						}else {
							logout();
						}
					}else if(position == 18){
						logout();
					}



				}
			});


		}

		@Override
		public int getItemCount() {
			// The row count follows whichever label array is loaded, so swapping arrays changes
			// the number of rows.
			return detailInfo.size();
		}

		/**
		 * Holds the four views of account_data_info so binding does not look them up again.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView title_tv, count_message;
			public ImageView title_imv;
			public RelativeLayout relativeLayout;

			public ViewHolder(View itemLayoutView) {
				super(itemLayoutView);
				title_tv = (TextView) itemLayoutView.findViewById(R.id.title_tv);
				title_imv = (ImageView) itemLayoutView.findViewById(R.id.title_imv);
				relativeLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.relativeLayout);
				count_message = (TextView) itemLayoutView.findViewById(R.id.count_message);

			}
		}
	}

	/**
	 * Shows a numeric badge. "0" hides it, values above 999 show "999+" (for example, "1500"), and
	 * others such as "42" are shown as sent. Non-numeric input such as "" or "null" throws, is
	 * logged, and leaves the view's visibility and text unchanged.
	 */
	private void count(TextView view_count, String data){

		try {
			if(Integer.valueOf(data) == 0)
				view_count.setVisibility(View.GONE);
			else{
				if(Integer.valueOf(data) > 999) {
					view_count.setVisibility(View.VISIBLE);
					view_count.setText("999+");
				}else{
					view_count.setVisibility(View.VISIBLE);
					view_count.setText(data);
				}
			}

		}catch(Exception e){
			Log.i(TAG, "Exception :  " + e);
		}
	}

	/** A JSON null (a multi-login reply) is shown as sent instead of failing the whole reply. */
	private String formatAmount(String value) {
		// Decimals are accepted and rounded half-to-even; for example, "1234.5" formats as "1,234"
		// and "1235.5" as "1,236".
		try {
			return mDecimalFormat.format(Double.parseDouble(value));
		} catch (NumberFormatException e) {
			return value;
		}
	}


	/**
	 * Also runs right after onCreate, when reload_page is normally false, so the first load is not
	 * repeated. Clearing the flag after the fetch means that each setting triggers only one
	 * reload.
	 */
	@Override
	public void onResume(){
		super.onResume();
		Log.i(TAG, "onResume() reload_page :  " + reload_page + "\ngoto_home : " + goto_home);
		if(reload_page) {
			getDataInfo();
			recyclerAdapter.notifyDataSetChanged();
			reload_page = false;
		}
	}
}
