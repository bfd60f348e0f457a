package tw.com.telnotor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

public class ItemPageActivity extends FragmentActivity {
    private TelnotorDialog progressDialog;

    private List<String> like_img_List;
    private List<String> like_title_List;
    private List<String> like_price_List;
    private List<String> like_id_List;
 
    private List<String> seller_img_List;
    private List<String> seller_title_List;
    private List<String> seller_price_List;
    private List<String> seller_id_List;
    
    private List<String> history_img_List;
    private List<String> history_title_List;
    private List<String> history_id_List;
    
    private RecyclerView recyclerView1, recyclerView2,recyclerView3;
    private RecyclerView.Adapter recyclerAdapter1,recyclerAdapter2,recyclerAdapter3;
    private GridLayoutManager  mGridLayoutManager1,mGridLayoutManager2,mGridLayoutManager3;

	private void parseLikeJson(String str){
    	try {

    		JSONObject jsonObject = new JSONObject(str);
    		// getString returns a nested object as JSON text, so "page" parses here whether it
    		// comes as an object or as an encoded string.
    		String page=jsonObject.getString("page");
    		
    		JSONObject pageObj = new JSONObject(page);
    		
    		 if(Integer.valueOf(pageObj.getString("total"))>0){
    			 JSONArray jArray = new JSONArray(jsonObject.getString("list"));
    			 // At most the first 10 entries are kept: 25 entries give 10, 4 give 4.
    			 if(jArray.length()>10){
     			  	for(int i=0;i<10;i++){
     			  		// These four lists are parallel, so index i in each must describe the same
     			  		// item. Append to all four in the same step, or the entries fall out of
     			  		// line.
     			  		like_img_List.add(jArray.getJSONObject(i).getString("img"));
         			  	like_id_List.add(jArray.getJSONObject(i).getString("item_id"));
         			  	like_price_List.add(jArray.getJSONObject(i).getString("price"));
         			  	like_title_List.add(jArray.getJSONObject(i).getString("title"));
     			  	}
     			  	
         			
     		     }else{
         			for(int i=0;i<jArray.length();i++){
         				like_img_List.add(jArray.getJSONObject(i).getString("img"));
         				like_id_List.add(jArray.getJSONObject(i).getString("item_id"));
     			  		like_price_List.add(jArray.getJSONObject(i).getString("price"));
     			  		like_title_List.add(jArray.getJSONObject(i).getString("title"));
         			}
         			
     		     }
    			 setRecyclerView1();
    			
    		 }
    		 
    		 // Even when total is 0, a page_count of 0 still sets the view with empty lists, which
    		 // dismisses the dialog.
    		 if(Integer.valueOf(pageObj.getString("page_count"))==0){
    			 
    			 setRecyclerView1();
    			 
    		 }	 
       }catch (Exception e) {
    	   Log.i("telnotor_debug","parseLikeJson Exception :  "+e);
    	   if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
		   }
       }
	}
	
	private void setRecyclerView1(){
		// Two rows, scrolling sideways.
		mGridLayoutManager1 = new GridLayoutManager(ItemPageActivity.this, 2,
        		GridLayoutManager.HORIZONTAL, false);
		recyclerView1.setLayoutManager(mGridLayoutManager1);
		recyclerAdapter1 = new RecyclerViewAdapter(like_title_List,like_img_List,like_price_List,like_id_List);
		recyclerView1.setAdapter(recyclerAdapter1);
		recyclerView1.setNestedScrollingEnabled(false);
		
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	
	}
	
	private void parseSellerJson(String str){
    	try {

    		JSONObject jsonObject = new JSONObject(str);
    		String page=jsonObject.getString("page");
    		
    		JSONObject pageObj = new JSONObject(page);
    		
    		 if(Integer.valueOf(pageObj.getString("total"))>0){
    			 JSONArray jArray = new JSONArray(jsonObject.getString("list"));
    			 if(jArray.length()>10){
     			  	for(int i=0;i<10;i++){
     			  		seller_img_List.add(jArray.getJSONObject(i).getString("img"));
     			  		seller_title_List.add(jArray.getJSONObject(i).getString("title"));
     			  		seller_price_List.add(jArray.getJSONObject(i).getString("price"));
     			  		seller_id_List.add(jArray.getJSONObject(i).getString("item_id"));
     			  	}
         			
     		     }else{
         			for(int i=0;i<jArray.length();i++){
         				seller_img_List.add(jArray.getJSONObject(i).getString("img"));
         				seller_title_List.add(jArray.getJSONObject(i).getString("title"));
         				seller_price_List.add(jArray.getJSONObject(i).getString("price"));
         				seller_id_List.add(jArray.getJSONObject(i).getString("item_id"));
         			}
         			
     		     }
    			 setRecyclerView2();
    			
    		 }
    		 
    		 if(Integer.valueOf(pageObj.getString("page_count"))==0){
    			 
    			 setRecyclerView2();
    			 
    		 }	 
       }catch (Exception e) {
    	   Log.i("telnotor_debug","parseSellerJson Exception :  "+e);
    	   if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
		   }
       }
		
	}
	
	private void setRecyclerView2(){
		mGridLayoutManager2 = new GridLayoutManager(ItemPageActivity.this, 2,
        		GridLayoutManager.HORIZONTAL, false);
		recyclerView2.setLayoutManager(mGridLayoutManager2);
		recyclerAdapter2 = new RecyclerViewAdapter(seller_title_List,seller_img_List,seller_price_List,seller_id_List);
		// Unlike setRecyclerView1, this does not dismiss the dialog.
		recyclerView2.setAdapter(recyclerAdapter2);
		recyclerView2.setNestedScrollingEnabled(false);
	}

	private void setHistoryRecyclerView(){
		try {
	        // The lists are rebuilt on every call, so the history is never appended twice. The
	        // like and seller lists are not cleared, so a second parse adds to them.
	        history_img_List =new ArrayList<String>();
			history_title_List=new ArrayList<String>();
			history_id_List=new ArrayList<String>();
	    	SharedPreferences settings = getSharedPreferences("TELNOTOR",Context.MODE_PRIVATE);
	    	// A missing history falls back to an empty array.
	    	JSONArray jArray =new JSONArray(settings.getString("HISTORY", "[]"));
	    	
	    	if(jArray.length()>0){
	    		// Walks backwards, so the entry stored last is shown first: a stored [A, B, C]
	    		// shows C, B, A.
	    		for(int i=jArray.length()-1;i>=0;i--){
	    		  	// History entries use the key "image", while the feeds use "img".
	    		  	history_img_List.add(jArray.getJSONObject(i).getString("image"));
	    		  	history_title_List.add(jArray.getJSONObject(i).getString("title"));
	    		    history_id_List.add(jArray.getJSONObject(i).getString("item_id"));
	    		}
	    	}
		} catch (Exception e) {
			Log.i("telnotor_debug","JSONException :  "+e);
		}
		
		mGridLayoutManager3 = new GridLayoutManager(ItemPageActivity.this, 2,
        		GridLayoutManager.HORIZONTAL, false);
		recyclerView3.setLayoutManager(mGridLayoutManager3);
		recyclerAdapter3 = new RecyclerViewAdapter2(history_title_List,history_img_List,history_id_List);
		recyclerView3.setAdapter(recyclerAdapter3);
		recyclerView3.setNestedScrollingEnabled(false);
	}

}
