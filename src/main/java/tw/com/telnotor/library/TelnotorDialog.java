/*
 * Shows a loading dialog on a transparent background, with a spinner and a message, and picks its
 * layout from the static MainActivity.TAG_CLASS_IN value. The overridden show and dismiss also
 * start and stop the spinner, and they log any exception instead of throwing it. setMessage and
 * setLoadingBg return the dialog so that calls can be chained.
 */
package tw.com.telnotor.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

public class TelnotorDialog extends Dialog {

    private TextView messagetv;
    private Context context;
    private final static String TAG="telnotor_debug";
    private AVLoadingIndicatorView avi;
    RelativeLayout loadingbg;
    public TelnotorDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A value of 0 uses the default layout, 1, 6, 7 and 8 share one layout, and 3 and 4 each
        // have their own.
        if(MainActivity.TAG_CLASS_IN == 0){
            setContentView(R.layout.telnotor_dialog);

        }else if(MainActivity.TAG_CLASS_IN == 1 || MainActivity.TAG_CLASS_IN == 6 || MainActivity.TAG_CLASS_IN == 7 || MainActivity.TAG_CLASS_IN == 8){
            setContentView(R.layout.telnotor_dialog_jp);

        }else if(MainActivity.TAG_CLASS_IN == 3){
            setContentView(R.layout.telnotor_dialog_jpselect);
        }else if(MainActivity.TAG_CLASS_IN == 4){
            setContentView(R.layout.telnotor_dialog_ebay);
        }


        // These lookups expect the chosen layout to define loadingbg, avi and message.
        loadingbg = (RelativeLayout) findViewById(R.id.loadingbg);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        messagetv = (TextView) findViewById(R.id.message);
        //移除dialog title post上方有道 專有顏色
        try{
            // getIdentifier returns 0 when no such id exists, and findViewById then gives null;
            // the resulting exception is caught, so a missing divider only prints a stack trace.
            int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerId);
            divider.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e){
            e.printStackTrace();
        }

        this.context = context;
    }

    public TelnotorDialog setMessage(String msg)
    {

        messagetv.setText(msg);
        return  this;
    }

    @Override
    public void show() {
        try{
            // The spinner starts only after the window shows, and a failure in either step is
            // logged under TAG and not rethrown.
            super.show();
            avi.smoothToShow();
        }catch(IllegalArgumentException e){
            Log.i(TAG, "show IllegalArgumentException " + e);
        }catch(Exception e){
            Log.i(TAG, "show Exception " + e);
        }

    }

    @Override
    public void dismiss() {

        try{
            // The window is closed first and the spinner hidden after it; a failure is swallowed
            // in the same way as in show.
            super.dismiss();
            avi.smoothToHide();
        }catch(IllegalArgumentException e){
            Log.i(TAG, "dismiss IllegalArgumentException " + e);
        }catch(Exception e){
            Log.i(TAG, "dismiss Exception " + e);
        }
    }

    public TelnotorDialog setLoadingBg(int color) {
        loadingbg.setBackgroundColor(color);
        return this;
    }
}
