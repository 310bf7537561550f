/*
 * Maps an Indian state name to a zone label by exact, case-sensitive string match. The stored
 * Activity is never read.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;

public class StateAndZoneHelper {

    private Activity activity;

    public StateAndZoneHelper (Activity activity){
        this.activity = activity;
    }

    public StateAndZoneHelper (){ }

    /**
     * "Karnataka" must be mixed case and the other states upper case: "KARNATAKA" falls through to
     * the string "null". A null argument throws NullPointerException.
     */
    public String setZoneFromState(String state){


            if (state.equals("Karnataka")) {
                return "SOUTH ZONE";
            } else if (state.equals("TELANGANA")) {
                return "SOUTH ZONE";
            } else if (state.equals("ANDHRA PRADESH")) {
                return "SOUTH ZONE";
            } else if (state.equals("TAMIL NADU")) {
                return "SOUTH ZONE";
            } else if (state.equals("KERALA")) {
                return "SOUTH ZONE";
            } else if (state.equals("GUJARAT")) {
                return "WEST ZONE";
            } else {
                return "null";
            }
    }
}
