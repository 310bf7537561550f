/*
 * Holds one page of an SMS report, each row giving the guest contact, the message text, its status
 * and its date as strings, alongside the status, message, session and page strings of the
 * response.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class SmsReportModel {
    private String status_W;
    private String message_W;
    private String session_W;
    private String page;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getPage() {
        return page;
    }

    public ArrayList<Data> data = new ArrayList<Data>();

    /**
     * The date is an unparsed string, so sorting or filtering by time requires converting it
     * first, because plain string order need not match time order.
     */
    public class Data
    {
        public String w_guest_contact;
        public String w_guest_sms;
        public String w_sms_status;
        public String w_sms_date;

        public String getW_guest_contact() {
            return w_guest_contact;
        }

        public String getW_guest_sms() {
            return w_guest_sms;
        }

        public String getW_sms_status() {
            return w_sms_status;
        }

        public String getW_sms_date() {
            return w_sms_date;
        }
    }

}
