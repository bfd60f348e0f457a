/*
 * Checks each edit to a numeric field by applying it to a copy of the current text and matching
 * the whole result against a pattern built from the allowed digit counts.
 */
package tw.com.telnotor.ebay;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DecimalDigitsInputFilter implements InputFilter {
    Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
        // With 5 and 2, "12345.67", "1." and an empty field match, while "123456" and "1.234" do
        // not.
        mPattern=Pattern.compile("[0-9]{0,"+digitsBeforeZero+"}+((\\.[0-9]{0,"+digitsAfterZero+"})?)");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // A lone point typed into an empty field becomes "0." without the pattern check.
        if (".".equals(source) && "".equals(dest.toString())) {
            return "0.";
        }

        // Build the text as it would look after this edit and validate it as a whole
        StringBuilder builder=new StringBuilder(dest);
        if ("".equals(source)){
            builder.replace(dstart, dend, "");
        }else {
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
        }

        String temp=builder.toString();

        Matcher matcher=mPattern.matcher(temp);
        if(!matcher.matches()){
            return "";
        }
        return null;
    }

}
