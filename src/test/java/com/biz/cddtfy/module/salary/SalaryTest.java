/*
 * Robolectric tests that drive the salary screens against a stub server, which is started for each
 * test and stopped after it. Each test logs in, opens a menu URL through TestApp and waits for the
 * server's answer. It then checks row texts, button visibility, dialogs, popups and chart data.
 * Two click guards matter: the months test advances looper time before a second tap, and the
 * statistics test sleeps past RxUtil.CLICK_INTERVAL_MS.
 */
package com.biz.cddtfy.module.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.stub.server.Server;
import com.biz.util.RxUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;

/** Jobs 50-52: 工资管理, my salary months (menu salaryDetail), salary feedback, salary statistics (menus salary, salaryForm). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp") // room for every month
public class SalaryTest {

    /**
     * A new stub for every test. tearDown stops it, so stored changes such as a confirmed month
     * never reach the next test.
     */
    private Server server;

    @Before
    public void setUp() {
        server = TestApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in first so that the screen's opening request carries this user's session. Swapping the
     * two calls would load the screen without a login.
     */
    private Activity open(String user, String url) throws Exception {
        TestApp.login(server, user);
        return TestApp.open(server, url);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out. Callers
     * therefore wait for the holder before reading a row, or this throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts whatever view has this id to TextView, so the id must name a text view in the row or
     * screen.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The progress dialog of the salary request has closed (the answer came). */
    private static void waitForAnswer() throws InterruptedException {
        // Assumes a dialog has already been shown. getLatestDialog returns null before any dialog
        // has been shown, and the poll would then fail.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // Job 50: the months as the screen lists them, 确认/反馈 on the rows being paid; the year sheet asks again.
    @Test
    public void salaryMonths() throws Exception {
        Activity a = open("laowu", "salaryDetail");
        assertEquals("工资管理", a.getTitle().toString());
        waitForAnswer();
        RecyclerView list = a.findViewById(R.id.salary_list);
        // Waiting for position 6 means all seven rows are bound, which the tall screen qualifier
        // makes room for.
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(6) != null);
        // Time and status are joined so one assert shows both cells of the row.
        assertEquals("2020.1 已确认", text(row(list, 0), R.id.tv_time) + " " + text(row(list, 0), R.id.tv_yes_no));
        assertEquals("2020.4 反馈中", text(row(list, 3), R.id.tv_time) + " " + text(row(list, 3), R.id.tv_yes_no));
        // Per-row visibility: the confirmed row hides btn1, row 4 shows btn2, row 5 hides btn1 and
        // row 6 hides line1.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn1).getVisibility());
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.btn2).getVisibility());
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.btn1).getVisibility());
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.line1).getVisibility());

        // Row 3's btn1 opens an AlertDialog, which is the latest dialog right after the click.
        row(list, 3).findViewById(R.id.btn1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认工资已发放?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dismiss run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the arrow's double-tap guard
        // Tapping the year text opens the year sheet, and pick chooses its 2035 entry.
        a.findViewById(R.id.tv_data).performClick();
        TestApp.pick("2035年");
        assertEquals("2035年", text(a.getWindow().getDecorView(), R.id.tv_data));
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog); // asked for 2035
        waitForAnswer();
    }

    // Job 51: 反馈 opens the feedback form; the text is required, the type comes from its list, submit closes it.
    @Test
    public void salaryFeedback() throws Exception {
        Activity a = open("laowu", "salaryDetail");
        RecyclerView list = a.findViewById(R.id.salary_list);
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        // btn2 of row 4 is the button the months test found visible. Its click starts the feedback
        // form.
        row(list, 4).findViewById(R.id.btn2).performClick();
        Activity f = TestApp.started(a);
        assertEquals("问题反馈", f.getTitle().toString());

        // With no content typed, submit only shows a toast and the form stays open.
        TestApp.tap(f.findViewById(R.id.submit));
        assertEquals("请输入具体问题", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());

        EditText type = f.findViewById(R.id.edit_type);
        type.performClick();
        // The type list is shown in a popup window, so it is read from the application's latest
        // popup rather than from the activity.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, types.getAdapter().getCount());
        // Position 1 picks the second of the two types.
        types.performItemClick(null, 1, 1);
        assertEquals("已发放，金额有异议", type.getText().toString());
        ((EditText) f.findViewById(R.id.ed_content)).setText("实发比应发少五百元。");
        TestApp.tap(f.findViewById(R.id.submit));
        assertTrue(f.isFinishing());
    }

    // Job 52: both menus open the statistics: the year, the 应发/实发/投诉 chart of 12 months, line then its sections.
    @Test
    public void salaryStatistics() throws Exception {
        // The jianshe login from this open carries over to the second screen, which is opened
        // without logging in again.
        assertEquals("工资管理", open("jianshe", "salaryForm").getTitle().toString());
        Activity a = TestApp.open(server, "salary");
        assertEquals("工资管理", a.getTitle().toString());
        TextView year = a.findViewById(R.id.tv_year);
        // The year starts at the current year.
        assertEquals(LocalDate.now().getYear() + "年", year.getText().toString());
        LineData data = ((LineChart) a.findViewById(R.id.line_chart)).getData();
        assertEquals(3, data.getDataSetCount());
        String[] labels = {"应发", "实发", "投诉"};
        for (int i = 0; i < 3; i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            assertEquals(labels[i], set.getLabel());
            assertEquals(12, set.getEntryCount());
            for (Entry e : set.getValues()) {
                // Every point of all three lines must lie in the range 1 to 100, ends included.
                assertTrue(e.getY() >= 1 && e.getY() <= 100);
            }
        }

        ViewGroup pickers = a.findViewById(R.id.ll_content);
        // Child 0 holds the line picker and child 1 the bid picker.
        View line = pickers.getChildAt(0).findViewById(R.id.ll_select), bid = pickers.getChildAt(1).findViewById(R.id.ll_select);
        // The click is repeated inside the poll until a showing dialog holds dialog_recycle. A
        // single early click could end without that sheet.
        TestApp.waitFor(() -> {
            line.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_recycle) != null;
        });
        TestApp.pick("8号线");
        assertEquals("8号线", text(pickers.getChildAt(0), R.id.tv_content));
        bid.performClick();
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycle);
        // After 8号线 is chosen, the bid sheet's data holds exactly one entry. List.toString renders
        // it as "[8号线土建1标]".
        assertEquals("[8号线土建1标]", ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) sheet.getAdapter()).getData().toString());
        TestApp.pick("8号线土建1标");
        assertEquals("8号线土建1标", text(pickers.getChildAt(1), R.id.tv_content));

        // The wait is in real time, longer than the click interval plus 50 ms, so the tap on the
        // year is not swallowed by the click guard.
        Thread.sleep(RxUtil.CLICK_INTERVAL_MS + 50);
        year.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = findWheel(picker.getWindow().getDecorView());
        // Calling setValueInternal with notify true fires the value-change listener. The public
        // setValue does not notify.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 2023), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("2023年", year.getText().toString());
    }

    /**
     * Depth-first search that returns the first NumberPicker in child order, or null if the tree
     * holds none.
     */
    private static NumberPicker findWheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = findWheel(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
