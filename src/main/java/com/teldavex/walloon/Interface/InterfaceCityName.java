/*
 * Callback through which a component receives a chosen city name.
 */
package com.teldavex.walloon.Interface;

public interface InterfaceCityName {

    public void getCityNameFromInterface(String cityName);

}
