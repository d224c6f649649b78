/*
 * Checks the home screen's past sessions against a server of 25 sessions served ten at a time.
 * Scrolling to the end must ask for each page at the offset of the rows already loaded, keep the
 * scroll position and stop after an empty page. A list whose view is made again must reload only
 * the first page. The tests also cover a page arriving after the screen is gone, and a card
 * opening its session's detail.
 */
package com.app.gurulive.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.Harness;
import com.app.gurulive.Home.HomeActivity;
import com.app.gurulive.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class PastSessionsTest extends Harness {
    RecyclerView list;

    @Before
    public void home() {
        // With no packages, the slider has nothing to show and only the sessions matter.
        reply("packages", "{'status':'true','packages':[]}");
        // 25 sessions, 10 a page from the offset asked for.
        replies.put("past_sessions", call -> {
            // The offset is read from the request. Offset 20 returns rows 20 to 24, and offset 25
            // returns an empty list. The quotes are swapped here because this reply does not go
            // through reply().
            int offset = Integer.parseInt(call.params.get("offset"));
            return sessions(offset, Math.min(offset + 10, 25)).replace('\'', '"');
        });
        list = launch(HomeActivity.class).findViewById(R.id.rv_sessions);
    }

    /**
     * Scrolling to the last row is what asks for the next page.
     */
    private void scrollToEndAndWaitFor(int rows) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void scrollingToTheEndLoadsEachPageAtTheOffsetOfTheRowsLoaded() {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        scrollToEndAndWaitFor(20);
        // Lets layout settle after the new rows before reading the first visible position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("a new page keeps the list where it was",
                ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        scrollToEndAndWaitFor(25);
        // The scroll at 25 rows asks at offset 25 and gets an empty page, so the count stays the
        // same.
        scrollToEndAndWaitFor(25);
        waitUntil(() -> calls.stream().filter(c -> c.path.equals("past_sessions")).count() == 4);
        // A further scroll after the empty page must not ask again. The offsets list must
        // therefore hold exactly four entries.
        scrollToEndAndWaitFor(25);
        assertEquals(Arrays.asList("0", "10", "20", "25"), calls.stream().filter(c -> c.path.equals("past_sessions"))
                .map(c -> c.params.get("offset")).collect(Collectors.toList()));
    }

    @Test
    public void theListMadeAgainStartsFromTheFirstPageOnce() {
        // Home's own list is placed by its layout; one added by a transaction has its view made again.
        FragmentManager fragments = ((FragmentActivity) list.getContext()).getSupportFragmentManager();
        // A second PastFragment is added by a transaction so its view can be destroyed and made
        // again.
        PastFragment past = new PastFragment();
        fragments.beginTransaction().add(android.R.id.content, past).commitNow();
        waitUntil(() -> past.rv_past.getAdapter() != null && past.rv_past.getAdapter().getItemCount() == 10);
        // Detaching destroys the fragment's view, and attaching makes a new one.
        fragments.beginTransaction().detach(past).commitNow();
        fragments.beginTransaction().attach(past).commitNow();
        RecyclerView again = past.getView().findViewById(R.id.rv_sessions);
        waitUntil(() -> again.getAdapter() != null);
        // Ten rows mean the new view loaded the first page once, rather than adding it to rows
        // already held.
        assertEquals(10, again.getAdapter().getItemCount());
    }

    @Test
    public void aPageAfterHomeIsLeftIsDropped() {
        // The page request is held until home is destroyed and then refuses the token. Nothing may
        // throw in the second after that.
        leaveBeforeReply(HomeActivity.class, new Intent(app, HomeActivity.class), "past_sessions");
    }

    @Test
    public void aCardShowsItsSessionAndOpensItsDetail() {
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The first card is session 0, taught by "R. Sharma" in Algebra.
        View card = list.getChildAt(0);
        assertEquals("Algebra", text(card, R.id.txt_subject));
        assertEquals("R. Sharma", text(card, R.id.txt_teacher));
        // The date "2021-03-05" is shown as "05-03-2021".
        assertEquals("05-03-2021", text(card, R.id.txt_date));
        card.findViewById(R.id.cd_session).performClick();
        Intent detail = started();
        assertEquals(SessionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the session's ps_id "0" as sessionId and its chapter "Ch 0".
        assertEquals("0", detail.getStringExtra("sessionId"));
        assertEquals("Ch 0", detail.getStringExtra("chapter"));
    }
}
