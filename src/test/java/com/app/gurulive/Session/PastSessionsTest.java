package com.app.gurulive.Session;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.Harness;
import com.app.gurulive.Home.HomeActivity;
import com.app.gurulive.R;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class PastSessionsTest extends Harness {
    RecyclerView list;

    @Before
    public void home() {
        reply("packages", "{'status':'true','packages':[]}");
        // 25 sessions, 10 a page from the offset asked for.
        replies.put("past_sessions", call -> {
            int offset = Integer.parseInt(call.params.get("offset"));
            return sessions(offset, Math.min(offset + 10, 25)).replace('\'', '"');
        });
        list = launch(HomeActivity.class).findViewById(R.id.rv_sessions);
    }

    private void scrollToEndAndWaitFor(int rows) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void scrollingToTheEndLoadsEachPageAtTheOffsetOfTheRowsLoaded() {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        scrollToEndAndWaitFor(20);
        scrollToEndAndWaitFor(25);
        scrollToEndAndWaitFor(25);
        waitUntil(() -> calls.stream().filter(c -> c.path.equals("past_sessions")).count() == 4);
        scrollToEndAndWaitFor(25);
        assertEquals(Arrays.asList("0", "10", "20", "25"), calls.stream().filter(c -> c.path.equals("past_sessions"))
                .map(c -> c.params.get("offset")).collect(Collectors.toList()));
    }

    @Test
    public void aCardShowsItsSessionAndOpensItsDetail() {
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        View card = list.getChildAt(0);
        assertEquals("Algebra", text(card, R.id.txt_subject));
        assertEquals("R. Sharma", text(card, R.id.txt_teacher));
        assertEquals("05-03-2021", text(card, R.id.txt_date));
        card.findViewById(R.id.cd_session).performClick();
        Intent detail = started();
        assertEquals(SessionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getStringExtra("sessionId"));
        assertEquals("Ch 0", detail.getStringExtra("chapter"));
    }
}
