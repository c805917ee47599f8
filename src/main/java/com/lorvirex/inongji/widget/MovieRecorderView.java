/*
 * Vertical layout of a camera preview above a horizontal progress bar that records video to a
 * fixed temp file. The preview surface's callbacks open and release the camera; startRecording
 * unlocks it for MediaRecorder and posts a one-second tick on the main thread, and each tick
 * advances the count and the bar until MAX_TIME, when recording stops and the listener is told.
 * stopRecording and failed starts release the recorder and relock the camera, so preview and
 * recording share one Camera object.
 */
package com.lorvirex.inongji.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvirex.inongji.utils.StoragePathConstants;

import java.io.File;
import java.io.IOException;

/**
 * 视频录制控件：相机预览，MediaRecorder 录制到临时文件，
 * 每秒累加时间计数并推进进度条，到达最长时长时自动结束并通知监听器
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

    /**
     * Called only after the automatic stop at the time limit; a manual stopRecording does not call
     * it.
     */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    private static final String LOG_NAME = "test_video";
    // 最长录制时长(秒)
    private static final int MAX_TIME = 10;

    private final SurfaceView mSurfaceView;
    private final ProgressBar mProgressBar;
    private final Handler mHandler = new Handler();
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private File mRecordFile;
    private int mTimeCount;
    private OnRecordFinishListener mOnRecordFinishListener;
    /**
     * True only between a successful start and the next stop.
     */
    public boolean mIsRecording;

    /**
     * Runs every second on mHandler's thread; on the tenth tick it stops and notifies instead of
     * re-posting itself.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTimeCount++;
            mProgressBar.setProgress(mTimeCount);
            if (mTimeCount >= MAX_TIME) {
                stopRecording();
                if (mOnRecordFinishListener != null) {
                    mOnRecordFinishListener.onRecordFinish();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSurfaceView = new SurfaceView(context);
        // Height 0 with weight 1 makes the preview fill whatever space the progress bar leaves.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar's max equals MAX_TIME, so each tick is one step.
        mProgressBar.setMax(MAX_TIME);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCamera();
    }

    private void initCamera() {
        // Releases any earlier camera first so a recreated surface does not end up holding two.
        stopCamera();
        try {
            // Opens the first back-facing camera; on any failure the catch releases whatever was
            // opened.
            mCamera = Camera.open();
            // Rotates the preview 90 degrees for portrait display.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d(LOG_NAME, "无法打开相机：" + e);
            stopCamera();
        }
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 开始录制到 VIDEO_PATH 下的临时文件
     */
    public void startRecording() {
        // A second start while already recording is ignored.
        if (mIsRecording) {
            return;
        }
        if (mCamera == null) {
            initCamera();
        }
        File dir = new File(StoragePathConstants.VIDEO_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each recording overwrites the same temp.mp4.
        mRecordFile = new File(dir, "temp.mp4");
        mTimeCount = 0;
        mProgressBar.setProgress(0);
        try {
            mRecordFile.createNewFile();
            mMediaRecorder = new MediaRecorder();
            if (mCamera != null) {
                // The camera must be unlocked before MediaRecorder can use it; releaseRecorder
                // locks it again.
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
            }
            // The setters follow MediaRecorder's required order: sources, then output format, then
            // size, bit rate and encoders, then output file, prepare and start; reordering them
            // throws IllegalStateException.
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoSize(640, 480);
            // 1024 × 1024 = 1,048,576 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            // Marks the file to play back rotated 90 degrees, matching the preview.
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mIsRecording = true;
            // The first tick comes one second after the start.
            mHandler.postDelayed(mTick, 1000);
        } catch (IOException | RuntimeException e) {
            Log.d(LOG_NAME, "录制失败：" + e);
            // On failure mIsRecording stays false, no tick is posted, and the camera is relocked.
            releaseRecorder();
        }
    }

    /**
     * 结束录制；时间计数保留到下次开始录制
     */
    public void stopRecording() {
        // Cancels any pending tick first so it cannot fire after the stop.
        mHandler.removeCallbacks(mTick);
        if (mIsRecording) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 录制时间过短时没有任何数据
                Log.d(LOG_NAME, "停止录制失败：" + e);
            }
        }
        mIsRecording = false;
        // Runs even when not recording; it does nothing if no recorder exists.
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            // lock returns the camera to this view for preview.
            mCamera.lock();
        }
    }

    public void resetProgress() {
        // Resets only the bar, not the time count.
        mProgressBar.setProgress(0);
    }

    public int getTimeCount() {
        // Whole seconds of the last recording; stopping after 3.5 s leaves 3.
        return mTimeCount;
    }

    public File getRecordVideoFile() {
        return mRecordFile;
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        mOnRecordFinishListener = listener;
    }

    public void setRecorderViewVisible() {
        setVisibility(View.VISIBLE);
    }

    public void setRecorderViewInVisible() {
        setVisibility(View.INVISIBLE);
    }
}
