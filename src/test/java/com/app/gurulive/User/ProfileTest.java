package com.app.gurulive.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.gurulive.Harness;
import com.app.gurulive.OTP.OTPActivity;
import com.app.gurulive.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends Harness {
    MyProfileActivity activity;

    @Before
    public void open() {
        // The stored class and syllabus are older than the server's: edits send the server's.
        reply("profile", "{'status':'true','data':{'stu_fname':'Asha','stu_lname':'Verma','stu_mobile':'9876543210',"
                + "'stu_email':'asha@example.com','stu_zoom_id':'asha.zoom','stu_gender':'Female','stu_image':'1-1.png',"
                + "'syl_id':'3','class_id':'2','syllabus_name':'CBSE','class_name':'Class 9'}}");
        reply("classes", "{'status':'1','class':[{'class_id':'1','class_name':'Class 8'},{'class_id':'2','class_name':'Class 9'},"
                + "{'class_id':'3','class_name':'Class 10'},{'class_id':'12','class_name':'Class 12'}]}");
        replies.put("syllabus", call -> {
            int first = Integer.parseInt(call.params.get("class_id")) * 2 - 1;
            return String.format("{\"status\":\"1\",\"syllabus\":[{\"syl_id\":\"%d\",\"syl_name\":\"Syllabus %1$d\"},"
                    + "{\"syl_id\":\"%d\",\"syl_name\":\"Syllabus %2$d\"},{\"syl_id\":\"%d\",\"syl_name\":\"Syllabus %3$d\"}]}",
                    first, first + 1, first + 10);
        });
        reply("edit_profile", "{'status':'true','message':'Profile updated successfully'}");
        activity = launch(MyProfileActivity.class);
        called("classes");
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.txt_name).equals("Asha"));
    }

    /** Taps an edit icon and gives its dialog's field this value. */
    private Dialog edit(int icon, String value) {
        activity.findViewById(icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (value != null) {
            ((EditText) dialog.findViewById(R.id.editext)).setText(value);
        }
        return dialog;
    }

    private Call update(Dialog dialog) {
        calls.clear();
        dialog.findViewById(R.id.txt_update).performClick();
        return called("edit_profile");
    }

    @Test
    public void profileShowsTheStudentWithTheirPhoto() {
        View root = activity.getWindow().getDecorView();
        assertEquals("Verma", text(root, R.id.txt_lname));
        assertEquals("Class 9", text(root, R.id.txt_Class));
        assertEquals("CBSE", text(root, R.id.txt_Syllabus));
        assertEquals("asha.zoom", baseClass.getSharedPreferance(app, "stu_zoom_id", ""));
        called("files/1-1.png");
    }

    @Test
    public void eachTextEditSendsItsNewValueKeepsTheRestAndReloads() {
        Object[][] edits = {{R.id.iv_name, "stu_fname", "Anita"}, {R.id.iv_lname, "stu_lname", "Rao"},
                {R.id.iv_email, "stu_email", "anita@example.com"}, {R.id.iv_zoomid, "stu_zoom_id", "anita.zoom"}};
        for (Object[] edit : edits) {
            Call call = update(edit((int) edit[0], (String) edit[2]));
            assertEquals(edit[2], call.params.get(edit[1]));
            assertEquals("9876543210", call.params.get("stu_mobile"));
            assertEquals("2", call.params.get("class_id"));
            assertEquals("3", call.params.get("syl_id"));
            assertEquals("token-1", call.auth);
            assertEquals(MyProfileActivity.class.getName(), started().getComponent().getClassName());
        }
        assertEquals("Verma", called("edit_profile").params.get("stu_lname"));
    }

    @Test
    public void theDialogRefusesABadEmailAndAMobileThatIsNotTenDigits() {
        Dialog email = edit(R.id.iv_email, "asha@");
        email.findViewById(R.id.txt_update).performClick();
        assertNotNull(((EditText) email.findViewById(R.id.editext)).getError());
        Dialog mobile = edit(R.id.iv_phone, "98765");
        mobile.findViewById(R.id.txt_update).performClick();
        assertNotNull(((EditText) mobile.findViewById(R.id.editext)).getError());
        assertFalse(calls.stream().anyMatch(c -> c.path.equals("edit_profile") || c.path.equals("check_mobile")));
    }

    @Test
    public void genderIsChosenFromItsSpinner() {
        Dialog dialog = edit(R.id.iv_gender, null);
        Spinner gender = dialog.findViewById(R.id.spinner_gender);
        assertEquals("Female", gender.getSelectedItem());
        gender.setSelection(0);
        assertEquals("Male", update(dialog).params.get("stu_gender"));
    }

    @Test
    public void classAndSyllabusAreChosenFromTheServersLists() {
        Dialog dialog = edit(R.id.iv_class, null);
        Spinner classes = dialog.findViewById(R.id.spinner_class);
        Spinner syllabuses = dialog.findViewById(R.id.spinner_syllabus);
        waitUntil(() -> syllabuses.getAdapter() != null && syllabuses.getSelectedItemPosition() == 0);
        assertEquals("Class 9", classes.getSelectedItem().toString());
        classes.setSelection(2);
        waitUntil(() -> "3".equals(called("syllabus").params.get("class_id")));
        waitUntil(() -> "Syllabus 5".equals(syllabuses.getSelectedItem().toString()));
        syllabuses.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Call call = update(dialog);
        assertEquals("3", call.params.get("class_id"));
        assertEquals("6", call.params.get("syl_id"));
        assertEquals("9876543210", call.params.get("stu_mobile"));
        assertEquals("asha@example.com", call.params.get("stu_email"));
        assertEquals("asha.zoom", call.params.get("stu_zoom_id"));
        assertEquals("Female", call.params.get("stu_gender"));
    }

    @Test
    public void aNewMobileIsSavedOnlyWithItsOtp() {
        reply("check_mobile", "{'status':'true'}");
        reply("send_otp", "{'status':'true'}");
        edit(R.id.iv_phone, "9000000001").findViewById(R.id.txt_update).performClick();
        assertEquals("9000000001", called("check_mobile").params.get("mobile"));
        Intent otpIntent = started();
        assertEquals(OTPActivity.class.getName(), otpIntent.getComponent().getClassName());
        // The OTP reaches the student only as the server's text to the new number.
        Call sent = called("send_otp");
        assertEquals("9000000001", sent.params.get("mobile"));
        String otp = sent.params.get("otp");
        assertFalse(otp.equals(ShadowToast.getTextOfLatestToast()));
        OTPActivity otpScreen = launch(OTPActivity.class, otpIntent);
        EditText field = otpScreen.findViewById(R.id.ed_otp);
        field.setText(otp.equals("0000") ? "1111" : "0000");
        otpScreen.findViewById(R.id.btn_verify).performClick();
        assertNotNull(field.getError());
        assertFalse(calls.stream().anyMatch(c -> c.path.equals("edit_profile")));

        field.setText(otp);
        otpScreen.findViewById(R.id.btn_verify).performClick();
        Call call = called("edit_profile");
        assertEquals("9000000001", call.params.get("stu_mobile"));
        assertEquals("Asha", call.params.get("stu_fname"));
        assertEquals(MyProfileActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aPickedAndCroppedPhotoIsSentAsAnImage() {
        reply("edit_image", "{'status':'true','message':'Profile image updated'}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://com.app.test.images/1");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        activity.findViewById(R.id.iv_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(picked));

        byte[] image = Base64.getMimeDecoder().decode(called("edit_image").params.get("image"));
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(image, 4));
        shadowOf(app).clearNextStartedActivities();
        waitUntil(() -> activity.isFinishing());
    }
}
