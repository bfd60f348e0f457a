package tw.com.telnotor.library;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for number fields: an edit is kept only if the resulting text is empty or a
 * number between min and max. The bounds may come from the server as decimals.
 */
public class MinMaxFilter implements InputFilter {

    private final double min, max;

    public MinMaxFilter(String min, String max) {
        this.min = parse(min);
        this.max = parse(max);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: refused
        }
        return "";
    }
}
