// Stand-in for MPAndroidChart's LineChart: draws the lines plainly; a tap selects the entry nearest in x and shows the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Selects the entry of the data set nearest to x and binds the marker to it. */
    public void highlightValue(float x, int dataSetIndex) {
        highlighted = null;
        if (data != null && dataSetIndex < data.getDataSetCount()) {
            LineDataSet set = data.getDataSetByIndex(dataSetIndex);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (highlighted == null || Math.abs(e.getX() - x) < Math.abs(highlighted.getX() - x)) {
                    highlighted = e;
                }
            }
        }
        if (highlighted != null && marker != null) {
            marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY(), dataSetIndex));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && data != null) {
            float[] range = range();
            // Uses only the tap's x and data set 0; the library picks the entry nearest the touch
            // point.
            highlightValue(range[0] + event.getX() / Math.max(getWidth(), 1) * (range[1] - range[0]), 0);
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        // All lines are blue and 3 px wide; the library draws each data set in its own color and
        // width.
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(3f);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry a = set.getEntryForIndex(i - 1);
                Entry b = set.getEntryForIndex(i);
                canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), paint);
            }
        }
        if (highlighted != null && marker != null) {
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(px(highlighted.getX()) + offset.x, py(highlighted.getY()) + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /** xMin, xMax, yMin, yMax over all entries. */
    private float[] range() {
        // y is pinned between 0 and at least 1, not fitted to the data as in the library: values
        // 50 to 60 fill the top sixth.
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, 0, 1};
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                r[3] = Math.max(r[3], e.getY());
            }
        }
        return r;
    }

    private float px(float x) {
        float[] r = range();
        return r[1] > r[0] ? (x - r[0]) / (r[1] - r[0]) * getWidth() : getWidth() / 2f;
    }

    private float py(float y) {
        float[] r = range();
        return getHeight() - (y - r[2]) / (r[3] - r[2]) * getHeight();
    }
}
