/*
 * Tests the profile-photo flow of HeaderActivity under Robolectric. The screen is opened from the
 * my tab of a logged-in MainActivity, a gallery picture is picked, cropped and uploaded, and it
 * then shows on the my tab; a separate test checks that a camera shot leads only to the crop.
 * Popups and started intents are driven through shadows, and results are handed back with
 * receiveResult in the order the activity starts them. The asynchronous upload and reload are
 * awaited with TestBackend.waitFor.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirex.inongji.LoggedIn;
import com.lorvirex.inongji.MainActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;
import com.lorvirex.inongji.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeaderActivityTest {

    /**
     * Returns null when there is no drawable or it is not a BitmapDrawable, since instanceof is
     * false for null.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newPhotoIsCroppedUploadedAndShownOnTheMyTab() throws Exception {
        TestBackend.start();
        ActivityController<MainActivity> controller = LoggedIn.main(0, 102, "王五", "13800000002", 1, "河南省开封市龙亭区", 1);
        MainActivity main = controller.get();
        MyFragment my = LoggedIn.tab(main, R.id.rb_me, MyFragment.class);
        // The row on the my tab starts HeaderActivity, whose intent is read from the main
        // activity's shadow.
        my.getView().findViewById(R.id.rl_item).performClick();
        HeaderActivity header = Robolectric.buildActivity(HeaderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("王五", text(header, R.id.tv_realName));
        assertEquals("13800000002", text(header, R.id.tv_phone));
        assertEquals("男", text(header, R.id.tv_sex));
        assertEquals("河南省开封市龙亭区", text(header, R.id.tv_address));

        // picture popup, gallery, then the system crop hands back a bitmap
        header.findViewById(R.id.rl_item_activity_header).performClick();
        shadowOf(header.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_dialog_pick_photo).performClick();
        Intent pick = shadowOf(header).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries a content URI; the activity answers it by starting the crop
        // for a result.
        shadowOf(header).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(header).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A plain red 24×24 bitmap can be recognised again after the upload and reload.
        Bitmap cropped = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadowOf(header).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView headerPhoto = header.findViewById(R.id.civ_touxiang);
        // Waits until the header shows this very bitmap instance.
        TestBackend.waitFor(() -> shown(headerPhoto) == cropped);

        // back on the main screen the my tab asks the backend for the photo again
        controller.pause().resume();
        ImageView photo = my.getView().findViewById(R.id.civ_photo);
        // Width and centre pixel are checked with thresholds rather than exact equality.
        TestBackend.waitFor(() -> shown(photo) != null && shown(photo).getWidth() == 24);
        int pixel = shown(photo).getPixel(12, 12);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    @Test
    public void cameraShotGoesToTheCropOnly() throws Exception {
        TestBackend.start();
        Intent intent = new Intent().putExtra("type", 0).putExtra("customerId", 102);
        HeaderActivity header = Robolectric.buildActivity(HeaderActivity.class, intent).setup().get();
        header.findViewById(R.id.rl_item_activity_header).performClick();
        shadowOf(header.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_dialog_take_photo).performClick();
        Intent camera = shadowOf(header).getNextStartedActivityForResult().intent;
        // a camera app may hand back a thumbnail besides the photo it wrote
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Even with a thumbnail in the result, the camera shot must lead to the crop.
        shadowOf(header).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertEquals("com.android.camera.action.CROP", shadowOf(header).getNextStartedActivityForResult().intent.getAction());
        // Waits one full second of wall time, so any asynchronous work started by the camera
        // result gets a chance to run.
        long end = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        // nothing is saved, uploaded or shown before the crop comes back
        assertNotSame(thumbnail, shown(header.findViewById(R.id.civ_touxiang)));
    }
}
