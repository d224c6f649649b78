package com.app.gurulive.User;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.gurulive.R;
import com.app.gurulive.Utils.JsonCallback;
import com.app.gurulive.Utils.RetrofitClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for the mobile number that the OTP was sent to.
 */
public class ResetPasswordActivity extends AppCompatActivity {
    EditText ed_otp, ed_new, ed_confirm;
    Button btn_reset;
    String mobile, otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        getSupportActionBar().hide();
        mobile = getIntent().getStringExtra("mobile");
        otp = getIntent().getStringExtra("otp");
        ed_otp = findViewById(R.id.ed_otp);
        ed_new = findViewById(R.id.ed_new_password);
        ed_confirm = findViewById(R.id.ed_confirm_password);
        btn_reset = findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = ed_new.getText().toString();
                if (!ed_otp.getText().toString().equals(otp)) {
                    ed_otp.setError("Invalid OTP");
                } else if (TextUtils.isEmpty(newPassword)) {
                    ed_new.setError("Enter new password");
                } else if (!newPassword.equals(ed_confirm.getText().toString())) {
                    ed_confirm.setError("Passwords do not match");
                } else {
                    resetPassword(newPassword);
                }
            }
        });
    }

    public void resetPassword(String password) {
        RetrofitClient.getApi().resetPassword(mobile, otp, password).enqueue(new JsonCallback(ResetPasswordActivity.this, true) {
            @Override
            public void onReply(JSONObject jsonObject) throws JSONException {
                Toast.makeText(ResetPasswordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getString("status").equals("true")) {
                    finish();
                }
            }
        });
    }
}
