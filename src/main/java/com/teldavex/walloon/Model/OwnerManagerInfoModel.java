/*
 * Holds one manager record from a response: status, message and session strings, profile fields, a
 * spa link, login fields and three attendance values. Every field is private with a getter and has
 * no setter or constructor, so values arrive only through reflection and otherwise read as null.
 * The class is flat, with no nested list, and holds a single record.
 */
package com.teldavex.walloon.Model;

public class OwnerManagerInfoModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String w_manager_id;
    private String w_manager_name;
    private String w_manager_state;
    private String w_manager_city;
    private String w_manager_pincode;
    private String w_manager_address;
    private String w_manager_phone;
    private String w_manager_email;
    private String w_manager_pic;
    private String w_join_date;
    /**
     * w_spa_id and w_spa_name are stored separately; nothing here ties the name to the id.
     */
    private String w_spa_id;
    private String w_spa_name;
    private String w_manager_username;
    /**
     * The getter returns the stored passcode string unchanged; this class does no transformation.
     */
    private String w_manager_passcode;
    /**
     * These three attendance fields have the same names and types as those on
     * OwnerDashboardHoursModel.Data, so shared code can read both the same way.
     */
    private String attendance_present_status;
    private String attendance_shift;
    private String attendance_auto_id;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getW_manager_id() {
        return w_manager_id;
    }

    public String getW_manager_name() {
        return w_manager_name;
    }

    public String getW_manager_state() {
        return w_manager_state;
    }

    public String getW_manager_city() {
        return w_manager_city;
    }

    public String getW_manager_pincode() {
        return w_manager_pincode;
    }

    public String getW_manager_address() {
        return w_manager_address;
    }

    public String getW_manager_phone() {
        return w_manager_phone;
    }

    public String getW_manager_email() {
        return w_manager_email;
    }

    public String getW_manager_pic() {
        return w_manager_pic;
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

    public String getW_manager_username() {
        return w_manager_username;
    }

    public String getW_manager_passcode() {
        return w_manager_passcode;
    }

    public String getAttendance_present_status() {
        return attendance_present_status;
    }

    public String getAttendance_shift() {
        return attendance_shift;
    }

    public String getAttendance_auto_id() {
        return attendance_auto_id;
    }
}
