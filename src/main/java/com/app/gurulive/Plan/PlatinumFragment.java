/*
 * Shows one plan's price, features and optional installment schedule for the package id passed in
 * the fragment arguments, and starts payment for the option the user picks. onCreateView binds the
 * views, reads the stored auth token and calls getFeatures, which fetches the fees asynchronously.
 * The reply fills the shared string fields (total_amount, paf_id, installmentAmount,
 * next_installment_date) and both lists, and these fields stay null until it arrives. The radio
 * buttons switch payment_mode and paid_amount, and the subscribe button copies all fields into
 * extras for PaymentActivity. subscribePackage sends the same fields straight to the server, so it
 * needs getFeatures to have finished first.
 */
package com.app.gurulive.Plan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.Home.HomeActivity;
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

/**
 * A reply from the server that is not "true" on either request ends the session: it clears the
 * stored profile and token and opens the login screen.
 */
public class PlatinumFragment extends Fragment {

    TextView tv_totalAmt, tv_maxAmt, tv_monthlyAmt;
    RecyclerView rv_features, rv_dates;
    RadioButton rb_oneTime, rb_monthly;
    LinearLayout lin_monthly, lin_installmentDates;
    Button btn_subscribe;
    BaseClass baseClass = new BaseClass();
    /**
     * payment_mode starts as "single" to match the one-time option. paid_amount is set to
     * total_amount once the fees load, so subscribing without touching a radio button pays the
     * full price.
     */
    String auth, packId, paf_id, total_amount, paid_amount, payment_mode = "single", next_installment_date, installmentAmount, installment_amount;
    /**
     * Both lists are owned by this fragment and handed to the adapters by reference. They are
     * cleared before each refill so a repeated load does not append duplicates.
     */
    List<FeatureModel> featureList = new ArrayList<>();
    List<DateModel> dateList = new ArrayList<>();

