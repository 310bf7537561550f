/*
 * Holds a response's status, message and session strings together with a list of therapy id and
 * name pairs.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class TherapyNameModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * The constructor sets this to an empty list, so iteration needs no null check unless
     * something replaces this public field.
     */
    public ArrayList<Data> data;

    public TherapyNameModel() {
        data = new ArrayList<>();
    }

    /**
     * A non-static inner class, so each Data instance belongs to an enclosing TherapyNameModel.
     */
    public class Data {
        public String w_therapy_id;
        public String w_therapy_name;

        public String getW_therapy_id() {
            return w_therapy_id;
        }

        public String getW_therapy_name() {
            return w_therapy_name;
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
