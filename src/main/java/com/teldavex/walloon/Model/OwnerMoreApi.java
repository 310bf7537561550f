/*
 * Holds one response of counts for spas, managers, therapists, therapies, memberships and rooms,
 * plus status, message and session strings. All are private, with getters and no setters.
 */
package com.teldavex.walloon.Model;

public class OwnerMoreApi {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Counts are Strings; parse them with Integer.parseInt and handle null or non-numeric text
     * before showing or comparing them.
     */
    private String spa_count_w;
    private String manager_count_w;
    private String therapist_count_w;
    private String therapy_count_w;
    private String membership_count_w;
    private String room_count_w;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getSpa_count_w() {
        return spa_count_w;
    }

    public String getManager_count_w() {
        return manager_count_w;
    }

    public String getTherapist_count_w() {
        return therapist_count_w;
    }

    public String getTherapy_count_w() {
        return therapy_count_w;
    }

    public String getMembership_count_w() {
        return membership_count_w;
    }

    public String getRoom_count_w() {
        return room_count_w;
    }
}
