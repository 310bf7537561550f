/*
 * Holds status, message, session and page strings with a list of membership summaries. Each
 * summary carries an id, number, display number, name, contact, package, issue and expiry dates,
 * status, cancel status, and total, remaining and used therapy counts. The envelope fields are
 * private with getters only and stay null until set elsewhere; every row field is public and also
 * has a getter. The class holds no logic, so the three counts are not checked against one another.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OMMembershipListModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String page;

    /**
     * Empty when constructed, so a page with no memberships leaves it empty rather than null.
     */
    public ArrayList<Data> data = new ArrayList<>();

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getPage() {
        return page;
    }

    /**
     * Non-static inner class, so rows are built as model.new Data().
     */
    public class Data{

        public String membership_id;
        /**
         * membership_no and display_membership_number are separate strings; neither getter formats
         * the value or falls back to the other.
         */
        public String membership_no;
        public String membership_name;
        public String membership_contact;
        public String membership_package;
        /**
         * Total, remaining and used counts are text, so compare them only after parsing, since "9"
         * sorts after "10" as text.
         */
        public String membership_total_therapy;
        public String membership_issue_date;
        public String membership_status;
        /**
         * Spelled cancle as it stands and kept apart from membership_status; the class does not
         * combine the two into a single state.
         */
        public String membership_cancle_status;
        public String display_membership_number;
        public String membership_remain_therapy;
        public String membership_used_therapy;
        public String membership_expire_date;

        public String getMembership_no() {
            return membership_no;
        }

        public String getMembership_name() {
            return membership_name;
        }

        public String getMembership_contact() {
            return membership_contact;
        }

        public String getMembership_package() {
            return membership_package;
        }

        public String getMembership_total_therapy() {
            return membership_total_therapy;
        }

        public String getMembership_issue_date() {
            return membership_issue_date;
        }

        public String getMembership_id() {
            return membership_id;
        }

        public String getMembership_status() {
            return membership_status;
        }

        public String getMembership_cancle_status() {
            return membership_cancle_status;
        }

        public String getDisplay_membership_number() {
            return display_membership_number;
        }

        public String getMembership_remain_therapy() {
            return membership_remain_therapy;
        }

        public String getMembership_used_therapy() {
            return membership_used_therapy;
        }

        public String getMembership_expire_date() {
            return membership_expire_date;
        }
    }
}
