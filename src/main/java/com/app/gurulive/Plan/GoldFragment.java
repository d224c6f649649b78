/*
 * Shows one subscription plan's prices, features and optional installment dates, lets the user
 * pick one-time or monthly payment, and hands the choice to PaymentActivity. onCreateView binds
 * the views, reads the stored auth token and the pack_id argument, and starts getFeatures, whose
 * callback fills the amount fields and lists that the click handlers later read. The two radio
 * buttons are kept exclusive by hand and set payment_mode and paid_amount; the subscribe button
 * copies these fields into Intent extras. When the server's status is not true, stored login
 * details are cleared and the app restarts at LoginActivity.
 */
package com.app.gurulive.Plan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.Packages.DateAdapter;
import com.app.gurulive.Packages.DateModel;
import com.app.gurulive.R;
import com.app.gurulive.Razorpay.PaymentActivity;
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

public class GoldFragment extends Fragment {

    RecyclerView rv_features, rv_dates;
    RadioButton rb_oneTime, rb_monthly;
    TextView tv_totalAmt, tv_monthlyAmt, tv_maxAmt;
    Button btn_subscribe;
    LinearLayout lin_monthly, lin_installmentDates;
    /**
     * Filled from the server reply and read by the click handlers; before the reply arrives they
     * are null and go out as null extras.
     */
    String total_amount,paid_amount, installment_amount, auth, packId, paf_id, next_installment_date, installmentAmount;
    /**
     * The radio handlers set it to "single" or "installment"; it stays "single" unless the monthly
     * button is tapped.
     */
    String payment_mode = "single";

    BaseClass baseClass = new BaseClass();

    /**
     * Both lists are reused across loads and given to their adapters by reference, which is why
     * getFeatures clears them before refilling.
     */
    List<FeatureModel> featureList = new ArrayList<>();
    List<DateModel> dateList = new ArrayList<>();

