/*
 * Holds a list of room rows, each with an id, a name, a spa link and a status, plus status,
 * message and session strings. The top-level fields are private with getters only; the row fields
 * are public.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class OwnerRoomListModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Starts empty, so a new instance iterates zero rows.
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

        public String w_room_id;
        public String w_room_name;
        public String w_spa_name;
        public String w_spa_id;
        /**
         * Room status is a raw String with no allowed-value check here.
         */
        public String w_room_status;

        public String getW_room_id() {
            return w_room_id;
        }

        public String getW_room_name() {
            return w_room_name;
        }

        public String getW_spa_name() {
            return w_spa_name;
        }

        public String getW_spa_id() {
            return w_spa_id;
        }

        public String getW_room_status() {
            return w_room_status;
        }
    }
}
