/*
 * Wraps status, message and session strings and a list of therapists, each with an id, a name and
 * a country code as strings. The top-level fields have getters only; the list begins empty, and
 * its elements are inner-class instances bound to the enclosing model.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class TherapistNameModel {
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

    public ArrayList<Data> data = new ArrayList<Data>();

    public class Data
    {
        public String w_therapist_id;
        public String w_therapist_name;
        public String w_country_code;

        public String getW_therapist_id() {
            return w_therapist_id;
        }

        public String getW_therapist_name() {
            return w_therapist_name;
        }

        public String getW_country_code() {
            return w_country_code;
        }
    }
}
