/*
 * Robolectric tests walk the login flow screen by screen. Each test launches a login activity,
 * answers the consent dialog through dialogButton, types into fields and taps buttons, then
 * follows the next started activity. The results are checked in several places: which activity
 * started or finished, the latest toast, what XUtils and SpUtil stored (consent flag, token), and,
 * through the ApiService that HttpManager returns, what the server now holds for that number. SMS
 * codes are read back with server.lastSms, so a code must be requested before it is typed. When a
 * test retries a refused login, it calls pastThrottle between the taps so that the second tap is
 * not swallowed.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.bean.LoginByUserNameBean;
import com.dalmelor.knowledge.bean.UpdatePwdBean;
import com.dalmelor.knowledge.http.ApiService;
import com.dalmelor.knowledge.http.HttpManager;
import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.mvp.ui.XwebViewActivity;
import com.dalmelor.knowledge.mvp.ui.login.ForgetPasswordActivity;
import com.dalmelor.knowledge.mvp.ui.login.LoginByCodeActivity;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPwdActivity;
import com.dalmelor.knowledge.utils.MD5Utils;
import com.dalmelor.knowledge.utils.SpUtil;
import com.dalmelor.knowledge.utils.XUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Getting in: consent, the policy pages, guest, one-click, SMS code, password, forgotten password.
 */
public class LoginTest extends AppTestBase {

    /**
     * Toast text both the code screen and the password screen must show when a login is tried
     * before the user has agreed.
     */
    private static final String NO_CONSENT = "您需阅读并同意《用户服务协议》《隐私政策》";

    /**
     * Accepting the dialog must tick the choose image, record consent in both XUtils and SpUtil,
     * and create App.api. The second half clears App.api and accepts again on the code screen,
     * proving that the setup does not run a second time once consent is stored.
     */
    @Test
    public void agreeingTicksTheBoxStoresConsentAndStartsSdksOnce() {
        // Cleared first, so the assertNotNull below can pass only if accepting the dialog created
        // it.
        App.api = null;
        LoginByPhoneActivity login = launch(LoginByPhoneActivity.class);
        dialogButton(R.id.tv_sure);
        assertFalse(latestDialog().isShowing());
        assertEquals(R.mipmap.icon_choose_wx,
                shadowOf(login.findViewById(R.id.img_choose).getBackground()).getCreatedFromResId());
        assertEquals("1", XUtils.getLogin());
        assertTrue(SpUtil.getBoolean(login, LoginByPhoneActivity.KEY_USER_AGREE_PRIVACY, false));
        assertNotNull(App.api);

        // Cleared again: if the second acceptance repeated the setup, App.api would be non-null at
        // the end.
        App.api = null;
        click(login, R.id.tv_login_by_code);
        follow(login, LoginByCodeActivity.class);
        dialogButton(R.id.tv_sure);
        assertNull(App.api);
    }

    /**
     * Declining leaves every way in gated. Guest entry and one-click reopen the dialog, while the
     * code and password screens refuse with the consent toast, start nothing and store no token.
     */
    @Test
    public void withoutConsentNoLoginGoesThrough() {
        LoginByPhoneActivity login = launch(LoginByPhoneActivity.class);
        dialogButton(R.id.tv_cancel);
        assertFalse(latestDialog().isShowing());
        // After a refusal, each gated tap reopens the consent dialog instead of acting; it is
        // cancelled each time so the next tap starts from the same state.
        click(login, R.id.tv_go_mian);
        assertTrue(latestDialog().isShowing());
        dialogButton(R.id.tv_cancel);
        click(login, R.id.tv_login_by_one);
        assertTrue(latestDialog().isShowing());
        dialogButton(R.id.tv_cancel);

        click(login, R.id.tv_login_by_code);
        LoginByCodeActivity code = follow(login, LoginByCodeActivity.class);
        dialogButton(R.id.tv_cancel);
        type(code, R.id.phone_num_sms_login, "13900000001");
        type(code, R.id.phone_num_sms_code, "123456");
        click(code, R.id.btn_send_sms);
        waitForToast(NO_CONSENT);

        // Reset so the second waitForToast cannot be satisfied by the toast the code screen
        // already showed.
        ShadowToast.reset();
        click(code, R.id.tv_login_by_pwd);
        LoginByPwdActivity pwd = follow(code, LoginByPwdActivity.class);
        dialogButton(R.id.tv_cancel);
        type(pwd, R.id.phone_num_sms_login, "13900000001");
        type(pwd, R.id.phone_num_sms_pwd, "secret1");
        click(pwd, R.id.btn_send_sms);
        waitForToast(NO_CONSENT);
        assertNull(shadowOf(pwd).getNextStartedActivity());
        assertTrue(TextUtils.isEmpty(XUtils.getToken()));
    }

