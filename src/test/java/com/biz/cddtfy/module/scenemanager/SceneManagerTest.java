package com.biz.cddtfy.module.scenemanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.module.clockin.ClockinTest;
import com.biz.stub.server.Server;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Job 25: the site clock summary (menu scene) counts the day's clock-ins in and out of Chengdu, and pages its history by year. */
@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

    private Server server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void todayCounts() throws Exception {
        server = TestApp.start();
        TestApp.login(server, "jianshe");
        server.store().list("clocks").clear();
        for (int user : new int[]{5, 8, 9}) { // approved workers
            JsonObject o = new JsonObject();
            o.addProperty("userId", user);
            o.addProperty("clockTypeEnum", "CLOCK_IN");
            o.addProperty("clockTime", LocalDate.now() + " 08:00:00");
            o.addProperty("chengdu", user == 9 ? 0 : 1);
            server.store().add("clocks", o);
        }
        Activity a = TestApp.open(server, "scene");
        TestApp.waitFor(() -> ClockinTest.text(a, R.id.tv_today_number).equals("3"));
        assertEquals("2", ClockinTest.text(a, R.id.tv_cd_number));
        assertEquals("1", ClockinTest.text(a, R.id.tv_not_cd_number));

        // the history page's year arrow keeps this month in its header
        TestApp.tap(a.findViewById(R.id.iv_left));
        assertEquals(String.format("%d年%02d月", LocalDate.now().getYear() - 1, LocalDate.now().getMonthValue()), ClockinTest.text(a, R.id.tv_year));
    }
}
