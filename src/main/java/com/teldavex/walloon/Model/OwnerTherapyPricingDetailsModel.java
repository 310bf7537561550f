/*
 * Describes one therapy at one spa, with its id, name, status and spa name at top level beside the
 * status, message and session strings, and lists its pricing rows in data. Each row pairs a
 * country and country code with a rate and a duration, all as strings. None of the private
 * top-level fields is assigned in the class, so they are null unless set reflectively.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerTherapyPricingDetailsModel {
    private String status_W;
    private String message_W;
    private String session_W;
    private String w_spa_name;
    private String w_therapy_name;
    private String w_therapy_status;
    private String w_therapy_id;


    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getW_spa_name() {
        return w_spa_name;
    }

    public String getW_therapy_name() {
        return w_therapy_name;
    }

    public String getW_therapy_status() {
        return w_therapy_status;
    }

    public String getW_therapy_id() {
        return w_therapy_id;
    }

    /**
     * Empty on creation; it holds one entry per pricing row.
     */
    public ArrayList<Data> data = new ArrayList<Data>();

    /**
     * Rate and duration are unparsed strings, so comparing or summing them across countries needs
     * conversion first.
     */
    public class Data
    {
        public String w_therapy_country;
        public String w_countrycode;


        public String w_therapy_rate;
        public String w_therapy_duration;


        public String getW_therapy_country() {
            return w_therapy_country;
        }

        public String getW_therapy_rate() {
            return w_therapy_rate;
        }

        public String getW_therapy_duration() {
            return w_therapy_duration;
        }

        public String getW_countrycode() {
            return w_countrycode;
        }
    }
}
