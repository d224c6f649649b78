/*
 * Checks the home screen with two packages and three past sessions. The slider and the list must
 * each fill from their own reply, sending the stored token. Tapping a slide's subscribe button
 * must open that package's plans. The profile and payments entries are found by their labels and
 * must open their screens.
 */
package com.app.gurulive.Home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.gurulive.Harness;
import com.app.gurulive.Packages.PackageDetailActivity;
import com.app.gurulive.Payments.MyPaymentsActivity;
import com.app.gurulive.R;
import com.app.gurulive.User.MyProfileActivity;

import org.junit.Test;

public class HomeTest extends Harness {
    @Test
    public void homeShowsSliderAndPastSessionsAndOpensEachScreen() {
        // The slide image URLs point at this same server, which has no reply for them and answers
        // 404, so no image loads.
        reply("packages", "{'status':'true','packages':[{'pack_id':'1','slider':'" + server.url("/slider/1.png")
                + "','payment_type':'paid'},{'pack_id':'2','slider':'" + server.url("/slider/2.png") + "','payment_type':'paid'}]}");
        reply("past_sessions", sessions(0, 3));
        HomeActivity activity = launch(HomeActivity.class);
        ViewPager slider = activity.findViewById(R.id.vp_slider);
        RecyclerView sessions = activity.findViewById(R.id.rv_sessions);
        // The adapters are set only after the replies' callbacks run on the main looper, so both
        // must be awaited before counting.
        waitUntil(() -> slider.getAdapter() != null && sessions.getAdapter() != null);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(3, sessions.getAdapter().getItemCount());
        // The auth header carries the token that Harness stored before launch.
        assertEquals("token-1", called("packages").auth);

        // ViewPager creates its page views in a later layout pass, so the first page must exist
        // before its button is clicked.
        waitUntil(() -> slider.getChildCount() > 0);
        slider.getChildAt(0).findViewById(R.id.btn_subscribe).performClick();
        // started() takes each intent off the queue, so the next call sees only the following
        // start.
        Intent plans = started();
        assertEquals(PackageDetailActivity.class.getName(), plans.getComponent().getClassName());
        // The first slide belongs to pack_id '1', which travels as the packId extra.
        assertEquals("1", plans.getStringExtra("packId"));
        View root = activity.getWindow().getDecorView();
        // Controls are found by their visible label, as withText walks the window's views.
        withText(root, "My Profile").performClick();
        assertEquals(MyProfileActivity.class.getName(), started().getComponent().getClassName());
        withText(root, "My Payments").performClick();
        assertEquals(MyPaymentsActivity.class.getName(), started().getComponent().getClassName());
    }
}