    /**
     * Spans are picked by character offset in the dialog text: offset 60 must land in the link
     * that opens /#/privacy and offset 71 in the one that opens /#/userPact. Rewording that text
     * moves the offsets and breaks this test.
     */
    @Test
    public void policyLinksOpenTheWebPages() {
        LoginByPhoneActivity login = launch(LoginByPhoneActivity.class);
        TextView text = latestDialog().findViewById(R.id.tv_three);
        Spanned spans = (Spanned) text.getText();
        spans.getSpans(60, 61, ClickableSpan.class)[0].onClick(text);
        assertPage(login, "/#/privacy");
        spans.getSpans(71, 72, ClickableSpan.class)[0].onClick(text);
        assertPage(login, "/#/userPact");
        dialogButton(R.id.tv_sure);

        // Once the dialog is gone, the same two pages open from the links on the login screen. The
        // second is followed into XwebViewActivity to check its URL extra and its title text.
        click(login, R.id.tv_privacy_yinsi);
        assertPage(login, "/#/privacy");
        click(login, R.id.tv_privacy_xieyi);
        XwebViewActivity page = follow(login, XwebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("img_url").endsWith("h5/#/userPact"));
        assertTrue(texts(page.getWindow().getDecorView()).contains("用户服务协议"));
    }

    /**
     * Guest entry starts MainActivity and finishes the login screen without storing a token; the
     * token reads as an empty string, not null.
     */
    @Test
    public void guestEntersMainWithoutToken() {
        LoginByPhoneActivity login = launch(LoginByPhoneActivity.class);
        dialogButton(R.id.tv_sure);
        click(login, R.id.tv_go_mian);
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("", XUtils.getToken());
    }

