package tw.com.telnotor.android;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Item page screen that lists the item's Q&A and lets a member post a question. Every Q&A field is
 * held in its own list, and the lists are filled side by side.
 */
public class ItemPageActivity extends FragmentActivity {
    /**
     * Built once when the class loads, so a later change to the domain returns by
     * BaseConfig.getDomain() is not picked up here.
     */
    private static String QNA_URL = BaseConfig.getDomain() + "/app/yahoo/qna.php";

    private String id;
    private String item_id;

    private TextView item_qna_title;
    private TextView tab_tv2;
    private EditText item_qna_et;
    private AppCompatButton btn_q_send;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    private List<String> qna_title_List;
    private List<String> qna_q_comment_List;
    private List<String> qna_q_time_List;
    private List<String> qna_q_id_List;
    private List<String> qna_q_rating_List;
    private List<String> qna_q_isDeleted_List;
    private List<String> qna_a_comment_List;
    private List<String> qna_a_time_List;

    /**
     * Kept as strings of digits because they are parsed with Integer.valueOf and joined into
     * display text.
     */
    private String QnaNum="0";
    private String EndTime;
    private String AnsweredQAndANum="0";
    private String QnaGoogleTransUrl;
    private RelativeLayout relativeLayout20_2_q;
    private TextView item_qna_no;
    private AppCompatButton btn_q_google;
    private TextView item_login2;

    private TelnotorDialog progressDialog;

