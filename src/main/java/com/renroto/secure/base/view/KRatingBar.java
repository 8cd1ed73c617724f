/*
 * Draws five stars across the view's width and turns a tap into a rating. onTouchEvent maps the
 * point where the finger lifts to a star, stores it in rating, redraws and reports it; onDraw
 * rebuilds one shared Path for each star and fills the first rating stars. rating starts at 0, so
 * every star is grey until the first tap.
 */
package com.renroto.secure.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars in a row. A tap on star n (1 to 5) fills stars 1 to n in amber and tells
 * onRatingChangeListener; the rest stay grey.
 */
public class KRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = Color.parseColor("#FFB300");
    private static final int EMPTY_COLOR = Color.parseColor("#BDBDBD");

    public OnRatingChangeListener onRatingChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int rating;

    public KRatingBar(Context context) {
        this(context, null);
    }

    public KRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Returning true for every event keeps the whole gesture coming to this view, so that only the
     * lift is acted on. The positive-width check skips taps that arrive before layout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Example: width 500 and x 230 give 230*5/500 = 2.3, cast to 2, plus 1, which is star
            // 3. An x at or past the right edge gives 6, and a drag far to the left gives 0; both
            // are clamped into 1..5.
            int tapped = (int) (event.getX() * STAR_COUNT / getWidth()) + 1;
            rating = Math.max(1, Math.min(STAR_COUNT, tapped));
            invalidate();
            performClick();
            // Called on every tap, even one that leaves rating unchanged.
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChanged(rating);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 500 by 80 view gives cells of 100, an outer radius of min(100, 80)*0.45 = 36,
        // an inner radius of 14.4, and star centers at x 50, 150, 250, 350 and 450.
        float cell = getWidth() / (float) STAR_COUNT;
        float outer = Math.min(cell, getHeight()) * 0.45f;
        float inner = outer * 0.4f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float centerX = cell * i + cell / 2f;
            star.reset();
            // Ten corners 36 degrees apart, starting straight up at -90 degrees, alternate between
            // the outer and inner radius to form the five points.
            for (int point = 0; point < 10; point++) {
                double angle = Math.PI / 5 * point - Math.PI / 2;
                float r = point % 2 == 0 ? outer : inner;
                float x = centerX + (float) (r * Math.cos(angle));
                float y = centerY + (float) (r * Math.sin(angle));
                if (point == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(i < rating ? FILLED_COLOR : EMPTY_COLOR);
            canvas.drawPath(star, paint);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(int star);
    }
}
