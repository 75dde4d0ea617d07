/*
 * Checks step counting and the two step screens against the stub server. counterCountsTodaysSteps
 * feeds raw device totals and reads today's count back through XUtils. The other tests log users
 * in and push a total through loginWithSyncedSteps. They then open ShowStepActivity or
 * TrackClientActivity and compare the shown texts with numbers traced from those totals. In each
 * test the first counter report acts as the base that later totals are counted from.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalmelor.knowledge.bean.ImageBean;
import com.dalmelor.knowledge.bean.UpdateUserInfo;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.http.ApiService;
import com.dalmelor.knowledge.http.HttpManager;
import com.dalmelor.knowledge.mvp.presenter.TrackPresenter;
import com.dalmelor.knowledge.mvp.ui.ShowStepActivity;
import com.dalmelor.knowledge.mvp.ui.SplashActivity;
import com.dalmelor.knowledge.mvp.ui.TrackClientActivity;
import com.dalmelor.knowledge.mvp.ui.XwebViewActivity;
import com.dalmelor.knowledge.utils.X5WebView;
import com.dalmelor.knowledge.utils.XUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/** Step history (ShowStepActivity) and the step track with its share poster (TrackClientActivity). */
public class StepsTest extends AppTestBase {

    @Test
    public void counterCountsTodaysSteps() {
        // The default zone is restored in finally, so later tests keep their zone even when an
        // assertion here fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Etc/GMT+12 means UTC-12, since the sign is inverted in these zone ids; the later
            // switch to Etc/GMT-14, which is UTC+14, moves local time 26 hours ahead and so always
            // lands on a later date.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            deviceWithStepCounter(true);
            // The first total only sets the base, so 10000 counts as 0 steps today.
            stepCounterReports(10000);
            assertEquals("0", XUtils.getUserTodayStep());
            stepCounterReports(10250);
            // 10250 - 10000 = 250.
            assertEquals("250", XUtils.getUserTodayStep());
            // the device restarted: its total starts again, today's count goes on
            stepCounterReports(30);
            // A total below the last one is taken as a restart: 30 is added to the 250 already
            // counted, giving 280, and 30 becomes the base, so the 100 below gives 280 + 70 = 350.
            assertEquals("280", XUtils.getUserTodayStep());
            stepCounterReports(100);
            assertEquals("350", XUtils.getUserTodayStep());
            // the device's date moves on (26 hours east): a new day starts from 0
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            // On the new date 150 becomes the new base; it is not a restart, since it exceeds 100.
            // The 200 that follows then gives 200 - 150 = 50.
            stepCounterReports(150);
            assertEquals("0", XUtils.getUserTodayStep());
            stepCounterReports(200);
            assertEquals("50", XUtils.getUserTodayStep());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void stepHistoryByMonth() {
        // With 1000 as the base, the total of 6000 synced below leaves 5000 steps for today, the
        // figure every label below expects.
        deviceWithStepCounter(true);
        stepCounterReports(1000);
        String token = loginWithSyncedSteps("13800000021", 6000);
        ShowStepActivity step = launch(ShowStepActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShowStepActivity.class));
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 for the month number in the title.
        waitUntil(() -> monthShown(step, year, now.get(Calendar.MONTH) + 1));
        RecyclerView week = step.findViewById(R.id.recyclerview_step_week);
        // The week list is expected in Sunday-first order. DAY_OF_WEEK runs from 1 for Sunday to
        // 7, so minus 1 gives today's position, whose ll_line marker must be visible.
        assertEquals(View.VISIBLE, week.getChildAt(now.get(Calendar.DAY_OF_WEEK) - 1).findViewById(R.id.ll_line).getVisibility());
        GridView grid = step.findViewById(R.id.gvDate);
        // Today's cell is the index of the 1st plus the day of month minus 1; for example, a month
        // starting on a Wednesday puts the 1st at 3, so its 10th is cell 12.
        View today = cell(grid, firstCell(year, now.get(Calendar.MONTH)) + now.get(Calendar.DAY_OF_MONTH) - 1);
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(today, R.id.tvWeek));
        assertEquals("5000步", text(today, R.id.tv_step));
        assertNotNull(today.findViewById(R.id.tvWeek).getBackground());
        assertEquals("5000步", text(step.getWindow().getDecorView(), R.id.tv_today_step_num));
        assertEquals("5000步", text(step.getWindow().getDecorView(), R.id.tv_all_step));
        // One synced day gives 1 counted day, and yesterday has no entry, hence 0 steps.
        assertEquals("1天", text(step.getWindow().getDecorView(), R.id.tv_three));
        assertEquals("本月累计计步1天,昨天步数0步", text(step.getWindow().getDecorView(), R.id.tv_show_step));

