/*
 * Carries a status and message string plus a list of credential entries with token key, user name,
 * auto id, user id and roll type. Unlike the other models here, it has no session field. The list
 * starts empty, so a caller reading the first entry must check its size, since get(0) on an empty
 * list throws IndexOutOfBoundsException.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class LoginCredentialModel {

    private String status_W;
    private String message_W;

    public ArrayList<Data> data = new ArrayList<>();

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public class Data{

        public String token_key;
        public String user_name;
        public String user_auto_id;
        public String user_id;
        public String roll_type;

        public String getToken_key() {
            return token_key;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_auto_id() {
            return user_auto_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getRoll_type() {
            return roll_type;
        }
    }
}
