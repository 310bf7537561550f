/*
 * Holds a list of district code and name pairs under the usual status, message and session
 * strings.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class CityModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Empty by default; a picker built from it shows no entries when nothing was filled in.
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

    public class Data {
        public String w_DistCode;
        public String w_DistrictName;

        public String getW_DistCode() {
            return w_DistCode;
        }

        public String getW_DistrictName() {
            return w_DistrictName;
        }
    }
}
