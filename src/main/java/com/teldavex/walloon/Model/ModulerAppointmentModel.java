/*
 * Nests appointments under therapists. The top level holds status, session and message strings and
 * a list of therapist entries, and each entry holds its own list of appointment slots with start,
 * end, their time types, minutes, id and colour. Code reaches a slot by looping over data and then
 * over each entry's data2. Everything below the top level is public.
 */
package com.teldavex.walloon.Model;

import java.util.ArrayList;

public class ModulerAppointmentModel {

    private String status_W;
    private String session_W;
    private String message_W;

    public ArrayList<Data> data = new ArrayList<>();

    public String getStatus_W() {
        return status_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public class Data{

        public String w_therapist_id;
        public String w_therapist_name;
        /**
         * Each therapist entry owns a separate list that starts empty, so a therapist with no
         * slots gives zero inner iterations rather than null.
         */
        public ArrayList<Data2> data2 = new ArrayList<>();

        public String getW_therapist_id(){
            return w_therapist_id;
        }

        public String getW_therapist_name(){
            return w_therapist_name;
        }

        /**
         * Inner class of an inner class, so creating one needs a Data instance, which itself comes
         * from a model: model.new Data(), then data.new Data2().
         */
        public class Data2{

            public String start_apt;
            public String end_apt;
            /**
             * Kept apart from start_apt, and the class never combines the two.
             */
            public String start_time_type;
            public String end_time_type;
            public String min_apt;
            public String apt_id;
            public String apt_color;


            public String getStart_apt(){
                return start_apt;
            }

            public String getEnd_apt(){
                return end_apt;
            }

            public String getStart_time_type() {
                return start_time_type;
            }

            public String getEnd_time_type() {
                return end_time_type;
            }

            public String getMin_apt(){
                return min_apt;
            }

            public String getApt_id(){
                return apt_id;
            }

            public String getApt_color(){
                return apt_color;
            }
        }
    }
}
