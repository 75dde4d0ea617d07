/*
 * Robolectric tests for the home screen, its WebView bridge, the update dialog and leaving the
 * app, plus the same bridge on the other web screens and fragments. openMain logs in and goes
 * through the splash screen. Each test then finds the framework WebView with web and calls the
 * page's bridge object directly through bridge. Outcomes are checked as the next started activity
 * (read by started), stored user fields, toasts, the dialog list, or the JavaScript evaluated back
 * into the shadow WebView. Update tests set the server's latest version before openMain, because
 * the check runs when the home screen starts.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalmelor.knowledge.bean.UpdateUserInfo;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.DirConfig;
import com.dalmelor.knowledge.dialog.UpdateAppDialog;
import com.dalmelor.knowledge.http.HttpManager;
import com.dalmelor.knowledge.mvp.ui.AboutMeActivity;
import com.dalmelor.knowledge.mvp.ui.ContactUsActivity;
import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.mvp.ui.SetActivity;
import com.dalmelor.knowledge.mvp.ui.SignInActivity;
import com.dalmelor.knowledge.mvp.ui.SplashActivity;
import com.dalmelor.knowledge.mvp.ui.WebViewDalmelorActivity;
import com.dalmelor.knowledge.mvp.ui.XwebViewActivity;
import com.dalmelor.knowledge.mvp.ui.fragment.HealthFragment;
import com.dalmelor.knowledge.mvp.ui.fragment.HomeFragment;
import com.dalmelor.knowledge.mvp.ui.fragment.MyFragment;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.MD5Utils;
import com.dalmelor.knowledge.utils.XUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * The home page (MainActivity), its web bridge, the app update and leaving; the web activities' bridges.
 */
public class MainTest extends AppTestBase {

    /**
     * Mobile number every test here logs in with; some tests also expect it in stored data, page
     * text and the signcode query.
     */
    static final String MOBILE = "13800000007";

    /** Logs in and starts the app from its launcher, as a returning user does. */
    static MainActivity openMain() {
        loginAs(MOBILE);
        SplashActivity splash = launch(SplashActivity.class);
        // The splash screen moves on by itself, so the test waits for it to finish before reading
        // the activity it started.
        waitUntil(splash::isFinishing);
        MainActivity main = follow(splash, MainActivity.class);
        started(main); // the system's permission dialog, on the home page's first start
        return main;
    }

