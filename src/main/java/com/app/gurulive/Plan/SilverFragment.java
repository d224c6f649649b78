/*
 * Shows the price, installment and feature details of one plan from a package's fee data, and
 * passes the chosen payment option to the payment screen. onCreateView reads the stored auth token
 * and the pack_id argument, then calls getFeatures. getFeatures fetches all plans, uses the entry
 * at index 2 of the plans array, fills the price, installment and feature views, and stores
 * total_amount, paf_id, installmentAmount and next_installment_date in fields. The radio
 * listeners, the subscribe button and subscribePackage all read those fields, so their values mean
 * something only after the fetch reply has been handled.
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

public class SilverFragment extends Fragment {

    TextView tv_totalAmt, tv_maxAmt, tv_monthlyAmt;
    RecyclerView rv_features, rv_dates;
    RadioButton rb_oneTime, rb_monthly;
    Button btn_subscribe;
    LinearLayout lin_monthly, lin_installmentDates;

    /**
     * Used for every shared-preference read and write in this fragment: the token on start, and
     * the sign-out wipe when a reply's status is not "true".
     */
    BaseClass baseClass = new BaseClass();
    /**
     * These fields hold strings exactly as they come from the JSON. total_amount and paf_id stay
     * null until getFeatures succeeds. installmentAmount also stays null when the plan's
     * installment flag is not "Yes", and next_installment_date stays null when fewer than two
     * dates arrive.
     */
    String auth, packId, paf_id, total_amount, next_installment_date, installmentAmount, paid_amount;
    /**
     * Starts as "single", so a subscribe tap with no radio click sends the one-time mode. Only the
     * radio click listeners switch it between "single" and "installment".
     */
    String payment_mode = "single";

    /**
     * Backing lists for the two RecyclerViews. They live as fields, so each load must clear them
     * before adding rows.
     */
    List<FeatureModel> featureList = new ArrayList<>();
    List<DateModel> dateList = new ArrayList<>();

    public SilverFragment() {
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

        // The default is an empty string when no token was saved; it is sent as it is in the fee
        // request.
        auth = baseClass.getSharedPreferance(getActivity(),"auth","");

        // The creator of this fragment must supply an arguments bundle with a "pack_id" entry;
        // without a bundle, getArguments() returns null and this line throws.
        packId = getArguments().getString("pack_id");

        // The fetch runs asynchronously, so the listeners below are wired before any price or plan
        // id is known.
        getFeatures(auth, packId);

        // The two radio buttons are kept exclusive by hand: each click unchecks the other button,
        // shows or hides the dates list, and sets payment_mode and paid_amount together so the two
        // fields stay consistent.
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
                paid_amount = installmentAmount;
            }
        });

        btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // paid_amount is recomputed from whichever button is checked at tap time; if
                // neither is checked, it keeps the value set by getFeatures or the last click.
                // payment_mode is not recomputed here and comes only from the listeners.
                if (rb_oneTime.isChecked()){
                    paid_amount = total_amount;
                }else if (rb_monthly.isChecked()){
                    paid_amount = installmentAmount;
                }

                // Every value travels as a String extra. Any of them can be null if the fee reply
                // has not been handled yet or the plan has no installments.
                Intent intent = new Intent(getActivity(), PaymentActivity.class)
                        .putExtra("auth", auth)
                        .putExtra("pack_id", packId)
                        .putExtra("paf_id", paf_id)
                        .putExtra("total_amount", total_amount)
                        .putExtra("paid_amount", paid_amount)
                        .putExtra("payment_mode", payment_mode)
                        .putExtra("next_installment_date", next_installment_date)
                        .putExtra("installmentAmount", installmentAmount);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Loads the fee data for pack_id, fills the views from the third plan, and on a status other
     * than "true" signs the user out. Results land only in fields and views; the method returns
     * nothing to its caller.
     */
    public void getFeatures(String auth, String pack_id){
        // The dialog is local to each call, so every call shows its own dialog and only its own
        // callback cancels it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.show();
        Call<ResponseBody> call = RetrofitClient.getApi().getAllPackageFees(auth, pack_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that comes after the user left the screen has no activity to show in.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.cancel();
                if (response.isSuccessful()){
                    try {
                        // Reading the body into a string can throw IOException, and the JSON
                        // parsing below can throw JSONException; both are caught at the end of the
                        // method.
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);

                        // Any status other than the exact text "true" takes the else branch, which
                        // wipes the saved session.
                        if (jsonObject.getString("status").equals("true")){
                            JSONArray jsonArray = jsonObject.getJSONArray("plans");
                            // Uses the third entry of plans. A reply with fewer than three plans
                            // throws JSONException here, which is only printed, so the dialog has
                            // closed but the views stay unfilled.
                            JSONObject jsonObjectSilver = jsonArray.getJSONObject(2);
                            String maxiAmt = jsonObjectSilver.getString("maximum_amount");
                            total_amount = jsonObjectSilver.getString("total_amount");
                            paf_id = jsonObjectSilver.getString("paf_id");

                            tv_maxAmt.setText(maxiAmt+" INR");
                            // The OR keeps the view's existing paint flags and adds
                            // strike-through, so the maximum amount is drawn crossed out beside
                            // the total.
                            tv_maxAmt.setPaintFlags(tv_maxAmt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_totalAmt.setText(total_amount+" INR");

                            String installment = jsonObjectSilver.getString("installment");
                            // Only the exact text "Yes" shows the monthly option and sets
                            // installmentAmount; for any other value lin_monthly keeps its layout
                            // visibility and the date list is left untouched.
                            if (installment.equals("Yes")){
                                lin_monthly.setVisibility(View.VISIBLE);
                                installmentAmount = jsonObjectSilver.getString("installment_amount");
                                tv_monthlyAmt.setText(installmentAmount+" INR");
                                JSONArray jsonArray1 = jsonObjectSilver.getJSONArray("installment_dates");
                                // dateList and featureList are fields, cleared before each load so
                                // that calling getFeatures again lists each row once.
                                dateList.clear();
                                for (int i = 0; i< jsonArray1.length(); i++){
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                    String inst_id = jsonObject1.getString("inst_id");
                                    String installment_date = jsonObject1.getString("installment_date");

                                    DateModel dateModel = new DateModel(inst_id, installment_date);
                                    dateList.add(dateModel);
                                    // Index 1 is the second date in the array. For example, dates
                                    // [d0, d1, d2] give next_installment_date = d1. With only one
                                    // date the field keeps its earlier value.
                                    if (i == 1){
                                         next_installment_date = installment_date;
                                        Log.e("next_installment_date",next_installment_date);
                                    }
                                }
                                // A new adapter and layout manager are attached on each load
                                // rather than notifying the old adapter.
                                DateAdapter dateAdapter = new DateAdapter(getActivity(), dateList);
                                rv_dates.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rv_dates.setAdapter(dateAdapter);
                            }

                            // The key must match the reply's spelling "featurs" exactly, or
                            // getJSONArray throws and the feature list stays empty.
                            JSONArray jsonArray2 = jsonObjectSilver.getJSONArray("featurs");
                            featureList.clear();
                            for (int i = 0; i< jsonArray2.length(); i++){
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                                String pf_id = jsonObject2.getString("pf_id");
                                String feature = jsonObject2.getString("feature");
                                String status = jsonObject2.getString("status");
                                String plan_id = jsonObject2.getString("plan_id");

                                FeatureModel featureModel = new FeatureModel(pf_id, feature, status, plan_id);
                                featureList.add(featureModel);
                            }

                            FeatureAdapter adapter = new FeatureAdapter(getActivity(), featureList);
                            rv_features.setHasFixedSize(true);
                            rv_features.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rv_features.setAdapter(adapter);

                            // Defaults the amount to the full price, so a subscribe tap before any
                            // radio click pays in full, in step with payment_mode's "single"
                            // default.
                            paid_amount = total_amount;

                        } else {
                            Toast.makeText(getActivity(),"Authentication Failed",Toast.LENGTH_SHORT).show();

                            // Clears every stored profile value and the token, marks the user as
                            // signed out, then starts LoginActivity in a cleared task and finishes
                            // this activity, so Back cannot return to the signed-in screens.
                            baseClass.setSharedPreferance(getActivity(),"LoginStatus","0");
                            baseClass.setSharedPreferance(getActivity(),"stu_fname","");
                            baseClass.setSharedPreferance(getActivity(),"stu_lname","");
                            baseClass.setSharedPreferance(getActivity(),"stu_email","");
                            baseClass.setSharedPreferance(getActivity(),"stu_mobile","");
                            baseClass.setSharedPreferance(getActivity(),"stu_image","");
                            baseClass.setSharedPreferance(getActivity(),"user_id","");
                            baseClass.setSharedPreferance(getActivity(),"stu_status","");
                            baseClass.setSharedPreferance(getActivity(),"stu_zoom_id","");
                            baseClass.setSharedPreferance(getActivity(),"stu_gender","");
                            baseClass.setSharedPreferance(getActivity(),"syl_id","");
                            baseClass.setSharedPreferance(getActivity(),"syllabus_name","");
                            baseClass.setSharedPreferance(getActivity(),"class_id","");
                            baseClass.setSharedPreferance(getActivity(),"class_name","");
                            baseClass.setSharedPreferance(getActivity(),"auth","");
                            baseClass.setSharedPreferance(getActivity(),"registration_status","");

                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    } catch (IOException e) {
                        // Read and parse errors are only printed. The dialog has already been
                        // cancelled, so the screen keeps whatever it showed before.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This is the same detached-fragment guard as in onResponse; without it,
                // getActivity() would be null for the dialog-owning context and the Toast.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.cancel();
                // Shows the transport error's message; nothing is retried.
                Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the plan, amount and mode fields to the subscribe endpoint. On success it restarts at
     * HomeActivity; on a status other than "true" it signs the user out, just as getFeatures does.
     */
    public void subscribePackage(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.show();
        // The arguments come from fields set by getFeatures and the radio listeners, so calling
        // this before that reply is handled passes null values.
        Call<ResponseBody> call = RetrofitClient.getApi().subscribePackage(auth, packId, paf_id, total_amount, paid_amount, payment_mode, next_installment_date,installmentAmount, "RZRPAY5898658");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.cancel();
                if (response.isSuccessful()){
                    try {
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);

                        // HomeActivity starts in a cleared task and this activity finishes, so
                        // none of the plan screens remain on the back stack.
                        if (jsonObject.getString("status").equals("true")){
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();

                        } else {
                            // A status other than "true" is handled exactly as in getFeatures: the
                            // saved session is wiped and the user is sent to login.
                            Toast.makeText(getActivity(),"Authentication Failed",Toast.LENGTH_SHORT).show();

                            baseClass.setSharedPreferance(getActivity(),"LoginStatus","0");
                            baseClass.setSharedPreferance(getActivity(),"stu_fname","");
                            baseClass.setSharedPreferance(getActivity(),"stu_lname","");
                            baseClass.setSharedPreferance(getActivity(),"stu_email","");
                            baseClass.setSharedPreferance(getActivity(),"stu_mobile","");
                            baseClass.setSharedPreferance(getActivity(),"stu_image","");
                            baseClass.setSharedPreferance(getActivity(),"user_id","");
                            baseClass.setSharedPreferance(getActivity(),"stu_status","");
                            baseClass.setSharedPreferance(getActivity(),"stu_zoom_id","");
                            baseClass.setSharedPreferance(getActivity(),"stu_gender","");
                            baseClass.setSharedPreferance(getActivity(),"syl_id","");
                            baseClass.setSharedPreferance(getActivity(),"syllabus_name","");
                            baseClass.setSharedPreferance(getActivity(),"class_id","");
                            baseClass.setSharedPreferance(getActivity(),"class_name","");
                            baseClass.setSharedPreferance(getActivity(),"auth","");
                            baseClass.setSharedPreferance(getActivity(),"registration_status","");

                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } catch (IOException e) {
                        // Failures are only printed here too, leaving the user on this screen with
                        // the dialog closed.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Returns early when the fragment is detached, because the Toast needs a live
                // activity as its context.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.cancel();
                Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
