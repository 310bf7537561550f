/*
 * Holds a response's status, message and session strings and a list of entries, each pairing a spa
 * name with a count and a display membership number.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class UsedByMemberModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Set to an empty list in the constructor, so an empty response iterates zero times instead of
     * failing.
     */
    public ArrayList<Data> data;

    public UsedByMemberModel() {
        data = new ArrayList<>();
    }

    public class Data {
        public String w_member_spa_name;
        /**
         * The count is kept as text; comparing or totalling counts needs parsing first.
         */
        public String w_therapy_with_member_count;
        public String w_display_membership_no;

        public String getW_member_spa_name() {
            return w_member_spa_name;
        }

        public String getW_therapy_with_member_count() {
            return w_therapy_with_member_count;
        }

        public String getW_display_membership_no() {
            return w_display_membership_no;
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
