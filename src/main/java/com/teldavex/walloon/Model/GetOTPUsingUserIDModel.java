/*
 * Carries only a status and a message string, with no session or data.
 */
package com.teldavex.walloon.Model;

public class GetOTPUsingUserIDModel {
    private String status_W;
    private String message_W;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }
}
