/*
 * Holds a file URL string beside status, message and session strings, all private, read through
 * getters, and never assigned inside the class.
 */
package com.teldavex.walloon.Model;

public class ReportsCreatLinksModel {
    private String status_W;
    private String message_W;
    private String session_W;
    private String file_url;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getFile_url() {
        return file_url;
    }
}
