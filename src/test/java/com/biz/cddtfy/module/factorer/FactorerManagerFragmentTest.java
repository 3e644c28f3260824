/*
 * Covers the personnel screens as the shigong login: the list of claimed workers with search, a
 * worker's detail, marking a worker as left, and claiming a worker from the pool through a form
 * whose fields must all be filled. Each test opens the "personnel" menu entry, waits on adapter
 * counts while the server loads, and then checks both the screen texts and the user records in the
 * server's store.
 */
package com.biz.cddtfy.module.factorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.stub.server.Server;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 29 and 30: my workers (menu personnel) and claiming a worker from the labour pool. */
@RunWith(RobolectricTestRunner.class)
public class FactorerManagerFragmentTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(server, "shigong");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // The holder must already be laid out; a row not yet bound gives a NullPointerException
        // here.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Job 29: search my workers, open one's detail, mark one as left (back to the pool).
    @Test
    public void searchDetailAndQuit() throws Exception {
        Activity a = TestApp.open(server, "personnel");
        RecyclerView list = a.findViewById(R.id.rv_person_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);

        ((TextView) a.findViewById(R.id.et_search)).setText("郑伟");
        TestApp.tap(a.findViewById(R.id.tv_search));
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("13800000010", rowText(list, 0, R.id.tv_phonnumber));
        // In these rows tv_time shows the worker's point name.
        assertEquals("天府广场站", rowText(list, 0, R.id.tv_time));

        TestApp.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cdv_item_person));
        Activity detail = TestApp.started(a);
        TestApp.waitFor(() -> text(detail, R.id.tv_kind_of_work).equals("特殊工种"));
        assertEquals("郑伟", text(detail, R.id.tv_name));
        assertEquals("起重机械司机", text(detail, R.id.tv_work_content));
        assertEquals("6号线土建1标", text(detail, R.id.tv_dbstName));
        assertTrue(((android.widget.RadioButton) detail.findViewById(R.id.rb_yes)).isChecked());

        // The row's tv_state opens the confirmation dialog, and its negative button is the one
        // that confirms.
        TestApp.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_state));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("标记离职后，工人将回到劳务库", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The search filter is still applied, so removing its only hit takes the list from 1 to 0;
        // the toast and the count are waited on together.
        TestApp.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 0);
        // The left worker, user 10, loses claimUserId, which is what returning to the pool means
        // in the store.
        assertFalse(server.store().user(10).has("claimUserId"));
    }

    // Job 30: the pool lists unclaimed workers; line, section and point are required; the claimed worker leaves the pool.
    @Test
    public void claimWorkerFromPool() throws Exception {
        Activity mine = TestApp.open(server, "personnel");
        TestApp.tap(mine.findViewById(R.id.btn_factory));
        Activity pool = TestApp.started(mine);
        RecyclerView list = pool.findViewById(R.id.rv_person_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // In pool rows tv_state holds the worker's name.
        assertEquals("吴秀英", rowText(list, 1, R.id.tv_state));

        TestApp.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Activity sure = TestApp.started(pool);
        TestApp.waitFor(() -> text(sure, R.id.tv_name).equals("吴秀英"));
        TestApp.tap(sure.findViewById(R.id.btn_sure));
        assertEquals("请将数据补充完整", ShadowToast.getTextOfLatestToast());

        TestApp.choose(sure.findViewById(R.id.rl_choice), "普工");
        TestApp.choose(sure.findViewById(R.id.rl_choice3), "6号线");
        TestApp.choose(sure.findViewById(R.id.rl_choice4), "6号线土建2标");
        TestApp.choose(sure.findViewById(R.id.rl_choice5), "火车北站");
        // Resetting the toasts makes the next check see only a new toast; otherwise the message
        // left from the first refused tap would satisfy it.
        ShadowToast.reset();
        TestApp.tap(sure.findViewById(R.id.btn_sure));
        // Every picker is set but the radio choice is not, and that alone still refuses the claim.
        assertEquals("请将数据补充完整", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) sure.findViewById(R.id.rb_yes)).setChecked(true);
        TestApp.tap(sure.findViewById(R.id.btn_sure));
        TestApp.waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sure.isFinishing());

        JsonObject worker = server.store().user(9);
        // The stored worker record carries claimUserId 4, point 403 from 火车北站, the chosen work
        // type, and the radio choice as safetyAssistance.
        assertEquals(4, worker.get("claimUserId").getAsLong());
        assertEquals(403, worker.get("pointId").getAsLong());
        assertEquals("普工", worker.get("workType").getAsString());
        assertTrue(worker.get("safetyAssistance").getAsBoolean());
        // the pool reloads without the claimed worker
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
