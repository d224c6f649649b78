/*
 * Holds one slider entry: a package id, the image address that PackViewPagerAdapter loads with
 * Picasso, and a payment type. The adapter sends the id and payment type to the detail screen as
 * "packId" and "packType". The fields are package-private and also reachable through getters and
 * setters.
 */
package com.app.gurulive.ViewPager;

public class PackageSliderModel {
    String pack_id;
    String slider;
    String payment_type;

    public PackageSliderModel(String pack_id, String slider, String payment_type) {
        this.pack_id = pack_id;
        this.slider = slider;
        this.payment_type = payment_type;
    }

    public String getPack_id() {
        return pack_id;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public String getSlider() {
        return slider;
    }

    public void setSlider(String slider) {
        this.slider = slider;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }
}
