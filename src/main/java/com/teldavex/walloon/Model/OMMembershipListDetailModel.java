/*
 * Describes one membership in detail: customer name, image and contact, package, issue and expiry
 * dates, therapy total and used counts, payment split, due amount, spa name and mobile, plus three
 * lists. country_data gives a remaining value per therapist country, data lists the membership's
 * invoice rows, and only_use_spa_data lists spas with a rad_check value that callers can change
 * through its setter. The top-level strings are private with getters only, except
 * per_day_use_limit, which is public and also has a getter.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OMMembershipListDetailModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String member_customer_name;
    private String member_customer_img;
    private String member_contact_no;
    private String membership_package_name;
    private String membership_issue_date;
    /**
     * Total and used counts are separate strings, and the class stores no value derived from the
     * two; parse both before any arithmetic.
     */
    private String membership_total_therapy_count;
    private String membership_used_therapy_count;
    private String universal_MEMBERSHIP_ID;
    /**
     * Two expiry-like strings are kept, membership_expire_date and mem_exp_date, each with its own
     * getter; nothing here copies one into the other, so they can differ.
     */
    private String membership_expire_date;
    /**
     * Cash, cc, cheque and due amount are four separate strings, so any total must be built by
     * parsing each one.
     */
    private String membership_pay_cash;
    private String membership_pay_cc;
    private String membership_pay_cheque;
    private String membership_due_amt;
    private String spa_name;
    private String spa_mobile;
    private String mem_exp_date;
    /**
     * Public, unlike its neighbours, so it can be read or replaced without the getter.
     */
    public String per_day_use_limit;
    /**
     * All three lists start empty, so a membership with no invoices, countries or spa entries
     * yields empty lists rather than null.
     */
    public ArrayList<Country> country_data = new ArrayList<>();
    public ArrayList<Data> data = new ArrayList<>();
    public ArrayList<Only> only_use_spa_data = new ArrayList<>();

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getMember_customer_name() {
        return member_customer_name;
    }

    public String getMember_customer_img() {
        return member_customer_img;
    }

    public String getMember_contact_no() {
        return member_contact_no;
    }

    public String getMembership_package_name() {
        return membership_package_name;
    }

    public String getMembership_issue_date() {
        return membership_issue_date;
    }

    public String getMembership_total_therapy_count() {
        return membership_total_therapy_count;
    }

    public String getMembership_used_therapy_count() {
        return membership_used_therapy_count;
    }

    public String getUniversal_MEMBERSHIP_ID() {
        return universal_MEMBERSHIP_ID;
    }

    public String getMembership_expire_date() {
        return membership_expire_date;
    }

    public String getMembership_pay_cash() {
        return membership_pay_cash;
    }

    public String getMembership_pay_cc() {
        return membership_pay_cc;
    }

    public String getMembership_pay_cheque() {
        return membership_pay_cheque;
    }

    public String getMembership_due_amt() {
        return membership_due_amt;
    }

    public String getSpa_name() {
        return spa_name;
    }

    public String getSpa_mobile() {
        return spa_mobile;
    }

    public String getMem_exp_date() {
        return mem_exp_date;
    }

    public String getPer_day_use_limit() {
        return per_day_use_limit;
    }

    /**
     * The only inner type here with a setter; setRad_check changes an entry in place, so the
     * change is visible to anything else holding the same only_use_spa_data list.
     */
    public class Only{

        public String name;
        public String address;
        public String spa_id;
        public String rad_check;

        public String getName() {
            return name;
        }

        public String getSpa_id() {
            return spa_id;
        }

        public String getAddress() {
            return address;
        }

        public String getRad_check() {
            return rad_check;
        }

        public void setRad_check(String rad_check) {
            this.rad_check = rad_check;
        }
    }

    /**
     * Pairs a country with a remaining value, both held as text.
     */
    public class Country{

        public String therapist_country;
        /**
         * Spelled remaing as it stands, and the getter uses the same spelling.
         */
        public String remaing_therapy_country_wise;

        public String getTherapist_country() {
            return therapist_country;
        }

        public String getRemaing_therapy_country_wise() {
            return remaing_therapy_country_wise;
        }
    }

    /**
     * One row per invoice under this membership; the therapist country here is a plain string with
     * no link to the Country entries.
     */
    public class Data{

        public String membership_invoice_no;
        public String membership_invoice_date;
        public String membership_guest_name;
        public String membership_therapist_name;
        public String membership_therapy_name;
        public String membership_duration;
        public String membership_room;
        public String membership_therapist_country;

        public String getMembership_invoice_date() {
            return membership_invoice_date;
        }

        public String getMembership_guest_name() {
            return membership_guest_name;
        }

        public String getMembership_therapist_name() {
            return membership_therapist_name;
        }

        public String getMembership_therapy_name() {
            return membership_therapy_name;
        }

        public String getMembership_duration() {
            return membership_duration;
        }

        public String getMembership_room() {
            return membership_room;
        }

        public String getMembership_therapist_country() {
            return membership_therapist_country;
        }

        public String getMembership_invoice_no() {
            return membership_invoice_no;
        }
    }
}
