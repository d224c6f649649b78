/*
 * Displays installment dates in a RecyclerView, one row per DateModel in the list given to the
 * constructor. Each row is inflated from list_date, and binding rewrites the model's date text
 * from year-month-day order to day-month-year order before setting it on the row's text view.
 */
package com.app.gurulive.Packages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.MyViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later edits
     * to that list change what getItemCount reports and what gets bound.
     */
    List<DateModel> dateList = new ArrayList<>();
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        public MyViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.txt_date);
        }
    }
    public DateAdapter(Context context, List<DateModel> dateList) {
        this.context = context;
        this.dateList = dateList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_date, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DateModel model = dateList.get(position);
        String dateString = model.getInstallment_date();
        // Parsing with yyyy-MM-dd and printing with dd-MM-yyyy keeps the same day but reverses the
        // field order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(dateString);
            SimpleDateFormat newSdf = new SimpleDateFormat("dd-MM-yyyy");
            String newDateString = newSdf.format(date);
            holder.tv_date.setText(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return dateList.size();
    }
}
