/*
 * Holds country code and name pairs, under the field names w_country_code and w_country_name, with
 * status, message and session strings.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class CountryForAddTherapyModel {

    private String status_W;
    private String message_W;
    private String session_W;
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
     * Its field names carry underscores, unlike CountryModel.Data, so the two row types are not
     * interchangeable.
     */
    public class Data {
        public String w_country_code;
        public String w_country_name;

        public String getW_country_code() {
            return w_country_code;
        }

        public String getW_country_name() {
            return w_country_name;
        }
    }
}
