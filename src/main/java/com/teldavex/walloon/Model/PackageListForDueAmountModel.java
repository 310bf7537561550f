/*
 * Returns, for one member given by a member id and a spa id, the status, message and session
 * strings and a list of that member's packages with their due amounts. All private fields are
 * read-only here and are never assigned inside the class.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class PackageListForDueAmountModel {
    private String status_W;
    private String message_W;
    private String session_W;
    private String w_member_id;
    private String w_member_spa_id;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getW_member_id() {
        return w_member_id;
    }

    public String getW_member_spa_id() {
        return w_member_spa_id;
    }

    public ArrayList<Data> data = new ArrayList<Data>();

    /**
     * Each row's due amount is a string, so totalling dues across rows means parsing each value,
     * and a null or non-numeric value has to be handled by whoever does that.
     */
    public class Data
    {

        public String w_member_pack_due_amount;
        public String w_member_pack_id;
        public String w_member_pack_name;

        public String getW_member_pack_id() {
            return w_member_pack_id;
        }

        public String getW_member_pack_due_amount() {
            return w_member_pack_due_amount;
        }

        public String getW_member_pack_name() {
            return w_member_pack_name;
        }
    }
}