    /** The system WebView inside the first X5 WebView of a view tree (X5 falls back to it here). */
    static WebView web(View root) {
        // Depth-first search in child-index order: it returns the first match and gives null if
        // the tree holds none.
        if (root instanceof com.tencent.smtt.sdk.WebView) {
            return (WebView) ((com.tencent.smtt.sdk.WebView) root).getView();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = web(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    static WebView web(Activity activity) {
        return web(activity.getWindow().getDecorView());
    }

    /** Runs a bridge command as the page does: through the registered PCNWebInteration object. */
    static void bridge(WebView web, String type, String json) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface("PCNWebInteration");
        // Empty JSON is sent as an empty parameter. Otherwise the UTF-8 bytes are Base64-encoded
        // with NO_WRAP, so no line breaks enter the value.
        String param = json.isEmpty() ? "" : Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Called by reflection on whatever object the page registered under that name; the third
        // argument is always an empty string here.
        js.getClass().getMethod("jsTunedupNativeWithTypeParamSign", String.class, String.class, String.class)
                .invoke(js, type, param, "");
        // Idles the main looper so work the handler posts has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started activity and names it: the component class name, the action for an
     * implicit intent, or null when nothing started.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void homePageLoadsWithTokenAndStoresUser() {
        MainActivity main = openMain();
        // The home page URL is the web address plus the hash route, with the stored token appended
        // as a query.
        assertEquals(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/?token=" + XUtils.getToken(),
                shadowOf(web(main)).getLastLoadedUrl());
        waitUntil(() -> MOBILE.equals(XUtils.getMobie()));
        assertEquals("1", XUtils.getUserId());
        // The file API service also gets 200 for the logged-in user.
        assertEquals(200, HttpManager.getInstance().getFileApiService().getUserInfo().blockingFirst().getCode());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
        // The server offers 1.2.0 as the latest version, so the check made when the home screen
        // starts brings up the update dialog.
        server.setLatestVersion("1.2.0", "修复了一些问题", "0");
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission and the install right are granted up front, so the tap goes
        // straight to download and install, unlike in installRightRefusedDoesNotReopenSettings.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = openMain();
        // DirConfig's paths are fixed when it first loads, in an earlier test when several run in one JVM;
        // make that download folder this test's, where the app's FileProvider looks.
        File downloads = new File(DirConfig.DOWNLOAD), here = new File(app.getFilesDir(), "download");
        // Relinks only when the paths differ, so a run where this test first loaded DirConfig
        // keeps the folder as it is.
        if (!downloads.getCanonicalFile().equals(here.getCanonicalFile())) {
            here.mkdirs();
            downloads.getParentFile().mkdirs();
            downloads.delete();
            // A symbolic link, so the file written under DirConfig.DOWNLOAD shows up where the
            // FileProvider serves it.
            Files.createSymbolicLink(downloads.toPath(), here.toPath());
        }
        waitUntil(() -> updateDialog() != null);
        assertTrue(texts(updateDialog().getWindow().getDecorView()).contains("修复了一些问题"));
        updateDialog().findViewById(R.id.tv_update).performClick();
        // The download runs in the background; the test waits until a start is queued, then
        // consumes it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getFilesDir(), "download/update.apk");
        assertTrue(install.getData().toString().endsWith("/download/update.apk"));
        // The saved update.apk must open as a zip whose version.txt holds the offered version,
        // showing the served file was written whole.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("1.2.0", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes()));
        }
    }

    @Test
    public void updateDialogClosesAndEqualVersionShowsNone() {
        server.setLatestVersion("1.1.1", "小更新", "0");
        openMain();
        waitUntil(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.tv_close).performClick();
        assertNull(updateDialog());

        server.reset();
        openMain();
        settle();
        assertNull(updateDialog());
    }

    @Test
    public void installRightRefusedDoesNotReopenSettings() {
        server.setLatestVersion("1.2.0", "修复了一些问题", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        waitUntil(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.tv_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Scans every dialog shown so far and returns the first UpdateAppDialog still showing;
     * dismissed ones are skipped, so null means none is open.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateAppDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void backGoesBackInPageThenAsksThenLeaves() {
        MainActivity main = openMain();
        shadowOf(web(main)).pushEntryToHistory(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/");
        shadowOf(web(main)).pushEntryToHistory(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/rank");
        // Reset so the null check proves the first press showed no toast.
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web(main)).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void bridge1038OpensNativeScreensFromEveryWebHost() throws Exception {
        MainActivity main = openMain();
        // Bridge call 1045 opens WebViewDalmelorActivity, the second host.
        bridge(web(main), "1045", "{\"page\":\"http://127.0.0.1:1/h5/pic\"}");
        WebViewDalmelorActivity page = follow(main, WebViewDalmelorActivity.class);
        Intent intent = new Intent().putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/share/?token=");
        XwebViewActivity share = launch(XwebViewActivity.class, intent);
        String[][] pages = {{"1", SignInActivity.class.getName()}, {"3", AboutMeActivity.class.getName()},
                {"6", ContactUsActivity.class.getName()}, {"16", SetActivity.class.getName()},
                {"17", LoginByPhoneActivity.class.getName()}, {"99", null}};
        for (Activity host : new Activity[]{main, page, share}) {
            for (String[] p : pages) {
                bridge(web(host), "1038", "{\"page\":\"" + p[0] + "\"}");
                assertEquals(host.getClass().getSimpleName() + " page " + p[0], p[1], started(host));
            }
        }
    }

    @Test
    public void bridge1037LogsOutAtServerAnd1034Locally() throws Exception {
        MainActivity main = openMain();
        String token = XUtils.getToken();
        bridge(web(main), "1037", "");
        waitForToast("退出登录成功");
        assertEquals("", XUtils.getToken());
        assertEquals("", XUtils.getMobie());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginByPhoneActivity.class.getName(), login.getComponent().getClassName());
        // The login screen started after a server logout carries updateMy set to "1".
        assertEquals("1", login.getStringExtra("updateMy"));
        assertTrue(main.isFinishing());
        XUtils.setSP("token", token);
        assertEquals(401, HttpManager.getInstance().getApiService().getUserInfo().blockingFirst().getCode());

        MainActivity again = openMain();
        token = XUtils.getToken();
        bridge(web(again), "1034", "");
        assertEquals("", XUtils.getToken());
        assertEquals(LoginByPhoneActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
        XUtils.setSP("token", token);
        assertEquals(200, HttpManager.getInstance().getApiService().getUserInfo().blockingFirst().getCode());
    }

    @Test
    public void bridge1028HandsLinkToSystem() throws Exception {
        MainActivity main = openMain();
        bridge(web(main), "1045", "{\"page\":\"http://127.0.0.1:1/h5/pic\"}");
        WebViewDalmelorActivity page = follow(main, WebViewDalmelorActivity.class);
        for (Activity host : new Activity[]{main, page}) {
            bridge(web(host), "1028", "{\"type\":\"1\",\"jumpUrl\":\"https://example.com/app\"}");
            Intent view = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.com/app", view.getDataString());
            assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        }
    }

    @Test
    public void bridge1045OpensPageThatBackCloseAnd1025Leave() throws Exception {
        MainActivity main = openMain();
        String url = AppConfig.SERVER_FORMAL_ADDRESS + "files/poster.png";
        waitUntil(() -> MOBILE.equals(XUtils.getMobie()));
        bridge(web(main), "1045", "{\"page\":\"" + url + "\"}");
        WebViewDalmelorActivity page = follow(main, WebViewDalmelorActivity.class);
        assertEquals(url + "?signcode=" + MD5Utils.StringToBase64(MD5Utils.StringToBase64(MOBILE)),
                shadowOf(web(page)).getLastLoadedUrl());
        // Two history entries let the first ll_back tap go back inside the page; the next tap,
        // with no history left, closes the screen.
        shadowOf(web(page)).pushEntryToHistory(url);
        shadowOf(web(page)).pushEntryToHistory(url + "#big");
        click(page, R.id.ll_back);
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        click(page, R.id.ll_back);
        assertTrue(page.isFinishing());

        // Each other way out (tapping ll_main, the system back press, bridge call 1025) is checked
        // on a fresh page opened by reopen.
        page = reopen(main, url);
        click(page, R.id.ll_main);
        assertTrue(page.isFinishing());
        page = reopen(main, url);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        page = reopen(main, url);
        bridge(web(page), "1025", "");
        assertTrue(page.isFinishing());
    }

    private static WebViewDalmelorActivity reopen(MainActivity main, String url) throws Exception {
        bridge(web(main), "1045", "{\"page\":\"" + url + "\"}");
        return follow(main, WebViewDalmelorActivity.class);
    }

    @Test
    public void bridge1016WarnsWithoutWeChatOrPoster() throws Exception {
        MainActivity main = openMain();
        bridge(web(main), "1045", "{\"page\":\"http://127.0.0.1:1/h5/pic\"}");
        WebViewDalmelorActivity page = follow(main, WebViewDalmelorActivity.class);
        XwebViewActivity share = launch(XwebViewActivity.class, new Intent().putExtra("img_url", "http://127.0.0.1:1/h5/#/share/"));
        String poster = "data:image/png;base64," + Base64.encodeToString(png(), Base64.NO_WRAP);
        for (Activity host : new Activity[]{page, share}) {
            // Reset per host, so waitUntil cannot be satisfied by the previous host's toast.
            ShadowToast.reset();
            bridge(web(host), "1016", share(poster));
            waitUntil(() -> toastSays("您需要安装微信客户端"));
            bridge(web(host), "1016", share("null"));
            waitUntil(() -> toastSays("网络异常,请在加载出海报后重试"));
        }
    }

    /** The latest toast, also when it is shown with its own view (utilcode's ToastUtils). */
    private static boolean toastSays(String text) {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || toast.getView() != null && texts(toast.getView()).contains(text));
    }

    /**
     * Share JSON in which only shareUrl varies; the title and description are always empty.
     */
    private static String share(String url) {
        return "{\"shareUrl\":\"" + url + "\",\"shareChannel\":\"2\",\"shareSource\":\"1002\",\"shareTitle\":\"\",\"shareDes\":\"\"}";
    }

    /**
     * A 4x4 ARGB bitmap compressed to PNG gives a small valid image to embed in the data URL.
     */
    private static byte[] png() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void bridges1042And1011AnswerThePage() throws Exception {
        deviceWithStepCounter(false);
        MainActivity main = openMain();
        stepCounterReports(1000);
        bridge(web(main), "1011", "");
        // Before activity recognition is granted, the step query is not answered at all.
        assertNull(shadowOf(web(main)).getLastEvaluatedJavascript());
        // the home page asks once for activity recognition; the user allows it and the counter starts
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, ask.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A second MainActivity launched after the grant must not ask for the permission again.
        assertNull(shadowOf(launch(MainActivity.class)).getLastRequestedPermission());
        // The first reading after the grant is the baseline: 5321 − 1000 = 4321 is what the page
        // receives.
        stepCounterReports(1000);
        stepCounterReports(5321);
        bridge(web(main), "1011", "");
        assertEquals("javascript:callBackStepCount('{\"runStep\":\"4321\"}')", shadowOf(web(main)).getLastEvaluatedJavascript());
        bridge(web(main), "1042", "");
        assertEquals("javascript:nativeVersion('{\"versionCode\":\"1.1.0\",\"appMarket\":\"7\"}')",
                shadowOf(web(main)).getLastEvaluatedJavascript());
        bridge(web(main), "1045", "{\"page\":\"http://127.0.0.1:1/h5/pic\"}");
        WebViewDalmelorActivity page = follow(main, WebViewDalmelorActivity.class);
        XwebViewActivity share = launch(XwebViewActivity.class, new Intent().putExtra("img_url", "http://127.0.0.1:1/h5/#/share/"));
        WebView health = web(hosted(HealthFragment.getInstance()));
        for (WebView web : new WebView[]{web(page), web(share), health}) {
            bridge(web, "1042", "");
            assertEquals("javascript:nativeVersion('{\"versionCode\":\"1.1.0\"}')", shadowOf(web).getLastEvaluatedJavascript());
        }
        WebView my = web(hosted(MyFragment.getInstance()));
        bridge(my, "1011", "");
        // MyFragment's WebView never saw the readings, yet it must answer with the same 4321
        // count.
        assertEquals("javascript:callBackStepCount('{\"runStep\":\"4321\"}')", shadowOf(my).getLastEvaluatedJavascript());
    }

    /** A web fragment in a plain FragmentActivity (no present screen hosts them). */
    static View hosted(Fragment fragment) {
        // setup drives the activity to resumed, and commitNow attaches the fragment synchronously,
        // so its view exists when the method returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void chosenFileReachesThePage() throws Exception {
        MainActivity main = openMain();
        bridge(web(main), "1045", "{\"page\":\"http://127.0.0.1:1/h5/pic\"}");
        WebViewDalmelorActivity page = follow(main, WebViewDalmelorActivity.class);
        XwebViewActivity share = launch(XwebViewActivity.class, new Intent().putExtra("img_url", "http://127.0.0.1:1/h5/#/share/"));
        for (Activity host : new Activity[]{main, page, share}) {
            choosesFile(host, web(host));
        }
        for (Fragment fragment : new Fragment[]{HomeFragment.getInstance(), HealthFragment.getInstance(), MyFragment.getInstance()}) {
            WebView web = web(hosted(fragment));
            choosesFile(fragment.requireActivity(), web);
        }
    }

    /** The page asks for a file, the user picks a photo, and the page gets it. */
    private static void choosesFile(Activity host, WebView web) {
        List<Uri[]> received = new ArrayList<>();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The client must return true, taking the request and promising to call the callback
        // later.
        assertTrue(chrome.onShowFileChooser(web, received::add, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return pick; }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        }));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivering the result to the host must call the callback exactly once, with the single
        // picked URI.
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, received.size());
        assertArrayEquals(new Uri[]{photo}, received.get(0));
    }

    @Test
    public void bridge1044ReloadsSettings() throws Exception {
        loginAs(MOBILE);
        SetActivity settings = launch(SetActivity.class);
        waitUntil(() -> texts(settings.getWindow().getDecorView()).contains(MOBILE));
        UpdateUserInfo info = new UpdateUserInfo();
        info.setNickName("跑步的人");
        HttpManager.getInstance().getApiService().updateInfo(info).blockingFirst();
        bridge(web(hosted(HealthFragment.getInstance())), "1044", "{\"type\":\"2\"}");
        waitUntil(() -> texts(settings.getWindow().getDecorView()).contains("跑步的人"));
    }
}
