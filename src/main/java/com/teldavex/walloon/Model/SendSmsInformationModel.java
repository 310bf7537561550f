/*
 * Reports SMS totals for contacts, credit, sent and remaining beside status, message and session
 * strings. Every field is a private string with only a getter and is never assigned in the class,
 * so numeric use needs parsing and unset values read null.
 */
package com.teldavex.walloon.Model;

public class SendSmsInformationModel {
    private String status_W;
    private String message_W;
    private String session_W;
    private String total_contacts;
    private String total_credit;
    private String total_sent;
    private String total_remain;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getTotal_contacts() {
        return total_contacts;
    }

    public String getTotal_credit() {
        return total_credit;
    }

    public String getTotal_sent() {
        return total_sent;
    }

    public String getTotal_remain() {
        return total_remain;
    }
}
