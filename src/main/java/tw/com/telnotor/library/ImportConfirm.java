/*
 * Loads the user's ID from the private "TELNOTOR" preferences and posts it with Volley to server
 * endpoints, then reacts to each reply on the main thread with a dialog or a text update.
 * InitImportConfirm asks for the import status, and a "500" code in the reply's "error" object
 * opens a dialog that must be answered: one button posts a confirmImport request, and the others
 * finish the activity. InitPersonalApprove fetches the profile content and, when "approve" is "0",
 * invites the user to open the personal-data screen. getExchangeRate needs no ID and writes the
 * JPY and USD rates into MainActivity's static fields and into the two TextViews it is given. The
 * id field is shared by the request bodies, so an Init method must run before its request is sent.
 */
package tw.com.telnotor.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

public class ImportConfirm {
    /**
     * Log tag used by every Log.i and Log.e call in this class.
     */
    private static final String TAG = "telnotor_debug";
    /**
     * Built once when the class loads, from BaseConfig.getDomain(). Both import requests post to
     * this URL, and only their "action" parameter tells them apart.
     */
    private static String CONFIRM_URL = BaseConfig.getDomain() + "/app/config/import_confirm_api.php";
    private static String PERSONAL_URL = BaseConfig.getDomain() + "/app/config/user_edit.php";
    /**
     * Preferences file and key holding the user's ID. When the key is absent, getString returns
     * "", and that empty string is then posted as "id".
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    //--------匯率----------
    private static String EXCHANGE_URL = BaseConfig.getDomain() + "/app/config/get_exchange_rate.php";

    /**
     * Read lazily inside each getParams, which Volley calls when it builds the request body, so
     * the body carries the value from the most recent Init call.
     */
    private String id;
    /**
     * Serves as the Context for preferences, the request queue and the dialogs. The import
     * dialog's buttons also finish it.
     */
    private Activity activity;

    public ImportConfirm(Activity activity) {
        this.activity = activity;
    }

    public void InitImportConfirm() {
        // The ID has to be loaded here, before the request is queued, because getParams reads the
        // id field.
        SharedPreferences settings = activity.getSharedPreferences(DATA, activity.MODE_PRIVATE);
        this.id = settings.getString(TELNOTOR_ID, "");
        getImportConfirmData();
    }


    /**
     * Posts action "getImportConfirm" and hands the reply to parseDetailJson. Volley delivers that
     * reply on the main thread, which lets the parser build a Dialog directly. On a network error
     * nothing happens and no dialog appears.
     */
    private void getImportConfirmData() {
        StringRequest quObj = new StringRequest(Request.Method.POST, CONFIRM_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "ImportConfirm response :" + response);
                        parseDetailJson(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "getImportConfirm");
                params.put("token", BaseConfig.getDate());
                params.put("id", id);
                // In test mode the URL and the printed parameter map also go to
                // BaseConfig.getPostManData. The map that is returned stays the same.
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(CONFIRM_URL, params.toString());

                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(activity);
        // Timeout of 30 s (30 * 1000 ms), Volley's default retry count, and a backoff multiplier
        // of 1.0. With that multiplier, every retry keeps the same 30000 ms timeout instead of
        // growing it.
        quObj.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(quObj);

    }

    /**
     * Expects an "error" entry whose value getString turns into text, which is then parsed again
     * as an object. Only code "500" leads to any action. Any other code does nothing, and bad JSON
     * or a missing key ends in the catch with only a log line.
     */
    private void parseDetailJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject status_data_js = new JSONObject(jsonObject.getString("error"));
            String code = status_data_js.getString("code");

