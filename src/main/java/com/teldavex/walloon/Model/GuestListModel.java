/*
 * Carries a status, message, session and page string together with a list of guest rows holding
 * id, name, phone, date and username. The envelope fields are private with getters only and start
 * as null. The row fields are public, so a getter and direct field access return the same value.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class GuestListModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Kept as text, so a caller that pages through results must parse it to a number itself.
     */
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
     * Inner class, not static, so each instance needs an enclosing GuestListModel.
     */
    public class Data{

        public String w_guest_id;
        public String w_guest_name;
        public String w_guest_phone;
        public String w_guest_date;
        public String w_guest_username;

        public String getW_guest_id() { return w_guest_id; }

        public String getW_guest_name() {
            return w_guest_name;
        }

        public String getW_guest_phone() {
            return w_guest_phone;
        }

        public String getW_guest_date() { return w_guest_date; }

        public String getW_guest_username() {
            return w_guest_username;
        }
    }
}
