/*
 * Lets a logged-in user review the charges of one consolidated shipment and change how it is
 * delivered locally, giving receiver details when the method needs them. onCreate reads "loc" and
 * "state" from the intent, builds every view and listener in initData, and only requests data when
 * checkLogin finds a stored ID. parseDetailJson fills index-aligned lists that drive the per-item
 * RecyclerView, then the order totals and a pre-filled receiver form. The radio buttons set
 * local_way, and the submit button validates the form and calls getSelectDataInfo. The city and
 * area spinners swap area_list and area_code_list, which the postal-code check also reads. Both
 * requests use one Volley queue, which onDestroy cancels.
 */
package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * 變更集運方式
 */

public class ItemChangeActivity extends FragmentActivity {
    /**
     * Log tag for every Log.i call in this activity.
     */
    private static final String TAG = "telnotor_debug";
	/**
	 * Name of the SharedPreferences file that checkLogin reads the user ID from.
	 */
	private static final String DATA = "TELNOTOR";
	/**
	 * Key inside the DATA preferences whose value becomes this.id; a missing value means the
	 * detail request is never sent.
	 */
	private static final String TELNOTOR_ID = "ID";

	/**
	 * Set once, when the class loads, from BaseConfig.getDomain(). getDataInfo posts here with
	 * action "list".
	 */
	private static String DETAIL_URL = BaseConfig.getDomain()+"/app/config/tw_rcv/loc_detail.php" ;
	/**
	 * getSelectDataInfo posts here with action "change", along with the chosen local_way and, for
	 * "2" or "5", the receiver fields.
	 */
	private static String CHANGE_URL = BaseConfig.getDomain()+"/app/config/tw_rcv/change_notice.php" ;

	private TextView back ;
	/**
	 * Filled only by checkLogin and sent as "id" in both requests.
	 */
	private String id ;
	/**
	 * loc and state come from the intent extras. A missing extra leaves null, which the request
	 * builders turn into the text "null" through loc+"".
	 */
	private String loc ;
	private String state ;
	private LinearLayout process_linear ;
	private RelativeLayout expand_img1;
	private RelativeLayout expand_title1;
	private ImageView expand_space_line;

	/** 送出清單 */
	private List<String> notice_Title_List;
    /**
     * The notice_* lists are filled only in parseDetailJson, one entry per element of the
     * response's "Item" array, and the adapter reads them by row position. notice_BcaId_List gets
     * an entry only when the item has a "BcaId" or "BuyId" key.
     */
    private List<String> notice_BcaId_List;
	private List<String> notice_ItemId_List;
	private List<String> notice_PackingId_List;
	private List<String> notice_Img_List;
	private List<String> notice_ExchangeRate_List ;//匯率
	private List<String> notice_WonPriceJP_List ;//拍賣金額
	private List<String> notice_WonPriceTW_List ;//拍賣金額
	private List<String> notice_Weight_List;//重量
	private List<String> notice_ServiceFeeTW_List ;//拍賣服務費
	private List<String> notice_TaxJP_List ;//日本消費稅
	private List<String> notice_TaxTW_List ;//台灣消費稅
	private List<String> notice_ExpressJP_List ;//日本運費
	private List<String> notice_ExpressTW_List ;//台灣運費
	private List<String> notice_OverSeaTW_List ;//海外服務費
	private List<String> notice_RemittanceJP_List ;//日本手續費
	private List<String> notice_RemittanceTW_List ;//台灣手續費
	private List<String> notice_OtherJP_List ;//其他費用（日）
	private List<String> notice_OtherTW_List ;//其他費用
	private List<String> notice_Paid_List ;//已結帳金額（目前無用）
	private List<String> notice_Reward_List ;//集運折扣
	private List<String> notice_Bonus_List ;//點數折扣
	private List<String> notice_Memo_List;
	/**
	 * Per-item total that each row shows in its own notice_all view.
	 */
	private List<String> notice_TotalTW_List ;

	/**
	 * Set in setRecyclerView once parseDetailJson has filled the lists.
	 */
	private RecyclerView recyclerView;
	private RecyclerView.Adapter recyclerAdapter;
	private LinearLayoutManager mLayoutManager;

	/**
	 * Summary views under the item list, filled from the response's "Total" object with a currency
	 * or weight suffix.
	 */
	private TextView order_wonprice_tw, order_wonprice_jp, order_servicefee, notice_sea_tax_tw, notice_sea_tax_jp,
			notice_sea_bank_jp, notice_sea_bank_tw, notice_sea_trans_jp, notice_sea_trans_tw,
			order_international, order_international_weight, order_other, order_other_jp, notice_all,
			notice_reward, notice_total, notice_weight ;
	/**
	 * Each label/value pair is hidden when the server sends "0" and shown otherwise. If the key is
	 * absent the layout's own visibility is kept.
	 */
	private TextView notice_systemfee, notice_systemfee_tv, order_interest_tv, order_interest;
	/**
	 * Coupon discount total. parseDetailJson reads "coupon_fee_pay2" without checking that it
	 * exists, so a missing key ends parsing before the memo and express fields.
	 */
	private TextView order_coupon_fee_pay2 ;
	/**
	 * Filled from "OrgChangeLocalWayMemo" and "LocalExpress" when present and not containing
	 * "null"; otherwise they keep their layout text.
	 */
	private TextView change_memo, change_local_express;

	/** 底下所有資訊填寫欄位 */
	private EditText input_name ;//姓名
	private EditText input_phone ;//電話
	private EditText input_callphone ;//手機號碼
	private EditText input_address ;//地址
	private EditText input_postal_code ;//郵遞區號
	private TextView input_postal_code_search_tv;//郵遞區號查詢tv
	private AppCompatButton btn_notice ;//確認儲存按鈕
	/**
	 * Receiver-details block. It stays hidden until option 2 or 5 is checked, and is hidden again
	 * when option 1 is checked.
	 */
	private RelativeLayout relativeLayout7;

	/**
	 * Sets arrive to "1", "2" or "3". Until one slot is picked, arrive stays empty and the
	 * home-delivery submit stops with notice_hint7.
	 */
	private RadioGroup radio_group_time;//到貨時段選擇
	private TextView notice_send_hint_tv2 ;//寄件選擇的敘述

	/**
	 * All three share mOnCheckedChangeListener, which tells them apart by view id.
	 */
	private RadioButton notice_radio1, notice_radio2, notice_radio5 ;//集運方式選項

	private TextView notice_explain_tv1, notice_explain_tv2, notice_explain_tv5 ;//說明
	private TextView notice_hint_tv2, notice_hint_tv5 ;

	private TextView price_illustrate, area_tv, city_tv;//金額說明與區域、城市的text
	private ImageView city_imv, area_imv;//城市與區域的箭頭

