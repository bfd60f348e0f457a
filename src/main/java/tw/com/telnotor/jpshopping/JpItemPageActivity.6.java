package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

public class JpItemPageActivity extends FragmentActivity {

	private String Seller,WatchListId,Description,href;
	private String id,url;
	private List<String> img_List;
	private String str_Img;
	private TextView pay_zero_card,pay_account,pay_ecTransport,pay_aftee;
	private TextView title,price, tw_price, order_wonprice_event, order_wonprice_event2, order_wonprice_event3, seller,btn_transport_hint;
	private ImageView top_image,sub_image,imv_track;
	private String str_price,str_unit_price,str_title;
	private RelativeLayout relativeLayout,installment_ly,layout_track,layout_compare,layout_shopping_cart,layout_add_cart,relativeLayout6_hint,layout_block,relativeLayout5_event;
	private LinearLayout linearLayout0,linearLayout1;

	private TelnotorDialog  progressDialog;
	private String zingala_url;
	private String categorypath="",categoryidpath="";
	private String more_category_id = "";

	private Boolean is_track;
	private TextView layout_block_tv;
	private String price_string,banned_item;
	private String  token_rakuten = "",exchangeRateJpy="";
	private boolean aluminum_ring;
	final DecimalFormat mDecimalFormat;
	private String category_id_str,category_name_str;

	/**
	 * Fills the item page from the item response. A missing "Item" key shows a notice dialog, and
	 * pressing its button closes this screen. A JSONException from a required field dismisses the
	 * progress dialog and opens RepairActivity. Views filled before the failure keep their values.
	 */
	private void parseRakutenItemJson(String content){

		try {
			JSONObject category = new JSONObject(content);

			try {
				if (!category.has("Item")) {

					final Dialog dialog = new Dialog(JpItemPageActivity.this);
					dialog.setContentView(R.layout.bid_preview_dialog_last);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.show();

					TextView tv = (TextView) dialog.findViewById(R.id.bid_alert3);
					tv.setText(getString(R.string.item_no_item));

					TextView tv2 = (TextView) dialog.findViewById(R.id.bid_alert4);
					tv2.setVisibility(View.GONE);

					ImageView imageView = (ImageView) dialog.findViewById(R.id.if_tick);
					imageView.setVisibility(View.GONE);

					RelativeLayout dialog_know_btn = (RelativeLayout) dialog.findViewById(R.id.know_layout);
					dialog_know_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							finish();
						}
					});
					return;
				}

				JSONObject item = new JSONObject(category.getString("Item"));

				try {
					JSONArray LargeImg = new JSONArray(item.getString("LargeImg"));


					for (int i = 0; i < LargeImg.length(); i++) {
						if (!LargeImg.get(i).toString().contains("http")){
							img_List.add("https:"+ LargeImg.get(i).toString());
						}else{
							img_List.add(LargeImg.get(i).toString());
						}

						// str_Img always ends up as the first image. If LargeImg is empty, it is
						// not set here.
						str_Img = img_List.get(0);
					}


				} catch (JSONException e1) {
					// fall back to a placeholder image resource id
					img_List.add("2131231094");
					Log.i("telnotor_debug","JSONException1 :  "+ e1);
					e1.printStackTrace();
				}

				// Runs after img_List is filled, including the fallback entry on a parse error.
				initImgView();
				// Title, PriceJP, PriceTW and ExchangeRateJPY are required. If any is missing, the
				// JSONException goes to the inner catch.
				str_title = item.getString("Title");
				title.setText(item.getString("Title"));

				price.setText(" " + mDecimalFormat.format(Double.parseDouble(item.getString("PriceJP"))));
				// price_string is PriceJP rounded to a whole number, so "1234.5" gives "1235".
				// str_unit_price keeps the raw text.
				price_string = "" + Math.round(Float.parseFloat(item.getString("PriceJP"))) ;
				str_unit_price = item.getString("PriceJP");

				tw_price.setText(" "+ mDecimalFormat.format(Double.parseDouble(item.getString("PriceTW"))));
				exchangeRateJpy = item.getString("ExchangeRateJPY");
				str_price = item.getString("PriceTW");

				getZeroCardInstallmentDataInfo();

				// A url already set takes priority over itemUrl. this.url must not be null here.
				if (item.has("itemUrl")&&this.url.equals(""))
					this.url = item.getString("itemUrl");

				if (item.has("Seller")) {
					Seller = item.getString("Seller");
					seller.setText(Seller);
					if (checkLogin2())
						getMySellerDataInfo();
				}

				// Any WatchListId marks the item as tracked and shows the full heart.
				if (item.has("WatchListId")) {
					WatchListId = item.getString("WatchListId");
					imv_track.setBackgroundResource(R.drawable.svg_heart_full);
					is_track = true;
				}

				if (item.has("Description"))
					Description = item.getString("Description");

				if (item.has("Href"))
					href = BaseConfig.getDomain()+item.getString("Href");

				if (item.has("category"))
					more_category_id = item.getString("category");

				if (item.has("ReviewAverage"))
					setRateStar(Float.valueOf(item.getString("ReviewAverage")));

