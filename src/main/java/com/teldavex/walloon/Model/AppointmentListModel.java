/*
 * Holds one appointment list reply: status, message and session strings, a page value, and rows of
 * appointment id, name, mobile, date, time and spa id, all as text.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class AppointmentListModel {
    /**
     * Private with no setter, so nothing in this class assigns it; it stays null unless a
     * reflective deserializer fills it.
     */
    private String status_W;
    private String message_W;
    private String session_W;
    public String page;
    /**
     * Starts empty, so a newly constructed model can be looped over without a null check.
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

    public String getPage() {
        return page;
    }

    /**
     * Non-static inner class, so building one outside the model needs an outer instance, as
     * model.new Data().
     */
    public class Data {
        public String w_apt_id;
        public String w_apt_name;
        public String w_apt_mobile;
        public String w_member_date;
        public String w_member_time;
        public String w_spa_id;


        public String getW_apt_id() {
            return w_apt_id;
        }

        public String getW_apt_name() {
            return w_apt_name;
        }

        public String getW_apt_mobile() {
            return w_apt_mobile;
        }

        public String getW_member_time() {
            return w_member_time;
        }

        public String getW_member_date() {
            return w_member_date;
        }

        public String getW_spa_id() {
            return w_spa_id;
        }
    }
}
