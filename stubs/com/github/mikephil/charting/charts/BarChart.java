// Stand-in for MPAndroidChart's BarChart: one bar per entry with its formatted value above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class BarChart extends AxisChart<BarData> {

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each x slot holds the data sets' bars side by side in 80% of its width. */
    private RectF barRect(RectF plot, int set, BarEntry e) {
        float slot = slotWidth(plot);
        float w = slot * 0.8f / mData.getDataSets().size();
        float left = plot.left + e.getXIndex() * slot + slot * 0.1f + set * w;
        return new RectF(left, yPos(plot, Math.max(e.getVal(), 0)), left + w, yPos(plot, Math.min(e.getVal(), 0)));
    }

    /**
     * Only the x axis is drawn: this stub has no y axes or grid, whereas the library's BarChart
     * draws left and right y axes with labels by default.
     */
    @Override
    protected void drawData(Canvas canvas, RectF content) {
        RectF plot = plotRect(content);
        drawXAxis(canvas, content, plot);
        List<BarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                RectF bar = barRect(plot, s, e);
                boolean selected = mHighlight != null && mHighlight.getDataSetIndex() == s
                        && mHighlight.getXIndex() == e.getXIndex();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(selected ? set.getHighLightColor() : set.getColor(i));
                canvas.drawRect(bar, mPaint);
                drawText(canvas, set.getFormattedValue(e.getVal()), bar.centerX(), bar.top - 3 * mDensity, Color.BLACK);
            }
        }
    }

    @Override
    protected Highlight valueAt(RectF content, float x, float y) {
        RectF plot = plotRect(content);
        int xIndex = xIndexAt(plot, x);
        if (xIndex < 0 || y < content.top || y > content.bottom) {
            return null;
        }
        int count = mData.getDataSets().size();
        float slot = slotWidth(plot);
        int set = (int) ((x - plot.left - xIndex * slot - slot * 0.1f) / (slot * 0.8f / count));
        set = Math.max(0, Math.min(count - 1, set));
        return mData.getDataSets().get(set).getEntryForXIndex(xIndex) == null ? null : new Highlight(xIndex, set);
    }

    @Override
    protected float[] markerPoint(RectF content, Highlight h) {
        int set = h.getDataSetIndex();
        RectF bar = barRect(plotRect(content), set, mData.getDataSets().get(set).getEntryForXIndex(h.getXIndex()));
        return new float[]{bar.centerX(), bar.top};
    }
}
