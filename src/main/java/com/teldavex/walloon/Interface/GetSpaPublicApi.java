/*
 * Retrofit declarations for spa search, a member's payment list and appointment create, update and
 * delete calls. Every method posts form fields and gets a parsed model back. The spa id travels as
 * the "selected_spa_ID" field, even where the Java parameter is named city_name.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.GetSpaPublicModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.TransectionInfoModel;
import com.teldavex.walloon.Model.ViewSpaPublicModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetSpaPublicApi {

    /**
     * page is sent as a string; the caller gives the page number to fetch.
     */
    @FormUrlEncoded
    @POST("android_app/search_spa.php")
    Call<GetSpaPublicModel> getSpalist(@Field("city_name") String city_name, @Field("page") String page);

    @FormUrlEncoded
    @POST("android_app/manager_MEMBER_PAYMENT_LIST.php")
    Call<TransectionInfoModel> getTransectionList(@Field("selected_spa_ID")String selected_spa_ID,@Field("w_member_id")String w_member_id);

    @FormUrlEncoded
    @POST("android_app/search_spa_by_id.php")
    Call<ViewSpaPublicModel> getViewSpaPublic(@Field("spa_id") String spa_id);

    @FormUrlEncoded
    @POST("android_app/public_APPOINTMENT_ADD.php")
    Call<StatusSessionModel> setAppoPublic(@Field("selected_spa_ID")String city_name, @Field("apt_date") String apt_date, @Field("apt_name") String apt_name, @Field("apt_mobile") String apt_mobile);


    /**
     * Takes 14 string arguments in a fixed order. Since they share one type, the compiler cannot
     * catch swapped arguments, so callers must follow the declared order.
     */
    @FormUrlEncoded
    @POST("android_app/manager_APPOINTMENT_ADD_V2.php")
    Call<StatusSessionModel> setMoApp(@Field("selected_spa_ID")String city_name, @Field("apt_date") String apt_date, @Field("apt_name") String apt_name, @Field("apt_mobile") String apt_mobile , @Field("apt_therapist_id") String apt_therapist_id   , @Field("apt_therapy_min") String apt_therapy_min,@Field("w_guest_id")String w_guest_id,@Field("w_guest_name")String w_guest_name,@Field("w_guest_master_id")String w_guest_master_id,@Field("w_guest_membership_no")String w_guest_membership_no,@Field("w_guest_phone")String w_guest_phone,@Field("w_guest_username")String w_guest_username,@Field("w_guest_password")String w_guest_password,@Field("w_is_guest_member")String w_is_guest_member);

    /**
     * Same fields as setMoApp with apt_id inserted second, 15 in all, to pick the appointment to
     * update.
     */
    @FormUrlEncoded
    @POST("android_app/manager_APPOINTMENT_UPDATE_V2.php")
    Call<StatusSessionModel> setMoAppEdit(@Field("selected_spa_ID")String city_name,@Field("apt_id")String apt_id,@Field("apt_date") String apt_date, @Field("apt_name") String apt_name, @Field("apt_mobile") String apt_mobile , @Field("apt_therapist_id") String apt_therapist_id   , @Field("apt_therapy_min") String apt_therapy_min,@Field("w_guest_id")String w_guest_id,@Field("w_guest_name")String w_guest_name,@Field("w_guest_master_id")String w_guest_master_id,@Field("w_guest_membership_no")String w_guest_membership_no,@Field("w_guest_phone")String w_guest_phone,@Field("w_guest_username")String w_guest_username,@Field("w_guest_password")String w_guest_password,@Field("w_is_guest_member")String w_is_guest_member);

    @FormUrlEncoded
    @POST("android_app/manager_APPOINTMENT_ADD.php")
    Call<StatusSessionModel> setAppoForBoth(@Field("selected_spa_ID")String city_name, @Field("apt_date") String apt_date, @Field("apt_name") String apt_name, @Field("apt_mobile") String apt_mobile , @Field("apt_member_id") String apt_member_id);

    /**
     * Unlike setMoAppEdit, this update sends no therapist or guest fields, only date, name and
     * mobile keyed by apt_id.
     */
    @FormUrlEncoded
    @POST("android_app/manager_APPOINTMENT_UPDATE.php")
    Call<StatusSessionModel> updateAppoForBoth(@Field("selected_spa_ID")String city_name, @Field("apt_date") String apt_date, @Field("apt_name") String apt_name, @Field("apt_mobile") String apt_mobile , @Field("apt_id") String apt_id);


    @FormUrlEncoded
    @POST("android_app/manager_APPOINTMENT_DELETE.php")
    Call<StatusSessionModel> deleteAppoForBoth(@Field("selected_spa_ID")String selected_spa_ID,@Field("apt_id")String apt_id);

}
