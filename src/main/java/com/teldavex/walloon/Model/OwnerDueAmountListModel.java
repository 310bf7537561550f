/*
 * Holds a paged list of due-amount rows with status, message and session strings. The top-level
 * private fields have no setter, and each Data row exposes its values both as public fields and
 * through getters.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerDueAmountListModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * page is text, so paging code must parse it and cope with null.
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


    public class Data {

        public String w_due_date;
        public String w_due_mode;
        public String w_due_info;
        /**
         * w_due_amt is a String; summing rows requires parsing each value, and a null or empty
         * value makes the parse throw.
         */
        public String w_due_amt;
        public String w_due_pack;
        public String w_due_pay_id;
        public String w_due_guest;
        public String w_due_phone;

        public String getW_due_date() {
            return w_due_date;
        }

        public String getW_due_mode() {
            return w_due_mode;
        }

        public String getW_due_info() {
            return w_due_info;
        }

        public String getW_due_amt() {
            return w_due_amt;
        }

        public String getW_due_pack() {
            return w_due_pack;
        }

        public String getW_due_pay_id() {
            return w_due_pay_id;
        }

        public String getW_due_guest() {
            return w_due_guest;
        }

        public String getW_due_phone() {
            return w_due_phone;
        }
    }
}
