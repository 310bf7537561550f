/*
 * Holds one therapist record from a response: status, message and session strings, profile fields,
 * a spa link, login fields and an act status. The fields are private with getters only and no
 * setter or constructor, so unfilled values read as null.
 */
package com.teldavex.walloon.Model;

public class OwnerTherapistInfoModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String w_therapist_id;
    private String w_therapist_name;
    /**
     * Therapist records carry a country but no state, city or address, unlike the manager record.
     */
    private String w_therapist_country;
    private String w_therapist_phone;
    private String w_therapist_pic;
    private String w_join_date;
    private String w_spa_id;
    private String w_spa_name;
    private String w_therapist_username;
    /**
     * The getter returns the passcode unchanged.
     */
    private String w_therapist_passcode;
    /**
     * w_therapist_act_status is a raw String; nothing here restricts its values.
     */
    private String w_therapist_act_status;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getW_therapist_id() {
        return w_therapist_id;
    }

    public String getW_therapist_name() {
        return w_therapist_name;
    }

    public String getW_therapist_country() {
        return w_therapist_country;
    }

    public String getW_therapist_phone() {
        return w_therapist_phone;
    }

    public String getW_therapist_pic() {
        return w_therapist_pic;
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

    public String getW_therapist_username() {
        return w_therapist_username;
    }

    public String getW_therapist_passcode() {
        return w_therapist_passcode;
    }

    public String getW_therapist_act_status() {
        return w_therapist_act_status;
    }
}
