package tw.com.telnotor.yahoo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.json.JSONObject;

import tw.com.telnotor.android.AppTestCase;

/** What the wallet-area tests share: finding and tapping what the user sees, the seed user. */
abstract class WalletTestSupport extends AppTestCase {

    /** The shown TextView under root whose text is text, else the first that contains it, or null. */
    static TextView textView(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text, exact);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the row or button that shows text: the nearest view that handles clicks. */
    static void tap(View root, String text) {
        View v = textView(root, text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            if (!(p instanceof View)) throw new AssertionError("nothing to tap at: " + text);
            v = (View) p;
        }
        v.performClick();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The seed user's record in the backend. */
    JSONObject seedUser() {
        return backend.db().find("users", "id", USER_ID);
    }
}
