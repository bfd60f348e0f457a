package tw.com.telnotor.jpshopping;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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

public class JpItemPageMercariActivity extends AppCompatActivity {
    /**
     * Built once, when the class loads, from the domain BaseConfig returns at that time.
     */
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    private TelnotorDialog progressDialog;
    private String url, href, id;



    private Boolean QnaLoad;

    private TextView item_login2, item_qna_title, item_qna_title2, item_qna_hint, item_qna_no;
    private ImageView qna_space_line2;
    private EditText item_qna_et;
    private AppCompatButton btn_q_send, btn_q_google;
    private RelativeLayout relativeLayout20_2_q;
    private List<String> qna_title_List, qna_q_comment_List, qna_q_time_List,
            qna_q_id_List, qna_q_rating_List,qna_a_comment_List, qna_a_time_List,qna_q_isDeleted_List;
    private String str_title,str_Img;

    private void initQnaView() {
        // The lists are recreated on every call because parseQnaJson only appends. After a
        // successful send this method runs again, and reusing the old lists would show every
        // question twice.
        QnaLoad=true;
        qna_title_List = new ArrayList<String>();
        qna_q_comment_List = new ArrayList<String>();
        qna_q_time_List = new ArrayList<String>();
        qna_q_id_List = new ArrayList<String>();
        qna_q_rating_List = new ArrayList<String>();
        qna_a_comment_List = new ArrayList<String>();
        qna_a_time_List = new ArrayList<String>();
        qna_q_isDeleted_List = new ArrayList<String>();

        item_login2 = this.findViewById(R.id.item_login2);
        btn_q_send = this.findViewById(R.id.btn_q_send);
        item_qna_et = this.findViewById(R.id.item_qna_et);
        item_qna_title = this.findViewById(R.id.item_qna_title);
        item_qna_no = this.findViewById(R.id.item_qna_no);
        btn_q_google = this.findViewById(R.id.btn_q_google);
        item_qna_title2 = this.findViewById(R.id.item_qna_title2);
        qna_space_line2 = this.findViewById(R.id.qna_space_line2);
        item_qna_hint = this.findViewById(R.id.item_qna_hint);
        relativeLayout20_2_q = this.findViewById(R.id.relativeLayout20_2_q);

        // Start with these views hidden each time, including reloads after a send.
        btn_q_google.setVisibility(View.GONE);
        item_qna_title.setVisibility(View.GONE);
        item_qna_title2.setVisibility(View.GONE);
        qna_space_line2.setVisibility(View.GONE);
        item_qna_no.setVisibility(View.GONE);
        item_qna_hint.setVisibility(View.GONE);

        // Logged-out users see the login prompt, and the question input area is hidden.
        if (checkLogin2()) {
            item_login2.setText(getString(R.string.item_qna_alert));
        } else {
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }
        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在這裡處理btn按鈕事件（發送問題事件）
                if(item_qna_et.getText().toString().length()>0){
                    sendQuestion(item_qna_et.getText().toString());//送出問題的方法
                }
            }
        });



        //----------------------get Q&A詢問區域的資料 start-------------------------------------------------------
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getQnaInfo();
        //----------------------get Q&A詢問區域的資料 end-------------------------------------------------------

    }
    private void intentWebview(String url){
        //-------開啟內置web view-----------
        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        //-------開啟內置web view-----------
    }
    private void sendQuestion(final String question) {
        // This local dialog shadows the field. Both listeners close this one.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringReq = new StringRequest(Request.Method.POST,
                QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response qna:  " + response);

                        try {
                            JSONObject json = new JSONObject(response);

                            // The code is compared as text, and getString also turns a numeric 0
                            // into "0".
                            if (json.getString("error_code").equals("0")) {
                                Toast.makeText(JpItemPageMercariActivity.this, getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
                                item_qna_et.setText("");

                                // Reload the whole Q&A section so the new question shows up from a
                                // fresh list request.
                                initQnaView();
                            } else {
                                Toast.makeText(JpItemPageMercariActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // Dismissed after the try/catch so that a response that cannot be parsed
                        // still closes the dialog.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        progressDialog.dismiss();
                    }
                }) {
            //此处Post相关联，设置post 的key、value对，当然Get请求是不用需要实现该方法的。
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "qna_post");
                params.put("href", href);
                params.put("url", url);
                params.put("id", id);
                params.put("question", question);
                params.put("title",str_title);
                params.put("img",str_Img);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        // A new queue is built for each request.
        RequestQueue queue = Volley.newRequestQueue(this);
        // 30 s timeout, one retry and a backoff multiplier of 1.0. The retry also waits 30 s, so
        // the error listener may fire only after about 60 s.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringReq);



    }

    private void getQnaInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringReq = new StringRequest(Request.Method.POST,
                QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response qna:  " + response);
                        parseQnaJson(response);

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        progressDialog.dismiss();
                    }
                }) {
            //此处Post相关联，设置post 的key、value对，当然Get请求是不用需要实现该方法的。
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "qna_list");
                params.put("url", url);
                // The id is sent only when logged in. Logged-out users list questions by url
                // alone.
                if (checkLogin2()) {
                    params.put("id", id);
                }
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        stringReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringReq);

    }

    //----------------------get Q&A詢問區域的資料 start-------------------------------------------------------
    private void parseQnaJson(String resultData) {

        try {
            JSONObject json = new JSONObject(resultData);
            if (json.has("Qna")) {
                // Append one entry to every list for each item so that index i refers to the same
                // question in all eight lists. Keep any new list in step, or rows will mix data
                // from different questions.
                JSONArray jsonArray = new JSONArray(json.getString("Qna"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    qna_title_List.add("");
                    qna_q_comment_List.add(jsonArray.getJSONObject(i).getString("Question"));
                    qna_q_time_List.add(jsonArray.getJSONObject(i).getString("AddTime"));
                    // Every row gets the same localized label, not an id from the server.
                    qna_q_id_List.add(getString(R.string.item_qna_my));
                    qna_q_rating_List.add("");
                    qna_q_isDeleted_List.add(jsonArray.getJSONObject(i).getString("IsDeleted"));

                    // org.json's getString turns a JSON null into the text "null", so an
                    // unanswered question shows the no-reply text with a blank reply time.
                    if (jsonArray.getJSONObject(i).getString("Reply").equals("null")) {
                        qna_a_comment_List.add(getString(R.string.jp_no_reply));
                        qna_a_time_List.add("");
                    } else {
                        qna_a_comment_List.add(jsonArray.getJSONObject(i).getString("Reply"));
                        qna_a_time_List.add(jsonArray.getJSONObject(i).getString("ReplyTime"));
                    }

                }
                // The adapter is replaced whether or not "Qna" is present, so an empty or missing
                // list still rebuilds the view.
                setQnaRecyclerView();
            }else{
                setQnaRecyclerView();
            }


        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
            progressDialog.dismiss();
        }

    }

    private void setQnaRecyclerView() {

        // 更換RecyclerView的Adapter。
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter_Qna();
        recyclerView.setAdapter(recyclerAdapter);

    }
    //----------------------get Q&A詢問區域的資料 end-------------------------------------------------------



}
