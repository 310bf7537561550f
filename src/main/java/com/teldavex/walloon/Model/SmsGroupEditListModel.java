/*
 * Holds one page of guests for a named SMS group, with the page and the total record count kept as
 * strings, plus each guest's name, phone and group-member flag. Each row also carries a local
 * isSelected boolean with a getter and a setter, the only writable state here, so selection can be
 * toggled per row.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class SmsGroupEditListModel {

    private String status_W;
    private String message_W;
    private String session_W;
    private String group_name;
    private String page;
    private String total_record;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getPage() {
        return page;
    }

    public String getTotal_record() {
        return total_record;
    }

    public ArrayList<Data> data = new ArrayList<Data>();

    public class Data
    {
        public String w_guest_name;
        public String w_guest_phone;
        public String w_is_group_member;
        /**
         * Primitive, so it starts false on every new row; w_is_group_member is a separate string
         * and setSelected neither reads nor changes it.
         */
        public boolean isSelected;

        public String getW_guest_name() {
            return w_guest_name;
        }

        public String getW_guest_phone() {
            return w_guest_phone;
        }

        public String getW_is_group_member() {
            return w_is_group_member;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
