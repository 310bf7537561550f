/*
 * A mutable holder for one therapy's rate, duration and type strings, set together by the
 * constructor and changeable one at a time through setters.
 */
package com.teldavex.walloon.Model;

public class OwnerTherapyJSONModel {
    private String w_therapy_rate;
    private String w_therapy_duration;

    public String getW_therapy_rate() {
        return w_therapy_rate;
    }

    public void setW_therapy_rate(String w_therapy_rate) {
        this.w_therapy_rate = w_therapy_rate;
    }

    public String getW_therapy_duration() {
        return w_therapy_duration;
    }

    public void setW_therapy_duration(String w_therapy_duration) {
        this.w_therapy_duration = w_therapy_duration;
    }

    public String getW_therapy_type() {
        return w_therapy_type;
    }

    public void setW_therapy_type(String w_therapy_type) {
        this.w_therapy_type = w_therapy_type;
    }

    /**
     * Declared below the accessors, but its position changes nothing, since the constructor
     * assigns all three fields.
     */
    private String w_therapy_type;


    /**
     * There is no no-argument constructor, so every instance must be built with all three values;
     * nulls are stored unchanged.
     */
    public OwnerTherapyJSONModel(String w_therapy_rate, String w_therapy_duration, String w_therapy_type) {

        this.w_therapy_rate = w_therapy_rate;
        this.w_therapy_duration = w_therapy_duration;
        this.w_therapy_type = w_therapy_type;
    }
}
