/*
 * Checks the payments list and its detail screen, using three payments: one-time, completed
 * installments and pending installments. Rows are bound by hand to read each one's pay controls
 * and dates, and one holder is rebound across rows. The detail is opened from a row's intent after
 * a Parcel round trip, and it must list installments and build the next installment's payment
 * intent.
 */
package com.app.gurulive.Payments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.Harness;
import com.app.gurulive.R;
import com.app.gurulive.Razorpay.PaymentActivity;

import org.junit.Before;
import org.junit.Test;

public class PaymentsTest extends Harness {
    RecyclerView list;

    /**
     * Every payment has a total of 12000, a paid amount and installment of 4000, paf_id 11 and 12
     * months. Only the id, mode, status, next date and installment list vary.
     */
    private static String payment(String id, String mode, String status, String next, String installments) {
        return "{'sp_id':'" + id + "','payment_mode':'" + mode + "','total':'12000','amount_paid':'4000','installment_amount':'4000',"
                + "'payment_status':'" + status + "','pack_name':'Maths','class_name':'Class 8','syl_name':'CBSE','duration':'12 Months',"
                + "'pack_start':'2021-03-05','pack_id':'1','paf_id':'11','pack_end':'2022-03-05','next_installment':'" + next
                + "','payment':[" + installments + "]}";
    }

    @Before
    public void open() {
        // payment '1' marks a paid installment and '0' a pending one.
        String paid = "{'payment_date':'2021-03-05','paid_amount':'4000','payment':'1'}";
        String pending = "{'payment_date':'2021-04-05','paid_amount':'4000','payment':'0'}";
        // Row 0 is single and completed, row 1 is installments all paid, and row 2 is installments
        // pending with the next one due on 2021-04-05.
        reply("payments", "{'status':'true','payments':[" + payment("1", "single", "completed", "", paid) + ","
                + payment("2", "installment", "completed", "", paid + "," + paid) + ","
                + payment("3", "installment", "pending", "2021-04-05", paid + "," + pending) + "]}");
        list = launch(MyPaymentsActivity.class).findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null);
    }

    /**
     * Makes a fresh holder of view type 0 and binds it to the position, so any row can be read
     * without scrolling.
     */
    private View row(int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Opens the detail from a row's control with its intent carried as a phone carries it, in a Parcel. */
    private PaymentDetailActivity detail(int position, int control) {
        row(position).findViewById(control).performClick();
        // Writing and re-reading the intent sends every extra through a Parcel. An extra that
        // cannot be written fails here rather than going unnoticed.
        Parcel parcel = Parcel.obtain();
        started().writeToParcel(parcel, 0);
        // The read starts from the beginning of the parcel, where the write began.
        parcel.setDataPosition(0);
        return launch(PaymentDetailActivity.class, Intent.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void singleHidesThePayRowCompletedHidesPayAndPendingShowsTheNextDate() {
        assertEquals(3, list.getAdapter().getItemCount());
        View single = row(0);
        // A one-time payment hides the whole pay section.
        assertEquals(View.GONE, single.findViewById(R.id.lin_pay).getVisibility());
        // The amount shown is the total, 12000, not the 4000 paid.
        assertEquals("12000 INR", text(single, R.id.txt_amount));
        assertEquals("12 Months", text(single, R.id.txt_totalmonth));
        View completed = row(1);
        assertEquals(View.VISIBLE, completed.findViewById(R.id.lin_pay).getVisibility());
        // A completed installment plan keeps its pay section but hides the button.
        assertEquals(View.GONE, completed.findViewById(R.id.btn_pay).getVisibility());
        View pending = row(2);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btn_pay).getVisibility());
        // The next installment, "2021-04-05", is shown as "05-Apr-2021".
        assertEquals("05-Apr-2021", text(pending, R.id.txt_date));
    }

    @Test
    public void aRecycledRowShowsItsOwnPayStateAndDate() {
        // One holder is bound to rows 0, 1 and 2 in turn, so each bind must set every state
        // itself. After row 2 the pay section and button are visible. Rebinding row 1 must then
        // clear the date to "", since its next installment is empty.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        for (int position : new int[]{0, 1, 2}) {
            list.getAdapter().bindViewHolder(holder, position);
        }
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.lin_pay).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btn_pay).getVisibility());
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.txt_date));
    }

    @Test
    public void detailListsTheInstallmentsAndPaysTheNextOne() {
        // Opened from the pending row's pay button.
        PaymentDetailActivity activity = detail(2, R.id.btn_pay);
        assertEquals("Class 8", text(activity.getWindow().getDecorView(), R.id.txt_class));
        RecyclerView installments = activity.findViewById(R.id.rv_payments);
        RecyclerView.ViewHolder holder = installments.getAdapter().createViewHolder(installments, 0);
        installments.getAdapter().bindViewHolder(holder, 0);
        // The first installment has payment '1', so it shows "Completed" with "2021-03-05" as
        // "05-Mar-2021".
        assertEquals("Completed", text(holder.itemView, R.id.txt_status));
        assertEquals("05-Mar-2021", text(holder.itemView, R.id.txt_date));
        assertEquals("4000 INR", text(holder.itemView, R.id.txt_amount));
        installments.getAdapter().bindViewHolder(holder, 1);
        // The second has payment '0', so it shows "Pending".
        assertEquals("Pending", text(holder.itemView, R.id.txt_status));

        // Paying from the detail uses the installment amount and the next date, along with the
        // plan id and total from the payment.
        activity.findViewById(R.id.btn_pay).performClick();
        Intent pay = started();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4000", pay.getStringExtra("paid_amount"));
        assertEquals("installment", pay.getStringExtra("payment_mode"));
        assertEquals("2021-04-05", pay.getStringExtra("next_installment_date"));
        assertEquals("11", pay.getStringExtra("paf_id"));
        assertEquals("12000", pay.getStringExtra("total_amount"));
    }

    @Test
    public void aCompletedPaymentsDetailOffersNoPay() {
        // The completed installment row is opened by tapping its card instead of a pay button.
        PaymentDetailActivity activity = detail(1, R.id.cd_payment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_payment).getVisibility());
        // The payment section stays visible, but with no installment pending the pay button's row
        // is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_payButton).getVisibility());
    }
}
