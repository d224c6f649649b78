/*
 * Renders each purchased package as a card and sends taps to PaymentDetailActivity.
 * onBindViewHolder fills the text fields from a PaymentModel. It then uses the payment mode, the
 * status and the next installment date to decide which parts of the pay section to show. The card
 * and its pay button both launch the same detail screen with identical extras, and dates pass
 * through parseDateToddMMyyyy before display.
 */
package com.app.gurulive.Payments;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.R;
import com.app.gurulive.Utils.BaseClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {
    Context context;
    /**
     * The caller's list is kept by reference, not copied; getItemCount and binding both read it.
     */
    List<PaymentModel> paymentList = new ArrayList<>();
    BaseClass baseClass = new BaseClass();
    String auth;


    public PaymentAdapter(Context context, List<PaymentModel> paymentList) {
        this.context = context;
        this.paymentList = paymentList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The position indexes paymentList directly, so it must be the same list whose size
        // getItemCount reports.
        PaymentModel paymentModel = paymentList.get(position);
        holder.txt_class.setText(paymentModel.getClass_name());
        holder.txt_package.setText(paymentModel.getPack_name());
        // The total is shown as the raw string plus " INR", so "12000" gives "12000 INR".
        holder.txt_amount.setText(paymentModel.getTotal()+" INR");
        holder.txt_totalmonth.setText(paymentModel.getAmount_paid());
        holder.txt_totalmonth.setText(paymentModel.getDuration());
        holder.txt_Syllabus.setText(paymentModel.getSyl_name());
        auth = baseClass.getSharedPreferance(context,"auth","");

        // A recycled row starts from the shown pay section with no date, then single-mode
        // packages hide the whole pay section; the checks are exclusive, so only the first
        // matching branch applies.
        holder.lin_pay.setVisibility(View.VISIBLE);
        holder.btn_pay.setVisibility(View.VISIBLE);
        holder.txt_date.setText("");
        // Mode "single" hides lin_pay whatever the status. For any other mode, status "completed"
        // keeps lin_pay but hides the button. A pending package with next date "2021-04-10" shows
        // "10-Apr-2021", and a pending one with an empty date shows the section with a blank date.
        if(paymentModel.getPayment_mode().equals("single")){
            holder.lin_pay.setVisibility(View.GONE);
        }else if(paymentModel.getPayment_status().equals("completed")){
            holder.btn_pay.setVisibility(View.GONE);
        }else if(!paymentModel.getNext_installment_date().equals("")){
            holder.txt_date.setText(parseDateToddMMyyyy(paymentModel.getNext_installment_date()));
        }
        // Tapping the card opens the detail screen; the extra keys must match the names
        // PaymentDetailActivity reads in onCreate, and dateList goes as a Parcelable list of
        // InstallmentDateModel.
        holder.cd_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed because context here is the application context
                // from MyPaymentsActivity, and starting an activity from a non-activity context
                // requires a new task.
                context.startActivity(new Intent(context, PaymentDetailActivity.class)
                        .putExtra("class",paymentModel.getClass_name())
                        .putExtra("syllabus",paymentModel.getSyl_name())
                        .putExtra("package",paymentModel.getPack_name())
                        .putExtra("amount_paid",paymentModel.getAmount_paid())
                        .putExtra("duration",paymentModel.getDuration())
                        .putExtra("payment_status",paymentModel.getPayment_status())
                        .putExtra("payment_mode",paymentModel.getPayment_mode())
                        .putParcelableArrayListExtra("dateList",paymentModel.getDatePaymentList())
                        .putExtra("pack_id",paymentModel.getPack_id())
                        .putExtra("paf_id",paymentModel.getPaf_id())
                        .putExtra("installment_amt",paymentModel.getInstallment_amount())
                        .putExtra("total_amount",paymentModel.getTotal())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // The pay button opens the same detail screen with the same extras as the card, so payment
        // itself starts from that screen, not from this row.
        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PaymentDetailActivity.class)
                        .putExtra("class",paymentModel.getClass_name())
                        .putExtra("syllabus",paymentModel.getSyl_name())
                        .putExtra("package",paymentModel.getPack_name())
                        .putExtra("amount_paid",paymentModel.getAmount_paid())
                        .putExtra("duration",paymentModel.getDuration())
                        .putExtra("payment_status",paymentModel.getPayment_status())
                        .putExtra("payment_mode",paymentModel.getPayment_mode())
                        .putParcelableArrayListExtra("dateList",paymentModel.getDatePaymentList())
                        .putExtra("pack_id",paymentModel.getPack_id())
                        .putExtra("paf_id",paymentModel.getPaf_id())
                        .putExtra("installment_amt",paymentModel.getInstallment_amount())
                        .putExtra("total_amount",paymentModel.getTotal())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Button btn_pay;
        TextView txt_class, txt_package, txt_amount, txt_totalmonth,txt_Syllabus,txt_pending,txt_date;
        LinearLayout lin_pay;
        CardView cd_payment;

        /**
         * Views are looked up once per holder and reused each time the row is rebound.
         */
        public MyViewHolder(View view) {
            super(view);

            txt_class = view.findViewById(R.id.txt_class);
            txt_package = view.findViewById(R.id.txt_package);
            txt_amount = view.findViewById(R.id.txt_amount);
            txt_totalmonth = view.findViewById(R.id.txt_totalmonth);
            txt_Syllabus = view.findViewById(R.id.txt_Syllabus);
            txt_pending = view.findViewById(R.id.txt_pending);
            txt_date = view.findViewById(R.id.txt_date);
            lin_pay = view.findViewById(R.id.lin_pay);
            cd_payment = view.findViewById(R.id.cd_payment);
            btn_pay= view.findViewById(R.id.btn_pay);

        }
    }

    /**
     * Performs the same yyyy-MM-dd to dd-MMM-yyyy conversion as InstallmentDateAdapter:
     * "2021-04-10" becomes "10-Apr-2021" in an English locale, and an unparseable string logs the
     * error and returns null.
     */
    public  String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MMM-yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date=null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
