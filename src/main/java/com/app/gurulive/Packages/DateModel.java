/*
 * Holds one installment as three strings: an id, a date and an amount, each with a getter and
 * setter. DateAdapter reads only the date, which it expects as yyyy-MM-dd text.
 */
package com.app.gurulive.Packages;

public class DateModel {
    String inst_id;
    String installment_date;
    String installment_amount;

    public DateModel(String inst_id, String installment_date, String installment_amount) {
        this.inst_id = inst_id;
        this.installment_date = installment_date;
        this.installment_amount = installment_amount;
    }

    /**
     * The amount stays null with this constructor until setInstallment_amount is called.
     */
    public DateModel(String inst_id, String installment_date) {
        this.inst_id = inst_id;
        this.installment_date = installment_date;
    }

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    /**
     * The text is returned as stored, and DateAdapter does the parsing itself.
     */
    public String getInstallment_date() {
        return installment_date;
    }

    public void setInstallment_date(String installment_date) {
        this.installment_date = installment_date;
    }

    public String getInstallment_amount() {
        return installment_amount;
    }

    public void setInstallment_amount(String installment_amount) {
        this.installment_amount = installment_amount;
    }
}
