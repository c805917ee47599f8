/*
 * Tests the feedback screens under Robolectric against a backend that TestBackend.start() returns
 * before each test. The tests cover listing an account's feedback, sending new feedback with a
 * cropped picture, following up, rejecting bad input, and the viewer's picture and video
 * downloads. Helpers read the backend's stored feedback directly, so a test can compare what a
 * screen shows or sends with what the backend holds. Screens are chained by taking the intent an
 * activity started from its shadow and building the next activity from it, so each step must come
 * in the order the app starts them. Loads and uploads finish asynchronously, so tests poll with
 * TestBackend.waitFor.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.utils.DateFormatter;
import com.lorvirex.inongji.utils.StoragePathConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Set fresh in setUp; feedbackOf reads its "feedback" list and the broken-download test adds a
     * raw route to it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    /**
     * Keeps the backend's feedback entries of one account: type 0 matches on CustId and any other
     * type on UserId, the same split openList uses for its extra. For example, feedbackOf(0, 101)
     * keeps entries with Type 0 and CustId 101. It returns an empty list when nothing matches.
     */
    private List<JsonObject> feedbackOf(int type, int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject entry : backend.list("feedback")) {
            if (entry.get("Type").getAsInt() == type && entry.get(type == 0 ? "CustId" : "UserId").getAsInt() == id) {
                out.add(entry);
            }
        }
        return out;
    }

    /**
     * Puts the activity into out[0] so callers can later read the intents it starts. It returns
     * the list only once the adapter is set, which marks the end of the asynchronous load.
     */
    private ListView openList(FeedbackListActivity[] out, int type, int id) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra(type == 0 ? "customerId" : "userId", id);
        out[0] = Robolectric.buildActivity(FeedbackListActivity.class, intent).setup().get();
        final ListView list = out[0].findViewById(R.id.listview);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Asks the adapter for a fresh row view instead of reading laid-out children, so it works
     * without measuring or laying out the list.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each start can be opened only
     * once. If nothing was started since the last read, the intent is null and the next line
     * throws.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void listShowsTheAccountsFeedback() throws Exception {
        FeedbackListActivity[] activity = new FeedbackListActivity[1];
        // Customer 101 with type 0; row 0 holds the first feedback text and, in tv_co_feedback,
        // its reply.
        ListView list = openList(activity, 0, 101);
        assertEquals(feedbackOf(0, 101).size(), list.getAdapter().getCount());
        assertEquals("收割机作业时割台有异响", rowText(list, 0, R.id.tv_old_feedback));
        assertEquals("已安排服务站上门检查", rowText(list, 0, R.id.tv_co_feedback));

        // Reusing the array replaces out[0]; type 1 switches the extra to userId.
        list = openList(activity, 1, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("统计页面加载较慢", rowText(list, 0, R.id.tv_old_feedback));
    }

    @Test
    public void newFeedbackWithPictureReachesBackendThenListAndViewer() throws Exception {
        FeedbackListActivity[] lists = new FeedbackListActivity[1];
        // Customer 102 must start with no feedback, so that get(0) further down is the entry this
        // test sends.
        assertEquals(0, openList(lists, 0, 102).getAdapter().getCount());
        lists[0].findViewById(R.id.iv_add_feedback).performClick();
        FeedbackActivity activity = open(lists[0], FeedbackActivity.class);

        // add a picture: popup, camera, then the system crop hands back a bitmap
        activity.findViewById(R.id.iv_add_picture).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the activity answers it by starting the crop.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result hands over this 16×16 bitmap in its "data" extra, and the picture grid
        // should then hold one item.
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        final RecyclerView grid = activity.findViewById(R.id.rv_list_picture);
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 1);

        ((EditText) activity.findViewById(R.id.et_feed)).setText("收割机油耗偏高");
        ((EditText) activity.findViewById(R.id.et_emill)).setText("wangwu@example.com");
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13800000002");
        // The right title-bar button sends the feedback; on success the activity finishes and
        // shows the success toast.
        activity.findViewById(R.id.bt_title_right).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Since customer 102 had nothing before, the first entry is this one: FeedbackCount holds
        // the text, and FileLsit holds the one uploaded picture.
        JsonObject sent = feedbackOf(0, 102).get(0);
        assertEquals("收割机油耗偏高", sent.get("FeedbackCount").getAsString());
        assertEquals(1, sent.getAsJsonArray("FileLsit").size());

        // Opening the list again replaces lists[0], so the detail intent below is read from the
        // new list.
        ListView list = openList(lists, 0, 102);
        assertEquals("收割机油耗偏高", rowText(list, 0, R.id.tv_old_feedback));
        shadowOf(list).performItemClick(0);
        FeedbackDetailActivity detail = open(lists[0], FeedbackDetailActivity.class);
        String path = sent.getAsJsonArray("FileLsit").get(0).getAsJsonObject().get("Path").getAsString();
        // The detail screen saves the picture as PICTURE_REPAIR_PATH + "pic" + the last path
        // segment; a path ending in "/a.jpg" maps to "pic" + "a.jpg".
        final File downloaded = new File(StoragePathConstants.PICTURE_REPAIR_PATH + "pic" + path.substring(path.lastIndexOf('/') + 1));
        final RecyclerView pictures = detail.findViewById(R.id.rv_list_picture);
        // the file shows while it is written; the row is clickable once the download is done
        TestBackend.waitFor(() -> downloaded.isFile() && pictures.getChildCount() == 1
                && pictures.getChildAt(0).findViewById(R.id.iv_item_pic_and_video_thumb).hasOnClickListeners());

        // Clicking the thumbnail opens the viewer, which must show the picture with a drawable
        // set.
        pictures.getChildAt(0).findViewById(R.id.iv_item_pic_and_video_thumb).performClick();
        CheckPicAndVideoActivity viewer = open(detail, CheckPicAndVideoActivity.class);
        ImageView picture = viewer.findViewById(R.id.iv_check_pic);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void cancelledCameraStartsNoCrop() throws Exception {
        Intent intent = new Intent().putExtra("type", 0).putExtra("customerId", 102);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        activity.findViewById(R.id.iv_add_picture).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
        // The camera is started and then cancelled; the cancel must not lead to a crop, so no
        // further intent is started.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedFeedbackSaysSoAndStays() throws Exception {
        Intent intent = new Intent().putExtra("type", 0).putExtra("customerId", 999);
        // Customer 999's feedback is refused by the backend, as the failure toast shows.
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_feed)).setText("收割机油耗偏高");
        ((EditText) activity.findViewById(R.id.et_emill)).setText("wangwu@example.com");
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13800000002");
        activity.findViewById(R.id.bt_title_right).performClick();
        TestBackend.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open and the send button stays clickable, so the user
        // can send again.
        assertTrue(!activity.isFinishing() && activity.findViewById(R.id.bt_title_right).isClickable());
    }

    @Test
    public void followUpReachesTheBackend() throws Exception {
        FeedbackListActivity[] lists = new FeedbackListActivity[1];
        // Clicking customer 101's first row opens the detail screen for that feedback.
        shadowOf(openList(lists, 0, 101)).performItemClick(0);
        FeedbackDetailActivity detail = open(lists[0], FeedbackDetailActivity.class);
        assertEquals("收割机作业时割台有异响", ((TextView) detail.findViewById(R.id.tv_old_feedback)).getText().toString());

        detail.findViewById(R.id.bt_title_right).performClick();
        // The empty-input toast is read right after the click, so this check runs synchronously.
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_feedback)).setText("异响还在，请再看看");
        detail.findViewById(R.id.bt_title_right).performClick();
        TestBackend.waitFor(detail::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A follow-up is stored in the FollowUps array of the first entry, with its text under
        // FeedBackCountRequest.
        JsonObject first = feedbackOf(0, 101).get(0);
        assertEquals("异响还在，请再看看", first.getAsJsonArray("FollowUps").get(0).getAsJsonObject()
                .get("FeedBackCountRequest").getAsString());
    }

    @Test
    public void textEmailAndPhoneChecksStopABadEntry() throws Exception {
        Intent intent = new Intent().putExtra("type", 1).putExtra("userId", 2);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // Each row holds the text, email, phone and expected toast: an empty text, an email with
        // no suffix after the domain, and a phone with one digit too few.
        String[][] entries = {
                {"", "sun@example.com", "18900000002", "请输入反馈信息"},
                {"地图卡顿", "sun@example", "18900000002", "请输入正确的邮箱格式"},
                {"地图卡顿", "sun@example.com", "1890000000", "请输入正确的手机号码"}};
        for (String[] entry : entries) {
            ((EditText) activity.findViewById(R.id.et_feed)).setText(entry[0]);
            ((EditText) activity.findViewById(R.id.et_emill)).setText(entry[1]);
            ((EditText) activity.findViewById(R.id.et_tel)).setText(entry[2]);
            activity.findViewById(R.id.bt_title_right).performClick();
            assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
            // no upload started: its onBefore would show the progress bar at once
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        }
        // None of the three entries reached the backend for user 2.
        assertTrue(feedbackOf(1, 2).isEmpty());
    }

    @Test
    public void viewerDownloadsAndPlaysAVideo() throws Exception {
        // Eight bytes of mp4 are uploaded straight through OkHttp as the "upload" form part.
        RequestBody video = RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Request upload = new Request.Builder().url(AddressConstants.UPLOAD_PHOTO).post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("upload", "clip.mp4", video).build()).build();
        String answer = new OkHttpClient().newCall(upload).execute().body().string();
        // Two characters are dropped from each end of the answer to get the path; an answer of
        // ["/a/b.mp4"] gives /a/b.mp4.
        String path = answer.substring(2, answer.length() - 2);
        Intent intent = new Intent().putExtra(CheckPicAndVideoActivity.NETWORK_VIDEO_TYPE, AddressConstants.SERVER_URL + path);
        final CheckPicAndVideoActivity viewer = Robolectric.buildActivity(CheckPicAndVideoActivity.class, intent).setup().get();
        // The viewer saves videos as VIDEO_REPAIR_PATH + "video" + the last path segment.
        final File saved = new File(StoragePathConstants.VIDEO_REPAIR_PATH + "video" + path.substring(path.lastIndexOf('/') + 1));
        // the file shows while it is written; the progress bar goes once the download is done
        TestBackend.waitFor(() -> saved.isFile() && viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The saved file must hold all eight bytes; the video view is shown and the picture view
        // hidden.
        assertEquals(8, saved.length());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.vv_check_video).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_check_pic).getVisibility());
    }

    @Test
    public void viewerFetchesAVideoAgainWhoseDownloadBrokeOff() throws Exception {
        final int[] calls = {0};
        // nanoTime gives each run its own route, so it does not clash with one registered earlier.
        String path = "/BrokenOff" + System.nanoTime() + "/";
        // the first answer breaks off after 4 of the video's 8 bytes
        backend.raw(path, exchange -> {
            exchange.sendResponseHeaders(200, 8);
            // ++calls[0] counts requests: the first answer announces 8 bytes but writes 4, and
            // every later answer writes all 8.
            exchange.getResponseBody().write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, 0, ++calls[0] == 1 ? 4 : 8);
            exchange.getResponseBody().flush();
            exchange.close();
        });
        final File saved = new File(StoragePathConstants.VIDEO_REPAIR_PATH + "videoclip.mp4");
        // Removes any file left from earlier, so the length check reflects only this run.
        saved.delete();
        Intent intent = new Intent().putExtra(CheckPicAndVideoActivity.NETWORK_VIDEO_TYPE, AddressConstants.SERVER_URL + path + "clip.mp4");
        Robolectric.buildActivity(CheckPicAndVideoActivity.class, intent).setup();
        // The first viewer must report the broken download with the network error toast.
        TestBackend.waitFor(() -> "网络访问异常".equals(ShadowToast.getTextOfLatestToast()));
        // A second viewer with the same intent must request the file again, so calls reaches 2,
        // and it must end with the full 8 bytes rather than keep the partial file.
        final CheckPicAndVideoActivity again = Robolectric.buildActivity(CheckPicAndVideoActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> calls[0] == 2 && again.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(8, saved.length());
    }

    @Test
    public void followUpTimeKeepsTheAfternoonHour() {
        // Calendar months start at zero, so 11 is December, and under yMdhms hour 15 must print as
        // 15, not 03.
        GregorianCalendar afternoon = new GregorianCalendar(2026, 11, 17, 15, 4, 5);
        assertEquals("2026年12月17日 15:04:05",
                DateFormatter.getFormattedTime(afternoon.getTime(), DateFormatter.DateType.yMdhms));
    }
}
