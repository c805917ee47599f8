/*
 * Exercises the service-provider tab of the home screen: an expandable list filled from the
 * backend for the logged-in account, the map and call actions in each provider's details, the
 * CALL_PHONE permission flow, and the name search with highlighting. open switches a MainActivity
 * to the tab and waits for the list's adapter. It sets the fields main, tab and list that the
 * helpers and assertions read, so a second open replaces all three.
 */
package com.lorvirex.inongji.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvirex.inongji.LoggedIn;
import com.lorvirex.inongji.MainActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;
import com.lorvirex.inongji.view.NavigationMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FuWuShangFragmentTest {

    private MainActivity main;
    private View tab;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private void open(MainActivity activity) throws Exception {
        main = activity;
        // Switches to the home tab and keeps the fragment's root view.
        tab = LoggedIn.tab(main, R.id.rb_home, FuWuShangFragment.class).getView();
        list = tab.findViewById(R.id.elv_fuwushang);
        // The adapter appears only after the backend's provider list has arrived.
        TestBackend.waitFor(() -> list.getExpandableListAdapter() != null);
    }

    private String name(int group) {
        // Builds the group view fresh, without a recycled view; the cast assumes it is a TextView.
        return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list)).getText().toString();
    }

    private View details(int group) {
        // Only child 0 is read; a provider's address, contact and action buttons are found in that
        // child view.
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    @Test
    public void listsTheAccountsProvidersWithTheirDetails() throws Exception {
        open(LoggedIn.customer().get());
        // This customer has two providers.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("郑州金穗农机服务站", name(0));
        View details = details(1);
        assertEquals("河南省开封市龙亭区北门大街12号", ((TextView) details.findViewById(R.id.tv_item_address)).getText().toString());
        assertEquals("陈经理", ((TextView) details.findViewById(R.id.tv_item_contact)).getText().toString());
        details.findViewById(R.id.ll_item_show_in_map).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigationMapActivity.class.getName(), map.getComponent().getClassName());
        // The provider's latitude is passed to the map screen as Lat2.
        assertEquals(34.8050, map.getDoubleExtra("Lat2", 0), 1e-9);

        // A different account built through LoggedIn.main sees one provider, and that provider has
        // no location.
        open(LoggedIn.main(1, 0, null, null, 2, null, 0).get());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("济南齐鲁农机服务部", name(0));
        details(0).findViewById(R.id.ll_item_show_in_map).performClick();
        // The toast replaces the map screen, so no activity starts.
        assertEquals("无位置信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void callAsksForThePermissionThenDialsTheFirstNumber() throws Exception {
        open(LoggedIn.customer().get());
        details(0).findViewById(R.id.ll_item_call).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // 155 must match the code passed back to onRequestPermissionsResult below.
        assertEquals(155, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity. Taking it here keeps
        // later getNextStartedActivity calls from returning it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        // granted: no settings dialog
        main.onRequestPermissionsResult(155, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // refused for good: the fragment offers the app's settings
        main.onRequestPermissionsResult(155, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // This dialog is created only in the denied case.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要拨打电话权限", shadowOf(settings).getTitle().toString());

        // Once the permission is granted, the next click dials at once, with no new request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details(0).findViewById(R.id.ll_item_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The first number of provider 0 is dialled.
        assertEquals("tel:13700000011", call.getDataString());
    }

    @Test
    public void searchFiltersAllProvidersByNameAndQuitRestores() throws Exception {
        open(LoggedIn.customer().get());
        // The right title button opens the search form.
        tab.findViewById(R.id.bt_title_right).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_search_form).getVisibility());

        EditText search = tab.findViewById(R.id.et_input_f_name);
        // The text is set again on every pass until the filtered list shows exactly one group.
        TestBackend.waitFor(() -> {
            search.setText("配件");
            return list.getExpandableListAdapter().getGroupCount() == 1;
        });
        ExpandableListAdapter found = list.getExpandableListAdapter();
        assertEquals(1, found.getGroupCount());
        CharSequence name = ((TextView) found.getGroupView(0, false, null, list)).getText();
        assertEquals("洛阳农机配件商行", name.toString());
        // The matched term gets one TextAppearanceSpan, which starts at index 4 because the name
        // holds four characters before 配件.
        TextAppearanceSpan[] marks = ((Spanned) name).getSpans(0, name.length(), TextAppearanceSpan.class);
        assertEquals(1, marks.length);
        assertEquals(4, ((Spanned) name).getSpanStart(marks[0]));

        tab.findViewById(R.id.bt_quit).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_search_form).getVisibility());
        // Quitting hides the form and brings back both providers.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }
}
