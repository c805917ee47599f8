/*
 * Clips the image to a circle before drawing it.
 */
package com.lorvirex.inongji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形头像：按控件内最大的圆裁剪后再画图片
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // The circle sits at the center with a radius of half the shorter side, so a 200×100 view
        // gets a radius-50 circle at (100, 50); the path is reused to avoid allocating on every
        // draw.
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
