/*
 * Holds the viewing-charge settings of the live feature, all as nullable wrappers. It derives
 * three yes/no answers from them: whether the user is a VIP, whether pay-per-view is allowed, and
 * whether the account is primary. It also fills placeholders in the service_know text with the
 * minute count and the two charges. The helpers treat null differently: the VIP and
 * primary-account checks return false on null, while the pay-per-view check returns true.
 */
package com.solrerel.government.model;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 看我计费规则
 */

public class LookmeChargeRule {
    private Integer norm_min;
    private Double before_charge;
    private Double after_charge;
    private Integer state;
    private String zhu_show;
    private Integer camera_vip_state;
    private String camera_vip;
    private String service_know;
    private Integer single_view_state;
    private Integer if_try_see;
    private Integer try_look_minute;
    private String android_over_content;
    private Integer if_invalid;

    /**
     * Only an if_invalid of exactly 0 counts as VIP. Null, 1 or any other value returns false.
     */
    public boolean isVip() {
        return if_invalid != null && if_invalid == 0;
    }

    /**
     * This returns false only when single_view_state is exactly 1. Null, 0 or any other value
     * allows pay-per-view.
     */
    public boolean canLookOnceByOnce() {
        return single_view_state == null || single_view_state != 1;
    }

    /**
     * Only a state of exactly 1 returns true; null returns false.
     */
    public boolean isPrimaryAccount() {
        return state != null && state == 1;
    }

    public Integer getNorm_min() {
        return norm_min;
    }

    public void setNorm_min(Integer norm_min) {
        this.norm_min = norm_min;
    }

    public Double getBefore_charge() {
        return before_charge;
    }

    public void setBefore_charge(Double before_charge) {
        this.before_charge = before_charge;
    }

    public Double getAfter_charge() {
        return after_charge;
    }

    public void setAfter_charge(Double after_charge) {
        this.after_charge = after_charge;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getZhu_show() {
        return zhu_show;
    }

    public void setZhu_show(String zhu_show) {
        this.zhu_show = zhu_show;
    }

    public String getCamera_vip() {
        return camera_vip;
    }

    public void setCamera_vip(String camera_vip) {
        this.camera_vip = camera_vip;
    }

    public Integer getCamera_vip_state() {
        return camera_vip_state;
    }

    public void setCamera_vip_state(Integer camera_vip_state) {
        this.camera_vip_state = camera_vip_state;
    }

    /**
     * Fills the three placeholders in the service_know field itself, so later calls return the
     * already-filled text. If norm_min or a charge changes after the first call, the text does not
     * pick up the new value. For example, "<M> min, <BY>/<AY>" with norm_min 5, before_charge 1.5
     * and after_charge 2.0 becomes "5 min, 1.5/2".
     */
    public String getService_know() {
        // The pattern prints at most two decimals and drops trailing zeros: 3.0 gives "3" and
        // 1.256 gives "1.26".
        DecimalFormat df = new DecimalFormat("#.##");
        if (TextUtils.isEmpty(service_know)) {
            return "";
        }
        if (service_know.contains("<M>")) {
            // String.valueOf on a null norm_min inserts the text "null". The token contains no
            // regex metacharacters, so replaceAll matches it literally.
            service_know = service_know.replaceAll("<M>", String.valueOf(norm_min));
        }
        if (service_know.contains("<BY>")) {
            // When the text contains <BY>, before_charge must be non-null, because a null value
            // reaching the format call makes it throw. The same rule applies to after_charge and
            // <AY>.
            service_know = service_know.replaceAll("<BY>", df.format(before_charge));
        }
        if (service_know.contains("<AY>")) {
            service_know = service_know.replaceAll("<AY>", df.format(after_charge));
        }
        return service_know;
    }

    public void setService_know(String service_know) {
        this.service_know = service_know;
    }

    public Integer getSingle_view_state() {
        return single_view_state;
    }

    public void setSingle_view_state(Integer single_view_state) {
        this.single_view_state = single_view_state;
    }

    public Integer getIf_try_see() {
        return if_try_see;
    }

    public void setIf_try_see(Integer if_try_see) {
        this.if_try_see = if_try_see;
    }

    public Integer getTry_look_minute() {
        return try_look_minute;
    }

    public void setTry_look_minute(Integer try_look_minute) {
        this.try_look_minute = try_look_minute;
    }

    public String getAndroid_over_content() {
        return android_over_content;
    }

    public void setAndroid_over_content(String android_over_content) {
        this.android_over_content = android_over_content;
    }

    public Integer getIf_invalid() {
        return if_invalid;
    }

    public void setIf_invalid(Integer if_invalid) {
        this.if_invalid = if_invalid;
    }
}
