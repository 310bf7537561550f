/*
 * Holds a list of per-spa setting rows plus status, message and session strings. Each row carries
 * the spa's id, name and logo and five w_button_* status strings. The top-level fields are private
 * with getters only.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerSettingModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Initialized empty, so callers can loop over a new instance without a null check.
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

        public String spa_name;
        public String spa_logo;
        public String spa_id;
        /**
         * The five w_button_* values stay Strings with no boolean conversion, so callers must
         * compare against the exact text supplied.
         */
        public String w_button_status;
        public String w_button_sms_status;
        public String w_button_public_status;
        public String w_button_sharing_status;
        public String w_button_sharing_display_status;

        public String getSpa_name() {
            return spa_name;
        }

        public String getSpa_logo() {
            return spa_logo;
        }

        public String getSpa_id() {
            return spa_id;
        }

        public String getW_button_status() {
            return w_button_status;
        }

        public String getW_button_sms_status() {
            return w_button_sms_status;
        }

        public String getW_button_public_status() {
            return w_button_public_status;
        }

        public String getW_button_sharing_status() {
            return w_button_sharing_status;
        }

        public String getW_button_sharing_display_status() {
            return w_button_sharing_display_status;
        }
    }
}
