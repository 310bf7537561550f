/*
 * Holds status, message, session and total_page strings with a list of notifications, each
 * carrying class, title, info, spa name, time-ago text, roll name, date and a new flag. The
 * envelope fields are private and can only be read; the row fields are public. The time-ago text
 * and the date are stored side by side, and nothing here derives either one from the other.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class NotificationApplicationModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Text, so a paging loop must parse it first; for example, Integer.parseInt("3") gives 3.
     */
    private String total_page;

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

    public String getTotal_page() {
        return total_page;
    }

    public class Data{

        public String w_n_class;
        public String w_n_title;
        public String w_n_info;
        public String w_n_spa_name;
        public String w_n_time_ago;
        public String w_n_roll_name;
        public String w_n_date;
        /**
         * Stored as a String, and the class gives no boolean view of it.
         */
        public String w_n_is_new;

        public String getW_n_class() {
            return w_n_class;
        }

        public String getW_n_title() {
            return w_n_title;
        }

        public String getW_n_info() {
            return w_n_info;
        }

        public String getW_n_spa_name() {
            return w_n_spa_name;
        }

        public String getW_n_roll_name() {
            return w_n_roll_name;
        }

        public String getW_n_time_ago() {
            return w_n_time_ago;
        }

        public String getW_n_date() {
            return w_n_date;
        }

        public String getW_n_is_new() {
            return w_n_is_new;
        }
    }
}
