package tw.com.telnotor.jpshopping;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class JpItemPageActivity extends FragmentActivity {

    private static String QNA_URL =BaseConfig.getDomain()+"/app/jpshopping/qna.php";

    private RecyclerView.Adapter recyclerAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private TelnotorDialog progressDialog;

    private TextView item_qna_title,item_qna_no,item_qna_title2,item_qna_hint,item_login2;
    private ImageView qna_space_line2;
    private AppCompatButton btn_q_send,btn_q_google;
    private RelativeLayout relativeLayout20_2_q;
    private EditText item_qna_et;

    private Boolean QnaLoad;
    private List<String> qna_title_List,qna_q_comment_List,qna_q_time_List,qna_q_id_List,qna_q_rating_List,
            qna_q_isDeleted_List,qna_a_comment_List,qna_a_time_List;

    private String url,href,id,str_title,str_Img;



    /**
     * Resets the Q&A state and views, wires the send button, then loads the list from the server.
     */
    private void initQnaView(){
        QnaLoad=true;
        qna_title_List=new ArrayList<String>();
        qna_q_comment_List=new ArrayList<String>();
        qna_q_time_List=new ArrayList<String>();
        qna_q_id_List=new ArrayList<String>();
        qna_q_rating_List=new ArrayList<String>();
        qna_a_comment_List=new ArrayList<String>();
        qna_a_time_List=new ArrayList<String>();
        qna_q_isDeleted_List=new ArrayList<String>();

        item_login2=(TextView)findViewById(R.id.item_login2) ;
        btn_q_send=(AppCompatButton)findViewById(R.id.btn_q_send);
        item_qna_et=(EditText)findViewById(R.id.item_qna_et);
        item_qna_title=(TextView)findViewById(R.id.item_qna_title);
        item_qna_no=(TextView)findViewById(R.id.item_qna_no);
        btn_q_google=(AppCompatButton)findViewById(R.id.btn_q_google);
        item_qna_title2=(TextView)findViewById(R.id.item_qna_title2);
        qna_space_line2=(ImageView)findViewById(R.id.qna_space_line2);
        item_qna_hint=(TextView)findViewById(R.id.item_qna_hint);
        relativeLayout20_2_q=(RelativeLayout)findViewById(R.id.relativeLayout20_2_q);

        // These views start hidden on every call, including the reload after a posted question.
        btn_q_google.setVisibility(View.GONE);
        item_qna_title.setVisibility(View.GONE);
        item_qna_title2.setVisibility(View.GONE);
        qna_space_line2.setVisibility(View.GONE);
        item_qna_no.setVisibility(View.GONE);
        item_qna_hint.setVisibility(View.GONE);
        // Logged-out users get the login prompt and the question form is hidden.
        if(checkLogin2()){
            item_login2.setText(getString(R.string.item_qna_alert));
        }else{
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }

        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is blocked; whitespace alone is still sent.
                if(item_qna_et.getText().toString().length()>0) {
                    sendQuestion(item_qna_et.getText().toString());
                }
            }
        });
        recyclerView=(RecyclerView)findViewById( R.id.recyclerView );

        getQnaInfo();
    }

    private void intentWebview(String url)  {
        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Posts a question together with the item's href, url, id, title and image. A non-zero
     * error_code shows the server's error_msg.
     */
    private void sendQuestion(final String question) {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest str = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response qna:  "+response);
                        try {
                            JSONObject jObject=new JSONObject(response);
                            if(jObject.getString("error_code").equals("0")) {
                                Toast.makeText(JpItemPageActivity.this,getString(R.string.item_toast1),Toast.LENGTH_LONG).show();
                                item_qna_et.setText("");
                                // Rebuilding the view makes fresh lists before fetching again, so
                                // the reloaded entries are not added on top of the old ones.
                                initQnaView();
                            }else {
                                Toast.makeText(JpItemPageActivity.this,jObject.getString("error_msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug","JSONException :  "+e);
                        }
                        // Dismissed after both outcomes, including a parse failure, since the
                        // catch does not return.
                        dialog.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug","VolleyError :  "+error);
                        dialog.dismiss();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params=new HashMap<String,String>();
                params.put("action","qna_post");
                params.put("href",href);
                params.put("url",url);
                params.put("id",id);
                params.put("question",question);
                params.put("title",str_title);
                params.put("img",str_Img);
                // The "tokon" key is sent with the value from BaseConfig.getDate() on every
                // request.
                params.put("tokon",BaseConfig.getDate());
                // Parameters, including the question, are logged only in test mode.
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+QNA_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }

        };
        // Each request builds its own queue, not a shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 s first timeout and one retry. The backoff multiplier of 1.0 grows the retry's
        // timeout to 60 s, so an error can take about 90 s to arrive.
        str.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(str);
    };

    /**
     * Fetches the Q&A list for this url and hands the response to parseQnaJson.
     */
    private void getQnaInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest str = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response qna:  "+response);
                        parseQnaJson(response);
                        dialog.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug","VolleyError :  "+error);
                        dialog.dismiss();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params=new HashMap<String,String>();
                params.put("action","qna_list");
                params.put("url",url);
                // The id is sent only when logged in; otherwise the list is requested by url
                // alone.
                if(checkLogin2()){
                    params.put("id",id);
                }
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+QNA_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        str.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(str);
    };


    private void parseQnaJson(String resultString) {
        try {
            JSONObject jObject = new JSONObject(resultString);
            if (jObject.has("Qna")) {
                // Reading the value as a string and parsing it again accepts the array in its JSON
                // text form.
                JSONArray qna_array = new JSONArray(jObject.getString("Qna"));
                // The eight lists are filled in lockstep so index i means the same entry in each.
                // A missing key throws partway through, leaving some lists one item longer and no
                // adapter set.
                for(int i=0;i<qna_array.length();i++){
                    qna_title_List.add("");
                    qna_q_comment_List.add(qna_array.getJSONObject(i).getString("Question"));
                    qna_q_time_List.add(qna_array.getJSONObject(i).getString("AddTime"));
                    qna_q_id_List.add(getString(R.string.item_qna_my));
                    qna_q_rating_List.add("");
                    qna_q_isDeleted_List.add(qna_array.getJSONObject(i).getString("IsDeleted"));

                    // A JSON null reply comes back from getString as the text "null", so that case
                    // shows the no-reply string and an empty reply time.
                    if(qna_array.getJSONObject(i).getString("Reply").equals("null")){
                        qna_a_comment_List.add(getString(R.string.jp_no_reply));
                        qna_a_time_List.add("");
                    }else {
                        qna_a_comment_List.add(qna_array.getJSONObject(i).getString("Reply"));
                        qna_a_time_List.add(qna_array.getJSONObject(i).getString("ReplyTime"));
                    }
                }
                setQnaRecyclerView();
            }else{
                setQnaRecyclerView();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug","JSONException :  "+e);
            progressDialog.dismiss();
        }
    }

    /**
     * A new layout manager and adapter are attached on each load.
     */
    private void setQnaRecyclerView(){

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerAdapter = new RecyclerViewAdapter_Qna();
        recyclerView.setAdapter(recyclerAdapter);
    }
}
