/*
 * Holds a response's status, message and session strings and a list of SMS package records. Each
 * record carries name, dates, paid amount, payment mode, SMS amount, credit and status as strings.
 * Fields can be read directly or through getters that return them unchanged.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class WalloonSMSPackageModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Initialised to an empty list in the constructor, so the list is never null unless
     * reassigned.
     */
    public ArrayList<Data> data;

    public WalloonSMSPackageModel() {
        data = new ArrayList<>();
    }

    /**
     * A non-static inner class whose public fields can be written directly, bypassing the getters.
     */
    public class Data {
        public String package_name;
        /**
         * Subscription and expiry dates are unparsed strings; callers that check expiry must parse
         * them.
         */
        public String subscription_date;
        public String expire_date;
        public String paid_amount;
        public String payment_mode;
        /**
         * sms_amount and sms_credit are separate text fields, and nothing here relates one to the
         * other.
         */
        public String sms_amount;
        public String sms_credit;
        public String status;

        public String getPackage_name() {
            return package_name;
        }

        public String getSms_credit() {
            return sms_credit;
        }

        public String getSms_amount() {
            return sms_amount;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public String getStatus() {
            return status;
        }

        public String getPayment_mode() {
            return payment_mode;
        }

        public String getSubscription_date() {
            return subscription_date;
        }

        public String getExpire_date() {
            return expire_date;
        }
    }

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }
}
