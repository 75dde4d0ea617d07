/*
 * Robolectric tests that drive MemberActivity against the test `server`: each test logs in with
 * loginAs, opens the screen through openMember, picks a plan and a pay row by tapping, then checks
 * toasts, dialogs and the orders the server holds. Payment is completed only by providerNotifies
 * posting to the server's pay/notify endpoint; the WeChat path also feeds PayResp objects to
 * WXPayEntryActivity. A test that registers with the default EventBus counts EventUpdateMyAll
 * posts in myAllUpdates, and unregister removes it after every test.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.dialog.OpenMemberSuccessDialog;
import com.dalmelor.knowledge.http.HttpManager;
import com.dalmelor.knowledge.mvp.ui.ContactUsActivity;
import com.dalmelor.knowledge.mvp.ui.MemberActivity;
import com.dalmelor.knowledge.mvp.ui.SplashActivity;
import com.dalmelor.knowledge.mvp.ui.XwebViewActivity;
import com.dalmelor.knowledge.utils.ButtonUtils;
import com.dalmelor.knowledge.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

/**
 * Member plans paid with WeChat Pay or Alipay. MemberActivity is started by an explicit
 * Intent; the test plays the payment provider by notifying the server.
 */
public class MemberTest extends AppTestBase {

    private static final String MOBILE = "13800000011";
    /**
     * Counts EventUpdateMyAll posts received while registered; JUnit 4 makes a new instance per
     * test, so each test starts at zero.
     */
    private int myAllUpdates;

    /**
     * Public and annotated so EventBus finds it on register; it is called only in tests that
     * register this instance.
     */
    @Subscribe
    public void onMyAll(EventMessageObj.EventUpdateMyAll event) {
        myAllUpdates++;
    }

    /**
     * The default bus outlives a single test, so a registered test instance must come off it
     * before the next test runs.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With switch ("3", "0") only the Alipay row shows, and with ("1", "0") neither row shows;
     * plan 0 starts selected and a tap on plan 1 moves the selected background to it.
     */
    @Test
    public void plansFirstSelectedAndPayRowsBySwitches() {
        loginAs(MOBILE);
        server.setPaySwitch("3", "0");
        MemberActivity member = openMember();
        assertEquals(View.GONE, member.findViewById(R.id.rl_pay_wx).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.rl_pay_zfb).getVisibility());
        View first = plan(member, 0);
        TextView old = first.findViewById(R.id.tv_old_money);
        assertEquals("月度会员", ((TextView) first.findViewById(R.id.tv_month)).getText().toString());
        assertEquals("\u00A530.00", old.getText().toString());
        // The old price is drawn struck through, checked through the STRIKE_THRU_TEXT_FLAG bit of
        // its paint flags.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("\u00A518.00", ((TextView) first.findViewById(R.id.tv_new_money)).getText().toString());
        assertEquals(R.drawable.item_member, background(plan(member, 0)));
        assertEquals(R.drawable.item_member_gray, background(plan(member, 1)));

        plan(member, 1).findViewById(R.id.rl_bg).performClick();
        // Lets the adapter rebind both rows so the swapped backgrounds are visible.
        settle();
        assertEquals(R.drawable.item_member_gray, background(plan(member, 0)));
        assertEquals(R.drawable.item_member, background(plan(member, 1)));

