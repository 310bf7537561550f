/*
 * Holds a status, message and session string plus a list of guest rows, each row giving a guest's
 * id, name, phone, username, password, master id, membership number, member flag and sms status as
 * text. The three top-level fields are private with getters only, and nothing here assigns them,
 * so they read as null until set from outside the class. The row fields are public and can be read
 * or written directly.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class GuestListLiveModel {

    private String status_W;
    private String message_W;
    private String session_W;

    /**
     * Starts as an empty list rather than null, so a loop over a newly built model runs zero
     * times.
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

    /**
     * Non-static inner class, so creating a row outside this class needs an enclosing instance, as
     * in model.new Data().
     */
    public class Data{

        public String w_guest_id;
        public String w_guest_name;
        public String w_guest_phone;
        public String w_guest_username;
        public String w_guest_password;
        public String w_guest_master_id;
        public String w_guest_membership_no;
        /**
         * Held as a String, so a caller that needs a flag must compare text; the class itself does
         * no conversion.
         */
        public String w_is_guest_member;
        public String w_guest_sms_status;

        public String getW_guest_id() { return w_guest_id; }

        public String getW_guest_name() {
            return w_guest_name;
        }

        public String getW_guest_master_id() {
            return w_guest_master_id;
        }

        public String getW_guest_phone() {
            return w_guest_phone;
        }

        public String getW_guest_username() {
            return w_guest_username;
        }

        public String getW_is_guest_member() {
            return w_is_guest_member;
        }

        public String getW_guest_password() {
            return w_guest_password;
        }

        public String getW_guest_membership_no(){
            return w_guest_membership_no;
        }

        public String getW_guest_sms_status(){
            return w_guest_sms_status;
        }
    }
}
