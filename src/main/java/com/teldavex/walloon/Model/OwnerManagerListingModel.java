/*
 * Holds a list of manager records plus status, message and session strings. Each Data row has the
 * same profile and spa fields as OwnerManagerInfoModel, but none of its passcode or attendance
 * fields. A row therefore cannot stand in for the single-record model when those values are
 * needed. The top-level fields are private with getters only, while the row fields are public.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerManagerListingModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Initialized empty, so iterating a new instance yields zero rows instead of throwing.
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
     * Non-static inner class; each row holds a reference to its enclosing OwnerManagerListingModel
     * and cannot be created without one.
     */
    public class Data {

        public String w_manager_id;
        public String w_manager_name;
        public String w_manager_state;
        public String w_manager_city;
        public String w_manager_pincode;
        public String w_manager_address;
        public String w_manager_phone;
        public String w_manager_email;
        public String w_manager_pic;
        public String w_join_date;
        public String w_spa_id;
        public String w_spa_name;
        /**
         * Rows end at the username; unlike the single-record model they carry no passcode.
         */
        public String w_manager_username;

        public String getW_manager_id() {
            return w_manager_id;
        }

        public String getW_manager_name() {
            return w_manager_name;
        }

        public String getW_manager_state() {
            return w_manager_state;
        }

        public String getW_manager_city() {
            return w_manager_city;
        }

        public String getW_manager_pincode() {
            return w_manager_pincode;
        }

        public String getW_manager_address() {
            return w_manager_address;
        }

        public String getW_manager_phone() {
            return w_manager_phone;
        }

        public String getW_manager_email() {
            return w_manager_email;
        }

        public String getW_manager_pic() {
            return w_manager_pic;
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

        public String getW_manager_username() {
            return w_manager_username;
        }
    }
}
