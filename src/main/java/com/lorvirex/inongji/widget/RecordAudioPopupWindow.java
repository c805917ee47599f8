/*
 * Implements a hold-to-record voice note popup that lets the user preview, delete or keep the
 * clip, and hands kept clips to the owning activity. Pressing the record button starts a
 * MediaRecorder that writes to one fixed temp AMR file under the audio path. At the same time a
 * background UpdateTimeThread counts seconds into the shared field mSec and shows them. Releasing
 * the button stops recording, and the clip is kept only if mSec reached MIN_DURATION. Preview
 * plays the temp file with a MediaPlayer, and OK renames the file and passes it to the activity.
 * Dismissing releases both media objects, stops the timer and the animations, and deletes any temp
 * file left behind.
 */
package com.lorvirex.inongji.widget;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.utils.AnimationFactory;
import com.lorvirex.inongji.utils.FrameAnim;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.lorvirex.inongji.view.OneKeyRepairActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import razerdp.basepopup.BasePopupWindow;

/**
 * 录音界面的popupWindow
 *
 * 包含点击预览后的弹出界面
 */
public class RecordAudioPopupWindow extends BasePopupWindow implements View.OnTouchListener {
    /**
     * Filled by casting the constructor's Activity, so any other Activity type throws
     * ClassCastException; saveAudio needs it for addAudioToList.
     */
    private final OneKeyRepairActivity mActivity;

    // 保存音频文件的路径
    private static final String mDir = StoragePathConstants.AUDIO_PATH;
    // 音频临时文件名
    private static final String TEMP_AUDIO_NAME = "temp.amr";
    // 用于音频录制的组件
    private MediaRecorder mRecorder;
    // 音频播放的组件
    private MediaPlayer mPlayer;
    // 正在播放音频
    private boolean isPlaying = false;
    // 录制的音频文件时长,播放前赋值
    private int mAudioDuration;

    // 左右两侧录制动画帧资源id
    private Integer[] leftAnimResIds = {R.drawable.voice_left_a, R.drawable.voice_left_b, R.drawable.voice_left_c,
            R.drawable.voice_left_d, R.drawable.voice_left_e, R.drawable.voice_left_f, R.drawable.voice_left_g};
    /**
     * Both frame lists have seven drawables, and initRecordAnim plays them at 150 ms per frame
     * beside the record button.
     */
    private Integer[] rightAnimResIds = {R.drawable.voice_right_a, R.drawable.voice_right_b, R.drawable.voice_right_c,
            R.drawable.voice_right_d, R.drawable.voice_right_e, R.drawable.voice_right_f, R.drawable.voice_right_g};

    private final RelativeLayout rlPlayForm;
    private final ImageView ivRecord;
    private final ImageView ivDelete;
    private final ImageView ivPreview;
    private final ImageView ivPlayOrStop;
    private final Button btCancel;
    private final Button btOk;
    private final TextView tvRecordTime;
    private final TextView tvPlayTime;

    // 录音动画
    private FrameAnim mLeftAnim, mRightAnim;
    private final ImageView ivAnimLeft, ivAnimRight;

    // 更新UI时间的线程
    private UpdateTimeThread mThread;

    private static final String LOG_NAME = "test_audio";
    // 预览/删除按钮的触摸移动阈值,超出后视为抬起
    private static final float MAX_MOVE_DISTANCE = 20.0F;
    // 最小录制时长(秒)
    private static final int MIN_DURATION = 3;

    // 按钮触摸位置
    private float mX = -1;
    /**
     * -1 marks that no touch origin is held yet; onTouch sets the origin from the first event and
     * preAndDelButtonUp resets it.
     */
    private float mY = -1;

    // 当前秒数的时间
    private int mSec = 0;


    /**
     * Creates the audio directory if it is missing, looks up the views, then builds the animations
     * and listeners and resets the display.
     */
    public RecordAudioPopupWindow(Activity context) {
        super(context);
        this.mActivity = (OneKeyRepairActivity)context;

        File file = new File(mDir);
        if (!file.exists()){
            boolean isSuccess = file.mkdirs();
            Log.d(LOG_NAME, "创建路径:"+isSuccess);
        }

        this.rlPlayForm = (RelativeLayout) findViewById(R.id.rl_dialog_play_form);
        this.ivRecord = (ImageView) findViewById(R.id.iv_dialog_record);
        this.tvRecordTime = (TextView) findViewById(R.id.tv_dialog_record_time);
        this.ivAnimLeft = (ImageView)findViewById(R.id.iv_dialog_record_anim_left);
        this.ivAnimRight = (ImageView)findViewById(R.id.iv_dialog_record_anim_right);
        this.ivDelete = (ImageView)findViewById(R.id.iv_dialog_delete);
        this.ivPreview = (ImageView)findViewById(R.id.iv_dialog_preview);
        this.btCancel = (Button)findViewById(R.id.bt_dialog_cancel);
        this.btOk = (Button)findViewById(R.id.bt_dialog_ok);
        this.ivPlayOrStop = (ImageView)findViewById(R.id.iv_dialog_play_or_stop);
        this.tvPlayTime = (TextView)findViewById(R.id.tv_dialog_play_time);

        // The animations need the two anim views, and initViewState needs the text views and
        // mActivity, so these calls come after the lookups.
        initRecordAnim();
        initListener();
        initViewState();
    }

