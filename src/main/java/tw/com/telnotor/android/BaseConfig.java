/*
 * Static helpers shared across the app. They pick the base domain (production or test), keep one
 * app-wide Volley request queue, turn a server "login required" error into a dialog that leads to
 * the login screen, and provide small formatting, unit, animation and translation utilities. The
 * three login checks follow one path: parse the response text, match an error marker, and show a
 * dialog only while the activity is still running. Confirming that dialog clears the stored ID and
 * PETNAME, starts AccountLoginActivity and finishes the current activity. getTranslateString sends
 * text to a translation endpoint and hands back the first translated piece through a callback.
 */
package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.OkHttpCallback;
import tw.com.telnotor.yahoo.AccountLoginActivity;

public class BaseConfig {

    /**
     * Public and mutable, and getDomain reads it on every call, so flipping it changes the domain
     * used by every later request.
     */
    public static Boolean TEST_MODE = false;

    private static final String TAG = "telnotor_debug";

    private static final String DATA = "TELNOTOR";

    private static final String TELNOTOR_ID = "ID";

    private static final String TELNOTOR_PETNAME = "PETNAME";

    /**
     * Production domain, read once when the class loads from the system property "telnotor.url",
     * with a built-in default when the property is absent.
     */
    private static String TELNOTOR_URL = System.getProperty("telnotor.url", "https://www.shop.example");

    /**
     * Test domain. Only setDomain changes it, and getDomain returns it only while TEST_MODE is
     * true.
     */
    private static String TEST_URL = "https://test.shop.example";

    public static String getDomain() {
        if(TEST_MODE) {
            return TEST_URL;
        }
        else {
            return TELNOTOR_URL;
        }
    }

    /**
     * Cached queue plus the application context it was built with; getRequestQueue compares the
     * two to decide whether the cached queue can be reused.
     */
    private static RequestQueue requestQueue;
    private static Context requestQueueContext;

