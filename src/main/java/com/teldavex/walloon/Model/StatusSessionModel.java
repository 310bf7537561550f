/*
 * Holds a bare status, message and session triple, with public fields plus getters and setters.
 */
package com.teldavex.walloon.Model;

public class StatusSessionModel {
    public String status_W;
    public String message_W;
    public String session_W;



    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    /**
     * Spelled with a lowercase w, unlike the field, so bean-style lookups see a property named
     * session_w, not session_W.
     */
    public String getSession_w() {
        return session_W;
    }


    public void setStatus_W(String status_W) {
        this.status_W = status_W;
    }

    public void setMessage_W(String message_W) {
        this.message_W = message_W;
    }

    public void setSession_w(String session_w) {
        this.session_W = session_w;
    }
}
