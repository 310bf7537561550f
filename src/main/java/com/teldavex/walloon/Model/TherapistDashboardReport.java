/*
 * Holds three therapist-hour totals, named total, between and today, as strings beside status,
 * message and session strings. All six fields are private with getters only and are never assigned
 * inside the class, so they read null unless set reflectively.
 */
package com.teldavex.walloon.Model;

public class TherapistDashboardReport {
    private String status_W;
    private String message_W;
    private String session_W;
    private String total_therapist_hours;
    private String between_total_therapist_hours;
    private String today_total_therapist_hours;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getTotal_therapist_hours() {
        return total_therapist_hours;
    }

    public String getBetween_total_therapist_hours() {
        return between_total_therapist_hours;
    }

    public String getToday_total_therapist_hours() {
        return today_total_therapist_hours;
    }
}
