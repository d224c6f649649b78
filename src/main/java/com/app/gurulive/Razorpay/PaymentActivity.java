package com.app.gurulive.Razorpay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.gurulive.Home.HomeActivity;
import com.app.gurulive.R;
import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.JsonCallback;
import com.app.gurulive.Utils.RetrofitClient;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the payment through the Razorpay checkout, then records the subscription with the
 * gateway's payment id.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {
    BaseClass baseClass = new BaseClass();
    String auth, pack_id, paf_id, total_amount, paid_amount, payment_mode, next_installment_date, installmentAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        auth = intent.getStringExtra("auth");
        pack_id = intent.getStringExtra("pack_id");
        paf_id = intent.getStringExtra("paf_id");
        total_amount = intent.getStringExtra("total_amount");
        paid_amount = intent.getStringExtra("paid_amount");
        payment_mode = intent.getStringExtra("payment_mode");
        next_installment_date = intent.getStringExtra("next_installment_date");
        installmentAmount = intent.getStringExtra("installmentAmount");

        Checkout checkout = new Checkout();
        checkout.setKeyID(getString(R.string.razorpay_key_id));
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("currency", "INR");
            // The gateway takes the amount in paise.
            options.put("amount", Long.parseLong(paid_amount) * 100);
            options.put("prefill.contact", baseClass.getSharedPreferance(this, "stu_mobile", ""));
            options.put("prefill.email", baseClass.getSharedPreferance(this, "stu_email", ""));
            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        subscribePackage(razorpayPaymentID);
    }

    @Override
    public void onPaymentError(int code, String response) {
        Toast.makeText(this, "Payment failed: " + response, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void subscribePackage(String paymentId) {
        RetrofitClient.getApi().subscribePackage(auth, pack_id, paf_id, total_amount, paid_amount, payment_mode,
                next_installment_date, installmentAmount, paymentId).enqueue(new JsonCallback(PaymentActivity.this, true) {
            @Override
            public void onReply(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("true")) {
                    Intent intent = new Intent(PaymentActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    baseClass.logout(PaymentActivity.this);
                }
            }
        });
    }
}
