/*
 * Adapter over a text-array resource that keeps a set of disabled positions; isEnabled and
 * areAllItemsEnabled both answer from that set, and getDropDownView colours each drop-down row
 * from isEnabled.
 */
package tw.com.telnotor.library;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Pay-method spinner adapter: the entries of a string array, where single positions can be
 * disabled (greyed in the drop-down and not selectable), e.g. AFTEE over its price limit.
 */
public class SpinnerArrayAdapter extends ArrayAdapter<CharSequence> {

    /**
     * A set, so disabling a position twice keeps one entry, and enabling one that was never
     * disabled does nothing.
     */
    private final Set<Integer> disabled = new HashSet<>();

    public SpinnerArrayAdapter(int textArrayResId, Context context) {
        super(context, android.R.layout.simple_spinner_item, context.getResources().getTextArray(textArrayResId));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setItemPositionIsDisable(int position, boolean disable) {
        if (disable) {
            disabled.add(position);
        } else {
            disabled.remove(position);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports false as soon as any position is disabled, so the list asks isEnabled row by
        // row.
        return disabled.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return !disabled.contains(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Enabled rows are set back to black as well, because a recycled row may still be grey
        // from a disabled position.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(isEnabled(position) ? Color.BLACK : Color.GRAY);
        }
        return view;
    }
}
