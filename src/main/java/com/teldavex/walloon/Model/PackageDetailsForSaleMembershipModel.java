/*
 * Carries the status, message and session strings of a response plus a list of rows, each pairing
 * a package country with a package therapy, both kept as strings.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class PackageDetailsForSaleMembershipModel {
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
     * Empty on creation; the public field can be appended to or replaced by callers.
     */
    public ArrayList<Data> data = new ArrayList<Data>();

    public class Data
    {
        public String w_package_country;
        public String w_package_therapy;

        public String getW_package_country() {
            return w_package_country;
        }

        public String getW_package_therapy() {
            return w_package_therapy;
        }
    }

}
