/*
 * Shows one package's purchase details and installment history, and starts the payment flow for
 * pending installments. onCreate copies the extras set by PaymentAdapter into fields and fills the
 * text views. When installments exist, it lists them with InstallmentDateAdapter and picks the
 * next installment date. The pay button then forwards those fields, plus the auth token read at
 * click time, to PaymentActivity.
 */
package com.app.gurulive.Payments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.R;
import com.app.gurulive.Razorpay.PaymentActivity;
import com.app.gurulive.Utils.BaseClass;

import java.util.ArrayList;

public class PaymentDetailActivity extends AppCompatActivity {
    TextView tv_class,tv_syllabus,tv_package,tv_amount,tv_duration,tv_paymentStatus,tv_paymentMode;
    RecyclerView rv_payments;
    Button btn_pay;
    LinearLayout lin_payment,lin_payButton;
    Intent intent;
    String classname,syllabus,packages,amount,duration,paymentStatus,paymentMode,next_installmentDate;
    ArrayList<InstallmentDateModel> dateList =new ArrayList<>();
    /**
     * These are filled once in onCreate and read later by the pay button's listener.
     */
    String pack_id,paf_id,installment_amt,total_amount,auth;
    BaseClass baseClass = new BaseClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        getSupportActionBar().hide();

        tv_class = findViewById(R.id.txt_class);
        tv_syllabus = findViewById(R.id.txt_syllabus);
        tv_package = findViewById(R.id.txt_package);
        tv_amount = findViewById(R.id.txt_amount);
        tv_duration = findViewById(R.id.txt_duration);
        tv_paymentStatus = findViewById(R.id.txt_paymentstatus);
        tv_paymentMode = findViewById(R.id.txt_paymentmode);
        rv_payments = findViewById(R.id.rv_payments);
        lin_payment = findViewById(R.id.lin_payment);
        btn_pay = findViewById(R.id.btn_pay);
        lin_payButton = findViewById(R.id.lin_payButton);

        if(getIntent()!=null){
            intent = getIntent();
            classname = intent.getStringExtra("class");
            syllabus = intent.getStringExtra("syllabus");
            packages = intent.getStringExtra("package");
            amount = intent.getStringExtra("amount_paid");
            duration = intent.getStringExtra("duration");
            paymentStatus=intent.getStringExtra("payment_status");
            paymentMode=intent.getStringExtra("payment_mode");
            // The list is rebuilt from the parcel through InstallmentDateModel.CREATOR, so entries
            // arrive as new objects in the order they were sent.
            dateList = intent.getParcelableArrayListExtra("dateList");
            pack_id=intent.getStringExtra("pack_id");
            paf_id=intent.getStringExtra("paf_id");
            installment_amt=intent.getStringExtra("installment_amt");
            total_amount=intent.getStringExtra("total_amount");


            tv_class.setText(classname);
            tv_syllabus.setText(syllabus);
            tv_package.setText(packages);
            tv_amount.setText(amount);
            tv_duration.setText(duration);
            tv_paymentStatus.setText(paymentStatus);
            tv_paymentMode.setText(paymentMode);

            // With an empty history, neither lin_payment nor lin_payButton is changed here and no
            // adapter is attached; next_installmentDate then stays null and is sent that way.
            if(dateList.size()>0){
                // the second installment entry holds the next payment date
                for(int i=0;i<dateList.size();i++){
                    // The loop repeats the same assignment, so with three entries the result is
                    // still the date at index 1; a single-entry list leaves the date null.
                    if(dateList.size()>1){
                        next_installmentDate =dateList.get(1).getPayment_date();
                    }
                }
                lin_payment.setVisibility(View.VISIBLE);
                // Only the exact status "pending" reveals the pay button's section; any other
                // value leaves it as the layout set it.
                if(paymentStatus.equals("pending")){
                    lin_payButton.setVisibility(View.VISIBLE);
                }
                InstallmentDateAdapter installmentDateAdapter = new InstallmentDateAdapter(PaymentDetailActivity.this,dateList);
                rv_payments.setHasFixedSize(true);
                rv_payments.setLayoutManager(new LinearLayoutManager(this));
                rv_payments.setAdapter(installmentDateAdapter);
            }

        }
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payment gate way
                System.out.println("Installment Amt..."+installment_amt);
                // Installment mode swaps the amount sent as paid_amount from the package's
                // amount_paid to one installment, so installment_amt "500" sends "500"; other
                // modes send amount_paid unchanged.
                if(paymentMode.equals("installment")){
                    amount=installment_amt;
                }
                // The token is re-read on each tap, so the latest saved value is passed on.
                auth = baseClass.getSharedPreferance(PaymentDetailActivity.this,"auth","");
                startActivity(new Intent(PaymentDetailActivity.this, PaymentActivity.class)
                        .putExtra("auth",auth)
                        .putExtra("pack_id",pack_id)
                        .putExtra("paf_id",paf_id)
                        .putExtra("total_amount",total_amount)
                        .putExtra("paid_amount",amount)
                        .putExtra("payment_mode",paymentMode)
                        .putExtra("installmentAmount",installment_amt)
                        .putExtra("next_installment_date",next_installmentDate));
            }
        });
    }
    public void paymentbackClick(View view) {
        // The header's back control follows the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
