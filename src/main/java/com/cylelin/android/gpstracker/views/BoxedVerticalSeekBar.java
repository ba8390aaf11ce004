/*
 * The value is clamped into 0..max whenever it is set, and drawing reads only that value, so each
 * change ends in a redraw. Touches map the finger's height to a value rounded to a whole step, and
 * only a changed value reaches the listener.
 */
package com.cylelin.android.gpstracker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical box filled from the bottom up to its value (0 to max, in steps). Dragging it sets the
 * value and tells the listener; setValue from code moves it silently.
 */
public class BoxedVerticalSeekBar extends View {

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVerticalSeekBar seekBar, int points);
    }

    private final Paint boxPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private int max = 100;
    private int step = 1;
    private int value;
    private OnValuesChangeListener listener;

    public BoxedVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.parseColor("#FF9800"));
    }

    public void setMax(int max) {
        // A negative max becomes 0; setValue then re-clamps the current value, so lowering max
        // below it pulls it down.
        this.max = Math.max(max, 0);
        setValue(value);
    }

    public void setStep(int step) {
        // Step is at least 1, which keeps the division in onTouchEvent from dividing by zero.
        this.step = Math.max(step, 1);
    }

    public void setValue(int value) {
        // Code callers are not notified; only touches call the listener.
        this.value = Math.min(Math.max(value, 0), max);
        invalidate();
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
        // With height 200, value 25 and max 100, top is 150, so the lower quarter fills; with max
        // 0 the fill is empty.
        float top = max == 0 ? getHeight() : getHeight() * (1f - (float) value / max);
        canvas.drawRect(0, top, getWidth(), getHeight(), fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag, so the finger keeps moving the
                // value.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y is clamped to the view and flipped, so the bottom edge gives 0 and the top
                // gives max.
                float fraction = 1f - Math.min(Math.max(event.getY() / getHeight(), 0f), 1f);
                // Rounds to the nearest step, capped at max: with max 100 and step 40, a touch at
                // the top gives round(2.5) = 3 steps, 120, capped to 100.
                int points = Math.min(Math.round(fraction * max / step) * step, max);
                if (points != value) {
                    setValue(points);
                    if (listener != null) {
                        listener.onPointsChanged(this, points);
                    }
                }
                // Down, move and up are all consumed, so this view keeps receiving the gesture.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
