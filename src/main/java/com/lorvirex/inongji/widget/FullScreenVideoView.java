/*
 * Video view that always measures to the space its parent offers.
 */
package com.lorvirex.inongji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView（不按视频宽高比缩小），用于循环预览录制好的视频
 */
public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED,
        // ignoring the video's own size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
