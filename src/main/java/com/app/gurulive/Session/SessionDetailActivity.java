/*
 * Shows one session's details, taken from the intent extras PastAdapter sends, above two tabs,
 * Video and Study Materials. onCreate fills the header text views, reformats the date from
 * year-month-day to day-month-year and, only when extras exist, builds the pager whose two
 * fragments each get the session id as an argument. Back presses and configuration changes go to
 * the giraffeplayer2 PlayerManager first, so an active video player can react before the activity
 * does.
 */
package com.app.gurulive.Session;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.gurulive.R;
import com.app.gurulive.Utils.BaseClass;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tcking.github.com.giraffeplayer2.PlayerManager;

public class SessionDetailActivity extends AppCompatActivity {
    private ViewPager viewPager_tab;
    ViewPagerAdapter adapter;
    TabLayout tabLayout;
    LinearLayout lin_back;
    Window window;
    Intent intent;
    BaseClass baseClass = new BaseClass();
    String subject, chapter, topic, teacher, time, video_url, dates, sessionId, auth;
    SimpleDateFormat sf_input, sf_output;
    Date date_in;
    TextView tv_subject, tv_chapter, tv_topic, tv_teacher, tv_time, tv_date;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail);
        window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        viewPager_tab = findViewById(R.id.viewpager_tab);
        tabLayout = findViewById(R.id.tabs);
        lin_back = findViewById(R.id.lin_back);
        tv_subject = findViewById(R.id.txt_subject);
        tv_chapter = findViewById(R.id.txt_chapter);
        tv_topic = findViewById(R.id.txt_topic);
        tv_teacher = findViewById(R.id.txt_teacher);
        tv_time = findViewById(R.id.txt_time);
        tv_date = findViewById(R.id.txt_date);

        // The tabs are bound before the pager has an adapter; TabLayout fills them from
        // getPageTitle when setupViewPager sets one later, and without extras they stay empty.
        tabLayout.setupWithViewPager(viewPager_tab);
        // The first color is for unselected tabs, the second for the selected one.
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without extras the header keeps its layout text and no tabs or fragments are made.
        if (getIntent().getExtras() != null) {
            intent = getIntent();
            subject = intent.getStringExtra("subject");
            chapter = intent.getStringExtra("chapter");
            topic = intent.getStringExtra("topic");
            teacher = intent.getStringExtra("teacher");
            dates = intent.getStringExtra("date");
            time = intent.getStringExtra("time");
            sessionId = intent.getStringExtra("sessionId");
            tv_teacher.setText(teacher);
            tv_subject.setText(subject);
            tv_topic.setText(topic);
            tv_chapter.setText(chapter);
            tv_time.setText(time);

            sf_input = new SimpleDateFormat("yyyy-MM-dd");
            sf_output = new SimpleDateFormat("dd-MM-yyyy");
            // A date that does not fit yyyy-MM-dd is only logged, and the date view keeps its
            // layout text.
            try {
                date_in = sf_input.parse(dates);
                tv_date.setText(sf_output.format(date_in));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Runs after sessionId is read, because setupViewPager copies it into the fragments'
            // arguments.
            setupViewPager(viewPager_tab);
            auth = baseClass.getSharedPreferance(SessionDetailActivity.this, "auth", "");
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        bundle = new Bundle();
        // One Bundle is shared by both fragments, so each reads the same sessionId argument.
        bundle.putString("sessionId", sessionId);

        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setArguments(bundle);
        StudyMaterialsFragment studyMaterialsFragment = new StudyMaterialsFragment();
        studyMaterialsFragment.setArguments(bundle);

        // The order of these calls sets the tab order and the positions getItem and getPageTitle
        // use: 0 is Video, 1 is Study Materials.
        adapter.addFragment(videoFragment, "Video");
        adapter.addFragment(studyMaterialsFragment, "Study Materials");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press, the activity neither goes back nor
        // finishes.
        if (PlayerManager.getInstance().onBackPressed()) return;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity declares it handles itself; passing
        // them on lets the player adjust to the new configuration.
        PlayerManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Keeps pages and their titles in two lists that addFragment fills together, so one index
     * gives a page and its tab title; pages are added before the adapter is set on the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time; FragmentPagerAdapter asks for it only when it
            // has no fragment for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