    /**
     * The shadow TelephonyManager supplies the line-1 number used by one-click login; the server
     * must then report that same number as the user's mobile.
     */
    @Test
    public void oneClickLoginWithTheDevicesNumber() {
        TelephonyManager phone = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number("13900000002");
        LoginByPhoneActivity login = launch(LoginByPhoneActivity.class);
        dialogButton(R.id.tv_sure);
        click(login, R.id.tv_login_by_one);
        // Login completes asynchronously, so the test waits for the screen to finish before
        // looking for MainActivity.
        waitUntil(login::isFinishing);
        follow(login, MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000002", api().getUserInfo().blockingFirst().getResult().getMobiles());
    }

    /**
     * With no line-1 number set, one-click login fails, shows the fallback toast and opens the SMS
     * code screen, still without a token.
     */
    @Test
    public void oneClickLoginWithoutNumberFallsBackToSms() {
        LoginByPhoneActivity login = launch(LoginByPhoneActivity.class);
        dialogButton(R.id.tv_sure);
        click(login, R.id.tv_login_by_one);
        waitForToast("一键登录失败切换到其他登录方式");
        follow(login, LoginByCodeActivity.class);
        assertTrue(TextUtils.isEmpty(XUtils.getToken()));
    }

    /**
     * Goes from the phone screen to the code screen, requests a code, checks the countdown, then
     * logs in with the code the server sent.
     */
    @Test
    public void smsCodeLogin() {
        LoginByPhoneActivity login = launch(LoginByPhoneActivity.class);
        click(login, R.id.tv_login_by_code);
        LoginByCodeActivity code = follow(login, LoginByCodeActivity.class);
        dialogButton(R.id.tv_sure);
        type(code, R.id.phone_num_sms_login, "13900000003");
        click(code, R.id.get_code);
        waitForToast(code.getString(R.string.get_code_success));
        // Advances looper time by one second so the countdown label on get_code must read 59
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", ((TextView) code.findViewById(R.id.get_code)).getText().toString());
        // The code typed is whatever the server last sent to this number, so the login succeeds
        // only if the get_code request reached the server.
        type(code, R.id.phone_num_sms_code, server.lastSms("13900000003"));
        click(code, R.id.btn_send_sms);
        waitUntil(code::isFinishing);
        follow(code, MainActivity.class);
        // The phone screen that opened the code screen must also be finished by the successful
        // login.
        assertTrue(login.isFinishing());
        assertEquals("13900000003", api().getUserInfo().blockingFirst().getResult().getMobiles());
    }

    /**
     * Refusals in order: a 7-digit number fails the format check, turns the field red and sends no
     * SMS. A valid number with no code asks for a code. A wrong code is rejected by the server and
     * leaves the screen open.
     */
    @Test
    public void smsCodeLoginRefusals() {
        LoginByCodeActivity code = launch(LoginByCodeActivity.class);
        dialogButton(R.id.tv_sure);
        type(code, R.id.phone_num_sms_login, "1390000");
        click(code, R.id.get_code);
        waitForToast(code.getString(R.string.check_phone));
        assertEquals(code.getResources().getColor(R.color.color_FF2929),
                ((TextView) code.findViewById(R.id.phone_num_sms_login)).getCurrentTextColor());
        // lastSms gives null for a number that never received a code, showing that the request was
        // not sent.
        assertNull(server.lastSms("1390000"));

        type(code, R.id.phone_num_sms_login, "13900000003");
        click(code, R.id.btn_send_sms);
        waitForToast(code.getString(R.string.register_hint_phone_code));
        // Without waiting out the window, this tap would be ignored and the wrong-code toast would
        // never come.
        pastThrottle();
        type(code, R.id.phone_num_sms_code, "000000");
        click(code, R.id.btn_send_sms);
        waitForToast("验证码错误");
        assertFalse(code.isFinishing());
        assertTrue(TextUtils.isEmpty(XUtils.getToken()));
    }

    /**
     * Walks the whole chain from the phone screen through the code screen to the password screen.
     * On success every screen in the chain must finish, not just the password screen.
     */
    @Test
    public void passwordLogin() {
        givePassword("13900000004", "secret1");
        LoginByPhoneActivity login = launch(LoginByPhoneActivity.class);
        click(login, R.id.tv_login_by_code);
        LoginByCodeActivity code = follow(login, LoginByCodeActivity.class);
        click(code, R.id.tv_login_by_pwd);
        LoginByPwdActivity pwd = follow(code, LoginByPwdActivity.class);
        dialogButton(R.id.tv_sure);
        type(pwd, R.id.phone_num_sms_login, "13900000004");
        type(pwd, R.id.phone_num_sms_pwd, "secret1");
        click(pwd, R.id.btn_send_sms);
        waitUntil(pwd::isFinishing);
        follow(pwd, MainActivity.class);
        assertTrue(login.isFinishing() && code.isFinishing());
        assertEquals("13900000004", api().getUserInfo().blockingFirst().getResult().getMobiles());
    }

    /**
     * A 5-character password is refused with the register_hint_password message. A wrong
     * 7-character password is refused with the server's message, and the screen stays open with no
     * token.
     */
    @Test
    public void passwordLoginRefusals() {
        givePassword("13900000005", "secret1");
        LoginByPwdActivity pwd = launch(LoginByPwdActivity.class);
        dialogButton(R.id.tv_sure);
        type(pwd, R.id.phone_num_sms_login, "13900000005");
        type(pwd, R.id.phone_num_sms_pwd, "12345");
        click(pwd, R.id.btn_send_sms);
        waitForToast(pwd.getString(R.string.register_hint_password));
        pastThrottle();
        type(pwd, R.id.phone_num_sms_pwd, "secret2");
        click(pwd, R.id.btn_send_sms);
        waitForToast("密码错误");
        assertFalse(pwd.isFinishing());
        assertTrue(TextUtils.isEmpty(XUtils.getToken()));
    }

    /**
     * The account is registered by loginAs, then left logged out. The password is reset on the
     * forgot screen: a mismatched confirmation is refused first, then the matching pair succeeds,
     * and the new password must log in with code 200.
     */
    @Test
    public void forgottenPasswordIsReplaced() {
        loginAs("13900000006");
        // Blanking the stored token leaves the account registered but the app logged out.
        XUtils.setSP("token", "");
        LoginByPwdActivity pwd = launch(LoginByPwdActivity.class);
        click(pwd, R.id.tv_forget_pwd);
        ForgetPasswordActivity forget = follow(pwd, ForgetPasswordActivity.class);
        type(forget, R.id.et_name, "13900000006");
        click(forget, R.id.get_code);
        waitForToast(forget.getString(R.string.get_code_success));
        type(forget, R.id.et_phone, server.lastSms("13900000006"));
        type(forget, R.id.et_new_pwd, "newpass1");
        type(forget, R.id.et_new_pwd_again, "newpass2");
        click(forget, R.id.tv_send);
        waitForToast(forget.getString(R.string.login_hint_password_again));
        pastThrottle();
        type(forget, R.id.et_new_pwd_again, "newpass1");
        click(forget, R.id.tv_send);
        waitForToast(forget.getString(R.string.update_pwd_success));
        assertTrue(forget.isFinishing());
        assertEquals(200, api().loginUserName(credentials("13900000006", "newpass1")).blockingFirst().getCode());
    }

    /**
     * Taps a button in the most recent dialog, then runs the pending main-looper work so the
     * click's effects (dismissal, next step) are visible to the following assertion.
     */
    private static void dialogButton(int id) {
        latestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started activity of from, so two calls in a row check two separate
     * launches. The URL extra must end with h5 followed by the route, for example h5/#/privacy.
     */
    private static void assertPage(Activity from, String route) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(XwebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("img_url").endsWith("h5" + route));
    }

    /** The login buttons let one tap through every 2 s. */
    private static void pastThrottle() {
        try {
            // Sleeps 2100 ms, 100 ms past the 2 s window; a shorter wait risks the next tap
            // landing inside it.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of going on with the window possibly not
            // passed.
            throw new AssertionError(e);
        }
    }

    /**
     * Used to read and change server state directly, outside any screen.
     */
    private static ApiService api() {
        return HttpManager.getInstance().getApiService();
    }

    /** A registered user who set a password through the forgotten-password endpoint; left logged out. */
    private static void givePassword(String mobile, String password) {
        // loginAs is needed here only to register the number; blanking the token afterwards makes
        // the screen under test start logged out.
        loginAs(mobile);
        XUtils.setSP("token", "");
        // Requesting the forgotten-password code makes server.lastSms return it for the update
        // below.
        api().sendCodeForgetPwd(mobile).blockingFirst();
        UpdatePwdBean bean = new UpdatePwdBean();
        bean.setMobile(mobile);
        bean.setSmsCode(server.lastSms(mobile));
        bean.setPassword(password);
        bean.setConfirmPassword(password);
        // Fails at setup time if the server rejects the password change, instead of later as a
        // confusing login failure.
        assertEquals(200, api().updatePwd(bean).blockingFirst().getCode());
    }

    /**
     * Builds the request body the password login uses: mobile and password each passed twice
     * through MD5Utils.StringToBase64, so that the new password can be checked against the server
     * directly.
     */
    private static LoginByUserNameBean credentials(String mobile, String password) {
        LoginByUserNameBean bean = new LoginByUserNameBean();
        bean.setMobile(MD5Utils.StringToBase64(MD5Utils.StringToBase64(mobile)));
        bean.setPassword(MD5Utils.StringToBase64(MD5Utils.StringToBase64(password)));
        return bean;
    }
}
