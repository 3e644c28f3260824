/*
 * Tests of the site entry statistics and the scan-to-enter flow, run as jianshe against a fresh
 * stub server. Both go through the store's "siteRecords" list. The statistics test seeds that list
 * and reads the counts back, and the scan test checks the record that confirming appends. The scan
 * test writes a QR code to a PNG and puts its path in the "qrcode.image" property. It follows two
 * activity starts to reach the result screen.
 */
package com.biz.cddtfy.module.scancard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.module.clockin.ClockinTest;
import com.biz.stub.server.Server;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;

/** Jobs 26 (进出统计, menu xcmgmtSum) and 27 (扫码进出, menu xcmgmtCheck). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SiteEntryTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(server, "jianshe");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the image path so it cannot reach later tests running in the same JVM.
        System.clearProperty("qrcode.image");
    }

    private List<JsonObject> records() {
        return server.store().list("siteRecords");
    }

    /**
     * Stamps each record at 08:00 today so it falls into the day being counted.
     */
    private void record(long user, String inOrOut, boolean staff) {
        JsonObject e = new JsonObject();
        e.addProperty("userId", user);
        e.addProperty("inOrOut", inOrOut);
        e.addProperty("staff", staff);
        e.addProperty("time", LocalDate.now() + " 08:00:00");
        records().add(e);
    }

    // Job 26: the day's entries and exits, staff and non-staff.
    @Test
    public void entryExitStatistics() throws Exception {
        // Clearing first leaves exactly the four seeded records.
        records().clear();
        record(5, "IN", true);
        record(6, "IN", true);
        record(7, "IN", false);
        record(5, "OUT", true);
        Activity a = TestApp.open(server, "xcmgmtSum");
        ViewGroup result = a.findViewById(R.id.ll_content_2);
        TestApp.waitFor(() -> result.getChildCount() == 4);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            shown.append(((TextView) result.getChildAt(i).findViewById(R.id.title)).getText()).append('=')
                    .append(((TextView) result.getChildAt(i).findViewById(R.id.text)).getText()).append(' ');
        }
        // Trace: users 5 and 6 enter as staff and user 7 as non-staff, and the result reads 2
        // entries and 1 non-staff. The first count therefore matches the staff entries only. The
        // one exit is staff, giving 1 and 0.
        assertEquals("今日进场人数=2 非员工人数=1 今日离场人数=1 非员工人数=0 ", shown.toString());
    }

    // Job 27: the scanned point's QR code names the point; the confirm records the entry.
    @Test
    public void scanToEnter() throws Exception {
        // The CHARACTER_SET hint of UTF-8 keeps the Chinese names in the payload intact.
        BitMatrix m = new QRCodeWriter().encode("{\"lineId\":101,\"dbstId\":201,\"pointId\":401,\"lineName\":\"6号线\",\"dbstName\":"
                + "\"6号线土建1标\",\"pointName\":\"犀浦站\",\"latitude\":\"30.7618\",\"longitude\":\"103.9729\"}", BarcodeFormat.QR_CODE, 300, 300,
                java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Copies the matrix cell by cell: a set bit becomes a black pixel and a clear bit a white
        // one.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File png = File.createTempFile("qrc", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("qrcode.image", png.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity a = TestApp.open(server, "xcmgmtCheck");
        a.findViewById(R.id.btn).performClick();
        // Two hops: the check screen starts the scan screen, which starts the result screen. Each
        // start is awaited before it is taken.
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity scan = TestApp.started(a);
        TestApp.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Activity result = TestApp.started(scan);
        // The detail text joins lineName, dbstName and pointName from the scanned payload.
        assertEquals("6号线 6号线土建1标 犀浦站", ClockinTest.text(result, R.id.detail));
        TestApp.waitFor(() -> ClockinTest.text(result, R.id.text_result).equals("已验证成功"));
        assertEquals("510104198001011236", ClockinTest.text(result, R.id.idCard));
        // The new record is expected at index before, the list's old size.
        int before = records().size();
        result.findViewById(R.id.btn1).performClick();
        TestApp.waitFor(() -> records().size() == before + 1);
        JsonObject saved = records().get(before);
        assertEquals(1, saved.get("userId").getAsLong());
        assertEquals("IN", saved.get("inOrOut").getAsString());
        assertEquals("犀浦站", saved.get("pointName").getAsString());
    }
}
