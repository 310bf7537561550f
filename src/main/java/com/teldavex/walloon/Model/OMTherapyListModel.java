/*
 * Holds one paged response: top-level status, message, session and page strings, plus a list of
 * per-invoice Data records. The top-level fields are private and have no setter or constructor, so
 * their getters return null unless something fills them by reflection. Data records are reached
 * through the public data list and can be read through their getters or directly through their
 * public fields. Every value is kept as a String, including amounts, times and flags, so callers
 * must parse and null-check a value before doing arithmetic or comparisons.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OMTherapyListModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * page is text, not a number, so paging code must parse it and handle null or non-numeric
     * content itself.
     */
    private String page;
    /**
     * Starts as an empty list, so a new instance can be iterated without a null check; the field
     * is public and not final, so code that assigns null to it brings the null check back.
     */
    public ArrayList<Data> data = new ArrayList<>();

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



    /**
     * Non-static inner class: each Data instance is bound to an enclosing OMTherapyListModel and
     * cannot be created without one.
     */
    public class Data {

        public String invoice_id;
        public String invoice_guest;
        public String invoice_phone;
        public String invoice_therapist;
        public String invoice_therapy;
        public String invoice_duration;
        public String invoice_status;
        public String invoice_start_time;
        public String invoice_end_time;
        public String invoice_membership_no;
        /**
         * cash, cc and due are separate String amounts, and nothing here relates them; any total
         * must be parsed and summed by the caller.
         */
        public String invoice_cash;
        public String invoice_cc;
        public String invoice_due;
        public String invoice_auto_id;
        public String invoice_guest_id;
        public String invoice_room;
        public String invoice_rate;
        public String invoice_date;
        /**
         * can_time, can_change and can_cancel stay raw strings, with no boolean conversion, so
         * checks must match the exact text supplied.
         */
        public String invoice_can_time;
        public String invoice_can_change;
        public String invoice_can_cancel;
        public String display_membership_number;
        public String remain_therapy_no;
        public String invoice_actual_spa_name;

        public String getInvoice_id() {
            return invoice_id;
        }

        public String getInvoice_guest() {
            return invoice_guest;
        }

        public String getInvoice_phone() {
            return invoice_phone;
        }

        public String getInvoice_therapist() {
            return invoice_therapist;
        }

        public String getInvoice_therapy() {
            return invoice_therapy;
        }

        public String getInvoice_duration() {
            return invoice_duration;
        }

        public String getInvoice_status() {
            return invoice_status;
        }

        public String getInvoice_start_time() {
            return invoice_start_time;
        }

        public String getInvoice_end_time() {
            return invoice_end_time;
        }

        public String getInvoice_membership_no() {
            return invoice_membership_no;
        }

        public String getInvoice_cash() {
            return invoice_cash;
        }

        public String getInvoice_cc() {
            return invoice_cc;
        }

        public String getInvoice_due() {
            return invoice_due;
        }

        public String getInvoice_auto_id() {
            return invoice_auto_id;
        }

        public String getInvoice_guest_id() {
            return invoice_guest_id;
        }

        public String getInvoice_room() {
            return invoice_room;
        }

        public String getInvoice_rate() {
            return invoice_rate;
        }

        public String getInvoice_date() {
            return invoice_date;
        }

        public String getInvoice_can_time() {
            return invoice_can_time;
        }

        public String getInvoice_can_change() {
            return invoice_can_change;
        }

        public String getInvoice_can_cancel() {
            return invoice_can_cancel;
        }

        public String getDisplay_membership_number() {
            return display_membership_number;
        }

        public String getRemain_therapy_no() {
            return remain_therapy_no;
        }

        public String getInvoice_actual_spa_name() {
            return invoice_actual_spa_name;
        }
    }
}
