/*
 * Sends a sign-in event for the stored user id when that user has no sign-in recorded or the
 * recorded day is earlier than today. SignIn reads SIGNIN_DATE, which holds a HashMap's text form
 * such as "{42=D}", and decides whether to post. getSignInData queues an asynchronous Volley POST.
 * On a response code "200", parseDetailJson replaces SIGNIN_DATE with a single entry for the
 * current id and BaseConfig.getDate(). SIGNIN_DATE is cleared before each request, so if a request
 * fails, the next SignIn call posts again.
 */
package tw.com.telnotor.library;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;

public class AppSignIn {
    /**
     * Built once when the class loads, from the domain BaseConfig returns at that time.
     */
    private static String SIGNIN_URL = BaseConfig.getDomain() + "/app/events/app_signin_event.php";

    private final static String TAG = "telnotor_debug";
    private final static String DATA = "TELNOTOR";
    private final static String SIGNIN_DATE = "SIGNIN_DATE";
    private static final String TELNOTOR_ID = "ID";
    
    private Activity activity;
    private String id;

    public AppSignIn(Activity activity) {
        this.activity = activity;
    }

    public void SignIn(){
        HashMap<String,String> dateMap = new HashMap<>();

        String signin_date_string = activity.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(SIGNIN_DATE,"");
        if (!signin_date_string.equals("")){
            try {
                // Undoes HashMap.toString: "{42=D}" splits into key "42" and value "D" once braces
                // and spaces are removed. An entry without "=" throws, and the empty catch then
                // keeps only the entries parsed before it.
                for (String map : signin_date_string.split(",")) {
                    String key = map.split("=")[0];
                    String value = map.split("=")[1];
                    dateMap.put(key.trim()
                            .replace("{","")
                            .replace("}",""), value.trim()
                            .replace("{","")
                            .replace("}",""));
                }
            }
            catch (Exception e){}
        }

        id = activity.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(TELNOTOR_ID, "");

        // An empty id or the literal text "null" means no user is stored, so nothing is sent.
        if (id.length() > 0 && !id.equals("null")) {
            if (dateMap.get(id) == null) {
                activity.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(SIGNIN_DATE, null).apply();
                getSignInData();
            } else if (GetGapCount(dateMap.get(id)) > 0) {
                // Clears the stored date before sending; only a "200" reply writes it back.
                activity.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(SIGNIN_DATE, null).apply();
                getSignInData();
            }
        }
    }

    private void getSignInData(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SIGNIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "SignIn response :" + response);
                        parseDetailJson(response);
                    }
                }, new Response.ErrorListener() {
            // Network and server errors are ignored; the cleared SIGNIN_DATE makes the next SignIn
            // call retry.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("action", "signin");
                // The token is the same BaseConfig.getDate() text that a successful reply stores
                // as the sign-in day.
                params.put("token", BaseConfig.getDate());
                params.put("id", id);

                if (BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(SIGNIN_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(activity);
        // Each attempt may take up to 30000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseDetailJson(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString returns text whether "data" is a nested object or a JSON-encoded string,
            // and that text is parsed again to reach "code".
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(data);
            String code = jsonObject1.getString("code");
            if(code.equals("200")){
                HashMap<String,String> dateMap = new HashMap<>();
                // Holds only the current id, so entries for any other id are dropped. Its text
                // form is the "{id=date}" shape that SignIn parses.
                dateMap.put(id, BaseConfig.getDate());

                activity.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(SIGNIN_DATE, dateMap+"").apply();
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Parses both dates as dd/MM/yyyy and returns the whole days from date to today, with integer
     * division truncating toward zero. For example, a stored day one day earlier gives 86400000 /
     * 86400000 = 1. Any exception returns 0.
     */
    public int GetGapCount(String date) {
        long days = 0;
        try {
            String currentDate = BaseConfig.getDate();
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

            Date date1 = format.parse(date);
            Date date2 = format.parse(currentDate);

            GregorianCalendar cal1 = new GregorianCalendar();
            GregorianCalendar cal2 = new GregorianCalendar();

            cal1.setTime(date1);
            cal2.setTime(date2);

            long millis1 = cal1.getTimeInMillis();
            long millis2 = cal2.getTimeInMillis();

            days = (millis2 - millis1) / (24 * 60 * 60 * 1000);//毫秒
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return (int) (double) days;
    }

}
