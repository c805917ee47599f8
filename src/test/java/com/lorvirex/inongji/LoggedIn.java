/*
 * Test helpers that start MainActivity with the extras a login would pass, for a fixed customer or
 * boss account, and then switch its tabs.
 */
package com.lorvirex.inongji;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as LoginActivity opens it for an account of the backend's data file, and its tabs.
 */
public final class LoggedIn {

    /** Customer 101 (张三, boss UserId 1). */
    public static ActivityController<MainActivity> customer() {
        // Type 0 is a customer account; the phone, the address and sex 1 are passed as given.
        return main(0, 101, "张三", "13800000001", 1, "河南省郑州市金水区", 1);
    }

    /** Boss UserId 1 (李老板). */
    public static ActivityController<MainActivity> boss() {
        // Type 1 with customer id 0 and no name or phone.
        return main(1, 0, null, null, 1, "河南省郑州市中原区", 1);
    }

    public static ActivityController<MainActivity> main(int type, int customerId, String name, String phone,
                                                        int userId, String address, int sex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.TYPE, type).putExtra(MainActivity.CUSTOMER_ID, customerId)
                .putExtra(MainActivity.CUSTOMER_NAME, name).putExtra(MainActivity.PHONE_NUMBER, phone)
                .putExtra(MainActivity.USER_ID, userId).putExtra(MainActivity.ADDRESS, address)
                .putExtra(MainActivity.SEX, sex);
        // setup() moves the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Clicks the tab's button and returns its fragment. */
    public static <T extends Fragment> T tab(MainActivity activity, int buttonId, Class<T> type) {
        activity.findViewById(buttonId).performClick();
        // Idling the main looper runs the fragment transaction that the click left pending.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type that is not hidden; a hidden one from an
            // earlier visit is skipped.
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return type.cast(fragment);
            }
        }
        // Fails the test when the tab's fragment is not showing.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