        // the arrows stop at December and January; January is laid out for this year
        for (int m = now.get(Calendar.MONTH) + 2; m <= 12; m++) {
            click(step, R.id.ll_month_more);
            int shown = m;
            waitUntil(() -> monthShown(step, year, shown));
        }
        // A click past December must change nothing, so settle runs pending work and the title is
        // checked once; waiting for a change that should not come would only time out.
        click(step, R.id.ll_month_more);
        settle();
        assertTrue(monthShown(step, year, 12));
        for (int m = 11; m >= 1; m--) {
            click(step, R.id.ll_month_back);
            int shown = m;
            waitUntil(() -> monthShown(step, year, shown));
        }
        click(step, R.id.ll_month_back);
        settle();
        assertTrue(monthShown(step, year, 1));
        // January's cells are laid out from its own first weekday in the same year, and unlike
        // today's cell its 1st has no steps and no background.
        View first = cell(grid, firstCell(year, Calendar.JANUARY));
        assertEquals("1", text(first, R.id.tvWeek));
        assertEquals("0步", text(first, R.id.tv_step));
        assertNull(first.findViewById(R.id.tvWeek).getBackground());

        click(step, R.id.tv_share);
        XwebViewActivity poster = follow(step, XwebViewActivity.class);
        // The poster URL carries the token that loginWithSyncedSteps returned.
        assertEquals(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/share/?token=" + token, ((X5WebView) poster.findViewById(R.id.web_view)).getUrl());
        assertEquals("分享", text(poster.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void stepHistoryWithServerDownClosesProgress() throws Exception {
        whileServerDown(() -> {
            ShowStepActivity step = launch(ShowStepActivity.class);
            waitForToast(step.getString(R.string.http_error_time_out));
            // Besides the timeout toast, the loading state must end after the failed request.
            waitUntil(() -> !loading(step));
        });
    }

    @Test
    public void trackShowsTodayAndPoster() {
        // With the base at 500, the first account syncs 3000 steps and the second 8000. The screen
        // shows the second, logged in last, and 8000 beats the other account's 3000, giving 100%.
        deviceWithStepCounter(true);
        stepCounterReports(500);
        loginWithSyncedSteps("13800000022", 3500);
        loginWithSyncedSteps("13800000023", 8500);
        UpdateUserInfo info = new UpdateUserInfo();
        info.setNickName("小走");
        // blockingFirst makes each update finish before the screen is launched.
        api().updateInfo(info).blockingFirst();
        ImageBean photo = new ImageBean();
        photo.setImage("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        photo.setFileName("me.png");
        api().updateImage(photo).blockingFirst();

        TrackClientActivity track = launch(TrackClientActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrackClientActivity.class));
        View root = track.getWindow().getDecorView();
        // The screen fills these fields in after launch, so all five are awaited before the exact
        // checks below.
        waitUntil(() -> "超过了100%的用户".equals(text(root, R.id.tv_user_step_bai)) && "小走".equals(text(root, R.id.tv_name_share))
                && "分享可得10金币".equals(text(root, R.id.tv_share_config)) && !text(root, R.id.tv_time_share).isEmpty()
                && ((ImageView) track.findViewById(R.id.img_user_photo)).getDrawable() != null);
        assertEquals("8000", text(root, R.id.tv_run_step));
        // Showing 5.60 for 8000 steps works out to 0.0007 per step.
        assertEquals("5.60", text(root, R.id.tv_licheng));
        assertEquals("8000步", text(root, R.id.tv_share_step));
        assertEquals(XUtils.getDateToday(), text(root, R.id.tv_time_share));
        assertEquals(XUtils.getDateToday(), text(root, R.id.tv_time));
        waitUntil(() -> "本月累计计步1天".equals(text(root, R.id.tv_day)));
        assertEquals("累计步数8000步", text(root, R.id.tv_fen));

        click(track, R.id.ll_share_wx);
        // Both WeChat share buttons end at the same toast, because no WeChat app is installed
        // under Robolectric. reset clears that toast so the second check cannot pass on the first
        // one.
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(track, R.id.ll_share_pyq);
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());

        // the share reward, as a share that reached WeChat claims it: once a day
        TrackPresenter presenter = new TrackPresenter();
        presenter.attachView(track);
        presenter.getReward();
        waitUntil(() -> "今日分享奖励已领取".equals(text(root, R.id.tv_share_config)));
        presenter.getReward();
        waitForToast("今日已领取");
    }

    /** Logs in, walks until the device's counter reports this total, and lets the splash sync today's count. */
    private static String loginWithSyncedSteps(String mobile, int total) {
        String token = loginAs(mobile);
        stepCounterReports(total);
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil(splash::isFinishing);
        return token;
    }

    private static ApiService api() {
        return HttpManager.getInstance().getApiService();
    }

    /**
     * Builds the title as year, 年, month counted from 1, then 月, and compares it with the shown
     * text.
     */
    private static boolean monthShown(Activity step, int year, int month) {
        return (year + "年" + month + "月").equals(text(step.getWindow().getDecorView(), R.id.tv_day));
    }

    /** Index of the 1st of the month in a Sunday-first grid. */
    private static int firstCell(int year, int month) {
        // clear drops the current time so only the date is set. month is the zero-based Calendar
        // month, and DAY_OF_WEEK minus 1 maps Sunday to 0.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static View cell(GridView grid, int i) {
        // Builds the view for position i from the adapter with nothing to recycle, so the grid
        // does not need to be laid out.
        return grid.getAdapter().getView(i, null, grid);
    }

    private static String text(View root, int id) {
        // Casts to TextView, so the id must name a text view inside root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
