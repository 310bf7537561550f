/*
 * Holds duration options, each row giving a duration label, a duration value and a rate as text,
 * under status, message and session strings.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class DurationModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Empty until filled; rows stay in whatever order they were added.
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

    public class  Data{
        public String w_duration;
        public String w_duration_value;
        /**
         * The rate is a String, so any price calculation must parse it first and handle null or
         * non-numeric text.
         */
        public String w_duration_rate;

        public String getW_duration() {
            return w_duration;
        }

        public String getW_duration_value() {
            return w_duration_value;
        }

        public String getW_duration_rate() {
            return w_duration_rate;
        }
    }
}
