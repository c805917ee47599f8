// Stand-in for MPAndroidChart's bar/line chart base: x positions from the data's labels, a value scale
// that includes 0, and the x axis with its labels at the top or bottom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class AxisChart<D extends ChartData<?>> extends Chart<D> {
    private final XAxis mXAxis = new XAxis();

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** Height of one text row. */
    protected float rowHeight() {
        return mPaint.getTextSize() * 1.6f;
    }

    private boolean labelsOnTop() {
        return mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
    }

    /** The content less the label row and a row above the highest value for its text. */
    protected RectF plotRect(RectF content) {
        float row = rowHeight();
        return labelsOnTop() ? new RectF(content.left, content.top + 2 * row, content.right, content.bottom)
                : new RectF(content.left, content.top + row, content.right, content.bottom - row);
    }

    protected float slotWidth(RectF plot) {
        return plot.width() / mData.getXCount();
    }

    protected float xCenter(RectF plot, int xIndex) {
        return plot.left + (xIndex + 0.5f) * slotWidth(plot);
    }

    /** The x index under x, or -1 outside the plot. */
    protected int xIndexAt(RectF plot, float x) {
        return x < plot.left || x >= plot.right ? -1 : (int) ((x - plot.left) / slotWidth(plot));
    }

    protected float yPos(RectF plot, float value) {
        float[] range = mData.getYRange();
        return plot.bottom - (value - range[0]) / (range[1] - range[0]) * plot.height();
    }

    /** The axis line and every (labels to skip + 1)-th x label. */
    protected void drawXAxis(Canvas canvas, RectF content, RectF plot) {
        float lineY = labelsOnTop() ? content.top + rowHeight() : plot.bottom;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(plot.left, lineY, plot.right, lineY, mPaint);
        }
        List<String> labels = mData.getXVals();
        float baseline = labelsOnTop() ? lineY - rowHeight() * 0.3f : lineY + rowHeight() * 0.8f;
        for (int i = 0; i < labels.size(); i += Math.max(0, mXAxis.getLabelsToSkip()) + 1) {
            drawText(canvas, labels.get(i), xCenter(plot, i), baseline, Color.DKGRAY);
        }
    }
}
