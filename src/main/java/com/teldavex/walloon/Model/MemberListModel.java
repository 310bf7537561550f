/*
 * Holds status, message, session and page strings and a list of member rows giving id, name,
 * username, phone, issue date, total package count, remaining therapy count and latest package.
 * The envelope fields are private with getters only and start as null; the row fields are public.
 * Counts and dates come in and go out as strings, and nothing here parses or checks them.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class MemberListModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String page;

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
     * Inner class needing an enclosing MemberListModel instance, created as model.new Data().
     */
    public class Data{

        public String w_member_id;
        public String w_member_name;
        public String w_member_username;
        public String w_member_phone;
        public String w_member_issue_date;
        /**
         * The package total and the remaining therapy count are separate strings with no check
         * between them. Parse both before comparing, since "10" sorts below "9" as text.
         */
        public String w_member_total_package;
        public String w_member_remaining_therapy;
        public String w_member_latest_package;

        public String getW_member_id() { return w_member_id; }

        public String getW_member_name() {
            return w_member_name;
        }

        public String getW_member_username() {
            return w_member_username;
        }

        public String getW_member_phone() {
            return w_member_phone;
        }

        public String getW_member_issue_date() {
            return w_member_issue_date;
        }

        public String getW_member_total_package() {
            return w_member_total_package;
        }

        public String getW_member_remaining_therapy() {
            return w_member_remaining_therapy;
        }

        public String getW_member_latest_package() {
            return w_member_latest_package;
        }
    }
}
