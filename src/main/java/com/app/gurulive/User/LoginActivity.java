package com.app.gurulive.User;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.gurulive.Home.HomeActivity;
import com.app.gurulive.R;
import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.JsonCallback;
import com.app.gurulive.Utils.RetrofitClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: logs in with mobile number and password, or goes straight Home when logged in.
 */
public class LoginActivity extends AppCompatActivity {
    BaseClass baseClass = new BaseClass();
    EditText ed_mobile, ed_password;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseClass.getSharedPreferance(this, "LoginStatus", "0").equals("1")) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        ed_mobile = findViewById(R.id.ed_mobile);
        ed_password = findViewById(R.id.ed_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = ed_mobile.getText().toString();
                String password = ed_password.getText().toString();
                if (mobile.length() != 10) {
                    ed_mobile.setError("Enter valid mobile number");
                    ed_mobile.requestFocus();
                } else if (TextUtils.isEmpty(password)) {
                    ed_password.setError("Enter password");
                    ed_password.requestFocus();
                } else {
                    login(mobile, password);
                }
            }
        });
    }

    public void login(String mobile, String password) {
        RetrofitClient.getApi().login(mobile, password).enqueue(new JsonCallback(LoginActivity.this, true) {
            @Override
            public void onReply(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("true")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    for (String key : BaseClass.SESSION_KEYS) {
                        baseClass.setSharedPreferance(LoginActivity.this, key, data.optString(key));
                    }
                    baseClass.setSharedPreferance(LoginActivity.this, "auth", jsonObject.getString("auth"));
                    baseClass.setSharedPreferance(LoginActivity.this, "LoginStatus", "1");
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
