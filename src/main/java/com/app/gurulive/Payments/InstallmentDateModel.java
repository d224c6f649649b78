/*
 * Holds one installment record as three strings: a date, an amount and a payment flag. It is
 * Parcelable so that a list of these records can travel inside an Intent from the payments list to
 * the detail screen. writeToParcel and the Parcel constructor must use the same field order, and
 * CREATOR rebuilds each entry on the receiving side.
 */
package com.app.gurulive.Payments;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallmentDateModel implements Parcelable {
    String payment_date,paid_amount,payment;

    public InstallmentDateModel(String payment_date, String paid_amount, String payment) {
        this.payment_date = payment_date;
        this.paid_amount = paid_amount;
        this.payment = payment;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping either side would
     * put values into the wrong fields.
     */
    protected InstallmentDateModel(Parcel in) {
        payment_date = in.readString();
        paid_amount = in.readString();
        payment = in.readString();
    }

    public static final Creator<InstallmentDateModel> CREATOR = new Creator<InstallmentDateModel>() {
        @Override
        public InstallmentDateModel createFromParcel(Parcel in) {
            return new InstallmentDateModel(in);
        }

        @Override
        public InstallmentDateModel[] newArray(int size) {
            return new InstallmentDateModel[size];
        }
    };

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payment_date);
        dest.writeString(paid_amount);
        dest.writeString(payment);
    }
}
