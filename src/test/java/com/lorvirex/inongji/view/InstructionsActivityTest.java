/*
 * Exercises the instructions screen's download button against the local test backend, with the
 * network state faked through the connectivity shadow. setUp starts the backend and deletes any
 * saved instructions.pdf, so each test begins before anything is downloaded. A first click
 * downloads the file. Once the file exists, a later click either starts a view intent for a
 * registered PDF viewer or shows a toast when nothing can open it. Tests poll with
 * TestBackend.waitFor until the download has updated the views.
 */
package com.lorvirex.inongji.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;
import com.lorvirex.inongji.utils.StoragePathConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    /**
     * Application context used both to fake the network and to register the viewer in the package
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The storage paths are fixed when first read (in some earlier test): keep the device's
        // external storage there, as on a phone, so FileProvider finds the file under it.
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePathConstants.BASE_EXTERNAL_STORAGE_PATH).getParentFile().toPath());
        // Removing the file means a click on a freshly built activity downloads, rather than
        // finding a file that an earlier test saved.
        new File(StoragePathConstants.INSTRUCTIONS_PATH, "instructions.pdf").delete();
        // With checkActivities on, startActivity throws when no activity resolves the intent. The
        // first test needs that, so that a click with no viewer installed reaches the activity's
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * A negative type sets the active network to null, which is the no-network case. Any other
     * value gives a connected network of that ConnectivityManager type, e.g. network(TYPE_MOBILE)
     * for the case that asks before downloading.
     */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String text(InstructionsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wifiDownloadsAtOnceThenOpensTheFileInAViewer() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and clickable.
        final InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        Button button = activity.findViewById(R.id.bt_download);
        button.performClick();
        // On wifi the download starts straight from the click, with no dialog, so the progress bar
        // is already showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_download).getVisibility());
        // The button's label changes to 点击查看 when the download has finished, which is what the
        // wait polls for.
        TestBackend.waitFor(() -> "点击查看".equals(text(activity, R.id.bt_download)));
        // Progress is shown as a count out of 100, so a finished download reads 100/100.
        assertEquals("100/100", text(activity, R.id.tv_download_progress));
        File file = new File(StoragePathConstants.INSTRUCTIONS_PATH, "instructions.pdf");
        // The saved bytes begin with the PDF header, so the backend's body was written to the
        // expected path.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF-1.4"));

        button.performClick();
        assertEquals("请安装阅读软件以打开该文件", ShadowToast.getTextOfLatestToast());

        // A fake viewer with a default-category ACTION_VIEW filter for application/pdf over
        // content URIs, which is what the activity's view intent needs in order to resolve.
        ComponentName viewer = new ComponentName("com.example.reader", "com.example.reader.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        button.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The read-grant flag lets the viewer open a URI that the app's FileProvider built from
        // the instructions path. That path lies under the external storage root set in setUp.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://com.lorvirex.inongji.fileprovider/inongji/download/instructions/instructions.pdf",
                view.getData().toString());
    }

    @Test
    public void aDownloadThatBreaksOffIsOfferedAgain() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        String path = "/WordFile/4LZ-5.0Zexplain.pdf";
        Backend backend = TestBackend.start();
        // the connection drops after the first 100 of 606 bytes
        backend.raw(path, exchange -> {
            // The declared length of 606 leaves the client waiting for bytes that never come, so
            // the stream ends early.
            exchange.sendResponseHeaders(200, 606);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            exchange.close();
        });
        // The finally block puts the full file back on the route even if the wait fails, so later
        // downloads get a whole PDF.
        try {
            final InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
            activity.findViewById(R.id.bt_download).performClick();
            // After the failed download the button becomes visible again.
            TestBackend.waitFor(() -> activity.findViewById(R.id.bt_download).getVisibility() == View.VISIBLE);
        } finally {
            backend.file(path, "application/pdf", "instructions.pdf");
        }
        InstructionsActivity again = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        // A new activity still offers the download, so the partial file was not taken for a
        // finished one.
        assertEquals("下载说明书", text(again, R.id.bt_download));
    }

    @Test
    public void noNetworkSaysSoAndMobileDataAsksFirst() throws Exception {
        network(-1);
        final InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        activity.findViewById(R.id.bt_download).performClick();
        // With no active network the click only shows this toast.
        assertEquals("当前无可用网络", ShadowToast.getTextOfLatestToast());

        network(ConnectivityManager.TYPE_MOBILE);
        activity.findViewById(R.id.bt_download).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Mobile data first shows a confirm dialog, and the progress bar stays hidden until it is
        // accepted.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_download).getVisibility());
        // Accepting the dialog starts the same download as on wifi, ending in the same label.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "点击查看".equals(text(activity, R.id.bt_download)));
    }
}
