/*
 * Tests daily sign-in in SignInActivity against the test `server`: opening from the home page, the
 * month grid, continuous-day rewards, the member bonus popup, the calendar reminder and the reward
 * video. Each test logs in a different number, waits for the screen and the popup that appears on
 * opening, then acts through clicks, GetGoldDialog buttons or direct SignInPresenter calls. Past
 * sign-ins are produced by shifting the server's clock and calling the API directly, and
 * membership by creating an order and notifying the server that it is paid. Helpers read the
 * latest dialog, the reward rows and freshly built grid cells.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.dialog.DataNoticeDialog;
import com.dalmelor.knowledge.dialog.NoAdDialog;
import com.dalmelor.knowledge.http.ApiService;
import com.dalmelor.knowledge.http.HttpManager;
import com.dalmelor.knowledge.mvp.presenter.SignInPresenter;
import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.mvp.ui.SignInActivity;
import com.dalmelor.knowledge.mvp.ui.SplashActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Daily sign-in (SignInActivity) and its reward video, against the replacement server. */
public class SignInTest extends AppTestBase {

    @Test
    public void signTodayFromHomePage() throws Exception {
        loginAs("13800000011");
        MainActivity main = launch(MainActivity.class);
        // The web bridge's type "1038" with page "1" opens SignInActivity from the home page.
        main.new webAppInterface().jsTunedupNativeWithTypeParamSign("1038", b64("{\"page\":\"1\"}"), "");
        SignInActivity sign = follow(main, SignInActivity.class);
        // Opening is complete when the date grid has an adapter, reward row 3 is laid out and the
        // member reward popup is showing.
        waitUntil(() -> grid(sign).getAdapter() != null && row(sign, 3) != null && showing("会员签到奖励"));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added for the header's month number.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(sign, R.id.tvYear));
        RecyclerView week = sign.findViewById(R.id.gvWeek);
        // DAY_OF_WEEK runs from 1 for Sunday, so today's label is the child at DAY_OF_WEEK - 1,
        // for example index 2 on a Tuesday.
        View todayLabel = week.getChildAt(now.get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(View.VISIBLE, todayLabel.findViewById(R.id.ll_line).getVisibility());
        assertEquals("未完成", row(sign, 0).getText().toString());

        click(sign, R.id.tv_sign);
        waitUntil(() -> showing("+10金币"));
        // One sign-in gives one day and 10 gold in the totals.
        waitUntil(() -> "1".equals(text(sign, R.id.tv_all_day)) && "10".equals(text(sign, R.id.tv_all_gold)));
        // the month starts under its weekday, and "已签" sits on today's cell
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells before the 1st are padding, so a month starting on a Wednesday (DAY_OF_WEEK 4)
        // shows "1" in cell 3.
        assertEquals("1", cellDay(grid(sign), first.get(Calendar.DAY_OF_WEEK) - 1));
        assertEquals(List.of(String.valueOf(now.get(Calendar.DAY_OF_MONTH))), signedDays(grid(sign)));

        click(sign, R.id.tv_sign);
        // A second sign-in on the same day is refused by the server with a toast.
        waitForToast("今日已签到");
    }

    @Test
    public void claimReachedContinuousReward() {
        loginAs("13800000012");
        for (int d = 2; d >= 0; d--) {
            // d runs 2, 1, 0, so the server records sign-ins two days ago, yesterday and today.
            server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-d)));
            api().signInByUser("1").blockingFirst();
        }
        // Puts the server's clock back to now before the screen loads its data.
        server.setClock(Clock.systemDefaultZone());
        SignInActivity sign = launch(SignInActivity.class);
        waitUntil(() -> row(sign, 1) != null && "3".equals(text(sign, R.id.tv_all_day)));
        assertEquals("领取", row(sign, 0).getText().toString());
        assertEquals("未完成", row(sign, 1).getText().toString());

        row(sign, 1).performClick();
        waitForToast("连续签到天数未达到");
        row(sign, 0).performClick();
        waitUntil(() -> "已领取".equals(row(sign, 0).getText().toString()) && "40".equals(text(sign, R.id.tv_all_gold)));
    }

    @Test
    public void memberPopupGivesBonusOnceNonMemberRefused() throws Exception {
        loginAs("13800000013");
        SignInActivity plain = launch(SignInActivity.class);
        waitUntil(() -> showing("会员签到奖励"));
        latestDialog().findViewById(R.id.tv_get_gold).performClick();
        waitForToast("开通会员后才能领取");

        loginAs("13800000014");
        api().getOrderInfoWx("1").blockingFirst();
        // A GET to pay/notify with the order in the query string marks that user's last order as
        // paid.
        try (InputStream in = new URL(AppConfig.SERVER_FORMAL_ADDRESS + "pay/notify?provider=wx&orderNo=" + server.lastOrder("13800000014")).openStream()) {
            in.readAllBytes();
        }
        SignInActivity member = launch(SignInActivity.class);
        waitUntil(() -> showing("会员签到奖励"));
        Dialog popup = latestDialog();
        popup.findViewById(R.id.tv_get_gold).performClick();
        waitUntil(() -> "30".equals(text(member, R.id.tv_all_gold)));
        assertFalse(popup.isShowing());

        launch(SignInActivity.class);
        settle();
        // The newly launched screen showed no new popup, because today's bonus is already taken.
        assertSame(popup, latestDialog());
        // The presenter is attached to the member screen to request the bonus again without a
        // popup, so the server's refusal toast can be seen.
        SignInPresenter presenter = new SignInPresenter();
        presenter.attachView(member);
        presenter.getSignMember();
        waitForToast("今日已领取");
    }

    @Test
    public void dailyReminderOpensCalendar() {
        loginAs("13800000015");
        SignInActivity sign = launch(SignInActivity.class);
        waitUntil(() -> showing("会员签到奖励"));
        click(sign, R.id.data_notice);
        Dialog notice = latestDialog();
        assertTrue(notice instanceof DataNoticeDialog && notice.isShowing());
        // Collects every text in the dialog's view tree; the list is the assertion message so a
        // miss shows what was on screen.
        List<String> texts = texts(notice.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("开启签到提醒") && texts.contains("每日签到不错过"));
        notice.findViewById(R.id.tv_go).performClick();
        waitUntil(() -> !notice.isShowing());
        Intent event = shadowOf(sign).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals("签到领金币", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("FREQ=DAILY", event.getStringExtra(CalendarContract.Events.RRULE));
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(8, begin.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, begin.get(Calendar.MINUTE));

        // none configured: the server's msg shows and the dialog closes
        server.setReminders("1");
        click(sign, R.id.data_notice);
        Dialog none = latestDialog();
        none.findViewById(R.id.tv_go).performClick();
        waitForToast("暂无提醒");
        assertFalse(none.isShowing());
        click(sign, R.id.data_notice);
        latestDialog().findViewById(R.id.ll_close).performClick();
        assertFalse(latestDialog().isShowing());
        // The calendar intent above was already taken by getNextStartedActivity, so null means the
        // later taps started nothing.
        assertNull(shadowOf(sign).getNextStartedActivity());
    }

    @Test
    public void signRewardVideoReportedAndGrantedOnce() {
        loginAs("13800000016");
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil(splash::isFinishing);
        SignInActivity sign = signAndClaimVideo();
        waitUntil(() -> "30".equals(text(sign, R.id.tv_all_gold)));
        assertEquals(List.of("A101 1 2 13800000016"), server.adEvents());

        SignInPresenter presenter = new SignInPresenter();
        presenter.attachView(sign);
        presenter.getLookVideo();
        waitForToast("今日已领取");
    }

    @Test
    public void noAdShowsNoAdDialog() {
        // With this ad list a NoAdDialog appears instead of a video, and closing it leaves the
        // gold at the sign-in's 10 with no ad event sent.
        server.setAds("[{\"adPosition\":\"sign\",\"status\":\"1\",\"bidStatus\":\"0\",\"isRePlay\":\"0\","
                + "\"adV3Dto\":[{\"medium\":\"1\",\"sdkId\":\"\",\"adNo\":\"A101\"}]}]");
        loginAs("13800000017");
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil(splash::isFinishing);
        SignInActivity sign = signAndClaimVideo();
        waitUntil(() -> latestDialog() instanceof NoAdDialog && latestDialog().isShowing());
        Dialog noAd = latestDialog();
        noAd.findViewById(R.id.tv_add).performClick();
        assertFalse(noAd.isShowing());
        settle();
        assertEquals("10", text(sign, R.id.tv_all_gold));
        assertTrue(server.adEvents().isEmpty());
    }

    /**
     * Opens the screen, waits for the member popup, signs in, then presses tv_get_gold on the
     * "+10金币" reward dialog, which by then is the latest dialog, to ask for the video.
     */
    private SignInActivity signAndClaimVideo() {
        SignInActivity sign = launch(SignInActivity.class);
        waitUntil(() -> showing("会员签到奖励"));
        click(sign, R.id.tv_sign);
        waitUntil(() -> showing("+10金币"));
        latestDialog().findViewById(R.id.tv_get_gold).performClick();
        return sign;
    }

    private static ApiService api() {
        return HttpManager.getInstance().getApiService();
    }

    static String b64(String json) {
        // NO_WRAP keeps the encoded JSON free of line breaks.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A GetGoldDialog showing this reward text. */
    private static boolean showing(String reward) {
        Dialog d = latestDialog();
        // No dialog or a closed one gives null here, so pollers get false instead of a crash.
        TextView num = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_num);
        return num != null && reward.contentEquals(num.getText());
    }

    private static GridView grid(SignInActivity sign) {
        return sign.findViewById(R.id.gvDate);
    }

    /** The status button of reward row i, once laid out. */
    private static TextView row(SignInActivity sign, int i) {
        // Returns null until the row is laid out, so waitUntil conditions can poll it.
        RecyclerView.ViewHolder holder = ((RecyclerView) sign.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView.findViewById(R.id.tv_sign_in);
    }

    private static String cellDay(GridView grid, int i) {
        // Builds a new cell through the adapter with no recycled view, so the result does not
        // depend on what the GridView has laid out.
        View cell = grid.getAdapter().getView(i, null, grid);
        // Padding cells hide rlItem and give "", so only real days return their number.
        return cell.findViewById(R.id.rlItem).getVisibility() == View.VISIBLE ? ((TextView) cell.findViewById(R.id.tvWeek)).getText().toString() : "";
    }

    private static List<String> signedDays(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // A cell counts as signed when its tv_bu text is "已签"; the list keeps grid order.
            if ("已签".contentEquals(((TextView) cell.findViewById(R.id.tv_bu)).getText())) {
                out.add(cellDay(grid, i));
            }
        }
        return out;
    }
}
