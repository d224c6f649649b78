package com.app.gurulive.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.gurulive.Payments.MyPaymentsActivity;
import com.app.gurulive.R;
import com.app.gurulive.User.MyProfileActivity;
import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.JsonCallback;
import com.app.gurulive.Utils.RetrofitClient;
import com.app.gurulive.ViewPager.PackViewPagerAdapter;
import com.app.gurulive.ViewPager.PackageSliderModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the package slider, the past sessions (PastFragment in the layout), and the ways to the
 * profile and the payments.
 */
public class HomeActivity extends AppCompatActivity {
    BaseClass baseClass = new BaseClass();
    ViewPager vp_slider;
    List<PackageSliderModel> packageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().hide();
        vp_slider = findViewById(R.id.vp_slider);
        getPackages(baseClass.getSharedPreferance(this, "auth", ""));
    }

    public void getPackages(String auth) {
        RetrofitClient.getApi().getPackages(auth).enqueue(new JsonCallback(HomeActivity.this, false) {
            @Override
            public void onReply(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("packages");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        packageList.add(new PackageSliderModel(object.getString("pack_id"),
                                object.getString("slider"), object.getString("payment_type")));
                    }
                    vp_slider.setAdapter(new PackViewPagerAdapter(HomeActivity.this, packageList));
                } else {
                    baseClass.logout(HomeActivity.this);
                }
            }
        });
    }

    public void profileClick(View view) {
        startActivity(new Intent(this, MyProfileActivity.class));
    }

    public void paymentsClick(View view) {
        startActivity(new Intent(this, MyPaymentsActivity.class));
    }
}
