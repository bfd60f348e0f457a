/*
 * Drives a screen where a logged-in member reviews the fees of selected items and asks for them to
 * be shipped. onCreate binds the views, reads the stored member id and posts to the notice
 * endpoint; parseNoticeJson then fills parallel per-item lists, the totals, the receiver details
 * and the saved pickup stores. The checked delivery-way radio sets local_way, which decides which
 * form section shows, which fields the submit button checks and which parameters getSelectDataInfo
 * posts to the select endpoint. setBoxSpinner offers only those auto-pay box counts whose cost,
 * pay2 plus a per-box fee, fits within accountBalance. A store picked in SevenServiceActivity
 * comes back through onActivityResult and is appended to the ezSave lists.
 */
package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.ShipmentActivity;

/**
 * All screen state lives in fields that the view listeners, the Volley callbacks and
 * onActivityResult read and write; Volley delivers its responses on the main thread, so no locking
 * is used. The per-item and saved-store lists are filled by parseNoticeJson and are never cleared.
 */
public class ItemNoticeActivity extends FragmentActivity
{
	private final static String TAG = "shop_debug";
	/**
	 * DATA names the SharedPreferences file and TELNOTOR_ID the key under which checkLogin looks
	 * up the member id.
	 */
	private final static String DATA ="TELNOTOR";
	private final static String TELNOTOR_ID = "ID";
	/**
	 * Both endpoint strings are built once, when the class loads, from whatever
	 * BaseConfig.getDomain() returns at that moment.
	 */
	private static String NOTICE_URL = BaseConfig.getDomain() + "/app/config/tw_rcv/notice.php";
	private static String SELECT_NOTICE_URL = BaseConfig.getDomain() + "/app/config/tw_rcv/select_notice.php";
	/**
	 * Starts as the "select_id" intent extra and is sent with the notice request. Each tap on the
	 * submit button replaces it with a JSON string rebuilt from notice_BcaId_List before the
	 * select request goes out.
	 */
	private String select_id;
	/**
	 * Member id that checkLogin copies from preferences; both requests send it as "id". It stays
	 * null when no id is stored, and then no request is made.
	 */
	private String id;
	private TextView back,notice_711_address2,notice_all,notice_weight,notice_total,notice_explain_tv1,notice_explain_tv2,notice_explain_tv3,notice_explain_tv5;
	private TextView notice_reward,notice_hint_tv2,notice_hint_tv3,notice_hint_tv5,orderlist_process;
	private TextView notice_sea_tax_jp,notice_sea_tax_tw,notice_sea_bank_jp,notice_sea_bank_tw,notice_sea_trans_jp,notice_sea_trans_tw;
	private EditText input_name,input_phone,input_callphone,input_address,input_postal_code,notice_711_name,notice_711_callphone;
	private Spinner notice_711;
	private RadioButton notice_radio1,notice_radio2,notice_radio3,notice_radio5;
	private RadioGroup radio_group_time;
	private RelativeLayout relativeLayout7,relativeLayout8,expand_img1,expand_title1;
	private AppCompatButton btn_notice;
	private ToggleButton notice_711_pay1,notice_711_pay2;
	private TextView notice_711_pack3;
	private TextView notice_711_select,notice_711_add,order_servicefee,order_wonprice_jp,order_wonprice_tw,order_international,order_international_weight;
	private TextView order_other,order_other_jp,order_coupon_fee_pay2;
	private TextView input_postal_code_search_tv;
	private TextView notice_systemfee,notice_systemfee_tv,order_interest_tv,order_interest,order_seller_discount_tv,order_seller_discount;
	private NDSpinner city_spinner,area_spinner;
	private TextView city_tv,area_tv,title3_hint;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter recyclerAdapter;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Filled from the "description" of the entries "2", "5" and "6" under home_delivery_work, the
	 * same codes that local_way uses for the delivery ways.
	 */
	private String description2="",description5="",description6="";
	/**
	 * area_list and area_code_list are always replaced together and are parallel: area name i
	 * pairs with postal code i, which the area listener and the zip check both rely on.
	 */
	private ArrayAdapter<CharSequence> city_list,area_list,area_code_list;
	private ArrayAdapter<String> adapter;
	private ImageView city_imv,area_imv,auto_pay_imv;
	private LinearLayout relativeLayout_autopay,relativeLayout_autopay_2,process_linear;
	private CheckBox auto_pay_cb;
	private TextView auto_pay_cant_use,autopay_transfree,autopay_all,illustrate,price_illustrate,box_tv;
	private NDSpinner box_spinner;
	private RelativeLayout box_rv;
	private ImageView expand_space_line;

	/**
	 * Starts true, so the order-process panel first appears expanded with its arrow turned 180
	 * degrees.
	 */
	private boolean isExpanded1 = true;
	/**
	 * Set to true as soon as one item carries BigItem "1" and never set back to false; once
	 * parsing ends it hides the radio2 and radio3 choices together with their hints.
	 */
	private Boolean BigItem = false;
	/**
	 * Request code for the store picker. onActivityResult reads the returned extras without
	 * comparing this code.
	 */
	private static final int REQ_CODE_DIALOG = 711;
	/**
	 * ez_servicetype starts at "3" to match notice_711_pay1, which initData checks first.
	 * local_way stays empty until a delivery radio is checked, and submit refuses an empty value.
	 * The r_* fields are copied from the home-delivery form only after it passes every check.
	 */
	private String ez_servicetype = "3",local_way = "",r_name = "",r_phone = "",r_mphone = "",r_address = "",r_zipcode = "",r_city="",r_area="";
	/**
	 * arrive is "1" to "3" from the arrival-time radio group and stays empty until one is chosen.
	 * The ez_* fields are copied from the chosen saved store only when a pickup submit passes its
	 * checks.
	 */
	private String arrive = "",ez_storeid="",ez_storename="",ez_address="",ez_type="",ez_outside="",ez_ship="",ez_name="",ez_mphone="";
	/**
	 * Each spinner listener increments its counter and ignores the callback while the count is 1,
	 * so the first selection, fired after setAdapter, does not overwrite the city or area text.
	 */
	private int city_check = 0,area_check = 0;
	private List<String> city_name_list;
	/**
	 * Parallel lists: index i of each one holds a field of the i-th entry in the response's Item
	 * array, and RecyclerViewAdapter reads all of them by row position. notice_BcaId_List gets no
	 * entry for an item that has none of the four id keys, so it can be shorter than the others.
	 */
	private List<String> notice_BcaId_List,notice_Title_List,notice_ItemId_List,notice_PackingId_List,notice_Img_List,notice_ExchangeRate_List;
	private List<String> notice_WonPriceJP_List,notice_WonPriceTW_List,notice_Weight_List,notice_ServiceFeeTW_List,notice_TaxJP_List;
	private List<String> notice_TaxTW_List,notice_ExpressJP_List,notice_ExpressTW_List,notice_OverSeaTW_List,notice_RemittanceJP_List,notice_RemittanceTW_List;
	private List<String> notice_OtherJP_List,notice_OtherTW_List,notice_payable_List,notice_Reward_List,notice_Memo_List,notice_coupon_fee_pay2_List;
	private List<String> notice_system_fee_List,notice_interest_List,notice_seller_discount_List;
	/**
	 * Unrounded sum of the item weights, sent as "weight". It stays null if parsing a weight
	 * failed, and String.valueOf then sends the text "null".
	 */
	private Double weight;
	/**
	 * Whether box counts 1 to 5 (positions 0 to 4 of the box spinner) can be chosen. setBoxSpinner
	 * sets them, and the box adapter reads them each time it draws or enables a row.
	 */
	private Boolean pos0=true,pos1=true,pos2=true,pos3=true,pos4=true;
	/**
	 * True when the notice response has auto2payStatus "1"; setBoxSpinner then checks the auto-pay
	 * box whenever at least one box count is affordable.
	 */
	private Boolean auto2payStatus = false;
	/**
	 * pay2 and accountBalance default to "0", so they stay parseable without a readable response.
	 */
	private String pay2 = "0",accountBalance = "0";

	/**
	 * Store names backing the notice_711 spinner; it is rebuilt from ezSave_EzStoreName_List each
	 * time that list changes.
	 */
	private String [] arr;
	/**
	 * Hold the fields of the response's Loc object when it parses; a failure there is only logged.
	 */
	private String EzStoreId,EzStoreName,EzStoreAdd,EzStoreType,EzStoreOutside,EzStoreShip,EzStoreReciverName,EzStoreReciverMphone;
	/**
	 * Parallel lists of saved pickup stores. Index i matches position i in the notice_711 spinner,
	 * and submit reads every list at the spinner's selected position. The EzSave response and
	 * onActivityResult are the only places that append to them.
	 */
	private List<String> ezSave_EzStoreId_List,ezSave_EzStoreName_List,ezSave_EzStoreAdd_List,ezSave_EzStoreType_List,ezSave_EzStoreOutside_List;
	private List<String> ezSave_EzStoreShip_List,ezSave_EzStoreReciverName_List,ezSave_EzStoreReciverMphone_List;
	/**
	 * Extras of the most recent store-picker result, before they are appended to the ezSave lists.
	 */
	private String storeid,storename,address,servicetype,Outside,ship;
	/**
	 * Created on first use by getRequestQueue and shared by both requests, so onDestroy can cancel
	 * them all at once.
	 */
	private RequestQueue mRequestQueue;

	/**
	 * Creates the queue on first call and returns the same one afterwards, so getDataInfo and
	 * getSelectDataInfo share one queue for the life of the activity.
	 */
	private RequestQueue getRequestQueue(){
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		return mRequestQueue;
	}

