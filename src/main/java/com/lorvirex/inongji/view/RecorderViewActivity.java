/*
 * Records a video while the shutter is held, previews it in a loop, and returns a copy as the
 * activity result. A release at a time count of 3 or less discards the take. A longer take, or the
 * recorder's own finish callback, switches to the send view with looping playback. Send copies the
 * file on another thread, after which the handler sets the file and duration as the result and
 * finishes; cancel deletes the take and returns to the recorder view. onDestroy stops recording
 * and the camera, then removes the take unless it is itself the returned file.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.lorvirex.inongji.utils.ThreadUtils;
import com.lorvirex.inongji.widget.FullScreenVideoView;
import com.lorvirex.inongji.widget.MovieRecorderView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RecorderViewActivity extends AppCompatActivity{
    private MovieRecorderView mRecorderView;
    private FullScreenVideoView movieVideoView;
    private Button mShutter;
    private LinearLayout videoSendLayout;
    private File savedFile;
    /**
     * Time count read from the recorder after the copy and returned as the "duration" extra.
     */
    private int mDuration;

    private final static int SAVE_FINISH = 101;

    /**
     * Created together with the activity on the main thread. handleMessage, and the setResult and
     * finish it calls, therefore run there even though the message is sent from the copy thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_FINISH:
                    Intent intent = new Intent();
                    // The File goes in as a Serializable extra; the receiver reads "file" and
                    // "duration".
                    intent.putExtra("file", savedFile);
                    intent.putExtra("duration", mDuration);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoder);
        mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        mShutter = (Button) findViewById(R.id.shoot_button);
        movieVideoView = (FullScreenVideoView) findViewById(R.id.movieVideoView);
        videoSendLayout = (LinearLayout) findViewById(R.id.videoSendLayout);

        Button btnSend = (Button) findViewById(R.id.sendButton);
        btnSend.setOnClickListener(onClickListener);
        Button btnCancel = (Button) findViewById(R.id.sendCancleButton);
        btnCancel.setOnClickListener(onClickListener);

        // Returning true consumes every event, so this listener receives both DOWN and UP and the
        // button gets no click.
        mShutter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRecorderView.startRecording();
                    mShutter.setBackgroundResource(R.drawable.recording_shutter_hl);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A count of 3 or less is too short. Any running recording is stopped,
                    // progress is reset and the file is deleted with a toast, while the shutter
                    // stays visible for another try.
                    if (mRecorderView.getTimeCount() <= 3) {
                        if (mRecorderView.mIsRecording) {
                            mRecorderView.stopRecording();
                        }

                        mShutter.setBackgroundResource(R.drawable.recording_shutter);
                        mRecorderView.resetProgress();

                        if (mRecorderView.getRecordVideoFile() != null) {
                            mRecorderView.getRecordVideoFile().delete();
                            Toast.makeText(RecorderViewActivity.this, "视频录制时间太短~", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //强行结束录制
                        mRecorderView.stopRecording();
                        mShutter.setBackgroundResource(R.drawable.recording_shutter);
                        showSendView();
                        // Playback starts at once, and the prepared listener also turns on
                        // looping. The completion listener restarts from the same path as well.
                        movieVideoView.setVideoPath(mRecorderView.getRecordVideoFile().getAbsolutePath());
                        movieVideoView.start();

                        movieVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mp.setLooping(true);
                            }
                        });

                        movieVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                movieVideoView.setVideoPath(mRecorderView.getRecordVideoFile().getAbsolutePath());
                                movieVideoView.start();
                            }
                        });
                    }
                }
                return true;
            }
        });

        // Called by the recorder when it ends a recording itself; it makes the same switch to the
        // send view as a long release.
        mRecorderView.setOnRecordFinishListener(new MovieRecorderView.OnRecordFinishListener() {
            @Override
            public void onRecordFinish() {
                mShutter.setBackgroundResource(R.drawable.recording_shutter);
                showSendView();
                movieVideoView.setVideoPath(mRecorderView.getRecordVideoFile().getAbsolutePath());
                movieVideoView.start();

                movieVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });

                movieVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        movieVideoView.setVideoPath(mRecorderView.getRecordVideoFile().getAbsolutePath());
                        movieVideoView.start();
                    }
                });
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.sendButton:
                    if (mRecorderView.getRecordVideoFile() != null) {
                        Log.d("test_video", "存在否：" + mRecorderView.getRecordVideoFile().exists());
                        Log.d("test_video", "文件大小：" + mRecorderView.getRecordVideoFile().length());

                        // Captured before the thread starts, so the copy uses the take that was
                        // showing when send was pressed.
                        final File file = mRecorderView.getRecordVideoFile();

                        ThreadUtils.runInSubThread(new Runnable() {
                            @Override
                            public void run() {
                                // saveVideo returns the copy, or the original if copying threw.
                                // Both fields are written before the message is sent, and the
                                // handler reads them.
                                savedFile = saveVideo(file);
                                mDuration = mRecorderView.getTimeCount();
                                handler.sendEmptyMessage(SAVE_FINISH);
                            }
                        });
                    }

                    break;
                case R.id.sendCancleButton:
                    // Back to recording: the send view hides, playback stops and progress resets,
                    // then the take is deleted.
                    showRecodeView();
                    if (mRecorderView.getRecordVideoFile() != null) {
                        mRecorderView.getRecordVideoFile().delete();
                    }
                    break;
            }
        }
    };

    private void showSendView() {
        videoSendLayout.setVisibility(View.VISIBLE);
        mShutter.setVisibility(View.GONE);
        movieVideoView.setVisibility(View.VISIBLE);
        mRecorderView.setRecorderViewInVisible();
    }

    private void showRecodeView() {
        videoSendLayout.setVisibility(View.GONE);
        mShutter.setVisibility(View.VISIBLE);
        mRecorderView.setRecorderViewVisible();
        movieVideoView.setVisibility(View.GONE);
        // suspend and stopPlayback release the player, so a later take can be loaded through
        // setVideoPath.
        movieVideoView.suspend();
        movieVideoView.stopPlayback();
        mRecorderView.resetProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An active recording is stopped before the camera is released. The recording file is
        // deleted, unless it went back as the result because its copy failed.
        if (mRecorderView.mIsRecording) {
            mRecorderView.stopRecording();
        }
        mRecorderView.stopCamera();

        if (mRecorderView.getRecordVideoFile() != null && !mRecorderView.getRecordVideoFile().equals(savedFile)) {
            mRecorderView.getRecordVideoFile().delete();
        }
    }

    /**
     * Its (View) signature matches what an android:onClick attribute calls. It closes without
     * setting a result unless one was set earlier.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * 将录制的视频复制到视频目录下以时间戳命名的新文件，
     * 保存失败时返回原文件
     */
    private File saveVideo(File file) {
        File savedFile;
        try {
            // If the directory cannot be created, the later createNewFile or stream open throws,
            // and the catch hands back the original file.
            File destDir = new File(StoragePathConstants.VIDEO_PATH);
            if (!destDir.exists()) destDir.mkdirs();
            // The name is VIDEO_PATH plus "savedVideo", the current millis and ".mp4". VIDEO_PATH
            // must therefore end with a separator for the file to land inside the directory.
            savedFile = new File(StoragePathConstants.VIDEO_PATH + "savedVideo" + System.currentTimeMillis() + ".mp4");
            if (!savedFile.exists()) {
                savedFile.createNewFile();
            }

            // If the source is missing or not a regular file, nothing is copied and the new empty
            // file is still returned.
            if(file.exists()&&file.isFile()){
                // try-with-resources closes both streams even when a read or write fails; the
                // exception then reaches the outer catch.
                try (InputStream is = new FileInputStream(file);
                     FileOutputStream os = new FileOutputStream(savedFile)) {
                    // Copies in 8 KB chunks, writing only the byteRead bytes that each read
                    // returned.
                    byte[] buff =new byte[8192];
                    int byteRead;
                    while ((byteRead=is.read(buff)) != -1){
                        os.write(buff,0,byteRead);
                    }
                }
                Log.d("test_video", "1个视频保存成功");
            }
        } catch (Exception e) {
            Log.d("test_video",e.getMessage());
            Log.d("test_video", "1个视频保存失败");
            // On any failure the source file itself becomes the result, so onDestroy's equals
            // check leaves it in place.
            savedFile = file;
        }
        return savedFile;
    }
}
