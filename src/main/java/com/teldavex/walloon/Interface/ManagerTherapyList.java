/*
 * Declares one Retrofit call that posts a spa id, guest id and page number as form fields and
 * returns that guest's therapy list, one page per request.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.GuestTherapyListDetailsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ManagerTherapyList
{
    @FormUrlEncoded
    @POST("android_app/manager_GUEST_DETAILS.php")
    Call<GuestTherapyListDetailsModel> getTherapyListDetails(@Field("selected_spa_ID") String spaId,
                                                             @Field("w_guest_id") String guestId,
                                                             @Field("page") String page);

}
