/*
 * Holds one membership package's pricing, with status, message and session strings. It also holds
 * a list of Country rows giving a therapy count per country. The top-level fields are private with
 * getters only.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerMembershipPricingDetailsModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String membership_package_name;
    private String spa_name;
    /**
     * The total therapy count is a String and is not computed from the Country rows'
     * membership_no_therapy values.
     */
    private String membership_total_therapy_count;
    private String membership_price;
    private String w_membership_status;
    /**
     * The field and the inner class share the name Country: inside this class, Country in a type
     * position means the class, and in an expression it means this field.
     */
    public ArrayList<Country> Country = new ArrayList<>();

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getMembership_package_name() {
        return membership_package_name;
    }

    public String getSpa_name() {
        return spa_name;
    }

    public String getMembership_total_therapy_count() {
        return membership_total_therapy_count;
    }

    public String getMembership_price() {
        return membership_price;
    }

    public String getW_membership_status() {
        return w_membership_status;
    }


    /**
     * Non-static inner class, so each row needs an enclosing OwnerMembershipPricingDetailsModel.
     */
    public class Country {

        public String membership_country;
        public String membership_country_code;
        public String membership_no_therapy;

        public String getMembership_country() {
            return membership_country;
        }

        public String getMembership_country_code() {
            return membership_country_code;
        }

        public String getMembership_no_therapy() {
            return membership_no_therapy;
        }
    }
}
