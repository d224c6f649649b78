package com.app.gurulive.User;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.gurulive.R;
import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.JsonCallback;
import com.app.gurulive.Utils.RetrofitClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    BaseClass baseClass = new BaseClass();
    EditText ed_old, ed_new, ed_confirm;
    Button btn_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().hide();
        ed_old = findViewById(R.id.ed_old_password);
        ed_new = findViewById(R.id.ed_new_password);
        ed_confirm = findViewById(R.id.ed_confirm_password);
        btn_change = findViewById(R.id.btn_change);
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = ed_old.getText().toString();
                String newPassword = ed_new.getText().toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    ed_old.setError("Enter old password");
                } else if (TextUtils.isEmpty(newPassword)) {
                    ed_new.setError("Enter new password");
                } else if (!newPassword.equals(ed_confirm.getText().toString())) {
                    ed_confirm.setError("Passwords do not match");
                } else {
                    changePassword(baseClass.getSharedPreferance(ChangePasswordActivity.this, "auth", ""), oldPassword, newPassword);
                }
            }
        });
    }

    public void changePassword(String auth, String oldPassword, String newPassword) {
        RetrofitClient.getApi().changePassword(auth, oldPassword, newPassword).enqueue(new JsonCallback(ChangePasswordActivity.this, true) {
            @Override
            public void onReply(JSONObject jsonObject) throws JSONException {
                // A refused token answers without a message.
                if (!jsonObject.has("message")) {
                    baseClass.logout(ChangePasswordActivity.this);
                    return;
                }
                Toast.makeText(ChangePasswordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getString("status").equals("true")) {
                    finish();
                }
            }
        });
    }
}