				if (category.has("Category")) {
					JSONObject Category = new JSONObject(category.getString("Category"));
					categorypath = Category.getString("categorypath");
					categoryidpath = Category.getString("categoryidpath");
					if (categoryidpath.contains("200286"))
						aluminum_ring = true;

					// The last path entry is used unless its id is "0". In that case, or when
					// there is no path, the category comes from "recommand" if present. Errors
					// inside path are only logged.
					if (Category.has("path")) {
						try {
							JSONArray path = new JSONArray(Category.getString("path"));
							if (path.length() > 0) {
								int num = path.length() - 1;
								if (!path.getJSONObject(num).getString("id").equals("0")) {
									category_id_str = path.getJSONObject(num).getString("id");
									category_name_str = path.getJSONObject(num).getString("name");
								}else{
									if (category.has("recommand")) {
										JSONObject recommand = new JSONObject(category.getString("recommand"));
										category_id_str = recommand.getString("category_id");
										category_name_str = recommand.getString("category_name");
									}
								}
							}
						} catch (Exception e) {
							Log.i("telnotor_debug","path Exception "+e);
						}
					}else{
						if (category.has("recommand")) {
							JSONObject recommand = new JSONObject(category.getString("recommand"));
							category_id_str = recommand.getString("category_id");
							category_name_str = recommand.getString("category_name");
						}
					}
				}

