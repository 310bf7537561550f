/*
 * Holds a dashboard hours response: status, message and session strings, an overall_hours value,
 * and a list of per-person Data rows with attendance fields. The top-level fields are private and
 * have no setter, so they stay null unless set by reflection.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerDashboardHoursModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * overall_hours arrives as its own String; nothing here checks it against the sum of the rows'
     * work_hours.
     */
    private String overall_hours;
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

    public String getOverall_hours() {
        return overall_hours;
    }


    /**
     * Non-static inner class, so each row needs an enclosing OwnerDashboardHoursModel; its public
     * fields can also be written directly.
     */
    public class Data {

        public String name;
        public String time_out;
        public String working_status;
        public String work_hours;
        public String therapist_id;
        public String attendance_present_status;
        public String attendance_shift;
        public String attendance_auto_id;

        public String getName() {
            return name;
        }

        public String getTime_out() {
            return time_out;
        }

        public String getWorking_status() {
            return working_status;
        }

        public String getWork_hours() {
            return work_hours;
        }

        public String getTherapist_id() {
            return therapist_id;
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
    }
}
