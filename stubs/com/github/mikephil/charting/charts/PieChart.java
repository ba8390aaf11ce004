// Stand-in for MPAndroidChart's PieChart: keeps its data, draws plain slices with their labels and values (through the data's
// value formatter, as the library), the hole and centre text, and reports taps on a slice to its listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText = "";
    private float centerTextSizePx = 12f;
    private int centerTextColor = Color.BLACK;
    private float holeRadiusPercent = 50f;
    private boolean usePercentValues;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** In dp, as the library. */
    public void setCenterTextSize(float sizeDp) {
        centerTextSizePx = sizeDp * getResources().getDisplayMetrics().density;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /**
     * Ignored: no translucent ring is drawn around the hole, as the library draws.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    /**
     * Ignored: the chart never turns when dragged, as the library's does when rotation is on.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /** No animation: the chart is drawn at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    /** Selects the entry at index x of the data set (a pie's x is the entry index), as a tap on its slice does. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        // Without a listener, or with callListener false, nothing happens; the library still
        // highlights the slice, drawing it pushed outward.
        if (!callListener || listener == null) {
            return;
        }
        if (data == null || x < 0 || x >= data.getDataSet().getEntryCount()) {
            listener.onNothingSelected();
        } else {
            float y = data.getDataSet().getEntryForIndex((int) x).getY();
            listener.onValueSelected(data.getDataSet().getEntryForIndex((int) x), new Highlight(x, y, dataSetIndex));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A second tap on the same slice selects it again; the library clears the selection
            // then and reports nothing selected.
            highlightValue(sliceAt(event.getX(), event.getY()), 0, true);
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = total(set);
        RectF oval = oval();
        float start = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2 * holeRadiusPercent / 100f, paint);
        drawLabels(canvas, set, total, oval);
        paint.setColor(centerTextColor);
        paint.setTextSize(centerTextSizePx);
        paint.setTextAlign(Paint.Align.CENTER);
        // One line, never wrapped or broken; the library lays the centre text out over several
        // lines within the hole.
        canvas.drawText(centerText.toString(), oval.centerX(), oval.centerY() + centerTextSizePx / 3, paint);
    }

    /**
     * Each slice's entry label (a line a row) and formatted value, white, midway across the ring, as the library
     * draws them; a value text size of 0 draws no value.
     */
    private void drawLabels(Canvas canvas, PieDataSet set, float total, RectF oval) {
        float density = getResources().getDisplayMetrics().density;
        float radius = oval.width() / 2 * (1 + holeRadiusPercent / 100f) / 2;
        float start = 0;
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getY() / total * 360f;
            double angle = Math.toRadians(start + sweep / 2 - 90);
            start += sweep;
            float x = oval.centerX() + (float) (radius * Math.cos(angle));
            float y = oval.centerY() + (float) (radius * Math.sin(angle));
            paint.setTextSize(13 * density);
            // Splits labels at line breaks and draws the value below them; the library draws the
            // value first, in the set's value color, label one line under.
            String[] lines = entry.getLabel() == null ? new String[0] : entry.getLabel().split("\n");
            for (String line : lines) {
                canvas.drawText(line, x, y, paint);
                y += paint.getTextSize();
            }
            if (data.getValueTextSize() > 0) {
                float value = usePercentValues ? entry.getY() / total * 100f : entry.getY();
                paint.setTextSize(data.getValueTextSize() * density);
                canvas.drawText(data.getValueFormatter().getPieLabel(value, entry), x, y, paint);
            }
        }
    }

    /** The index of the slice under the point, clockwise from the top as drawn; -1 if none. */
    private int sliceAt(float x, float y) {
        if (data == null) {
            return -1;
        }
        RectF oval = oval();
        float dx = x - oval.centerX();
        float dy = y - oval.centerY();
        if (Math.hypot(dx, dy) > oval.width() / 2) {
            return -1;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360);
        PieDataSet set = data.getDataSet();
        float total = total(set);
        float end = 0;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            end += set.getEntryForIndex(i).getY() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    private RectF oval() {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        return new RectF(left, top, left + size, top + size);
    }

    private static float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getY();
        }
        return total;
    }
}
