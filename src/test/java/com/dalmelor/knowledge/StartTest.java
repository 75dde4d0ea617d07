/*
 * Launches SplashActivity under Robolectric and checks which screen the app reaches after it. With
 * no login set up, the run ends on LoginByPhoneActivity with a dialog showing. A user logged in
 * beforehand reaches MainActivity, also while the server is down, and a normal run leaves stored
 * values readable through XUtils. launcherShowsScreen builds the next screen itself from the
 * Intent the splash started and prints what it shows; the other tests wait for the splash to
 * finish and hand over to follow.
 */
package com.dalmelor.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.mvp.ui.SplashActivity;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.XUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/**
 * The app's start: the launcher activity from the manifest, against the replacement server.
 */
public class StartTest extends AppTestBase {

    /** Launched by the README's start command: prints the screen reached and the texts it shows. */
    @Test
    public void launcherShowsScreen() {
        SplashActivity splash = launch(SplashActivity.class);
        // Polls with peek, because getNextStartedActivity removes the Intent from the queue and
        // the next line still needs it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not start the next activity itself, so the Intent is replayed through
        // buildActivity, with its class resolved by activityClass.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        settle();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + texts(screen.getWindow().getDecorView()));
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        // The assertion comes after the prints, so the output is there even when another screen
        // was reached.
        assertEquals(LoginByPhoneActivity.class, screen.getClass());
    }

    @Test
    public void firstRunReachesLoginWithConsentDialog() {
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil(splash::isFinishing);
        LoginByPhoneActivity login = follow(splash, LoginByPhoneActivity.class);
        assertNotNull(login);
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void consentedUserReachesMainWithSettingsStored() {
        // Calling loginAs before the launch is the only setup that differs from the first-run
        // test.
        loginAs("13800000001");
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil(splash::isFinishing);
        follow(splash, MainActivity.class);
        assertEquals("1", XUtils.getX5());
        assertTrue(XUtils.getSignInNew().contains("adV3Dto"));
        assertEquals(String.valueOf(LocalDate.now().getYear()), XUtils.getDateToday().substring(0, 4));
    }

    @Test
    public void withServerDownSplashStillMovesOn() throws Exception {
        loginAs("13800000002");
        whileServerDown(() -> {
            SplashActivity splash = launch(SplashActivity.class);
            waitUntil(splash::isFinishing);
            follow(splash, MainActivity.class);
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
