package com.app.gurulive.Packages;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.gurulive.Plan.GoldFragment;
import com.app.gurulive.Plan.PlatinumFragment;
import com.app.gurulive.Plan.SilverFragment;
import com.app.gurulive.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A package's three plans as tabs; each plan fragment reads its own entry of the package's fees.
 */
public class PackageDetailActivity extends AppCompatActivity {
    final Fragment[] plans = {new PlatinumFragment(), new GoldFragment(), new SilverFragment()};
    final String[] titles = {"Platinum", "Gold", "Silver"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        getSupportActionBar().hide();

        Bundle bundle = new Bundle();
        bundle.putString("pack_id", getIntent().getStringExtra("packId"));
        for (Fragment plan : plans) {
            plan.setArguments(bundle);
        }
        ViewPager viewPager = findViewById(R.id.viewpager_plans);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return plans[position];
            }

            @Override
            public int getCount() {
                return plans.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
