/*
 * Holds an attendance reply: status, message and session strings plus rows giving a date, a
 * present status, a shift, an attendance id and a spa id, all kept as text.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class AttendanceTableModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Starts as an empty list, so a model that was never filled still gives a list that is safe to
     * loop over with zero rows.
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

    /**
     * Its fields are public as well as having getters, so a read through either gives the same
     * value.
     */
    public class Data {
        public String attendance_date;
        public String attendance_present_status;
        public String attendance_shift;
        public String attendance_auto_id;
        public String w_spa_id;

        public String getAttendance_date() {
            return attendance_date;
        }

        public String getAttendance_present_status() {
            return attendance_present_status;
        }

        public String getAttendance_shift() {
            return attendance_shift;
        }

        public String getAttendance_auto_id() {
            return attendance_auto_id;
        }

        public String getW_spa_id() {
            return w_spa_id;
        }
    }
}