            if (code.equals("500")) {
                // Avoids attaching a window to an activity that is gone or closing, which would
                // throw.
                if (activity != null && !activity.isFinishing()) {
                    final Dialog exclamation_dialog = new Dialog(activity);
                    exclamation_dialog.setContentView(R.layout.dialog_exclamation_confirm2);
                    exclamation_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    exclamation_dialog.show();
                    // Called after show, and it turns off Back and outside taps, so the user must
                    // pick one of the three controls.
                    exclamation_dialog.setCancelable(false);
                    TextView select_0 = (TextView) exclamation_dialog.findViewById(R.id.select_0);
                    TextView select_1 = (TextView) exclamation_dialog.findViewById(R.id.select_1);
                    // Declining closes the dialog and finishes the hosting activity.
                    select_0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exclamation_dialog.dismiss();
                            activity.finish();
                        }
                    });
                    // Accepting sends the confirmImport post. Its reply is only logged, and the
                    // activity stays open.
                    select_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exclamation_dialog.dismiss();
                            getImportConfirm();
                        }
                    });
                    // The close icon acts like select_0: it dismisses the dialog and finishes the
                    // activity.
                    RelativeLayout close = (RelativeLayout) exclamation_dialog.findViewById(R.id.close_rv);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exclamation_dialog.dismiss();
                            activity.finish();
                        }
                    });
                }

            }

        } catch (JSONException e) {
            Log.e(TAG, "ImportConfirm parse error", e);
        }
    }

    /**
     * Same endpoint, timeout and "id" as getImportConfirmData, with action "confirmImport". It is
     * reached only from the select_1 button, so it reuses the id loaded by InitImportConfirm.
     */
    private void getImportConfirm() {
        StringRequest quObj = new StringRequest(Request.Method.POST, CONFIRM_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is only logged. No dialog or callback reports success or
                        // failure to the user.
                        Log.i(TAG, "getImportConfirm response :" + response);

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "confirmImport");
                params.put("token", BaseConfig.getDate());
                params.put("id", id);
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(CONFIRM_URL, params.toString());

                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(activity);
        quObj.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(quObj);
    }

    //>>>>>>>>>>>>>>>個人資料內容<<<<<<<<<<<<<<<<<<<<<<<<

    public void InitPersonalApprove() {
        // Reloads the id from preferences on each call, so this flow works even when
        // InitImportConfirm never ran.
        SharedPreferences settings = activity.getSharedPreferences(DATA, activity.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, "");
        getPersonalData();
    }

    /**
     * Posts action "content" with the id to the profile endpoint and handles the reply inline. The
     * only outcome is the optional prompt dialog.
     */
    private void getPersonalData() {
        StringRequest quObj = new StringRequest(Request.Method.POST, PERSONAL_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString also turns a JSON number into text, so a numeric 0 arrives
                            // here as "0" and still triggers the prompt.
                            String approve = jsonObject.getString("approve");
                            // Only "0" prompts, and not once the screen is finishing. Any other
                            // value shows nothing, and a missing key throws into the catch.
                            if (approve.equals("0") && !activity.isFinishing()) {
                                // Unlike the import dialog, this one stays cancelable, so Back
                                // dismisses it without opening the profile screen.
                                final Dialog dialog_error = new Dialog(activity);
                                dialog_error.setContentView(R.layout.dialog_exclamation_confirm3);
                                dialog_error.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog_error.show();
                                TextView error_msg = dialog_error.findViewById(R.id.error_msg);
                                // A fixed explanation: the user must finish personal details and
                                // phone verification, matching customs rules, before trading.
                                error_msg.setText("為了確保交易安全與杜絕詐騙，請先完成個人資料與手機驗證。個人資料務必與EZ WAY相符，需要符合海關及EZWAY規範");
                                TextView sure = dialog_error.findViewById(R.id.sure);
                                sure.setText("立即填寫個人資料");
                                RelativeLayout sure_layout = dialog_error.findViewById(R.id.sure_layout);
                                // Opens AccountPersonalActivity on top of the current screen, then
                                // dismisses the prompt. The calling activity is not finished.
                                sure_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(activity, AccountPersonalActivity.class);
                                        activity.startActivity(intent);
                                        dialog_error.dismiss();
                                    }
                                });
                                // Only dismisses the prompt. The calling activity stays open,
                                // unlike the close icon in the import dialog.
                                RelativeLayout close_rv = dialog_error.findViewById(R.id.close_rv);
                                close_rv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog_error.dismiss();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "ImportConfirm parse error", e);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "content");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(PERSONAL_URL, params.toString());

                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(activity);
        quObj.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(quObj);
    }
   //--------取得匯率--------
    public void getExchangeRate(final TextView exchange_rate_JPY, final TextView exchange_rate_USD){
        // Fills the two given TextViews with the current rates and caches them in
        // MainActivity.rate_JPY and rate_USD. The reply must hold a "data" object with code "200"
        // and a "details" object that has "JPY" and "USD" keys.
        StringRequest quObj = new StringRequest(Request.Method.POST, EXCHANGE_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject status_data_js = new JSONObject(jsonObject.getString("data"));
                            String code = status_data_js.getString("code");

                            if (code.equals("200")) {
                                JSONObject JsonObject_details = new JSONObject(status_data_js.getString("details"));
                                // The static fields are set before the activity check, so the
                                // cached rates update even when the views are skipped.
                                MainActivity.rate_JPY = JsonObject_details.getString("JPY");
                                MainActivity.rate_USD = JsonObject_details.getString("USD");
                                // The views change only when activity is non-null. The text is
                                // read again from the same details object, so the views show
                                // exactly what was cached.
                                if (activity != null) {
                                    exchange_rate_JPY.setText(JsonObject_details.getString("JPY"));
                                    exchange_rate_USD.setText(JsonObject_details.getString("USD"));

                                }
                            }

                        }catch (JSONException e) {
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // This request sends no "id", so it needs no prior Init call.
                params.put("action", "getExchangeRate");
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(EXCHANGE_URL, params.toString());

                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(activity);
        quObj.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(quObj);
    }
}
