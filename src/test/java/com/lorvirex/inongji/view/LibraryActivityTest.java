/*
 * Drives the library search screen against the test backend. Keywords typed into the field are
 * sent when the search icon is tapped, and the matches fill the ListView after the click has
 * returned. A row click starts the detail screen, and the captured intent is replayed into a new
 * LibraryDetailActivity to check what it shows. setUp builds one activity per test, and both tests
 * search through the same helper.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    private LibraryActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
    }

    private void search(String words) {
        ((EditText) activity.findViewById(R.id.et_input_keywords)).setText(words);
        activity.findViewById(R.id.iv_search).performClick();
    }

    @Test
    public void searchListsMatchesAndOpensTheAnswer() throws Exception {
        search("水温");
        final ListView list = activity.findViewById(R.id.listview);
        // The adapter stays null until the first results arrive, so its presence marks the end of
        // the search.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // getView with no recycled view inflates a fresh row from the adapter, so its two text
        // fields can be read without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("发动机：", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("发动机水温过高", ((TextView) row.findViewById(R.id.tv_title_values)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The detail activity gets only the intent the list started, so the question and answer
        // must travel in it or be fetched from what it carries.
        LibraryDetailActivity detail = Robolectric.buildActivity(LibraryDetailActivity.class, next).setup().get();
        assertEquals("发动机水温过高", ((TextView) detail.findViewById(R.id.tv_question)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("检查冷却液液位"));
    }

    @Test
    public void searchWithoutMatchAfterAMatchSaysSoAndKeepsTheRows() throws Exception {
        search("水温");
        final ListView list = activity.findViewById(R.id.listview);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        search("拖拉机飞行");
        // No toast has appeared earlier in this test, because the first search matched, so any
        // toast at all marks the end of the second search.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未查询到相关解决方案", ShadowToast.getTextOfLatestToast());
        // A search with no match leaves the adapter as it was, with the one row from the earlier
        // search.
        assertEquals(1, list.getAdapter().getCount());
    }
}
