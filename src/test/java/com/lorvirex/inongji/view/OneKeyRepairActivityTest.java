/*
 * Exercises the one-key repair form end to end against the test backend. Contact and phone are
 * prefilled from the intent. The address comes from a simulated GPS fix reverse-geocoded by
 * FixedGeocoder, and the machine number comes back from SelectFBatchNoActivity. Pictures, videos
 * and voice notes are added through popups. On submit, the backend's OneKeyRepair.REQUESTS
 * collects the JSON requests per customer id. touch() sends an event straight to a view at (0,0),
 * while press() and tap() dispatch through the root view at the view's centre, so the window
 * routes the event as a finger would. Recording clocks run in real time, which is why some steps
 * poll with TestBackend.waitFor.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;
import com.lorvirex.inongji.utils.StoragePathConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.OneKeyRepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneKeyRepairActivityTest.FixedGeocoder.class)
public class OneKeyRepairActivityTest {

    /** Every position is in Zhengzhou's Jinshui district. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets code that checks isPresent go on to
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea("河南省");
            address.setLocality("郑州市");
            address.setSubLocality("金水区");
            return Collections.singletonList(address);
        }
    }

    /**
     * Set by open(), which every test calls before touching any view.
     */
    private OneKeyRepairActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private void open(int customerId, String name, String mobile) {
        // The "type" extra of 0 goes with the customer extras. Name and mobile fill the contact
        // and phone fields, and an empty string leaves them blank.
        Intent intent = new Intent().putExtra("type", 0).putExtra("customerId", customerId)
                .putExtra("customerName", name).putExtra("mobile", mobile);
        activity = Robolectric.buildActivity(OneKeyRepairActivity.class, intent).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private View popup(int id) {
        // The content view of the app's most recently shown popup. This is only meaningful right
        // after a click that opened the picture, video or voice popup.
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void touch(View view, int action) {
        // The event goes to the view itself with no hit test, which is enough for views that act
        // on down and up events from their own touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void repairWithPictureAndVoiceNoteReachesTheBackend() throws Exception {
        open(101, "张三", "13800000001");
        assertEquals("张三", field(R.id.et_input_contact).getText().toString());
        assertEquals("13800000001", field(R.id.et_input_phone).getText().toString());

        // address: the first fix, without the country
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and a fix is simulated before the address button is clicked, so
        // the click has a position to geocode.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.63);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        activity.findViewById(R.id.iv_my_address).performClick();
        // The address arrives after the click returns, so the test waits for the field to fill.
        TestBackend.waitFor(() -> field(R.id.et_input_address).length() > 0);
        assertEquals("河南省郑州市金水区", field(R.id.et_input_address).getText().toString());

        // machine number from the picker, opened by a tap on the field
        tap(activity.findViewById(R.id.et_input_f_batch_number));
        // The picker gets customerId 101 so that it can list this customer's machines. Its result
        // is fed back with the chosen fBatchNo.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFBatchNoActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(101, picker.getIntExtra("customerId", -1));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("fBatchNo", "LZ2023001"));
        assertEquals("LZ2023001", field(R.id.et_input_f_batch_number).getText().toString());
        field(R.id.et_input_description).setText("割台不转");

        // picture: camera, then the system crop
        activity.findViewById(R.id.iv_add_picture).performClick();
        popup(R.id.bt_dialog_take_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, and on RESULT_OK the activity moves on to the system
        // crop intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The cropped image comes back as a Bitmap in the "data" extra. The grid gains it after
        // the result is handled, hence the wait.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        final RecyclerView grid = activity.findViewById(R.id.rv_list_picture_and_video);
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 1);

        // voice note: a quick tap is too short, holding until 00:03 keeps it
        activity.findViewById(R.id.iv_add_audio).performClick();
        View record = popup(R.id.iv_dialog_record);
        // A down followed at once by an up lasts almost no time, so the recording is rejected and
        // no preview appears.
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, popup(R.id.iv_dialog_preview).getVisibility());
        touch(record, MotionEvent.ACTION_DOWN);
        final TextView clock = (TextView) popup(R.id.tv_dialog_record_time);
        // The record button is held, and the clock is polled until three seconds have passed.
        TestBackend.waitFor(() -> "00:03".equals(clock.getText().toString()));
        touch(record, MotionEvent.ACTION_UP);
        View preview = popup(R.id.iv_dialog_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        String temp = StoragePathConstants.AUDIO_PATH + "temp.amr";
        // The shadow MediaPlayer needs media info for the temp file before it can prepare it. Here
        // that is 3200 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(temp), new ShadowMediaPlayer.MediaInfo(3200, 0));
        touch(preview, MotionEvent.ACTION_DOWN);
        touch(preview, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, popup(R.id.rl_dialog_play_form).getVisibility());
        // OK adds the clip to the audio list.
        popup(R.id.bt_dialog_ok).performClick();
        RecyclerView audios = activity.findViewById(R.id.rv_list_audio);
        assertEquals(1, audios.getAdapter().getItemCount());
        // Measuring and laying out creates the row views, so child 0 exists. The label shows whole
        // seconds with a double prime, 3 here.
        audios.measure(0, 0);
        audios.layout(0, 0, 480, 800);
        assertEquals("3''", ((TextView) audios.getChildAt(0).findViewById(R.id.tv_item_audio_time)).getText().toString());

        activity.findViewById(R.id.bt_title_right).performClick();
        // The activity finishes only after a successful submit, so isFinishing marks the end of
        // the upload.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("报修成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = OneKeyRepair.REQUESTS.get(101);
        // The last entry for customer 101 is taken, because other tests may also record requests
        // for that customer.
        JsonObject request = sent.get(sent.size() - 1);
        assertEquals("河南省郑州市金水区", request.get("Address").getAsString());
        assertEquals("LZ2023001", request.get("FBatchNo").getAsString());
        assertEquals("张三", request.get("FContact").getAsString());
        assertEquals("割台不转", request.get("Remark").getAsString());
        JsonArray files = request.getAsJsonArray("FileList");
        // One photo and one voice note make two file names.
        assertEquals(2, files.size());
        // the upload keys its files by name in a HashMap, so their order is not fixed
        String both = files.get(0).getAsString() + " " + files.get(1).getAsString();
        assertTrue(both, both.contains(".amr") && both.contains(".jpg"));
    }

    @Test
    public void addressContactPhoneAndMachineAreCheckedInThatOrder() {
        // Blank contact and phone, so every required field starts empty.
        open(102, "", "");
        int[] fields = {R.id.et_input_address, R.id.et_input_contact, R.id.et_input_phone, R.id.et_input_f_batch_number};
        String[] values = {"河南省开封市龙亭区", "王五", "13800000002"};
        String[] messages = {"报修地址不能为空", "联系人不能为空", "联系电话不能为空", "农机编号不能为空"};
        // Each round submits, expects the message for the first empty field, then fills that
        // field. values has one entry fewer than fields, so the last round stops at the machine
        // number and leaves it empty.
        for (int i = 0; i < fields.length; i++) {
            activity.findViewById(R.id.bt_title_right).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // no upload started: its onBefore would show the progress bar at once
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
            if (i < values.length) {
                field(fields[i]).setText(values[i]);
            }
        }
        // Customer 102 never reached the backend.
        assertNull(OneKeyRepair.REQUESTS.get(102));
    }

    @Test
    public void aRefusedRepairSaysSoAndCanBeSentAgain() throws Exception {
        open(101, "张三", "13800000001");
        field(R.id.et_input_address).setText("河南省郑州市金水区");
        // The backend refuses this machine number, so the submit fails.
        field(R.id.et_input_f_batch_number).setText("LZ2099999");
        activity.findViewById(R.id.bt_title_right).performClick();
        TestBackend.waitFor(() -> "报修失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the submit button is clickable again, so the repair can be resent.
        assertTrue(activity.findViewById(R.id.bt_title_right).isClickable());
    }

    @Test
    public void aVideoWithoutAFrameJoinsWithABlankCover() throws Exception {
        open(101, "张三", "13800000001");
        activity.findViewById(R.id.iv_add_video).performClick();
        // The record-video button starts the recorder, whose result carries the clip file and its
        // duration in seconds.
        popup(R.id.bt_dialog_record_video).performClick();
        Intent recorder = shadowOf(activity).getNextStartedActivity();
        File clip = new File(StoragePathConstants.VIDEO_PATH, "frameless.mp4");
        // No frame is registered for this clip, so no cover can be read from it.
        Files.write(clip.toPath(), new byte[]{1});
        shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("file", clip).putExtra("duration", 4));
        RecyclerView grid = activity.findViewById(R.id.rv_list_picture_and_video);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // One laid-out child shows that the clip was bound without a cover frame.
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void recordedVideosJoinTheGridAndAThirdIsRefused() throws Exception {
        open(101, "张三", "13800000001");
        RecyclerView grid = activity.findViewById(R.id.rv_list_picture_and_video);
        // The first two rounds record a clip each. The third round stops right after its click,
        // and what it leaves behind is checked after the loop.
        for (int i = 1; i <= 3; i++) {
            activity.findViewById(R.id.iv_add_video).performClick();
            popup(R.id.bt_dialog_record_video).performClick();
            if (i == 3) {
                break;
            }
            Intent recorder = shadowOf(activity).getNextStartedActivity();
            assertEquals(RecorderViewActivity.class.getName(), recorder.getComponent().getClassName());
            File clip = new File(StoragePathConstants.VIDEO_PATH, "clip" + i + ".mp4");
            Files.write(clip.toPath(), new byte[]{1, 2, 3});
            // the shadow's getFrameAtTime() reads the frame at 1 us
            ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
            shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK,
                    new Intent().putExtra("file", clip).putExtra("duration", 4));
            // The grid count rises by one per recorded clip.
            assertEquals(i, grid.getAdapter().getItemCount());
        }
        assertEquals("3个以上视频建议分多次上传", ShadowToast.getTextOfLatestToast());
        // The refused third click starts no recorder, and the activity counts two videos.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, activity.getVideoSize());
    }

    /** A touch at the centre of a view, through its window (the screen's or the voice popup's). */
    private static void press(View view, int action) {
        // The view's position in its window plus half its size gives its centre. Dispatching at
        // the root lets the window pick the view by hit testing. Idling the main looper then runs
        // any work the event posted.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        press(view, MotionEvent.ACTION_DOWN);
        press(view, MotionEvent.ACTION_UP);
    }

    /** Opens the voice popup, holds record until 00:03, then previews the clip and plays it. */
    private void recordAndPlay() throws Exception {
        // 60000 ms makes the preview long enough to still be playing when the test acts on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoragePathConstants.AUDIO_PATH + "temp.amr"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity.findViewById(R.id.iv_add_audio).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        press(popup(R.id.iv_dialog_record), MotionEvent.ACTION_DOWN);
        final TextView clock = (TextView) popup(R.id.tv_dialog_record_time);
        TestBackend.waitFor(() -> "00:03".equals(clock.getText().toString()));
        press(popup(R.id.iv_dialog_record), MotionEvent.ACTION_UP);
        tap(popup(R.id.iv_dialog_preview));
        tap(popup(R.id.iv_dialog_play_or_stop));
        // The play button stays selected while the preview is playing.
        assertTrue(popup(R.id.iv_dialog_play_or_stop).isSelected());
    }

    @Test
    public void aRecordingAfterCancellingAPlayingPreviewRunsItsOwnClock() throws Exception {
        open(101, "张三", "13800000001");
        recordAndPlay();
        // Cancelling while the preview plays must leave the next recording with a clock of its
        // own.
        tap(popup(R.id.bt_dialog_cancel));
        press(popup(R.id.iv_dialog_record), MotionEvent.ACTION_DOWN);
        final TextView clock = (TextView) popup(R.id.tv_dialog_record_time);
        // A recording held only until 00:01 is rejected as too short, which shows that its clock
        // started from zero.
        TestBackend.waitFor(() -> "00:01".equals(clock.getText().toString()));
        press(popup(R.id.iv_dialog_record), MotionEvent.ACTION_UP);
        assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingThePopupWhileThePreviewPlaysStopsItsClock() throws Exception {
        // players refuse the calls their state forbids, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        open(101, "张三", "13800000001");
        recordAndPlay();
        // The play clock is captured before the popup closes, so it can still be read afterwards.
        TextView clock = (TextView) popup(R.id.tv_dialog_play_time);
        // a tap on the popup's blank top corner closes it
        View window = clock.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The popup is no longer showing after the tap on its blank corner.
        assertEquals(false, shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        String shown = clock.getText().toString();
        // 1.5 s of real time is long enough for a clock counting whole seconds to move. The idle
        // runs any update that was posted, so text that stays the same means the clock has
        // stopped.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown, clock.getText().toString());
    }
}
