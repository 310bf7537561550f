/*
 * Holds a paged public list of spas. Each row carries an id, a name, contact details, a logo, four
 * photo slots, the coordinate fields and location fields. Unlike the other reply models here, it
 * has no session value and its status fields are public. Its rows have setters as well as getters,
 * so caller code can change a row after it is read.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class GetSpaPublicModel {
    /**
     * Public, so code may read or assign it directly; the getters below return the same values.
     */
    public String status_W;
    public String message_W;
    /**
     * The page is kept as text, so working out a next page needs it parsed first.
     */
    public String page;
    public ArrayList<Data> data = new ArrayList<>();

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getPage() {
        return page;
    }

    /**
     * Each setter only assigns its field, and the fields are public anyway, so a setter call and a
     * direct write do the same thing. Nothing is checked or normalised.
     */
    public class Data {
        public String spa_id;
        public String spa_name;
        public String spa_address;
        public String spa_email;
        public String spa_contact_no;
        public String spa_logo;
        /**
         * Photos sit in four separate fields rather than a list, so code that shows them must test
         * each slot for null or empty on its own.
         */
        public String spa_photos1;
        public String spa_photos2;
        public String spa_photos3;
        public String spa_photos4;
        /**
         * The coordinates are text under these names; numeric use needs Double.parseDouble, which
         * throws NullPointerException on null and NumberFormatException on non-numeric text.
         */
        public String spa_langitude;
        public String spa_longitude;
        public String spa_website;
        public String spa_pincode;
        public String spa_city;
        public String spa_state;

        public String getSpa_id() {
            return spa_id;
        }

        public void setSpa_id(String spa_id) {
            this.spa_id = spa_id;
        }

        public String getSpa_name() {
            return spa_name;
        }

        public void setSpa_name(String spa_name) {
            this.spa_name = spa_name;
        }

        public String getSpa_address() {
            return spa_address;
        }

        public void setSpa_address(String spa_address) {
            this.spa_address = spa_address;
        }

        public String getSpa_email() {
            return spa_email;
        }

        public void setSpa_email(String spa_email) {
            this.spa_email = spa_email;
        }

        public String getSpa_contact_no() {
            return spa_contact_no;
        }

        public void setSpa_contact_no(String spa_contact_no) {
            this.spa_contact_no = spa_contact_no;
        }

        public String getSpa_logo() {
            return spa_logo;
        }

        public void setSpa_logo(String spa_logo) {
            this.spa_logo = spa_logo;
        }

        public String getSpa_photos1() {
            return spa_photos1;
        }

        public void setSpa_photos1(String spa_photos1) {
            this.spa_photos1 = spa_photos1;
        }

        public String getSpa_photos2() {
            return spa_photos2;
        }

        public void setSpa_photos2(String spa_photos2) {
            this.spa_photos2 = spa_photos2;
        }

        public String getSpa_photos3() {
            return spa_photos3;
        }

        public void setSpa_photos3(String spa_photos3) {
            this.spa_photos3 = spa_photos3;
        }

        public String getSpa_photos4() {
            return spa_photos4;
        }

        public void setSpa_photos4(String spa_photos4) {
            this.spa_photos4 = spa_photos4;
        }

        public String getSpa_langitude() {
            return spa_langitude;
        }

        public void setSpa_langitude(String spa_langitude) {
            this.spa_langitude = spa_langitude;
        }

        public String getSpa_longitude() {
            return spa_longitude;
        }

        public void setSpa_longitude(String spa_longitude) {
            this.spa_longitude = spa_longitude;
        }

        public String getSpa_website() {
            return spa_website;
        }

        public void setSpa_website(String spa_website) {
            this.spa_website = spa_website;
        }

        public String getSpa_pincode() {
            return spa_pincode;
        }

        public void setSpa_pincode(String spa_pincode) {
            this.spa_pincode = spa_pincode;
        }

        public String getSpa_city() {
            return spa_city;
        }

        public void setSpa_city(String spa_city) {
            this.spa_city = spa_city;
        }

        public String getSpa_state() {
            return spa_state;
        }

        public void setSpa_state(String spa_state) {
            this.spa_state = spa_state;
        }
    }
}
