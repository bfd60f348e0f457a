package tw.com.telnotor.android;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.MinMaxFilter;

/**
 * This screen is filled from one order-detail response by parseDetailJson: item and package fee
 * lists, totals, invoice and receiver fields, the reward deduction input and the payment options.
 */
public class ItemSeaSecondPayActivity extends FragmentActivity {
    private TextView sea_detail_reciver1,sea_detail_reciver2,sea_detail_reciver3,sea_detail_reciver4,sea_detail_reciver5,sea_detail_reciver6;
    private TextView order_wonprice_tw, order_servicefee;
    private TextView notice_sea_tax_tw, notice_sea_tax_jp;
    private TextView notice_sea_bank_tw, notice_sea_bank_jp;
    private TextView notice_sea_trans_tw, notice_sea_trans_jp;
    private TextView order_other,order_other_jp;
    private TextView notice_reward;
    private TextView notice_weight;
    private TextView notice_total;
    private TextView detail_Paid, detail_Pay,detail_pay2;
    private TextView detail_package_payable;
    private EditText second_reward_input;
    private TextView sea_detail_reciver2_tv,sea_detail_package;
    private TextView second_hint6,second_hint12,second_hint13;
    private String Account,Reward;
    private EditText persion_invoice2_input,persion_invoice3_input,company_invoice_input1,company_invoice_input2;
    private TextView notice_systemfee_tv,notice_systemfee,order_interest_tv,order_interest;
    private TextView order_seller_discount_tv,order_seller_discount;
    /**
     * should is the Pay amount from Ooc, and last is the reward bound recomputed on focus.
     * origin_all, origin_should and origin_pay2 hold Payable, Pay and pay2_ooc as first parsed.
     */
    private int should,last,origin_all,origin_should,origin_pay2;
    /**
     * This is the unrounded sum of item weights.
     */
    private Double weight;

    /**
     * The notice_ lists are filled together, one entry per item, in the order of the Item array.
     */
    private List<String> notice_PackingId_List;
    private List<String> notice_BcaId_List;
    private List<String> notice_Title_List;
    private List<String> notice_ItemId_List;
    private List<String> notice_Img_List;
    private List<String> notice_ExchangeRate_List;
    private List<String> notice_WonPriceJP_List;
    private List<String> notice_WonPriceTW_List;
    private List<String> notice_ServiceFeeTW_List;
    private List<String> notice_Weight_List;
    private List<String> notice_TaxJP_List;
    private List<String> notice_TaxTW_List;
    private List<String> notice_ExpressJP_List;
    private List<String> notice_ExpressTW_List;
    private List<String> notice_OverSeaTW_List;
    private List<String> notice_RemittanceJP_List;
    private List<String> notice_RemittanceTW_List;
    private List<String> notice_OtherJP_List;
    private List<String> notice_OtherTW_List;
    private List<String> notice_Bonus_List;
    private List<String> notice_Reward_List;
    private List<String> notice_Paid_List;
    private List<String> notice_Memo_List;
    private List<String> notice_TotalTW_List;
    private List<String> notice_system_fee_List;
    private List<String> notice_interest_List;
    private List<String> notice_seller_discount_List;

    //每筆本服務費
    private List<String> PackageId_List;
    /**
     * The package lists are filled together, one entry per element of the Package array.
     */
    private List<String> ExchangeRate_List;
    private List<String> PackagePriceJP_List;
    private List<String> PackagePriceTW_List;
    private List<String> PackageDeclareJP_List;
    private List<String> PackageDeclareTW_List;
    private List<String> PackageBoxJP_List;
    private List<String> PackageBoxTW_List;
    private List<String> PackageExpressJP_List;
    private List<String> PackageExpressTW_List;
    private List<String> PackageCostJP_List;//代行費
    private List<String> PackageCostTW_List;
    private List<String> PackageEnhanceJP_List;//加強
    private List<String> PackageEnhanceTW_List;
    private List<String> PackagePostFeeJP_List;//郵寄費用
    private List<String> PackagePostFeeTW_List;
    private List<String> PackageWeight_List;
    private List<String> Package_Declare_List;
    private List<String> LocalWayNumber_List;
    private List<String> payable_List;//應付

    /**
     * One entry per item, or "" when the item has no BoxPackingId.
     */
    private List<String> BoxPackingId_List;

    private RelativeLayout relativeLayout8,sea_reciver_change;
    private RadioButton pay_account ;
    /**
     * This list is rebuilt from aftee id each time it is parsed.
     */
    private ArrayList<String> aftee_aid;
    private RelativeLayout pay_aftee_ly,pay_zero_card_ly,relativeLayout_pay_zero_card_not_yet;
    private TextView aftee_event_hint,pay_zero_card_tv;
    private TextView installment_event,order_installment_event;
    private RadioButton zero_card_1;

    private TextView total_wonPriceTW,total_serviceFeeTW,total_system_fee,total_interest,total_reward,total_taxTW,total_expressTW,total_remittanceTW,total_otherTW;
    private TextView total_packageBoxTW,total_packageExpressTW,total_packageCostTW,total_packageEnhanceTW,total_packagePostFeeTW;
    private TextView total_seller_discount_tv,total_seller_discount;
    private TextView total_coupon_fee_pay2_tv,total_coupon_fee_pay2;

