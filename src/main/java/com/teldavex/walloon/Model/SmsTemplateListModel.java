/*
 * Wraps status, message and session strings and a list of SMS templates, each with a title, the
 * message body and an id, all as strings. The private top-level fields have getters only, and the
 * list starts empty.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class SmsTemplateListModel {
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
        public String w_temp_title;
        public String w_temp_sms;
        public String w_temp_id;

        public String getW_temp_title() {
            return w_temp_title;
        }

        public String getW_temp_sms() {
            return w_temp_sms;
        }

        public String getW_temp_id() {
            return w_temp_id;
        }
    }
}
