package tw.com.telnotor.jpshopping;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

/**
 * Return-request screen for one order. The item lists are parallel and indexed by adapter
 * position, so every list must keep the same length and order.
 */
public class JpOrderReturnActivity extends AppCompatActivity {
	private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
	private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
	private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";

	private String id, order_encode_id;
    private List<String> items_url_List, items_title_List, items_img_List, items_buy_id_List, items_spec_List, items_comment_List;
    private List<String> items_categoryidpath_List, items_categorypath_List, items_unit_price_List, items_quantity_List;

	private LinearLayoutManager mLayoutManager, mLayoutManager_history, mLayoutManager_transport;
	private RecyclerView recyclerView, recyclerView_history, recyclerView_transport;
	private RecyclerView.Adapter recyclerAdapter, recyclerAdapter_history, recyclerAdapter_transport;
	private String edit_spec, edit_comment, jp_info_seller="";

	/**
	 * Asks the server whether a notice must be shown before this screen closes. Every branch that
	 * closes the screen first sets JpItemFunctionActivity.reload_return so the calling screen
	 * reloads. A parsed reply whose code is not "200" leaves the screen open.
	 */
	private void getEzwayCheckDataInfo()
	{
		StringRequest postRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response) {
					Log.i("telnotor_debug", "response ezway :  " + response);
					BaseConfig.checkNeedLoginNewJson(JpOrderReturnActivity.this, response);
					try {
						JSONObject json = new JSONObject(response);
						JSONObject local = new JSONObject(json.getString("data"));
						if (local.getString("code").equals("200")) {
							JSONObject local_url = new JSONObject(local.getString("details"));
							String alert = local_url.getString("alert");
							if (alert.equals("true")) {
								try {
									Dialog dialog = new Dialog(JpOrderReturnActivity.this);
									dialog.setContentView(R.layout.ezway_dialog);
									// A ColorDrawable of 0 is fully transparent, so only the
									// layout's own background shows around the dialog.
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
									dialog.show();
									// Not cancelable, so the user can only leave through one of
									// the two buttons below, and both of them close this screen.
									dialog.setCancelable(false);

									RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
									sure_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(JpOrderReturnActivity.this, AccountPersonalActivity.class);
											startActivity(intent);
											dialog.dismiss();

											JpItemFunctionActivity.reload_return = true;
											JpOrderReturnActivity.this.finish();
										}
									});

									RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
									cancel_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
											intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=282");
											startActivity(intent);
											dialog.dismiss();

											JpItemFunctionActivity.reload_return = true;
											JpOrderReturnActivity.this.finish();
										}
									});
								} catch (Exception e) {
									Log.i("telnotor_debug", "ezway_dialog Exception :  " + e);
									JpItemFunctionActivity.reload_return = true;
									JpOrderReturnActivity.this.finish();
								}
							} else {
								JpItemFunctionActivity.reload_return = true;
								JpOrderReturnActivity.this.finish();
							}
						}
					} catch (Exception e) {
						Log.i("telnotor_debug", "JSONException :  " + e);
						JpItemFunctionActivity.reload_return = true;
						JpOrderReturnActivity.this.finish();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					JpItemFunctionActivity.reload_return = true;
					JpOrderReturnActivity.this.finish();
					Log.i("telnotor_debug", "VolleyError :  " + error);
					Toast.makeText(JpOrderReturnActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
			}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("action", "check_ezway");
				// String concatenation turns a null id into the text "null" rather than throwing.
				params.put("id", "" + id);
				params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());
                }
				return params;
			}
		};

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// 30 s timeout with one retry. A backoff multiplier of 1 doubles the timeout for the
		// retry, so the attempts wait 30 s and then 60 s.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}

	/**
	 * Runs an order-item operation ("update", "del" or "m2wlist") on buy_id. adapter_position must
	 * be a valid index into the item lists. For "update", edit_spec and edit_comment must be set
	 * before the call, because they are read both when the request is built and when the reply
	 * arrives.
	 */
	private void setFunctionInfo(String save, String buy_id, int adapter_position)
	{
		final TelnotorDialog dialog = new TelnotorDialog(JpOrderReturnActivity.this);
		dialog.show();

		StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response) {
					Log.i("telnotor_debug", "response :  " + response);
					BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);

					try {
						JSONObject json = new JSONObject(response);
						String error_code = json.getString("error_code");

						if (error_code.equals("0"))
						{
							if (save.equals("update")) { // 編輯成功
								Toast.makeText(JpOrderReturnActivity.this, getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
								// Patches the local row in place instead of reloading, so the list
								// must still match the server's item order.
								items_spec_List.set(adapter_position, edit_spec);
								items_comment_List.set(adapter_position, edit_comment);
								recyclerAdapter.notifyItemChanged(adapter_position);
							}
							else
							if (save.equals("del")) { // 刪除成功
								Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_return_del_done), Toast.LENGTH_LONG).show();
								// After a delete the screen restarts itself for the same order,
								// which reloads the list and discards all stale positions.
								Intent intent = new Intent(JpOrderReturnActivity.this, JpOrderReturnActivity.class);
								intent.putExtra("order_encode_id", order_encode_id);
								intent.putExtra("isCancel", "0");
								startActivity(intent);
								JpOrderReturnActivity.this.finish();
							}
							else
							if (save.equals("m2wlist")) { // 移動到 Wishlist
								Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_return_move_done), Toast.LENGTH_LONG).show();

								// Moving the last remaining item would leave the order empty. The
								// user is offered cancelling the whole order instead, and the item
								// is not deleted here.
								if (items_img_List.size() == 1) {
									final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
									dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
									TextView tracklist_alert1 = (TextView) dialog.findViewById(R.id.tracklist_alert1);
									RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
									TextView tracklist_alert2 = (TextView) dialog.findViewById(R.id.tracklist_alert2);
									RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
									TextView tracklist_alert3 = (TextView) dialog.findViewById(R.id.tracklist_alert3);

									back_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});

									tracklist_alert1.setText(getString(R.string.jp_return_delete2));
									tracklist_alert2.setText(getString(R.string.bid_wonlist_no));
									tracklist_alert3.setText(getString(R.string.sure));

									cancel_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											setCancelOrderInfo();
										}
									});
									dialog.show();
								} else {
									// Moving an item is two server calls: this success triggers a
									// "del" of the same buy_id, whose success then reloads the
									// screen.
									setFunctionInfo("del", items_buy_id_List.get(adapter_position), adapter_position);
								}
							}
						} else if (error_code.equals("207") && save.equals("m2wlist")) {
							Toast.makeText(JpOrderReturnActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();

							if (items_img_List.size() == 1) {
								final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
								dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
								TextView tracklist_alert1 = (TextView) dialog.findViewById(R.id.tracklist_alert1);
								RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
								TextView tracklist_alert2 = (TextView) dialog.findViewById(R.id.tracklist_alert2);
								RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
								TextView tracklist_alert3 = (TextView) dialog.findViewById(R.id.tracklist_alert3);

								back_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

								tracklist_alert1.setText(getString(R.string.jp_return_delete));
								tracklist_alert2.setText(getString(R.string.bid_wonlist_no));
								tracklist_alert3.setText(getString(R.string.sure));

								cancel_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										setCancelOrderInfo();
									}
								});
								dialog.show();
							}
						} else {
							Toast.makeText(JpOrderReturnActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();
						}
					}
					catch (JSONException e)
					{
						Log.i("telnotor_debug", "JSONException :  " + e);
					}
					// This is the loading TelnotorDialog. The Dialog variables declared inside the
					// branches above go out of scope before this line.
					dialog.dismiss();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("telnotor_debug", "VolleyError :  " + error);
					dialog.dismiss();
				}
			}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("action", "buy_operate");
				params.put("id", id);
				params.put("order_encode_id", order_encode_id);
				// The key is spelled "tokon" here and in the other order and Q&A requests, unlike
				// "token" in the ezway check. Keep each spelling as it stands.
				params.put("tokon", BaseConfig.getDate());
				params.put("buy_id", buy_id);
				params.put("save", save);
				if (save.equals("update")) { // 編輯
					params.put("spec", edit_spec);
					params.put("comment", edit_comment);
				}
                if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + ORDER_URL);
					Log.i("telnotor_debug", "params:" + params);
                }
				return params;
			}
		};

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}

	/**
	 * Sends a Q&A-endpoint action for one item. Only a "cart_add" reply is parsed. For any other
	 * action the reply is only passed to the login check and the loader is closed.
	 */
	private void setCartFunctionInfo(String function, String buy_id, int adapter_position)
	{
		final TelnotorDialog dialog = new TelnotorDialog(JpOrderReturnActivity.this);
		dialog.show();

		StringRequest postRequest = new StringRequest(Request.Method.POST, QNA_URL,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response) {
					Log.i("telnotor_debug", "response JpWatchlist :  " + response);
					BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);

					if (function.equals("cart_add")) {
						try {
							// add to Cart
							JSONObject json = new JSONObject(response);
							if (json.getString("error_code").equals("0")) {
								final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
								dialog.setContentView(R.layout.need_login_dialog);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
								TextView login_alert = (TextView) dialog.findViewById(R.id.login_alert);
								TextView bid_alert5 = (TextView) dialog.findViewById(R.id.bid_alert5);

								login_alert.setText(getString(R.string.jp_shopping_add_cart));
								bid_alert5.setText(getString(R.string.sure));
								dialog.show();

								RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
								know_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});
							} else if (!json.getString("error_code").equals("300")) {
								final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
								dialog.setContentView(R.layout.need_login_dialog);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
								TextView login_alert = (TextView) dialog.findViewById(R.id.login_alert);
								TextView bid_alert5 = (TextView) dialog.findViewById(R.id.bid_alert5);

								login_alert.setText(json.getString("error_msg"));
								bid_alert5.setText(getString(R.string.sure));
								dialog.show();

								RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
								know_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});
							}
						} catch (JSONException e) {
							Log.i("telnotor_debug", "JSONException :  " + e);
						}
					}
					dialog.dismiss();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("telnotor_debug", "VolleyError :  " + error);
					dialog.dismiss();
				}
			}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("action", function);
				params.put("id", id);
				// The cart entry is built from the row's stored values, so adapter_position must
				// index every list. The seller is the same for all rows.
				if (function.equals("cart_add")) { // add to Cart
					params.put("url", items_url_List.get(adapter_position));
					params.put("title", items_title_List.get(adapter_position));
					params.put("img", items_img_List.get(adapter_position));
					params.put("unit_price", items_unit_price_List.get(adapter_position));
					params.put("quantity", items_quantity_List.get(adapter_position));
					params.put("spec", items_spec_List.get(adapter_position));
					params.put("seller", jp_info_seller);
					params.put("categoryidpath", items_categoryidpath_List.get(adapter_position));
					params.put("categorypath", items_categorypath_List.get(adapter_position));
				}
				params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(QNA_URL, params.toString());
                }
				return params;
			}
		};

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}

	/**
	 * Cancels the whole order. Only a success reply closes the screen and flags the caller to
	 * reload. A failure keeps the screen open and shows the server message.
	 */
	private void setCancelOrderInfo()
	{
		final TelnotorDialog dialog = new TelnotorDialog(JpOrderReturnActivity.this);
		dialog.show();

		StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response) {
					Log.i("telnotor_debug", "response :  " + response);
					BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);
					try {
						JSONObject json = new JSONObject(response);
						if (json.getString("error_code").equals("0")) {
							Toast.makeText(JpOrderReturnActivity.this, "訂單 " + order_encode_id + " 已取消", Toast.LENGTH_LONG).show();
							JpItemFunctionActivity.reload_return = true;
							JpOrderReturnActivity.this.finish();
						} else {
							Toast.makeText(JpOrderReturnActivity.this, "" + json.getString("error_msg"), Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e)
					{
						Log.i("telnotor_debug", "Exception :  " + e);
					}
					dialog.dismiss();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("telnotor_debug", "VolleyError :  " + error);
					dialog.dismiss();
				}
			}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("action", "order_cancel");
				params.put("id", id);
				params.put("tokon", BaseConfig.getDate());
				params.put("order_encode_id", "" + order_encode_id);
                if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(ORDER_URL, params.toString());
                }
				return params;
			}
		};

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}

	/**
	 * Each list view gets its own layout manager, because a RecyclerView cannot share one with
	 * another.
	 */
	private void setRecyclerView() {
		mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerAdapter = new RecyclerViewAdapter();
		recyclerView.setAdapter(recyclerAdapter);
	}
	private void setHistoryRecyclerView() {
		mLayoutManager_history = new LinearLayoutManager(this);
		recyclerView_history.setLayoutManager(mLayoutManager_history);
		recyclerAdapter_history = new RecyclerViewAdapter_History();
		recyclerView_history.setAdapter(recyclerAdapter_history);
	}
	private void setTransportRecyclerView() {
		mLayoutManager_transport = new LinearLayoutManager(this);
		recyclerView_transport.setLayoutManager(mLayoutManager_transport);
		recyclerAdapter_transport = new RecyclerViewAdapter_Transport();
		recyclerView_transport.setAdapter(recyclerAdapter_transport);
	}

	/**
	 * Builds a 300 ms linear rotation from the given start angle to the given end angle, in
	 * degrees. The caller starts the animator.
	 */
	private ObjectAnimator createRotateAnimator(View target, float from, float to)
	{
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
		animator.setDuration(300);
		animator.setInterpolator(new LinearInterpolator());
		return animator;
	}
	
}
