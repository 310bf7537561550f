/*
 * Holds one guest record from a response: status, message and session strings, guest profile
 * fields, a spa link and login fields. Every field is private and read through its getter, with no
 * setter or constructor, so any value not filled by reflection reads as null.
 */
package com.teldavex.walloon.Model;

public class OwnerMemberInfoModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String w_guest_id;
    private String w_guest_name;
    private String w_guest_state;
    private String w_guest_city;
    private String w_guest_pic;
    /**
     * The phone field is named w_phone_no, not w_guest_phone, so code that maps guest fields by
     * their common prefix must handle it separately.
     */
    private String w_phone_no;
    private String w_join_date;
    private String w_spa_id;
    private String w_spa_name;
    private String w_guest_username;
    /**
     * As in the other single-record models, the getter returns the passcode unchanged.
     */
    private String w_guest_passcode;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getW_guest_id() {
        return w_guest_id;
    }

    public String getW_guest_name() {
        return w_guest_name;
    }

    public String getW_guest_state() {
        return w_guest_state;
    }

    public String getW_guest_city() {
        return w_guest_city;
    }

    public String getW_guest_pic() {
        return w_guest_pic;
    }

    public String getW_phone_no() {
        return w_phone_no;
    }

    public String getW_join_date() {
        return w_join_date;
    }

    public String getW_spa_id() {
        return w_spa_id;
    }

    public String getW_spa_name() {
        return w_spa_name;
    }

    public String getW_guest_username() {
        return w_guest_username;
    }

    public String getW_guest_passcode() {
        return w_guest_passcode;
    }
}
