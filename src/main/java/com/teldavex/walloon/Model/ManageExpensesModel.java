/*
 * Holds a status, message, session and page string with a list of expense rows of id, type, info,
 * date and amount. The row fields are private with getters only, unlike the public row fields in
 * the other models, so a row's values can only be read through the getters and nothing in this
 * class writes them.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class ManageExpensesModel {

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

    public class Data{

        private String w_exp_id;
        private String w_exp_type;
        private String w_exp_info;
        private String w_exp_date;
        /**
         * The amount is text, so summing expenses means parsing each one; for example "25.50" and
         * "10" give 35.5 once parsed as decimals.
         */
        private String w_exp_amount;

        public String getW_exp_id() {
            return w_exp_id;
        }

        public String getW_exp_type() {
            return w_exp_type;
        }

        public String getW_exp_info() {
            return w_exp_info;
        }

        public String getW_exp_date() {
            return w_exp_date;
        }

        public String getW_exp_amount() {
            return w_exp_amount;
        }
    }
}
