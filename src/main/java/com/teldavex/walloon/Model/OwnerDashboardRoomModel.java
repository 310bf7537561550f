/*
 * Holds a room dashboard response whose Data rows carry only name, time_out and working_status
 * strings; the top-level getters return null unless their fields are filled by reflection.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerDashboardRoomModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Empty, not null, when no rows are added.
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



    public class Data {

        public String name;
        public String time_out;
        public String working_status;

        public String getName() {
            return name;
        }

        public String getTime_out() {
            return time_out;
        }

        public String getWorking_status() {
            return working_status;
        }
    }
}
