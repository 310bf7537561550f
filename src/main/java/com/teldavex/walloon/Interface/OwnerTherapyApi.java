/*
 * Declares Retrofit POST endpoints for therapies. Add and update send per-option rates, durations
 * and types as parallel repeated fields, alongside list, info, country lookup and action calls.
 * Every method except getTherapyList sends selected_spa_ID.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.CountryModel;
import com.teldavex.walloon.Model.OwnerTherapyListModel;
import com.teldavex.walloon.Model.OwnerTherapyPricingDetailsModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OwnerTherapyApi {
    /**
     * Each ArrayList is expanded into one pair per element under a key ending in [], in list
     * order. For example, two-element lists produce two w_therapy_rate[], two w_therapy_duration[]
     * and two w_therapy_type[] pairs. Position is the only link between the three lists on the
     * wire, so callers must build them aligned and equal in length.
     */
    @FormUrlEncoded
    @POST("android_app/owner_THERAPY_ADD.php")
    Call<StatusSessionModel> setTherapy(@Field("selected_spa_ID") String selected_spa_ID,
                                        @Field("w_therapy_rate[]") ArrayList<String> w_therapy_rate,
                                        @Field("w_therapy_duration[]") ArrayList<String> w_therapy_duration,
                                        @Field("w_therapy_type[]") ArrayList<String> w_therapy_type,
                                        @Field("w_therapy_name") String w_therapy_name);

    /**
     * Sends only the spa ID and parses the reply into CountryModel.
     */
    @FormUrlEncoded
    @POST("android_app/owner_SELECT_SPA_COUNTRY.php")
    Call<CountryModel> getSpaCountry(@Field("selected_spa_ID") String selected_spa_ID);


    @POST("android_app/owner_THERAPY_LIST.php")
    Call<OwnerTherapyListModel> getTherapyList();


    /**
     * w_action is a free string, and its accepted values are not defined here.
     */
    @FormUrlEncoded
    @POST("android_app/owner_THERAPY_AC_DC.php")
    Call<StatusSessionModel> acdeTherapy(@Field("selected_spa_ID") String selected_spa_ID,
                                         @Field("w_therapy_id") String w_therapy_id,
                                         @Field("w_action") String w_action);

    @FormUrlEncoded
    @POST("android_app/owner_THERAPY_INFO.php")
    Call<OwnerTherapyPricingDetailsModel> getTherapyView(@Field("selected_spa_ID") String selected_spa_ID,
                                                         @Field("w_therapy_id") String w_therapy_id);

    /**
     * Unlike setTherapy, sends w_therapy_id to pick the record and no w_therapy_name field, so the
     * name is not changed through this call. The three lists expand the same way as in setTherapy.
     */
    @FormUrlEncoded
    @POST("android_app/owner_THERAPY_UPDATE.php")
    Call<StatusSessionModel> editTherapy(@Field("selected_spa_ID") String selected_spa_ID,
                                         @Field("w_therapy_rate[]") ArrayList<String> w_therapy_rate,
                                         @Field("w_therapy_duration[]") ArrayList<String> w_therapy_duration,
                                         @Field("w_therapy_type[]") ArrayList<String> w_therapy_type,
                                         @Field("w_therapy_id") String w_therapy_id);
}
