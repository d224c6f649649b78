/*
 * Fetches the signed-in user's purchased packages from the server and lists them. onCreate reads
 * the saved auth token and calls getPayments, which shows a progress dialog and sends an
 * asynchronous Retrofit request. The callback cancels the dialog on both success and failure. A
 * JSON response with status "true" becomes PaymentModel objects, each carrying its own list of
 * InstallmentDateModel entries, and these are handed to PaymentAdapter. Any other status is
 * treated as a failed session: the stored profile is cleared and the user is sent back to login.
 */
package com.app.gurulive.Payments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.R;
import com.app.gurulive.User.LoginActivity;
import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.RetrofitClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPaymentsActivity extends AppCompatActivity {
    BaseClass baseClass = new BaseClass();
    RecyclerView recyclerView;
    /**
     * Filled by getPayments and passed to PaymentAdapter by reference; entries are only ever
     * appended here, so each call adds to what earlier calls loaded.
     */
    List<PaymentModel> paymentList = new ArrayList<>();
    String auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_payments);
        getSupportActionBar().hide();

        recyclerView = findViewById(R.id.recyclerview);
        // The token is read once here and used for the single request made below.
        auth = baseClass.getSharedPreferance(this,"auth","");

        getPayments(auth);
    }

    public void getPayments(String auth){
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.show();
        // Retrofit runs the request off the main thread and delivers onResponse and onFailure on
        // the main thread, so the views and toasts below can be touched directly.
        RetrofitClient.getApi().getPayments(auth).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.cancel();
                // HTTP error codes fall through this check with no message, leaving the list empty
                // once the dialog is closed.
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body into one String, and a response body can
                        // be read only once.
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        String status = jsonObject.getString("status");
                        // The comparison is textual; getString also turns a JSON boolean true into
                        // "true", so both forms pass.
                        if (status.equals("true")) {

                           JSONArray jsonArray = jsonObject.getJSONArray("payments");
                           // An empty payments array only shows a toast; the adapter is still
                           // attached below with the empty list.
                           if(jsonArray.length()==0){
                               Toast.makeText(getApplicationContext(),"No payments details",Toast.LENGTH_SHORT).show();
                           }else {
                               for (int i = 0; i < jsonArray.length(); i++) {
                                   JSONObject object = jsonArray.getJSONObject(i);
                                   // getString throws JSONException when a key is missing, which
                                   // abandons the whole parse: the adapter is never attached, and
                                   // rows already added stay in paymentList.
                                   String sp_id = object.getString("sp_id");
                                   String payment_mode = object.getString("payment_mode");
                                   String total = object.getString("total");
                                   String amount_paid = object.getString("amount_paid");
                                   String installment_amount = object.getString("installment_amount");
                                   String payment_status = object.getString("payment_status");
                                   String pack_name = object.getString("pack_name");
                                   String class_name = object.getString("class_name");
                                   String syl_name = object.getString("syl_name");
                                   String duration = object.getString("duration");
                                   String pack_start = object.getString("pack_start");
                                   String pack_id = object.getString("pack_id");
                                   String paf_id = object.getString("paf_id");
                                   String pack_end = object.getString("pack_end");
                                   String next_installment= object.getString("next_installment");
                                   // Each package carries its own installment history; the inner
                                   // loop turns every entry into an InstallmentDateModel in server
                                   // order, which PaymentDetailActivity relies on when it reads
                                   // the second entry.
                                   JSONArray jsonArray1 = object.getJSONArray("payment");
                                   ArrayList<InstallmentDateModel> datelist =new ArrayList<>();
                                   for(int j=0;j<jsonArray1.length();j++){
                                       JSONObject object1 = jsonArray1.getJSONObject(j);
                                       String payment_date = object1.getString("payment_date");
                                       String paid_amount = object1.getString("paid_amount");
                                       String payment = object1.getString("payment");
                                       datelist.add(new InstallmentDateModel(payment_date, paid_amount, payment));
                                   }
                                   // The arguments are positional strings, so this order must
                                   // match the PaymentModel constructor exactly; next_installment
                                   // sits between duration and pack_start.
                                   PaymentModel paymentModel = new PaymentModel(sp_id,payment_mode,total,amount_paid,installment_amount,payment_status,pack_name,class_name,syl_name,duration,next_installment,pack_start,pack_end,datelist,pack_id,paf_id);
                                   paymentList.add(paymentModel);
                               }
                            }
                            // The application context given here is what PaymentAdapter later uses
                            // to start activities, which is why it adds FLAG_ACTIVITY_NEW_TASK
                            // there.
                            PaymentAdapter paymentAdapter = new PaymentAdapter(getApplicationContext(),paymentList);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(paymentAdapter);



                        } else {
                            // Any status other than "true" is handled as a failed login: each
                            // saved user and session key, including auth, is blanked and
                            // LoginStatus is set to "0".
                            Toast.makeText(getApplicationContext(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                            baseClass.setSharedPreferance(getApplicationContext(), "LoginStatus", "0");
                            baseClass.setSharedPreferance(getApplicationContext(), "stu_fname", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "stu_lname", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "stu_email", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "stu_mobile", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "stu_image", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "user_id", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "stu_status", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "stu_zoom_id", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "stu_gender", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "syl_id", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "syllabus_name", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "class_id", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "class_name", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "auth", "");
                            baseClass.setSharedPreferance(getApplicationContext(), "registration_status", "");
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes
                            // this screen and everything beneath it, so back cannot return to the
                            // signed-out pages; finish() then ends this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }


                    } catch (IOException e) {
                        // Read or parse failures are only logged; the dialog is already closed and
                        // no list is shown.
                        e.printStackTrace();
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failures, such as having no connection, land here, and the
                // throwable's message is shown as is.
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void paymentbackClick(View view) {
        finish();
    }
}
