/*
 * Replays a map track point by point on a background thread. Each point is handed to the UI thread
 * together with the seconds left, and the thread sleeps the current delay between points. The
 * delay is a static field, so setDelayTime affects every running replay and getTotalSeconds alike.
 * Completion, whether the list runs out or the thread is interrupted, goes through the overridden
 * interrupt(), which posts onFinish to the UI thread.
 */
package com.lorvirex.inongji.utils;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 回顾历史轨迹线程
 */
public class ReviewHistoricalTrackThread extends Thread {

    public static final int DEFAULT_DELAY_TIME = 400;
    /**
     * Static and shared by all instances; the run loop re-reads it each step, so a speed change
     * applies from the next point.
     */
    private static int mDelayTime = ReviewHistoricalTrackThread.DEFAULT_DELAY_TIME;
    private final List<LatLng> mPoints;
    private final Callback mCallback;
    private LatLng mCurrPoint;
    private Activity mActivity;
    private int mRestPointCount;

    public ReviewHistoricalTrackThread(Activity activity, List<LatLng> points, Callback callback) {
        mActivity = activity;
        mPoints = points;
        mCallback = callback;
        mRestPointCount = mPoints.size();
    }

    /**
     * 获取总播放秒数
     *
     * @param totalPointCount 轨迹点总数
     * @return 总播放秒数
     */
    public static int getTotalSeconds(int totalPointCount) {
        // Simplifies to (points - 1) × current delay / 1000, truncated. For example, 11 points at
        // 400 ms give 10 × 400 / 1000 = 4 seconds, and at 200 ms give 2. The first point is shown
        // without a wait, hence the minus one.
        return (int) ((totalPointCount - 1) * DEFAULT_DELAY_TIME * 1.0 * (mDelayTime
                / (DEFAULT_DELAY_TIME * 1.0)) / 1000);
    }

    public static int getDelayTime() {
        return mDelayTime;
    }

    public static void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    @Override
    public void run() {
        try {
            int i = 0;
            while (i < mPoints.size()) {
                mCurrPoint = mPoints.get(i);
                // Decremented before posting, so the first point reports n - 1 remaining and the
                // last reports 0.
                mRestPointCount--;
                mActivity.runOnUiThread(refresh(mCurrPoint, mRestPointCount));
                Thread.sleep(mDelayTime);
                i++;
            }
            // Normal completion routes through the overridden interrupt() so onFinish is posted
            // exactly as on an external interrupt.
            interrupt();
        } catch (InterruptedException e) {
            // 被中断时结束回放，中断者已通知结束
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Posts onFinish from whichever thread called interrupt(); the callback itself always runs
        // on the UI thread.
        mActivity.runOnUiThread(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCallback.onFinish();
        }
    };

    // 每一步带上自己的点和剩余点数，界面线程来晚了也不丢点
    private Runnable refresh(final LatLng point, final int restPointCount) {
        return new Runnable() {
            @Override
            public void run() {
                // 计算持续秒数  剩余点数 * 默认速度 * (当前速度 / 默认速度) / 1000
                int durationSecond = (int) (restPointCount * DEFAULT_DELAY_TIME * 1.0 *
                        (mDelayTime / (DEFAULT_DELAY_TIME * 1.0)) / 1000);
                // For example, 3 remaining points at 400 ms give 3 × 400 / 1000 = 1.2, truncated
                // to 1 second.
                mCallback.onRefresh(point, durationSecond);
            }
        };
    }


    public interface Callback {

        public void onRefresh(LatLng pt, int durationSecond);

        public void onFinish();
    }


}
