// Stand-in for MPAndroidChart's MarkerView: a layout shown at the selected value, moved by its offsets.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called when a value is selected, before the marker is drawn. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    public abstract int getXOffset();

    public abstract int getYOffset();

    /** Lays the marker out at its wrapped size and draws it at (posX, posY) plus its offsets. */
    public void draw(Canvas canvas, float posX, float posY) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.save();
        canvas.translate(posX + getXOffset(), posY + getYOffset());
        draw(canvas);
        canvas.restore();
    }
}
