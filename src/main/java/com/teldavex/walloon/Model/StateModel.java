/*
 * Wraps status, message and session strings and a list of states, each a code and a name string.
 * The list begins empty, and each element is an inner-class instance bound to its enclosing model.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class StateModel {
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
        public String w_StCode;
        public String w_StateName;

        public String getW_StCode() {
            return w_StCode;
        }

        public String getW_StateName() {
            return w_StateName;
        }
    }

}
