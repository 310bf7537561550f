/*
 * Lists packages for sale, each with a name, an id, a therapy count, a rate and a therapy duration
 * as strings, beside status, message and session strings that have getters but no setters.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class PackageListForSaleMembershipModel
{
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
     * Starts as an empty list; each entry is an inner-class instance tied to this model.
     */
    public ArrayList<Data> data = new ArrayList<Data>();

    public class Data
    {
        public String w_package_name;
        public String w_package_id;
        public String w_package_therapy_no;
        public String w_package_rate;

        public String getW_package_name() {
            return w_package_name;
        }

        public String getW_package_id() {
            return w_package_id;
        }

        public String getW_package_therapy_no() {
            return w_package_therapy_no;
        }

        public String getW_package_rate() {
            return w_package_rate;
        }

        public String getW_package_therapy_duration() {
            return w_package_therapy_duration;
        }

        /**
         * Declared after its getter, but like the other row fields it is public and stays null
         * until assigned.
         */
        public String w_package_therapy_duration;

    }


}
