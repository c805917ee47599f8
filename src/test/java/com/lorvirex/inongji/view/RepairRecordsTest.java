/*
 * Checks the maintenance and repair record screen for customer 101. The repair list loads from the
 * test backend seven records a page as the user scrolls. One record's detail screen shows its
 * downloaded voice and pictures and its video. Tabs switch between the repair and maintenance
 * lists. Each test starts with the first page loaded. Paging is checked through the request and
 * answer text the app logs under the test_json tag. The tests cover how many pages are asked for,
 * no second request for a page in flight, a retry after a failed page, and no request after a
 * short last page.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.OneKeyRepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairRecordsTest {

    private MaintenanceAndRepairRecordActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        activity = Robolectric.buildActivity(MaintenanceAndRepairRecordActivity.class,
                new Intent().putExtra("customerId", 101)).setup().get();
        list = activity.findViewById(R.id.rv_repair_record);
        // The adapter is set only once the first page has arrived.
        TestBackend.waitFor(() -> list.getAdapter() != null);
    }

    /** The shown rows' time and machine number. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is the report time and the batch number, separated by one space.
            out.add(((TextView) row.findViewById(R.id.tv_item_report_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_f_batch_no)).getText());
        }
        return out;
    }

    /** Customer 101's records: the data file's nine plus those one-key repair sent. */
    private static int total() {
        // One-key repair requests are kept in a static map, so the count includes any sent earlier
        // in the same run.
        return 9 + OneKeyRepair.REQUESTS.getOrDefault(101, new ArrayList<>()).size();
    }

    /** Scrolls to the bottom and waits for the next page. */
    private void scrollToNextPage() throws Exception {
        final int before = list.getAdapter().getItemCount();
        // A scroll far past the end lands at the bottom, which asks for the next page.
        list.scrollBy(0, 100000);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() != before);
    }

    /** Requests and answers so far that hold part, as the app logs them. */
    private static int logged(String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test_json")) {
            // Counts log entries, not occurrences; requests and answers are both logged, so the
            // part chosen decides which are counted.
            count += item.msg.contains(part) ? 1 : 0;
        }
        return count;
    }

    private int firstShown() {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void noRequestAfterTheLastShortPage() throws Exception {
        // Fifty rounds of scrolling up a little and back to the bottom give the list many chances
        // to ask again; the sleep lets answers arrive.
        for (int i = 0; i < 50; i++) {
            list.scrollBy(0, -10);
            list.scrollBy(0, 100000);
            TestBackend.waitFor(() -> true);
            Thread.sleep(20);
        }
        // pages 1 to total / 7 + 1, the last one short (or empty)
        assertEquals(total() / 7 + 1, logged("\"PageIndex\""));
        assertEquals(total(), list.getAdapter().getItemCount());
    }

    @Test
    public void asksOnceWhileAPageIsOnItsWay() throws Exception {
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 7);
        // Only the first page and one next page: the second scroll to the bottom came while that
        // page was still on its way.
        assertEquals(2, logged("\"PageIndex\""));
    }

    @Test
    public void keepsItsPlaceWhenTheNextPageArrives() throws Exception {
        list.scrollBy(0, 100000);
        int first = firstShown();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 7);
        // Appending a page must not move the first visible row.
        assertEquals(first, firstShown());
    }

    @Test
    public void asksAgainForAPageThatFailed() throws Exception {
        JsonArray repairs = TestBackend.start().data.getAsJsonArray("repairs");
        // a record the backend cannot read makes it answer failure
        repairs.add(new JsonObject());
        RecyclerView failed;
        try {
            // A second activity asks for its first page and the original list asks for page 2, so
            // two failures are awaited.
            failed = Robolectric.buildActivity(MaintenanceAndRepairRecordActivity.class,
                    new Intent().putExtra("customerId", 101)).setup().get().findViewById(R.id.rv_repair_record);
            list.scrollBy(0, 100000);
            TestBackend.waitFor(() -> logged("\"IsSuccess\":false") == 2);
        } finally {
            // Removed in finally so later answers succeed even if the wait throws.
            repairs.remove(repairs.size() - 1);
        }
        // Scrolling inside the wait keeps asking until the failed page and those after it have
        // loaded.
        TestBackend.waitFor(() -> {
            list.scrollBy(0, -10);
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == total();
        });
        // a failed first page leaves no list
        assertNull(failed.getAdapter());
    }

    @Test
    public void pagesThroughRecordsAndOpensOneWithItsMedia() throws Exception {
        int total = total();
        assertEquals(7, list.getAdapter().getItemCount());
        while (list.getAdapter().getItemCount() < total) {
            scrollToNextPage();
        }
        // The last row is the oldest record.
        list.scrollToPosition(total - 1);
        TestBackend.waitFor(() -> true);
        assertEquals("2024-03-05 09:11:00 LZ2023001", rows().get(rows().size() - 1));

        list.scrollToPosition(total - 9);
        // The record is found by its text rather than by position, once its row is laid out.
        TestBackend.waitFor(() -> rows().contains("2024-05-29 09:19:00 LZ2023001"));
        View row = list.getChildAt(rows().indexOf("2024-05-29 09:19:00 LZ2023001"));
        assertNotNull(((ImageView) row.findViewById(R.id.iv_item_state)).getDrawable());
        // Every media file reports 5000 ms, which the audio row shows as 5''.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        final RepairDetailsActivity detail = Robolectric.buildActivity(RepairDetailsActivity.class, open).setup().get();
        assertEquals("2024-05-29 09:19:00", ((TextView) detail.findViewById(R.id.tv_item_report_time)).getText().toString());
        assertEquals("发动机冒黑烟", ((TextView) detail.findViewById(R.id.tv_descriptions)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_repair_message_form).getVisibility());
        assertEquals("2024-05-30 15:00:00", ((TextView) detail.findViewById(R.id.tv_repair_time)).getText().toString());
        assertEquals("发动机", ((TextView) detail.findViewById(R.id.tv_malfunction_type)).getText().toString());
        assertEquals("更换空气滤清器，调整喷油", ((TextView) detail.findViewById(R.id.tv_repair_descriptions)).getText().toString());

        String voice = StoragePathConstants.AUDIO_REPAIR_PATH + "audior9_voice.amr";
        // Downloads are stored under the storage paths with names built from the record's file
        // names; all four must exist before their rows are clicked.
        final File[] downloads = {new File(voice), new File(StoragePathConstants.PICTURE_REPAIR_PATH + "picr9_pic.png"),
                new File(StoragePathConstants.VIDEO_REPAIR_PATH + "covervideo_cover.png"),
                new File(StoragePathConstants.PICTURE_REPAIR_PATH + "picr9_fixed.png")};
        final RecyclerView audio = detail.findViewById(R.id.rv_list_audio);
        final RecyclerView media = detail.findViewById(R.id.rv_list_picture_and_video);
        final RecyclerView fixed = detail.findViewById(R.id.rv_list_repair_picture);
        TestBackend.waitFor(() -> downloads[0].isFile() && downloads[1].isFile() && downloads[2].isFile()
                && downloads[3].isFile() && audio.getChildCount() == 1 && media.getChildCount() == 2 && fixed.getChildCount() == 1
                // the rows take their click listeners once their downloads are done
                && media.getChildAt(1).findViewById(R.id.ib_item_pic_and_video_play).hasOnClickListeners()
                && fixed.getChildAt(0).findViewById(R.id.iv_item_pic_and_video_thumb).hasOnClickListeners());
        assertEquals("5''", ((TextView) audio.getChildAt(0).findViewById(R.id.tv_item_audio_time)).getText().toString());
        audio.getChildAt(0).performClick();

        media.getChildAt(1).findViewById(R.id.ib_item_pic_and_video_play).performClick();
        // The video is not downloaded: it is opened by its URL on the backend's port.
        assertEquals("http://127.0.0.1:" + TestBackend.start().port() + "/RepairFiles/r9_video.mp4",
                shadowOf(detail).getNextStartedActivity().getStringExtra("video_online"));
        fixed.getChildAt(0).findViewById(R.id.iv_item_pic_and_video_thumb).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // The viewer gets the downloaded file's path and must decode it into a drawable.
        assertEquals(downloads[3].getAbsolutePath(), viewer.getStringExtra("picture"));
        ImageView picture = Robolectric.buildActivity(CheckPicAndVideoActivity.class, viewer).setup().get()
                .findViewById(R.id.iv_check_pic);
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void tabsSwitchBetweenTheTwoLists() throws Exception {
        activity.findViewById(R.id.rb_record_maintain).performClick();
        // The wait ends once the maintenance list is in the view tree.
        TestBackend.waitFor(() -> activity.findViewById(R.id.rv_maintain_record) != null);
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.rb_record_repair).performClick();
        // Switching back shows the repair list again and hides the maintenance list.
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_maintain_record).getVisibility());
    }
}