        server.setPaySwitch("1", "0");
        // A freshly opened screen is needed, because the switch takes effect when the screen
        // loads.
        MemberActivity closed = openMember();
        assertEquals(View.GONE, closed.findViewById(R.id.rl_pay_wx).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.rl_pay_zfb).getVisibility());
    }

    @Test
    public void alipayPaidOnlyAfterProviderNotifies() throws Exception {
        loginAs(MOBILE);
        MemberActivity member = openMember();
        // Registered after the screen has loaded, so only posts caused by the payment are counted.
        EventBus.getDefault().register(this);
        plan(member, 1).findViewById(R.id.rl_bg).performClick();
        tap(member, R.id.rl_pay_zfb);
        tap(member, R.id.tv_open);
        // Read right after the tap, before the main looper runs, so the progress is shown
        // synchronously by the click.
        assertTrue(loading(member));
        waitForToast("订单未支付");
        waitUntil(() -> !loading(member));
        settle();
        assertFalse(successShown());
        assertEquals(0, myAllUpdates);

        // Remembers the unpaid order number so the loop below can tell when a new order exists.
        String unpaid = server.lastOrder(MOBILE);
        // Tapped without idling the main looper: the app sees the new order only after the
        // provider's notification has reached the server, as when the user pays in Alipay.
        ButtonUtils.isFastDoubleClick();
        // Moves the clock one second past the click recorded by isFastDoubleClick, so the
        // performClick below is not treated as a fast double tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        member.findViewById(R.id.tv_open).performClick();
        // Polls the server with no timeout until its last order differs from the unpaid one.
        while (unpaid.equals(server.lastOrder(MOBILE))) {
            Thread.sleep(10);
        }
        providerNotifies(server.lastOrder(MOBILE), "zfb");
        waitUntil(MemberTest::successShown);
        assertFalse(loading(member));
        // Exactly one refresh event follows the paid order; the earlier unpaid attempt posted
        // none.
        assertEquals(1, myAllUpdates);
        // Plan 1 gives 90 days from today, as the server reports it in the member text.
        assertEquals("会员有效期至" + LocalDate.now().plusDays(90),
                HttpManager.getInstance().getApiService().getUserInfo().blockingFirst().getResult().getMemberText());
    }

    @Test
    public void wechatPayResultOpensMembership() throws Exception {
        loginAs(MOBILE);
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil(splash::isFinishing);
        MemberActivity member = openMember();
        tap(member, R.id.rl_pay_wx);
        tap(member, R.id.tv_open);
        // The order exists on the server and the progress has closed before any PayResp arrives.
        waitUntil(() -> server.lastOrder(MOBILE) != null && !loading(member));
        assertFalse(successShown());

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled result delivered to a fresh WXPayEntryActivity leaves the member screen with
        // no success dialog.
        launch(WXPayEntryActivity.class).onResp(cancelled);
        settle();
        assertFalse(successShown());

        providerNotifies(server.lastOrder(MOBILE), "wx");
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The server's order number is passed as prepayId, and the success dialog is checked
        // without waiting, so onResp shows it synchronously.
        resp.prepayId = server.lastOrder(MOBILE);
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertTrue(successShown());
        TextView isMember = member.findViewById(R.id.tv_is_member);
        // Default plan 0 gives 30 days from today, shown once the user data has been refetched.
        waitUntil(() -> ("会员有效期至" + LocalDate.now().plusDays(30)).equals(isMember.getText().toString()));
        waitUntil(() -> !loading(member));
    }

    @Test
    public void openWithoutPayMethodAsksForOne() {
        loginAs(MOBILE);
        MemberActivity member = openMember();
        tap(member, R.id.tv_open);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(loading(member));
        assertEquals(null, server.lastOrder(MOBILE));
    }

    @Test
    public void refusedAlipayOrderClosesProgress() {
        loginAs(MOBILE);
        MemberActivity member = openMember();
        server.setPaySwitch("2", "0");
        tap(member, R.id.rl_pay_zfb);
        tap(member, R.id.tv_open);
        waitForToast("支付宝支付未开启");
        waitUntil(() -> !loading(member));
    }

    @Test
    public void rulesAndContactLinks() {
        loginAs(MOBILE);
        MemberActivity member = openMember();
        tap(member, R.id.tv_xieyi);
        XwebViewActivity rules = follow(member, XwebViewActivity.class);
        // The rules page is opened in XwebViewActivity with the web address plus "#/rule" in the
        // "img_url" extra.
        assertEquals(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/rule", rules.getIntent().getStringExtra("img_url"));
        tap(member, R.id.tv_link);
        follow(member, ContactUsActivity.class);
    }

    /** MemberActivity started by an explicit Intent, its plans loaded. */
    private static MemberActivity openMember() {
        MemberActivity member = launch(MemberActivity.class, new Intent());
        RecyclerView list = member.findViewById(R.id.recyclerview_member);
        // Exactly three plans and no progress mark the load as done; settle then lays out the rows
        // that plan reads.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && !loading(member));
        settle();
        return member;
    }

    private static View plan(MemberActivity member, int position) {
        RecyclerView list = member.findViewById(R.id.recyclerview_member);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so callers first
        // settle the list.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int background(View plan) {
        // Robolectric's shadow tells which drawable resource the background was created from, so
        // the selected and gray plan styles can be compared by id.
        return shadowOf(plan.findViewById(R.id.rl_bg).getBackground()).getCreatedFromResId();
    }


    private static boolean successShown() {
        // ShadowDialog lists every dialog shown so far, so a success dialog counts only while it
        // is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof OpenMemberSuccessDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The payment provider's notification to the server: this order is paid. */
    private static void providerNotifies(String orderNo, String provider) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the form body below; orderNo is
        // written without URL encoding.
        HttpURLConnection http = (HttpURLConnection) new URL(AppConfig.SERVER_FORMAL_ADDRESS + "pay/notify").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("orderNo=" + orderNo + "&provider=" + provider).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        // Reads nothing but closes the response stream, which ends the exchange.
        http.getInputStream().close();
    }
}
