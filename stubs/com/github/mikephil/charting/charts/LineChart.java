// Stand-in for MPAndroidChart's LineChart: each data set as straight segments through its points, with
// circles and formatted values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class LineChart extends AxisChart<LineData> {

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * As in the bar chart, no y axes are drawn, while the library's LineChart shows them by
     * default.
     */
    @Override
    protected void drawData(Canvas canvas, RectF content) {
        RectF plot = plotRect(content);
        drawXAxis(canvas, content, plot);
        List<LineDataSet> sets = mData.getDataSets();
        // Only a vertical line marks the selection here, whereas the library's line data sets draw
        // both vertical and horizontal highlight lines by default.
        if (mHighlight != null) {
            float x = xCenter(plot, mHighlight.getXIndex());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(sets.get(mHighlight.getDataSetIndex()).getHighLightColor());
            canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
        }
        for (LineDataSet set : sets) {
            Path path = new Path();
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = xCenter(plot, e.getXIndex());
                float y = yPos(plot, e.getVal());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1.5f * mDensity);
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            float radius = set.getCircleSize() * mDensity;
            for (Entry e : set.getEntries()) {
                float x = xCenter(plot, e.getXIndex());
                float y = yPos(plot, e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, radius, mPaint);
                    mPaint.setColor(set.getCircleColorHole());
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
                drawText(canvas, set.getFormattedValue(e.getVal()), x, y - radius - 3 * mDensity, Color.BLACK);
            }
        }
    }

    /** At the x index under the touch, the line whose point is nearest to it vertically. */
    @Override
    protected Highlight valueAt(RectF content, float x, float y) {
        RectF plot = plotRect(content);
        int xIndex = xIndexAt(plot, x);
        if (xIndex < 0 || y < content.top || y > content.bottom) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            Entry e = mData.getDataSets().get(s).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(yPos(plot, e.getVal()) - y) < bestDistance) {
                bestDistance = Math.abs(yPos(plot, e.getVal()) - y);
                best = new Highlight(xIndex, s);
            }
        }
        return best;
    }

    @Override
    protected float[] markerPoint(RectF content, Highlight h) {
        RectF plot = plotRect(content);
        Entry e = mData.getDataSets().get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
        return new float[]{xCenter(plot, h.getXIndex()), yPos(plot, e.getVal())};
    }
}
