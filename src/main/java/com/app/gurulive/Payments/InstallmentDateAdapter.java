/*
 * Shows one row per installment of a payment, each with a formatted date, an amount and a
 * completion status. PaymentDetailActivity passes in a list of InstallmentDateModel entries.
 * onBindViewHolder reads one entry per position and converts its yyyy-MM-dd date through
 * parseDateToddMMyyyy before showing it.
 */
package com.app.gurulive.Payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InstallmentDateAdapter extends RecyclerView.Adapter<InstallmentDateAdapter.MyViewHolder> {

    Context context;
    List<InstallmentDateModel> dateList = new ArrayList<>();
    public InstallmentDateAdapter(Context context, ArrayList<InstallmentDateModel> dateList) {
        this.context=context;
        this.dateList=dateList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_installmentdate, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        InstallmentDateModel model = dateList.get(position);
        // Payment "1" shows Completed and "0" shows Pending; null or any other value leaves
        // tv_status with whatever text the recycled view already held.
        if (model.getPayment() != null) {
            if (model.getPayment().equals("1")) {
                holder.tv_status.setText("Completed");
            } else if (model.getPayment().equals("0")) {
                holder.tv_status.setText("Pending");
            }
        }
         holder.tv_date.setText(parseDateToddMMyyyy(model.getPayment_date()));
         // The amount is shown as the raw string with " INR" appended, so "500" becomes "500 INR".
         holder.tv_amount.setText(model.getPaid_amount()+" INR");
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date,tv_status,tv_amount ;
        public MyViewHolder(View view) {
            super(view);

            tv_date = view.findViewById(R.id.txt_date);
            tv_status = view.findViewById(R.id.txt_status);
            tv_amount = view.findViewById(R.id.txt_amount);
        }
    }
    /**
     * Reformats a yyyy-MM-dd date, so "2021-03-05" becomes "05-Mar-2021" under an English default
     * locale; input that fails to parse prints the stack trace and returns null.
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
