/*
 * Image viewer that draws through its own matrix: a new image or a new view size refits the image
 * centered in the view, a pinch scales around the fingers, and a one-finger move pans. Every
 * gesture edits the same matrix, and a refit discards any earlier zoom and pan.
 */
package com.lorvirex.inongji.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 查看图片控件：图片居中适配显示，双指缩放，单指拖动
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each factor is relative to the last scale event, so posting them compounds;
                // scaling about the focus keeps the point between the fingers in place.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // 构造期间 mMatrix 尚未创建
        if (mMatrix == null || d == null || getWidth() == 0) {
            return;
        }
        // CENTER scales uniformly to fit and then centers, so a 400×200 image in a 1000×1000 view
        // scales by 2.5 to 1000×500 and shifts down by 250.
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Pans only for one pointer and outside a pinch, so a pinch does not also drag the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !mScaleDetector.isInProgress()) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            setImageMatrix(mMatrix);
        }
        // Stored on every event, so the first move after a down measures from the down point.
        mLastX = event.getX();
        mLastY = event.getY();
        // Returning true keeps the rest of the gesture's move events coming to this view.
        return true;
    }
}
