/*
 * Holds a short response of status, message and session strings plus one invoice id and a pop-up
 * flag. All five fields are private with only getters, so they stay null unless assigned
 * reflectively.
 */
package com.teldavex.walloon.Model;

public class TherapistNotificationModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String invoice_auto_id;
    /**
     * The flag is a String, not a boolean, so callers compare text and must allow for null.
     */
    private String is_setting_pop;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getInvoice_auto_id() {
        return invoice_auto_id;
    }

    public String getIs_setting_pop() {
        return is_setting_pop;
    }
}