	/**
	 * Empty until a radio is checked, and the submit branch depends on it: "1" posts at once; "2"
	 * and "5" need the full receiver form; any other value, including empty, posts nothing.
	 */
	private String local_way = "";//記錄客戶選擇的方式
	/**
	 * Copied from the Loc object's "LocalWay". Options 2 and 5 both copy it into local_way, so the
	 * value sent follows the server's method, not which of the two buttons was pressed.
	 */
	private String use_local_way = "";//記錄可以用的轉運方式
	private RelativeLayout relativeLayout6_1 ;
	private String arrive = "";// 宅配商品到達日
	/**
	 * The r_* values are copied from the form only after every validation passes, and
	 * getSelectDataInfo's getParams reads them later.
	 */
	private String r_name = "";
	private String r_phone = "";
	private String r_mphone = "";
	private String r_address = "";
	private String r_zipcode = "";
	private String r_city = "";
	private String r_area = "";

	private NDSpinner city_spinner, area_spinner;//城市與區域的下拉式選單
	/**
	 * area_list and area_code_list are index-aligned: item i of the code list is the postal prefix
	 * for area i. They are always replaced together, from the tw_loc_detailN and tw_loc_detailN_1
	 * resources.
	 */
	private ArrayAdapter<CharSequence> city_list, area_list;//城市與區域的選項
	private ArrayAdapter<CharSequence> area_code_list;//地區的區域號碼
	/**
	 * Built from the same tw_loc array as city_list, so an index here matches a spinner position.
	 * setAreaSpinner uses it to map a city name back to its area resources.
	 */
	private List<String> city_name_list;
	/**
	 * Count onItemSelected callbacks. The first callback, which a Spinner delivers for its initial
	 * selection, is skipped so it cannot overwrite the text views. setAreaSpinner resets
	 * area_check to 0 for the same reason.
	 */
	private int city_check = 0;
	private int area_check = 0;
	/**
	 * Created lazily by whichever request runs first, then shared by both, and torn down in
	 * onDestroy.
	 */
	private RequestQueue requestQueue;

	/**
	 * Tracks the progress block. The click handler decides from the view's actual visibility, and
	 * this flag is written alongside it.
	 */
	private boolean isExpanded1 = true;//進度區塊展開狀態，預設展開