    /**
     * Fills the item and package lists and the views from one order-detail JSON. The two outer
     * levels catch only JSONException, so a NumberFormatException from an unguarded
     * Integer.valueOf, such as the one on "Pay", leaves this method uncaught. A missing required
     * key stops the parse at that point, and every later view keeps its earlier state.
     */
    private void parseDetailJson(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Item is read as a string and parsed again, so it is accepted either as a real array
            // or as a string holding array text. The same applies to Total, Ooc, Member and the
            // other nested objects below.
            JSONArray jsonArray_items=new JSONArray(json.getString("Item"));

            for (int y= 0;y<jsonArray_items.length();y++){
                // BcaId wins when both keys exist. With neither key, nothing is appended to this
                // list for the item.
                if(jsonArray_items.getJSONObject(y).has("BcaId")){
                    notice_BcaId_List.add(jsonArray_items.getJSONObject(y).getString("BcaId"));
                }
                else if(jsonArray_items.getJSONObject(y).has("BuyId")){
                    notice_BcaId_List.add(jsonArray_items.getJSONObject(y).getString("BuyId"));

                }
                notice_Title_List.add(jsonArray_items.getJSONObject(y).getString("Title"));
                notice_ItemId_List.add(jsonArray_items.getJSONObject(y).getString("ItemId"));
                notice_PackingId_List.add(jsonArray_items.getJSONObject(y).getString("PackingId"));
                //解决HTTPS网址转换的问题
                if(jsonArray_items.getJSONObject(y).getString("Img").contains("http://")){
                    notice_Img_List.add(jsonArray_items.getJSONObject(y).getString("Img").replace("http://","https://"));
                }
                else if(jsonArray_items.getJSONObject(y).getString("Img").contains("https://")){
                    notice_Img_List.add(jsonArray_items.getJSONObject(y).getString("Img"));
                }
                else{
                    notice_Img_List.add("https://"+jsonArray_items.getJSONObject(y).getString("Img"));
                }
                notice_ExchangeRate_List.add(jsonArray_items.getJSONObject(y).getString("ExchangeRate"));
                notice_WonPriceJP_List.add(jsonArray_items.getJSONObject(y).getString("WonPriceJP"));
                notice_WonPriceTW_List.add(jsonArray_items.getJSONObject(y).getString("WonPriceTW"));
                notice_Weight_List.add(jsonArray_items.getJSONObject(y).getString("Weight"));
                notice_ServiceFeeTW_List.add(jsonArray_items.getJSONObject(y).getString("ServiceFeeTW"));
                notice_TaxJP_List.add(jsonArray_items.getJSONObject(y).getString("TaxJP"));
                notice_TaxTW_List.add(jsonArray_items.getJSONObject(y).getString("TaxTW"));
                notice_ExpressJP_List.add(jsonArray_items.getJSONObject(y).getString("ExpressJP"));
                notice_ExpressTW_List.add(jsonArray_items.getJSONObject(y).getString("ExpressTW"));
                notice_OverSeaTW_List.add(jsonArray_items.getJSONObject(y).getString("OverSeaTW"));
                notice_RemittanceJP_List.add(jsonArray_items.getJSONObject(y).getString("RemittanceJP"));
                notice_RemittanceTW_List.add(jsonArray_items.getJSONObject(y).getString("RemittanceTW"));
                notice_OtherJP_List.add(jsonArray_items.getJSONObject(y).getString("OtherJP"));
                notice_OtherTW_List.add(jsonArray_items.getJSONObject(y).getString("OtherTW"));
                notice_Paid_List.add(jsonArray_items.getJSONObject(y).getString("Paid"));
                notice_Reward_List.add(jsonArray_items.getJSONObject(y).getString("Reward"));
                notice_Bonus_List.add(jsonArray_items.getJSONObject(y).getString("Bonus"));
                // Line breaks sent as <br> are removed, not turned into newlines.
                notice_Memo_List.add(jsonArray_items.getJSONObject(y).getString("Memo").replace("<br>",""));

                // Optional keys get a default instead of being skipped, so each list still gains
                // one entry per item.
                if(jsonArray_items.getJSONObject(y).has("ooc_payable_detail")){
                    notice_TotalTW_List.add(jsonArray_items.getJSONObject(y).getString("ooc_payable_detail"));
                }
                else{
                    notice_TotalTW_List.add("");
                }

                if(jsonArray_items.getJSONObject(y).has("system_fee")){
                    notice_system_fee_List.add(jsonArray_items.getJSONObject(y).getString("system_fee"));
                }
                else{
                    notice_system_fee_List.add("0");
                }
                if(jsonArray_items.getJSONObject(y).has("interest")){
                    notice_interest_List.add(jsonArray_items.getJSONObject(y).getString("interest"));
                }
                else{
                    notice_interest_List.add("0");
                }
                if(jsonArray_items.getJSONObject(y).has("BoxPackingId")){
                    BoxPackingId_List.add(jsonArray_items.getJSONObject(y).getString("BoxPackingId"));
                }
                else{
                    BoxPackingId_List.add("");
                }
                // Zero, any value containing "null", and empty all collapse to "0", so later code
                // sees a single form when there is no discount.
                if(jsonArray_items.getJSONObject(y).has("seller_discount")){
                    if(jsonArray_items.getJSONObject(y).getString("seller_discount").equals("0")||jsonArray_items.getJSONObject(y).getString("seller_discount").contains("null")||jsonArray_items.getJSONObject(y).getString("seller_discount").length()<=0){
                        notice_seller_discount_List.add("0");
                    }
                    else{
                        notice_seller_discount_List.add(jsonArray_items.getJSONObject(y).getString("seller_discount"));
                    }
                }
                else{
                    notice_seller_discount_List.add("0");
                }

            }
            // This runs after the loop, so the adapter sees the complete item lists.
            setRecyclerView();

            JSONObject detail = new JSONObject(json.getString("Total"));
            /*** 商品名稱 數量 總計 ***/
            notice_total.setText(detail.getString("Quantity"));
            // Item weights are summed here. A literal "null" weight counts as zero; any other
            // non-numeric value throws and leaves both notice_weight and weight unchanged.
            Double total_weight = 0.0;
            try{
                for(int x=0;x<notice_Weight_List.size();x++){
                    if(!notice_Weight_List.get(x).equals("null"))
                        total_weight += Double.valueOf(notice_Weight_List.get(x));
                }
                //取小數點3位
                BigDecimal b = new BigDecimal(total_weight);
                // BigDecimal rounds half up to three places for display only; weight keeps the
                // unrounded sum. Example: 0.1 plus 0.2 sums to 0.30000000000000004 and is shown as
                // 0.3.
                double aa = b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                notice_weight.setText(aa+"");
                weight = total_weight;
            }
            catch (Exception e){
                Log.i("telnotor_debug","weight Exception :"+ e);
            }

            order_wonprice_tw.setText(detail.getString("WonPriceTW")+getString(R.string.category_nt_dollar));
            order_servicefee.setText(detail.getString("ServiceFeeTW")+getString(R.string.category_nt_dollar));
            notice_sea_tax_tw.setText(detail.getString("TaxTW")+getString(R.string.category_nt_dollar));
            notice_sea_tax_jp.setText(detail.getString("TaxJP")+getString(R.string.category_nt_dollar_jp));
            notice_sea_bank_jp.setText(detail.getString("RemittanceJP")+getString(R.string.category_nt_dollar_jp));
            notice_sea_bank_tw.setText(detail.getString("RemittanceTW")+getString(R.string.category_nt_dollar));
            notice_sea_trans_jp.setText(detail.getString("ExpressJP")+getString(R.string.category_nt_dollar_jp));
            notice_sea_trans_tw.setText(detail.getString("ExpressTW")+getString(R.string.category_nt_dollar));
            order_other.setText(detail.getString("OtherTW")+getString(R.string.category_nt_dollar));
            order_other_jp.setText(detail.getString("OtherJP")+getString(R.string.category_nt_dollar_jp));
            notice_reward.setText(detail.getString("Reward")+getString(R.string.category_nt_dollar));
            // Visibility changes only when system_fee is present. "0" hides the row and any other
            // value shows it.
            if(detail.has("system_fee")){
                if(detail.getString("system_fee").equals("0")){
                    notice_systemfee.setVisibility(View.GONE);
                    notice_systemfee_tv.setVisibility(View.GONE);
                }
                else{
                    notice_systemfee.setVisibility(View.VISIBLE);
                    notice_systemfee_tv.setVisibility(View.VISIBLE);
                    notice_systemfee.setText(detail.getString("system_fee")+getString(R.string.category_nt_dollar));
                }

            }
            // Unlike system_fee, interest is shown whenever the key exists, even when it is "0".
            if(detail.has("interest")){
                order_interest_tv.setVisibility(View.VISIBLE);
                order_interest.setVisibility(View.VISIBLE);
                order_interest.setText(detail.getString("interest")+getString(R.string.category_nt_dollar));
            }
            /*** 電子發票 ***/
            JSONObject invoice_object = new JSONObject(json.getString("InvoiceHistoryInfo"));
            persion_invoice2_input.setText(invoice_object.getString("phone_pw"));
            persion_invoice3_input.setText(invoice_object.getString("person_pw"));
            company_invoice_input1.setText(invoice_object.getString("buyerid_num"));
            company_invoice_input2.setText(invoice_object.getString("buyerid_name"));

            JSONObject ooc_object = new JSONObject(json.getString("Ooc"));
            sea_detail_reciver1.setText(ooc_object.getString("ReciverName"));
            sea_detail_reciver2.setText(ooc_object.getString("ReciverGid"));
            sea_detail_reciver3.setText(ooc_object.getString("ReciverPhone"));
            sea_detail_reciver4.setText(ooc_object.getString("ReciverMphone"));
            sea_detail_reciver5.setText(ooc_object.getString("ReciverAdd"));
            sea_detail_reciver6.setText(ooc_object.getString("ReciverZip"));
            // This runs only after all six receiver fields hold the new values.
            setChangRecipient();
            // should starts as the Pay amount and is the cap applied to the reward input below.
            should = Integer.valueOf(ooc_object.getString("Pay"));

            // Pay was already parsed above, so only Payable can fail here. When it does,
            // origin_should is skipped too, because it is assigned after origin_all, and nothing
            // is logged.
            try{
                origin_all = Integer.valueOf(ooc_object.getString("Payable"));
                origin_should = Integer.valueOf(ooc_object.getString("Pay"));
            }
            catch (Exception e){

            }

            // Values other than "0" and "1" leave the package text unchanged.
            if(ooc_object.getString("Repackage").equals("0")){
                sea_detail_package.setText(getString(R.string.sea_pay2_package0));
            }
            else if(ooc_object.getString("Repackage").equals("1")){
                sea_detail_package.setText(getString(R.string.sea_pay2_package1));
            }

            //Oversea 為 9 時 身分證欄位不顯示
            if(ooc_object.has("Oversea")){
                Oversea=ooc_object.getString("Oversea");
                if(Oversea.equals("9")){
                    sea_detail_reciver2_tv.setVisibility(View.GONE);
                    sea_detail_reciver2.setVisibility(View.GONE);
                    sea_reciver_change.setVisibility(View.GONE);
                }
            }

            //每一筆本服務費 解析
            if(json.has("Package")){
                JSONArray jsonArray_package=new JSONArray(json.getString("Package"));
                for (int y= 0;y<jsonArray_package.length();y++){
                    PackageId_List.add(jsonArray_package.getJSONObject(y).getString("PackageId"));
                    ExchangeRate_List.add(jsonArray_package.getJSONObject(y).getString("ExchangeRate"));
                    PackagePriceJP_List.add(jsonArray_package.getJSONObject(y).getString("PackagePriceJP"));
                    PackagePriceTW_List.add(jsonArray_package.getJSONObject(y).getString("PackagePriceTW"));
                    PackageDeclareJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageDeclareJP"));
                    PackageDeclareTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageDeclareTW"));
                    PackageBoxJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageBoxJP"));
                    PackageBoxTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageBoxTW"));
                    PackageExpressJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageExpressJP"));
                    PackageExpressTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageExpressTW"));
                    PackageCostJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageCostJP"));
                    PackageCostTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageCostTW"));
                    PackageEnhanceJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageEnhanceJP"));
                    PackageEnhanceTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageEnhanceTW"));
                    PackagePostFeeJP_List.add(jsonArray_package.getJSONObject(y).getString("PackagePostFeeJP"));
                    PackagePostFeeTW_List.add(jsonArray_package.getJSONObject(y).getString("PackagePostFeeTW"));
                    PackageWeight_List.add(jsonArray_package.getJSONObject(y).getString("PackageWeight"));
                    // This is filled from PackageDeclareJP, the same source as
                    // PackageDeclareJP_List.
                    Package_Declare_List.add(jsonArray_package.getJSONObject(y).getString("PackageDeclareJP"));
                    // The literal "null" is stored per package as a placeholder, keeping this list
                    // the same length as the other package lists.
                    LocalWayNumber_List.add("null");
                    // A missing payable is stored as "", which the sum further down cannot parse.
                    if(jsonArray_package.getJSONObject(y).has("payable")){
                        payable_List.add(jsonArray_package.getJSONObject(y).getString("payable"));
                    }
                    else{
                        payable_List.add("");
                    }

                }
                // checkPackageFee runs after every package list is complete and before
                // setRecyclerView2.
                checkPackageFee();
                setRecyclerView2();
            }
            try{
                // These three are set before the sum, so they still show if the sum throws.
                detail_Paid.setText(detail.getString("Paid") + getString(R.string.category_nt_dollar));
                detail_pay2.setText(detail.getString("pay2_ooc") + getString(R.string.category_nt_dollar));
                detail_Pay.setText(ooc_object.getString("Pay") + getString(R.string.category_nt_dollar));
                int cost =0;
                // An empty or non-integer payable throws NumberFormatException here. The catch
                // below handles it, and detail_package_payable and origin_pay2 stay unset.
                // Example: payables 300 and 200 with coupon_fee_pay2 of 50 display 450.
                for(int i=0;i<payable_List.size();i++){
                    cost+=Integer.valueOf(payable_List.get(i));//所有包裹付費金額
                }
                if(detail.has("coupon_fee_pay2")){
                    // Empty and "null" coupon values are not subtracted.
                    if(detail.getString("coupon_fee_pay2").length()>0&&!detail.getString("coupon_fee_pay2").equals("null")){
                        cost-=Integer.valueOf(detail.getString("coupon_fee_pay2"));//點券後的包裹付費金額
                    }
                }
                detail_package_payable.setText(cost+getString(R.string.category_nt_dollar));
                // This is last in the block, so origin_pay2 is updated only when every step above
                // succeeded.
                origin_pay2 = Integer.valueOf(detail.getString("pay2_ooc"));

            }
            catch (Exception e){
                Log.i("telnotor_debug","detail Exception :  "+e);
            }
            /*** 回饋 ***/
            try{
                JSONObject member_object = new JSONObject(json.getString("Member"));
                Account=member_object.getString("Account");
                // When Member has no Reward key, Reward keeps whatever value it held before this
                // call.
                if(member_object.has("Reward")){
                    // The literal "null" hides the reward row and treats the balance as 0.
                    if(member_object.getString("Reward").equals("null")){
                        relativeLayout8.setVisibility(View.GONE);
                        Reward="0";
                    }
                    else{
                        Reward=member_object.getString("Reward");
                    }
                }
                second_hint6.setText(Reward+getString(R.string.category_nt_dollar));//使用點數
                second_hint12.setText(Account+getString(R.string.category_nt_dollar));
                second_hint13.setText(should+getString(R.string.category_nt_dollar));
                // The upper bound is the smaller of the reward balance and should. Example: Reward
                // 500 and should 300 give 0 to 300; Reward 120 and should 300 give 0 to 120.
                if(Double.parseDouble(Reward)>should){
                    second_reward_input.setFilters(new InputFilter[]{
                            new MinMaxFilter("0",should+""),
                    });
                }
                else{
                    second_reward_input.setFilters(new InputFilter[]{
                            new MinMaxFilter("0",Reward+""),
                    });
                }
                second_reward_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // The bound is recomputed each time the field gains focus, using the
                        // amount in second_hint13 with the currency suffix stripped. parseInt
                        // throws if that text holds anything other than an integer.
                        if(b){
                            if(second_reward_input.getText().toString().length()==0){
                                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar),""));
                                if(Double.parseDouble(Reward)>last){
                                    second_reward_input.setFilters(new InputFilter[]{
                                            new MinMaxFilter("0",last+""),
                                    });
                                }
                                else{
                                    second_reward_input.setFilters(new InputFilter[]{
                                            new MinMaxFilter("0",Reward+""),
                                    });
                                }
                            }
                            else{
                                // When text is already typed, that amount is added back before
                                // capping, so the amount already entered still fits under the new
                                // bound. Example: second_hint13 shows 200 and the field holds 100,
                                // so last is 300; with Reward 500 the bound is 0 to 300.
                                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar),"")) +Integer.parseInt(second_reward_input.getText().toString());
                                if(Double.parseDouble(Reward)>last){
                                    second_reward_input.setFilters(new InputFilter[]{
                                            new MinMaxFilter("0",last+""),
                                    });
                                }
                                else{
                                    second_reward_input.setFilters(new InputFilter[]{
                                            new MinMaxFilter("0",Reward+""),
                                    });
                                }
                            }
                        }
                    }
                });
                second_reward_input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Recalculates on every edit, including each deleted character.
                        setTotalCost();
                    }
                });

                try{
                    // This block and the next parse zero_card_set separately, each in its own try,
                    // so a failure in one does not stop the other.
                    if(json.has("zero_card_set")){
                        JSONObject zero_card_set = new JSONObject(json.getString("zero_card_set"));
                        if(zero_card_set.has("total")) {
                            JSONObject total = new JSONObject(zero_card_set.getString("total"));
                            // This needs both the discount flag and an event_alert other than
                            // "false". The next block sets the same view again whenever the flag
                            // alone is "true".
                            if (total.getString("has_zero_card_discount").equals("true")&&!total.getString("event_alert").equals("false")) {
                                order_installment_event.setVisibility(View.VISIBLE);
                                order_installment_event.setText(total.getString("event_alert"));
                                String url = total.getString("event_link");
                                order_installment_event.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                        // event_link is relative; the domain is prepended.
                                        track_intent.putExtra("url", BaseConfig.getDomain() + url);
                                        startActivity(track_intent);
                                    }
                                });

                            }
                        }
                    }

                }
                catch (Exception e){
                    Log.i("telnotor_debug","zero_card_set Exception :  "+e);

                }

                try{
                    if(json.has("zero_card_set")) {
                        JSONObject zero_card_set = new JSONObject(json.getString("zero_card_set"));
                        if(zero_card_set.has("total")){
                            JSONObject total = new JSONObject(zero_card_set.getString("total"));
                            if(total.getString("has_zero_card_discount").equals("true")){
                                order_installment_event.setVisibility(View.VISIBLE);
                                order_installment_event.setText(total.getString("event_alert"));
                                String url = total.getString("event_link");
                                order_installment_event.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                        track_intent.putExtra("url",  BaseConfig.getDomain()+url);
                                        startActivity(track_intent);
                                    }
                                });
                            }
                        }

                        // checkUse and isZeroCardMember are read without has(). A missing key
                        // jumps to the catch below.
                        if(zero_card_set.getString("checkUse").equals("true")){
                            zero_card_check_use=true;
                            pay_zero_card_ly.setVisibility(View.VISIBLE);
                            //判斷是否為零卡會員
                            if(zero_card_set.getString("isZeroCardMember").equals("1")){
                                isZeroCardMember=true;
                                // pay_account is checked in both branches, whether or not the user
                                // is a member.
                                pay_account.setChecked(true);
                                pay_zero_card_tv.setText(getString(R.string.aftee_hint4));
                                JSONObject zero_card_set_interestSet = new JSONObject(zero_card_set.getString("interestSet"));
                                // All eight rates are read before any label is set. A missing term
                                // key therefore leaves every label unchanged, while the rates read
                                // before it stay assigned.
                                try{
                                    installment1 = zero_card_set_interestSet.getString("1");
                                    installment3 = zero_card_set_interestSet.getString("3");
                                    installment6 = zero_card_set_interestSet.getString("6");
                                    installment9 = zero_card_set_interestSet.getString("9");
                                    installment12 = zero_card_set_interestSet.getString("12");
                                    installment18 = zero_card_set_interestSet.getString("18");
                                    installment24 = zero_card_set_interestSet.getString("24");
                                    installment30 = zero_card_set_interestSet.getString("30");
                                    zero_card_1.setText(getString(R.string.zero_card_installment1)+installment1+getString(R.string.zero_card_right));
                                    zero_card_3.setText(getString(R.string.zero_card_installment3)+installment3+getString(R.string.zero_card_right));
                                    zero_card_6.setText(getString(R.string.zero_card_installment6)+installment6+getString(R.string.zero_card_right));
                                    zero_card_9.setText(getString(R.string.zero_card_installment9)+installment9+getString(R.string.zero_card_right));
                                    zero_card_12.setText(getString(R.string.zero_card_installment12)+installment12+getString(R.string.zero_card_right));
                                    zero_card_18.setText(getString(R.string.zero_card_installment18)+installment18+getString(R.string.zero_card_right));
                                    zero_card_24.setText(getString(R.string.zero_card_installment24)+installment24+getString(R.string.zero_card_right));
                                    zero_card_30.setText(getString(R.string.zero_card_installment30)+installment30+getString(R.string.zero_card_right));
                                }
                                catch (Exception e){
                                    Log.i("telnotor_debug","zingala銀角零卡 installment1 Exception :  "+e);
                                }
                                //零卡會員 有限時優惠
                                if(!zero_card_set.getString("discountSets").equals("false")&&!zero_card_set.getString("discountSets").equals("null")){

                                    //判斷是否有報名零卡活動  false為沒報名  true就是有報名
                                    if(zero_card_set.getString("eventAttended").equals("false")){
                                        is_zero_card_n_event=true;
                                        zero_card_hint3.setVisibility(View.VISIBLE);
                                        zero_card_hint3.setText(zero_card_set.getString("detailEventTag"));
                                        JSONArray discountSets = new JSONArray(zero_card_set.getString("discountSets"));
                                        for(int i=0;i<discountSets.length();i++){
                                            // Per-entry try: a malformed entry is skipped without
                                            // affecting the others. An installment value outside
                                            // the listed terms matches no case and changes
                                            // nothing.
                                            try{
                                                switch (discountSets.getJSONObject(i).getString("installment")) {
                                                    case "1":
                                                        installment_n_event1=true;
                                                        installment1 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_1.setText(getString(R.string.zero_card_installment1)+installment1+getString(R.string.zero_card_right));
                                                        zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint1.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "3":
                                                        installment_n_event3=true;
                                                        installment3 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_3.setText(getString(R.string.zero_card_installment3)+installment3+getString(R.string.zero_card_right));
                                                        zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint3.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "6":
                                                        installment_n_event6=true;
                                                        installment6 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_6.setText(getString(R.string.zero_card_installment6)+installment6+getString(R.string.zero_card_right));
                                                        zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint6.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "9":
                                                        installment_n_event9=true;
                                                        installment9 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_9.setText(getString(R.string.zero_card_installment9)+installment9+getString(R.string.zero_card_right));
                                                        zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint9.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "12":
                                                        installment_n_event12=true;
                                                        installment12 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_12.setText(getString(R.string.zero_card_installment12)+installment12+getString(R.string.zero_card_right));
                                                        zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint12.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "18":
                                                        installment_n_event18=true;
                                                        installment18 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_18.setText(getString(R.string.zero_card_installment18)+installment18+getString(R.string.zero_card_right));
                                                        zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint18.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "24":
                                                        installment_n_event24=true;
                                                        installment24 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_24.setText(getString(R.string.zero_card_installment24)+installment24+getString(R.string.zero_card_right));
                                                        zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint24.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "30":
                                                        installment_n_event30=true;
                                                        installment30 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_30.setText(getString(R.string.zero_card_installment30)+installment30+getString(R.string.zero_card_right));
                                                        zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint30.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                }

                                            }
                                            catch (Exception e){
                                                Log.i("telnotor_debug","installment_double Exception :  "+e);

                                            }

                                        }
                                        installment_event.setText(zero_card_set.getString("detailEventTag"));
                                        // One listener is shared by all eight term hints,
                                        // zero_card_hint3 and installment_event.
                                        if(zero_card_set.has("eventTitle")&&!zero_card_set.getString("eventTitle").equals("false")&&!zero_card_set.getString("eventTitle").equals("null")){
                                            String event_link = zero_card_set.getString("eventLink");
                                            View.OnClickListener event_listener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                    track_intent.putExtra("url",  BaseConfig.getDomain()+event_link);
                                                    startActivity(track_intent);
                                                }
                                            };
                                            zero_card_event_hint1.setOnClickListener(event_listener);
                                            zero_card_event_hint3.setOnClickListener(event_listener);
                                            zero_card_event_hint6.setOnClickListener(event_listener);
                                            zero_card_event_hint9.setOnClickListener(event_listener);
                                            zero_card_event_hint12.setOnClickListener(event_listener);
                                            zero_card_event_hint18.setOnClickListener(event_listener);
                                            zero_card_event_hint24.setOnClickListener(event_listener);
                                            zero_card_event_hint30.setOnClickListener(event_listener);
                                            zero_card_hint3.setOnClickListener(event_listener);
                                            installment_event.setOnClickListener(event_listener);
                                        }
                                    }

                                }

                                // Unlike the check above, this one reads eventTitle without has().
                                // A missing key therefore jumps to the outer catch and skips
                                // zeroCardExtraAlert. When eventTitle is present, its text and
                                // listener replace those set on zero_card_hint3 in the discount
                                // branch.
                                if(!zero_card_set.getString("eventTitle").equals("false")&&!zero_card_set.getString("eventTitle").equals("null")){
                                    zero_card_hint3.setVisibility(View.VISIBLE);
                                    zero_card_hint3.setText(zero_card_set.getString("eventTitle"));
                                    zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                    zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    String event_link = zero_card_set.getString("eventLink");
                                    zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                            track_intent.putExtra("url",  BaseConfig.getDomain()+event_link);
                                            startActivity(track_intent);
                                        }
                                    });
                                    if(zero_card_set.getString("eventLink").contains("202504")){
                                        zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    }
                                }

                                // This is read from the top-level json, not from zero_card_set,
                                // and only on the member branch.
                                if(json.has("zeroCardExtraAlert")) {
                                    JSONArray zeroCardExtraAlert = new JSONArray(json.getString("zeroCardExtraAlert"));
                                    for(int i=0;i<zeroCardExtraAlert.length();i++){
                                        try{
                                            // The link is held in a final local per entry, so each
                                            // listener keeps its own link.
                                            final String event_link = zeroCardExtraAlert.getJSONObject(i).getString("eventLink");
                                            // A later entry for the same term replaces the text
                                            // and listener set by discountSets or by an earlier
                                            // entry.
                                            switch (zeroCardExtraAlert.getJSONObject(i).getString("installment")) {
                                                case "1":
                                                    zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint1.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            // Unlike the other links in this method, eventLink
                                                            // is passed here without the BaseConfig.getDomain()
                                                            // prefix.
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "3":
                                                    zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint3.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "6":
                                                    zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint6.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "9":
                                                    zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint9.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "12":
                                                    zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint12.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "18":
                                                    zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint18.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "24":
                                                    zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint24.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "30":
                                                    zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint30.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                            }
                                        }
                                        catch (Exception e){
                                            Log.i("telnotor_debug","installment_double Exception :  "+e);
                                        }
                                    }

                                }
                            }
                            else{
                                isZeroCardMember=false;
                                relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);

                                pay_account.setChecked(true);
                                pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                                if(zero_card_set.has("eventTitle")){
                                    // With no event title, hint2 is hidden and hint1 gets a 28dp
                                    // left margin instead.
                                    if(zero_card_set.getString("eventTitle").equals("false")||zero_card_set.getString("eventTitle").equals("null")){
                                        zero_card_hint2.setVisibility(View.GONE);
                                        float dipValue = 28f;
                                        // The dp value is converted to pixels for the current
                                        // density. At density 2.0, 28dp becomes 56px.
                                        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
                                        // Fresh LayoutParams carry no RelativeLayout rules. Any
                                        // alignment rules zero_card_hint1 had are dropped, and
                                        // only this margin remains.
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(px, 0, 0, 0); // 设置左边距为28dp
                                        zero_card_hint1.setLayoutParams(params);
                                    }
                                    else{
                                        zero_card_hint2.setText(zero_card_set.getString("eventTitle"));
                                        String event_link = zero_card_set.getString("eventLink");
                                        zero_card_hint2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                track_intent.putExtra("url", BaseConfig.getDomain() + event_link);
                                                startActivity(track_intent);
                                            }
                                        });
                                        if(zero_card_set.getString("eventLink").contains("202504")){
                                            zero_card_hint2.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                            zero_card_hint2.setTextColor(getResources().getColor(R.color.white));
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug","zero_card_set Exception :  "+e);
                }
                if(json.has("aftee")){
                    try {
                        JSONObject aftee = new JSONObject(json.getString("aftee"));

                        if( aftee.has("use")){
                            // aftee_check_use must be set before the event_msg check below, which
                            // depends on it.
                            if(aftee.getString("use").equals("true")){
                                pay_aftee_ly.setVisibility(View.VISIBLE);
                                aftee_check_use=true;
                            }
                        }
                        //活動
                        if(aftee.has("event_msg")){
                            if(aftee_check_use&&aftee.getString("event_msg").length()>0&&!aftee.getString("event_msg").equals("null")){
                                aftee_event_hint.setVisibility(View.VISIBLE);
                                aftee_event_hint.setText(aftee.getString("event_msg"));
                            }
                        }
                        if(aftee.has("url")){
                            if(aftee.getString("url").length()>0&&!aftee.getString("url").equals("null")){
                                final String url=aftee.getString("url");
                                aftee_event_hint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                        track_intent.putExtra("url", BaseConfig.getDomain()+url);
                                        startActivity(track_intent);
                                    }
                                });
                            }
                        }
                        // from and system_fee are required. If either is missing, the id list and
                        // percentage below are not read.
                        aftee_from=aftee.getString("from");
                        aftee_system_fee=aftee.getString("system_fee");
                        aftee_action="pay";
                        aftee_local_fee="0";

                        // id may arrive as a JSON array or as an object. An array keeps its
                        // element order; an object contributes only its values, and the keys are
                        // dropped.
                        try {
                            JSONArray json_id = aftee.getJSONArray("id");
                            aftee_aid = new ArrayList<>();  // 初始化 ArrayList
                            for (int i = 0; i < json_id.length(); i++) {
                                // toString keeps numeric ids in their text form.
                                String id = json_id.get(i).toString();
                                aftee_aid.add(id);  // 直接將 id 加入 ArrayList
                            }
                        }
                        catch (JSONException e) {
                            try {
                                JSONObject json_id = new JSONObject(aftee.getString("id"));

                                aftee_aid = new ArrayList<>();  // 初始化 ArrayList

                                // 遍歷 JSONObject 中的所有 key
                                Iterator<String> keys = json_id.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    aftee_aid.add(json_id.getString(key));  // 根據 key 獲取 value 並加入到 ArrayList 中
                                }

                            }
                            catch (Exception e2) {
                                Log.i("telnotor_debug", "aftee Exception e2 :  "+e2);
                            }
                        }
                        // percentage is read only when new_version178 is "true". new_version178 is
                        // set first, so a missing percentage leaves it true while percentage keeps
                        // its earlier value.
                        try{
                            //新增百分比支付
                            if(aftee.has("new_version178")){
                                if(aftee.getString("new_version178").equals("true")){
                                    new_version178 = true;
                                    percentage = aftee.getString("percentage");
                                }
                            }
                        }
                        catch (Exception e){
                            Log.i("telnotor_debug","aftee Exception :  "+e);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug","aftee Exception :  "+e);
                    }
                }
                try{
                    total_wonPriceTW.setText(detail.getString("WonPriceTW"));
                    total_serviceFeeTW.setText(detail.getString("ServiceFeeTW"));
                    // system_fee and interest are read here without has(). A detail that lacks
                    // them skips the package sums and the discount rows below.
                    total_system_fee.setText(detail.getString("system_fee"));
                    total_interest.setText(detail.getString("interest"));
                    total_reward.setText(getString(R.string.hyphen_one)+detail.getString("Reward"));
                    total_taxTW.setText(detail.getString("TaxTW"));
                    total_expressTW.setText(detail.getString("ExpressTW"));
                    total_remittanceTW.setText(detail.getString("RemittanceTW"));
                    total_otherTW.setText(detail.getString("OtherTW"));
                    //總和每個包裹的費用
                    int box = 0;
                    int express = 0;
                    int cost = 0;
                    int enhance = 0;
                    int postFee = 0;
                    // This assumes the five package fee lists have the same length. A non-integer
                    // entry throws, and all five totals keep their old text.
                    for(int y=0;y<PackageBoxTW_List.size();y++){
                        box+=Integer.valueOf(PackageBoxTW_List.get(y));
                        express+=Integer.valueOf(PackageExpressTW_List.get(y));
                        cost+=Integer.valueOf(PackageCostTW_List.get(y));
                        enhance+=Integer.valueOf(PackageEnhanceTW_List.get(y));
                        postFee+=Integer.valueOf(PackagePostFeeTW_List.get(y));
                    }
                    total_packageBoxTW.setText(box+"");
                    total_packageExpressTW.setText(express+"");
                    total_packageCostTW.setText(cost+"");
                    total_packageEnhanceTW.setText(enhance+"");
                    total_packagePostFeeTW.setText(postFee+"");

                    //賣家優惠
                    if(detail.has("seller_discount")&&!detail.getString("seller_discount").equals("0")&&!detail.getString("seller_discount").contains("null")&&detail.getString("seller_discount").length()>0){
                        order_seller_discount_tv.setVisibility(View.VISIBLE);
                        order_seller_discount.setVisibility(View.VISIBLE);
                        total_seller_discount_tv.setVisibility(View.VISIBLE);
                        total_seller_discount.setVisibility(View.VISIBLE);
                        order_seller_discount.setText(detail.getString("seller_discount")+getString(R.string.category_nt_dollar));
                        total_seller_discount.setText(getString(R.string.hyphen_one)+detail.getString("seller_discount"));
                    }
                    if(detail.has("coupon_fee_pay2")){
                        // Any value other than "0" shows the coupon row, and the text left
                        // displayed is the hyphen-prefixed amount.
                        if(!detail.getString("coupon_fee_pay2").equals("0")){
                            total_coupon_fee_pay2_tv.setVisibility(View.VISIBLE);
                            total_coupon_fee_pay2.setVisibility(View.VISIBLE);
                            total_coupon_fee_pay2.setText(detail.getString("coupon_fee_pay2")+getString(R.string.category_nt_dollar));
                            total_coupon_fee_pay2.setText(getString(R.string.hyphen_one)+detail.getString("coupon_fee_pay2"));
                        }
                    }
                }
                catch (Exception e){
                    Log.i("telnotor_debug","detail Exception :  "+e);
                }


            }
            catch (JSONException e){
                Log.i("telnotor_debug","JSONException :  "+e);
            }
        }
        catch (JSONException e){
            Log.i("telnotor_debug","JSONException :  "+e);
        }
    }

}