    public GoldFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gold, container, false);

        rv_features = view.findViewById(R.id.rv_features);
        tv_totalAmt = view.findViewById(R.id.txt_totalAmt);
        tv_maxAmt = view.findViewById(R.id.txt_maxAmt);
        tv_monthlyAmt = view.findViewById(R.id.tv_installmentAmt);
        rb_oneTime = view.findViewById(R.id.rb_onetime);
        rb_monthly = view.findViewById(R.id.rb_monthly);
        rv_dates = view.findViewById(R.id.rv_dates);
        lin_monthly = view.findViewById(R.id.lin_monthly);
        lin_installmentDates = view.findViewById(R.id.lin_installmentDates);
        btn_subscribe = view.findViewById(R.id.btn_subscribe);

        auth = baseClass.getSharedPreferance(getActivity(), "auth", "");
        // The fragment must be created with an arguments Bundle holding pack_id; without arguments
        // getArguments() returns null and this line throws.
        packId = getArguments().getString("pack_id");
        getFeatures(auth, packId);

        // Each handler unchecks the other button itself to keep the pair exclusive, shows or hides
        // the dates list, and sets paid_amount to the matching amount.
        rb_oneTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_monthly.setChecked(false);
                lin_installmentDates.setVisibility(View.GONE);
                payment_mode = "single";
                paid_amount = total_amount;
            }
        });

        rb_monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_oneTime.setChecked(false);
                lin_installmentDates.setVisibility(View.VISIBLE);
                payment_mode = "installment";
                // installmentAmount is only set for plans offering installments, so for other
                // plans this leaves paid_amount null.
                paid_amount = installmentAmount;
            }
        });

        btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the checked state at tap time because a finished load resets
                // paid_amount to total_amount even while monthly is checked; with neither button
                // checked the last value is kept.
                if (rb_oneTime.isChecked()){
                    paid_amount = total_amount;
                }
                else if(rb_monthly.isChecked()){
                    paid_amount = installmentAmount;
                }
                Intent intent = new Intent(getActivity(), PaymentActivity.class)
                        .putExtra("auth",auth)
                        .putExtra("pack_id",packId)
                        .putExtra("paf_id",paf_id)
                        .putExtra("total_amount",total_amount)
                        .putExtra("paid_amount",paid_amount)
                        .putExtra("payment_mode",payment_mode)
                        .putExtra("next_installment_date",next_installment_date)
                        .putExtra("installmentAmount", installmentAmount);
                startActivity(intent);
            }
        });

        return view;
    }

    // Loads the gold plan's prices, installment dates and features
    public void getFeatures(String auth, String packId){
        // The dialog is cancelled in both callbacks, but only after the check that the activity
        // still exists.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.show();
        RetrofitClient.getApi().getAllPackageFees(auth, packId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that comes after the user left the screen has no activity to show in.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.cancel();
                // Only HTTP success codes are handled; any other response just closes the dialog
                // without a message.
                if (response.isSuccessful()){
                    try {
                                // string() reads the whole body once; an IOException or
                                // JSONException from here on is only printed, leaving fields and
                                // views as they were.
                                String msg = response.body().string();
                                JSONObject jsonObject = new JSONObject(msg);
                                String status = jsonObject.getString("status");
                                // status arrives as the text true; any other value goes to the
                                // authentication-failure branch.
                                if (status.equals("true")){

                                        JSONArray planArray = jsonObject.getJSONArray("plans");

                                            // Index 1 takes the second plan in the array as this
                                            // screen's plan; with fewer than two entries this
                                            // throws JSONException, caught below, and nothing is
                                            // shown.
                                            JSONObject planObj = planArray.getJSONObject(1);

                                            String maximum_amount = planObj.getString("maximum_amount");
                                            total_amount = planObj.getString("total_amount");
                                            paf_id = planObj.getString("paf_id");

                                            tv_maxAmt.setText(maximum_amount+" INR");
                                            // OR keeps the existing paint flags and adds
                                            // strike-through, so the maximum amount appears
                                            // crossed out beside the total.
                                            tv_maxAmt.setPaintFlags(tv_maxAmt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            tv_totalAmt.setText(total_amount +" INR");

                                            String installment = planObj.getString("installment");
                                            // Only the exact text Yes enables the monthly option;
                                            // otherwise the monthly row keeps its layout
                                            // visibility and installmentAmount is not set.
                                            if (installment.equals("Yes")){
                                                lin_monthly.setVisibility(View.VISIBLE);
                                                installmentAmount = planObj.getString("installment_amount");
                                                tv_monthlyAmt.setText(installmentAmount +" INR");
                                                

                                                JSONArray dateArray = planObj.getJSONArray("installment_dates");
                                                // A repeat load, when the view is made again,
                                                // lists the dates afresh.
                                                dateList.clear();
                                                for (int i = 0; i < dateArray.length(); i++) {
                                                    JSONObject dateObject = dateArray.getJSONObject(i);
                                                    String id = dateObject.getString("inst_id");
                                                    String date = dateObject.getString("installment_date");
                                                    DateModel obj = new DateModel(id,date);
                                                    dateList.add(obj);
                                                    // The date at index 1 becomes next_installment_date;
                                                    // with dates d0, d1, d2 it is d1, and with fewer
                                                    // than two dates it keeps its earlier value, null on
                                                    // a first load.
                                                    if (i==1){
                                                        next_installment_date  = date;
                                                    }
                                                }
                                                DateAdapter dateAdapter = new DateAdapter(getActivity(), dateList);
                                                rv_dates.setLayoutManager(new LinearLayoutManager(getActivity()));
                                                rv_dates.setAdapter(dateAdapter);
                                            }

                                            // The key must match the reply exactly, spelled
                                            // featurs.
                                            JSONArray featureArray = planObj.getJSONArray("featurs");
                                            // Cleared for the same reason as dateList, so an
                                            // earlier load's features are not listed twice.
                                            featureList.clear();
                                            for (int j = 0; j < featureArray.length(); j++) {
                                                JSONObject featureObj = featureArray.getJSONObject(j);
                                                String pf_id = featureObj.getString("pf_id");
                                                String feature = featureObj.getString("feature");
                                                String status1 = featureObj.getString("status");
                                                String plan_id = featureObj.getString("plan_id");
                                                FeatureModel obj = new FeatureModel(pf_id, feature, status1, plan_id);
                                                featureList.add(obj);
                                            }

                                        FeatureAdapter featureAdapter= new FeatureAdapter(getActivity(), featureList);
                                        rv_features.setHasFixedSize(true);
                                        rv_features.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rv_features.setAdapter(featureAdapter);

                                        // Sets the default amount to the one-time total after each
                                        // load; the subscribe handler still re-derives it from the
                                        // checked button.
                                        paid_amount = total_amount;

                                }else {
                                    Toast.makeText(getActivity(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                                    // Blanks the stored profile and session values, auth included,
                                    // and sets LoginStatus to 0, so none of the rejected session
                                    // stays in preferences.
                                    baseClass.setSharedPreferance(getActivity(), "LoginStatus","0");
                                    baseClass.setSharedPreferance(getActivity(), "stu_fname", "");
                                    baseClass.setSharedPreferance(getActivity(), "stu_lname", "");
                                    baseClass.setSharedPreferance(getActivity(), "stu_email", "");
                                    baseClass.setSharedPreferance(getActivity(), "stu_mobile", "");
                                    baseClass.setSharedPreferance(getActivity(), "stu_image", "");
                                    baseClass.setSharedPreferance(getActivity(), "user_id", "");
                                    baseClass.setSharedPreferance(getActivity(), "stu_status", "");
                                    baseClass.setSharedPreferance(getActivity(), "stu_zoom_id", "");
                                    baseClass.setSharedPreferance(getActivity(), "stu_gender", "");
                                    baseClass.setSharedPreferance(getActivity(), "syl_id", "");
                                    baseClass.setSharedPreferance(getActivity(), "syllabus_name", "");
                                    baseClass.setSharedPreferance(getActivity(), "class_id", "");
                                    baseClass.setSharedPreferance(getActivity(), "class_name", "");
                                    baseClass.setSharedPreferance(getActivity(), "auth", "");
                                    baseClass.setSharedPreferance(getActivity(), "registration_status","");
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK removes every activity in the task,
                                    // so Back cannot return here; finish() also ends the host
                                    // activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same activity check as onResponse; a network failure shows the exception message
                // as a toast.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.cancel();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
