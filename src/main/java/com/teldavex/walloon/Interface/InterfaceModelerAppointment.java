/*
 * Callback passing an appointment value and its apt_id to a listener.
 */
package com.teldavex.walloon.Interface;

public interface InterfaceModelerAppointment {

    public void getMoapid(String apton,String apt_id);

}
