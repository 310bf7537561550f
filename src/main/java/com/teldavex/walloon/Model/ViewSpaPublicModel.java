/*
 * Holds a response's status and message strings and a list of spa records with contact, address,
 * location, website and image fields. Unlike the other models shown, it has no session field and
 * no constructor. The list is instead created empty where it is declared, so it is non-null on
 * construction. Each record's fields are public and also exposed through getters, and nothing here
 * validates them.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class ViewSpaPublicModel {
    private String status_W;
    private String message_W;
    /**
     * The field initializer runs for every instance, giving the same empty-list guarantee that the
     * other models get from a constructor.
     */
    public ArrayList<Data> data = new ArrayList<>();

    /**
     * A non-static inner class, so every record keeps a reference to its enclosing
     * ViewSpaPublicModel.
     */
    public class Data {
        public String spa_id;
        public String spa_name;
        public String spa_address;
        public String spa_email;
        /**
         * Two separate contact-number fields; either may be null independently.
         */
        public String spa_contact_no;
        public String spa_contact_no_2;
        public String spa_logo;
        /**
         * The four photo slots are fixed fields rather than a list, so adding a fifth means a new
         * field and getter.
         */
        public String spa_photos1;
        public String spa_photos2;
        public String spa_photos3;
        public String spa_photos4;
        /**
         * spa_langitude and spa_longitude are both strings; building coordinates requires parsing
         * each and handling null.
         */
        public String spa_langitude;
        public String spa_longitude;
        public String spa_website;
        /**
         * Kept as text, so leading zeros are preserved where a numeric type would drop them.
         */
        public String spa_pincode;
        public String spa_city;
        public String spa_state;


        public String getSpa_id() {
            return spa_id;
        }

        public String getSpa_name() {
            return spa_name;
        }

        public String getSpa_address() {
            return spa_address;
        }

        public String getSpa_email() {
            return spa_email;
        }

        public String getSpa_contact_no() {
            return spa_contact_no;
        }

        public String getSpa_contact_no_2() {
            return spa_contact_no_2;
        }

        public String getSpa_logo() {
            return spa_logo;
        }

        public String getSpa_photos1() {
            return spa_photos1;
        }

        public String getSpa_photos2() {
            return spa_photos2;
        }

        public String getSpa_photos3() {
            return spa_photos3;
        }

        public String getSpa_photos4() {
            return spa_photos4;
        }

        public String getSpa_langitude() {
            return spa_langitude;
        }

        public String getSpa_longitude() {
            return spa_longitude;
        }

        public String getSpa_website() {
            return spa_website;
        }

        public String getSpa_pincode() {
            return spa_pincode;
        }

        public String getSpa_city() {
            return spa_city;
        }

        public String getSpa_state() {
            return spa_state;
        }
    }

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }
}
