package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which no registry here serves.
 * Same class name and the two calls the app makes (smoothToShow/smoothToHide); it draws three
 * white dots instead of the library's animations.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void smoothToShow() { setVisibility(VISIBLE); }

    public void smoothToHide() { setVisibility(GONE); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth() / 8f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) canvas.drawCircle(getWidth() * (i + 1) / 4f, getHeight() / 2f, r, paint);
    }
}
