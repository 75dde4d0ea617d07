/*
 * Places each of the app's three web fragments in a bare FragmentActivity. It checks the page URL
 * built from the stored token, the reload after an EventUpdateMyAll post, and calls made through
 * the fragment's webAppInterface. Bridge wraps that call so a test passes a type code and plain
 * JSON, which SignInTest.b64 encodes first. Answers to the page are read as the last JavaScript
 * its WebView shadow evaluated. Screens the fragment opens are read from the Intents the host
 * started; place creates the host and next consumes those Intents.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.http.HttpManager;
import com.dalmelor.knowledge.mvp.ui.SignInActivity;
import com.dalmelor.knowledge.mvp.ui.WebViewDalmelorActivity;
import com.dalmelor.knowledge.mvp.ui.fragment.HealthFragment;
import com.dalmelor.knowledge.mvp.ui.fragment.HomeFragment;
import com.dalmelor.knowledge.mvp.ui.fragment.MyFragment;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.X5WebView;
import com.dalmelor.knowledge.utils.XUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

/** HomeFragment, HealthFragment and MyFragment, each placed in a plain FragmentActivity. */
public class WebFragmentsTest extends AppTestBase {

    private static final String H5 = AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW;
    /**
     * The expected answer to type 1011: 4321 steps, as JSON inside a callBackStepCount call.
     */
    private static final String STEPS = "javascript:callBackStepCount('{\"runStep\":\"4321\"}')";

    interface Bridge {
        void call(String type, String json) throws Exception;
    }

    /**
     * Activity of the latest place call; started Intents are read from it.
     */
    private FragmentActivity host;
    private int infoEvents;

    /**
     * EventBus calls this only while healthFragment has registered the test.
     */
    @Subscribe
    public void onInfo(EventMessageObj.EventUpdateInfo event) {
        infoEvents++;
    }

    @Test
    public void homeFragment() throws Exception {
        String token = loginAs("13800000031");
        HomeFragment home = place(HomeFragment.getInstance());
        X5WebView web = home.requireView().findViewById(R.id.webview_main);
        assertEquals(H5 + "#/?token=" + token, web.getUrl());
        // home.new builds the inner webAppInterface bound to this fragment instance.
        Bridge bridge = (t, j) -> home.new webAppInterface().jsTunedupNativeWithTypeParamSign(t, SignInTest.b64(j), "");
        answersAndOpens(bridge, web, "{\"versionCode\":\"1.1.0\",\"appMarket\":\"7\"}");

        // The post must rebuild the URL from the new token at once, because the check follows with
        // no wait.
        XUtils.setSP("token", "t2");
        EventBus.getDefault().post(new EventMessageObj.EventUpdateMyAll(true));
        assertEquals(H5 + "#/?token=t2", web.getUrl());

        bridge.call("1034", "{}");
        assertEquals("", XUtils.getToken());
        assertEquals("1", next(LoginByPhoneActivity.class).getStringExtra("updateMy"));

        // the page may finish loading after the fragment has left the screen
        WebView page = (WebView) web.getView();
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // onPageFinished is called by hand on the removed fragment's page; the test passes if
        // nothing throws.
        shadowOf(page).getWebViewClient().onPageFinished(page, H5);
    }

    @Test
    public void healthFragment() throws Exception {
        String token = loginAs("13800000032");
        XUtils.setSP("x5", "1");
        HealthFragment health = place(HealthFragment.getInstance());
        X5WebView web = health.requireView().findViewById(R.id.webview_health);
        assertEquals(H5 + "#/?token=" + token, web.getUrl());
        waitUntil(() -> "13800000032".equals(XUtils.getMobie()));
        Bridge bridge = (t, j) -> health.new webAppInterface().jsTunedupNativeWithTypeParamSign(t, SignInTest.b64(j), "");
        // The health fragment's version answer has no appMarket, unlike the home and my fragments.
        answersAndOpens(bridge, web, "{\"versionCode\":\"1.1.0\"}");

        // The test is registered only around the 1044 call, so the single counted event must come
        // from that call.
        EventBus.getDefault().register(this);
        bridge.call("1044", "{\"type\":\"2\"}");
        EventBus.getDefault().unregister(this);
        assertEquals(1, infoEvents);
    }

    @Test
    public void myFragment() throws Exception {
        String token = loginAs("13800000033");
        XUtils.setSP("x5", "1");
        MyFragment my = place(MyFragment.getInstance());
        X5WebView web = my.requireView().findViewById(R.id.webview_my);
        assertEquals(H5 + "#/member?token=" + token, web.getUrl());
        Bridge bridge = (t, j) -> my.new webAppInterface().jsTunedupNativeWithTypeParamSign(t, SignInTest.b64(j), "");
        answersAndOpens(bridge, web, "{\"versionCode\":\"1.1.0\",\"appMarket\":\"7\"}");

        XUtils.setSP("token", "t2");
        EventBus.getDefault().post(new EventMessageObj.EventUpdateMyAll(true));
        assertEquals(H5 + "#/member?token=t2", web.getUrl());

        // The real token goes back before 1037 so the logout reaches the server with it. Restoring
        // it again afterwards and getting 401 from getUserInfo shows that the server ended that
        // session.
        XUtils.setSP("token", token);
        bridge.call("1037", "{}");
        waitForToast("退出登录成功");
        assertEquals("", XUtils.getToken());
        assertEquals("1", next(LoginByPhoneActivity.class).getStringExtra("updateMy"));
        XUtils.setSP("token", token);
        assertEquals(401, HttpManager.getInstance().getApiService().getUserInfo().blockingFirst().getCode());
    }

    private <F extends Fragment> F place(F fragment) {
        // Each call replaces host, and commitNow attaches the fragment at once so requireView
        // works when place returns.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Version (1042), today's steps (1011), and the screens the page opens (1038, 1045, 1028). */
    private void answersAndOpens(Bridge bridge, X5WebView web, String version) throws Exception {
        WebView page = (WebView) web.getView();
        bridge.call("1042", "{}");
        assertEquals("javascript:nativeVersion('" + version + "')", shadowOf(page).getLastEvaluatedJavascript());
        // Type 1011 needs a counter base: 1000, then 5321 gives 4321, the count in STEPS.
        deviceWithStepCounter(true);
        stepCounterReports(1000);
        stepCounterReports(5321);
        bridge.call("1011", "{}");
        assertEquals(STEPS, shadowOf(page).getLastEvaluatedJavascript());

        bridge.call("1038", "{\"page\":\"1\"}");
        next(SignInActivity.class);
        bridge.call("1045", "{\"page\":\"http://127.0.0.1/p.png\"}");
        assertEquals("http://127.0.0.1/p.png", next(WebViewDalmelorActivity.class).getStringExtra("img_url"));
        bridge.call("1028", "{\"type\":\"1\",\"jumpUrl\":\"https://example.org/a\"}");
        // Type 1028 with type 1 hands the link to a browser, as an ACTION_VIEW Intent with the
        // browsable category.
        Intent view = shadowOf(host).getNextStartedActivity();
        assertTrue(Intent.ACTION_VIEW.equals(view.getAction()) && "https://example.org/a".equals(view.getDataString()));
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    private Intent next(Class<?> type) {
        // getNextStartedActivity removes the Intent, so each started screen is checked once, in
        // start order.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