	@Override
	protected void onDestroy() {
		// The predicate matches every request, so nothing still pending delivers a response to the
		// listeners after the activity is gone. The queue is then stopped. A null check covers the
		// case where no request was ever made, for example with no stored login.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(request -> true);
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
	/**
	 * Builds a 300 ms linear rotation between two angles. The row arrows in RecyclerViewAdapter
	 * use it; the top panel's arrow uses the BaseConfig version.
	 */
	private ObjectAnimator createRotateAnimator(View target, float from,float to){
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
		animator.setDuration(300);
		animator.setInterpolator(new LinearInterpolator());
		return animator;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_notice);
		// In test mode allowAllSSL runs before any request is queued, so it applies to both
		// endpoints.
		if (BaseConfig.TEST_MODE) {
			HTTPSTrustManager.allowAllSSL();
		}
		// Defaults to null when the extra is absent; getDataInfo then sends the text "null" as
		// select_id.
		select_id = getIntent().getExtras().getString("select_id",null);
		// initData has to run before getDataInfo, because the response listener writes into the
		// lists and views that initData creates and binds.
		initData();
		// Without a stored member id no request is made and the form stays empty. Submit can still
		// run, but then it acts on an empty id list.
		if(checkLogin()){
			getDataInfo();
		}
	}
	private void initData()
	{
		notice_total = (TextView)findViewById(R.id.notice_total);
		notice_weight = (TextView)findViewById(R.id.notice_weight);
		order_wonprice_tw = (TextView)findViewById(R.id.order_wonprice_tw);
		order_wonprice_jp = (TextView)findViewById(R.id.order_wonprice_jp);
		order_servicefee = (TextView)findViewById(R.id.order_servicefee);
		notice_sea_tax_jp = (TextView)findViewById(R.id.notice_sea_tax_jp);
		notice_sea_tax_tw = (TextView)findViewById(R.id.notice_sea_tax_tw);
		notice_sea_bank_jp = (TextView)findViewById(R.id.notice_sea_bank_jp);
		notice_sea_bank_tw = (TextView)findViewById(R.id.notice_sea_bank_tw);
		notice_sea_trans_jp = (TextView)findViewById(R.id.notice_sea_trans_jp);
		notice_sea_trans_tw = (TextView)findViewById(R.id.notice_sea_trans_tw);
		order_international = (TextView)findViewById(R.id.order_international);
		order_international_weight = (TextView)findViewById(R.id.order_international_weight);
		order_other = (TextView)findViewById(R.id.order_other);
		order_other_jp = (TextView)findViewById(R.id.order_other_jp);
		notice_all = (TextView)findViewById(R.id.notice_all);
		notice_reward = (TextView)findViewById(R.id.notice_reward);
		order_coupon_fee_pay2 = (TextView) findViewById(R.id.order_coupon_fee_pay2);
		notice_711_select = (TextView)findViewById(R.id.notice_711_select);
		notice_711_add = (TextView)findViewById(R.id.notice_711_add);
		notice_711_pack3 = (TextView)findViewById(R.id.notice_711_pack3);
		notice_radio1 = (RadioButton)findViewById(R.id.notice_radio1);
		notice_radio2 = (RadioButton)findViewById(R.id.notice_radio2);
		notice_radio3 = (RadioButton)findViewById(R.id.notice_radio3);
		notice_radio5 = (RadioButton)findViewById(R.id.notice_radio5);
		// All four delivery radios share one listener, which sets local_way and switches the form
		// sections.
		notice_radio1.setOnCheckedChangeListener(mOnCheckedChangeListener);
		notice_radio2.setOnCheckedChangeListener(mOnCheckedChangeListener);
		notice_radio3.setOnCheckedChangeListener(mOnCheckedChangeListener);
		notice_radio5.setOnCheckedChangeListener(mOnCheckedChangeListener);
		notice_hint_tv2 = (TextView)findViewById(R.id.notice_hint_tv2);
		notice_hint_tv3 = (TextView)findViewById(R.id.notice_hint_tv3);
		notice_hint_tv5 = (TextView)findViewById(R.id.notice_hint_tv5);
		notice_711_pay1 = (ToggleButton)findViewById(R.id.notice_711_pay1);
		notice_711_pay2 = (ToggleButton)findViewById(R.id.notice_711_pay2);
		input_name = (EditText)findViewById(R.id.input_name);
		input_phone = (EditText)findViewById(R.id.input_phone);
		input_callphone = (EditText)findViewById(R.id.input_callphone);
		input_address = (EditText)findViewById(R.id.input_address);
		input_postal_code = (EditText)findViewById(R.id.input_postal_code);
		notice_711_name = (EditText)findViewById(R.id.notice_711_name);
		notice_711_callphone = (EditText)findViewById(R.id.notice_711_callphone);
		notice_711 = (Spinner)findViewById(R.id.notice_711);
		notice_711_address2 = (TextView)findViewById(R.id.notice_711_address2);
		btn_notice = (AppCompatButton)findViewById(R.id.btn_notice);
		relativeLayout7 = (RelativeLayout)findViewById(R.id.relativeLayout7);
		relativeLayout8 = (RelativeLayout)findViewById(R.id.relativeLayout8);

		back = (TextView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Both delivery sections start hidden, and only a delivery radio shows one of them.
		relativeLayout7.setVisibility(View.GONE);
		relativeLayout8.setVisibility(View.GONE);
		recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
		// With nested scrolling off, the item list scrolls together with the page instead of by
		// itself.
		recyclerView.setNestedScrollingEnabled(false);
		notice_systemfee = (TextView)findViewById(R.id.notice_systemfee);
		notice_systemfee_tv = (TextView)findViewById(R.id.notice_systemfee_tv);
		order_interest_tv = (TextView)findViewById(R.id.order_interest_tv);
		order_interest = (TextView)findViewById(R.id.order_interest);
		order_seller_discount_tv = (TextView)findViewById(R.id.order_seller_discount_tv);
		order_seller_discount = (TextView)findViewById(R.id.order_seller_discount);
		notice_explain_tv1 = (TextView)findViewById(R.id.notice_explain_tv1);
		notice_explain_tv2 = (TextView)findViewById(R.id.notice_explain_tv2);
		notice_explain_tv3 = (TextView)findViewById(R.id.notice_explain_tv3);
		notice_explain_tv5 = (TextView)findViewById(R.id.notice_explain_tv5);
		title3_hint = (TextView)findViewById(R.id.title3_hint);
		process_linear = (LinearLayout)findViewById(R.id.process_linear);
		radio_group_time = (RadioGroup)findViewById(R.id.radio_group_time);
		notice_send_hint_tv2 = (TextView)findViewById(R.id.notice_send_hint_tv2);
		input_postal_code_search_tv = (TextView)findViewById(R.id.input_postal_code_search_tv);
		illustrate = (TextView)findViewById(R.id.illustrate);
		autopay_transfree = (TextView)findViewById(R.id.autopay_transfree);
		autopay_all = (TextView)findViewById(R.id.autopay_all);
		auto_pay_cant_use = (TextView)findViewById(R.id.auto_pay_cant_use);
		auto_pay_cb = (CheckBox)findViewById(R.id.auto_pay_cb);
		box_rv = (RelativeLayout)findViewById(R.id.box_rv);
		box_tv = (TextView)findViewById(R.id.box_tv);
		box_spinner  = (NDSpinner)findViewById(R.id.box_spinner);
		relativeLayout_autopay = (LinearLayout)findViewById(R.id.relativeLayout_autopay);
		relativeLayout_autopay_2 = (LinearLayout)findViewById(R.id.relativeLayout_autopay_2);

		auto_pay_imv = (ImageView)findViewById(R.id.auto_pay_imv);
		price_illustrate = (TextView)findViewById(R.id.price_illustrate);

		input_postal_code_search_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("https://www.post.gov.tw/post/internet/Postal/index.jsp?ID=208");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		price_illustrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemNoticeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302");
				startActivity(intent);
			}
		});
		illustrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemNoticeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302");
				startActivity(intent);
			}
		});

		// OrderProcess fills process_linear with the step views that AddBidProcessView builds for
		// the given code.
		OrderProcess orderProcess = new OrderProcess(this,process_linear);
		orderProcess.AddBidProcessView("35");
		// The hide animation slides the panel up by a tenth of its own height and the show
		// animation slides it back. Both are built once and reused on every tap of the panel
		// header.
		final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
		mHiddenAction.setDuration(300);
		final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);
		expand_img1 = (RelativeLayout)findViewById(R.id.expand_img1);
		expand_title1 = (RelativeLayout) findViewById(R.id.expand_title1);
		expand_space_line = (ImageView)findViewById(R.id.expand_space_line);
		orderlist_process = (TextView)findViewById(R.id.orderlist_process);
		orderlist_process.setText(getString(R.string.jpshopping_process5_2));
		// The initial visibility and arrow angle are taken from isExpanded1, so the first tap on
		// the header always flips them the right way.
		process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
		expand_img1.setRotation(isExpanded1 ? 180 : 0);
		expand_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Collapsing sets GONE only in onAnimationEnd, so the slide plays before the panel
				// disappears. Expanding makes the panel visible first, so the show slide has
				// something to draw. The listener is set again on every collapse, replacing the
				// previous one.
				if (process_linear.getVisibility() == View.VISIBLE) {
					BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();
					mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}
						@Override
						public void onAnimationEnd(Animation animation) {
							process_linear.setVisibility(View.GONE);
							expand_space_line.setVisibility(View.GONE);
						}
						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					process_linear.startAnimation(mHiddenAction);
					isExpanded1 = false;
				} else {
					BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();
					process_linear.setVisibility(View.VISIBLE);
					expand_space_line.setVisibility(View.VISIBLE);
					process_linear.startAnimation(mShowAction);
					isExpanded1 = true;
				}
			}
		});
		notice_BcaId_List = new ArrayList<>();
		notice_Title_List = new ArrayList<>();
		notice_ItemId_List = new ArrayList<>();
		notice_PackingId_List = new ArrayList<>();
		notice_Img_List = new ArrayList<>();
		notice_ExchangeRate_List = new ArrayList<>();
		notice_WonPriceJP_List = new ArrayList<>();
		notice_WonPriceTW_List = new ArrayList<>();
		notice_Weight_List = new ArrayList<>();
		notice_ServiceFeeTW_List = new ArrayList<>();
		notice_TaxJP_List = new ArrayList<>();
		notice_TaxTW_List = new ArrayList<>();
		notice_ExpressJP_List = new ArrayList<>();
		notice_ExpressTW_List = new ArrayList<>();
		notice_OverSeaTW_List = new ArrayList<>();
		notice_RemittanceJP_List = new ArrayList<>();
		notice_RemittanceTW_List = new ArrayList<>();
		notice_OtherJP_List = new ArrayList<>();
		notice_OtherTW_List = new ArrayList<>();
		notice_payable_List = new ArrayList<>();
		notice_Reward_List = new ArrayList<>();
		notice_Memo_List = new ArrayList<>();
		notice_coupon_fee_pay2_List = new ArrayList<>();
		notice_system_fee_List = new ArrayList<>();
		notice_interest_List = new ArrayList<>();
		notice_seller_discount_List = new ArrayList<>();

		ezSave_EzStoreId_List = new ArrayList<>();
		ezSave_EzStoreName_List = new ArrayList<>();
		ezSave_EzStoreAdd_List = new ArrayList<>();
		ezSave_EzStoreType_List = new ArrayList<>();
		ezSave_EzStoreOutside_List = new ArrayList<>();
		ezSave_EzStoreShip_List = new ArrayList<>();
		ezSave_EzStoreReciverName_List = new ArrayList<>();
		ezSave_EzStoreReciverMphone_List = new ArrayList<>();


		// Maps the three arrival-time radios to arrive "1", "2" and "3". Any other id leaves
		// arrive unchanged, so it stays empty until a time is picked, and home-delivery submit
		// rejects it.
		radio_group_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {

					case R.id.notice_cat_time1:
						arrive = "1";
						break;
					case R.id.notice_cat_time2:
						arrive = "2";
						break;
					case R.id.notice_cat_time3:
						arrive = "3";
						break;
					default:
						break;
				}

			}
		});

		// The first option is checked before its listener is attached, so this start-up change
		// neither calls setBoxSpinner nor changes ez_servicetype.
		notice_711_pay1.setChecked(true);
		// Together with the next listener this makes the two toggles act as a radio pair. Checking
		// one unchecks the other. That unchecking calls the other listener with false, which does
		// nothing because this one is now checked. Unchecking the only checked toggle checks it
		// again, so exactly one stays on.
		notice_711_pay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ez_servicetype = "3";
					notice_711_pay2.setChecked(false);
					// The first option sets service type "3" and offers auto pay at 60 per box.
					// The second sets "1", hides the auto-pay block and unchecks its box, so that
					// choice never sends auto_2pay "1".
					setBoxSpinner(60);
				}else{
					if(!notice_711_pay2.isChecked()){
						notice_711_pay1.setChecked(true);
					}
				}
			}
		});

		notice_711_pay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ez_servicetype = "1";
					notice_711_pay1.setChecked(false);
					relativeLayout_autopay.setVisibility(View.GONE);
					auto_pay_cb.setChecked(false);
				}else{
					if(!notice_711_pay1.isChecked()){
						notice_711_pay2.setChecked(true);
					}
				}
			}
		});

		// Sends the current service type to the store picker; the chosen store comes back in
		// onActivityResult under REQ_CODE_DIALOG.
		notice_711_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent goSevenIntent = new Intent(ItemNoticeActivity.this, SevenServiceActivity.class);
				goSevenIntent.putExtra("ez_servicetype", ez_servicetype);
				startActivityForResult(goSevenIntent,REQ_CODE_DIALOG);
			}
		});
		// Each explanation link opens ItemWebviewNoClickActivity on a help page of the configured
		// domain.
		notice_explain_tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//網頁教學
				Intent intent = new Intent(ItemNoticeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=305006");
				startActivity(intent);
			}
		});
		notice_explain_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemNoticeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
				startActivity(intent);
			}
		});
		notice_explain_tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemNoticeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=200");
				startActivity(intent);
			}
		});
		notice_explain_tv5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemNoticeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
				startActivity(intent);
			}
		});
		notice_711_pack3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemNoticeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=200");
				startActivity(intent);
			}
		});

		city_spinner = (NDSpinner) findViewById(R.id.city_spinner);
		area_spinner = (NDSpinner) findViewById(R.id.area_spinner);
		city_tv = (TextView) findViewById(R.id.city_tv);
		area_tv = (TextView) findViewById(R.id.area_tv);
		city_imv = (ImageView) findViewById(R.id.city_imv);
		area_imv = (ImageView) findViewById(R.id.area_imv);
		// The adapter and city_name_list come from the same array resource, so index i means the
		// same city in both. The listener below and setAreaSpinner rely on that when they pick the
		// matching area arrays.
		city_list = ArrayAdapter.createFromResource(this,R.array.tw_loc,android.R.layout.simple_spinner_dropdown_item);
		city_name_list = Arrays.asList(getResources().getStringArray(R.array.tw_loc));
		city_spinner.setAdapter(city_list);
		city_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				city_spinner.performClick();
			}
		});
		city_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				city_spinner.performClick();
			}
		});

		// the first selection callback comes from setting the adapter and is skipped
		city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Log.i(TAG, "city_check :  " + city_check);
				city_check++;
				if (city_check > 1) {
					// Comparing with the city shown on screen means that picking the city already
					// shown keeps the current area lists and area text. A new city sets the text
					// and loads the area-name and postal-code arrays at the same index, for
					// indexes 0 to 21; any other index keeps the previous lists but still resets
					// the area spinner's adapter.
					if (!city_list.getItem(i).toString().equals(city_tv.getText())) {
						city_tv.setText(city_list.getItem(i).toString());//for geting String value use toString Method..
						if (i == 0) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 1) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 2) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 3) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 4) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 5) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 6) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 7) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 8) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 9) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 10) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 11) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 12) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 13) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 14) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 15) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 16) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 17) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 18) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 19) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 20) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
						} else if (i == 21) {
							area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
							area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
						}
						area_spinner.setAdapter(area_list);
					} else {
						Log.i(TAG, "city select = same");
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// The area spinner starts with the first city's areas and codes, so it has items before
		// any city is chosen.
		area_list = ArrayAdapter.createFromResource(this,R.array.tw_loc_detail1,android.R.layout.simple_spinner_dropdown_item);
		area_code_list = ArrayAdapter.createFromResource(this,R.array.tw_loc_detail1_1,android.R.layout.simple_spinner_dropdown_item);
		area_spinner.setAdapter(area_list);
		area_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				area_spinner.performClick();
			}
		});
		area_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				area_spinner.performClick();
			}
		});

		area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Log.i(TAG, "area_check :  " + area_check);
				area_check++;
				// After the first callback is skipped, choosing an area shows its name and writes
				// the code at the same index into the postal-code field. For example, area 3
				// writes code 3 of the current code list.
				if (area_check > 1) {
					area_tv.setText(area_list.getItem(i).toString());//for geting String value use toString Method..
					input_postal_code.setText(area_code_list.getItem(i).toString());
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Each tap first rebuilds select_id from the ids of the loaded items, then checks the form
		// for the current delivery way. Only a form that passes every check leads to
		// getSelectDataInfo.
		btn_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					List<String> tmall_id_list = new ArrayList<>();
					List<String> tb_id_list = new ArrayList<>();
					List<String> tb_se_id_list = new ArrayList<>();
					List<String> ebay_id_list = new ArrayList<>();

					// split the ids by the prefix added in parseNoticeJson
					for (int j = 0; j < notice_BcaId_List.size(); j++) {
						// For example, ids ["101", "tjs202", "te303"] split into the plain list
						// ["101"], the "tjs" list ["tjs202"] and the "te" list ["te303"].
						if (notice_BcaId_List.get(j).contains("tjs")) {
							tb_id_list.add(notice_BcaId_List.get(j));
						} else if (notice_BcaId_List.get(j).contains("tjl")) {
							tb_se_id_list.add(notice_BcaId_List.get(j));
						} else if (notice_BcaId_List.get(j).contains("te")) {
							ebay_id_list.add(notice_BcaId_List.get(j));
						} else {
							tmall_id_list.add(notice_BcaId_List.get(j));
						}
					}

					JSONObject json_select_id = new JSONObject();
					try {
						if (tmall_id_list.size() > 0) {
							// This list is put as a Java List, which JSONObject writes as a quoted
							// string such as "[101]". The other lists have their prefix removed
							// from the whole string first, for example "[tjs202]" becomes "[202]",
							// and are then put as strings.
							json_select_id.put("bca_id", tmall_id_list);
						}
						if (tb_id_list.size() > 0) {
							String tb_id_list_data = tb_id_list.toString().replace("tjs", "");
							json_select_id.put("buy_id", tb_id_list_data);
						}
						if (tb_se_id_list.size() > 0) {
							String tb_se_id_list_data = tb_se_id_list.toString().replace("tjl", "");
							json_select_id.put("selection_id", tb_se_id_list_data);
						}
						if (ebay_id_list.size() > 0) {
							String ebay_id_list_data = ebay_id_list.toString().replace("te", "");
							json_select_id.put("ebay_id", ebay_id_list_data);
						}

						// Removing the quotes around each bracketed value turns the example into
						// {"bca_id":[101],"buy_id":[202],"ebay_id":[303]}. Keys whose list is
						// empty are left out.
						String delete_data = json_select_id.toString().replace("\"[", "[").replace("]\"", "]");
						select_id = delete_data;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}catch (Exception e){
					Log.i(TAG, "Exception :  " + e);
				}

				// The checks run in a fixed order and stop at the first failure, each showing its
				// own hint. An empty local_way means no delivery way has been picked yet.
				if(local_way.length() == 0 ){
					Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint1),Toast.LENGTH_LONG).show();
				}else{
					// Home delivery ("2" or "5") checks, in order: name, phone present and
					// starting with "0", mobile present, starting with "09" and at least 10
					// characters, address, postal code, arrival time, city and area. Then the zip
					// code has to match the area.
					if(local_way.equals("2") || local_way.equals("5")){
						if(input_name.getText().toString().length() == 0 ){
							Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint2),Toast.LENGTH_LONG).show();
						}else{
							if(input_phone.getText().toString().length() == 0 ){
								Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint3),Toast.LENGTH_LONG).show();
							}else{
								if(!input_phone.getText().toString().startsWith("0")){
									Toast.makeText(ItemNoticeActivity.this, getString(R.string.notice_phone_hint1),Toast.LENGTH_LONG).show();
								}else if(input_callphone.getText().toString().length() == 0 ){
									Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint4),Toast.LENGTH_LONG).show();
								}else if(!input_callphone.getText().toString().startsWith("09")){
									Toast.makeText(ItemNoticeActivity.this, getString(R.string.notice_phone_hint2),Toast.LENGTH_LONG).show();
								}else if(input_callphone.getText().toString().length() < 10 ){
									Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint4_2),Toast.LENGTH_LONG).show();
								}else{
									if(input_address.getText().toString().length() == 0 ){
										Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint5),Toast.LENGTH_LONG).show();
									}else{
										if(input_postal_code.getText().toString().length() == 0 ){
											Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint6),Toast.LENGTH_LONG).show();
										}else{
											if(arrive.length() == 0 ){//送達時間
												Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint7),Toast.LENGTH_LONG).show();
											}else{
												if(city_tv.getText().toString().length() == 0 ){//縣市
													Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint13),Toast.LENGTH_LONG).show();
												}else{
													if(area_tv.getText().toString().length() == 0 ){//鄉鎮市區
														Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint13),Toast.LENGTH_LONG).show();
													}else{
														r_name = input_name.getText().toString();
														r_phone = input_phone.getText().toString();
														r_mphone = input_callphone.getText().toString();
														r_zipcode = input_postal_code.getText().toString();
														r_address = input_address.getText().toString();
														r_city = city_tv.getText().toString();
														r_area = area_tv.getText().toString();
														// check that the zip code matches the chosen area
														Boolean correct = false;
														for(int i=0;i < area_list.getCount();i++){
															if(r_area.equals(area_list.getItem(i)) && r_zipcode.length() >= 3){
																if(area_code_list.getItem(i).equals(r_zipcode.substring(0,3))){
																	correct = true;
																}
															}
														}
														if(correct){
															getSelectDataInfo();
														}else{
															Toast.makeText(view.getContext(),getString(R.string.notice_hint16),Toast.LENGTH_LONG).show();
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}else if(local_way.equals("6")){
						if(notice_711_name.getText().toString().length() == 0 ){
							Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint8),Toast.LENGTH_LONG).show();
						}else{
							if(notice_711_callphone.getText().toString().length() == 0 ){
								Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint4),Toast.LENGTH_LONG).show();
							}else{
								if(notice_711_callphone.getText().toString().length() < 10 ){
									Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint4_2),Toast.LENGTH_LONG).show();
								}else{
									if(!notice_711_callphone.getText().toString().startsWith("09")){
										Toast.makeText(ItemNoticeActivity.this, getString(R.string.notice_phone_hint2),Toast.LENGTH_LONG).show();
									}else{
										if(ezSave_EzStoreName_List.size() == 0){
											Toast.makeText(ItemNoticeActivity.this,getString(R.string.notice_hint9),Toast.LENGTH_LONG).show();
										}else{
											ez_storeid = ezSave_EzStoreId_List.get(notice_711.getSelectedItemPosition());
											ez_storename = ezSave_EzStoreName_List.get(notice_711.getSelectedItemPosition());
											ez_address = ezSave_EzStoreAdd_List.get(notice_711.getSelectedItemPosition());
											ez_type = ez_servicetype;
											ez_outside = ezSave_EzStoreOutside_List.get(notice_711.getSelectedItemPosition());
											ez_ship = ezSave_EzStoreShip_List.get(notice_711.getSelectedItemPosition());
											ez_name = notice_711_name.getText().toString();
											ez_mphone = notice_711_callphone.getText().toString();
											getSelectDataInfo();
										}
									}
								}
							}
						}
					}else if(local_way.equals("1")){
						getSelectDataInfo();
					}
				}
			}
		});
	}

	/**
	 * Maps each delivery radio to its local_way code: radio1 "1", radio2 "2", radio3 "6", radio5
	 * "5". Unchecked events are ignored, so only the newly checked radio acts.
	 */
	private RadioButton.OnCheckedChangeListener mOnCheckedChangeListener = new RadioButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
			switch(buttonView.getId()){
				case R.id.notice_radio1:
					if(isChecked){
						// Way "1" hides both delivery sections and the auto-pay block, and does
						// not call setBoxSpinner.
						local_way = "1";
						relativeLayout7.setVisibility(View.GONE);
						relativeLayout8.setVisibility(View.GONE);
						relativeLayout_autopay.setVisibility(View.GONE);
					}
					break;
				case R.id.notice_radio2:
					if(isChecked){
						local_way = "2";
						relativeLayout7.setVisibility(View.VISIBLE);
						relativeLayout8.setVisibility(View.GONE);
						notice_send_hint_tv2.setText(getString(R.string.notify_send_hint1));
						// Every radio other than radio1 calls setBoxSpinner, which parses pay2.
						// Before a readable notice response pay2 is "0", and auto pay cannot be chosen.
						setBoxSpinner(200);
					}
					break;
				case R.id.notice_radio3:
					if(isChecked){
						local_way = "6";
						relativeLayout7.setVisibility(View.GONE);
						relativeLayout8.setVisibility(View.VISIBLE);
						// The per-box fee passed here (200 for "2", 60 for "6", 190 for "5")
						// matches the multiplier the box spinner listener uses for the same
						// local_way, so the affordability check and the shown fee agree.
						setBoxSpinner(60);
					}
					break;
				case R.id.notice_radio5:
					if(isChecked){
						local_way = "5";
						relativeLayout7.setVisibility(View.VISIBLE);
						relativeLayout8.setVisibility(View.GONE);
						notice_send_hint_tv2.setText(getString(R.string.notify_send_hint2));
						setBoxSpinner(190);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Shows a loading dialog and posts the notice request. A response goes through the login check
	 * and parseNoticeJson before the dialog closes. A network failure shows an error toast, closes
	 * the dialog and finishes the activity.
	 */
	private void getDataInfo()
	{
		final TelnotorDialog loadingMessage;
		loadingMessage = new TelnotorDialog(this);
		loadingMessage.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, NOTICE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG,"response Notice :  " + response);
				BaseConfig.checkNeedLogin(ItemNoticeActivity.this,response);
				parseNoticeJson(response);
				loadingMessage.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG,"VolleyError :  " + error);
				Toast.makeText(ItemNoticeActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
				loadingMessage.dismiss();
				finish();
			}
		}){
			@Override
			protected Map<String, String> getParams(){
				Map<String,String> params = new HashMap<>();
				// "tokon" carries the value of BaseConfig.getDate(); the select request sends the
				// same parameter.
				params.put("action","notice");
				params.put("id",id);
				// Concatenating with "" sends a null select_id as the text "null".
				params.put("select_id","" + select_id);
				params.put("tokon",BaseConfig.getDate());
				Log.i(TAG, "select_id :  " + select_id);
				// In test mode the URL and parameters go to BaseConfig.getPostManData before the
				// request is sent.
				if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(NOTICE_URL,params.toString());
				}

				return params;
			}
		};
		final RequestQueue requestQueue = getRequestQueue();
		// 30 s timeout with one retry, so a slow POST can reach the server twice. Each call
		// uses the activity's single request queue.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(stringRequest);
	}

	/**
	 * Fills the item lists, the totals, the member's receiver fields, the pickup-store data and
	 * the optional fee rows from one notice response. A missing required key throws JSONException,
	 * which jumps to the final catch: lists may then be partly filled, an error toast shows, and
	 * the activity finishes unless the reply carries error_code "300".
	 */
	private void parseNoticeJson(String json)
	{
		try
		{
			JSONObject NoticeJson = new JSONObject(json);
			// "Item" is read with getString and parsed again, which works whether the server sends
			// a JSON array or a string that holds one.
			JSONArray ItemJson = new JSONArray(NoticeJson.getString("Item"));
			for(int i = 0;i < ItemJson.length();i++)
			{

				// ids other than BcaId get a prefix so they can be split again on submit
				if(ItemJson.getJSONObject(i).has("BcaId")){
					notice_BcaId_List.add(ItemJson.getJSONObject(i).getString("BcaId"));
				}else if(ItemJson.getJSONObject(i).has("BuyId")) {
					String select_id_s = "tjs";
					notice_BcaId_List.add(select_id_s + ItemJson.getJSONObject(i).getString("BuyId"));
				}else if(ItemJson.getJSONObject(i).has("SelectionId")) {
					String select_id_s = "tjl";
					notice_BcaId_List.add(select_id_s + ItemJson.getJSONObject(i).getString("SelectionId"));
				}else if(ItemJson.getJSONObject(i).has("EbayId")) {//ebay
					String select_id_s = "te";
					notice_BcaId_List.add(select_id_s + ItemJson.getJSONObject(i).getString("EbayId"));
				}
				if(ItemJson.getJSONObject(i).has("BigItem")) {
					if (ItemJson.getJSONObject(i).getString("BigItem").equals("1")) {
						BigItem = true;
					}
				}

				notice_Title_List.add(ItemJson.getJSONObject(i).getString("Title"));
				notice_ItemId_List.add(ItemJson.getJSONObject(i).getString("ItemId"));
				notice_PackingId_List.add(ItemJson.getJSONObject(i).getString("PackingId"));
				if(ItemJson.getJSONObject(i).getString("Img").contains("http://")) {
					notice_Img_List.add(ItemJson.getJSONObject(i).getString("Img").replace("http://", "https://"));
				}else{
					if(ItemJson.getJSONObject(i).getString("Img").contains("https://")) {
						notice_Img_List.add(ItemJson.getJSONObject(i).getString("Img"));
					}else{
						notice_Img_List.add("https://" + ItemJson.getJSONObject(i).getString("Img"));
					}
				}
				notice_ExchangeRate_List.add(ItemJson.getJSONObject(i).getString("ExchangeRate"));
				notice_WonPriceJP_List.add(ItemJson.getJSONObject(i).getString("WonPriceJP"));
				notice_WonPriceTW_List.add(ItemJson.getJSONObject(i).getString("WonPriceTW"));
				notice_Weight_List.add(ItemJson.getJSONObject(i).getString("Weight"));
				notice_ServiceFeeTW_List.add(ItemJson.getJSONObject(i).getString("ServiceFeeTW"));
				notice_TaxJP_List.add(ItemJson.getJSONObject(i).getString("TaxJP"));
				notice_TaxTW_List.add(ItemJson.getJSONObject(i).getString("TaxTW"));
				notice_ExpressJP_List.add(ItemJson.getJSONObject(i).getString("ExpressJP"));
				notice_ExpressTW_List.add(ItemJson.getJSONObject(i).getString("ExpressTW"));
				notice_OverSeaTW_List.add(ItemJson.getJSONObject(i).getString("OverSeaTW"));
				notice_RemittanceJP_List.add(ItemJson.getJSONObject(i).getString("RemittanceJP"));
				notice_RemittanceTW_List.add(ItemJson.getJSONObject(i).getString("RemittanceTW"));
				notice_OtherJP_List.add(ItemJson.getJSONObject(i).getString("OtherJP"));
				notice_OtherTW_List.add(ItemJson.getJSONObject(i).getString("OtherTW"));
				notice_payable_List.add(ItemJson.getJSONObject(i).getString("payable"));
				notice_Reward_List.add(ItemJson.getJSONObject(i).getString("Pay1Reward"));
				// "<br>" tags are removed from the memo, so a memo that held only "<br>" ends up
				// empty and its icon stays hidden in the row.
				notice_Memo_List.add(ItemJson.getJSONObject(i).getString("Memo").replace("<br>", ""));

				// Optional fee keys fall back to "0". The row binder hides a fee row whose value
				// equals "0", so a missing key hides the row.
				if (ItemJson.getJSONObject(i).has("system_fee")){
					notice_system_fee_List.add(ItemJson.getJSONObject(i).getString("system_fee"));
				}else{
					notice_system_fee_List.add("0");
				}

				if(ItemJson.getJSONObject(i).has("coupon_fee_pay2"))
				{
					notice_coupon_fee_pay2_List.add(ItemJson.getJSONObject(i).getString("coupon_fee_pay2"));
				}else{
					notice_coupon_fee_pay2_List.add("0");
				}

				if (ItemJson.getJSONObject(i).has("interest")){
					notice_interest_List.add(ItemJson.getJSONObject(i).getString("interest"));
				}else{
					notice_interest_List.add("0");
				}

				if (ItemJson.getJSONObject(i).has("seller_discount")){
					// A seller discount of "0", an empty one, or one containing "null" is stored
					// as "0", so the row hides it.
					if (ItemJson.getJSONObject(i).getString("seller_discount").equals("0") || ItemJson.getJSONObject(i).getString("seller_discount").contains("null") || ItemJson.getJSONObject(i).getString("seller_discount").length()<=0) {
						notice_seller_discount_List.add("0");
					}else{
						notice_seller_discount_List.add(ItemJson.getJSONObject(i).getString("seller_discount"));
					}
				}else{
					notice_seller_discount_List.add("0");
				}
			}
			// The adapter is built only after the loop, because it sizes its expanded-state list
			// from notice_Title_List at construction.
			setRecyclerView();
			if(BigItem){
				notice_radio2.setVisibility(View.INVISIBLE);
				notice_radio3.setVisibility(View.INVISIBLE);
				notice_hint_tv2.setVisibility(View.INVISIBLE);
				notice_hint_tv3.setVisibility(View.INVISIBLE);
				notice_explain_tv2.setVisibility(View.INVISIBLE);
				notice_explain_tv3.setVisibility(View.INVISIBLE);
				title3_hint.setVisibility(View.VISIBLE);
			}

			JSONObject TotalJson = new JSONObject(NoticeJson.getString("Total"));
			notice_total.setText(TotalJson.getString("Quantity"));//件數

			try {

				// Adds up the weights, skipping any "null" entries. The display is rounded to 3
				// places, half up: 0.1 + 0.2 gives 0.30000000000000004, shown as 0.3. The
				// unrounded sum goes into weight for the select request. A weight that is not a
				// number stops the sum; weight then stays null and the total weight is not shown.
				Double t_Weight = 0.0;
				for(int i=0;i<notice_Weight_List.size();i++){
					if (!notice_Weight_List.get(i).equals("null")) {
						Double b = Double.valueOf(notice_Weight_List.get(i));
						t_Weight = t_Weight+b;
					}
				}
				BigDecimal t_Weight_Decimal = new BigDecimal(t_Weight);
				t_Weight_Decimal = t_Weight_Decimal.setScale(3,BigDecimal.ROUND_HALF_UP);
				double t_Weight_Show = t_Weight_Decimal.doubleValue();
				notice_weight.setText("" + t_Weight_Show);
				weight = t_Weight;
			}catch (Exception e){
				Log.i(TAG, "weight Exception :  " + e);
			}

			order_wonprice_tw.setText(TotalJson.getString("WonPriceTW") + getString(R.string.category_nt_dollar));
			order_servicefee.setText(TotalJson.getString("ServiceFeeTW") + getString(R.string.category_nt_dollar));//服務費
			notice_sea_tax_tw.setText(TotalJson.getString("TaxTW") + getString(R.string.category_nt_dollar));//稅金
			notice_sea_bank_tw.setText(TotalJson.getString("RemittanceTW") + getString(R.string.category_nt_dollar));//國外匯款手續
			notice_sea_trans_tw.setText(TotalJson.getString("ExpressTW") + getString(R.string.category_nt_dollar));
			order_international.setText(TotalJson.getString("OverSeaTW") + getString(R.string.category_nt_dollar));//國際運費
			order_international_weight.setText(TotalJson.getString("Weight") + getString(R.string.item_kg));//國際運費kg
			order_other.setText(TotalJson.getString("OtherTW") + getString(R.string.category_nt_dollar));//其他費用
			notice_all.setText(TotalJson.getString("payable") + getString(R.string.category_nt_dollar));//總計
			notice_reward.setText(TotalJson.getString("Pay1Reward") + getString(R.string.category_nt_dollar));

			// pay2 is required here. setBoxSpinner and the box listener parse it with
			// Integer.parseInt, so it is expected as a whole-number string.
			pay2 = TotalJson.getString("pay2");

			if(NoticeJson.has("auto2payStatus")){
				if(NoticeJson.getString("auto2payStatus").equals("1")){
					auto2payStatus = true;//自動扣點
				}
			}

			// This total has its own try, so a missing coupon_fee_pay2 only leaves its text
			// unchanged instead of aborting the whole parse.
			try {
				order_coupon_fee_pay2.setText(TotalJson.getString("coupon_fee_pay2") + getString(R.string.category_nt_dollar));
			}catch(Exception e){
				Log.i(TAG, "Exception :  " + e);
			}

			if(NoticeJson.has("Member")){
				JSONObject MemberJson = new JSONObject(NoticeJson.getString("Member"));
				input_address.setText(MemberJson.getString("ReceiverAddress"));
				input_name.setText(MemberJson.getString("ReceiverName"));//塞會員名字
				input_phone.setText(MemberJson.getString("ReceiverPhone"));//塞會員電話
				// The zip code is kept only if it is all digits. One longer than 6 digits is cut
				// to its first 6, so "1004512" becomes "100451", and one like "100-45" clears the
				// field. An empty code also matches the pattern and stays empty.
				if(MemberJson.getString("ReceiverZipCode").matches("[0-9]*")){
					if(MemberJson.getString("ReceiverZipCode").length() > 6){
						input_postal_code.setText(MemberJson.getString("ReceiverZipCode").substring(0,6));
					}else{
						input_postal_code.setText(MemberJson.getString("ReceiverZipCode"));//塞會員郵遞區號
					}
				}else{
					input_postal_code.setText("");
				}
				input_callphone.setText(MemberJson.getString("ReceivermPhone"));//塞會員手機號碼
				// The member's city and area are shown only when the city text does not contain
				// "null". setAreaSpinner is still called; with no matching city it leaves the area
				// lists unchanged.
				if(!MemberJson.getString("ReciverAddCity").contains("null")){
					city_tv.setText(MemberJson.getString("ReciverAddCity"));
					area_tv.setText(MemberJson.getString("ReciverAddArea"));
				}
				setAreaSpinner(MemberJson.getString("ReciverAddCity"));
			}

			// Loc and EzSave each have their own try, so a broken store block is only logged and
			// the rest of the response still applies.
			if(NoticeJson.has("Loc")){
				try{
					JSONObject LocJson = new JSONObject(NoticeJson.getString("Loc"));
					EzStoreId = LocJson.getString("EzStoreId");
					EzStoreName = LocJson.getString("EzStoreName");
					EzStoreAdd = LocJson.getString("EzStoreAdd");
					EzStoreType = LocJson.getString("EzStoreType");
					EzStoreOutside = LocJson.getString("EzStoreOutside");
					EzStoreShip = LocJson.getString("EzStoreShip");
					EzStoreReciverName = LocJson.getString("EzStoreReciverName");
					EzStoreReciverMphone = LocJson.getString("EzStoreReciverMphone");
				}catch (Exception e){
					Log.i(TAG, "Loc JSONException :  " + e);
				}
			}

			if(NoticeJson.has("EzSave")) {
				try {
					JSONArray EzSaveJson = new JSONArray(NoticeJson.getString("EzSave"));
					for (int i = 0; i < EzSaveJson.length(); i++) {
						ezSave_EzStoreId_List.add(EzSaveJson.getJSONObject(i).getString("EzStoreId"));
						ezSave_EzStoreName_List.add(EzSaveJson.getJSONObject(i).getString("EzStoreName"));
						ezSave_EzStoreAdd_List.add(EzSaveJson.getJSONObject(i).getString("EzStoreAdd"));
						ezSave_EzStoreType_List.add(EzSaveJson.getJSONObject(i).getString("EzStoreType"));
						ezSave_EzStoreOutside_List.add(EzSaveJson.getJSONObject(i).getString("EzStoreOutside"));
						ezSave_EzStoreShip_List.add(EzSaveJson.getJSONObject(i).getString("EzStoreShip"));

						ezSave_EzStoreReciverName_List.add(EzSaveJson.getJSONObject(i).getString("EzStoreReciverName"));
						ezSave_EzStoreReciverMphone_List.add(EzSaveJson.getJSONObject(i).getString("EzStoreReciverMphone"));
					}
					// The pickup-store spinner is built only when at least one saved store
					// arrived; otherwise it stays empty until a store is picked.
					if (ezSave_EzStoreId_List.size() > 0) {
						setSevenServiceView();
					}
				} catch (Exception e) {
					Log.i(TAG, "EzSave JSONException :  " + e);
				}
			}

			// home_delivery_work is outside any inner try, so an entry without "description"
			// aborts the rest of the parse through the final catch.
			if(NoticeJson.has("home_delivery_work")){
				JSONObject serviceJson = new JSONObject(NoticeJson.getString("home_delivery_work"));
				if(serviceJson.has("2")){
					JSONObject delivery2Json = new JSONObject(serviceJson.getString("2"));
					description2 = delivery2Json.getString("description");
				}
				if(serviceJson.has("5")){
					JSONObject delivery5Json = new JSONObject(serviceJson.getString("5"));
					description5 = delivery5Json.getString("description");
				}

				if(serviceJson.has("6")){
					JSONObject delivery6Json = new JSONObject(serviceJson.getString("6"));
					description6 = delivery6Json.getString("description");
				}
			}
			// A total of "0" hides the system-fee row, and any other value shows it with the
			// amount. Interest works the same way below.
			if(TotalJson.has("system_fee")){
				if(TotalJson.getString("system_fee").equals("0")){
					notice_systemfee.setVisibility(View.GONE);
					notice_systemfee_tv.setVisibility(View.GONE);
				}else{
					notice_systemfee.setVisibility(View.VISIBLE);
					notice_systemfee_tv.setVisibility(View.VISIBLE);
					notice_systemfee.setText(TotalJson.getString("system_fee") + getString(R.string.category_nt_dollar));
				}

			}

			if (TotalJson.has("interest")){
				if(TotalJson.getString("interest").equals("0")){
					order_interest_tv.setVisibility(View.GONE);
					order_interest.setVisibility(View.GONE);
				}else{
					order_interest_tv.setVisibility(View.VISIBLE);
					order_interest.setVisibility(View.VISIBLE);
					order_interest.setText(TotalJson.getString("interest") + getString(R.string.category_nt_dollar));
				}
			}

			// The seller-discount total only ever turns its row on; when it is zero, empty or
			// "null", the rows keep their layout visibility.
			if (TotalJson.has("seller_discount")){
				if (!TotalJson.getString("seller_discount").equals("0") && !TotalJson.getString("seller_discount").contains("null") && TotalJson.getString("seller_discount").length()>0) {
					order_seller_discount_tv.setVisibility(View.VISIBLE);
					order_seller_discount.setVisibility(View.VISIBLE);
					order_seller_discount.setText(TotalJson.getString("seller_discount") + getString(R.string.category_nt_dollar));
				}
			}



			// Without this key the balance stays "0", so any positive fee exceeds it and
			// setBoxSpinner disables auto pay.
			if(NoticeJson.has("accountBalance")){
				accountBalance = NoticeJson.getString("accountBalance");
			}
		} catch (JSONException e) {
			Log.i(TAG, "JSONException :  " + e);
			Toast.makeText(ItemNoticeActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
			// A lapsed login's reply keeps the screen open under checkNeedLogin's prompt.
			if (!json.contains("\"error_code\":\"300\"")) {
				finish();
			}
		}

	}

	//依縣市載入鄉鎮區與郵遞區號清單
	private void setAreaSpinner(String value){

		try {
			for (int i = 0; i < city_name_list.size(); i++) {
				if (value.equals(city_name_list.get(i))) {
					if (i == 0) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 1) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 2) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 3) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 4) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 5) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 6) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 7) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 8) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 9) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 10) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 11) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 12) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 13) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 14) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 15) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 16) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 17) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 18) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 19) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 20) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
					} else if (i == 21) {
						area_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
						area_code_list = ArrayAdapter.createFromResource(ItemNoticeActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
					}
					area_spinner.setAdapter(area_list);
				}
			}
		} catch (Exception e){
			Log.i(TAG,"e :  " + e);
		}
	}

	/**
	 * Shows a loading dialog and posts the chosen delivery way with its details. error_code "0"
	 * shows a confirmation dialog; any other code shows the server's error_msg as a toast. A reply
	 * that is not JSON is only logged, and the loading dialog closes in every case. A network
	 * failure shows a toast and finishes the activity.
	 */
	private void getSelectDataInfo()
	{
		final TelnotorDialog loadingMessage;
		loadingMessage = new TelnotorDialog(this);
		loadingMessage.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, SELECT_NOTICE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG,"response Select :  " + response);
				BaseConfig.checkNeedLogin(ItemNoticeActivity.this,response);
				try {
					JSONObject jsonData = new JSONObject(response);
					String error_code = jsonData.getString("error_code");
					if(error_code.equals("0")){
						final Dialog dialog = new Dialog(ItemNoticeActivity.this);
						dialog.setContentView(R.layout.bid_preview_dialog_last);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						// The confirmation dialog is the only way out on success. Its button sets
						// ShipmentActivity.reload_arr before finishing, so that screen knows its
						// data changed.
						dialog.show();
						((TextView) dialog.findViewById(R.id.bid_alert3)).setText(getString(R.string.notice_hint10));
						((TextView) dialog.findViewById(R.id.bid_alert4)).setVisibility(View.GONE);
						((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ShipmentActivity.reload_arr = true;
								dialog.dismiss();
								finish();
							}
						});
					}else{
						Toast.makeText(ItemNoticeActivity.this,jsonData.getString("error_msg"),Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					Log.i(TAG,"JSONException :  " + e);
				}
				loadingMessage.dismiss();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG,"VolleyError :  " + error);
				Toast.makeText(ItemNoticeActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
				loadingMessage.dismiss();
				finish();

			}
		}){
			@Override
			protected Map<String, String> getParams(){
				Map<String,String> params = new HashMap<>();
				params.put("action","select");
				params.put("id",id);
				params.put("select_id",select_id + "");
				params.put("tokon",BaseConfig.getDate());
				params.put("local_way",local_way + "");
				// weight is null when the weight sum failed, and String.valueOf then sends "null".
				params.put("weight",String.valueOf(weight));
				if(local_way.equals("2") || local_way.equals("5")) {
					params.put("r_name",r_name);
					params.put("r_phone",r_phone);
					params.put("r_mphone",r_mphone);
					params.put("r_address",r_address);
					params.put("r_zipcode",r_zipcode);
					params.put("r_city",r_city);
					params.put("r_area",r_area);
					params.put("arrive",arrive);
					//auto pay key word = auto_2pay page_pay page_localway_fee
					if (auto_pay_cb.isChecked()) {
						params.put("auto_2pay", "1");
						params.put("page_pay", pay2);
						// The fee sent is the text the box spinner listener last showed, minus the
						// currency suffix: two boxes at 200 show "400" plus the suffix and send
						// "400". page_pay repeats pay2 from the notice totals.
						params.put("page_localway_fee", autopay_transfree.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
					}else{
						params.put("auto_2pay","0");
					}
				}else if(local_way.equals("6")){
					params.put("ez_storeid",ez_storeid);
					params.put("ez_storename",ez_storename);
					params.put("ez_address",ez_address);
					params.put("ez_type",ez_type);
					params.put("ez_outside",ez_outside);
					params.put("ez_ship",ez_ship);
					params.put("ez_name",ez_name);
					params.put("ez_mphone",ez_mphone);
					//auto pay
					if (auto_pay_cb.isChecked()) {
						params.put("auto_2pay", "1");
						params.put("page_pay", pay2);
						params.put("page_localway_fee", autopay_transfree.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
					}else{
						params.put("auto_2pay","0");
					}
				}else if(local_way.equals("1")){

				}

				if (BaseConfig.TEST_MODE) {
					Log.i(TAG,"URL:" + SELECT_NOTICE_URL);
					Log.i(TAG,"params:" + params);
				}

				return params;
			}
		};
		final RequestQueue requestQueue = getRequestQueue();

		// No retry, so the shipment (and its auto-pay) is made at most once.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(stringRequest);
	}

	/**
	 * Creates a new layout manager and adapter over the item lists; parseNoticeJson calls it once
	 * the lists are complete.
	 */
	private void setRecyclerView()
	{
		mLayoutManager= new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerAdapter = new RecyclerViewAdapter(notice_Title_List);
		recyclerView.setAdapter(recyclerAdapter);
	}
	/**
	 * Rebuilds the auto-pay box spinner for a per-box fee and decides whether auto pay can be used
	 * at all. It shows the auto-pay block every time it is called, while radio1 and the second
	 * toggle hide it.
	 */
	private void setBoxSpinner(int fee){
		relativeLayout_autopay.setVisibility(View.VISIBLE);
		final List<String> box_data = new ArrayList<>();
		box_data.add("1");
		box_data.add("2");
		box_data.add("3");
		box_data.add("4");
		box_data.add("5");

		// enable only the box counts the account balance can cover
		if(Integer.parseInt(pay2) + fee > Integer.parseInt(accountBalance)){//大於總金額 無法自動扣繳
			pos0 = false; pos1 = false; pos2 = false; pos3 = false; pos4 = false;
		}else if(Integer.parseInt(pay2) + (fee * 2) > Integer.parseInt(accountBalance)){
			pos0 = true; pos1 = false; pos2 = false; pos3 = false; pos4 = false;
		}else if(Integer.parseInt(pay2) + (fee * 3) > Integer.parseInt(accountBalance)){
			pos0 = true; pos1 = true; pos2 = false; pos3 = false; pos4 = false;
		}else if(Integer.parseInt(pay2) + (fee * 4) > Integer.parseInt(accountBalance)){
			pos0 = true; pos1 = true; pos2 = true; pos3 = false; pos4 = false;
		}else if(Integer.parseInt(pay2) + (fee * 5) > Integer.parseInt(accountBalance)){
			pos0 = true; pos1 = true; pos2 = true; pos3 = true; pos4 = false;
		}else{
			pos0 = true; pos1 = true; pos2 = true; pos3 = true; pos4 = true;
		}



		// The anonymous subclass reads pos0 to pos4 each time a row is drawn or enabled, so it
		// always reflects the latest call.
		CustomAdpter box_ad = new CustomAdpter<String>(this, android.R.layout.simple_spinner_item, box_data) {

			@Override
			public boolean isEnabled(int position) {
				if(position==0){
					if(!pos0)
						return false;
				}
				if(position==1){
					if(!pos1)
						return false;
				}
				if(position==2){
					if(!pos2)
						return false;
				}
				if(position==3){
					if(!pos3)
						return false;
				}
				if(position==4){
					if(!pos4)
						return false;
				}

				return true;
			}

			@Override
			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) view;

				// The colour is reset to black before greying, because drop-down views are
				// recycled and could keep an old grey.
				tv.setTextColor(Color.BLACK);

				if(position==0){
					if(!pos0)
						tv.setTextColor(Color.rgb(222,222,222));
				}
				if(position==1){
					if(!pos1)
						tv.setTextColor(Color.rgb(222,222,222));
				}
				if(position==2){
					if(!pos2)
						tv.setTextColor(Color.rgb(222,222,222));
				}
				if(position==3){
					if(!pos3)
						tv.setTextColor(Color.rgb(222,222,222));
				}
				if(position==4){
					if(!pos4)
						tv.setTextColor(Color.rgb(222,222,222));
				}

				return view;
			}

		};
		box_spinner.setAdapter(box_ad);
		box_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				// Shows the chosen count and computes the fees shown. For local_way "5" and 2
				// boxes the fee is 2 × 190 = 380, and with pay2 "500" the total is 880. Under any
				// other local_way both texts keep their previous values.
				box_tv.setText("" + box_data.get(i));
				try {
					if (local_way.equals("2")) {
						autopay_transfree.setText("" + Integer.valueOf(box_data.get(i)) * 200 + getString(R.string.category_nt_dollar));
						autopay_all.setText("" + (Integer.parseInt(pay2) + Integer.valueOf(box_data.get(i)) * 200) + getString(R.string.category_nt_dollar));
					} else if (local_way.equals("5")) {
						autopay_transfree.setText("" + Integer.valueOf(box_data.get(i)) * 190 + getString(R.string.category_nt_dollar));
						autopay_all.setText("" + (Integer.parseInt(pay2) + Integer.valueOf(box_data.get(i)) * 190) + getString(R.string.category_nt_dollar));
					} else if (local_way.equals("6")) {
						autopay_transfree.setText("" + Integer.valueOf(box_data.get(i)) * 60 + getString(R.string.category_nt_dollar));
						autopay_all.setText("" + (Integer.parseInt(pay2) + Integer.valueOf(box_data.get(i)) * 60) + getString(R.string.category_nt_dollar));
					}
				}catch (Exception e){
					Log.i(TAG,"e :  " + e);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// When even one box is unaffordable the auto-pay controls are hidden and the box is
		// unchecked and disabled, so the select request sends auto_2pay "0". Otherwise the first
		// count is selected and the box is checked to match auto2payStatus.
		if(!pos0){
			relativeLayout_autopay_2.setVisibility(View.GONE);
			auto_pay_cant_use.setVisibility(View.VISIBLE);
			auto_pay_cb.setChecked(false);
			auto_pay_cb.setClickable(false);
			auto_pay_cb.setEnabled(false);
			auto_pay_cb.setVisibility(View.GONE);
			auto_pay_imv.setVisibility(View.VISIBLE);
		}else{
			box_spinner.setSelection(0);
			relativeLayout_autopay_2.setVisibility(View.VISIBLE);
			auto_pay_cant_use.setVisibility(View.GONE);
			auto_pay_cb.setClickable(true);
			auto_pay_cb.setEnabled(true);
			auto_pay_cb.setVisibility(View.VISIBLE);
			auto_pay_imv.setVisibility(View.GONE);
			if(auto2payStatus){
				auto_pay_cb.setChecked(true);
			}else{
				auto_pay_cb.setChecked(false);
			}
		}
		box_rv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				box_spinner.performClick();
			}
		});
	}

	/**
	 * Bound in initData and set by the home-delivery radios to one of two hint strings.
	 */
	private TextView notice_send_hint_tv2;

	/**
	 * Fills the pickup form from saved store 0, because the spinner starts at position 0. Later
	 * selections update only the address, and the name and mobile fields keep what they hold.
	 */
	private void setSevenServiceView(){
		notice_711_name.setText(ezSave_EzStoreReciverName_List.get(0));
		notice_711_callphone.setText(ezSave_EzStoreReciverMphone_List.get(0));
		notice_711_address2.setText(ezSave_EzStoreAdd_List.get(0));

		arr = ezSave_EzStoreName_List.toArray(new String[ezSave_EzStoreName_List.size()]);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
		notice_711.setAdapter(adapter);
		notice_711.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				notice_711_address2.setText((CharSequence) ezSave_EzStoreAdd_List.get(i));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

	}


	/**
	 * Item rows with a collapsible fee breakdown. Every value is read by row position from the
	 * parallel lists of the enclosing activity.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
	{
		/**
		 * One expanded flag per row, all false at construction. A flag survives view recycling,
		 * because onBindViewHolder restores visibility and arrow angle from it.
		 */
		private List<Boolean> isExpanded = new ArrayList<>();

		public class ViewHolder extends RecyclerView.ViewHolder
		{
			public RelativeLayout expand_img,expand_layout;
			public AppCompatImageView img;
			public TextView notice_packing_id,notice_item_id,order_wonprice_tw,order_wonprice_jp,order_international_weight,order_servicefee,notice_sea_tax_jp;
			public TextView notice_sea_tax_tw,notice_sea_bank_jp,notice_sea_bank_tw,notice_sea_trans_jp,notice_sea_trans_tw,order_international;
			public TextView order_other,order_other_jp,notice_all,notice_reward,order_coupon_fee_pay2;
			public ImageView notice_message;
			public TextView order_systemfee_tv,order_systemfee,order_interest_tv,order_interest,order_seller_discount_tv,order_seller_discount;
			public ViewHolder(View view)
			{
				super(view);
				expand_img = (RelativeLayout)view.findViewById(R.id.expand_img);
				expand_layout = (RelativeLayout)view.findViewById(R.id.expand_layout);
				img = (AppCompatImageView)view.findViewById(R.id.img);
				notice_packing_id = (TextView)view.findViewById(R.id.notice_packing_id);
				notice_item_id = (TextView)view.findViewById(R.id.notice_item_id);
				order_wonprice_tw = (TextView)view.findViewById(R.id.order_wonprice_tw);
				order_wonprice_jp = (TextView)view.findViewById(R.id.order_wonprice_jp);
				order_servicefee = (TextView)view.findViewById(R.id.order_servicefee);
				notice_sea_tax_jp = (TextView)view.findViewById(R.id.notice_sea_tax_jp);
				notice_sea_tax_tw = (TextView)view.findViewById(R.id.notice_sea_tax_tw);
				notice_sea_bank_jp = (TextView)view.findViewById(R.id.notice_sea_bank_jp);
				notice_sea_bank_tw = (TextView)view.findViewById(R.id.notice_sea_bank_tw);
				notice_sea_trans_jp = (TextView)view.findViewById(R.id.notice_sea_trans_jp);
				notice_sea_trans_tw = (TextView)view.findViewById(R.id.notice_sea_trans_tw);
				order_international = (TextView)view.findViewById(R.id.order_international);
				order_international_weight = (TextView)view.findViewById(R.id.order_international_weight);
				order_other = (TextView)view.findViewById(R.id.order_other);
				order_other_jp = (TextView)view.findViewById(R.id.order_other_jp);
				notice_all = (TextView)view.findViewById(R.id.notice_all);
				notice_reward = (TextView)view.findViewById(R.id.notice_reward);
				notice_message = (ImageView) view.findViewById(R.id.notice_message);
				order_systemfee_tv = (TextView)view.findViewById(R.id.order_systemfee_tv);
				order_systemfee = (TextView)view.findViewById(R.id.order_systemfee);
				order_interest_tv = (TextView)view.findViewById(R.id.order_interest_tv);
				order_interest = (TextView)view.findViewById(R.id.order_interest);
				order_coupon_fee_pay2 = (TextView)view.findViewById(R.id.order_coupon_fee_pay2);
				order_seller_discount_tv = (TextView)view.findViewById(R.id.order_seller_discount_tv);
				order_seller_discount = (TextView)view.findViewById(R.id.order_seller_discount);

			}
		}

		/**
		 * The flags are sized from the title list at construction, so that list must not grow
		 * afterwards. getItemCount reads the same list.
		 */
		public RecyclerViewAdapter(List<String> titleList)
		{
			for(int i = 0; i < titleList.size(); i++)
			{
				isExpanded.add(false);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_data_info, parent, false);

			return new ViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position)
		{
			// Fresh animations are built on each bind, so a recycled holder never shares a
			// listener with its previous row.
			final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
			mHiddenAction.setDuration(300);
			final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(300);
			holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
			holder.expand_img.setRotation(isExpanded.get(position) ? 180 : 0);
			holder.expand_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Collapsing sets GONE only when the slide ends, and expanding shows the
					// layout before its slide. The flag is updated on each tap so a rebind keeps
					// the state.
					if (holder.expand_layout.getVisibility() == View.VISIBLE) {
						createRotateAnimator(holder.expand_img, 180f, 0f).start();
						mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}
							@Override
							public void onAnimationEnd(Animation animation) {
								holder.expand_layout.setVisibility(View.GONE);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
						holder.expand_layout.startAnimation(mHiddenAction);
						isExpanded.set(position, false);
					} else {
						createRotateAnimator(holder.expand_img, 0f, 180f).start();
						holder.expand_layout.setVisibility(View.VISIBLE);
						holder.expand_layout.startAnimation(mShowAction);
						isExpanded.set(position, true);
					}
				}
			});
			holder.notice_packing_id.setText(notice_PackingId_List.get(position));
			holder.notice_item_id.setText(notice_ItemId_List.get(position));
			holder.order_wonprice_tw.setText(notice_WonPriceTW_List.get(position) + getString(R.string.category_nt_dollar));
			holder.order_wonprice_jp.setText(notice_WonPriceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));

			holder.order_servicefee.setText(notice_ServiceFeeTW_List.get(position) + getString(R.string.category_nt_dollar));

			holder.notice_sea_tax_jp.setText(notice_TaxJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
			holder.notice_sea_tax_tw.setText(notice_TaxTW_List.get(position) + getString(R.string.category_nt_dollar));

			holder.notice_sea_bank_jp.setText(notice_RemittanceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
			holder.notice_sea_bank_tw.setText(notice_RemittanceTW_List.get(position) + getString(R.string.category_nt_dollar));

			holder.notice_sea_trans_jp.setText(notice_ExpressJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
			holder.notice_sea_trans_tw.setText(notice_ExpressTW_List.get(position) + getString(R.string.category_nt_dollar));

			holder.order_international.setText(notice_OverSeaTW_List.get(position) + getString(R.string.category_nt_dollar));

			// A weight of "null" is shown as a hyphen followed by the unit.
			if(notice_Weight_List.get(position).equals("null")){
				holder.order_international_weight.setText(getString(R.string.hyphen) + getString(R.string.item_kg));
			}else{
				holder.order_international_weight.setText(notice_Weight_List.get(position) + getString(R.string.item_kg));
			}

			holder.order_other.setText(notice_OtherTW_List.get(position) + getString(R.string.category_nt_dollar));
			holder.order_other_jp.setText(notice_OtherJP_List.get(position) + getString(R.string.category_nt_dollar_jp));

			holder.notice_all.setText(notice_payable_List.get(position) + getString(R.string.category_nt_dollar));
			holder.notice_reward.setText(notice_Reward_List.get(position) + getString(R.string.category_nt_dollar));

			holder.order_coupon_fee_pay2.setText(notice_coupon_fee_pay2_List.get(position) + getString(R.string.category_nt_dollar));


			// The memo icon shows only for a memo longer than one character, and a tap shows the
			// memo as a toast.
			if (notice_Memo_List.get(position).length() > 1){
				holder.notice_message.setVisibility(View.VISIBLE);
			} else {
				holder.notice_message.setVisibility(View.GONE);
			}
			holder.notice_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Toast.makeText(ItemNoticeActivity.this,notice_Memo_List.get(position),Toast.LENGTH_LONG).show();
				}
			});

			// Glide shows icon_oops when the image cannot be loaded.
			Glide.with(ItemNoticeActivity.this).load(notice_Img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

			try {
				// Each optional fee row hides when its value is exactly "0", which is also the
				// value parseNoticeJson stores for a missing key.
				if (notice_system_fee_List.get(position).equals("0")){
					holder.order_systemfee_tv.setVisibility(View.GONE);
					holder.order_systemfee.setVisibility(View.GONE);
				}else{
					holder.order_systemfee_tv.setVisibility(View.VISIBLE);
					holder.order_systemfee.setVisibility(View.VISIBLE);
					holder.order_systemfee.setText(notice_system_fee_List.get(position)  + getString(R.string.category_nt_dollar));
				}

				if (notice_interest_List.get(position).equals("0")){
					holder.order_interest_tv.setVisibility(View.GONE);
					holder.order_interest.setVisibility(View.GONE);
				}else{
					holder.order_interest_tv.setVisibility(View.VISIBLE);
					holder.order_interest.setVisibility(View.VISIBLE);
					holder.order_interest.setText(notice_interest_List.get(position)  + getString(R.string.category_nt_dollar));
				}

				if (notice_seller_discount_List.get(position).equals("0")){
					holder.order_seller_discount_tv.setVisibility(View.GONE);
					holder.order_seller_discount.setVisibility(View.GONE);
				}else{
					holder.order_seller_discount_tv.setVisibility(View.VISIBLE);
					holder.order_seller_discount.setVisibility(View.VISIBLE);
					holder.order_seller_discount.setText(notice_seller_discount_List.get(position)  + getString(R.string.category_nt_dollar));
				}
			}catch(Exception e){
				Log.i(TAG,"Exception :  " + e);
			}
		}

		@Override
		public int getItemCount()
		{
			return notice_Title_List.size();
		}
	}

	/**
	 * Base adapter for the box spinner. It builds drop-down rows with getView and sets their text1
	 * to black; setBoxSpinner's anonymous subclass replaces this drop-down method with its own.
	 */
	public class CustomAdpter<T> extends ArrayAdapter<T> {

		public CustomAdpter(Context context, int resource, List<T> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView tv = (TextView) view.findViewById(android.R.id.text1);
			tv.setTextColor(Color.BLACK);
			return view;
		}

	}

	/**
	 * Copies the stored member id into id and reports whether one exists. An empty string still
	 * counts as logged in, because only null is tested.
	 */
	private Boolean checkLogin()
	{
		SharedPreferences preference;
		preference = getSharedPreferences(DATA,Context.MODE_PRIVATE);
		id = preference.getString(TELNOTOR_ID,null);
		if(id != null)
		{
			return true;
		}
		else
			return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try{
			Bundle extendData = data.getExtras();
			storeid              = extendData.getString("storeid");
			storename            = extendData.getString("storename");
			address              = extendData.getString("address");
			servicetype          = extendData.getString("servicetype");
			Outside              = extendData.getString("Outside");
			ship                 = extendData.getString("ship");

			// An empty store id opens a dialog with the seven_no_data message. Its back button
			// only closes the dialog; its confirm button closes it and opens an external page in a
			// browser.
			if(storeid.length() == 0 ){
				final Dialog dialog;
				dialog = new Dialog(ItemNoticeActivity.this);
				dialog.setContentView(R.layout.watchlist_delete_dialog);//跟刪除一樣
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();

				((RelativeLayout) dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});

				((TextView) dialog.findViewById(R.id.tracklist_alert1)).setText(getString(R.string.seven_no_data));
				((TextView) dialog.findViewById(R.id.tracklist_alert3)).setText(getString(R.string.sure));
				((RelativeLayout) dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
						Uri uri = Uri.parse("https://www.store.example/config/mystatus.php");
						Intent intentmap = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intentmap);
					}
				});
			}else{
				// The new store is appended with a single space for the receiver name and mobile,
				// keeping all ezSave lists the same length. The spinner is rebuilt, and the new
				// store is selected and its address shown; the name and mobile fields keep their
				// text.
				ezSave_EzStoreId_List.add(storeid);
				ezSave_EzStoreName_List.add(storename);
				ezSave_EzStoreAdd_List.add(address);
				ezSave_EzStoreType_List.add(servicetype);
				ezSave_EzStoreOutside_List.add(Outside);
				ezSave_EzStoreShip_List.add(ship);
				ezSave_EzStoreReciverName_List.add(" ");
				ezSave_EzStoreReciverMphone_List.add(" ");

				arr = ezSave_EzStoreName_List.toArray(new String[ezSave_EzStoreName_List.size()]);

				adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
				notice_711.setAdapter(adapter);
				notice_711.setSelection(ezSave_EzStoreName_List.size()-1);
				notice_711_address2.setText(address);
			}

		}catch(Exception e){
			Toast.makeText(ItemNoticeActivity.this, getString(R.string.notice_hint14) , Toast.LENGTH_LONG).show();
		}

	}
}
