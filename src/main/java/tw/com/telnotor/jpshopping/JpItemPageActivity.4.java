package tw.com.telnotor.jpshopping;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.library.TelnotorDialog;

public class JpItemPageActivity extends FragmentActivity{

    private String domain;
    private String Seller;
    private String id;
    private TelnotorDialog progressDialog;
    private RecyclerView.Adapter recyclerAdapter1, recyclerAdapter2;
    private RecyclerView recyclerView1, recyclerView2;
    private GridLayoutManager mGridLayoutManager1, mGridLayoutManager2;
    private RelativeLayout relativeLayout;

    /**
     * Built once when the class loads, so a later change to BaseConfig.getDomain() does not reach
     * this URL.
     */
    private static String SELLER_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/seller.php";

    private List<String> like_Title_List;
    private List<String> like_Href_List;
    private List<String> like_Url_List;
    private List<String> like_Img_List;
    private List<String> like_PriceJP_List;
    private List<String> like_Itemcode_List;

    private List<String> seller_Title_List;
    private List<String> seller_Href_List;
    private List<String> seller_Url_List;
    private List<String> seller_Img_List;
    private List<String> seller_PriceJP_List;
    private List<String> seller_Itemcode_List;

    private boolean isMySeller;
    private String mySeller_sn;
    private String mySeller_memo;


    /**
     * 在我的賣家收藏中取得賣家資訊
     * 如果有，就標示為我的賣家，並記錄我的賣家編號 mySeller_sn 與備註 mySeller_memo
     */
    private void getMySellerDataInfo(){
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "getBookmarkSeller");
            jsonObject.put("sellerID", Seller);
            // Any domain other than "rakuten" is sent as "yahoo". A null domain throws here, the
            // outer catch takes it, and no request is sent.
            if(domain.equals("rakuten"))
                jsonObject.put("domain", "rakuten");
            else
                jsonObject.put("domain", "yahoo");
            jsonObject.put("tokon", BaseConfig.getDate());
            jsonObject.put("id", id);

            StringRequest request = new StringRequest(Request.Method.POST, SELLER_URL, new Response.Listener<String>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response :  " + response);
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.has("data")){
                            JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                            // The code is compared as a string, so only the text "200" marks the
                            // seller as saved. Any other response leaves isMySeller, mySeller_sn
                            // and mySeller_memo as they were.
                            if(jsonObject_data.getString("code").equals("200")){

                                //我的賣家收藏中有這家賣家，記錄編號mySeller_sn 與備註mySeller_memo
                                isMySeller = true;
                                // isMySeller is already true before details is parsed. If details,
                                // memo or sn is missing, the flag stays set while sn and memo keep
                                // their earlier values.
                                JSONObject jsonObject_details = new JSONObject(jsonObject_data.getString("details"));
                                mySeller_memo = jsonObject_details.getString("memo");
                                mySeller_sn = jsonObject_details.getString("sn");
                            }
                        }
                    }catch (Exception ex) {
                        Log.i("telnotor_debug", "getMySellerDataInfo Exception :  " + ex);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // This is the request object built above, not the one parsed in onResponse,
                    // and it is sent as the single form field "data".
                    params.put("data", jsonObject.toString());
                    if(BaseConfig.TEST_MODE)
                        BaseConfig.getPostManData(SELLER_URL, params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // 30 s timeout, one retry, backoff multiplier 1.0. The retry also waits 30 s, so the
            // error listener can fire about 60 s after sending.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            requestQueue.add(request);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 將賣家的資訊紀錄到伺服器
     * @param mPostData 要送出的 JSON 字串
     */
    private void setSellerInfo(String mPostData){

        // This local dialog hides the field of the same name. Every path below dismisses it: after
        // the try/catch in onResponse and in onErrorResponse.
        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemPageActivity.this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, SELLER_URL, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("data")){
                        JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                        Toast.makeText(JpItemPageActivity.this, "" + jsonObject_data.getString("message"), Toast.LENGTH_SHORT).show();
                        // After a successful save, reload the saved-seller state so isMySeller, sn
                        // and memo match the server.
                        getMySellerDataInfo();
                    }else if(jsonObject.has("error")){
                        JSONObject jsonObject_data = new JSONObject(jsonObject.getString("error"));
                        Toast.makeText(JpItemPageActivity.this, "" + jsonObject_data.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex) {
                    Log.i("telnotor_debug", "setSellerInfo Exception :  " + ex);
                    Toast.makeText(JpItemPageActivity.this, "" + ex, Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", mPostData);
                if(BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(SELLER_URL, params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Shows like_* items in two rows that scroll sideways. The lists go in the order the adapter
     * constructor takes, not the order they are declared.
     */
    private void setRecyclerView1(){
        mGridLayoutManager1 = new GridLayoutManager(JpItemPageActivity.this, 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(mGridLayoutManager1);
        recyclerAdapter1 = new RecyclerViewAdapter(like_Title_List, like_Img_List,like_PriceJP_List, like_Url_List, like_Href_List, like_Itemcode_List);
        recyclerView1.setAdapter(recyclerAdapter1);
        // Keeps this list out of nested scrolling with an enclosing scroll parent.
        recyclerView1.setNestedScrollingEnabled(false);
    }

    /**
     * Same layout for seller_* items, and it also ends the page loading. The progressDialog field
     * must be set before this runs, or the dismiss throws.
     */
    private void setRecyclerView2(){
        mGridLayoutManager2 = new GridLayoutManager(JpItemPageActivity.this, 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(mGridLayoutManager2);
        recyclerAdapter2 = new RecyclerViewAdapter(seller_Title_List, seller_Img_List, seller_PriceJP_List, seller_Url_List, seller_Href_List, seller_Itemcode_List);
        recyclerView2.setAdapter(recyclerAdapter2);
        recyclerView2.setNestedScrollingEnabled(false);

        progressDialog.dismiss();

        relativeLayout.setVisibility(View.VISIBLE);
    }

}