    /**
     * Clicks from all five views go to one listener, which dispatches on the view id.
     */
    private void initListener() {
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //删除录音
                    case R.id.iv_dialog_delete:
                        deleteTempAudio();
                        break;
                    //播放录音
                    case R.id.iv_dialog_preview:
                        // Preparing the player here fills mAudioDuration and the play time before
                        // the user presses play.
                        rlPlayForm.setVisibility(View.VISIBLE);
                        initMediaPlayer();
                        break;
                    //开始/暂停播放
                    case R.id.iv_dialog_play_or_stop:
                        if (isPlaying) {
                            stopPreviewAudio();
                        } else {
                            startPreviewAudio();
                        }
                        break;
                    //取消
                    case R.id.bt_dialog_cancel:
                        // deleteTempAudio resets the views only when a file was actually deleted,
                        // so the explicit initViewState covers the case where no temp file
                        // existed.
                        deleteTempAudio();
                        initViewState();
                        rlPlayForm.setVisibility(View.GONE);
                        break;
                    //确定
                    case R.id.bt_dialog_ok:
                        // A failed rename leaves the popup open with the temp file kept.
                        if (saveAudio()){
                            dismiss();
                        }
                        break;
                }
            }
        };

        // The preview and delete buttons also get this touch listener, which returns true, so
        // their clicks arrive only through callOnClick in preAndDelButtonUp.
        setViewClickListener(itemClickListener, ivDelete, ivPreview, btCancel, btOk, ivPlayOrStop);

        ivPreview.setOnTouchListener(this);
        ivDelete.setOnTouchListener(this);
        ivRecord.setOnTouchListener(this);
    }

    private void initMediaPlayer() {
        // An earlier player, e.g. the one the preview prepared, is stopped and released first.
        stopPreviewAudio();
        mPlayer = new MediaPlayer();
        try {
            File audioFile = new File(StoragePathConstants.AUDIO_PATH + TEMP_AUDIO_NAME);
            if (audioFile.exists() && audioFile.isFile()) {
                mPlayer.setDataSource(audioFile.getAbsolutePath());
                mPlayer.prepare();
                // getDuration gives milliseconds; saveAudio passes this value to the activity.
                mAudioDuration = mPlayer.getDuration();
                tvPlayTime.setText(tvRecordTime.getText());
                // When playback finishes the player is released and the button and time text are
                // reset, just as a manual stop does.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPreviewAudio();
                    }
                });
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a playable temp file the unprepared player is dropped, so startPreviewAudio
        // does not start it.
        mPlayer.release();
        mPlayer = null;
    }

    private void startPreviewAudio() {
        // A new player is built on every start because stopPreviewAudio releases it and nulls it.
        // It stays null when the temp file is missing or cannot be prepared.
        initMediaPlayer();
        if (mPlayer!=null){
            mPlayer.start();
            ivPlayOrStop.setSelected(true);
            startUpdateTime(tvPlayTime);
            isPlaying = true;
        }
    }

    private void stopPreviewAudio() {
        if (mPlayer!=null){
            mPlayer.stop();
            mPlayer.release();
            // Nulled after release so the null checks in startPreviewAudio, dismiss and this
            // method skip it.
            mPlayer = null;
            ivPlayOrStop.setSelected(false);
            stopUpdateTime();
            // The play time goes back to the recorded length shown in tvRecordTime.
            tvPlayTime.setText(tvRecordTime.getText());
            isPlaying = false;
        }
    }

    @Override
    protected Animation getShowAnimation() {
        return AnimationFactory.getAnimation(AnimationFactory.Type.TYPE_ENTER_FROM_BOTTOM);
    }

    @Override
    public Animation getExitAnimation() {
        return AnimationFactory.getAnimation(AnimationFactory.Type.TYPE_EXIT_FROM_BOTTOM);
    }

    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        // Inflates the layout whose views the constructor looks up by id.
        return getPopupViewById(R.layout.layout_record_audio);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.pop_layout);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast holds because this listener is set only on the record, preview and delete
        // ImageViews.
        ImageView ivButton = (ImageView) v;
        if (v.getId() == R.id.iv_dialog_record) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new press hides the old clip's buttons and stops any preview before the
                    // recorder reuses the same temp file.
                    initViewState();
                    ivButton.setSelected(true);
                    startRecord();
                    break;
                // A cancelled gesture is treated like a release, so recording never keeps running
                // without a finger on the button.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    ivButton.setSelected(false);
                    stopRecord();
                    break;
            }
        }else {
            float currX = event.getX();
            float currY = event.getY();

            if (mX==-1){
                mX = currX;
            }
            if (mY == -1){
                mY = currY;
            }

            // A move of more than 20 px on either axis counts as a release, and the click still
            // fires. For example, down at (10,10) then a move to (35,12) gives 25 > 20, so the
            // button fires.
            if (Math.abs(mX - currX)>MAX_MOVE_DISTANCE || Math.abs(mY - currY)>MAX_MOVE_DISTANCE){
                preAndDelButtonUp(ivButton);
            }

            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    preAndDelButtonDown(ivButton);
                    break;
                case MotionEvent.ACTION_UP:
                    preAndDelButtonUp(ivButton);
                    break;
            }
        }
        // Consuming every event keeps the views from handling touches themselves.
        return true;
    }

    private void preAndDelButtonDown(ImageView ivButton) {
        ivButton.setSelected(true);
        AnimationSet animationSet = new AnimationSet(false);
        // Scales to 1.2 about the view's centre over 200 ms. fillAfter keeps it enlarged until
        // clearAnimation in preAndDelButtonUp.
        ScaleAnimation animation = new ScaleAnimation(1, 1.2f, 1, 1.2f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        animationSet.addAnimation(animation);
        animationSet.setDuration(200);
        animationSet.setFillAfter(true);
        ivButton.startAnimation(animationSet);
    }

    private void preAndDelButtonUp(ImageView ivButton) {
        boolean isPressed = ivButton.isSelected();
        ivButton.setSelected(false);
        ivButton.clearAnimation();
        // A button that a move released already does not fire again for the rest of the gesture.
        if (isPressed){
            ivButton.callOnClick();
        }

        mX = -1;
        mY = -1;
    }

    /**
     * Returns the popup to its pre-recording look: no preview or delete button, and both times
     * reset to the time_sample string.
     */
    private void initViewState() {
        ivPreview.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        tvRecordTime.setText(mActivity.getResources().getString(R.string.time_sample));
        tvPlayTime.setText(mActivity.getResources().getString(R.string.time_sample));

        // A preview still playing stops with its timer, so a new recording starts its own.
        stopPreviewAudio();
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        // initRecorder always leaves mRecorder non-null, so on failure the catch below can release
        // it.
        initRecorder();
        try {
            if (mRecorder != null){
                Log.d(LOG_NAME, "开始录制");
                mRecorder.prepare();
                mRecorder.start();
                startUpdateTime(tvRecordTime);
                startRecordAnim();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A recorder that did not start is dropped, so stopRecord does not stop it.
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        // Does nothing if recording never started or the recorder was dropped after a failed
        // start.
        if (mRecorder != null){
            Log.d(LOG_NAME, "停止录制");
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded yet; the clip then counts as too short.
                mSec = 0;
            }
            // reset puts the recorder back to its idle state, so the next initRecorder can set the
            // source and format on the same object.
            mRecorder.reset();
            stopUpdateTime();
            stopRecordAnim();
            // mSec holds the last second the timer reached, so it is a whole-second count. A 2.5 s
            // hold leaves 2 and the clip is deleted as too short, while a 3.2 s hold leaves 3 and
            // the clip is kept.
            if (mSec < MIN_DURATION) {
                Toast.makeText(mActivity, "录制时间过短", Toast.LENGTH_SHORT).show();
                deleteTempAudio();
            }else {
                ivPreview.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            }
            // Cleared so the next recording's length check starts from zero.
            mSec = 0;
        }
    }

    /**
     * 初始化录制器,从音频源录入
     */
    private void initRecorder() {
        Log.d(LOG_NAME, "初始化录制器");
        // The recorder is created once and then reused across presses.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        }
        // MediaRecorder needs this order: source, then output format, then encoder, then output
        // file, before prepare in startRecord.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            File tempAudioFile = new File(StoragePathConstants.AUDIO_PATH + TEMP_AUDIO_NAME);
            // createNewFile returns false when the temp file already exists; the output path is
            // set either way.
            boolean result = tempAudioFile.createNewFile();
            Log.d(LOG_NAME,"创建临时文件:"+result);
            mRecorder.setOutputFile(tempAudioFile.getAbsolutePath());
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the delete button, cancel, too-short recordings and dismiss. A successful delete
     * also resets the views.
     */
    private void deleteTempAudio() {
        File file = new File(StoragePathConstants.AUDIO_PATH + TEMP_AUDIO_NAME);
        if (file.exists() && file.isFile()){
            boolean isSuccess = file.delete();
            Log.d(LOG_NAME, "删除音频临时文件"+isSuccess);
            if (isSuccess){
                initViewState();
            }
        }
    }

    /**
     * Renames the temp file to "audio" plus the current time in milliseconds plus ".amr" in the
     * same directory. The result is false when there is no temp file or the rename fails.
     */
    private boolean saveAudio() {
        File fromFile = new File(StoragePathConstants.AUDIO_PATH + TEMP_AUDIO_NAME);
        File toFile = new File(StoragePathConstants.AUDIO_PATH + "audio" + System.currentTimeMillis() + ".amr");
        boolean saveIsSuccess = fromFile.renameTo(toFile);
        Log.d(LOG_NAME, "保存音频文件："+saveIsSuccess);
        if (saveIsSuccess){
            // mAudioDuration is the value last read in initMediaPlayer.
            mActivity.addAudioToList(toFile, mAudioDuration);
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (mRecorder != null){
            mRecorder.release();
            // Nulled so the cancel a held record button gets as the popup goes skips stopRecord.
            mRecorder = null;
        }
        if (mPlayer != null){
            mPlayer.release();
            mPlayer = null;
        }
        // A recording or preview still running stops its timer and animation with the popup.
        stopUpdateTime();
        stopRecordAnim();
        // After a successful OK the temp file was already renamed, so nothing is deleted here.
        deleteTempAudio();
        super.dismiss();
    }

    /**
     * 开启更新的线程
     * @param tv 显示时间的文本
     */
    private void startUpdateTime(TextView tv) {
        // At most one timer runs at a time, and a call while one exists changes nothing, including
        // which view it updates.
        if (mThread == null){
            mThread = new UpdateTimeThread(tv);
            mThread.start();
        }
    }

    /**
     * 结束更新时间的线程
     */
    private void stopUpdateTime(){
        if (mThread != null){
            // The interrupt ends the thread's sleep, which breaks its loop.
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Formats seconds as mm:ss, with the minutes wrapping at 60. For example, 75 gives "01:15",
     * and 3725 gives 62 minutes, which wraps to "02:05".
     */
    private String timeFormat(int sec){
        String time;
        int minutes = (sec/60)%60;
        if (minutes<10){
            time = "0"+minutes;
        }else {
            time = minutes +"";
        }

        int seconds = sec%60;
        if (seconds<10){
            time += ":" + "0" + seconds;
        }else {
            time += ":" + seconds;
        }
        return time;
    }

    /**
     * 更新时间的线程
     */
    public class UpdateTimeThread extends Thread{
        /**
         * Written on the worker thread and read by runnable on the UI thread.
         */
        private String mTime;
        private final TextView mView;
        /**
         * Set once the thread is interrupted, so a runnable that is already queued does not
         * overwrite text the stop path has just reset.
         */
        private boolean hasBeenInterrupted = false;

        public UpdateTimeThread(TextView tvToShow){
            this.mView = tvToShow;
        }

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!hasBeenInterrupted){
                    mView.setText(mTime);
                }
            }
        };

        @Override
        public void run() {
            // Counts from 0, so "00:00" shows at once and each later value shows about one second
            // after the one before.
            int sec = 0;
            while (true){
                try {
                    // The same mSec is read by stopRecord for the minimum-length check.
                    mSec = sec;

                    mTime = timeFormat(sec);

                    mActivity.runOnUiThread(runnable);
                    Thread.sleep(1000);
                    sec++;
                } catch (InterruptedException e) {
                    hasBeenInterrupted = true;
                    break;
                }
            }
        }
    }

    // 初始化录制动画
    private void initRecordAnim(){
        // mContext comes from the base popup; both sides animate at 150 ms per frame.
        mLeftAnim = new FrameAnim(mContext, ivAnimLeft, Arrays.asList(leftAnimResIds), 150);
        mRightAnim = new FrameAnim(mContext, ivAnimRight, Arrays.asList(rightAnimResIds), 150);
    }

    private void startRecordAnim(){
        if (mLeftAnim != null){
            mLeftAnim.start();
        }
        if (mRightAnim != null){
            mRightAnim.start();
        }
    }

    private void stopRecordAnim(){
        if (mLeftAnim != null){
            mLeftAnim.stop();
        }
        if (mRightAnim != null){
            mRightAnim.stop();
        }
    }
}
