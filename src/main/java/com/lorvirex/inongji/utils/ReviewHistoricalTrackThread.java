package com.lorvirex.inongji.utils;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 回顾历史轨迹线程
 */
public class ReviewHistoricalTrackThread extends Thread {

    public static final int DEFAULT_DELAY_TIME = 400;
    private static int mDelayTime = ReviewHistoricalTrackThread.DEFAULT_DELAY_TIME;
    private final List<LatLng> mPoints;
    private final Callback mCallback;
    private boolean mIsInterrupted = false;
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
        int totalSeconds = (int) ((totalPointCount - 1) * DEFAULT_DELAY_TIME * 1.0 * (mDelayTime
                / (DEFAULT_DELAY_TIME * 1.0)) / 1000);
        return totalSeconds;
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
                mRestPointCount--;
                mActivity.runOnUiThread(mRunnable);
                Thread.sleep(mDelayTime);
                i++;
            }
        } catch (InterruptedException e) {
            // 被中断时结束回放
        }
        interrupt();
    }

    @Override
    public void interrupt() {
        super.interrupt();
        mIsInterrupted = true;
        mActivity.runOnUiThread(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsInterrupted) {
                // 计算持续秒数  剩余点数 * 默认速度 * (当前速度 / 默认速度) / 1000
                int durationSecond = (int) (mRestPointCount * DEFAULT_DELAY_TIME * 1.0 *
                        (mDelayTime / (DEFAULT_DELAY_TIME * 1.0)) / 1000);
                mCallback.onRefresh(mCurrPoint, durationSecond);
            } else {
                mCallback.onFinish();
            }
        }
    };


    public interface Callback {

        public void onRefresh(LatLng pt, int durationSecond);

        public void onFinish();
    }


}
