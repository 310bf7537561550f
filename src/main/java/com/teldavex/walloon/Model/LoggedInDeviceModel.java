/*
 * Holds a status, message and session string with a list of device entries, each giving an auto
 * id, user id, token user id, key token, user agent, last ip and device name. The envelope fields
 * are private with getters only and remain null until assigned elsewhere. The entry fields are
 * public strings, so reading a field and calling its getter give the same value.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class LoggedInDeviceModel {

    private String status_W;
    private String message_W;
    private String session_W;

    /**
     * Begins empty, so zero devices shows as an empty list rather than null.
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

    /**
     * Non-static inner class, created through an enclosing instance as model.new Data().
     */
    public class Data{

        public String auto_id_token;
        public String w_user_id;
        public String w_token_user_id;
        public String w_key_token;
        public String w_user_agent;
        public String w_last_ip;
        public String w_device_name;

        public String getW_device_name() {
            return w_device_name;
        }

        public String getW_user_agent() {
            return w_user_agent;
        }

        public String getW_last_ip() {
            return w_last_ip;
        }

        public String getW_key_token() {
            return w_key_token;
        }

        public String getW_user_id() {
            return w_user_id;
        }

        public String getW_token_user_id() {
            return w_token_user_id;
        }

        public String getAuto_id_token() {
            return auto_id_token;
        }
    }
}
