/*
 * Holds country code and name pairs under w_countrycode and w_countryname, plus status, message
 * and session strings.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class CountryModel {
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
     * Its fields are public and have getters too; the getters only return them.
     */
    public class Data{
        public String w_countrycode;
        public String w_countryname;

        public String getW_countrycode() {
            return w_countrycode;
        }

        public String getW_countryname() {
            return w_countryname;
        }
    }
}