				if (category.has("discountTagList")) {
					try {
						JSONArray discountTagList = new JSONArray(category.getString("discountTagList"));

						if (discountTagList.length() > 0) {
							final String event_url = discountTagList.getJSONObject(0).getString("eventUrl");
							order_wonprice_event.setText(discountTagList.getJSONObject(0).getString("title"));
							order_wonprice_event.setVisibility(View.VISIBLE);
							relativeLayout5_event.setVisibility(View.VISIBLE);

							// The "null" check covers a JSON null, which getString returns as the
							// text "null". An empty or null eventUrl shows the tag but does not
							// make it clickable.
							if (event_url.length()>0&&!event_url.equals("null")){
								order_wonprice_event.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View view) {
										Intent i = new Intent (JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url",event_url);
										startActivity(i);
									}
								});
							}
						}
					}catch (Exception e){
						Log.i("telnotor_debug","discountTagList Exception "+e);
					}
				}

				if (category.has("discount")) {
					try {
						JSONObject discount = new JSONObject(category.getString("discount"));

						if (discount.has("service_msg")) {
							// service_event_link is read before anything is shown. Without it, the
							// exception is logged and no discount message appears. An empty
							// service_msg shows the event row but not the message.
							final String event_url = discount.getString("service_event_link");
							relativeLayout5_event.setVisibility(View.VISIBLE);

							if (discount.getString("service_msg").length() > 0) {
								order_wonprice_event2.setVisibility(View.VISIBLE);
								order_wonprice_event2.setText(discount.getString("service_msg"));
								order_wonprice_event2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url", event_url);
										startActivity(i);
									}
								});
							}
						}
					}catch (Exception e){
						Log.i("telnotor_debug","discount Exception "+e);
					}
				}

				// The text "false" turns the link off. Any other value is used as the URL as
				// given.
				if (category.has("doubleElevenLink") && !category.getString("doubleElevenLink").equals("false")) {
					final String event_url = category.getString("doubleElevenLink");
					relativeLayout5_event.setVisibility(View.VISIBLE);
					order_wonprice_event3.setVisibility(View.VISIBLE);
					order_wonprice_event3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
							i.putExtra("url", event_url);
							startActivity(i);
						}
					});
				}

				// The main layout becomes visible here. A malformed top_banner after this point is
				// not caught locally. It reaches the inner JSONException handler and opens
				// RepairActivity over the visible page.
				initFunctionTab();
				relativeLayout.setVisibility(View.VISIBLE);

				if (category.has("top_banner")){
					JSONObject top_banner = new JSONObject(category.getString("top_banner"));
					Log.i("telnotor_debug","top_banner");
					if (top_banner.has("img")){
						linearLayout0.setVisibility(View.VISIBLE);
						try {
							// An image load error is only logged. The banner row stays visible.
							Glide.with(this).load(top_banner.getString("img")).error(R.drawable.icon_oops).fitCenter().into(top_image);
						}catch (Exception e){
							Log.i("telnotor_debug","top_banner Exception "+e);
						}
					}

					if (top_banner.has("event_page")){
						final String event_page = top_banner.getString("event_page");
						if (event_page.length()>0) {
							linearLayout0.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
									i.putExtra("url", event_page);
									startActivity(i);
								}
							});
						}
					}
				}

				try{
					if (category.has("sub_banner")){
						JSONObject sub_banner = new JSONObject(category.getString("sub_banner"));

						if (sub_banner.has("img")){
							linearLayout1.setVisibility(View.VISIBLE);
							Glide.with(this).load(sub_banner.getString("img")).error(R.drawable.icon_oops).fitCenter().into(sub_image);
						}

						if (sub_banner.has("event_url")){
							final String event_url = sub_banner.getString("event_url");
							if (event_url.length()>0) {
								linearLayout1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url", event_url);
										startActivity(i);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					Log.i("telnotor_debug","sub_banner Exception "+e);
				}

				if (category.has("paymentList")){

					try {
						JSONObject paymentList = new JSONObject(category.getString("paymentList"));

						// The payment hint row shows as soon as paymentList parses, even if no
						// payment method is enabled. An error in one method skips the methods
						// after it.
						relativeLayout6_hint.setVisibility(View.VISIBLE);

						if (paymentList.has("account")) {
							JSONObject account = new JSONObject(paymentList.getString("account"));
							if (account.getString("use").equals("true")) {
								pay_account.setText(account.getString("text"));
								pay_account.setPaintFlags(pay_account.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
								pay_account.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										if (checkLogin()) {
											Intent i = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
											startActivity(i);
										}
									}
								});
							}
						}

						if (paymentList.has("zero_card")) {
							JSONObject zero_card = new JSONObject(paymentList.getString("zero_card"));
							if (zero_card.getString("use").equals("true")) {
								pay_zero_card.setText(zero_card.getString("text"));
								pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

								// Only links containing "http:" are used as given. Any other link,
								// including one starting with "https:", is prefixed with the
								// domain, so "/pay/zero" becomes domain + "/pay/zero".
								if (zero_card.getString("link").contains("http:")) {
									zingala_url = zero_card.getString("link");
								}else {
									zingala_url = BaseConfig.getDomain() + zero_card.getString("link");
								}

								final String tag_url = zingala_url;

								pay_zero_card.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url", tag_url);
										startActivity(i);
									}
								});
							}else{
								// Installment info is hidden only when zero_card is present and
								// its "use" is not "true".
								installment_ly.setVisibility(View.GONE);
							}
						}

						if (paymentList.has("ecTransport")){
							JSONObject ecTransport = new JSONObject(paymentList.getString("ecTransport"));
							if (ecTransport.getString("use").equals("true")) {
								pay_ecTransport.setText(ecTransport.getString("text"));
								pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
								pay_ecTransport.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										if (checkLogin()) {
											Intent i = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
											startActivity(i);
										}
									}
								});
							}
						}

						if (paymentList.has("aftee")) {
							JSONObject aftee = new JSONObject(paymentList.getString("aftee"));
							if (aftee.getString("use").equals("true")) {
								pay_aftee.setText(aftee.getString("text"));
								pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

								String aftee_url = "";
								// Same link rule as zero_card: only links containing "http:" are
								// used as given.
								if (aftee.getString("link").contains("http:")) {
									aftee_url = aftee.getString("link");
								}else {
									aftee_url = BaseConfig.getDomain() + aftee.getString("link");
								}

								final String tag_url = aftee_url;
								pay_aftee.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url", tag_url);
										startActivity(i);
									}
								});
							}
						}

					}catch (Exception e){
						e.printStackTrace();
					}
				}

				btn_transport_hint.setVisibility(View.VISIBLE);
				setJpshoppingCookieHistory();

				// token_rakuten is stored before getRakutenItemSpec is called.
				if (item.has("token")) {
					Log.i("telnotor_debug","token_rakuten received");
					token_rakuten = item.getString("token");
					getRakutenItemSpec();
				}

				if (category.has("banned_item")) {
					try {
						JSONObject banned_itemJson = new JSONObject(category.getString("banned_item"));

						// Only the exact text "false" blocks the item. banned_item then holds
						// "false". Any other value gives "". If the key is absent, banned_item
						// keeps its previous value. A parse error here leaves the buttons
						// unchanged.
						if (banned_itemJson.getString("use").equals("false")) {
							layout_compare.setVisibility(View.GONE);
							layout_track.setVisibility(View.GONE);
							layout_shopping_cart.setVisibility(View.GONE);
							layout_add_cart.setVisibility(View.GONE);
							layout_block.setVisibility(View.VISIBLE);
							banned_item = banned_itemJson.getString("use");
							layout_block_tv.setText(banned_itemJson.getString("error_message"));
						}else{
							layout_compare.setVisibility(View.VISIBLE);
							layout_track.setVisibility(View.VISIBLE);
							layout_shopping_cart.setVisibility(View.VISIBLE);
							layout_add_cart.setVisibility(View.VISIBLE);
							layout_block.setVisibility(View.GONE);
							banned_item = "";
						}
					}catch (Exception e){

					}

				}

			} catch (JSONException e) {
				Log.i("telnotor_debug","JSONException3 :  "+ e);
				// The progress dialog is dismissed before RepairActivity is opened. This activity
				// is not finished.
				progressDialog.dismiss();
				Intent i = new Intent(JpItemPageActivity.this,RepairActivity.class);
				startActivity(i);
			}

		} catch (JSONException e) {
			// Reached when the whole response is not a JSON object.
			Log.i("telnotor_debug","JSONException3 :  "+ e);
			progressDialog.dismiss();
			Intent i = new Intent(JpItemPageActivity.this,RepairActivity.class);
			startActivity(i);
		}

	}

}
