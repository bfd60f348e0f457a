package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.android.R;

public class JpItemPageActivity extends FragmentActivity
{
	private String id;
	private List<String> rakuten_Title_List;
	private List<String> rakuten_Content_List;
	private List<String> choose_List;
	private List<String> choose_List2;
	private List<String> choose_List2_key;
	private List<String> vairant_values;
	private List<String> variant_id;
	private List<String> variant_quantity;
	private List<String> variant_isSoldOut;
	private List<String> variant_price;
	private List<String> customization_key;
	private List<String> customization_inputType;
	private List<String> customization_required;
	private List<String> customization_selections;
	private RelativeLayout relativeLayout7_hint;
	private LinearLayout relativeLayout_key;
	private TextView hint;
	private EditText num;
	/**
	 * Stock state kept as text. Every branch below leaves it as "0" (unavailable, quantity 0) or
	 * "9999" (available, quantity 1), whatever quantity the response carried.
	 */
	private String total_num;
	private String variantId = "";
	private TextView price , tw_price;
	private String exchangeRateJpy = "";
	private String str_unit_price;
	
    final DecimalFormat mDecimalFormat;
	
	/**
	 * Reads the item-spec response, fills the selector, variant and customization lists by index,
	 * and adds one picker row per selector and per customization option to relativeLayout_key. A
	 * JSONException before the variant matching ends the method, and any rows already added stay
	 * on screen.
	 */
	private void parseRakutenItemSpecJsonNew(String rakuten_item_spec_new_json)
	{
		try
		{
			JSONObject obj = new JSONObject(rakuten_item_spec_new_json);
			String code = obj.getString("code");
			// Both branches first reset to "available, quantity 1, no hint". A non-200 code stops
			// here, so no selector or customization rows are built.
			if(!code.equals("200"))
			{
				total_num = "9999";
				num.setText("1");
				relativeLayout7_hint.setVisibility(View.GONE);
				return;
			}
			else
			{
				total_num = "9999";
				num.setText("1");
				relativeLayout7_hint.setVisibility(View.GONE);
			}
			
			// "details" and "data" are parsed from their string form one level at a time, so each
			// must hold a JSON object.
			String detail = obj.getString("details");
			obj = new JSONObject(detail);
			String data = obj.getString("data");
			obj = new JSONObject(data);
			
			// rakuten_Title_List and rakuten_Content_List stay parallel. Index i is selector i,
			// and its raw "values" array is parsed later when its row is built.
			JSONArray array = new JSONArray(obj.getString("variantSelectors"));
			for(int i = 0 ; i < array.length() ; i++)
			{
				rakuten_Title_List.add(array.getJSONObject(i).getString("label"));
				rakuten_Content_List.add(array.getJSONObject(i).getString("values"));
			}
			
			// The five variant lists are parallel by variant position. Each variant's
			// "selectorValues" must list one value per selector, in selector order.
			JSONArray array2 = new JSONArray(obj.getString("variants"));
			if(array2.length() > 0)
			{
				for(int j = 0 ; j < array2.length() ; j++)
				{
					vairant_values.add(array2.getJSONObject(j).getString("selectorValues"));
					variant_id.add(array2.getJSONObject(j).getString("variantId"));
					variant_quantity.add(array2.getJSONObject(j).getString("quantity"));
					variant_isSoldOut.add(array2.getJSONObject(j).getString("isSoldOut"));
					variant_price.add(array2.getJSONObject(j).getString("price"));
				}
			}
			
			for (int i = 0; i < rakuten_Title_List.size() ; i++)
			{
				RelativeLayout relativeLayout = new RelativeLayout(this);
				final TextView tv1 = new TextView(this);
				// 150dp converted to pixels. For example, density 2.0 gives a width of 300px. The
				// margins below are raw pixels.
				RelativeLayout.LayoutParams layout_key = new RelativeLayout.LayoutParams((int)(getResources().getDisplayMetrics().density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		        layout_key.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        layout_key.setMargins(0, 20, 0, 20);
		        tv1.setLayoutParams(layout_key);
				tv1.setText(rakuten_Title_List.get(i));
				relativeLayout.addView(tv1);
				
				List<String> items = new ArrayList<String>();
	            List<String> temp_isSoldOut = new ArrayList<String>();
			    try
				{
					JSONArray content = new JSONArray(rakuten_Content_List.get(i));
					for(int k = 0 ; k < content.length() ; k++)
					{
						items.add(content.getJSONObject(k).getString("label"));
						temp_isSoldOut.add(content.getJSONObject(k).getString("isSoldOut"));
					}
				}
				catch (JSONException e2){Log.i("telnotor_debug", " JSONException " +e2);}
				// Each selector needs at least one value, because item[0] becomes the default
				// label and the first entry of choose_List for this row.
				final String[] item = items.toArray(new String[items.size()]);
				
				final TextView tv2 = new TextView(this);
				RelativeLayout.LayoutParams layout_contecnt = new RelativeLayout.LayoutParams((int)(getResources().getDisplayMetrics().density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout_contecnt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout_contecnt.setMargins(0, 20, 0, 20);
		        tv2.setLayoutParams(layout_contecnt);
				tv2.setText(item[0]);
				tv2.setGravity(Gravity.RIGHT);
				choose_List.add(item[0]);
				
				// Only the first value's sold-out flag sets the initial state. Each row overwrites
				// the previous one, so the last selector's flag wins until the variant match
				// below.
				if(temp_isSoldOut.get(0).equals("true"))
				{
					relativeLayout7_hint.setVisibility(View.VISIBLE);
					hint.setText("缺貨或已售完");
					total_num = "0";
					num.setText("0");
				}
				else
				{
					total_num ="9999";
					num.setText("1");
					relativeLayout7_hint.setVisibility(View.GONE);
				}
				tv2.setTextColor(this.getResources().getColor(R.color.black));
				tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_darkgray_s, 0);
				relativeLayout.addView(tv2);
				
				// The listener is created once per row, so the row index is captured here.
				// Selecting a value updates only this row's slot in choose_List.
				final int rowIndex = i;
				final List<String> selectList = new ArrayList<String>(items);
		        final Dialog d = new Dialog(this);
		        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        d.setContentView(R.layout.number_picker_dialog);
		        //將彈出視窗的背景顏色變成背景透明
		        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));          
		        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
		        np.setMinValue(0);
		        // Picker indexes 0..n-1 map directly to item, selectList and temp_isSoldOut.
		        np.setMaxValue(item.length-1);
		        np.setWrapSelectorWheel(false);
		        np.setDisplayedValues(item);

				RelativeLayout cancel_layout = (RelativeLayout) d.findViewById(R.id.cancel_layout);
		        cancel_layout.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {	
						d.dismiss();
					}});
				
		        final RelativeLayout sure_layout = (RelativeLayout) d.findViewById(R.id.sure_layout);
				sure_layout.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						// A sold-out value is still shown and recorded, but the variant match is
						// skipped. variantId and the prices keep their previous values.
						if(temp_isSoldOut.get(np.getValue()).equals("true"))
						{
							tv2.setText(selectList.get(np.getValue()));
							choose_List.set(rowIndex, selectList.get(np.getValue()));
							
							relativeLayout7_hint.setVisibility(View.VISIBLE);
							hint.setText("缺貨或已售完");
							total_num = "0";
							num.setText("0");
						}
						else
						{
							tv2.setText(selectList.get(np.getValue()));
							choose_List.set(rowIndex, selectList.get(np.getValue()));
							// Blank out every variant whose selector values differ from the current choices
							List<String> compare_vairant_values = new ArrayList<String>(vairant_values);
							String check_itemSold = "false";
						    for (int q = 0 ; q < choose_List.size() ; q++)
						    {
						    	String temp = choose_List.get(q);
								for (int w = 0 ; w < vairant_values.size() ; w++)
								{
									try
									{
										JSONArray content = new JSONArray(vairant_values.get(w));
										if(!content.get(q).equals(temp))
										{
											compare_vairant_values.set(w, "");
										}
									}
									catch (JSONException e) {Log.i("telnotor_debug", "e : " + e);e.printStackTrace();}
								}
							}
						    
						    Boolean bool = false;
						    // The loop does not stop at the first survivor, so when several
						    // variants survive, the last one sets the quantity, id, prices and
						    // sold-out flag.
						    for(int e = 0 ; e < compare_vairant_values.size() ;e++)
							{
								if(compare_vairant_values.get(e).length() > 0)
								{
									bool = true;
									total_num = variant_quantity.get(e);
									variantId = variant_id.get(e);
									check_itemSold = variant_isSoldOut.get(e);
									price.setText(" " + mDecimalFormat.format(Double.parseDouble(variant_price.get(e))));
					        		// Taiwan price = JPY price × exchangeRateJpy, rounded down.
					        		// For example, 1500 × 0.22 = 330.0, which shows as 330.
					        		// exchangeRateJpy must parse as a number.
					        		Double tw = (Double.parseDouble(variant_price.get(e))*Double.parseDouble(exchangeRateJpy));
									tw_price.setText(" " + mDecimalFormat.format(Math.floor(tw)));
									str_unit_price = variant_price.get(e);
								}
							}
							if(check_itemSold.equals("true"))
							{
								relativeLayout7_hint.setVisibility(View.VISIBLE);
								hint.setText("缺貨或已售完");
								total_num = "0";
								num.setText("0");
							}
							else
							{
								relativeLayout7_hint.setVisibility(View.GONE);
								total_num = "9999";
								num.setText("1");
							}
							// When no variant matches, this message takes precedence over the
							// availability set just above.
							if(!bool)
							{
								Toast.makeText(JpItemPageActivity.this, "沒有此規格商品，請選擇其他規格", Toast.LENGTH_LONG).show();
								relativeLayout7_hint.setVisibility(View.VISIBLE);
								hint.setText("沒有此規格商品，請選擇其他規格");
								total_num = "0";
								num.setText("0");
							}
							
							Log.i("telnotor_debug", "variantId:" + variantId);
						}
						
						d.dismiss();
					}});
		        tv2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						d.show();
					}});
		        
		        relativeLayout_key.addView(relativeLayout);
			}
			
			try
			{
				// Runs the same match for the default choices (the first value of each row). Here
				// availability depends on the matched variant's quantity being "0", not on its
				// isSoldOut flag.
				if(array2.length() > 0)
				{
					// Blank out every variant whose selector values differ from the default choices
					List<String> compare_vairant_values = new ArrayList<String>(vairant_values);
					for (int p = 0 ; p < choose_List.size() ; p++)
					{
						String temp = choose_List.get(p);
						for (int q = 0 ; q < vairant_values.size() ; q++)
						{
							try
							{
								JSONArray content = new JSONArray(vairant_values.get(q));
								if(!content.get(p).equals(temp))
									compare_vairant_values.set(q, "");
							}
							catch (JSONException e){Log.i("telnotor_debug", "e : " +e);e.printStackTrace();}
						}
					}
					
					Boolean bool = false;
					for(int i = 0 ; i < compare_vairant_values.size() ;i++)
					{
						if(compare_vairant_values.get(i).length() > 0)
						{
							bool = true;
							total_num = variant_quantity.get(i);
							variantId = variant_id.get(i);
							price.setText(" " + mDecimalFormat.format(Double.parseDouble(variant_price.get(i))));
			        		Double tw = (Double.parseDouble(variant_price.get(i))*Double.parseDouble(exchangeRateJpy));
							tw_price.setText(" " + mDecimalFormat.format(Math.floor(tw)));
							str_unit_price = variant_price.get(i);
							
						}
					}
					// If nothing matched, total_num still holds the value left by the last
					// selector row.
					if(total_num.equals("0"))
					{
						relativeLayout7_hint.setVisibility(View.VISIBLE);
						hint.setText("缺貨或已售完");
						total_num = "0";
						num.setText("0");
					}
					else
					{
						relativeLayout7_hint.setVisibility(View.GONE);
						total_num = "9999";
						num.setText("1");
					}
					if(!bool)
					{
						Toast.makeText(JpItemPageActivity.this, "沒有此規格商品，請選擇其他規格", Toast.LENGTH_LONG).show();
						relativeLayout7_hint.setVisibility(View.VISIBLE);
						hint.setText("沒有此規格商品，請選擇其他規格");
						total_num = "0";
						num.setText("0");
					}
				}
				else
				{
					// Items without variants use totalInventory. A count of zero counts as sold
					// out only if isSoldOut is also "true". An empty variantId marks this case.
					total_num = obj.getString("totalInventory");
					variantId = "";
					if(!total_num.equals("0")){
						relativeLayout7_hint.setVisibility(View.GONE);
						total_num = "9999";
						num.setText("1");
					}
					else
					{
						if(obj.getString("isSoldOut").equals("true"))
						{
							relativeLayout7_hint.setVisibility(View.VISIBLE);
							hint.setText("缺貨或已售完");
							total_num = "0";
							num.setText("0");
						}
						else
						{
							total_num = "9999";
							num.setText("1");
							relativeLayout7_hint.setVisibility(View.GONE);
						}
					}
				}
				
				Log.i("telnotor_debug", "variantId:" + variantId);
				// A missing "customizationOptions" throws here. It is caught below, so no
				// customization rows are built, but the stock state above is kept.
				JSONArray array3 = new JSONArray(obj.getString("customizationOptions"));
				if(array3.length() > 0)
				{
					for(int j = 0 ; j < array3.length() ; j++)
					{
						// The four customization lists are parallel by option index. Options
						// without "selections" get "" so the indexes stay aligned.
						customization_key.add(array3.getJSONObject(j).getString("label"));
						customization_inputType.add(array3.getJSONObject(j).getString("inputType"));
						customization_required.add(array3.getJSONObject(j).getString("required"));
						if(array3.getJSONObject(j).has("selections"))
							customization_selections.add(array3.getJSONObject(j).getString("selections"));
						else
							customization_selections.add("");
					}
					
					for (int i = 0; i < customization_inputType.size() ; i++)
					{
						//單選 -> SINGLE_SELECTION
						//文字 -> FREE_TEXT
						//多選 -> MULTIPLE_SELECTION
						if(customization_inputType.get(i).equals("SINGLE_SELECTION") || customization_inputType.get(i).equals("MULTIPLE_SELECTION"))
						{
							RelativeLayout relativeLayout = new RelativeLayout(this);
							final TextView tv_key = new TextView(this);
							RelativeLayout.LayoutParams layout_key = new RelativeLayout.LayoutParams((int)(getResources().getDisplayMetrics().density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
					        layout_key.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					        layout_key.setMargins(0, 20, 0, 20);
					        tv_key.setLayoutParams(layout_key);
					        tv_key.setText(customization_key.get(i));
					        choose_List2_key.add(customization_key.get(i));
					        relativeLayout.addView(tv_key);
							if(customization_required.get(i).equals("true"))
							{
								TextView tv_required = new TextView(this);
								RelativeLayout.LayoutParams layout_required = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						        layout_required.addRule(RelativeLayout.CENTER_HORIZONTAL);
								layout_required.setMargins(0, 20, 0, 20);
						        tv_required.setText("必填");
						        tv_required.setTextColor(this.getResources().getColor(R.color.red));
						        tv_required.setLayoutParams(layout_required);
						        relativeLayout.addView(tv_required);
							}
							
					        List<String> items = new ArrayList<String>();
					        final List<String> temp_selections = new ArrayList<String>();
						    try
							{
								// A selection option needs at least one selection, because item[0]
								// and temp_selections.get(0) supply its default.
								JSONArray content = new JSONArray(customization_selections.get(i));
								for(int k = 0 ; k < content.length() ; k++)
								{
									items.add(content.getJSONObject(k).getString("displayValue"));
									temp_selections.add(content.getJSONObject(k).getString("value"));
								}
							}
							catch (JSONException e){Log.i("telnotor_debug", " JSONException " +e);}
							final String[] item = items.toArray(new String[items.size()]);
					        
							final TextView tv_selections = new TextView(this);
							RelativeLayout.LayoutParams layout_selections = new RelativeLayout.LayoutParams((int)(getResources().getDisplayMetrics().density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
							layout_selections.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							layout_selections.setMargins(0, 20, 0, 20);
					        tv_selections.setLayoutParams(layout_selections);
					        tv_selections.setText(item[0]);
					        tv_selections.setGravity(Gravity.RIGHT);
					        // The row shows displayValue but stores "value". Multiple selection
					        // still allows one pick through the same single picker.
					        choose_List2.add(temp_selections.get(0));
					        tv_selections.setTextColor(this.getResources().getColor(R.color.black));
					        tv_selections.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_darkgray_s, 0);
					        relativeLayout.addView(tv_selections);
					        
					        final Dialog d = new Dialog(this);
					        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
					        d.setContentView(R.layout.number_picker_dialog);
					        //將彈出視窗的背景顏色變成背景透明
					        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));          
					        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
					        np.setMinValue(0);
					        np.setMaxValue(item.length-1);
					        np.setWrapSelectorWheel(false);
					        np.setDisplayedValues(item);

							RelativeLayout cancel_layout = (RelativeLayout) d.findViewById(R.id.cancel_layout);
					        cancel_layout.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View view) {	
									d.dismiss();
								}});
							
					        RelativeLayout sure_layout = (RelativeLayout) d.findViewById(R.id.sure_layout);
					        // Captured so the confirm listener writes this option's slot in
					        // choose_List2.
					        final int position = i;
							sure_layout.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View view) {
									tv_selections.setText(item[np.getValue()]);
									choose_List2.set(position, temp_selections.get(np.getValue()));
									d.dismiss();
								}});
							tv_selections.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									d.show();
								}});
							
							relativeLayout_key.addView(relativeLayout);
						}
						if(customization_inputType.get(i).equals("FREE_TEXT"))
						{
							LinearLayout linearLayout_top = new LinearLayout(this);
							final TextView tv_key = new TextView(this);
							LinearLayout.LayoutParams layout_key = new LinearLayout.LayoutParams(
					                LinearLayout.LayoutParams.WRAP_CONTENT,
					                LinearLayout.LayoutParams.WRAP_CONTENT);
					        linearLayout_top.setBackgroundResource(R.color.q_gray37);
					        layout_key.setMargins(0, 20, 10, 5);
					        tv_key.setLayoutParams(layout_key);
					        tv_key.setText(customization_key.get(i));
					        choose_List2_key.add(customization_key.get(i));
					        linearLayout_top.addView(tv_key);
					        
					        if(customization_required.get(i).equals("true"))
					        {
					        	String message = tv_key.getText().toString()+" 必填";
								SpannableString spanString = new SpannableString (message);
								// ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
								ForegroundColorSpan span = new ForegroundColorSpan (Color.parseColor("#F15353"));
								// Colors only the appended " 必填" suffix. For example, with key
								// "Name" (4 chars), the span covers chars 4..7.
								spanString.setSpan (span, tv_key.length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								
								tv_key.setText(spanString);
					        }
					        relativeLayout_key.addView(linearLayout_top);
					        
					        RelativeLayout relativeLayout = new RelativeLayout(this);
					        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					        		RelativeLayout.LayoutParams.FILL_PARENT,
					                RelativeLayout.LayoutParams.WRAP_CONTENT);
					        relativeLayout.setBackgroundResource(R.color.q_gray37);
					        layoutParams.setMargins(15, 5, 15, 20);
					        
					        final int position = i;
					        final EditText et = new EditText(this);
					        et.setLayoutParams(layoutParams);
					        et.setPadding(15, 0, 15, 0);
					        et.setBackgroundResource(R.drawable.layout_bg);
					        // Caps input at 20 characters, matching the hint text.
					        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
					        et.setHint("限制字數20字以內");
					        et.setMaxLines(1);
							// Reserves this option's slot before any typing, so an untouched field
							// reads as "".
							choose_List2.add("");
							et.addTextChangedListener(new TextWatcher() {
								
								@Override 
								public void onTextChanged(CharSequence s, int start, int before, int count) {}
								@Override 
								public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
								@Override 
								public void afterTextChanged(Editable s) {
									// Stores the trimmed text on every edit. Whitespace-only input
									// is stored as "".
									choose_List2.set(position, et.getText().toString().trim());
								}});
					        relativeLayout.addView(et);

							relativeLayout_key.addView(relativeLayout);
						}
					}
				}
			}

			catch (JSONException e2){ Log.i("telnotor_debug", " JSONException " +e2);}
		}
		catch (JSONException e)
		{
			Log.i("telnotor_debug", " JSONException " +e);
		}
	}

}
