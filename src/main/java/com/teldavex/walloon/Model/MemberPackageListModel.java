/*
 * Holds a status, message and session string with a list of packages, each just an id and a name.
 * The rows match the package rows in GuestMemshipForTherapyAddModel field for field, but have no
 * setters and no membership fields.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class MemberPackageListModel {

    private String status_W;
    private String message_W;
    private String session_W;

    /**
     * Empty at construction, so no packages means an empty list rather than null.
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

    public class Data{

        public String w_package_id;
        public String w_package_name;

        public String getW_package_id() {
            return w_package_id;
        }

        public String getW_package_name() {
            return w_package_name;
        }
    }
}
