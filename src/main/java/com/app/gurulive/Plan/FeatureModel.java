package com.app.gurulive.Plan;

/**
 * One feature of a plan, as the package fees reply lists it under "featurs".
 */
public class FeatureModel {
    String pf_id, feature, status, plan_id;

    public FeatureModel(String pf_id, String feature, String status, String plan_id) {
        this.pf_id = pf_id;
        this.feature = feature;
        this.status = status;
        this.plan_id = plan_id;
    }

    public String getFeature() {
        return feature;
    }
}
