/*
 * Draws a centred row of page dots for a ViewPager and relays page events. setViewPager registers
 * this view as the pager's page listener. Each selection updates currentPage, redraws, and then
 * passes the event on to the optional listener. The dot count is read from the pager's adapter at
 * measure and draw time, so it is zero until a pager with an adapter is set.
 */
package tw.com.telnotor.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current one filled. Page changes are passed
 * on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float radius;
    private float spacing;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp (6 px at density 2), but spacing starts as 15 raw pixels, not scaled
        // by density.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 15;
        pageFill.setColor(Color.LTGRAY);
        fill.setColor(Color.DKGRAY);
    }

    /**
     * view must not be null. Unregistering from the previous pager first keeps that pager from
     * moving the dots.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /** Space between the dots. */
    public void setPadding(float padding) {
        spacing = padding;
        invalidate();
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width is the dots plus the gaps between them, plus 1 so truncation to int does not
        // cut a pixel: 5 dots of radius 6 with spacing 15 give 60 + 60 + 1 = 121, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * spacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 2 * radius + spacing;
        // Centres the row: with width 200, 5 dots, radius 6 and step 27, the row is 5 * 27 - 15 =
        // 120 wide, so the first centre is at 40 + 6 = 46.
        float left = (getWidth() - (count * step - spacing)) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fill : pageFill);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        requestLayout();
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
