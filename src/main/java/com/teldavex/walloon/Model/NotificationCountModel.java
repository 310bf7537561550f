/*
 * Holds a status, message, session and notification count as four private strings with getters
 * only. All four are null until set from outside, so the count must be null-checked and parsed
 * before use.
 */
package com.teldavex.walloon.Model;

public class NotificationCountModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String notification_count;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getNotification_count() {
        return notification_count;
    }
}
