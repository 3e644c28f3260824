/*
 * Runs the account flows in Robolectric against a server started for each test: SMS-code and
 * password login, password reset, the agreement, registration and the settings-to-profile path.
 * Tests type into fields directly, tap controls and read toasts or dialogs. They check both the
 * screen reached and what the server store or SPUtils holds afterwards. Activity results are
 * handed back by hand with receiveResult, because nothing here runs the system's result delivery.
 */
package com.biz.cddtfy.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.TextView;

import com.biz.app.DTApp;
import com.biz.base.activity.FragmentParentActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.module.main.MainActivity;
import com.biz.util.GsonUtil;
import com.biz.stub.server.Server;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 1-7: log in by SMS code or password, reset the password, the agreement, register, my profile, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text would not satisfy it.
     */
    private static void waitForToast(String text) throws InterruptedException {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the agreement from the given link, agrees, and hands its result back as the system would. */
    private static void agree(Activity a, int link) throws Exception {
        TestApp.tap(a.findViewById(link));
        // The request intent is captured before the agreement activity is taken, so the result can
        // later be routed back to a with this same intent.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity agreement = TestApp.started(a);
        TestApp.tap(agreement.findViewById(R.id.btn_agree));
        assertTrue(agreement.isFinishing());
        // receiveResult passes the agreement's result code to a. The assertion that follows
        // requires that result to tick the agreement checkbox.
        shadowOf(a).receiveResult(request, shadowOf(agreement).getResultCode(), null);
        assertTrue(((CheckBox) a.findViewById(R.id.cb_agreement)).isChecked());
    }

    // Jobs 1 and 4: the code is sent and counted down; login needs the agreement; the session is kept and home opens.
    @Test
    public void smsLogin() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(a, R.id.etUserName, "13800000005");
        TestApp.tap(a.findViewById(R.id.tv_code));
        waitForToast("验证码发送成功");
        // Two seconds of looper time run the countdown far enough that the code button shows the
        // 秒后重新获取 suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(a, R.id.tv_code).endsWith("秒后重新获取"));
        type(a, R.id.etPassword, "000000");
        TestApp.tap(a.findViewById(R.id.btnLogin));
        // Asserted at once without waitFor, because the refusal for the missing agreement is
        // expected before any request is made.
        assertEquals("需同意《隐私协议》", ShadowToast.getTextOfLatestToast());

        agree(a, R.id.tv_privacy_policies);
        TestApp.tap(a.findViewById(R.id.btnLogin));
        waitForToast("验证码错误");
        // Types the code the server stored for this phone, after the wrong code 000000 was
        // refused.
        type(a, R.id.etPassword, server.store().smsCode("13800000005"));
        TestApp.tap(a.findViewById(R.id.btnLogin));
        TestApp.waitFor(() -> DTApp.getUserInfo().getUserToken() != null);
        // The saved TOKEN preference is a larger string that contains the user token, hence
        // contains rather than equals.
        assertTrue(SPUtils.getInstance().getString("TOKEN").contains(DTApp.getUserInfo().getUserToken()));
        // The phone number logs in as the account named laowu.
        assertEquals("laowu", DTApp.getUserInfo().getUsername());
        assertTrue(TestApp.started(a) instanceof MainActivity);
    }

    // Job 2 and its refusals: a wrong password, an account under review and a refused one get the server's message.
    @Test
    public void passwordLogin() throws Exception {
        Activity a = Robolectric.buildActivity(PassLoginActivity.class).setup().get();
        assertEquals("密码登录", a.getTitle().toString());
        // The login button starts disabled; agree below is called before any login is tried.
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        agree(a, R.id.tv_privacy_policies);
        // Each row holds a user name, a password and the toast expected for that refusal.
        String[][] refused = {{"jianshe", "654321", "用户名或密码错误"}, {"13800000006", "123456", "账号正在审批中，请等待审批通过后登录"},
                {"13800000007", "123456", "注册审批未通过，无法登录"}};
        for (String[] r : refused) {
            type(a, R.id.edit_username, r[0]);
            type(a, R.id.edit_pwd, r[1]);
            TestApp.tap(a.findViewById(R.id.btn_login));
            waitForToast(r[2]);
        }
        type(a, R.id.edit_username, "jianshe");
        type(a, R.id.edit_pwd, "123456");
        TestApp.tap(a.findViewById(R.id.btn_login));
        TestApp.waitFor(() -> DTApp.getUserInfo().getUserToken() != null);
        assertTrue(TestApp.started(a) instanceof MainActivity);
        assertTrue(SPUtils.getInstance().getString("TOKEN").contains(DTApp.getUserInfo().getUserToken()));
    }

    // Job 3: the password login's "forgot" link resets the password by phone and SMS code; the new one logs in.
    @Test
    public void forgotPassword() throws Exception {
        Activity login = Robolectric.buildActivity(PassLoginActivity.class).setup().get();
        TestApp.tap(login.findViewById(R.id.tv_forget));
        Activity a = TestApp.started(login);
        assertTrue(a instanceof FragmentParentActivity);
        assertEquals("忘记密码", a.getTitle().toString());
        TestApp.tap(a.findViewById(R.id.tv_code));
        // Asking for a code with no phone number is refused at once with a toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13800000005");
        TestApp.tap(a.findViewById(R.id.tv_code));
        waitForToast("验证码发送成功");
        TestApp.tap(a.findViewById(R.id.btn_submit));
        // Submitting without a code and a new password is refused.
        assertEquals("请将信息补充完整", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_code, server.store().smsCode("13800000005"));
        type(a, R.id.et_password, "abc789");
        TestApp.tap(a.findViewById(R.id.btn_submit));
        waitForToast("密码重置成功，请重新登录");
        assertTrue(a.isFinishing());
        // User 5 is the account behind 13800000005, and its stored password becomes the new one.
        assertEquals("abc789", server.store().user(5).get("password").getAsString());
    }

    /** Fills the common part of the registration form and gets the SMS code. */
    private void fill(Activity a, String name, String idcard, String tel) throws Exception {
        type(a, R.id.ed_name, name);
        type(a, R.id.ed_idcard, idcard);
        type(a, R.id.ed_phone_number, tel);
        TestApp.tap(a.findViewById(R.id.tv_code));
        waitForToast("验证码发送成功");
        type(a, R.id.ed_code, server.store().smsCode(tel));
        type(a, R.id.ed_pwd, "pass123");
        type(a, R.id.ed_respwd, "pass123");
    }

    /** Picks the ID-card photo (its file name carries the number the stand-in reads) and waits for the check. */
    private static void idCardPhoto(Activity a, String idcard) throws Exception {
        // The file name is card_ followed by the ID number and .jpg, written into the app's cache
        // directory.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card_" + idcard + ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        TestApp.tap(a.findViewById(R.id.rl_btn_scan_idcard));
        // The album option in the popup opens a picker; its intent is taken from a and answered
        // with RESULT_OK and the photo's file Uri.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits until the ID label shows the 您的身份证号： prefix.
        TestApp.waitFor(() -> text(a, R.id.tv_idcard).startsWith("您的身份证号："));
    }

    // Job 5: a construction unit's safety director is logged in at once and goes home; the form's checks come first.
    @Test
    public void registerSafetyDirector() throws Exception {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An empty form is refused before anything else.
        TestApp.tap(a.findViewById(R.id.btn_register));
        assertEquals("请将信息补充完整", ShadowToast.getTextOfLatestToast());
        fill(a, "王安全", "510104199003031236", "13900000021");
        agree(a, R.id.tvprivacyPolicies);
        TestApp.choose(a.findViewById(R.id.rl_work), "施工单位");
        TestApp.choose(a.findViewById(R.id.rl_work_name), "中铁二局第一工程有限公司");
        TestApp.choose(a.findViewById(R.id.rl_position), "安全总监");
        TestApp.tap(a.findViewById(R.id.btn_register));
        // With 安全总监 chosen, a line must still be picked before registering.
        assertEquals("请选择线路", ShadowToast.getTextOfLatestToast());
        TestApp.tap(a.findViewById(R.id.rl_line_w));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkAll)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        assertEquals("6号线 8号线 9号线 ", text(a, R.id.tv_line_w));
        TestApp.tap(a.findViewById(R.id.btn_register));
        // The ID-card upload is checked after the line.
        assertEquals("请上传身份证信息", ShadowToast.getTextOfLatestToast());
        idCardPhoto(a, "510104199003031236");
        assertEquals("您好！王安全", text(a, R.id.tv_title));

        TestApp.tap(a.findViewById(R.id.btn_register));
        TestApp.waitFor(() -> "王安全".equals(DTApp.getUserInfo().getName()));
        assertTrue(TestApp.started(a) instanceof MainActivity);
        // This registration is stored with status PASS, and the user goes home without approval.
        assertEquals("PASS", server.store().userByLogin("13900000021").get("statusEnum").getAsString());
    }

    // Job 5: a labour-unit worker waits for approval: the notice leads to login, which refuses the account for now.
    @Test
    public void registerWorkerWaitsForApproval() throws Exception {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(a, "李劳务", "510104199505051234", "13900000022");
        agree(a, R.id.tvprivacyPolicies);
        TestApp.choose(a.findViewById(R.id.rl_work), "劳务单位");
        TestApp.choose(a.findViewById(R.id.layoutOrganization), "中铁二局第一工程有限公司");
        type(a, R.id.tv_work_name, "蓉城劳务公司");
        TestApp.choose(a.findViewById(R.id.rl_position), "劳务人员");
        TestApp.choose(a.findViewById(R.id.rl_line_w), "6号线");
        TestApp.choose(a.findViewById(R.id.rl_point_w), "6号线土建1标");
        idCardPhoto(a, "510104199505051234");
        TestApp.tap(a.findViewById(R.id.btn_register));
        // The condition waits until the latest dialog exists, has a message view and shows the
        // pending notice.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "注册申请已提交，正在审批，请等待".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog and idling the looper lets the next screen start; that screen must
        // be LoginActivity2.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.started(a) instanceof LoginActivity2);
        com.google.gson.JsonObject u = server.store().userByLogin("13900000022");
        assertEquals("IN_REVIEW", u.get("statusEnum").getAsString());
        // The typed labour company is stored as lwcompanyName and the picked organization as
        // companyName.
        assertEquals("蓉城劳务公司", u.get("lwcompanyName").getAsString());
        assertEquals("中铁二局第一工程有限公司", u.get("companyName").getAsString());
    }

    // Jobs 6 and 7: settings (设置 on the home screen) open my profile, which shows the registration and saves a new post;
    // its other row the agreement.
    @Test
    public void settingsAndProfile() throws Exception {
        // The session is stored under TOKEN before MainActivity is built, so the home screen
        // starts logged in as shigong.
        SPUtils.getInstance().put("TOKEN", GsonUtil.toJson(TestApp.login(server, "shigong")));
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.touch(home.findViewById(R.id.iv_setting));
        Activity settings = TestApp.started(home);
        assertEquals("设置", settings.getTitle().toString());
        RecyclerView rows = settings.findViewById(R.id.list);
        // Settings row 1 opens the agreement and row 0 opens the profile.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(TestApp.started(settings) instanceof AgreementActivity);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity a = TestApp.started(settings);
        TestApp.waitFor(() -> !text(a, R.id.tv_work_name).isEmpty());
        String company = server.store().user(4).get("companyName").getAsString();
        assertEquals(company, text(a, R.id.tv_work_name));
        Toolbar bar = a.findViewById(R.id.toolbar);
        // The first call with item id 0 comes before the position change, and the second is
        // followed by the 保存成功 toast.
        bar.getMenu().performIdentifierAction(0, 0);
        TestApp.choose(a.findViewById(R.id.rl_position), "安全员");
        bar.getMenu().performIdentifierAction(0, 0);
        waitForToast("保存成功");
        assertEquals("安全员", server.store().user(4).get("position").getAsString());
        // Saving a new position leaves the stored company unchanged.
        assertEquals(company, server.store().user(4).get("companyName").getAsString());
    }
}
