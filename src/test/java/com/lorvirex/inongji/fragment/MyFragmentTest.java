/*
 * Checks the me tab for both account types: the user name and a photo loaded over the network, the
 * version check against the backend's appVersions list, clearing the cache with its size label,
 * the about screen, and exit. Names, photos and version answers arrive in HTTP replies, so the
 * tests wait for them through TestBackend.waitFor.
 */
package com.lorvirex.inongji.fragment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorvirex.inongji.LoggedIn;
import com.lorvirex.inongji.MainActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;
import com.lorvirex.inongji.view.AboutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * Returns the pixel width of the bitmap in the photo view; the waits below expect 16 once the
     * loaded picture is set.
     */
    private static int photoWidth(MyFragment my) {
        ImageView photo = my.getView().findViewById(R.id.civ_photo);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsTheNameAndPhotoOfEachAccountType() throws Exception {
        MyFragment customer = LoggedIn.tab(LoggedIn.customer().get(), R.id.rb_me, MyFragment.class);
        assertEquals("张三", ((TextView) customer.getView().findViewById(R.id.tv_username)).getText().toString());
        // The customer's name is shown at once, but the photo has to be awaited.
        TestBackend.waitFor(() -> photoWidth(customer) == 16);

        MyFragment boss = LoggedIn.tab(LoggedIn.boss().get(), R.id.rb_me, MyFragment.class);
        TextView bossName = boss.getView().findViewById(R.id.tv_username);
        // The boss's name appears only after a request returns.
        TestBackend.waitFor(() -> "李老板".equals(bossName.getText().toString()));
        TestBackend.waitFor(() -> photoWidth(boss) == 16);
    }

    @Test
    public void versionCheckSaysLatestOrOffersTheDownload() throws Exception {
        MainActivity main = LoggedIn.customer().get();
        MyFragment my = LoggedIn.tab(main, R.id.rb_me, MyFragment.class);
        my.getView().findViewById(R.id.rl_check_newversion).performClick();
        TestBackend.waitFor(() -> "已经是最新的版本了".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Setting the installed versionName to 0.9 makes the server's version newer, so the check
        // shows an update dialog instead of the toast.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9";
        my.getView().findViewById(R.id.rl_check_newversion).performClick();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming queues one download with DownloadManager and closes the dialog.
        update.findViewById(R.id.btn_ok).performClick();
        Cursor downloads = ((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertEquals(1, downloads.getCount());
        downloads.moveToFirst();
        assertTrue(downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/WordFile/INongJi.zip"));
        assertFalse(update.isShowing());
    }

    @Test
    public void versionCheckWithNoVersionOnTheServerSaysSo() throws Exception {
        // The backend's data object is shared across tests and changed in place. Removing the
        // first version and adding it back in finally leaves the same contents for later tests.
        JsonArray versions = TestBackend.start().data.getAsJsonArray("appVersions");
        JsonElement only = versions.remove(0);
        try {
            MyFragment my = LoggedIn.tab(LoggedIn.customer().get(), R.id.rb_me, MyFragment.class);
            my.getView().findViewById(R.id.rl_check_newversion).performClick();
            TestBackend.waitFor(() -> "未查找到数据".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            versions.add(only);
        }
    }

    @Test
    public void clearsTheCacheOpensAboutAndExits() throws Exception {
        // A 2048-byte file in the cache dir must read as 2048 / 1024 = 2.00KB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp").toPath(), new byte[2048]);
        MainActivity main = LoggedIn.customer().get();
        MyFragment my = LoggedIn.tab(main, R.id.rb_me, MyFragment.class);
        assertEquals("2.00KB", ((TextView) my.getView().findViewById(R.id.tv_size)).getText().toString());

        my.getView().findViewById(R.id.rl_clean_cache).performClick();
        // Confirms with the dialog's own OK button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the label drops to 0B.
        assertEquals("0B", ((TextView) my.getView().findViewById(R.id.tv_size)).getText().toString());

        my.getView().findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen shows the label followed by the installed versionName, 1.0 here.
        assertEquals("i农机 1.0", ((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString());

        my.getView().findViewById(R.id.rl_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming exit finishes the activity.
        assertTrue(main.isFinishing());
    }
}
