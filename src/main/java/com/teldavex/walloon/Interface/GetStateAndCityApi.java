/*
 * Retrofit declarations for the country, state and city lists; only getCity sends a form field.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.CityModel;
import com.teldavex.walloon.Model.CountryModel;
import com.teldavex.walloon.Model.StateModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetStateAndCityApi {


    /**
     * StCode picks the state whose cities are returned.
     */
    @FormUrlEncoded
    @POST("android_app/owner_SELECT_CITY.php")
    Call<CityModel> getCity(@Field("StCode") String StCode);

    @POST("android_app/owner_SELECT_COUNTRY.php")
    Call<CountryModel> getCountry();

    @POST("android_app/owner_SELECT_STATE.php")
    Call<StateModel> getState();


}