    public PlatinumFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_gold, container, false);
        rv_features = v.findViewById(R.id.rv_features);
        tv_totalAmt = v.findViewById(R.id.txt_totalAmt);
        tv_maxAmt = v.findViewById(R.id.txt_maxAmt);
        tv_monthlyAmt = v.findViewById(R.id.tv_installmentAmt);
        rb_oneTime = v.findViewById(R.id.rb_onetime);
        rb_monthly = v.findViewById(R.id.rb_monthly);
        rv_dates = v.findViewById(R.id.rv_dates);
        lin_monthly = v.findViewById(R.id.lin_monthly);
        lin_installmentDates = v.findViewById(R.id.lin_installmentDates);
        btn_subscribe = v.findViewById(R.id.btn_subscribe);

        // The token defaults to an empty string when nothing is stored. It is still sent to the
        // server, which then answers with a non-true status.
        auth = baseClass.getSharedPreferance(getActivity(), "auth", "");
        // Requires an arguments bundle; without one, getArguments returns null and this line
        // throws before any request is made.
        packId = getArguments().getString("pack_id");

        // The request is asynchronous, so the price fields are still null when the listeners below
        // are attached.
        getFeatures(auth, packId);

        rb_oneTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other button is unchecked by hand so only one of the two options shows as
                // selected.
                rb_monthly.setChecked(false);
                lin_installmentDates.setVisibility(View.GONE);
                payment_mode = "single";
                // Before the fees arrive, total_amount is null, so paid_amount becomes null too.
                paid_amount = total_amount;
            }
        });

        rb_monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_oneTime.setChecked(false);
                // Showing the date list only in installment mode keeps the schedule hidden while
                // the full price is chosen.
                lin_installmentDates.setVisibility(View.VISIBLE);
                payment_mode = "installment";
                // installmentAmount is only set when the plan offers installments. Otherwise it
                // stays null, but the monthly row is also left hidden then.
                paid_amount = installmentAmount;
            }
        });

        btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paid_amount is derived again from the checked state at tap time. If neither
                // button is checked, it keeps its last value, which after loading is total_amount.
                // payment_mode is not derived again and keeps whatever the last radio click set.
                if (rb_oneTime.isChecked()) {
                    paid_amount = total_amount;
                } else if (rb_monthly.isChecked()) {
                    paid_amount = installmentAmount;
                }
                // The extra keys must match what PaymentActivity reads. Any field the response has
                // not filled yet is sent as null.
                Intent i = new Intent(getActivity(), PaymentActivity.class)
                        .putExtra("auth", auth)
                        .putExtra("pack_id", packId)
                        .putExtra("paf_id", paf_id)
                        .putExtra("total_amount", total_amount)
                        .putExtra("paid_amount", paid_amount)
                        .putExtra("payment_mode", payment_mode)
                        .putExtra("next_installment_date", next_installment_date)
                        .putExtra("installmentAmount", installmentAmount);
                startActivity(i);
            }
        });
        return v;
    }

    public void getFeatures(String auth, String packId) {
        // The dialog blocks the screen until a callback cancels it.
        final ProgressDialog pd = new ProgressDialog(getActivity(), R.style.MyTheme);
        pd.show();

        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // updated directly inside them.
        RetrofitClient.getApi().getAllPackageFees(auth, packId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that comes after the user left the screen has no activity to show in.
                if (getActivity() == null) {
                    return;
                }
                pd.cancel();
                // A non-2xx reply closes the dialog without any message or change to the views.
                if (response.isSuccessful()) {
                    String responseString = null;
                    try {
                        // The body can be read only once, so the whole string is taken here and
                        // then parsed.
                        responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        // status is compared as the text "true", so a JSON boolean true also
                        // matches because getString turns it into that text.
                        if (jsonObject.getString("status").equals("true")) {
                            JSONArray plans = jsonObject.getJSONArray("plans");
                            // The loop runs only for index 0, so only the first plan is read. An
                            // empty plans array makes getJSONObject throw a JSONException, which
                            // is caught below.
                            for (int i = 0; i < 1; i++) {
                                JSONObject object = plans.getJSONObject(i);
                                String maximum_amount = object.getString("maximum_amount");
                                total_amount = object.getString("total_amount");
                                paf_id = object.getString("paf_id");
                                tv_maxAmt.setText(maximum_amount + " INR");
                                // The OR keeps the existing paint flags and adds strikethrough, so
                                // the maximum amount shows crossed out next to the total.
                                tv_maxAmt.setPaintFlags(tv_maxAmt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                tv_totalAmt.setText(total_amount + " INR");
                                // Only the exact text "Yes" turns the installment section on. Any
                                // other value leaves it hidden and installmentAmount unset.
                                if (object.getString("installment").equals("Yes")) {
                                    lin_monthly.setVisibility(View.VISIBLE);
                                    installmentAmount = object.getString("installment_amount");
                                    tv_monthlyAmt.setText(installmentAmount + " INR");

                                    JSONArray jsonArray = object.getJSONArray("installment_dates");
                                    dateList.clear();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject object1 = jsonArray.getJSONObject(j);
                                        String inst_id = object1.getString("inst_id");
                                        String installment_date = object1.getString("installment_date");

                                        DateModel dm = new DateModel(inst_id, installment_date);
                                        dateList.add(dm);

                                        // The date at index 1, the second entry, becomes
                                        // next_installment_date. For example, with dates [A, B, C]
                                        // it is B. With fewer than two entries, the field keeps
                                        // its previous value, which is null on a first load.
                                        if(j==1)
                                        {
                                            next_installment_date = installment_date;
                                            Log.e("next_installment_date",next_installment_date);
                                        }

                                    }
                                    // A new adapter is built on every reply instead of notifying
                                    // the old one.
                                    DateAdapter adapter = new DateAdapter(getActivity(), dateList);
                                    rv_dates.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    rv_dates.setAdapter(adapter);
                                }
                                // Every key below is read with getString or getJSONArray, so a
                                // missing key throws. That stops parsing before paid_amount is
                                // set, and the views already filled keep their values.
                                JSONArray features = object.getJSONArray("featurs");
                                featureList.clear();
                                for (int k = 0; k < features.length(); k++) {
                                    JSONObject jsonObject1 = features.getJSONObject(k);
                                    String pf_id = jsonObject1.getString("pf_id");
                                    String feature = jsonObject1.getString("feature");
                                    String status = jsonObject1.getString("status");
                                    String plan_id = jsonObject1.getString("plan_id");

                                    FeatureModel featureModel = new FeatureModel(pf_id, feature, status, plan_id);
                                    featureList.add(featureModel);
                                }
                                FeatureAdapter adapter = new FeatureAdapter(getActivity(), featureList);
                                // The list's size does not depend on its item contents, so
                                // RecyclerView can skip full layout passes when the items change.
                                rv_features.setHasFixedSize(true);
                                rv_features.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rv_features.setAdapter(adapter);

                                // This matches the default "single" mode, so a subscribe tap
                                // without any radio click pays the full total.
                                paid_amount = total_amount;
                            }

                        } else {
                            // A non-true status is treated as an expired login. Every stored
                            // profile key is blanked and LoginStatus is set to "0".
                            Toast.makeText(getActivity(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                            baseClass.setSharedPreferance(getActivity(), "LoginStatus", "0");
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
                            baseClass.setSharedPreferance(getActivity(), "registration_status", "");

                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK removes all existing activities, so Back
                            // cannot return to the plan screen after logging out.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // getActivity was checked for null at the top of the callback, so
                            // finish() here has an activity to act on.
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
                // A network failure shows the exception's message, which may be null, and leaves
                // every price field unchanged.
                if (getActivity() == null) {
                    return;
                }
                pd.cancel();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the current field values in one request. paf_id, total_amount and the installment
     * values come only from getFeatures, so calling this first sends nulls.
     */
    public void subscribePackage() {
        final ProgressDialog pd = new ProgressDialog(getActivity(), R.style.MyTheme);
        pd.show();

        // The arguments are passed in the same order as in the extras built for PaymentActivity,
        // with one fixed string literal added as the last argument.
        RetrofitClient.getApi().subscribePackage(auth, packId, paf_id, total_amount, paid_amount, payment_mode, next_installment_date, installmentAmount,"RZRPAY5898658").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Skipping the callback when the fragment is detached keeps the getActivity calls
                // below from returning null.
                if (getActivity() == null) {
                    return;
                }
                pd.cancel();
                if (response.isSuccessful()) {
                    String responseString = null;
                    try {
                        responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        // On success, the app restarts at the home screen with a cleared task, so
                        // Back does not return to the payment flow.
                        if (jsonObject.getString("status").equals("true")) {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // This is the same logout path as in getFeatures: the stored session
                            // is cleared and the login screen is opened.
                            Toast.makeText(getActivity(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                            baseClass.setSharedPreferance(getActivity(), "LoginStatus", "0");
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
                            baseClass.setSharedPreferance(getActivity(), "registration_status", "");

                            Intent intent = new Intent(getActivity(), LoginActivity.class);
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
                if (getActivity() == null) {
                    return;
                }
                // The dialog is cancelled before the toast so the message is not hidden behind it.
                pd.cancel();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
