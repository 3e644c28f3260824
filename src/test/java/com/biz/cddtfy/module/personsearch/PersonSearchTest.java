/*
 * Robolectric tests of the person search list reached through the searchPserson menu entry,
 * against a stub server that is started and logged in as jianshe for each test. The list first
 * loads 8 people, then narrows either by text typed into edit_card_id or by an image Uri returned
 * as the result of the album picker. The first test also opens a row's profile in a
 * FragmentParentActivity and checks its fields, its radio group and its complaints tab.
 */
package com.biz.cddtfy.module.personsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.biz.base.activity.FragmentParentActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.stub.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 36: 人员查询 (menu searchPserson): search by text or ID photo, then the profile with the person's complaints. */
@RunWith(RobolectricTestRunner.class)
public class PersonSearchTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(server, "jianshe");
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Checks the title right away so later waits start on the list screen.
     */
    private Activity open() throws Exception {
        Activity a = TestApp.open(server, "searchPserson");
        assertEquals("人员列表", a.getTitle().toString());
        return a;
    }

    /**
     * The text is set unchanged, including an empty string, so the screen alone decides how to
     * treat it.
     */
    private static void search(Activity a, String text) throws InterruptedException {
        ((TextView) a.findViewById(R.id.edit_card_id)).setText(text);
        TestApp.tap(a.findViewById(R.id.btn_card_search));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // Text search (an empty one is ignored), then the row's profile and complaint tabs.
    @Test
    public void searchAndOpenProfile() throws Exception {
        Activity a = open();
        RecyclerView rows = a.findViewById(android.R.id.list);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 8); // first load: everyone approved
        // Searching by a phone number narrows the list to one row.
        search(a, "13800000005");
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        // An empty search must keep the previous single result; the sleep and the always-true wait
        // give any work the tap queued a chance to run before the count is checked.
        search(a, "");
        Thread.sleep(300);
        TestApp.waitFor(() -> true);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("刘大勇", text(row, R.id.name));
        assertEquals("510112199005056612", text(row, R.id.idCard));
        row.performClick();

        Activity p = TestApp.started(a);
        // The profile is a fragment inside frame_holder with its own toolbar, so its title is read
        // from that toolbar rather than from the activity.
        View page = p.findViewById(com.biz.core.R.id.frame_holder);
        assertEquals("人员详情", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = p.findViewById(R.id.tl_layout);
        assertEquals("投诉信息", tabs.getTabAt(1).getText().toString());
        TestApp.waitFor(() -> "刘大勇".equals(text(page, R.id.tv_name)));
        assertEquals("13800000005", text(page, R.id.tv_tel));
        assertEquals("中铁二局第一工程有限公司", text(page, R.id.tv_unit_person));
        assertEquals("犀浦站", text(page, R.id.tv_work_station));
        assertEquals(View.VISIBLE, p.findViewById(R.id.radio_layout).getVisibility());
        assertEquals(R.id.radio_no, ((RadioGroup) p.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        // Selecting the second tab brings up the complaints page; the condition checks the list
        // and its adapter for null because they exist only after the tab change, and expects 2
        // complaints for this person.
        tabs.getTabAt(1).select();
        TestApp.waitFor(() -> {
            RecyclerView complaints = p.findViewById(R.id.vp_pager).findViewById(android.R.id.list);
            return complaints != null && complaints.getAdapter() != null && complaints.getAdapter().getItemCount() == 2;
        });
    }

    // An ID-card photo finds its holder.
    @Test
    public void searchByIdPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity a = open();
        RecyclerView rows = a.findViewById(android.R.id.list);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 8);
        // Writes a three-byte file whose name carries an ID number into the cache directory; its
        // Uri is returned below as the picked image.
        File photo = new File(app.getCacheDir(), "card_510105198702149912.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // btn_card_id shows a popup whose album option starts a picker activity; receiveResult
        // answers that started intent with RESULT_OK and the file Uri.
        a.findViewById(R.id.btn_card_id).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The list narrows to the one holder of that ID.
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("郑伟", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.name));
    }
}
