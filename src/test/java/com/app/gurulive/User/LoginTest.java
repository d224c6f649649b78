package com.app.gurulive.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.app.gurulive.Harness;
import com.app.gurulive.Home.HomeActivity;
import com.app.gurulive.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Harness {
    LoginActivity activity;

    @Before
    public void loggedOut() {
        baseClass.setSharedPreferance(app, "LoginStatus", "0");
        activity = launch(LoginActivity.class);
    }

    private void login(String mobile, String password) {
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginStoresTheSessionOpensHomeAndIsSkippedOnRelaunch() {
        reply("login", "{'status':'true','auth':'token-9','data':{'user_id':'1','stu_fname':'Asha','class_id':'2'}}");
        login("9876543210", "guru1234");
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("guru1234", called("login").params.get("password"));
        assertEquals("token-9", baseClass.getSharedPreferance(app, "auth", ""));
        assertEquals("Asha", baseClass.getSharedPreferance(app, "stu_fname", ""));
        assertEquals("2", baseClass.getSharedPreferance(app, "class_id", ""));
        assertTrue(activity.isFinishing());

        LoginActivity relaunched = launch(LoginActivity.class);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(relaunched.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        reply("login", "{'status':'false','message':'Invalid mobile number or password'}");
        login("9876543210", "wrong");
        called("login");
        waitUntil(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("0", baseClass.getSharedPreferance(app, "LoginStatus", ""));
    }

    @Test
    public void formRefusesAShortMobileAndAnEmptyPassword() {
        login("98765", "guru1234");
        assertNotNull(((EditText) activity.findViewById(R.id.ed_mobile)).getError());
        login("9876543210", "");
        assertNotNull(((EditText) activity.findViewById(R.id.ed_password)).getError());
        assertTrue(calls.isEmpty());
    }
}