	/**
	 * Order matters: initData must run before getDataInfo, because the response handler writes
	 * into the lists and views that initData creates. Without a stored ID, no request is made and
	 * the screen keeps its empty layout.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_change);
		if( BaseConfig.TEST_MODE ){
			HTTPSTrustManager.allowAllSSL();
		}
		Bundle bl = getIntent().getExtras();
		this.loc = bl.getString( "loc", null );
		this.state = bl.getString( "state", null ) ;
		// The lists are only allocated here, so parseDetailJson would throw a NullPointerException
		// if it ran first.
		initData();//初始化畫面元件
		if( checkLogin() ){//有登入才取得資料
			getDataInfo();
		}
	}

	@Override
	protected void onDestroy() {
		// The queue exists only once a request has been made. Cancelling every pending request
		// stops Volley from delivering a response or error to this finished activity, such as
		// dismissing its dialog or calling finish again; stop then halts the queue's dispatch
		// threads.
		if (requestQueue != null) {
			requestQueue.cancelAll(request -> true);
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Binds views and wires every listener. It creates the empty notice_* lists and loads the
	 * first city's area lists, so validation has lists to compare against even before any city is
	 * picked. Listeners read fields such as local_way and area_list when they fire, not when they
	 * are attached.
	 */
	private void initData(){
		TranslateAnimation mHiddenAction;//收回的距離
		TranslateAnimation mShowAction;//展開的距離

		notice_total = (TextView)findViewById(R.id.notice_total);//總件
		notice_weight = (TextView)findViewById(R.id.notice_weight);//計價總重
		order_wonprice_tw = (TextView)findViewById(R.id.order_wonprice_tw);//得標金額
		order_wonprice_jp = (TextView)findViewById(R.id.order_wonprice_jp);//得標金額
		order_servicefee = (TextView)findViewById(R.id.order_servicefee);//國內服務費
		notice_sea_tax_jp = (TextView)findViewById(R.id.notice_sea_tax_jp);//日本消費稅
		notice_sea_tax_tw = (TextView)findViewById(R.id.notice_sea_tax_tw);//日本消費稅
		notice_sea_bank_jp = (TextView)findViewById(R.id.notice_sea_bank_jp);//日本國內電匯及手續費
		notice_sea_bank_tw = (TextView)findViewById(R.id.notice_sea_bank_tw);//日本國內電匯及手續費
		notice_sea_trans_jp = (TextView)findViewById(R.id.notice_sea_trans_jp);//日本國內搬運費
		notice_sea_trans_tw = (TextView)findViewById(R.id.notice_sea_trans_tw);//日本國內搬運費
		order_international = (TextView)findViewById(R.id.order_international);//跨國搬運費
		order_international_weight = (TextView)findViewById(R.id.order_international_weight);//跨國搬運費-重量
		order_other = (TextView)findViewById(R.id.order_other);//其他費用
		order_other_jp = (TextView)findViewById(R.id.order_other_jp);//其他費用
		notice_all = (TextView)findViewById(R.id.notice_all);//總金額
		notice_reward = (TextView)findViewById(R.id.notice_reward);//點數折抵金額

		back = (TextView)findViewById(R.id.back);//連接到上一頁
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemChangeActivity.this.finish();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		notice_systemfee = (TextView) findViewById(R.id.notice_systemfee);
		notice_systemfee_tv = (TextView) findViewById(R.id.notice_systemfee_tv);

		order_interest_tv = (TextView) findViewById(R.id.order_interest_tv);
		order_interest = (TextView) findViewById(R.id.order_interest);
		order_coupon_fee_pay2 = (TextView)findViewById(R.id.order_coupon_fee_pay2);

		/** 進度Layout設定 **/
		process_linear = (LinearLayout) findViewById(R.id.process_linear);
		// The time-slot group and hint text belong to the receiver form that the radio options
		// show and hide.
		radio_group_time = (RadioGroup) findViewById(R.id.radio_group_time);
		notice_send_hint_tv2 = (TextView) findViewById(R.id.notice_send_hint_tv2);
		input_postal_code_search_tv = (TextView) findViewById(R.id.input_postal_code_search_tv);
		price_illustrate = (TextView) findViewById(R.id.price_illustrate);//金額說明

		input_postal_code_search_tv.setOnClickListener(new View.OnClickListener() {//郵遞區號查詢
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( Intent.ACTION_VIEW);
				intent.setData(Uri.parse( "https://www.post.gov.tw/post/internet/Postal/index.jsp?ID=208"  ));
				startActivity(intent);
			}
		});
		price_illustrate.setOnClickListener(new View.OnClickListener() {//金額說明
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemChangeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra( "url" ,  BaseConfig.getDomain()+"/help/index.php?page=302"  );
				startActivity(intent);
			}
		});
		// OrderProcess draws the progress steps for the "state" extra into process_linear before
		// the collapse animations are set up.
		OrderProcess orderProcess = new OrderProcess(this, process_linear );
		orderProcess.AddBidProcessView( state);

		/** 進度 **/
		mHiddenAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
		// The hide animation slides the block up by a tenth of its own height over 300 ms; the
		// show animation slides it back down from that offset. Both match the 300 ms arrow
		// rotation.
		mHiddenAction.setDuration(300);

		mShowAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);

		expand_img1 = (RelativeLayout) findViewById(R.id.expand_img1);
		expand_title1 = (RelativeLayout) findViewById(R.id.expand_title1);
		expand_space_line = (ImageView) findViewById(R.id.expand_space_line);

		//初始為展開狀態
		process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
		// A rotation of 180 marks expanded and 0 marks collapsed, the same endpoints the click
		// handler animates between.
		expand_img1.setRotation(isExpanded1 ? 180 : 0);

		expand_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Chooses by current visibility. The block stays VISIBLE while it slides away and
				// only becomes GONE in onAnimationEnd, so the content remains visible during the
				// slide.
				if (process_linear.getVisibility() == View.VISIBLE) {
					ObjectAnimator animator = createRotateAnimator(expand_img1, 180f, 0f);
					animator.start();
					// The listener is reattached to the shared mHiddenAction on every collapse.
					// The show path never sets one, so the GONE step runs only after a hide.
					mHiddenAction.setAnimationListener(new TranslateAnimation.AnimationListener() {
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
				}
				else {
					ObjectAnimator animator = createRotateAnimator(expand_img1, 0f, 180f);
					animator.start();

					// Made visible before the slide starts so the slide-in is actually seen. The
					// divider line is restored too, since collapsing hid it.
					process_linear.setVisibility(View.VISIBLE);
					expand_space_line.setVisibility(View.VISIBLE);
					process_linear.startAnimation(mShowAction);
					isExpanded1= true;
				}
			}
		});

		// Allocated empty on each creation of the activity. parseDetailJson only appends, so each
		// response is expected once per instance.
		notice_BcaId_List = new ArrayList<>();
		notice_Title_List = new ArrayList<>();
		notice_ItemId_List = new ArrayList<>();
		notice_PackingId_List = new ArrayList<>();
		notice_Img_List = new ArrayList<>();
		notice_ExchangeRate_List = new ArrayList<>();//rate
		notice_WonPriceJP_List = new ArrayList<>();//price
		notice_WonPriceTW_List = new ArrayList<>();//TW price
		notice_Weight_List = new ArrayList<>();//weight
		notice_ServiceFeeTW_List = new ArrayList<>();//service fee
		notice_TaxJP_List = new ArrayList<>();//tax
		notice_TaxTW_List = new ArrayList<>();//TW tax
		notice_ExpressJP_List = new ArrayList<>();//shipping
		notice_ExpressTW_List = new ArrayList<>();//TW shipping
		notice_OverSeaTW_List = new ArrayList<>();//overseas shipping
		notice_RemittanceJP_List = new ArrayList<>();//bank
		notice_RemittanceTW_List = new ArrayList<>();//TW bank
		notice_OtherJP_List = new ArrayList<>();//other
		notice_OtherTW_List = new ArrayList<>();//TW other
		notice_Paid_List = new ArrayList<>();//check_out
		notice_Reward_List = new ArrayList<>();//Reward
		notice_Bonus_List = new ArrayList<>();//Bonus
		notice_Memo_List = new ArrayList<>();//Memo
		notice_TotalTW_List = new ArrayList<>();//total TW price

		input_name = (EditText)findViewById(R.id.input_name) ;//姓名
		input_phone = (EditText)findViewById(R.id.input_phone);
		input_callphone = (EditText)findViewById(R.id.input_callphone);
		input_address = (EditText)findViewById(R.id.input_address);
		input_postal_code = (EditText)findViewById(R.id.input_postal_code);

		btn_notice = (AppCompatButton)findViewById(R.id.btn_notice);
		relativeLayout7 = (RelativeLayout)findViewById(R.id.relativeLayout7);
		// Hidden at start, so the receiver form appears only after option 2 or 5 is chosen.
		relativeLayout7.setVisibility(View.GONE);
		notice_radio1 = (RadioButton)findViewById(R.id.notice_radio1);//radio_1
		notice_radio2 = (RadioButton)findViewById(R.id.notice_radio2);//radio_2
		notice_radio5 = (RadioButton)findViewById(R.id.notice_radio5);//radio_5

		notice_explain_tv1 = (TextView)findViewById(R.id.notice_explain_tv1);
		notice_explain_tv2 = (TextView)findViewById(R.id.notice_explain_tv2);
		notice_explain_tv5 = (TextView)findViewById(R.id.notice_explain_tv5);

		notice_hint_tv2 = (TextView)findViewById(R.id.notice_hint_tv2);
		notice_hint_tv5 = (TextView)findViewById(R.id.notice_hint_tv5);

		relativeLayout6_1 = (RelativeLayout)findViewById(R.id.relativeLayout6_1);
		change_memo = (TextView)findViewById(R.id.change_memo);
		change_local_express = (TextView)findViewById(R.id.change_local_express);

		/** 集運方式選擇 **/
		notice_radio1.setOnCheckedChangeListener( mOnCheckedChangeListener );
		// The listener only reacts to the button that became checked; uncheck events are ignored.
		notice_radio2.setOnCheckedChangeListener( mOnCheckedChangeListener );
		notice_radio5.setOnCheckedChangeListener( mOnCheckedChangeListener );

		notice_explain_tv1.setOnClickListener(new View.OnClickListener() {//集運方式說明
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemChangeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra( "url" ,   BaseConfig.getDomain()+"/help/index.php?page=305006"   );
				startActivity(intent);
			}
		});

		notice_explain_tv2.setOnClickListener(new View.OnClickListener() {//集運方式說明
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemChangeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra( "url" ,   BaseConfig.getDomain()+"/help/index.php?page=201006"   );
				startActivity(intent);
			}
		});

		notice_explain_tv5.setOnClickListener(new View.OnClickListener() {//集運方式說明
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ItemChangeActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra( "url" ,   BaseConfig.getDomain()+"/help/index.php?page=201006"   );
				startActivity(intent);
			}
		});

		// Any other checked id leaves arrive unchanged.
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
				}
			}
		});

		// Checks run in order, and only the first failure shows its toast; nothing is posted until
		// a branch reaches getSelectDataInfo.
		btn_notice.setOnClickListener(new View.OnClickListener() {//確認送出按鈕動作
			@Override
			public void onClick(View v) {
				if( local_way.length() == 0 ){
					Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint1), Toast.LENGTH_LONG).show();
				} else if( local_way.equals("2") || local_way.equals("5") ){//需要填寫收件資料
					// For "2" and "5" the chain needs: a name; a phone starting with "0" (for
					// example "0212345678" passes, "212345678" fails); a mobile starting with
					// "09"; an address; a postal code; a time slot; then non-empty city and area
					// texts.
					if (input_name.getText().toString().length() == 0) {//姓名欄位空白
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint2), Toast.LENGTH_LONG).show();
					} else if (input_phone.getText().toString().length() == 0) {//電話欄位空白
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint3), Toast.LENGTH_LONG).show();
					} else if (!input_phone.getText().toString().startsWith("0")){//電話沒有用0開頭
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_phone_hint1), Toast.LENGTH_LONG).show();
					} else if (input_callphone.getText().toString().length() == 0) {//手機欄位空白
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint4), Toast.LENGTH_LONG).show();
					} else if (!input_callphone.getText().toString().startsWith("09")){//手機沒有用09開頭
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_phone_hint2), Toast.LENGTH_LONG).show();
					} else if( input_address.getText().toString().length() == 0 ){//地址欄位空白
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint5), Toast.LENGTH_LONG).show();
					} else if( input_postal_code.getText().toString().length() == 0 ){//郵遞區號欄位空白
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint6), Toast.LENGTH_LONG).show();
					} else if( arrive.length() == 0 ){//沒有選時間
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint7), Toast.LENGTH_LONG).show();
					} else if (city_tv.getText().toString().length() == 0) {//城市欄位空白
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint13), Toast.LENGTH_LONG).show();
					} else if (area_tv.getText().toString().length() == 0) {//區域欄位空白
						Toast.makeText(ItemChangeActivity.this, getString(R.string.notice_hint13), Toast.LENGTH_LONG).show();
					} else {
						// The form is copied into r_* only here, so later edits made before the
						// request's getParams runs are not sent.
						r_name = input_name.getText().toString();
						r_phone = input_phone.getText().toString();
						r_mphone = input_callphone.getText().toString();
						r_address = input_address.getText().toString();
						r_zipcode = input_postal_code.getText().toString();
						r_city = city_tv.getText().toString();
						r_area = area_tv.getText().toString();
						Boolean area_and_postalCode = false;
						// Searches the current area_list for the chosen area's name, then compares
						// that index's code with the postal code's first three characters. For
						// example, with postal code 10048 the prefix 100 must equal the code
						// stored at the area's index. A postal code shorter than three characters,
						// or an area name missing from the loaded list, leaves the flag false.
						for (int i=0; i<area_list.getCount();i++) {
							if (r_area.equals(area_list.getItem(i))){
								if (r_zipcode.length() >= 3 && area_code_list.getItem(i).equals(r_zipcode.substring(0,3))){//郵遞區號前三碼需與區域相符
									area_and_postalCode = true;
								}
							}
						}
						// The change is posted only when the area and postal prefix agree;
						// otherwise notice_hint16 is shown and nothing is sent.
						if(area_and_postalCode){
							getSelectDataInfo();//沒錯才要跟DB更新資料
						}
						else {
							Toast.makeText(v.getContext(), getString(R.string.notice_hint16), Toast.LENGTH_LONG).show();
						}
					}
				} else if( local_way.equals("1") ){
					// Option "1" needs no receiver data, so it posts without checking any form
					// field.
					getSelectDataInfo();//沒錯才要跟DB更新資料
				}
			}
		});


		city_spinner = (NDSpinner)findViewById(R.id.city_spinner);//城市
		area_spinner = (NDSpinner)findViewById(R.id.area_spinner);//區域
		city_tv = (TextView)findViewById(R.id.city_tv);
		area_tv = (TextView)findViewById(R.id.area_tv);
		city_imv = (ImageView)findViewById(R.id.city_imv);
		area_imv = (ImageView)findViewById(R.id.area_imv);
		// city_list and city_name_list come from the same tw_loc resource, so spinner position i
		// and list index i name the same city.
		city_list = ArrayAdapter.createFromResource(this, R.array.tw_loc, android.R.layout.simple_spinner_dropdown_item);
		city_name_list = Arrays.asList(getResources().getStringArray(R.array.tw_loc));

		city_spinner.setAdapter(city_list);//秀整排城市資料
		// The text view and arrow only open the spinner's dropdown; the selection itself arrives
		// through onItemSelected.
		city_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				city_spinner.performClick();
			}
		});
		city_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				city_spinner.performClick();
			}
		});

		city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Skips the initial-selection callback (city_check is 1 then). It also skips
				// picking the city that city_tv already shows, so the current area lists stay in
				// place.
				Log.i(TAG, "city_check :  " + city_check);
				city_check++;
				if (city_check > 1 && !city_list.getItem(position).toString().equals(city_tv.getText())) {
					city_tv.setText(city_list.getItem(position).toString());
					//依選到的城市換成對應的區域清單
					if (position == 0 ) {
						// Spinner position p loads tw_loc_detail(p+1) and its _1 code array. For
						// example, position 2 loads tw_loc_detail3 and tw_loc_detail3_1. Positions
						// above 21 match no branch and keep the previous lists, though the new
						// adapter is still set.
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 1) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 2) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 3) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 4) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 5) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 6) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 7) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 8) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 9) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 10) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 11) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 12) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 13) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 14) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 15) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 16) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 17) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 18) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 19) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 20) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (position == 21) {
						area_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(ItemChangeActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}
					//將指定的區域資料丟進area選擇表
					area_spinner.setAdapter(area_list);//鄉鎮市區
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Defaults to the first city's lists, so area_list and area_code_list are never null when
		// validation or the area listener reads them.
		area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);//區域
		area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);//區域
		area_spinner.setAdapter(area_list);
		area_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				area_spinner.performClick();
			}
		});
		area_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				area_spinner.performClick();
			}
		});

		// Reads area_list and area_code_list at the moment of each selection, so it always uses
		// whichever city's lists were loaded last.
		area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.i(TAG, "area_check :  " + area_check);
				area_check++;
				// A real pick fills both the area text and the postal code from the same index.
				// For example, picking item 4 writes area_code_list item 4, which then passes the
				// prefix check for that area.
				if (area_check > 1) {
					area_tv.setText(area_list.getItem(position).toString());
					input_postal_code.setText(area_code_list.getItem(position).toString());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/** 取得集運明細 **/
	private void getDataInfo(){
		// Shows a progress dialog and posts the "list" action. On a response it calls
		// BaseConfig.checkNeedLogin and parses the body. On a network error it shows a toast and
		// closes the screen, since there would be nothing to show.
		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, DETAIL_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG, "response Detail :  " + response);
				BaseConfig.checkNeedLogin(ItemChangeActivity.this, response);
				parseDetailJson(response);
				// parseDetailJson catches its own JSONException, so the dialog is dismissed even
				// for a malformed body.
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
				Toast.makeText(ItemChangeActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				// The activity finishes on any Volley error, including a timeout after the retry.
				ItemChangeActivity.this.finish();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "list");
				// id is non-null here, since this request is only made after checkLogin returned
				// true.
				params.put("id", id);
				params.put("loc", loc+"");
				params.put("state", state+"");
				params.put("tokon",  BaseConfig.getDate() );
				// In test mode the URL and parameter map are also passed to
				// BaseConfig.getPostManData.
				if( BaseConfig.TEST_MODE ){
					BaseConfig.getPostManData(DETAIL_URL, params.toString());
				}
				return params;
			}
		};
		// The first request creates the queue, and later requests reuse it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		// Sets a 30000 ms timeout with one retry. Volley grows the timeout by timeout ×
		// multiplier, so the retry may wait 60000 ms, up to about 90 s in all.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(request);
	}
	/** parse JSON response into lists and views **/
	private void parseDetailJson(String response){
		// Any JSONException ends parsing where it happens: views already set keep their values,
		// and every later step is skipped. For example, a missing "Total" leaves the items listed
		// but the totals and receiver form empty.
		try {
			JSONObject jsonObject = new JSONObject(response);//DB實際呼叫後得到的資料
			// org.json's getString turns a nested array into its JSON text, so "Item" parses
			// whether the server sends it as an array or as a string holding one.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("Item"));
			int length = jsonArray.length();
			//放入RecyclerView
			for (int i = 0; i < length; i++) {
				// "BcaId" wins when both keys are present. If neither is present, this list gets
				// no entry for that item.
				if( jsonArray.getJSONObject(i).has("BcaId") ){
					notice_BcaId_List.add(jsonArray.getJSONObject(i).getString("BcaId"));
				}else if(jsonArray.getJSONObject(i).has("BuyId")){
					notice_BcaId_List.add(jsonArray.getJSONObject(i).getString("BuyId"));
				}
				notice_Title_List.add(jsonArray.getJSONObject(i).getString("Title"));
				notice_ItemId_List.add(jsonArray.getJSONObject(i).getString("ItemId"));
				notice_PackingId_List.add(jsonArray.getJSONObject(i).getString("PackingId"));
				//檢查後塞入 Img url
				if(jsonArray.getJSONObject(i).getString("Img").contains("http://")){
					notice_Img_List.add(jsonArray.getJSONObject(i).getString("Img").replace("http://", "https://"));
				}else if(jsonArray.getJSONObject(i).getString("Img").contains("https://")){
					notice_Img_List.add(jsonArray.getJSONObject(i).getString("Img"));
				}else{
					notice_Img_List.add("https://"+jsonArray.getJSONObject(i).getString("Img"));
				}

				// getString turns numbers into text, and a JSON null into the string "null". The
				// weight sum below relies on that. A missing key throws and stops the whole loop.
				notice_ExchangeRate_List.add(jsonArray.getJSONObject(i).getString("ExchangeRate"));//rate
				notice_WonPriceJP_List.add(jsonArray.getJSONObject(i).getString("WonPriceJP"));//price
				notice_WonPriceTW_List.add(jsonArray.getJSONObject(i).getString("WonPriceTW"));//TW price
				notice_Weight_List.add(jsonArray.getJSONObject(i).getString("Weight"));//weight
				notice_ServiceFeeTW_List.add(jsonArray.getJSONObject(i).getString("ServiceFeeTW"));//service fee
				notice_TaxJP_List.add(jsonArray.getJSONObject(i).getString("TaxJP"));//tax
				notice_TaxTW_List.add(jsonArray.getJSONObject(i).getString("TaxTW"));//TW tax
				notice_ExpressJP_List.add(jsonArray.getJSONObject(i).getString("ExpressJP"));//shipping
				notice_ExpressTW_List.add(jsonArray.getJSONObject(i).getString("ExpressTW"));//TW shipping
				notice_OverSeaTW_List.add(jsonArray.getJSONObject(i).getString("OverSeaTW"));//overseas shipping
				notice_RemittanceJP_List.add(jsonArray.getJSONObject(i).getString("RemittanceJP"));//bank
				notice_RemittanceTW_List.add(jsonArray.getJSONObject(i).getString("RemittanceTW"));//TW bank
				notice_OtherJP_List.add(jsonArray.getJSONObject(i).getString("OtherJP"));//other
				notice_OtherTW_List.add(jsonArray.getJSONObject(i).getString("OtherTW"));//TW other
				notice_Paid_List.add(jsonArray.getJSONObject(i).getString("Paid"));//check_out
				notice_Reward_List.add(jsonArray.getJSONObject(i).getString("Reward"));//Reward
				notice_Bonus_List.add(jsonArray.getJSONObject(i).getString("Bonus"));//Bonus
				notice_Memo_List.add(jsonArray.getJSONObject(i).getString("Memo"));//Memo
				notice_TotalTW_List.add(jsonArray.getJSONObject(i).getString("TotalTW"));//total price
			}
			// Built only after every item is appended, so the adapter's count (the title list
			// size) matches the filled lists.
			setRecyclerView();

			//整理寄件清單底下的總計
			JSONObject jsonObject_Total = new JSONObject(jsonObject.getString("Total"));
			// The totals come from the server's "Total" object, not from sums of the per-item
			// lists, except the weight, which is computed locally below.
			notice_total.setText(jsonObject_Total.getString("Quantity"));//總件數
			try{
				int i;
				double total_weight = 0;//record total weight
				// Sums the per-item weights, skipping "null" entries. Any other non-numeric value
				// throws, and the catch below then leaves notice_weight unchanged. For example,
				// "0.1234" and "0.5" sum to 0.6234, which is shown as 0.623.
				for(i=0; i< notice_Weight_List.size(); i++){
					if(!notice_Weight_List.get(i).equals("null")){
						total_weight += Double.valueOf(notice_Weight_List.get(i));
					}
				}
				// new BigDecimal(double) takes the exact binary value of the sum before rounding
				// half-up to three decimals, so a sum written with a trailing 5 may round down.
				BigDecimal bigDecimal = new BigDecimal(total_weight);//四捨五入到小數第三位
				BigDecimal setScale = bigDecimal.setScale(3,BigDecimal.ROUND_HALF_UP);
				double double_weight = setScale.doubleValue();
				// The text comes from Double's own formatting, so a 2 kg total shows as "2.0".
				notice_weight.setText(double_weight+"");//總計重量
			}catch (Exception e){
				Log.i(TAG, "weight Exception :  " + e);
			}
			order_wonprice_tw.setText(jsonObject_Total.getString("WonPriceTW")+getString(R.string.category_nt_dollar));//得標金額
			order_servicefee.setText(jsonObject_Total.getString("ServiceFeeTW")+getString(R.string.category_nt_dollar));//國內服務費
			notice_sea_tax_tw.setText(jsonObject_Total.getString("TaxTW")+getString(R.string.category_nt_dollar));//日本消費稅
			notice_sea_bank_tw.setText(jsonObject_Total.getString("RemittanceTW")+getString(R.string.category_nt_dollar));//日本國內電匯及手續費
			notice_sea_trans_tw.setText(jsonObject_Total.getString("ExpressTW")+getString(R.string.category_nt_dollar));//日本國內搬運費
			order_international.setText(jsonObject_Total.getString("OverSeaTW")+getString(R.string.category_nt_dollar));//跨國搬運費
			order_international_weight.setText(jsonObject_Total.getString("Weight")+getString(R.string.item_kg));//跨國搬運費-重量
			order_other.setText(jsonObject_Total.getString("OtherTW")+getString(R.string.category_nt_dollar));//其他費用
			notice_reward.setText(jsonObject_Total.getString("Reward")+getString(R.string.category_nt_dollar));//點數折抵

			// The Loc object holds the receiver details and the allowed LocalWay. A missing key
			// throws here, before payable is shown.
			JSONObject jsonObject_Loc = new JSONObject(jsonObject.getString("Loc"));
			notice_all.setText(jsonObject_Total.getString("payable")+getString(R.string.category_nt_dollar));//總金額

			/** 集運資料填入 **/
			input_name.setText(jsonObject_Loc.getString("ReciverName"));//填入「姓名」
			input_phone.setText(jsonObject_Loc.getString("ReciverPhone"));//填入「電話」
			input_callphone.setText(jsonObject_Loc.getString("ReciverMphone"));//填入「行動電話」
			input_address.setText(jsonObject_Loc.getString("ReciverAdd"));//填入「地址」
			// Accepts only digits; the pattern also matches an empty value. Longer values are cut
			// to six digits ("1234567" becomes "123456"). Anything else, such as the "null" text
			// from a JSON null, clears the field.
			if( jsonObject_Loc.getString("ReciverZip").matches("[0-9]*") ) {//填入「郵遞區號」
				if( jsonObject_Loc.getString("ReciverZip").length() > 6  ){//超過6碼只取前6碼
					input_postal_code.setText(jsonObject_Loc.getString("ReciverZip").substring(0,6));
				}else{
					input_postal_code.setText(jsonObject_Loc.getString("ReciverZip"));//填入「郵遞區號」
				}
			}else{
				input_postal_code.setText("");
			}
			//填入「城市」
			if(jsonObject_Loc.has("ReciverCity") && !jsonObject_Loc.getString("ReciverCity").contains("null")){
				// contains("null") skips a JSON null and also any city name that contains that
				// text. setAreaSpinner then loads this city's areas, so the stored area can pass
				// the postal check.
				city_tv.setText(jsonObject_Loc.getString("ReciverCity"));
				setAreaSpinner(jsonObject_Loc.getString("ReciverCity"));
			}
			//填入「區域」
			if(jsonObject_Loc.has("ReciverArea") && !jsonObject_Loc.getString("ReciverArea").contains("null")){
				area_tv.setText(jsonObject_Loc.getString("ReciverArea"));
			}
			// Only "5" and "2" leave an option to switch to. For any other LocalWay the submit
			// button is hidden, so the screen becomes read-only even though option 1 stays
			// visible.
			use_local_way = jsonObject_Loc.getString("LocalWay");//記錄集運方式
			// With "5", option 2 and its texts are hidden and the hint shows the "5" text,
			// matching what option 5 shows when checked.
			if(use_local_way.equals("5")){
				notice_radio2.setVisibility(View.INVISIBLE);//隱藏選項2
				notice_explain_tv2.setVisibility(View.INVISIBLE);
				notice_send_hint_tv2.setText(getString(R.string.notify_send_hint2));
				notice_hint_tv2.setVisibility(View.INVISIBLE);
			} else if(use_local_way.equals("2")){
				notice_radio5.setVisibility(View.INVISIBLE);//隱藏選項5
				notice_explain_tv5.setVisibility(View.INVISIBLE);
				notice_send_hint_tv2.setText(getString(R.string.notify_send_hint1));
				notice_hint_tv5.setVisibility(View.INVISIBLE);
			} else {
				btn_notice.setVisibility(View.INVISIBLE);
			}
			// Compares the raw text with "0", so a value such as "0.00" is still shown.
			if(jsonObject_Total.has("system_fee")){
				if(jsonObject_Total.getString("system_fee").equals("0")){
					notice_systemfee.setVisibility(View.GONE);
					notice_systemfee_tv.setVisibility(View.GONE);
				} else{
					notice_systemfee.setVisibility(View.VISIBLE);
					notice_systemfee_tv.setVisibility(View.VISIBLE);
					notice_systemfee.setText(jsonObject_Total.getString("system_fee") + getString(R.string.category_nt_dollar));
				}
			}

			if(jsonObject_Total.has("interest")){
				if(jsonObject_Total.getString("interest").equals("0")){
					order_interest_tv.setVisibility(View.GONE);
					order_interest.setVisibility(View.GONE);
				} else{
					order_interest_tv.setVisibility(View.VISIBLE);
					order_interest.setVisibility(View.VISIBLE);
					order_interest.setText(jsonObject_Total.getString("interest") + getString(R.string.category_nt_dollar));
				}
			}
			order_coupon_fee_pay2.setText(jsonObject_Total.getString("coupon_fee_pay2")+getString(R.string.category_nt_dollar));//優惠券折抵

			//集運方式的描述
			if(jsonObject_Loc.has("OrgChangeLocalWayMemo") && !jsonObject_Loc.getString("OrgChangeLocalWayMemo").contains("null")){
				change_memo.setText(jsonObject_Loc.getString("OrgChangeLocalWayMemo"));
			}
			if(jsonObject_Loc.has("LocalExpress") && !jsonObject_Loc.getString("LocalExpress").contains("null")){
				change_local_express.setText(jsonObject_Loc.getString("LocalExpress"));
			}
		} catch (JSONException e) {
			// Only logged; no toast is shown, and the caller still dismisses the progress dialog.
			Log.i(TAG, "JSONException :  " + e);
		}
	}
	/**
	 * Each call builds a new adapter, which sizes its per-row expand flags from the title list at
	 * that moment.
	 */
	private void setRecyclerView(){
		//設置RecyclerView
		mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerAdapter = new RecyclerViewAdapter(notice_Title_List);
		recyclerView.setAdapter(recyclerAdapter);
	}
	/**
	 * Looks up the server's city name in city_name_list. On a match at index i it loads
	 * tw_loc_detail(i+1) and its code array; for example, index 5 loads tw_loc_detail6 and
	 * tw_loc_detail6_1. An unmatched name leaves the current lists, which are the first city's
	 * after initData. The city spinner's own selection is not moved.
	 */
	private void setAreaSpinner(String reciver_city){
		try{
			for (int i=0;i<city_name_list.size();i++) {
				//只要城市資料與讀回來的ReciverCity相同，就把區域選單塞進對應的城市資料
				if (reciver_city.equals(city_name_list.get(i))) {
					if (i == 0) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 1) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 2) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 3) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 4) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 5) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 6) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 7) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 8) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 9) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 10) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 11) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 12) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 13) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 14) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 15) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 16) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 17) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 18) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 19) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 20) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}else if (i == 21) {
						area_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);//區域
						area_code_list = ArrayAdapter.createFromResource(this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);//區域
					}
					// Resetting to 0 makes the callback that follows setAdapter count as the
					// skipped initial one, so the area text loaded from the server is not replaced
					// by the new list's first entry.
					area_check = 0;
					area_spinner.setAdapter(area_list);//鄉鎮市區
				}
			}
		} catch (Exception e){
			Log.i(TAG, "e :  " + e);
		}
	}
	/**
	 * Reads the stored ID into this.id as a side effect and returns whether it exists. Any
	 * non-null value, even an empty one, counts as logged in.
	 */
	private Boolean checkLogin(){
		//沒登入，就會抓到null
		SharedPreferences preferences = getSharedPreferences(DATA, MODE_PRIVATE);
		// The ID stored under "ID" in the "TELNOTOR" preferences marks a logged-in user. The same
		// value is sent as "id" in both requests.
		this.id =  preferences.getString(TELNOTOR_ID, null);
		if( this.id != null ){
			return true ;
		}else{
			return false ;
		}
	}

	/*** Click Listener **/
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// Created when the activity object is built, before onCreate, so initData can attach it to
		// all three buttons.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch( buttonView.getId() ){
				case R.id.notice_radio1:
					// Option 1 needs no receiver, so both receiver blocks are hidden and local_way
					// becomes "1".
					if(isChecked){//不需填寫收件資料
						local_way = "1";
						relativeLayout6_1.setVisibility(View.GONE);
						relativeLayout7.setVisibility(View.GONE);
					}
					break;
				case R.id.notice_radio2:
					if(isChecked){//使用可用的轉運方式並顯示收件資料
						// Copies the server's LocalWay. If no response has arrived yet it is still
						// empty, and submitting then stops with notice_hint1.
						local_way = use_local_way;
						relativeLayout6_1.setVisibility(View.VISIBLE);
						relativeLayout7.setVisibility(View.VISIBLE);
						notice_send_hint_tv2.setText(getString(R.string.notify_send_hint1));
					}
					break;
				case R.id.notice_radio5:
					if(isChecked){//使用可用的轉運方式並顯示收件資料
						local_way = use_local_way;
						relativeLayout6_1.setVisibility(View.VISIBLE);
						relativeLayout7.setVisibility(View.VISIBLE);
						notice_send_hint_tv2.setText(getString(R.string.notify_send_hint2));
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Holds only the per-row expanded flags; every value shown comes from the activity's notice_*
	 * lists at the row's position.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

		private List<Boolean> isExpanded;//各項目的展開狀態

		/**
		 * namelist is used only for its size, to start every row collapsed.
		 */
		public RecyclerViewAdapter(List<String> namelist) {
			isExpanded = new ArrayList<>();
			for(int i=0; i<namelist.size(); i++){
				isExpanded.add(false);//預設全部收合
			}
		}
		@Override
		public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detaillist_data_info, viewGroup, false);
			return new ViewHolder(view);
		}
		/**
		 * Recycled holders may carry another row's state, so each bind restores this row's
		 * visibility, arrow angle, click handler and texts from the lists.
		 */
		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final ViewHolder holder1 = holder;
			TranslateAnimation mHiddenAction;
			TranslateAnimation mShowAction;
			mHiddenAction = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
			mHiddenAction.setDuration(300);

			mShowAction = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -0.1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(300);

			//依記錄的狀態決定展開或收合
			holder1.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
			// Uses the same convention as the progress block: 180 means expanded and 0 means
			// collapsed.
			holder1.expand_img.setRotation(isExpanded.get(position) ? 180 : 0);

			holder1.relativeLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Decides by the holder's current visibility and records the result in
					// isExpanded at this position, so a rebind after scrolling keeps it.
					if (holder1.expand_layout.getVisibility() == View.VISIBLE) {
						ObjectAnimator animator = createRotateAnimator(holder1.expand_img, 180f, 0f);
						animator.start();
						mHiddenAction.setAnimationListener(new TranslateAnimation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								holder1.expand_layout.setVisibility(View.GONE);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
						holder1.expand_layout.startAnimation(mHiddenAction);
						isExpanded.set(position, false);
					}
					else {
						ObjectAnimator animator = createRotateAnimator(holder1.expand_img, 0f, 180f);
						animator.start();

						holder1.expand_layout.setVisibility(View.VISIBLE);
						holder1.expand_layout.startAnimation(mShowAction);
						isExpanded.set(position, true);
					}
				}
			});

			holder1.notice_packing_id.setText(notice_PackingId_List.get(position));//包裹編號
			holder1.notice_item_id.setText(notice_ItemId_List.get(position));//單號

			//content in detail
			holder1.order_wonprice_tw.setText(notice_WonPriceTW_List.get(position)+getString(R.string.category_nt_dollar));//得標金額
			holder1.order_wonprice_jp.setText(notice_WonPriceJP_List.get(position)+getString(R.string.category_nt_dollar_jp));//得標金額
			holder1.order_servicefee.setText(notice_ServiceFeeTW_List.get(position)+getString(R.string.category_nt_dollar));//國內服務費
			holder1.notice_sea_tax_jp.setText(notice_TaxJP_List.get(position)+getString(R.string.category_nt_dollar_jp));//日本消費稅
			holder1.notice_sea_tax_tw.setText(notice_TaxTW_List.get(position)+getString(R.string.category_nt_dollar));//日本消費稅
			holder1.notice_sea_bank_jp.setText(notice_RemittanceJP_List.get(position)+getString(R.string.category_nt_dollar_jp));//日本國內電匯及手續費
			holder1.notice_sea_bank_tw.setText(notice_RemittanceTW_List.get(position)+getString(R.string.category_nt_dollar));//日本國內電匯及手續費
			holder1.notice_sea_trans_jp.setText(notice_ExpressJP_List.get(position)+getString(R.string.category_nt_dollar_jp));//日本國內搬運費
			holder1.notice_sea_trans_tw.setText(notice_ExpressTW_List.get(position)+getString(R.string.category_nt_dollar));//日本國內搬運費
			holder1.order_international.setText(notice_OverSeaTW_List.get(position)+getString(R.string.category_nt_dollar));//跨國搬運費
			holder1.order_international_weight.setText(notice_Weight_List.get(position)+getString(R.string.item_kg));//跨國搬運費-重量
			holder1.order_other.setText(notice_OtherTW_List.get(position)+getString(R.string.category_nt_dollar));//其他費用
			holder1.order_other_jp.setText(notice_OtherJP_List.get(position)+getString(R.string.category_nt_dollar_jp));//其他費用
			holder1.notice_all.setText(notice_TotalTW_List.get(position)+getString(R.string.category_nt_dollar));//總金額
			holder1.notice_reward.setText(notice_Reward_List.get(position)+getString(R.string.category_nt_dollar));//點數折抵
			holder1.notice_bonus.setText(notice_Bonus_List.get(position)+getString(R.string.category_nt_dollar));//購物金折抵

			// 隱藏結帳金額相關欄位
			holder1.detail_pay.setVisibility(View.GONE);// 已被結帳金額
			holder1.detail_should.setVisibility(View.GONE);// 應結帳金額
			holder1.detail_pay_tv.setVisibility(View.GONE);// 已被結帳金額的文字
			holder1.detail_should_tv.setVisibility(View.GONE);// 應結帳金額的文字

			// The memo icon appears only for memos longer than one character; tapping it shows the
			// full memo as a toast.
			if(notice_Memo_List.get(position).length() > 1 ){
				holder1.notice_message.setVisibility(View.VISIBLE);
			}else{
				holder1.notice_message.setVisibility(View.GONE);
			}
			holder1.notice_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText( ItemChangeActivity.this,notice_Memo_List.get(position), Toast.LENGTH_LONG).show();
				}
			});
			// Loads the https-normalized URL, showing icon_oops if loading fails.
			Glide.with( ItemChangeActivity.this ).load( notice_Img_List.get(position) ).error( R.drawable.icon_oops ).fitCenter().into(holder1.img);
		}

		@Override
		public int getItemCount() {
			// Rows are counted from the title list, which parseDetailJson fills in step with the
			// lists read in onBindViewHolder.
			return notice_Title_List.size();
		}

		/**
		 * Looks up each row's views once when the row layout is inflated, so binding only sets
		 * values.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public RelativeLayout expand_img;
			public RelativeLayout expand_layout;
			public AppCompatImageView img;
			public TextView notice_packing_id;
			public TextView notice_item_id;
			public TextView order_wonprice_tw, order_wonprice_jp, order_servicefee, notice_sea_tax_tw, notice_sea_tax_jp,
					notice_sea_bank_jp, notice_sea_bank_tw, notice_sea_trans_jp, notice_sea_trans_tw,
					order_international, order_international_weight, order_other,order_other_jp, notice_all,
					notice_reward, notice_bonus;
			public ImageView notice_message ;
			//已被結帳金額與應結帳之金額
			public TextView detail_pay, detail_should,
					detail_pay_tv, detail_should_tv;// 後兩個為文字區塊

			public RelativeLayout relativeLayout2;

			public ViewHolder(View view) {

				super(view);
				expand_img = (RelativeLayout)view.findViewById(R.id.expand_img);
				expand_layout = (RelativeLayout)view.findViewById(R.id.expand_layout);
				img = (AppCompatImageView)view.findViewById(R.id.img);//商品圖
				notice_packing_id = (TextView)view.findViewById(R.id.notice_packing_id);//編號
				notice_item_id = (TextView)view.findViewById(R.id.notice_item_id);//單號

				order_wonprice_tw = (TextView)view.findViewById(R.id.order_wonprice_tw);//得標金額
				order_wonprice_jp = (TextView)view.findViewById(R.id.order_wonprice_jp);//得標金額
				order_servicefee = (TextView)view.findViewById(R.id.order_servicefee);//國內服務費
				notice_sea_tax_jp = (TextView)view.findViewById(R.id.notice_sea_tax_jp);//日本消費稅
				notice_sea_tax_tw = (TextView)view.findViewById(R.id.notice_sea_tax_tw);//日本消費稅
				notice_sea_bank_jp = (TextView)view.findViewById(R.id.notice_sea_bank_jp);//日本國內電匯及手續費
				notice_sea_bank_tw = (TextView)view.findViewById(R.id.notice_sea_bank_tw);//日本國內電匯及手續費
				notice_sea_trans_jp = (TextView)view.findViewById(R.id.notice_sea_trans_jp);//日本國內搬運費
				notice_sea_trans_tw = (TextView)view.findViewById(R.id.notice_sea_trans_tw);//日本國內搬運費
				order_international = (TextView)view.findViewById(R.id.order_international);//跨國搬運費
				order_international_weight = (TextView)view.findViewById(R.id.order_international_weight);//跨國搬運費-重量
				order_other = (TextView)view.findViewById(R.id.order_other);//其他費用
				order_other_jp = (TextView)view.findViewById(R.id.order_other_jp);//其他費用
				notice_all = (TextView)view.findViewById(R.id.notice_all);//總金額
				notice_reward = (TextView)view.findViewById(R.id.notice_reward);//點數折抵

				notice_bonus = (TextView)view.findViewById(R.id.notice_bonus);//購物金折抵
				notice_message = (ImageView)view.findViewById(R.id.notice_message);

				detail_pay = (TextView)view.findViewById(R.id.detail_pay);// 已被結帳金額
				detail_should = (TextView)view.findViewById(R.id.detail_should);// 應結帳金額
				detail_pay_tv = (TextView)view.findViewById(R.id.detail_pay_tv);// 已被結帳金額的文字
				detail_should_tv = (TextView)view.findViewById(R.id.detail_should_tv);// 應結帳金額的文字

				relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);// 點擊展開/收合的區塊
			}
		}
	}
	// 编号收缩列表动画
	private ObjectAnimator createRotateAnimator(View target, float from, float to) {
		// 創建一個 Rotation 動畫器
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
		animator.setDuration(300); // 動畫持續時間，單位：毫秒
		animator.setInterpolator(new LinearInterpolator()); // 線性插值器
		// Returned unstarted; callers call start(), and its 300 ms matches the slide animations so
		// the arrow and block finish together.
		return animator;
	}

	/**
	 * Posts the chosen local_way, plus the receiver fields for "2" or "5", with the same timeout
	 * and retry as the detail request. On success the user must acknowledge a dialog before the
	 * screen closes. A server error only shows error_msg, so the user can retry.
	 */
	private void getSelectDataInfo(){
		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, CHANGE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG, "response Change :  " + response);
				BaseConfig.checkNeedLogin(ItemChangeActivity.this, response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Compared as text. getString turns a numeric 0 into "0", so both forms count
					// as success.
					if( jsonObject.getString("error_code").equals("0") ){//0代表成功
						final Dialog dialog = new Dialog(ItemChangeActivity.this);
						dialog.setContentView(R.layout.bid_preview_dialog_last);
						// A transparent window background leaves only the dialog layout's own
						// drawing visible.
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialog.show();
						TextView bid_alert3 = (TextView)dialog.findViewById(R.id.bid_alert3);
						bid_alert3.setText(getString(R.string.notice_hint10));
						TextView bid_alert4 = (TextView)dialog.findViewById(R.id.bid_alert4);
						bid_alert4.setVisibility(View.GONE);
						RelativeLayout bid_confirm = (RelativeLayout)dialog.findViewById(R.id.know_layout);
						bid_confirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Sets ShipmentActivity's static reload_shiplist flag just before
								// this screen finishes.
								ShipmentActivity.reload_shiplist = true;
								dialog.dismiss();
								ItemChangeActivity.this.finish();
							}
						});
					} else {
						Toast.makeText( ItemChangeActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Log.i(TAG, "JSONException :  " + e);
				}
				// Runs after either branch and after a JSONException, so the progress dialog never
				// stays open once a response has arrived.
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "VolleyError :  " + error);
				Toast.makeText(ItemChangeActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				// A network failure closes the screen without confirming the change.
				ItemChangeActivity.this.finish();
			}
		}) {
			// Built when Volley sends the request, reading the r_* values and arrive captured
			// during validation.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "change");
				params.put("id", id);
				params.put("loc", loc+"");
				params.put("tokon",  BaseConfig.getDate() );
				params.put("local_way", local_way );//集運方式
				// "2" and "5" send the same eight receiver fields; "1" sends only the base fields.
				if( local_way.equals("2") ){
					params.put("r_name", r_name);//receiver
					params.put("r_phone", r_phone);//phone
					params.put("r_mphone", r_mphone);//cellPhone
					params.put("r_address", r_address);//地址
					params.put("r_zipcode", r_zipcode);//郵遞區號
					params.put("arrive", arrive);//宅配商品到達日
					params.put("r_city", r_city );//城市
					params.put("r_area", r_area );//區域
				}else if( local_way.equals("5") ){
					params.put("r_name", r_name);//receiver
					params.put("r_phone", r_phone);//phone
					params.put("r_mphone", r_mphone);//cellPhone
					params.put("r_address", r_address);//地址
					params.put("r_zipcode", r_zipcode);//郵遞區號
					params.put("arrive", arrive);//宅配商品到達日
					params.put("r_city", r_city );//城市
					params.put("r_area", r_area );//區域
				}
				if( BaseConfig.TEST_MODE ){
					BaseConfig.getPostManData(CHANGE_URL, params.toString());
				}
				return params;
			}
		};
		// Reuses the queue that getDataInfo normally created, or creates one if it does not exist
		// yet.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(request);
	}
}
