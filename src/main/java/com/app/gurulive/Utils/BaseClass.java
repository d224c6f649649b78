package com.app.gurulive.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.app.gurulive.User.LoginActivity;

/**
 * Keeps the logged-in student's values in one preferences file.
 */
public class BaseClass {
    /**
     * The login reply's values, stored by LoginActivity and cleared on logout.
     */
    public static final String[] SESSION_KEYS = {"auth", "stu_fname", "stu_lname", "stu_email",
            "stu_mobile", "stu_image", "user_id", "stu_status", "stu_zoom_id", "stu_gender", "syl_id",
            "syllabus_name", "class_id", "class_name", "registration_status"};

    public String getSharedPreferance(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("student", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setSharedPreferance(Context context, String key, String value) {
        context.getSharedPreferences("student", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * What the screens do when the server refuses the session token: clear it and go to login.
     */
    public void logout(Activity activity) {
        Toast.makeText(activity, "Authentication Failed", Toast.LENGTH_SHORT).show();
        setSharedPreferance(activity, "LoginStatus", "0");
        for (String key : SESSION_KEYS) {
            setSharedPreferance(activity, key, "");
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
