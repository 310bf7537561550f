/*
 * Holds a response's status, message and session strings and a list of membership package records.
 * Each record gives name, years, amounts, payment mode, status and subscription and expiry dates
 * as strings. Nothing in either class assigns these values, so they stay null unless filled
 * reflectively.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class WalloonMembershipPackageModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * The constructor sets an empty list, so a response with no packages iterates zero times.
     */
    public ArrayList<Data> data;

    public WalloonMembershipPackageModel() {
        data = new ArrayList<>();
    }

    /**
     * Unlike most entry classes shown, these fields are private with no setters, so only
     * reflection or code inside Data can change them.
     */
    public class Data {
        private String package_name;
        private String package_years;
        /**
         * The package amount and paid amount are separate strings; working out a balance requires
         * parsing both.
         */
        private String package_amount;
        private String paid_amount;
        private String payment_mode;
        private String status;
        /**
         * Dates are plain text with no format defined here, so comparing expiry against
         * subscription requires the caller to parse them.
         */
        private String subscription_date;
        private String expire_date;

        public String getPackage_name() {
            return package_name;
        }

        public String getPackage_years() {
            return package_years;
        }

        public String getPackage_amount() {
            return package_amount;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public String getPayment_mode() {
            return payment_mode;
        }

        public String getStatus() {
            return status;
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
