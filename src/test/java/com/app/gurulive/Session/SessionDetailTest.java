package com.app.gurulive.Session;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.app.gurulive.Harness;
import com.app.gurulive.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import tcking.github.com.giraffeplayer2.VideoView;

public class SessionDetailTest extends Harness {
    @Test
    public void detailShowsTheSessionWithItsVideoAndStudyMaterials() {
        reply("session_video", "{'status':'true','video_url':'http://videos.test/7.mp4'}");
        reply("study_materials", "{'status':'true','materials':[{'material_id':'71','material_name':'Notes',"
                + "'material':'http://files.test/7-1.pdf'},{'material_id':'72','material_name':'Worksheet','material':'http://files.test/7-2.pdf'}]}");
        SessionDetailActivity activity = launch(SessionDetailActivity.class, new Intent(app, SessionDetailActivity.class)
                .putExtra("subject", "Algebra").putExtra("date", "2021-03-05").putExtra("sessionId", "7"));
        assertEquals("05-03-2021", text(activity.getWindow().getDecorView(), R.id.txt_date));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Video", tabs.getTabAt(0).getText());
        assertEquals("Study Materials", tabs.getTabAt(1).getText());

        VideoView video = activity.findViewById(R.id.video_view);
        waitUntil(() -> video.getVideoPath() != null);
        assertEquals("http://videos.test/7.mp4", video.getVideoPath());
        assertEquals("7", called("session_video").params.get("ps_id"));

        ((ViewPager) activity.findViewById(R.id.viewpager_tab)).setCurrentItem(1);
        waitUntil(() -> activity.findViewById(android.R.id.list) != null
                && ((ListView) activity.findViewById(android.R.id.list)).getCount() == 2);
        ListView materials = activity.findViewById(android.R.id.list);
        assertEquals("Notes", materials.getItemAtPosition(0));
        materials.performItemClick(null, 1, 1);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://files.test/7-2.pdf", view.getDataString());
    }
}
