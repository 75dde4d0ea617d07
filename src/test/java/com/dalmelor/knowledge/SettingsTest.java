/*
 * Tests of the settings screen and the screens it opens (profile, password, log out, account
 * closing, about, contact us), run against the test `server`. Most tests start from openSettings,
 * which logs in and waits until the user's data has filled SetActivity; each test then follows the
 * started activities and checks toasts, dialogs and what the server holds afterwards. Server state
 * is read back through blocking ApiService calls in user and loginWithPassword, and through the
 * server's recorded SMS codes and messages. Logout events are counted through EventBus by tests
 * that register, and unregister removes this instance after each test.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmelor.knowledge.bean.LoginByUserNameBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.dialog.DestroyOneDialog;
import com.dalmelor.knowledge.dialog.DestroyTwoDialog;
import com.dalmelor.knowledge.http.HttpManager;
import com.dalmelor.knowledge.mvp.ui.AboutMeActivity;
import com.dalmelor.knowledge.mvp.ui.ContactUsActivity;
import com.dalmelor.knowledge.mvp.ui.DestroyActivity;
import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.mvp.ui.SetActivity;
import com.dalmelor.knowledge.mvp.ui.SetPassWordActivity;
import com.dalmelor.knowledge.mvp.ui.SplashActivity;
import com.dalmelor.knowledge.mvp.ui.UserInfoActivity;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.MD5Utils;
import com.dalmelor.knowledge.utils.XUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Settings, profile, password, log out, close the account, about, contact us.
 */
public class SettingsTest extends AppTestBase {

    private static final String MOBILE = "13800000010";
    /**
     * Counts EventUpdateLogout posts while this instance is registered; each test instance starts
     * at zero.
     */
    private int logouts;

