/*
 * Holds an owner profile reply: status, message and session strings plus rows with spa ids, single
 * spa id and name, and the owner's name, picture, phone, email, address fields and a pin code.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class GetUserOwnerInfoModel {
    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Empty by default; a caller reading the first owner row must check the size, because get(0)
     * on an empty list throws.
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
        public String spa_id;
        public String address;
        public String state;
        public String city;
        public String phone_no;
        public String email_id;
        public String spa_master_id;
        public String name;
        public String profile_pic;
        public String single_spa_id;
        public String single_spa_name;
        /**
         * Only this profile model has pin_code; code shared with the manager or member models
         * cannot rely on it being there.
         */
        public String pin_code;

        public String getSpa_id() {
            return spa_id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getEmail_id() {
            return email_id;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public String getSpa_master_id() {
            return spa_master_id;
        }

        public String getSingle_spa_id() {
            return single_spa_id;
        }

        public String getSingle_spa_name() {
            return single_spa_name;
        }

        public String getPin_code() {
            return pin_code;
        }
    }
}
