package com.app.gurulive.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.app.gurulive.Harness;
import com.app.gurulive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends Harness {
    private void fill(android.app.Activity activity, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
    }

    @Test
    public void changePasswordChecksTheConfirmThenTheServerChecksTheOldOne() {
        reply("profile", "{'data':{}}");
        MyProfileActivity profile = launch(MyProfileActivity.class);
        withText(profile.getWindow().getDecorView(), "Change password").performClick();
        Intent intent = started();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePasswordActivity activity = launch(ChangePasswordActivity.class, intent);
        int[] fields = {R.id.ed_old_password, R.id.ed_new_password, R.id.ed_confirm_password};

        fill(activity, fields, "guru1234", "new12345", "new1234");
        activity.findViewById(R.id.btn_change).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.ed_confirm_password)).getError());
        assertFalse(calls.stream().anyMatch(c -> c.path.equals("change_password")));

        reply("change_password", "{'status':'false','message':'Old password is wrong'}");
        fill(activity, fields, "wrong", "new12345", "new12345");
        activity.findViewById(R.id.btn_change).performClick();
        assertEquals("wrong", called("change_password").params.get("old_password"));
        waitUntil(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        reply("change_password", "{'status':'true','message':'Password changed successfully'}");
        calls.clear();
        fill(activity, fields, "guru1234", "new12345", "new12345");
        activity.findViewById(R.id.btn_change).performClick();
        assertEquals("new12345", called("change_password").params.get("new_password"));
        waitUntil(activity::isFinishing);
    }

    @Test
    public void resetThroughSendOtpChecksTheOtpAndTheConfirm() {
        reply("profile", "{'data':{}}");
        reply("send_otp", "{'status':'true'}");
        reply("reset_password", "{'status':'true','message':'Password reset successfully'}");
        launch(MyProfileActivity.class).sendOTP("4321", "9876543210");
        assertEquals("4321", called("send_otp").params.get("otp"));
        Intent intent = started();
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ResetPasswordActivity activity = launch(ResetPasswordActivity.class, intent);
        int[] fields = {R.id.ed_otp, R.id.ed_new_password, R.id.ed_confirm_password};

        fill(activity, fields, "1111", "new12345", "new12345");
        activity.findViewById(R.id.btn_reset).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.ed_otp)).getError());
        fill(activity, fields, "4321", "new12345", "other");
        activity.findViewById(R.id.btn_reset).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.ed_confirm_password)).getError());
        assertFalse(calls.stream().anyMatch(c -> c.path.equals("reset_password")));

        fill(activity, fields, "4321", "new12345", "new12345");
        activity.findViewById(R.id.btn_reset).performClick();
        Call reset = called("reset_password");
        assertEquals("9876543210", reset.params.get("mobile"));
        assertEquals("4321", reset.params.get("otp"));
        assertEquals("new12345", reset.params.get("password"));
        waitUntil(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("reset"));
    }
}
