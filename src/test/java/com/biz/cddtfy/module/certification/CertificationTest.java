/*
 * Checks real-name certification for the seeded user "laowu", started from the menu entry. An
 * ID-card photo is picked from the album through the screen's bottom pop-up. The test expects the
 * server to refuse one card and accept the other, with record 5 in the users store changing only
 * on success. After success a confirmation screen shows the masked ID, and opening the menu entry
 * again lands straight on the success fragment.
 */
package com.biz.cddtfy.module.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.biz.app.DTApp;
import com.biz.base.activity.FragmentParentActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.module.clockin.ClockinTest;
import com.biz.stub.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 15: real-name certification (menu certification) from an ID-card photo. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(server, "laowu");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the photo from the album in the menu screen's bottom pop-up. */
    private static void upload(Activity a, String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The same three bytes are written each time, so only the file name differs between the
        // refused and the accepted upload.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        TestApp.tap(a.findViewById(R.id.rl_btn_scan_idcard));
        // The album choice sits in a PopupWindow, found through the application's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        // Hands the file back as the picker's result, as if the user had chosen it in the gallery.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void certifyByIdCardPhoto() throws Exception {
        Activity a = TestApp.open(server, "certification");
        assertEquals("实名认证", a.getTitle().toString());
        upload(a, "card_510106199606063124.jpg"); // another person's card is refused
        // A single idle pass, so callbacks already posted to the main looper run before the store
        // is checked.
        TestApp.waitFor(() -> true);
        assertFalse(server.store().byId("users", 5).get("identityAuthStatus").getAsBoolean());

        upload(a, "card_510112199005056612.jpg");
        // Success ends with the screen starting the next activity; peek leaves that intent for
        // TestApp.started.
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(server.store().byId("users", 5).get("identityAuthStatus").getAsBoolean());
        // The session's user is updated as well as the stored record.
        assertTrue(DTApp.getUserInfo().isIdentityAuthStatus());
        Activity done = TestApp.started(a);
        assertEquals("您好！刘大勇", ClockinTest.text(done, R.id.tv_title));
        // Only the first three and the last two digits of the ID are shown.
        assertEquals("您的身份证号：510*************12", ClockinTest.text(done, R.id.tv_idcard));
        // a certified user goes straight to the success screen
        Activity again = TestApp.open(server, "certification");
        assertEquals(CertificationSuccessFragment.class.getName(), again.getIntent().getStringExtra(FragmentParentActivity.KEY_FRAGMENT));
    }
}
