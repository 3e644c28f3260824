/*
 * Checks the supplies screen (menu metroSec) and the supplies report (menu zlmgmt) as the jianshe
 * login. Filters are picked with TestApp.choose on the rows of each screen's filter container, and
 * list rows or report cells are compared as comma-joined texts of the ids in LIST_CELLS or
 * REPORT_CELLS. Edits go through the row dialog and are checked both in the list and in the server
 * store's node record for the section.
 */
package com.biz.cddtfy.module.goods;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.http.ResponseJson;
import com.biz.stub.server.Server;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 38 (防疫物资, menu metroSec) and 39 (物资统计, menu zlmgmt): stock per bid section and its totals. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {

    /**
     * Row cells in order: line and section name, then masks, disinfectant, alcohol and
     * temperatureGun, the order the store check below joins them in.
     */
    private static final int[] LIST_CELLS = {R.id.mTextView1, R.id.mTextView2, R.id.mTextView3, R.id.mTextView4, R.id.mTextView5};
    /**
     * Report cells in order: the person count, the four totals, then the four per-person averages,
     * so 2000 masks for 6 people give 333.33.
     */
    private static final int[] REPORT_CELLS = {R.id.tv_goods_person_number, R.id.text_line_1_1, R.id.text_line_1_2, R.id.text_line_1_3,
            R.id.text_line_1_4, R.id.text_line_2_1, R.id.text_line_2_2, R.id.text_line_2_3, R.id.text_line_2_4};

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
     * The node is looked up by id each time it is called, so each check reads the record the
     * server holds at that moment.
     */
    private JsonObject section(long id) {
        return server.store().node(id);
    }

    // Org, then line, narrow the list; editing a row stores the four quantities (an emptied one as 0).
    @Test
    public void editSuppliesOfASection() throws Exception {
        Activity a = TestApp.open(server, "metroSec");
        assertEquals("物资防疫", a.getTitle().toString());
        ViewGroup filters = a.findViewById(R.id.ll_content);
        RecyclerView list = a.findViewById(android.R.id.list);
        TestApp.choose(filters.getChildAt(0).findViewById(R.id.ll_select), "成都轨道交通建设二公司");
        TestApp.assertRows(list, LIST_CELLS, "8号线8号线土建1标,500,25,20,5", "9号线9号线土建1标,300,10,10,3");
        TestApp.choose(filters.getChildAt(1).findViewById(R.id.ll_select), "9号线");
        TestApp.assertRows(list, LIST_CELLS, "9号线9号线土建1标,300,10,10,3");
        TestApp.choose(filters.getChildAt(0).findViewById(R.id.ll_select), "成都轨道交通建设一公司");
        TestApp.assertRows(list, LIST_CELLS, "6号线6号线土建1标,1200,80,60,12", "6号线6号线土建2标,800,40,30,8");

        // Data rows start at adapter position 1, so position 2 is the second listed section, the
        // one with 800 masks that the dialog shows.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("中铁二局第一工程有限公司", ((TextView) dialog.findViewById(R.id.text_line_0_left)).getText().toString());
        assertEquals("800", ((EditText) dialog.findViewById(R.id.text_line_1_right)).getText().toString());
        ((EditText) dialog.findViewById(R.id.text_line_1_right)).setText("1000");
        ((EditText) dialog.findViewById(R.id.text_line_3_right)).setText("45");
        ((EditText) dialog.findViewById(R.id.text_line_4_right)).setText("");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定修改
        TestApp.waitFor(() -> "更改防疫物资成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.assertRows(list, LIST_CELLS, "6号线6号线土建1标,1200,80,60,12", "6号线6号线土建2标,1000,40,45,0");
        assertEquals("1000,40,45,0", String.join(",", section(202).get("masks").getAsString(), section(202).get("disinfectant").getAsString(),
                section(202).get("alcohol").getAsString(), section(202).get("temperatureGun").getAsString()));
    }

    // A quantity the server refuses leaves the stock as it was and shows the server's message.
    @Test
    public void refusedQuantityKeepsStock() throws Exception {
        Activity a = TestApp.open(server, "metroSec");
        RecyclerView list = a.findViewById(android.R.id.list);
        TestApp.choose(((ViewGroup) a.findViewById(R.id.ll_content)).getChildAt(1).findViewById(R.id.ll_select), "8号线");
        TestApp.assertRows(list, LIST_CELLS, "8号线8号线土建1标,500,25,20,5");
        // With one data row shown, position 1 is that row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_line_2_right)).setText("2.5");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.waitFor(() -> "物资数量须为整数".equals(ShadowToast.getTextOfLatestToast()));
        // The refused value 2.5 is not stored, so disinfectant stays at 25.
        assertEquals("25", section(203).get("disinfectant").getAsString());
    }

    // Totals and per-person averages (approved people in scope) follow the filters and the stored stock.
    @Test
    public void reportFollowsFiltersAndStock() throws Exception {
        Activity a = TestApp.open(server, "zlmgmt");
        assertEquals("物资统计", a.getTitle().toString());
        ViewGroup filters = a.findViewById(R.id.linear_layout);
        TestApp.choose(filters.getChildAt(0).findViewById(R.id.ll_select), "成都轨道交通建设一公司");
        // In this scope 1200+800 gives 2000 masks, and dividing by 6 people gives 333.33; 20 guns
        // over 6 gives 3.33, to two places.
        assertReport(a, "在册人数:6,2000,120,90,20,333.33,20.00,15.00,3.33");
        TestApp.choose(filters.getChildAt(1).findViewById(R.id.ll_select), "6号线");
        TestApp.choose(filters.getChildAt(2).findViewById(R.id.ll_select), "6号线土建2标");
        // Only the second section remains: 800/3 is 266.67 and 8/3 is 2.67.
        assertReport(a, "在册人数:3,800,40,30,8,266.67,13.33,10.00,2.67");

        // Stock is changed through the API behind the screen, so the report shows it only after
        // the section filter is picked again.
        TestApp.call(server, "/api/goods/update", "{\"id\":202,\"masks\":\"950\",\"disinfectant\":\"40\",\"alcohol\":\"30\",\"temperatureGun\":\"9\"}",
                new TypeToken<ResponseJson<Object>>() {
                }.getType());
        TestApp.choose(filters.getChildAt(2).findViewById(R.id.ll_select), "6号线土建2标");
        // The new values give 950/3 = 316.67 and 9/3 = 3.00, while the other averages are
        // unchanged.
        assertReport(a, "在册人数:3,950,40,30,9,316.67,13.33,10.00,3.00");
    }

    private static void assertReport(Activity a, String expected) throws InterruptedException {
        // The wait first requires the report views to exist, then compares all nine cells at once.
        TestApp.waitFor(() -> a.findViewById(R.id.tv_goods_person_number) != null && expected.equals(TestApp.texts(a.getWindow().getDecorView(), REPORT_CELLS)));
    }
}
