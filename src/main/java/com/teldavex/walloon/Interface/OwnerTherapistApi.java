/*
 * Declares Retrofit POST endpoints for therapists. Add and edit each come in a form-encoded form
 * and a multipart-with-image form that share a script and field keys. Alongside them are list,
 * info, delete and an action call keyed by w_do_action. Every method except getTherapistList sends
 * selected_spa_ID, and the interface holds no state between calls.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.OwnerTherapistInfoModel;
import com.teldavex.walloon.Model.OwnerTherapistListModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface OwnerTherapistApi {
    /**
     * Wraps each of the seven text values as a RequestBody and appends an image Part that must
     * already carry its own form-data name. newTherapist below sends the same seven keys
     * form-encoded to the same script, without an image.
     */
    @Multipart
    @POST("android_app/owner_THERAPIST_ADD.php")
    Call<StatusSessionModel> newTherapistWithImage(@Part("selected_spa_ID") RequestBody selected_spa_ID, @Part("w_profile_name") RequestBody w_profile_name,
                                                   @Part("w_contact_no") RequestBody w_contact_no, @Part("w_user_name") RequestBody w_user_name,
                                                   @Part("w_password") RequestBody w_password, @Part("w_country") RequestBody w_country,
                                                   @Part("w_country_name") RequestBody w_country_name, @Part MultipartBody.Part image);

    @FormUrlEncoded
    @POST("android_app/owner_THERAPIST_ADD.php")
    Call<StatusSessionModel> newTherapist(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_profile_name") String w_profile_name,
                                            @Field("w_contact_no") String w_contact_no, @Field("w_user_name") String w_user_name,
                                            @Field("w_password") String w_password, @Field("w_country") String w_country,
                                            @Field("w_country_name") String w_country_name);

    /**
     * Takes no arguments and sends no form fields.
     */
    @POST("android_app/owner_THERAPIST_LIST.php")
    Call<OwnerTherapistListModel> getTherapistList();

    /**
     * Needs both the spa ID and a w_therapist_id to fetch one entry.
     */
    @FormUrlEncoded
    @POST("android_app/owner_THERAPIST_INFO.php")
    Call<OwnerTherapistInfoModel> getTherapistInfo(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_therapist_id") String w_therapist_id);

    /**
     * The second Java parameter is named w_manager_id, but the annotation sends its value under
     * the key w_therapist_id. w_do_action is a free string whose accepted values are not defined
     * here.
     */
    @FormUrlEncoded
    @POST("android_app/owner_THERAPIST_ACT_DACT.php")
    Call<StatusSessionModel> actdectTherapist(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_therapist_id") String w_manager_id,
                                           @Field("w_do_action") String w_do_action);

    /**
     * editTherapist and editTherapistWithImage share the same eight keys in the same order. A
     * caller moves between them by wrapping each string as a RequestBody and adding the image
     * part.
     */
    @FormUrlEncoded
    @POST("android_app/owner_THERAPIST_UPDATE.php")
    Call<StatusSessionModel> editTherapist(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_therapist_id") String w_therapist_id,@Field("w_profile_name") String w_profile_name,
                                             @Field("w_contact_no") String w_contact_no,@Field("w_password") String w_password,
                                             @Field("w_user_name") String w_user_name, @Field("w_country") String w_country,
                                             @Field("w_country_name") String w_country_name);

    /**
     * As in editTherapist, the w_manager_id parameter is sent under the key w_therapist_id.
     */
    @Multipart
    @POST("android_app/owner_THERAPIST_UPDATE.php")
    Call<StatusSessionModel> editTherapistWithImage(@Part("selected_spa_ID") RequestBody selected_spa_ID, @Part("w_therapist_id") RequestBody w_manager_id, @Part("w_profile_name") RequestBody w_profile_name,
                                                       @Part("w_contact_no") RequestBody w_contact_no, @Part("w_password") RequestBody w_password,
                                                       @Part("w_user_name") RequestBody w_user_name, @Part("w_country") RequestBody w_country,
                                                       @Part("w_country_name") RequestBody w_country_name,
                                                       @Part MultipartBody.Part image);

    /**
     * Deletes by therapist id and also sends w_user_name, as deleteManager does for managers.
     */
    @FormUrlEncoded
    @POST("android_app/owner_THERAPIST_DELETE.php")
    Call<StatusSessionModel> deleteTherapist(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_therapist_id") String w_therapist_id,@Field("w_user_name") String w_user_name);


}
