/*
 * Holds one billing summary for a spa: membership day totals, subscription and expiry dates, and
 * SMS credit totals, next to the usual status, message and session strings.
 */
package com.teldavex.walloon.Model;

public class BillingsCountModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Counts and credits are Strings, so arithmetic needs Integer.parseInt, which throws on null
     * or non-numeric text; a remaining-days check must therefore handle a missing value first.
     */
    private String total_membership_days;
    private String total_membership_remain_days;
    private String subscription_date;
    private String expire_date;
    private String total_sms_credit;
    private String total_sms_remain_credit;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getTotal_membership_days() {
        return total_membership_days;
    }

    public String getTotal_membership_remain_days() {
        return total_membership_remain_days;
    }

    public String getSubscription_date() {
        return subscription_date;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getTotal_sms_credit() {
        return total_sms_credit;
    }

    public String getTotal_sms_remain_credit() {
        return total_sms_remain_credit;
    }
}
