/*
 * Drives the login screen under Robolectric against the backend that TestBackend runs on
 * 127.0.0.1. The helpers type into fields, request a code and read it from System.out, then log in
 * and build MainActivity from the intent the login screen starts. The tests cover three things:
 * refusal of a bad phone or an empty code, the send button's countdown and a code that works only
 * for its own phone, and which home tiles each account type may open. setUp builds a fresh
 * LoginActivity for each test, while the backend is shared because start creates it only once.
 */
package com.lorvirex.inongji;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvirex.inongji.view.OneKeyRepairActivity;
import com.lorvirex.inongji.view.StatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Rebuilt by setUp before every test, so the started intents read through its shadow belong to
     * the current test only.
     */
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built so that inongji.server.url already points at the
        // backend; after the first test start only returns the existing backend.
        TestBackend.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Replaces the whole text of the field; the cast fails if the id names a view that is not an
     * EditText.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code and reads it from the backend's console, its stand-in for the text message. */
    private String sendCode(String phone) throws Exception {
        // The code is found only in printed output, so everything printed while the request runs
        // is captured here.
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush is on so each println reaches the buffer before waitFor checks it. UTF-8
        // matches the decoding below, which the Chinese label in the pattern needs.
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            type(R.id.et_phone_num, phone);
            activity.findViewById(R.id.btn_send_num).performClick();
            // Pumps the main looper until the phone number appears in the captured output, or
            // fails after ten seconds.
            TestBackend.waitFor(() -> console.toString("UTF-8").contains(phone));
        } finally {
            // Restored in finally so that a timeout does not leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        // The phone is a literal prefix of the pattern and holds only digits. For example, a
        // printed line '13800000002: 验证码 123456' gives group 1 = 123456.
        Matcher code = Pattern.compile(phone + ": 验证码 (\\d{6})").matcher(console.toString("UTF-8"));
        // Fails when no six-digit code follows the phone in the output.
        assertTrue(code.find());
        return code.group(1);
    }

    /**
     * Fills both fields, taps login and waits until the login screen has started an activity. peek
     * is used while waiting so the intent stays queued, and getNextStartedActivity then takes it.
     */
    private MainActivity logIn(String phone, String code) throws Exception {
        type(R.id.et_phone_num, phone);
        type(R.id.et_identifying_code, code);
        activity.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The home screen is built from the login intent, so its account fields come from that
        // intent's extras; setup runs it through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Builds a fresh tile view and fires the grid's item click, passing the position as both
     * position and id.
     */
    private void clickTile(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void badPhoneOrEmptyCodeIsRefused() {
        // This eleven-digit number is still rejected as a phone format, by the send button and the
        // login button alike.
        type(R.id.et_phone_num, "12800000001");
        activity.findViewById(R.id.btn_send_num).performClick();
        assertEquals("请输入正确的手机格式", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机格式", ShadowToast.getTextOfLatestToast());

        // With a valid phone, the empty code is the next check, so no activity starts.
        type(R.id.et_phone_num, "13800000001");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void codeCountsDownAndOnlyThatCodeLogsIn() throws Exception {
        String code = sendCode("13800000002");
        // After the first tick the button reads 59 seconds, and it stays unclickable during the
        // countdown.
        TestBackend.waitFor(() -> "59秒后重发".equals(((Button) activity.findViewById(R.id.btn_send_num)).getText().toString()));
        assertFalse(activity.findViewById(R.id.btn_send_num).isClickable());

        // Changes only the first digit, so the result never equals the real code: 482913 becomes
        // 982913, and 982913 becomes 082913.
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        type(R.id.et_identifying_code, wrong);
        activity.findViewById(R.id.btn_login).performClick();
        // The login answer comes back over HTTP, so the toast is awaited rather than read at once.
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the code belongs to its phone only
        type(R.id.et_phone_num, "13800000001");
        type(R.id.et_identifying_code, code);
        // Cleared so that the awaited toast comes from this second attempt and not from the first.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerReachesHomeAndMayNotOpenStatistics() throws Exception {
        MainActivity main = logIn("13800000001", sendCode("13800000001"));
        // Type 0 with customer id 101 is the record the backend holds for this phone.
        assertEquals(0, main.getType());
        assertEquals(101, main.getCustomerId());
        assertEquals("张三", main.getCustomerName());
        assertEquals("13800000001", main.getPhoneNumber());
        assertEquals(1, main.getSex());
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(12, grid.getAdapter().getCount());

        // For this type-0 account, tile 7 shows the no-permission toast and starts nothing.
        clickTile(main, 7);
        assertEquals("对不起，您没此权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        clickTile(main, 0);
        Intent repair = shadowOf(main).getNextStartedActivity();
        assertEquals(OneKeyRepairActivity.class.getName(), repair.getComponent().getClassName());
        // Repair receives the customer's id and name as extras.
        assertEquals(101, repair.getIntExtra("customerId", -1));
        assertEquals("张三", repair.getStringExtra("customerName"));
    }

    @Test
    public void bossReachesHomeAndMayNotOpenRepair() throws Exception {
        MainActivity main = logIn("13900000001", sendCode("13900000001"));
        assertEquals(1, main.getType());
        assertEquals(1, main.getUserId());
        GridView grid = main.findViewById(R.id.gridView);
        // The boss sees the same grid, with the repair tile still at position 0; access is refused
        // on click rather than by hiding tiles.
        assertEquals("一键报修", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_title)).getText().toString());

        // Tiles 0, 9 and 10 are all refused. Resetting before each click makes every assertion see
        // its own toast.
        for (int refused : new int[] {0, 9, 10}) {
            ShadowToast.reset();
            clickTile(main, refused);
            assertEquals("对不起，您没此权限", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        clickTile(main, 7);
        Intent statistics = shadowOf(main).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        // The boss's screens receive userId, not customerId.
        assertEquals(1, statistics.getIntExtra("userId", -1));
    }
}
