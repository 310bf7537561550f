/*
 * Holds a status, message and session string, a membership status and package count, and a list of
 * packages with id and name. Only the package rows have setters, so they are the one part a caller
 * can change through methods. The top-level fields have getters only and stay null unless set from
 * outside.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class GuestMemshipForTherapyAddModel {

    private String status_W;
    private String message_W;
    private String session_W;

    private String membership_status;
    /**
     * A String, so "3" must be parsed before it is compared with data.size(); nothing here keeps
     * the two in step.
     */
    private String number_of_package;

    public ArrayList<Date> data = new ArrayList<>();

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getMembership_status() {
        return membership_status;
    }

    public String getNumber_of_package() {
        return number_of_package;
    }

    /**
     * Named Date, so inside this class the simple name refers to this inner class, not
     * java.util.Date.
     */
    public class Date{

        public String w_package_id;
        public String w_package_name;

        public String getW_package_id() {
            return w_package_id;
        }

        public String getW_package_name() {
            return w_package_name;
        }

        public void setW_package_id(String w_package_id) {
            this.w_package_id = w_package_id;
        }

        public void setW_package_name(String w_package_name) {
            this.w_package_name = w_package_name;
        }
    }
}
