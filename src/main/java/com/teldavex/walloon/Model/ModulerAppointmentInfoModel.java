/*
 * Describes one appointment and its guest in a single flat object with no lists or nested types.
 * The appointment fields cover id, name, mobile, therapist id and name, minutes, date, spa id,
 * time, a 24-hour time string and a colour. The guest fields cover id, name, phone, username,
 * password, master id, membership number and member flag. Every field is private with a getter and
 * no setter, and no shown code assigns any of them, so each getter returns null until the fields
 * are filled from outside.
 */
package com.teldavex.walloon.Model;

public class ModulerAppointmentInfoModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String w_apt_id;
    private String w_apt_name;
    private String w_apt_mobile;
    private String w_apt_therapist;
    private String w_apt_therapist_name;
    /**
     * Minutes are a string and must be parsed before they are added to a start time; for example,
     * "45" after a 10:00 start gives 10:45.
     */
    private String w_apt_min;
    private String w_apt_date;
    private String w_spa_id;
    /**
     * w_apt_time and time_in_24_hour_format are two independent strings, and the class never
     * converts one into the other, so they agree only if whatever fills them makes them agree.
     */
    private String w_apt_time;
    private String time_in_24_hour_format;
    private String apt_color;

    /**
     * These match the fields of a GuestListLiveModel row except sms status, but here they are
     * top-level and private rather than public row fields.
     */
    private String w_guest_id;
    private String w_guest_name;
    private String w_guest_phone;
    private String w_guest_username;
    private String w_guest_password;
    private String w_guest_master_id;
    private String w_guest_membership_no;
    private String w_is_guest_member;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getW_apt_id() {
        return w_apt_id;
    }

    public String getW_apt_name() {
        return w_apt_name;
    }

    public String getW_apt_mobile() {
        return w_apt_mobile;
    }

    public String getW_apt_therapist() {
        return w_apt_therapist;
    }

    public String getW_apt_therapist_name(){
        return w_apt_therapist_name;
    }

    public String getW_apt_min() {
        return w_apt_min;
    }

    public String getW_apt_date() {
        return w_apt_date;
    }

    public String getW_spa_id() {
        return w_spa_id;
    }

    public String getW_apt_time(){
        return w_apt_time;
    }

    public String getTime_in_24_hour_format(){
        return time_in_24_hour_format;
    }

    public String getApt_color(){
        return apt_color;
    }

    public String getW_guest_id() { return w_guest_id; }

    public String getW_guest_name() {
        return w_guest_name;
    }

    public String getW_guest_master_id() {
        return w_guest_master_id;
    }

    public String getW_guest_membership_no() {
        return w_guest_membership_no;
    }

    public String getW_guest_phone() {
        return w_guest_phone;
    }

    public String getW_guest_username() {
        return w_guest_username;
    }

    public String getW_guest_password() {
        return w_guest_password;
    }

    public String getW_is_guest_member() {
        return w_is_guest_member;
    }
}