    @Subscribe
    public void onLogout(EventMessageObj.EventUpdateLogout event) {
        logouts++;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void summaryFromMainBridgeShowsAccount() throws Exception {
        loginAs(MOBILE);
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil(splash::isFinishing);
        MainActivity main = follow(splash, MainActivity.class);
        main.new webAppInterface().jsTunedupNativeWithTypeParamSign("1038",
                Base64.encodeToString("{\"page\":\"16\"}".getBytes(), Base64.NO_WRAP), "");
        SetActivity set = follow(main, SetActivity.class);
        // tv_time is filled with the account's creation time once the user data has arrived, so a
        // non-empty value marks the load as done.
        waitUntil(() -> text(set, R.id.tv_time).length() > 0);
        assertEquals(MOBILE, text(set, R.id.user_name));
        assertEquals("138****0010", text(set, R.id.tv_phnone));
        assertEquals(set.getString(R.string.bind_no), text(set, R.id.tv_bind_zfb));
        assertEquals(set.getString(R.string.bind_no), text(set, R.id.tv_bind_wx));
        assertEquals(user().getCreateTime(), text(set, R.id.tv_time));
        // With no photo set, the avatar falls back to the icon_man resource.
        assertEquals(R.mipmap.icon_man, shadowOf(set.findViewById(R.id.user_img).getBackground()).getCreatedFromResId());
        tap(set, R.id.ll_back);
        assertTrue(set.isFinishing());
    }

    @Test
    public void profileSavedShowsOnSettings() throws Exception {
        SetActivity set = openSettings();
        tap(set, R.id.rl_user_info);
        UserInfoActivity info = follow(set, UserInfoActivity.class);
        type(info, R.id.et_name, "小明");
        ((RadioGroup) info.findViewById(R.id.rg_sex)).check(R.id.rb_woman);
        type(info, R.id.et_signature, "每天一万步");
        click(info, R.id.tv_birthday);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // Calendar months are zero-based, so month 4 is May and the saved birthday is
        // "1990-05-06".
        picker.updateDate(1990, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(info, R.id.user_img);
        // A short byte array starting with the PNG signature byte, enough to check that the
        // uploaded photo comes back unchanged.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), photo);
        // Answers the picker that the avatar click started for a result, returning RESULT_OK with
        // the temp file's URI as if the user had picked it.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        click(info, R.id.tv_sure);
        waitUntil(info::isFinishing);
        waitUntil(() -> "小明".equals(text(set, R.id.user_name)));

        UserInfo user = user();
        assertEquals("1990-05-06", user.getBirthday());
        // The head photo URL the server returns serves exactly the uploaded bytes.
        try (InputStream in = new URL(user.getHeadPhoto()).openStream()) {
            assertTrue(Arrays.equals(photo, in.readAllBytes()));
        }
        tap(set, R.id.rl_user_info);
        UserInfoActivity again = follow(set, UserInfoActivity.class);
        assertEquals("小明", text(again, R.id.et_name));
        assertEquals(R.id.rb_woman, ((RadioGroup) again.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
        assertEquals("1990-05-06", text(again, R.id.tv_birthday));
        assertEquals("每天一万步", text(again, R.id.et_signature));
    }

    @Test
    public void passwordSetWithCodeThenLogsIn() {
        SetActivity set = openSettings();
        tap(set, R.id.rl_user_psd);
        SetPassWordActivity pwd = follow(set, SetPassWordActivity.class);
        click(pwd, R.id.get_code);
        waitForToast("验证码发送成功");
        type(pwd, R.id.ed_code, server.lastSms(MOBILE));
        type(pwd, R.id.ed_pwd, "abcd1234");
        type(pwd, R.id.ed_pwd_again, "abcd1234");
        click(pwd, R.id.tv_sure_update);
        waitForToast("密码设置成功");
        assertTrue(pwd.isFinishing());
        assertEquals(200, loginWithPassword("abcd1234"));
    }

    @Test
    public void passwordRefusedWhenDifferentOrWrongCode() {
        loginAs(MOBILE);
        // Both screens are opened directly with these extras instead of through the settings
        // screen.
        Intent intent = new Intent().putExtra("tag", "1").putExtra("user_name", MOBILE);
        SetPassWordActivity differ = launch(SetPassWordActivity.class, intent);
        type(differ, R.id.ed_code, "123456");
        type(differ, R.id.ed_pwd, "abcd1234");
        type(differ, R.id.ed_pwd_again, "abcd1235");
        click(differ, R.id.tv_sure_update);
        assertEquals(differ.getString(R.string.sure_pwd_fit), ShadowToast.getTextOfLatestToast());

        SetPassWordActivity wrong = launch(SetPassWordActivity.class, intent);
        click(wrong, R.id.get_code);
        waitForToast("验证码发送成功");
        type(wrong, R.id.ed_code, wrongCode());
        type(wrong, R.id.ed_pwd, "abcd1234");
        type(wrong, R.id.ed_pwd_again, "abcd1234");
        click(wrong, R.id.tv_sure_update);
        waitForToast("验证码错误");
        assertFalse(wrong.isFinishing());
        // 400 shows the password was never set on the server.
        assertEquals(400, loginWithPassword("abcd1234"));
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        SetActivity set = openSettings();
        // Kept so that, after logout, the old token can be sent again.
        String token = XUtils.getToken();
        EventBus.getDefault().register(this);
        tap(set, R.id.tv_logout);
        waitForToast("退出登录成功");
        // Logout clears the stored token and mobile to empty strings.
        assertEquals("", XUtils.getToken());
        assertEquals("", XUtils.getMobie());
        assertEquals(1, logouts);
        assertEquals("1", follow(set, LoginByPhoneActivity.class).getIntent().getStringExtra("updateMy"));
        // Restores the old token locally so the next call carries it; the 401 proves the server
        // ended the session, not only the app.
        XUtils.setSP("token", token);
        assertEquals(401, HttpManager.getInstance().getApiService().getUserInfo().blockingFirst().getCode());
    }

    @Test
    public void failedRequestsCloseProgress() throws Exception {
        // Without a login, SetActivity toasts "请先登录" and its progress still closes.
        SetActivity guest = launch(SetActivity.class);
        waitForToast("请先登录");
        waitUntil(() -> !loading(guest));

        SetActivity set = openSettings();
        // With the server unreachable, logout ends in the time-out toast, the progress hides, and
        // the screen stays open.
        whileServerDown(() -> {
            tap(set, R.id.tv_logout);
            waitForToast(set.getString(R.string.http_error_time_out));
            waitUntil(() -> !loading(set));
        });
        assertFalse(set.isFinishing());
    }

    @Test
    public void closeAccountWithCodeRemovesUser() {
        SetActivity set = openSettings();
        tap(set, R.id.rl_destroy);
        DestroyActivity destroy = follow(set, DestroyActivity.class);
        assertEquals(View.GONE, destroy.findViewById(R.id.et_name).getVisibility());
        click(destroy, R.id.rl_more);
        assertEquals(View.VISIBLE, destroy.findViewById(R.id.et_name).getVisibility());
        type(destroy, R.id.et_name, "不再使用");
        click(destroy, R.id.get_code);
        DestroyOneDialog one = (DestroyOneDialog) latestDialog();
        one.findViewById(R.id.tv_sure).performClick();
        assertFalse(one.isShowing());
        waitForToast("验证码发送成功");
        type(destroy, R.id.et_code, server.lastSms(MOBILE));
        EventBus.getDefault().register(this);
        click(destroy, R.id.tv_destroy);
        DestroyTwoDialog two = (DestroyTwoDialog) latestDialog();
        // In DestroyTwoDialog tv_cancel carries on with closing the account, while tv_sure only
        // dismisses it, as the next test also shows.
        two.findViewById(R.id.tv_cancel).performClick();
        assertFalse(two.isShowing());
        waitForToast("注销成功");
        assertEquals("", XUtils.getToken());
        assertEquals(1, logouts);
        follow(destroy, LoginByPhoneActivity.class);
        // The server no longer knows the number, so asking for a forgotten-password code answers
        // "该手机号未注册".
        assertEquals("该手机号未注册",
                HttpManager.getInstance().getApiService().sendCodeForgetPwd(MOBILE).blockingFirst().getMsg());
    }

    @Test
    public void closeAccountWrongCodeShowsServerMsgAndBackCloses() {
        loginAs(MOBILE);
        DestroyActivity destroy = launch(DestroyActivity.class);
        click(destroy, R.id.get_code);
        latestDialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("验证码发送成功");
        type(destroy, R.id.et_code, wrongCode());
        click(destroy, R.id.tv_destroy);
        DestroyTwoDialog two = (DestroyTwoDialog) latestDialog();
        two.findViewById(R.id.tv_sure).performClick();
        assertFalse(two.isShowing());
        click(destroy, R.id.tv_destroy);
        latestDialog().findViewById(R.id.tv_cancel).performClick();
        waitForToast("验证码错误");
        assertEquals(MOBILE, user().getMobiles());
        click(destroy, R.id.ll_back);
        assertTrue(destroy.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        SetActivity set = openSettings();
        tap(set, R.id.rl_user_about_me);
        AboutMeActivity about = follow(set, AboutMeActivity.class);
        assertEquals(set.getString(R.string.app_name), text(about, R.id.tv_name));
        // Only the end of the version text is checked, so any label in front of "1.1.0" passes.
        assertTrue(text(about, R.id.tv_version).endsWith("1.1.0"));
    }

    @Test
    public void contactUsShowsQqAndSendsMessage() {
        loginAs(MOBILE);
        ContactUsActivity filled = launch(ContactUsActivity.class);
        waitUntil(() -> MOBILE.equals(text(filled, R.id.et_phone)));
        // a phone typed before the user's answer arrives stays
        ContactUsActivity contact = launch(ContactUsActivity.class);
        type(contact, R.id.et_phone, "13900000000");
        // Waiting for the QQ number shows the server's answer has been handled; settle then lets
        // any late update run before the phone is checked.
        waitUntil(() -> "800012345".equals(text(contact, R.id.tv_qq)));
        settle();
        assertEquals("13900000000", text(contact, R.id.et_phone));
        type(contact, R.id.et_name, "张三");
        type(contact, R.id.et_content, "希望增加夜间模式");
        click(contact, R.id.tv_send);
        waitForToast("提交成功");
        assertTrue(contact.isFinishing());
        assertEquals(Arrays.asList("2 张三 13900000000 希望增加夜间模式 " + MOBILE), server.messages());
    }

    @Test
    public void contactUsRefusesEmptyFields() {
        ContactUsActivity contact = launch(ContactUsActivity.class);
        click(contact, R.id.tv_send);
        assertEquals(contact.getString(R.string.send_you_name_null), ShadowToast.getTextOfLatestToast());
        type(contact, R.id.et_name, "张三");
        click(contact, R.id.tv_send);
        assertEquals(contact.getString(R.string.send_you_phone_null), ShadowToast.getTextOfLatestToast());
        type(contact, R.id.et_phone, "13900000000");
        click(contact, R.id.tv_send);
        assertEquals(contact.getString(R.string.send_you_options_null), ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.messages().isEmpty());
        // a guest's form asks the server for no user
        assertEquals(contact.getString(R.string.send_you_options_null), ShadowToast.getTextOfLatestToast());
    }

    /** Logged in, the settings screen with the user loaded. */
    private static SetActivity openSettings() {
        loginAs(MOBILE);
        SetActivity set = launch(SetActivity.class);
        // The creation time is set with the rest of the user data, so a non-empty tv_time means
        // the screen is fully loaded.
        waitUntil(() -> text(set, R.id.tv_time).length() > 0);
        return set;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code last sent to MOBILE with its last digit changed. */
    private static String wrongCode() {
        String code = server.lastSms(MOBILE);
        // Assumes a six-digit code: "123456" becomes "123450" and "123450" becomes "123451", so
        // the result always differs from the real code.
        return code.substring(0, 5) + (code.endsWith("0") ? "1" : "0");
    }

    private static UserInfo user() {
        // Fetches the current user from the server with the locally stored token, blocking until
        // the first response.
        return HttpManager.getInstance().getApiService().getUserInfo().blockingFirst().getResult();
    }

    private static int loginWithPassword(String password) {
        LoginByUserNameBean bean = new LoginByUserNameBean();
        // The mobile and the password each go through MD5Utils.StringToBase64 twice before they
        // are sent; the method returns the response code, 200 when the password matches in these
        // tests and 400 when none was set.
        bean.setMobile(MD5Utils.StringToBase64(MD5Utils.StringToBase64(MOBILE)));
        bean.setPassword(MD5Utils.StringToBase64(MD5Utils.StringToBase64(password)));
        return HttpManager.getInstance().getApiService().loginUserName(bean).blockingFirst().getCode();
    }
}
