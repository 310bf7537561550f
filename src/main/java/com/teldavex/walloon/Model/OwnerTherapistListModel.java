/*
 * Holds a response made of private status, message and session strings plus a list of therapist
 * records, each record a Data holding public string fields read through plain getters. Nothing in
 * the class assigns the three private strings, so they stay null unless filled reflectively, while
 * the list starts empty rather than null.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerTherapistListModel {
    private String status_W;
    private String message_W;
    private String session_W;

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
     * The field is public and mutable, so callers can add to, clear or replace it; because Data is
     * an inner, non-static class, each element needs an enclosing OwnerTherapistListModel
     * instance.
     */
    public ArrayList<Data> data = new ArrayList<Data>();

    /**
     * Every field is a String, ids and the join date included, so any parsing, date handling or
     * numeric comparison is left to the caller.
     */
    public class Data
    {
        public String w_therapist_id;
        public String w_therapist_name;
        public String w_therapist_country;
        public String w_therapist_phone;
        public String w_therapist_email;
        public String w_therapist_pic;
        public String w_join_date;
        public String w_spa_id;
        public String w_spa_name;
        public String w_therapist_username;
        public String w_therapist_act_status;

        public String getW_therapist_id() {
            return w_therapist_id;
        }

        public String getW_therapist_name() {
            return w_therapist_name;
        }

        public String getW_therapist_country() {
            return w_therapist_country;
        }

        public String getW_therapist_phone() {
            return w_therapist_phone;
        }

        public String getW_therapist_email() {
            return w_therapist_email;
        }

        public String getW_therapist_pic() {
            return w_therapist_pic;
        }

        public String getW_join_date() {
            return w_join_date;
        }

        public String getW_spa_id() {
            return w_spa_id;
        }

        public String getW_spa_name() {
            return w_spa_name;
        }

        public String getW_therapist_username() {
            return w_therapist_username;
        }

        public String getW_therapist_act_status() {
            return w_therapist_act_status;
        }
    }
}
