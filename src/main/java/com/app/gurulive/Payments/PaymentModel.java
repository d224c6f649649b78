/*
 * Holds one payment record as plain strings plus a list of installment-date entries, and lets it
 * travel between Android components as a Parcelable. Objects come either from the public
 * all-fields constructor or from CREATOR, which rebuilds them from a Parcel by calling the
 * protected constructor. writeToParcel and that constructor must handle the fifteen strings and
 * then the list in exactly the same order, because a Parcel carries no field names. The getters
 * and setters read and replace fields with no checks or conversions.
 */
package com.app.gurulive.Payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentModel implements Parcelable {
    /**
     * Amounts and dates are kept as the strings supplied; nothing here parses them, and a null
     * stays null through a Parcel round trip.
     */
    String sp_id;
    String payment_mode;
    String total;
    String amount_paid;
    String installment_amount;
    String payment_status;
    String pack_name;
    String class_name;
    String duration;
    String syl_name;
    String next_installment_date;
    String pack_start;
    String pack_end;
    String pack_id;
    String paf_id;


    /**
     * The empty list is only a starting value; both constructors and setDatePaymentList replace it
     * with the reference they get, which may be null, and the getter hands back that same list,
     * not a copy.
     */
    ArrayList<InstallmentDateModel> datePaymentList = new ArrayList<InstallmentDateModel>();

    /**
     * Android requires this public static CREATOR field; createFromParcel delegates to the Parcel
     * constructor and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<PaymentModel> CREATOR = new Creator<PaymentModel>() {
        @Override
        public PaymentModel createFromParcel(Parcel in) {
            return new PaymentModel(in);
        }

        @Override
        public PaymentModel[] newArray(int size) {
            return new PaymentModel[size];
        }
    };

    /**
     * Reads values in the same order writeToParcel wrote them; swapping two reads would silently
     * put one field's text into another.
     */
    protected PaymentModel(Parcel in) {
        sp_id = in.readString();
        payment_mode = in.readString();
        total = in.readString();
        amount_paid = in.readString();
        installment_amount = in.readString();
        payment_status = in.readString();
        pack_name = in.readString();
        class_name = in.readString();
        duration = in.readString();
        syl_name = in.readString();
        next_installment_date = in.readString();
        pack_start = in.readString();
        pack_end = in.readString();
        pack_id = in.readString();
        paf_id = in.readString();
        // Rebuilt element by element through InstallmentDateModel.CREATOR to match writeTypedList,
        // and read last because it was written last.
        datePaymentList = in.createTypedArrayList(InstallmentDateModel.CREATOR);
    }

    /**
     * Takes syl_name before duration, unlike the field and Parcel order, so callers must follow
     * this parameter order; the list is stored by reference.
     */
    public PaymentModel(String sp_id, String payment_mode, String total, String amount_paid, String installment_amount, String payment_status, String pack_name, String class_name, String syl_name,String duration, String next_installment_date, String pack_start, String pack_end, ArrayList<InstallmentDateModel> datePaymentList,String pack_id, String paf_id) {
        this.sp_id = sp_id;
        this.payment_mode = payment_mode;
        this.total = total;
        this.amount_paid = amount_paid;
        this.installment_amount = installment_amount;
        this.payment_status = payment_status;
        this.pack_name = pack_name;
        this.class_name = class_name;
        this.syl_name = syl_name;
        this.duration = duration;
        this.next_installment_date = next_installment_date;
        this.pack_start = pack_start;
        this.pack_end = pack_end;
        this.datePaymentList = datePaymentList;
        this.pack_id = pack_id;
        this.paf_id = paf_id;
    }

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(String amount_paid) {
        this.amount_paid = amount_paid;
    }

    public String getInstallment_amount() {
        return installment_amount;
    }

    public void setInstallment_amount(String installment_amount) {
        this.installment_amount = installment_amount;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getPack_name() {
        return pack_name;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSyl_name() {
        return syl_name;
    }

    public void setSyl_name(String syl_name) {
        this.syl_name = syl_name;
    }

    public String getNext_installment_date() {
        return next_installment_date;
    }

    public void setNext_installment_date(String next_installment_date) {
        this.next_installment_date = next_installment_date;
    }

    public String getPack_start() {
        return pack_start;
    }

    public void setPack_start(String pack_start) {
        this.pack_start = pack_start;
    }

    public String getPack_end() {
        return pack_end;
    }

    public void setPack_end(String pack_end) {
        this.pack_end = pack_end;
    }

    public String getPack_id() {
        return pack_id;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public String getPaf_id() {
        return paf_id;
    }

    public void setPaf_id(String paf_id) {
        this.paf_id = paf_id;
    }

    public ArrayList<InstallmentDateModel> getDatePaymentList() {
        return datePaymentList;
    }

    public void setDatePaymentList(ArrayList<InstallmentDateModel> datePaymentList) {
        this.datePaymentList = datePaymentList;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout read back by the protected constructor; a new field must
        // go at the same position in both places.
        dest.writeString(sp_id);
        dest.writeString(payment_mode);
        dest.writeString(total);
        dest.writeString(amount_paid);
        dest.writeString(installment_amount);
        dest.writeString(payment_status);
        dest.writeString(pack_name);
        dest.writeString(class_name);
        dest.writeString(duration);
        dest.writeString(syl_name);
        dest.writeString(next_installment_date);
        dest.writeString(pack_start);
        dest.writeString(pack_end);
        dest.writeString(pack_id);
        dest.writeString(paf_id);
        // Writes the list size and then each element, or a null marker that createTypedArrayList
        // turns back into null.
        dest.writeTypedList(datePaymentList);
    }
}