    //整個App共用一個RequestQueue，不再每次請求都新開一組執行緒
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Keying on the application context rather than the caller keeps the long-lived queue from
        // holding on to an activity.
        Context application = context.getApplicationContext();
        // Rebuild when there is no queue yet or the application context has changed. The old queue
        // is stopped first so its dispatcher threads do not keep running beside the new one. The
        // method is synchronized, so concurrent callers share one queue instead of racing to
        // create two.
        if (requestQueue == null || requestQueueContext != application) {
            if (requestQueue != null) requestQueue.stop();
            requestQueue = Volley.newRequestQueue(application);
            requestQueueContext = application;
        }
        return requestQueue;
    }

    public static void setTestMode(Boolean test_mode) {
        if(test_mode) {
            BaseConfig.TEST_MODE = true;
        }
        else {
            BaseConfig.TEST_MODE = false;
        }
    }

    public static void setDomain(String url) {
        TEST_URL = url;
    }

    /**
     * Any response text may be passed in. Only a top-level "error_code" equal to "300" triggers
     * the dialog; getString turns a numeric 300 into "300", so both forms match. Text that is not
     * a JSON object throws JSONException, which is only logged.
     */
    public static void checkNeedLogin(Activity mAct, String ResponseData){
        try {
            final JSONObject jsonObject = new JSONObject(ResponseData);
            if(jsonObject.has("error_code")){
                if(jsonObject.getString("error_code").equals("300")){
                    Log.i(TAG, "checkNeedLogin :  true");
                    // Showing a dialog on a finishing activity has no window to attach to.
                    // BadTokenException is still caught below for windows that go away between
                    // this check and show().
                    if(mAct != null && !mAct.isFinishing()){
                        Dialog dialog_ = new Dialog(mAct);
                        dialog_.setContentView(R.layout.need_login_dialog);
                        dialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog_.show();

                        RelativeLayout know_layout = dialog_.findViewById(R.id.know_layout);
                        know_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_.dismiss();
                                // Putting null removes each key. commit writes synchronously, so
                                // the preferences are already cleared before the login activity is
                                // started.
                                mAct.getSharedPreferences(DATA, mAct.MODE_PRIVATE).edit()
                                        .putString(TELNOTOR_ID, null)
                                        .putString(TELNOTOR_PETNAME, null)
                                        .commit();

                                Intent intent = new Intent( mAct, AccountLoginActivity.class );
                                mAct.startActivity(intent);
                                // Finishing removes the current screen, so Back from the login
                                // screen does not return to it.
                                mAct.finish();
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "checkNeedLogin JSONException :  " + e);
        }
        catch ( WindowManager.BadTokenException e){
            Log.i(TAG, "BadTokenException :  " + e);
        }
        catch (Exception e){
            Log.i(TAG, "checkNeedLogin Exception :  " + e);
        }
    }

    /**
     * Same trigger and confirm path as checkNeedLogin, but it uses a generic confirm layout whose
     * texts are set in code. It adds a close button that only dismisses the dialog, leaving the
     * stored ID, PETNAME and the activity untouched.
     */
    public static void checkNeedLoginCancellable(Activity mAct, String ResponseData){
        try {
            final JSONObject jsonObject = new JSONObject(ResponseData);
            if(jsonObject.has("error_code")){
                if(jsonObject.getString("error_code").equals("300")){
                    Log.i(TAG, "checkNeedLogin :  true");
                    if(mAct != null && !mAct.isFinishing()){
                        Dialog dialog_ = new Dialog(mAct);
                        dialog_.setContentView(R.layout.dialog_exclamation_confirm);
                        dialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog_.show();

                        TextView error_msg = dialog_.findViewById(R.id.error_msg);
                        // These texts replace whatever the shared layout holds, so the same layout
                        // can serve other messages elsewhere.
                        error_msg.setText("請先登入會員");

                        TextView sure = dialog_.findViewById(R.id.sure);
                        sure.setText("立即登入");

                        RelativeLayout sure_layout = dialog_.findViewById(R.id.sure_layout);
                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_.dismiss();
                                mAct.getSharedPreferences(DATA, mAct.MODE_PRIVATE).edit()
                                        .putString(TELNOTOR_ID, null)
                                        .putString(TELNOTOR_PETNAME, null)
                                        .commit();

                                Intent intent = new Intent( mAct, AccountLoginActivity.class );
                                mAct.startActivity(intent);
                                mAct.finish();
                            }
                        });

                        RelativeLayout close_rv = dialog_.findViewById(R.id.close_rv);
                        close_rv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_.dismiss();
                            }
                        });

                    }
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "checkNeedLogin JSONException :  " + e);
        }
        catch ( WindowManager.BadTokenException e){
            Log.i(TAG, "BadTokenException :  " + e);
        }
        catch (Exception e){
            Log.i(TAG, "checkNeedLogin Exception :  " + e);
        }
    }

    /**
     * Handles the newer error shape, where "error" holds an object with "code" and "target". Both
     * must match ("403" and PERMISSION_DENIED_USER) for the dialog to show. A missing "code" or
     * "target" throws JSONException, which is caught and logged.
     */
    public static void checkNeedLoginNewJson(Activity mAct, String ResponseData){
        try {
            final JSONObject jsonObject = new JSONObject(ResponseData);
            if(jsonObject.has("error")){
                // Re-parsing the text from getString works whether "error" is a nested object or a
                // string holding JSON.
                final JSONObject error_data = new JSONObject(jsonObject.getString("error"));
                if(error_data.getString("code").equals("403")
                   && error_data.getString("target").equals("PERMISSION_DENIED_USER")){
                    Log.i(TAG, "checkNeedLoginNewJson :  true");
                    if(mAct != null && !mAct.isFinishing()){
                        Dialog dialog_ = new Dialog(mAct);
                        dialog_.setContentView(R.layout.need_login_dialog);
                        dialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog_.show();

                        RelativeLayout know_layout = dialog_.findViewById(R.id.know_layout);
                        know_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_.dismiss();
                                mAct.getSharedPreferences(DATA, mAct.MODE_PRIVATE).edit()
                                        .putString(TELNOTOR_ID, null)
                                        .putString(TELNOTOR_PETNAME, null)
                                        .commit();

                                Intent intent = new Intent( mAct, AccountLoginActivity.class );
                                mAct.startActivity(intent);
                                mAct.finish();
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "checkNeedLoginNewJson JSONException :  " + e);
        }
        catch ( WindowManager.BadTokenException e){
            Log.i(TAG, "checkNeedLoginNewJson BadTokenException :  " + e);
        }
        catch (Exception e){
            Log.i(TAG, "checkNeedLoginNewJson Exception :  " + e);
        }
    }

    /**
     * Returns a fixed address built from a base path and a fixed segment; nothing is computed at
     * call time.
     */
    public static String getMonthUrl(){
        String s_url;
        String url = "https://images.shop.example/events/";
        s_url = url + "202506_2q2lo5d0";
        return s_url;
    }

    public static String getDate(){
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class between
        // threads. The Taipei zone makes the day the same on every device, in the form
        // day/month/year with two-digit day and month.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        Date today = new Date();
        return dateformat.format(today).toString();
    }

    /**
     * Turns a map-style toString dump into readable log lines: "{a=1, b=2}" becomes "{a:1" and
     * "b:2}" on separate lines. Values that themselves contain "=" or ", " are rewritten too.
     */
    public static void getPostManData(String action ,String data){
        String re = data.replaceAll("=",":");
        String re2 = re.replaceAll(", ","\n");
        Log.i(TAG,"\n" + action + "\n" + re2);
    }

    public static boolean isDestroy(Activity mAct){

        // True for a null, finishing or destroyed activity, so callers can skip UI work that would
        // otherwise throw.
        return mAct == null || mAct.isFinishing() || mAct.isDestroyed();
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncation rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5px rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rotation is in degrees over 300 ms at constant speed. The animator is only built, so the
     * caller must start it.
     */
    public static ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);

        animator.setDuration(300);

        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    public static void receivedSslError(final Context context, final SslErrorHandler handler){
    }

    /**
     * Builds a new OkHttpClient per call and requests a Japanese-to-Traditional-Chinese
     * translation. The endpoint can be overridden by the system property "telnotor.translate.url",
     * and Uri.encode keeps spaces and symbols in the text from breaking the query.
     */
    public static void getTranslateString(String text , final OkHttpCallback callback){
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        Request request = new Request.Builder()
                .url(System.getProperty("telnotor.translate.url", "https://translate.googleapis.com/translate_a/single") + "?client=gtx&sl=ja&tl=zh-TW&dt=t&q="+Uri.encode(text))
                .build();

        // enqueue runs the request and both callbacks on an OkHttp background thread, so
        // callback.onSuccess is not on the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the error is only logged, and the caller's callback is never
                // invoked.
                Log.i(TAG,"OkHttp onFailure : " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String myResponse = response.body().string();
                try {
                    JSONArray jsonArray = new JSONArray(myResponse);
                    // The reply is nested arrays. Taking element 0 three levels deep yields the
                    // first translated piece, and each level is re-parsed from its string form.
                    JSONArray jsonArray_2 = new JSONArray(jsonArray.getString(0));
                    JSONArray jsonArray_3 = new JSONArray(jsonArray_2.getString(0));
                    String result = jsonArray_3.getString(0);
                    Log.i(TAG,"result : " + result);

                    // Reached only when all three levels parse; a JSON error is logged and the
                    // callback is skipped.
                    callback.onSuccess(result);
                } catch (JSONException e) {
                    Log.i(TAG,"e : " + e);
                }

            }
        });
    }
}
