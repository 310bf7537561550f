package com.teldavex.walloon.Model;

import java.util.ArrayList;

/**
 * Holds a response's status, message and session strings and a list of spas with id, name, address
 * and a rad_check value. rad_check is the only field with a setter, so it is the one value callers
 * change on an entry after the list is filled.
 */
public class ValidInModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Empty after construction, so callers can iterate without a null check.
     */
    public ArrayList<Data> data;

    public ValidInModel() {
        data = new ArrayList<>();
    }

    public class Data {
        public String spa_id;
        public String name;
        public String address;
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

        /**
         * Overwrites the value in place; any other code holding the same Data reference sees the
         * change.
         */
        public void setRad_check(String rad_check) {
            this.rad_check = rad_check;
        }
    }

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }
}
