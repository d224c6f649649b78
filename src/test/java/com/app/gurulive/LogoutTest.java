/*
 * Checks that a refused token on any of four screens logs the student out. With each of their
 * requests answering status false, every screen must open login with a cleared task, set
 * LoginStatus to "0", empty the stored token and finish itself.
 */
package com.app.gurulive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.gurulive.Home.HomeActivity;
import com.app.gurulive.Packages.PackageDetailActivity;
import com.app.gurulive.Payments.MyPaymentsActivity;
import com.app.gurulive.Session.SessionDetailActivity;
import com.app.gurulive.User.LoginActivity;

import org.junit.Test;

public class LogoutTest extends Harness {
    @Test
    public void aRefusedTokenOnAnyScreenClearsTheSessionAndOpensLogin() {
        // Each path these screens request answers status 'false', the refusal.
        for (String path : new String[]{"payments", "packages", "past_sessions", "package_fees", "session_video", "study_materials"}) {
            reply(path, "{'status':'false'}");
        }
        for (Class<? extends Activity> screen : new Class[]{MyPaymentsActivity.class, HomeActivity.class,
                PackageDetailActivity.class, SessionDetailActivity.class}) {
            // The previous round cleared these, so each screen starts logged in again.
            baseClass.setSharedPreferance(app, "LoginStatus", "1");
            baseClass.setSharedPreferance(app, "auth", "token-1");
            // One intent carries packId, sessionId and date for whichever screen is launched.
            Activity activity = launch(screen, new Intent(app, screen).putExtra("packId", "1").putExtra("sessionId", "7")
                    .putExtra("date", "2021-03-05"));
            Intent login = started();
            // The message names the screen, so a failure says which one did not log out.
            assertEquals(screen.getName(), LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertEquals("0", baseClass.getSharedPreferance(app, "LoginStatus", ""));
            // The default "x" would come back if the key were missing, so an empty result shows
            // auth was set to "".
            assertEquals("", baseClass.getSharedPreferance(app, "auth", "x"));
            assertTrue(activity.isFinishing());
            // Clears this round's login start so the next started() sees only the next screen's.
            shadowOf(app).clearNextStartedActivities();
        }
    }
}
