/*
 * Checks the video recorder screen. Pressing the shutter starts recording and releasing it ends
 * it. A hold of 3 seconds of looper time is discarded with a toast, while 4 seconds is kept. A
 * kept video is played back in the video view and, when sent, is returned as the activity result
 * with its file and length in seconds. Each test builds a fresh activity and looks up its recorder
 * view.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;
import com.lorvirex.inongji.widget.FullScreenVideoView;
import com.lorvirex.inongji.widget.MovieRecorderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecorderViewActivityTest {

    private RecorderViewActivity activity;
    private MovieRecorderView recorder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RecorderViewActivity.class).setup().get();
        recorder = activity.findViewById(R.id.movieRecorderView);
    }

    /** Holds the shutter for the given seconds of recorder time, then lets go. */
    private void holdShutter(int seconds) {
        View shutter = activity.findViewById(R.id.shoot_button);
        // Recording starts on the down event itself, before any time passes.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(recorder.mIsRecording);
        // Advances the main looper's clock, running the recorder's timed work for that many
        // seconds without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void tooShortRecordingIsDiscarded() {
        holdShutter(3);
        assertEquals("视频录制时间太短~", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.mIsRecording);
        // The discarded recording's file is deleted.
        assertFalse(recorder.getRecordVideoFile().exists());
        assertEquals(View.GONE, activity.findViewById(R.id.videoSendLayout).getVisibility());
    }

    @Test
    public void longerRecordingLoopsAndIsSentWithItsDuration() throws Exception {
        holdShutter(4);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoSendLayout).getVisibility());
        FullScreenVideoView video = activity.findViewById(R.id.movieVideoView);
        // Playback uses the file the recorder just wrote.
        assertEquals(recorder.getRecordVideoFile().getAbsolutePath(), shadowOf(video).getVideoPath());

        activity.findViewById(R.id.sendButton).performClick();
        // Sending is asynchronous; the activity finishes once its result is set.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(((File) result.getSerializableExtra("file")).exists());
        // The duration extra is the whole seconds the shutter was held.
        assertEquals(4, result.getIntExtra("duration", -1));
    }
}