    /**
     * Replaces every list with a new empty one before fetching, so calling this again after a post
     * reloads the Q&A instead of appending duplicates.
     */
    private void initQnaView() {

        qna_title_List = new ArrayList<String>();
        qna_q_comment_List = new ArrayList<String>();
        qna_q_time_List = new ArrayList<String>();
        qna_q_id_List = new ArrayList<String>();
        qna_q_rating_List = new ArrayList<String>();
        qna_a_comment_List = new ArrayList<String>();
        qna_a_time_List = new ArrayList<String>();
        qna_q_isDeleted_List = new ArrayList<String>();

        item_login2 = (TextView) findViewById(R.id.item_login2);
        btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
        item_qna_et = (EditText) findViewById(R.id.item_qna_et);
        item_qna_title = (TextView) findViewById(R.id.item_qna_title);
        item_qna_no = (TextView) findViewById(R.id.item_qna_no);
        btn_q_google = (AppCompatButton) findViewById(R.id.btn_q_google);
        relativeLayout20_2_q = (RelativeLayout) findViewById(R.id.relativeLayout20_2_q);

        // Title reads as the first resource string, then the answered count, then the second, e.g.
        // "…" + "3" + "…".
        item_qna_title.setText(getString(R.string.item_qna_title) + AnsweredQAndANum + getString(R.string.item_qna_title_2));

        // Without checkLogin2() passing, the question input area is hidden.
        if (checkLogin2()) {
            item_login2.setText(getString(R.string.item_qna_alert));

        } else {
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }

        // With no answered Q&A the translate button is hidden; otherwise the "no Q&A" text is
        // hidden. Exactly one of the two is shown.
        if (Integer.valueOf(AnsweredQAndANum) == 0) {
            btn_q_google.setVisibility(View.GONE);
        } else {
            item_qna_no.setVisibility(View.GONE);
        }
        btn_q_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(QnaGoogleTransUrl);
            }
        });

        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Text is not trimmed, so whitespace alone is still sent.
                if (item_qna_et.getText().toString().length() > 0) {
                    sendQuestion(item_qna_et.getText().toString());
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        getQnaInfo();
    }

    private void intentWebview(String tmpUrl) {
        Intent intent = new Intent(this, ItemWebviewActivity.class);

        intent.putExtra("url", tmpUrl);

        startActivity(intent);
    }

    /**
     * Posts a question with action "insert". The dialog is dismissed after a response, after a
     * JSON parse failure and after a network error.
     */
    private void sendQuestion(final String comment) {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response qna:  " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("error_code").equals("0")) {
                                Toast.makeText(ItemPageActivity.this, getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
                                item_qna_et.setText("");
                                // Clears and refetches the whole list so the new question appears.
                                initQnaView();
                            } else {
                                Toast.makeText(ItemPageActivity.this, "" + json.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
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
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "insert");
                params.put("item_id", item_id);
                params.put("id", id);
                params.put("content", comment);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A 30000 ms initial timeout with Volley's default retry count and backoff. A new
        // RequestQueue is created on each call.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches the list with action "list". The id is added only when checkLogin2() passes.
     */
    private void getQnaInfo() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response qna:  " + response);

                        parseQnaJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "list");
                params.put("item_id", item_id);
                params.put("Endtime", EndTime);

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

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Every entry appends exactly one value to each list, using "" where a field is absent. This
     * keeps the lists the same length and index-aligned.
     */
    private void parseQnaJson(String response) {
        JSONObject json = null;

        try {
            json = new JSONObject(response);

            // A JSON null Total reads back as the text "null". In that case nothing is added and
            // the recycler view is not set up.
            if (!json.getString("Total").equals("null")) {
                if (Integer.valueOf(json.getString("Total")) > 0) {
                    QnaNum = json.getString("Total");
                    tab_tv2.setText(getString(R.string.item_qna1) + QnaNum + getString(R.string.item_qna2));
                    QnaGoogleTransUrl = json.getString("GoogleTarnUrl");
                    if(json.has("MemberQnA")) {
                        // The array is read as text and parsed again. This accepts either a nested
                        // array or an array encoded as a string.
                        JSONArray jsonArray = new JSONArray(json.getString("MemberQnA"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            qna_title_List.add(jsonArray.getJSONObject(i).getString("Title"));
                            qna_q_comment_List.add(jsonArray.getJSONObject(i).getString("Content"));
                            qna_q_time_List.add(jsonArray.getJSONObject(i).getString("AddTime"));
                            // Members' own questions get a fixed label in place of an asker id,
                            // and no rating.
                            qna_q_id_List.add(getString(R.string.item_qna_my));
                            qna_q_rating_List.add("");
                            if(jsonArray.getJSONObject(i).has("IsDeleted")) {
                                qna_q_isDeleted_List.add(jsonArray.getJSONObject(i).getString("IsDeleted"));
                            }else{
                                qna_q_isDeleted_List.add("");
                            }
                            qna_a_comment_List.add(jsonArray.getJSONObject(i).getString("ReplyContent"));
                            qna_a_time_List.add(jsonArray.getJSONObject(i).getString("SellerReplyTime"));

                        }
                    }

                    if(json.has("ItemQnA")) {
                        JSONArray jsonArray_ItemQnA = new JSONArray(json.getString("ItemQnA"));
                        for (int i = 0; i < jsonArray_ItemQnA.length(); i++) {
                            qna_title_List.add(jsonArray_ItemQnA.getJSONObject(i).getString("Title"));
                            String questionArray = jsonArray_ItemQnA.getJSONObject(i).getString("Question");
                            // Question and Answer are read as text and parsed again, the same as
                            // the arrays above.
                            JSONObject jsonQuestion = new JSONObject(questionArray);
                            qna_q_comment_List.add(jsonQuestion.getString("Comment"));
                            qna_q_time_List.add(jsonQuestion.getString("Time"));
                            qna_q_id_List.add(jsonQuestion.getString("Id"));
                            qna_q_rating_List.add(jsonQuestion.getString("Rating"));
                            if(jsonQuestion.has("IsDeleted")) {
                                qna_q_isDeleted_List.add(jsonQuestion.getString("IsDeleted"));
                            }else{
                                qna_q_isDeleted_List.add("");
                            }
                            String answerArray = jsonArray_ItemQnA.getJSONObject(i).getString("Answer");
                            JSONObject jsonAnswer = new JSONObject(answerArray);
                            qna_a_comment_List.add(jsonAnswer.getString("Comment"));
                            qna_a_time_List.add(jsonAnswer.getString("Time"));
                        }
                    }

                    setQnaRecyclerView();
                }
                // A zero Total still sets up the recycler view, now over empty lists. A negative
                // Total skips both branches.
                if (Integer.valueOf(json.getString("Total")) == 0) {
                    setQnaRecyclerView();
                }
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);

            // Guarded because the dialog may be null or already closed.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Creates a new layout manager and adapter on every call instead of notifying the old adapter.
     */
    private void setQnaRecyclerView() {

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter_Qna();
        recyclerView.setAdapter(recyclerAdapter);

    }
}
