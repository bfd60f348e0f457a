/*
 * Image span that stretches the line's ascent and descent to fit a drawable taller than the text,
 * and draws the drawable centred between the line's top and bottom.
 */
package tw.com.telnotor.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn centred on the text line instead of on its baseline.
 */
public class VerticalAlignImageSpan extends ImageSpan {

    public VerticalAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = drawable.getBounds().height();
            int centre = pfm.ascent + fontHeight / 2;
            // Example: ascent −30 and descent 10 give centre −10; a 60 px drawable widens them to
            // −40 and 20, while a 20 px one leaves −30 and 10.
            fm.ascent = fm.top = Math.min(pfm.ascent, centre - drawableHeight / 2);
            fm.descent = fm.bottom = Math.max(pfm.descent, centre + drawableHeight / 2);
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Example: top 0, bottom 50 and a 30 px drawable give transY (50 − 30) / 2 = 10.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
