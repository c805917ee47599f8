// Stand-in for MPAndroidChart's PieChart: one slice per entry with its label and its value or share in
// percent; the selected slice moves out by the data set's selection shift.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private float mHoleRadius = 50f;
    private boolean mDrawHole = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /** Kept only: the stand-in does not turn the pie by touch. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    private PieDataSet set() {
        return mData.getDataSets().get(0);
    }

    private float total() {
        float total = 0;
        for (Entry e : set().getEntries()) {
            total += e.getVal();
        }
        return total;
    }

    private float sweep(Entry e, float total) {
        return total == 0 ? 0 : e.getVal() / total * 360f;
    }

    private float radius(RectF content) {
        return Math.max(0, Math.min(content.width(), content.height()) / 2 - set().getSelectionShift());
    }

    /** The point at fraction f of the radius on the middle angle of entry e's slice. */
    private float[] slicePoint(RectF content, Entry e, float f) {
        float total = total();
        float angle = mRotationAngle;
        for (Entry other : set().getEntries()) {
            if (other == e) {
                break;
            }
            angle += sweep(other, total);
        }
        double mid = Math.toRadians(angle + sweep(e, total) / 2);
        float r = radius(content) * f;
        return new float[]{content.centerX() + (float) Math.cos(mid) * r, content.centerY() + (float) Math.sin(mid) * r};
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        List<Entry> entries = set().getEntries();
        List<String> labels = mData.getXVals();
        float total = total();
        float radius = radius(content);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = sweep(e, total);
            float[] c = {content.centerX(), content.centerY()};
            if (mHighlight != null && mHighlight.getXIndex() == e.getXIndex()) {
                double mid = Math.toRadians(angle + sweep / 2);
                c[0] += (float) Math.cos(mid) * set().getSelectionShift();
                c[1] += (float) Math.sin(mid) * set().getSelectionShift();
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set().getColor(i));
            canvas.drawArc(new RectF(c[0] - radius, c[1] - radius, c[0] + radius, c[1] + radius), angle, sweep, true, mPaint);
            angle += sweep;
        }
        // Only the hole is drawn; the library also draws, by default, a translucent circle
        // slightly larger than the hole, which this stub leaves out.
        if (mDrawHole && mHoleRadius > 0) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(content.centerX(), content.centerY(), radius * mHoleRadius / 100, mPaint);
        }
        for (Entry e : entries) {
            float[] p = slicePoint(content, e, 0.65f);
            // Percent mode appends " %" itself, whereas the library only scales the value to
            // percent and leaves any sign to a value formatter such as its PercentFormatter.
            String value = mUsePercentValues ? set().getFormattedValue(total == 0 ? 0 : e.getVal() / total * 100) + " %"
                    : set().getFormattedValue(e.getVal());
            if (e.getXIndex() < labels.size()) {
                drawText(canvas, labels.get(e.getXIndex()), p[0], p[1], Color.WHITE);
            }
            drawText(canvas, value, p[0], p[1] + mPaint.getTextSize() * 1.2f, Color.WHITE);
        }
    }

    @Override
    protected Highlight valueAt(RectF content, float x, float y) {
        float dx = x - content.centerX();
        float dy = y - content.centerY();
        float total = total();
        if (total == 0 || Math.hypot(dx, dy) > radius(content)) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360) + 360) % 360;
        for (Entry e : set().getEntries()) {
            angle -= sweep(e, total);
            if (angle < 0) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] markerPoint(RectF content, Highlight h) {
        return slicePoint(content, set().getEntryForXIndex(h.getXIndex()), 0.65f);
    }
}
