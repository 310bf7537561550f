/*
 * Wraps status, message and session strings and a list of SMS groups, each with a name, a member
 * value and an id as strings.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class SmsGroupListModel {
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
        public String w_group_name;
        public String w_group_member;
        public String w_group_id;

        /**
         * Public with no getter, unlike the other three fields, so it is read directly as a raw
         * string.
         */
        public String can_edit;

        public String getW_group_name() {
            return w_group_name;
        }

        public String getW_group_member() {
            return w_group_member;
        }

        public String getW_group_id() {
            return w_group_id;
        }
    }
}
