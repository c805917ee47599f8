/*
 * Plays a looping frame animation on an ImageView. A background thread posts one frame per tick to
 * the UI thread, which requires the Context to be an Activity. start() launches the thread only
 * when none is running, and stop() interrupts it and shows a chosen resting frame. Frame bitmaps
 * are decoded through FileUtils on every tick rather than cached, except the resting frame.
 */
package com.lorvirex.inongji.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

/**
 * 帧动画实现类，使用start()，stop()方法来控制动画的开关。
 */
public class FrameAnim {

    private final List<Integer> mFrameResIds;
    private final Context mContext;
    private final ImageView mIvProgress;
    private final long mDelayTime;
    private final Bitmap mAfterBitmap;
    private AnimThread mAnimThread;

    public FrameAnim(Context context, ImageView ivProgress, List<Integer> frameResIds,
                     long delayTime) {
        this(context, ivProgress, frameResIds, delayTime, 0);
    }

    public FrameAnim(Context context, ImageView ivProgress, List<Integer> frameResIds,
                     long delayTime, boolean fillAfter) {
        // fillAfter true rests on the last frame, false on the first; with 5 frames, true picks
        // index 4 and false picks index 0.
        this(context, ivProgress, frameResIds, delayTime, fillAfter ? frameResIds.size() - 1 : 0);
    }

    public FrameAnim(Context context, ImageView ivProgress, List<Integer> frameResIds,
                     long delayTime, int fillAfterFrameNo) {
        mContext = context;
        mIvProgress = ivProgress;
        mFrameResIds = frameResIds;
        mDelayTime = delayTime;
        // The resting frame is decoded once, here; an index outside the list, including any index
        // on an empty list, throws at construction.
        mAfterBitmap = FileUtils.readBitMap(mContext, mFrameResIds.get(fillAfterFrameNo));
    }

    public void start() {
        if (mAnimThread == null) {
            mAnimThread = new AnimThread();
            mAnimThread.start();
        }
    }

    public void stop() {
        if (mAnimThread != null) {
            // Set before interrupting so frame updates already queued on the UI thread skip
            // drawing and cannot overwrite the resting bitmap set below.
            mAnimThread.hasBeenInterrupted = true;    // 已排队的帧不再刷新
            mAnimThread.interrupt();    // 结束帧动画线程，完成帧动画
            // Clearing the reference lets a later start() create a fresh thread, which begins
            // again at frame 0.
            mAnimThread = null;
            mIvProgress.setImageBitmap(mAfterBitmap);
        }
    }

    private class AnimThread extends Thread {

        private boolean hasBeenInterrupted = false;

        // 帧动画的索引
        private int frameNo = 0;
        /**
         * The same Runnable is posted on every tick, and frameNo only changes inside it, on the UI
         * thread.
         */
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!hasBeenInterrupted) {
                    Bitmap bm = FileUtils.readBitMap(mContext, mFrameResIds.get(frameNo));
                    mIvProgress.setImageBitmap(bm);
                    frameNo++;
                    // Wraps the index; with 3 frames it runs 0, 1, 2, 0 and so on.
                    frameNo = frameNo % mFrameResIds.size();
                }
            }
        };

        @Override
        public void run() {
            try {
                while (true) {
                    ((Activity) mContext).runOnUiThread(runnable);
                    Thread.sleep(mDelayTime);
                }
            } catch (InterruptedException e) {
                // Reached when stop() interrupts the sleep; ending here ends the thread.
                hasBeenInterrupted = true;
            }
        }
    }


}
